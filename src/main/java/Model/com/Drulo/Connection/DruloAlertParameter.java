package Model.com.Drulo.Connection;

import java.util.Date;

/**
 * <p>Speichert die Werte für die Alarmfunktion des Drulos.</p>
 * <p>Hat der Benutzer die Alarmfunktion eingeschaltet, so können auf Grundlage der Angeben
 * der Alarm ausgelöst werden.</p>
 *
 */
public class DruloAlertParameter {

    // Ist der Alarm Ein- oder Ausgeschaltet
    private boolean alertOn = false;

    // Mit alertActive wird auf den Alarm reagiert
    private boolean alertActive = false;

    // Anzahl der Messwerte bis der Alarm ausgelöst wird
    private int alertNumber = 0;

    // Minimalwert für den Alarm
    private float minValue = 0;

    // Maximalwert für den Alarm
    private float maxValue = 0;

    // Auforderungsintervall
    private int intervall = 0;

    /**
     * Both arrays are kept by reference, so later changes by the caller show up here and in
     * toString.
     */
    private float[] minMeasurementValues = null;
    private float[] maxMeasurementValues = null;

    /**
     * The date arrays are never part of toString.
     */
    private Date[] startDate = null;
    private Date[] endDate = null;

    /**
     * @param alertOn the alertOn to set
     */
    public void setAlertOn(boolean alertOn) {
        this.alertOn = alertOn;
    }

    /**
     * @param alertActive the alertActive to set
     */
    public void setAlertActive(boolean alertActive) {
        this.alertActive = alertActive;
    }

    /**
     * @param alertNumber the alertNumber to set
     */
    public void setAlertNumber(int alertNumber) {
        this.alertNumber = alertNumber;
    }

    /**
     * @param minValue the minValue to set
     */
    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    /**
     * @param maxValue the maxValue to set
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * @param intervall the intervall to set
     */
    public void setIntervall(int intervall) {
        this.intervall = intervall;
    }

    /**
     * @param minMeasurementValues the minMeasurementValues to set
     */
    public void setMinMeasurementValues(float[] minMeasurementValues) {
        this.minMeasurementValues = minMeasurementValues;
    }

    /**
     * @param maxMeasurementValues the maxMeasurementValues to set
     */
    public void setMaxMeasurementValues(float[] maxMeasurementValues) {
        this.maxMeasurementValues = maxMeasurementValues;
    }

    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(Date[] startDate) {
        this.startDate = startDate;
    }

    /**
     * @param endDate the endDate to set
     */
    public void setEndDate(Date[] endDate) {
        this.endDate = endDate;
    }

    /**
     * @return the alertOn
     */
    public boolean isAlertOn() {
        return alertOn;
    }

    /**
     * @return the alertActive
     */
    public boolean isAlertActive() {
        return alertActive;
    }

    /**
     * @return the alertNumber
     */
    public int getAlertNumber() {
        return alertNumber;
    }

    /**
     * @return the minValue
     */
    public float getMinValue() {
        return minValue;
    }

    /**
     * @return the maxValue
     */
    public float getMaxValue() {
        return maxValue;
    }

    /**
     * @return the intervall
     */
    public int getIntervall() {
        return intervall;
    }

    /**
     * @return the minMeasurementValues
     */
    public float[] getMinMeasurementValues() {
        return minMeasurementValues;
    }

    /**
     * @return the maxMeasurementValues
     */
    public float[] getMaxMeasurementValues() {
        return maxMeasurementValues;
    }

    /**
     * @return the startDate
     */
    public Date[] getStartDate() {
        return startDate;
    }

    /**
     * @return the endDate
     */
    public Date[] getEndDate() {
        return endDate;
    }


    /**
     * Comma-separated, flags first: alertOn, alertActive, alertNumber, minValue, maxValue,
     * intervall. Then all min values, then all max values, with no marker between the groups. For
     * example, min {1.0} and max {2.0} end in ",1.0,2.0". A null array adds nothing, so the field
     * count varies.
     */
    @Override
    public String toString(){
        StringBuffer string = new StringBuffer();
        string.append(alertOn).append(",").append(alertActive).append(",");
        string.append(alertNumber).append(",").append(minValue).append(",");
        string.append(maxValue).append(",").append(intervall);

        if(minMeasurementValues != null){
            for(int i=0; i < minMeasurementValues.length; i++){
                string.append(",").append(minMeasurementValues[i]);
            }
        }
        if(maxMeasurementValues != null){
            for(int i=0; i < maxMeasurementValues.length; i++){
                string.append(",").append(maxMeasurementValues[i]);
            }
        }
        return string.toString();
    }
}
