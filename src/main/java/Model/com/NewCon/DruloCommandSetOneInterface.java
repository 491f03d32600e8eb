/*
 * Command set for older loggers. DruloCommansSetTwo extends DruloCommansSetOne and overrides only
 * getMeasuredParameter, getMeasurementRealtimeData and getMeasuredInfo to read longer answers, so
 * every other method here runs unchanged on newer loggers.
 */
package Model.com.NewCon;

import Model.com.Drulo.Connection.DruloActuelValue;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloRealtimeValues;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.SerialConnectionException;

import java.util.Date;
import java.util.HashMap;

/**
 * Befehlssatz der Drulos bis Softwareversion 14.
 */
public interface DruloCommandSetOneInterface {

    /**
     * The set-two override sends 0x4D, needs at least 23 characters and adds bytes 17 to 22, the
     * measuring type and EKM values, to the result.
     */
    public DruloMeasuredParameter getMeasuredParameter() throws SerialConnectionException, DruloException;

    public void setDruloTime(Date date) throws SerialConnectionException, DruloException;

    public Date getDruloTime() throws SerialConnectionException, DruloException;

    public DruloMeasuredParameterList getMeasuredParameterList() throws SerialConnectionException, DruloException;

    public void setMeasuredParameterList(DruloMeasuredParameterList list) throws SerialConnectionException, DruloException;

    public float[] getMeasurement(int startAdress, int endAdress, int maxValue) throws DruloCheckSumException, DruloException, SerialConnectionException;

    public float getTestMeasurement(int maxValue) throws SerialConnectionException, DruloException;

    public DruloSystemInfo getDruloInfo() throws SerialConnectionException, DruloException;

    public void setDruloParameter(DruloSystemParameter parameter) throws SerialConnectionException, DruloException;

    public DruloActuelValue getActualMeasuredValue(int incrementWert) throws SerialConnectionException, DruloException;

    /**
     * The set-two override returns null when the first and last occupied slots are both 99.
     * Otherwise it returns a map keyed by slot 0 to 39. The second bank, 0x69, is read only when
     * the last slot is 20 or more or the ring buffer has wrapped. Entries whose start is not
     * before their end are left out.
     */
    public HashMap<Integer, Object> getMeasuredInfo() throws SerialConnectionException, DruloException;

    public DruloMeasuredStoreInfo getActualMeasuredInfo(int ir) throws SerialConnectionException, DruloException;

    public boolean resetDrulo() throws SerialConnectionException, DruloException;

    public String getReaderVersion() throws SerialConnectionException, DruloException;

    public boolean clearMeasurementBuffer() throws SerialConnectionException, DruloException;

    /**
     * The set-two override scales ten two-byte raw values as maxValue / 32767 × raw. For example,
     * maxValue 10 with raw 16384 gives about 5.0.
     */
    public DruloRealtimeValues getMeasurementRealtimeData(int maxValue) throws SerialConnectionException, DruloException;

    public void setInfoText(String value) throws SerialConnectionException, DruloException;

    public String getInfoText() throws SerialConnectionException, DruloException;
}
