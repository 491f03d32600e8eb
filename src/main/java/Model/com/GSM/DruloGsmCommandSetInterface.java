/*
 * Commands for the GSM module of a logger: getters return typed parameter or status objects and
 * setters take the same types. Every method except isModemConneced declares DruloException as well
 * as SerialConnectionException, so a device-side error code can surface on any of them;
 * isModemConneced declares only the serial one.
 */
package Model.com.GSM;

import Model.com.Drulo.Connection.DruloException;
import Model.com.SerialConnectionException;

import java.util.Date;

/**
 * Befehle an das GSM-Modul eines Drulo EKM.
 */
public interface DruloGsmCommandSetInterface {

    public void setGsmTime(Date actuelTime) throws DruloException, SerialConnectionException;

    public Date getGsmTime() throws DruloException, SerialConnectionException;

    /**
     * The ON and OFF switches return a boolean, while setGsmIrdaModulON returns nothing.
     */
    public boolean setGsmModulON() throws DruloException, SerialConnectionException;

    public boolean setGsmModulOFF() throws DruloException, SerialConnectionException;

    public void setSmsAlarmParameter(GsmAlertParameter gsmAlarmParameterList) throws DruloException, SerialConnectionException;

    public GsmAlertParameter getSmsAlarmParameter() throws DruloException, SerialConnectionException;

    public void setGsmOnlineTimeParameter(GsmOnlineTimeParameter onlineTimeParameter) throws DruloException, SerialConnectionException;

    public GsmOnlineTimeParameter getGsmOnlineTimeParameter() throws DruloException, SerialConnectionException;

    public GsmTraceSpeicher getGsmTraceSpeicher() throws DruloException, SerialConnectionException;

    public boolean setTimeCorrection(int correction) throws DruloException, SerialConnectionException;

    public void setGsmIrdaModulON() throws DruloException, SerialConnectionException;

    /**
     * GsmSimParameter parses the answer leniently: if trailing bytes are missing, pin and serial
     * number stay empty rather than raising an error.
     */
    public GsmSimParameter getSimParameter() throws DruloException, SerialConnectionException;

    /**
     * GsmSimParameter.toByteArray supplies the 31 data bytes, with pin and serial number padded
     * with spaces to 8 and 20 characters.
     */
    public void setSimParameter(GsmSimParameter simParamter) throws DruloException, SerialConnectionException;

    public boolean checkSimCard() throws DruloException, SerialConnectionException;

    public GsmBatteryStateInfo getGsmBatteryStateInfo() throws DruloException, SerialConnectionException;

    public GsmResetSource getGsmResetSource() throws DruloException, SerialConnectionException;

    public GsmOnlineErrors getGsmOnlineErrors() throws DruloException, SerialConnectionException;

    public GsmIoErrors getGsmIoError() throws DruloException, SerialConnectionException;

    public boolean setGsmBrownoutReset() throws DruloException, SerialConnectionException;

    public boolean isModemConneced() throws SerialConnectionException;
}
