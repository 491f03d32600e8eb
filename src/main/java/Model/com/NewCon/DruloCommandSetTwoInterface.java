/*
 * Implemented by DruloCommansSetTwo. Each getter sends a three-byte command and requires a minimum
 * answer length, and each setter appends payload and checksum. Afterwards the status is read, and
 * a bad status or a short answer raises DruloException. Every boolean method returns true only
 * when its single answer byte is 0x01.
 */
package Model.com.NewCon;

import Model.Utilitie.AlertParameter;
import Model.Utilitie.BarometerMeasurement;
import Model.Utilitie.BarometerShorValue;
import Model.Utilitie.MessparameterInfoTexte;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.SerialConnectionException;

/**
 * Befehle, die erst Drulos ab Softwareversion 20 (Drulo EKM) kennen.
 */
public interface DruloCommandSetTwoInterface {

    /**
     * Returns null for 99, a negative number or 40 and above. Slots below 20 are read from bank
     * 0x49, the others from 0x69 at slot modulo 20, so 27 reads entry 7 of 0x69. The result is
     * also null for an interval-type or empty entry.
     */
    public DruloMeasuredStoreInfoEKM getActualMeasuredInfoEKM(int number) throws DruloException, SerialConnectionException;

    /**
     * The id is not sent to the logger; it is only handed to the AlertParameter constructor along
     * with the 70-character answer.
     */
    public AlertParameter getAlertParameter(int id) throws DruloException, SerialConnectionException;

    public void setAlertParameter(AlertParameter alert) throws DruloException, SerialConnectionException;

    public boolean resetAlertCounter() throws DruloException, SerialConnectionException;

    public MessparameterInfoTexte getMessParameterInfoTexte() throws DruloException, SerialConnectionException;

    public void setMessParameterInfoTexte(MessparameterInfoTexte messParInfoTexte) throws DruloException, SerialConnectionException;

    /**
     * Forty trimmed texts of 20 characters each; the array index equals the storage slot.
     */
    public String[] getMeasurementInfoText() throws DruloException, SerialConnectionException;

    public BarometerShorValue actualBarometerValues() throws DruloException, SerialConnectionException;

    public BarometerMeasurement getBarometerMeasurement() throws DruloException, SerialConnectionException;

    public boolean startBarometerMeasuring() throws DruloException, SerialConnectionException;

    public boolean stopBarometerMeasuring() throws DruloException, SerialConnectionException;

    public void setEkmMeasuredParameterList(DruloMeasuredParameterListEKM measParList) throws DruloException, SerialConnectionException;

    public DruloMeasuredParameterListEKM getEkmMeasuredParameterList() throws DruloException, SerialConnectionException;

    /**
     * Only the low byte of language is sent, and getLanguage reads it back as 0 to 255.
     */
    public void setLanguage(int language) throws DruloException, SerialConnectionException;

    public int getLanguage() throws DruloException, SerialConnectionException;

    public boolean deleteMeasuredParameterList() throws DruloException, SerialConnectionException;

    public boolean stopAndDeleteMeasurement() throws DruloException, SerialConnectionException;
}
