package View.GuiDruloControl.DruloMeasurementInfo;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.jfree.data.time.RegularTimePeriod;

/**
 * Zeitperiode einer Intervallmessung (ZKM) fuer eine JFreeChart TimeSeries.
 * 
 * Eine Periode beginnt bei ihrem Startdatum und dauert genau eine
 * Intervallzeit (in Millisekunden). next() und previous() liefern das
 * folgende bzw. vorhergehende Messintervall, so dass die Messwerte einer
 * Messung einfach nacheinander in die TimeSeries geschrieben werden koennen.
 * 
 * Die Zeiten sind absolut (Millisekunden seit 1970) und haengen nicht von
 * einer Zeitzone ab. Das Startdatum kann nachtraeglich verschoben werden
 * (setStartDate), damit das JChartPanel ueberlagerte Messungen gegeneinander
 * ausrichten kann; es muessen dann alle Perioden einer Serie um denselben
 * Betrag verschoben werden, damit ihre Reihenfolge erhalten bleibt.
 */
public class IntervallPeriode extends RegularTimePeriod implements Serializable, Cloneable {

  private static final long serialVersionUID = 1L;

  /** Beginn der Periode in Millisekunden */
  private long startTime;

  /** Laenge der Periode (Messintervall) in Millisekunden, mindestens 1 */
  private final long intervallTime;

  /**
   * Erzeugt die Periode eines Messintervalls.
   * @param start Beginn des Intervalls
   * @param intervallTime Intervallzeit in Millisekunden; Werte kleiner 1
   *        werden als 1 ms genommen, damit aufeinander folgende Perioden
   *        nie zusammenfallen
   */
  public IntervallPeriode(Date start, long intervallTime){
    
    this.startTime = start.getTime();
    
    if(intervallTime < 1)
      this.intervallTime = 1;
    else
      this.intervallTime = intervallTime;
  }

  /**
   * @return Beginn der Periode
   */
  public Date getStartDate(){
    return new Date(this.startTime);
  }

  /**
   * Verschiebt die Periode auf einen neuen Beginn, die Intervallzeit bleibt.
   * @param startDate neuer Beginn der Periode
   */
  public void setStartDate(Date startDate){
    this.startTime = startDate.getTime();
  }

  /**
   * @return Intervallzeit (Laenge der Periode) in Millisekunden
   */
  public long getIntervallTime(){
    return this.intervallTime;
  }

  /**
   * Das vorhergehende Messintervall.
   * @return die Periode eine Intervallzeit frueher, oder null am Rand
   *         des Wertebereichs
   */
  public RegularTimePeriod previous() {
    
    if(this.startTime < Long.MIN_VALUE + this.intervallTime)
      return null;
    
    return shifted(-this.intervallTime);
  }

  /**
   * Das folgende Messintervall.
   * @return die Periode eine Intervallzeit spaeter, oder null am Rand
   *         des Wertebereichs
   */
  public RegularTimePeriod next() {
    
    //die folgende Periode muss auch noch ihre letzte Millisekunde haben
    if(this.startTime > Long.MAX_VALUE - 2 * this.intervallTime)
      return null;
    
    return shifted(this.intervallTime);
  }

  /**
   * Kopie dieser Periode (derselben Klasse), um millis verschoben.
   */
  private RegularTimePeriod shifted(long millis) {
    try {
      IntervallPeriode period = (IntervallPeriode) clone();
      period.startTime += millis;
      return period;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Laufende Nummer des Intervalls: Anzahl der Intervallzeiten seit 1970
   * (abgerundet). Aufeinander folgende Perioden unterscheiden sich um 1.
   */
  public long getSerialIndex() {
    
    long index = this.startTime / this.intervallTime;
    
    //nach unten runden, auch vor 1970
    if(this.startTime < 0 && this.startTime % this.intervallTime != 0)
      index--;
    
    return index;
  }

  /**
   * Die Periode haengt nicht vom Kalender ab, es gibt nichts neu zu berechnen.
   */
  public void peg(Calendar calendar) {
    //absolute Zeiten: nichts zu tun
  }

  public long getFirstMillisecond() {
    return this.startTime;
  }

  public long getFirstMillisecond(Calendar calendar) {
    return this.startTime;
  }

  public long getLastMillisecond() {
    return this.startTime + this.intervallTime - 1;
  }

  public long getLastMillisecond(Calendar calendar) {
    return getLastMillisecond();
  }

  /**
   * Ordnet nach Beginn, bei gleichem Beginn nach Ende der Periode.
   * Andere Objekte als Zeitperioden stehen vor den Zeitperioden.
   */
  public int compareTo(Object o) {
    
    if(o instanceof RegularTimePeriod){
      
      RegularTimePeriod period = (RegularTimePeriod)o;
      
      int result = compareLong(getFirstMillisecond(), period.getFirstMillisecond());
      if(result == 0)
        result = compareLong(getLastMillisecond(), period.getLastMillisecond());
      
      return result;
    }
    
    return 1;
  }

  public boolean equals(Object obj) {
    
    if(obj == this)
      return true;
    
    if(obj == null || obj.getClass() != this.getClass())
      return false;
    
    IntervallPeriode period = (IntervallPeriode)obj;
    return this.startTime == period.startTime && this.intervallTime == period.intervallTime;
  }

  public int hashCode() {
    
    int result = 17;
    result = 37 * result + (int)(this.startTime ^ (this.startTime >>> 32));
    result = 37 * result + (int)(this.intervallTime ^ (this.intervallTime >>> 32));
    return result;
  }

  private static int compareLong(long a, long b){
    
    if(a < b)
      return -1;
    
    if(a > b)
      return 1;
    
    return 0;
  }
}
