/*
 * Declares everything a reader thread or logger dialog reports back to the main window: access to
 * the serial logger connection, the check whether a read measurement is already stored, new
 * loggers and measurements, status text and progress bar control, write requests for alert,
 * system, time, language and program settings, and one callback per exception type. MainPanel
 * turns each write request into a new reader job and each exception into an error message.
 */
package View.GuiDruloControl;

import Model.Utilitie.AlertParameter;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMesurement;
import Model.com.GSM.GsmBatteryStateInfo;
import Model.com.ModemResponseException;
import Model.com.NewCon.DruloConnectionSecond;
import Model.com.NoCarrierException;
import Model.com.NoModemConnectedException;
import Model.com.SerialConnectionException;

import java.util.Date;

/**
 * Rückmeldungen der Lese-Threads und Dialoge an das Hauptfenster.
 */
public interface FireDruloEventsInterface {

    /**
     * MainPanel returns its current serial connection here; it can be null when building that
     * connection failed.
     */
    public DruloConnectionSecond getDruloConnection();

    /**
     * @return true, wenn die Messung mit dieser Startzeit vom Drulo mit dieser Seriennummer schon gespeichert ist
     */
    public boolean isDruloMesurementPersistent(Date startTime, int druloSerialNumber);

    public void actionPreformedAddDruloObject(Drulo drulo);

    public void actionPreformedAddMeasurement(DruloMesurement measurement);

    public void actionPreformedGsmBatteryStateInfo(GsmBatteryStateInfo batteryStateInfo);

    /**
     * In these write requests the port selects the logger on the serial bus; MainPanel puts it
     * next to the data in the transfer objects of the reader job, and the GSM path drops it.
     */
    public void actionPreformedSetAlertParameter(AlertParameter alertParameter, int port);

    public void actionPreformedSetDruloSystemParameter(DruloSystemParameter parameter, int port);

    public void actionPreformedSetDruloTime(Date date, int port, int swVersion, boolean allLogger);

    /**
     * MainPanel treats a language or port of -1 as a cancelled dialog and starts no job then.
     */
    public void actionPreformedSetLanguageOnDrulo(int language, int port);

    public void actionPreformedSetMeasuredParameterList(DruloMeasuredParameterList list, int port);

    public void actionPreformedSetMeasuredParameterListEKM(DruloMeasuredParameterListEKM list, int port);

    public void actionPreformedSetSatusText(String text);

    public void actionPreformedStartProcessBar();

    public void actionPreformedStopProcessBar();

    /**
     * MainPanel uses this to untick the live reading box, but only when the ending thread is the
     * one currently reading live values.
     */
    public void actionPreformedThreadEnds(Thread thread);

    /**
     * Each exception callback maps to its own translated error message; MainPanel logs the
     * exception and shows the message on the event dispatch thread, so these calls are allowed
     * from any thread.
     */
    public void fireDruloCheckSumException(DruloCheckSumException ex);

    public void fireDruloException(DruloException ex);

    public void fireModemResponseException(ModemResponseException ex);

    public void fireNoCarrierException(NoCarrierException ex);

    public void fireNoModemConnectedException(NoModemConnectedException ex);

    public void fireNullPointerException(NullPointerException ex);

    public void fireSerialConnectionException(SerialConnectionException ex);
}
