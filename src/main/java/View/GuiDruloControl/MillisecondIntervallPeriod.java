package View.GuiDruloControl;

import View.GuiDruloControl.DruloMeasurementInfo.IntervallPeriode;

import java.util.Date;

/**
 * Zeitperiode einer Ereignismessung (EKM) fuer eine JFreeChart TimeSeries.
 * 
 * Bei Ereignismessungen ist der Abstand der gespeicherten Messwerte ein
 * Vielfaches von 100 ms und oft kuerzer als eine Sekunde, deshalb wird die
 * Intervallzeit in Millisekunden angegeben. Sonst wie {@link IntervallPeriode}.
 */
public class MillisecondIntervallPeriod extends IntervallPeriode {

  private static final long serialVersionUID = 1L;

  /**
   * Erzeugt die Periode eines Speicherintervalls.
   * @param start Beginn des Intervalls
   * @param intervallTime Intervallzeit in Millisekunden
   */
  public MillisecondIntervallPeriod(Date start, long intervallTime){
    super(start, intervallTime);
  }
}
