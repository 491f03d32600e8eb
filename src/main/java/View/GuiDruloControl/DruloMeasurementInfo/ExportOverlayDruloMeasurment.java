package View.GuiDruloControl.DruloMeasurementInfo;

import Model.com.Drulo.DruloMesurement;

/**
 * Ergebnis eines Exports im Ueberlagerungsmodus des JChartPanel:
 * der markierte Ausschnitt einer Messung als eigene (Teil-)Messung,
 * zusammen mit der Verschiebung, um die ihre Kurve beim Ueberlagern
 * gegen ihre urspruengliche Lage verschoben wurde.
 */
public class ExportOverlayDruloMeasurment {

  /** der exportierte Ausschnitt als Messung */
  private DruloMesurement druloMeasurement;

  /** Verschiebung der Kurve in Millisekunden (0 = nicht verschoben) */
  private long timeOffset;

  /**
   * @param druloMeasurement der exportierte Ausschnitt als Messung
   * @param timeOffset Verschiebung der Kurve in Millisekunden, wie sie die
   *        Serie im JChartPanel fuehrt
   */
  public ExportOverlayDruloMeasurment(DruloMesurement druloMeasurement, long timeOffset){
    this.druloMeasurement = druloMeasurement;
    this.timeOffset = timeOffset;
  }

  /**
   * @return der exportierte Ausschnitt als Messung
   */
  public DruloMesurement getDruloMeasurement(){
    return this.druloMeasurement;
  }

  /**
   * @return Verschiebung der Kurve in Millisekunden
   */
  public long getTimeOffset(){
    return this.timeOffset;
  }
}
