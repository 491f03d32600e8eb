/*
 * Runs one pressure-logger operation over a shared GSM modem connection on its own thread, chosen
 * by an integer action command, and reports the outcome to a reader-event listener. Callers set
 * the connection, GUI callback, phone-number map, action command and input objects through the
 * constructors and setters before starting the thread; transferObjects carries the input at index
 * 0 and, for the time-read action, is replaced by the result. run locks the connection, dispatches
 * to one process method, turns modem-level failures into GUI callbacks and a line-down notice, and
 * in its finally block unlocks and fires the end event. The read action dials each logger in the
 * map, reads system, battery and measurement-directory data, asks the user whether to download new
 * measurements, stores the connect date through JDO and corrects the modem clock after a drift of
 * five minutes or more. Registered GSM line listeners are told whenever a call is raised or
 * dropped.
 */
package Model.com.GSM.IO;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.AlertParameter;
import Model.Utilitie.FloatTransferArray;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMesurement;
import Model.com.DruloReaderEvent;
import Model.com.DruloReaderEventInterface;
import Model.com.DruloReaderInterface;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmBatteryStateInfo;
import Model.com.GSM.LineListener.GsmLineEvent;
import Model.com.GSM.LineListener.GsmLineListener;
import Model.com.ModemResponseException;
import Model.com.NewCon.DruloConnectionSecondGSM;
import Model.com.NewCon.ModemInitParameter;
import Model.com.NoCarrierException;
import Model.com.NoModemConnectedException;
import Model.com.SerialConnectionException;
import Model.com.SerialGsmConnectionException;

import View.GuiDruloControl.FireDruloEventsInterface;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.swing.JOptionPane;

/**
 * Extends Thread, so an instance performs its configured action once when start() is called; a
 * Thread cannot be started twice, so each further action needs a new reader.
 */
public class DruloGsmReader extends Thread  implements DruloReaderInterface {
	
	/**
	 * GUI callback for progress bar, status text, exceptions and read results; it stays null with
	 * the no-argument and connection-only constructors, and the guarded notifications are then
	 * skipped.
	 */
	private FireDruloEventsInterface viewErrors = null;
	/**
	 * Shared modem connection; it is locked for the whole of run, and when it is null every
	 * process method returns false, null or nothing without contacting a modem.
	 */
	private DruloConnectionSecondGSM gsmConnection = null;
	/**
	 * Receives the end event built in run; when null, callThreadEndEvent delivers nothing and the
	 * caller gets no result.
	 */
	private DruloReaderEventInterface eventInterface;
	/**
	 * Selects the branch in run; the default -1 matches no branch, so run then only locks, unlocks
	 * and fires an end event without results.
	 */
	private int actionCommand = -1;
	/**
	 * Loggers to dial, keyed by string with a DruloGsmConnectionInfo value; the connect action
	 * uses only the first key the HashMap yields, while the read action walks every entry.
	 */
	private HashMap<String, DruloGsmConnectionInfo> phoneNumberObjectList = null;
	/**
	 * Input for the action at index 0; after the time-read action it holds the result array, which
	 * getTransferObject then returns.
	 */
	private Object[] transferObjects = null; 
	/**
	 * Created on the first addGsmLineListener call; a Vector so registration and notification
	 * share its synchronization.
	 */
	private Vector<GsmLineListener> gsmLineListener;
	//	Constructur
	public DruloGsmReader(){
		
	}
	
	//  Constructur
	public DruloGsmReader(FireDruloEventsInterface viewErrors){
		this.viewErrors = viewErrors;
	}
	
	//  Constructur
	public DruloGsmReader(DruloConnectionSecondGSM gsmConnection){
		this.gsmConnection = gsmConnection;
	}
	
	//  Constructur
	public DruloGsmReader(FireDruloEventsInterface viewErrors,
							DruloConnectionSecondGSM gsmConnection){
		this.viewErrors = viewErrors;
		this.gsmConnection = gsmConnection;
	}
	
	//  Constructur
	public DruloGsmReader(FireDruloEventsInterface viewErrors, 
							DruloConnectionSecondGSM gsmConnection, 
							HashMap<String, DruloGsmConnectionInfo> phoneNumberObjectList){
		this.viewErrors = viewErrors;
		this.gsmConnection = gsmConnection;
		this.phoneNumberObjectList = phoneNumberObjectList;
	}
	
	//  Constructur
	public DruloGsmReader(FireDruloEventsInterface viewErrors, 
							DruloConnectionSecondGSM gsmConnection, 
							HashMap<String, DruloGsmConnectionInfo> phoneNumberObjectList, 
							int actionCommand){
		// An action command given here still needs a matching setTransferObject call for the
		// actions that read transferObjects[0], or those branches report a null result.
		this.viewErrors = viewErrors;
		this.gsmConnection = gsmConnection;
		this.phoneNumberObjectList = phoneNumberObjectList;
		this.actionCommand = actionCommand;
	}
	
	/**
	 * The action codes are distinct, so at most one of the independent if blocks runs per thread;
	 * each sets the result array that listeners read from the end event, with the layouts traced
	 * in the branches below.
	 */
	public void run(){
		if (gsmConnection != null){
			// The lock is held across the whole multi-step modem exchange and released in the
			// finally block, so another user of the same connection cannot interleave commands.
			gsmConnection.lockConnection();
		}
		// Built before the try so the finally block can fire it on every path; on the exception
		// paths the failing branch never reaches its setResultObjects call.
		DruloReaderEvent threadEndEvent = new DruloReaderEvent(this);
		try{
			//	read Drulo
			if (actionCommand == 1000)
			{
				//	process the reading of the druls
				process_ReadDrulo();
				// The read action hands its drulos and measurements to the GUI callback one by
				// one, so the end event carries no objects.
				threadEndEvent.setResultObjects(null);
			}
			
			// connect to drulo
			if (actionCommand == 1100)
			{
				//	startup action
				process_ConnectToDrulo();
				// The connect action passes the caller's transfer objects through unchanged.
				threadEndEvent.setResultObjects(transferObjects);
			}
			
			//	get the time information from the druls
			if (actionCommand == 1200)
			{
				Date readedTime = process_GetTimeFromDrulo();
				// When no time could be read, transferObjects is left as the caller set it and
				// returned unchanged.
				if (readedTime != null)
				{
					Object[] tmpObjReturn = new Object[2];
					// The result keeps the caller's first object next to the time; for example an
					// input of [drulo] becomes [drulo, readTime], and a null or empty input
					// becomes [null, readTime].
					if (transferObjects != null && transferObjects.length > 0)
					{
						tmpObjReturn[0] = transferObjects[0];
						tmpObjReturn[1] = readedTime;
						transferObjects = tmpObjReturn;
					}
					else
					{
						tmpObjReturn[0] = null;
						tmpObjReturn[1] = readedTime;
						transferObjects = tmpObjReturn;
					}
				}
				threadEndEvent.setResultObjects(transferObjects);
			}
			
			//	set the time information from the druls
			if (actionCommand == 1210)
			{
				// Requires a Date at index 0, otherwise the result is null; the true result only
				// means the call returned, because a DruloException inside process_SetTimeToDrulo
				// is reported to the GUI and not here.
				if (transferObjects != null && transferObjects.length > 0 && transferObjects[0] instanceof Date)
				{		
					process_SetTimeToDrulo((Date) transferObjects[0]);
					Object[] tmpObjReturn = new Object[1];
					tmpObjReturn[0] = new Boolean(true);
					threadEndEvent.setResultObjects(tmpObjReturn);
				}
				else 
				{
					threadEndEvent.setResultObjects(null);
				}
			}

			//	get the calendar information from the drulog
			if (actionCommand == 1300)
			{
				// Result layout is [caller's first object or null, logger time, ZKM parameter
				// list, EKM list or null]; slots stay null when the read returns null.
				Object[] tmpObjReturn = new Object[4];
				Object[] readedItems = process_GetCalendarInfoFromDrulo();
				if (transferObjects != null && transferObjects.length > 0)
				{
					tmpObjReturn[0] = transferObjects[0];
				}
				// process_GetCalendarInfoFromDrulo returns either null or a three-element array,
				// so indexes 0 to 2 all exist whenever this length check passes.
				if (readedItems != null && readedItems.length > 1)
				{
					tmpObjReturn[1] = readedItems[0];
					tmpObjReturn[2] = readedItems[1];
					tmpObjReturn[3] = readedItems[2];
				}
				threadEndEvent.setResultObjects(tmpObjReturn);
			}

			//	set the calendar information to the drulog
			if (actionCommand == 1310)
			{
				// Same pattern as the time write: a DruloMeasuredParameterList at index 0 gives a
				// true result once the write call returns, anything else a null result.
				if (transferObjects != null && transferObjects.length > 0 && transferObjects[0] instanceof DruloMeasuredParameterList)
				{		
					process_SetCalendarInfoZkmToDrulo((DruloMeasuredParameterList) transferObjects[0]);
					Object[] tmpObjReturn = new Object[1];
					tmpObjReturn[0] = new Boolean(true);
					threadEndEvent.setResultObjects(tmpObjReturn);
				}
				else 
				{
					threadEndEvent.setResultObjects(null);
				}
			}

			//	set the calendar information to the drulog
			if (actionCommand == 1320)
			{
				// Same pattern for the EKM list type; DruloMeasuredParameterListEKM must be at
				// index 0.
				if (transferObjects != null && transferObjects.length > 0 && transferObjects[0] instanceof DruloMeasuredParameterListEKM)
				{		
					process_SetCalendarInfoEkmToDrulo((DruloMeasuredParameterListEKM) transferObjects[0]);
					Object[] tmpObjReturn = new Object[1];
					tmpObjReturn[0] = new Boolean(true);
					threadEndEvent.setResultObjects(tmpObjReturn);
				}
				else 
				{
					threadEndEvent.setResultObjects(null);
				}
			}

			//	reset the drulog memory
			if (actionCommand == 1400)
			{
				// The single Boolean is the logger's own reset result, or false when there is no
				// connection or a DruloException occurred.
				Object[] tmpObjReturn = new Object[1];
				tmpObjReturn[0] = process_ResetDrulo();
				threadEndEvent.setResultObjects(tmpObjReturn);
			}

			//	get the druls measured values
			if (actionCommand == 1700)
			{
				// Result is [measurement, FloatTransferArray]; the wrapped array is null when the
				// read failed or the connection is missing.
				if (transferObjects != null && transferObjects.length > 0 && transferObjects[0] instanceof DruloMesurement)
				{		
					DruloMesurement druloMesurement = (DruloMesurement) transferObjects[0];
					float[] measurementValues = process_GetMeasurementValues(druloMesurement);
					Object[] tmpObjReturn = new Object[2];
					tmpObjReturn[0] = druloMesurement;
					tmpObjReturn[1] = new FloatTransferArray(measurementValues);
					threadEndEvent.setResultObjects(tmpObjReturn);
				}
				else 
				{
					threadEndEvent.setResultObjects(null);
				}
			}

			//	set the druls alert parameter
			if (actionCommand == 1800)
			{
				// The write result is not checked; a true result only means
				// process_SetAlertParameter returned.
				if (transferObjects != null && transferObjects.length > 0 && transferObjects[0] instanceof AlertParameter)
				{		
					process_SetAlertParameter((AlertParameter) transferObjects[0]);
					Object[] tmpObjReturn = new Object[1];
					tmpObjReturn[0] = new Boolean(true);
					threadEndEvent.setResultObjects(tmpObjReturn);
				}
				else 
				{
					threadEndEvent.setResultObjects(null);
				}
			}

			//	get the druls alert parameter
			if (actionCommand == 1900)
			{
				// Result is [drulo, alert parameters], where the parameters are null on failure or
				// a missing connection.
				if (transferObjects != null && transferObjects.length > 0 && transferObjects[0] instanceof Drulo)
				{		
					Drulo druloObject = (Drulo) transferObjects[0];
					AlertParameter alertParameter = process_GetAlertParameter(druloObject);
					Object[] tmpObjReturn = new Object[2];
					tmpObjReturn[0] = druloObject;
					tmpObjReturn[1] = alertParameter;
					threadEndEvent.setResultObjects(tmpObjReturn);
				}
				else 
				{
					threadEndEvent.setResultObjects(null);
				}
			}

			//	delete all drulog measurements
			if (actionCommand == 2100)
			{
				// Boolean from the stop-and-delete command, false on failure or when there is no
				// connection.
				Object[] tmpObjReturn = new Object[1];
				tmpObjReturn[0] = process_DeleteAllMeasurements();
				threadEndEvent.setResultObjects(tmpObjReturn);
			}
			
			//	reset the alert counter
			if (actionCommand == 2000)
			{
				// Boolean from the logger's counter reset, false on failure or when there is no
				// connection.
				Object[] tmpObjReturn = new Object[1];
				tmpObjReturn[0] = process_ResetAlertCounter();
				threadEndEvent.setResultObjects(tmpObjReturn);
			}
			
			//	set the drulo system parameter
			if (actionCommand == 2200)
			{
				// The parameter must sit at index 0; the Boolean result tells whether
				// setDruloParameter returned without a DruloException.
				if (transferObjects != null && transferObjects.length > 0 && transferObjects[0] instanceof DruloSystemParameter){
					Boolean setResult = SetDruloSystemParameter((DruloSystemParameter)transferObjects[0]);
					Object[] tmpObjReturn = new Object[1];
					tmpObjReturn[0] = setResult;
					threadEndEvent.setResultObjects(tmpObjReturn);
					// Only this action ends the communication on its normal path, whatever the
					// write result was.
					if (gsmConnection != null){
						gsmConnection.endCommunication();
					}
				}
				else {
					threadEndEvent.setResultObjects(null);
				}
			}
		} catch (SerialConnectionException e) 
		{
			// Each of the four handlers unlocks, ends communication, stops the bar, reports the
			// error and signals a dropped line; the return still passes through the finally block,
			// which stops the bar and unlocks again and fires the end event.
			if (gsmConnection != null){
				gsmConnection.unlockConnection();
			}
			if (gsmConnection != null) {
				gsmConnection.endCommunication();
			}
			if (viewErrors != null){
				viewErrors.actionPreformedStopProcessBar();
				viewErrors.fireSerialConnectionException(e);
			}
			fireGsmLineStateChange(false);
			return;
		} catch (NoModemConnectedException e){
			// Of the calls in run, only process_ConnectToDrulo declares this exception; the read
			// action handles it per logger itself.
			if (gsmConnection != null){
				gsmConnection.unlockConnection();
			}
			if (gsmConnection != null) {
				gsmConnection.endCommunication();
			}
			if (viewErrors != null){
				viewErrors.actionPreformedStopProcessBar();
				viewErrors.fireNoModemConnectedException(e);
			}
			fireGsmLineStateChange(false);
			return;
		} catch (NoCarrierException e){
			// Raised by the connect action and by every single-operation method that dials nothing
			// itself, as their throws clauses allow.
			if (gsmConnection != null){
				gsmConnection.unlockConnection();
			}
			if (gsmConnection != null) {
				gsmConnection.endCommunication();
			}
			if (viewErrors != null){
				viewErrors.actionPreformedStopProcessBar();
				viewErrors.fireNoCarrierException(e);
			}
			fireGsmLineStateChange(false);
			return;
		} catch (ModemResponseException e){
			// Like the no-modem case, only the connect action lets this exception reach run.
			if (gsmConnection != null){
				gsmConnection.unlockConnection();
			}
			if (gsmConnection != null) {
				gsmConnection.endCommunication();
			}
			if (viewErrors != null){
				viewErrors.actionPreformedStopProcessBar();
				viewErrors.fireModemResponseException(e);
			}
			fireGsmLineStateChange(false);
			return;
		} finally{
			// Runs after the normal path and after every handler above, so the progress bar always
			// stops once the action ends.
			if (viewErrors != null){
				viewErrors.actionPreformedStopProcessBar();
			}
			if (gsmConnection != null){
				gsmConnection.unlockConnection();
			}
			// Fired last, after the unlock, so a listener reacting to the event can use the
			// connection for the next action.
			this.callThreadEndEvent(threadEndEvent);
		}
	}
	
	//	methods with parameter 
	public void setViewErrors(FireDruloEventsInterface viewErrors) {
		this.viewErrors = viewErrors;
	}

	public void setGsmConnection(DruloConnectionSecondGSM gsmConnection) {
		this.gsmConnection = gsmConnection;
	}

	public void setPhoneNumberObjectList(
			HashMap<String, DruloGsmConnectionInfo> phoneNumberObjectList) {
		this.phoneNumberObjectList = phoneNumberObjectList;
	}

	public void setActionCommand(int actionCommand) {
		this.actionCommand = actionCommand;
	}

	public void setEventInterface(DruloReaderEventInterface eventInterface) {
		this.eventInterface = eventInterface;
	}

	/**
	 * The list is created with capacity 1 on the first call; later calls skip listeners already
	 * present by equals, so the same listener is notified only once per change.
	 */
	public void addGsmLineListener(GsmLineListener listener) {
		if (this.gsmLineListener == null){
			this.gsmLineListener = new Vector<GsmLineListener>(1);
			this.gsmLineListener.add(listener);
		}
		else {
			if (!this.gsmLineListener.contains(listener)){
				this.gsmLineListener.add(listener);
			}
		}
	}

	/**
	 * The array is kept as given; run may replace the field with a new result array for the
	 * time-read action.
	 */
	public void setTransferObject(Object[] obj){
		this.transferObjects = obj;
	}

	//	methods with return
	public int getActionCommand() {
		return actionCommand;
	}

	public DruloReaderEventInterface getEventInterface() {
		return eventInterface;
	}

	/**
	 * Since addGsmLineListener skips duplicates, at most one matching entry exists to remove;
	 * calling this before any add does nothing.
	 */
	public void removeGsmLineInterface(GsmLineListener listener) {
		if (this.gsmLineListener != null){
			if (this.gsmLineListener.contains(listener)){
				this.gsmLineListener.remove(listener);
			}
		}
	}

	public Object[] getTransferObject(){
		return this.transferObjects;
	}
	
	//	local methods
	private void callThreadEndEvent(DruloReaderEvent threadEndEvent) {
		if (eventInterface != null && threadEndEvent != null)
		{
			threadEndEvent.setActionCommand(actionCommand);
			eventInterface.druloReaderEndsEvent(threadEndEvent);
		}
	}
	
	/**
	 * Writes the system parameters and returns true only when setDruloParameter returns; unlike
	 * the other process methods, its status text is a fixed string and not looked up through
	 * LocationTransform.
	 */
	private Boolean SetDruloSystemParameter(DruloSystemParameter druloSystemParameter) throws SerialConnectionException, NoCarrierException{
		//	check the connection
		if (gsmConnection != null)
		{
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = "schreibe die Systemparameter in den Drucklogger";
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			try{
				gsmConnection.setDruloParameter(druloSystemParameter);
				return new Boolean(true);
			} catch (DruloException e) {
				// As in the other single-operation methods, the line is checked before the GUI
				// sees the DruloException, and the method then reports false instead of throwing.
				gsmConnection.checkLine();
				if (viewErrors != null){
					viewErrors.fireDruloException(e);
				}
				return new Boolean(false);
			}
		}
		return new Boolean(false);
	}
	
	/**
	 * Reads the system info first and discards it, then returns the logger's own stop-and-delete
	 * flag; serial and carrier errors propagate to run.
	 */
	private Boolean process_DeleteAllMeasurements() throws SerialConnectionException, NoCarrierException{
		//	check the connection
		if (gsmConnection != null)
		{
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarStopAndDelete", "stop and delete all measurements");
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			try{
				gsmConnection.getDruloInfo();
				boolean deleteAllMeasurements = gsmConnection.stopAndDeleteMeasurement();
				return new Boolean(deleteAllMeasurements);
			} catch (DruloException e) {
				gsmConnection.checkLine();
				if (viewErrors != null){
					viewErrors.fireDruloException(e);
				}
				return new Boolean(false);
			}
		}
		return new Boolean(false);
	}
	
	/**
	 * Same sequence as the delete: system info is read and discarded, then the logger's
	 * counter-reset flag is returned.
	 */
	private Boolean process_ResetAlertCounter() throws SerialConnectionException, NoCarrierException{
		//	check the connection
		if (gsmConnection != null)
		{
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarResetAlertCounter", "reset the alarm counter");
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			try{
				gsmConnection.getDruloInfo();
				boolean resetCounterResult = gsmConnection.resetAlertCounter();
				return new Boolean(resetCounterResult);
			} catch (DruloException e) {
				gsmConnection.checkLine();
				if (viewErrors != null){
					viewErrors.fireDruloException(e);
				}
				return new Boolean(false);
			}
		}
		return new Boolean(false);
	}
	
	/**
	 * Needs the drulo's pressure value from its system info, which is passed to getAlertParameter;
	 * returns null when the connection or drulo is missing or a DruloException occurs.
	 */
	private AlertParameter process_GetAlertParameter(Drulo druloObject) throws SerialConnectionException, NoCarrierException {
		//	check the connection
		AlertParameter getAlertParams = null;
		if (gsmConnection != null && druloObject != null)
		{
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetAlertParams", "read the alert parameter from the preasure logger");
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			try{
				gsmConnection.getDruloInfo();
				AlertParameter alertParameter = gsmConnection.getAlertParameter(druloObject.getDruloInfo().getPressure());
				getAlertParams = alertParameter;
			} catch (DruloException e) {
				gsmConnection.checkLine();
				if (viewErrors != null){
					viewErrors.fireDruloException(e);
				}
				return null;
			}
		}
		return getAlertParams;
	}

	/**
	 * Returns nothing, so a failed write is visible only through the GUI's DruloException
	 * callback.
	 */
	private void process_SetAlertParameter(AlertParameter alertParams) throws SerialConnectionException, NoCarrierException {
		//	check the connection
		if (gsmConnection != null)
		{
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarSetAlertParams", "write the alert parameter to preasure logger");
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			try{
				gsmConnection.setAlertParameter(alertParams);
			} catch (DruloException e) {
				gsmConnection.checkLine();
				if (viewErrors != null){
					viewErrors.fireDruloException(e);
				}
			}
		}
	}
	
	/**
	 * Reads the stored values between the measurement's start and end pointer addresses for its
	 * pressure sensor; returns null on a checksum or logger error or when the connection or
	 * measurement is null.
	 */
	private float[] process_GetMeasurementValues(DruloMesurement druloMesurement) throws SerialConnectionException, NoCarrierException {
		//	check the connection
		float[] measurements = null;
		if (gsmConnection != null && druloMesurement != null)
		{
			int pointerAddressFrom = 0;
			int pointerAddressTo = 0;
			//	get the pointer address from
			if (druloMesurement.getMeasuredStoreInfo() != null)
			{
				// ZKM store info wins when both are present; when neither is set, both addresses
				// stay 0 and the range 0 to 0 is requested.
				pointerAddressFrom = druloMesurement.getMeasuredStoreInfo().getStartPointerAddress();
				pointerAddressTo = druloMesurement.getMeasuredStoreInfo().getEndPointerAddress();
			}
			else if (druloMesurement.getMeasuredStoreInfoEKM() != null)
			{
				// For example an EKM store info with start 256 and end 511 leads to
				// getMeasurement(256, 511, sensor).
				pointerAddressFrom = druloMesurement.getMeasuredStoreInfoEKM().getStartPointerAddress();
				pointerAddressTo = druloMesurement.getMeasuredStoreInfoEKM().getEndPointerAddress();
			}
			if (viewErrors != null){
				//	set the process bar
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetMeasValues", "read measurement values from the preasure logger");
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			try{
				float[] measuredValues = gsmConnection.getMeasurement(pointerAddressFrom, pointerAddressTo, druloMesurement.getPressureSensor());
				measurements = measuredValues;
			} catch (DruloCheckSumException e) {
				gsmConnection.checkLine();
				if (viewErrors != null){
					viewErrors.fireDruloCheckSumException(e);
				}
				return null;
			} catch (DruloException e) {
				gsmConnection.checkLine();
				if (viewErrors != null){
					viewErrors.fireDruloException(e);
				}
				return null;
			}
		}
		return measurements;
	}
	
	/**
	 * Returns the logger's memory-reset flag, false on a DruloException or a missing connection.
	 */
	private Boolean process_ResetDrulo() throws SerialConnectionException, NoCarrierException {
		//	check the connection
		if (gsmConnection != null)
		{
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarResetDrulo", "clear the preasure logger memory");
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			try{
				boolean deleteResult = gsmConnection.resetDrulo();
				return new Boolean(deleteResult);
			} catch (DruloException e) {
				gsmConnection.checkLine();
				if (viewErrors != null){
					viewErrors.fireDruloException(e);
				}
				return new Boolean(false);
			}
		}
		return new Boolean(false);
	}
	
	/**
	 * Writes a new EKM list only after deleting the stored parameter list, and stops and deletes
	 * the running measurement first when the measured parameter's info field is 1.
	 */
	private void process_SetCalendarInfoEkmToDrulo(DruloMeasuredParameterListEKM measuredParameterListEKM) throws SerialConnectionException, NoCarrierException {
		//	check the connection
		if (gsmConnection != null)
		{
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarSetEkmInfo", "write the EKM parameters to the preasure logger");
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			try{
				gsmConnection.getDruloInfo();
				// The delete and the conditional stop come before the write, so the new list lands
				// on a logger whose old list is gone.
				gsmConnection.deleteMeasuredParameterList();
				DruloMeasuredParameter printMeasuredParam = gsmConnection.getMeasuredParameter();
				if (printMeasuredParam != null && printMeasuredParam.getMeasuredInfo() == 1)
				{
					gsmConnection.stopAndDeleteMeasurement();
				}
				gsmConnection.setEkmMeasuredParameterList(measuredParameterListEKM);
			} catch (DruloException e) {
				gsmConnection.checkLine();
				if (viewErrors != null){
					viewErrors.fireDruloException(e);
				}
			}
		}
	}
	
	/**
	 * Same sequence as the EKM write, ending with the ZKM parameter list instead.
	 */
	private void process_SetCalendarInfoZkmToDrulo(DruloMeasuredParameterList measuredParameterList) throws SerialConnectionException, NoCarrierException {
		//	check the connection
		if (gsmConnection != null)
		{
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarSetZkmInfo", "write the ZKM parameters to the preasure logger");
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			try{
				gsmConnection.getDruloInfo();
				gsmConnection.deleteMeasuredParameterList();
				DruloMeasuredParameter printMeasuredParam = gsmConnection.getMeasuredParameter();
				// The measured parameter is re-read after the list delete, and its info field
				// decides whether the measurement is stopped and deleted.
				if (printMeasuredParam != null && printMeasuredParam.getMeasuredInfo() == 1)
				{
					gsmConnection.stopAndDeleteMeasurement();
				}
				gsmConnection.setMeasuredParameterList(measuredParameterList);
			} catch (DruloException e) {
				gsmConnection.checkLine();
				if (viewErrors != null){
					viewErrors.fireDruloException(e);
				}
			}
		}
	}
	
	/**
	 * Returns [logger time, ZKM list, EKM list or null], or null when there is no connection or
	 * any of the reads fails, so values read before the failure are discarded.
	 */
	private Object[] process_GetCalendarInfoFromDrulo() throws SerialConnectionException, NoCarrierException {
		//	check the connection
		if (gsmConnection != null)
		{
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetCalenderInfo", "read the measurement parameter list from the preasure logger");
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			try{
				Object[] returnObjects = new Object[3];
				Date gsmTime = gsmConnection.getDruloTime();
				returnObjects[0] = gsmTime;
				DruloMeasuredParameterList measuredParameterList = gsmConnection.getMeasuredParameterList();		
				returnObjects[1] = measuredParameterList;
				returnObjects[2] = null;
				DruloMeasuredParameter druloMeasuredParameter = gsmConnection.getMeasuredParameter();		
				// The EKM list is fetched only when both the measurement type and the measured
				// info of the current parameter equal 1; in every other case slot 2 stays null.
				if (
					druloMeasuredParameter != null && 
					druloMeasuredParameter.getTypeOfMeasurement() == 1 &&
					druloMeasuredParameter.getMeasuredInfo() == 1
					)
				{
					DruloMeasuredParameterListEKM druloMeasuredParameterListEKM = gsmConnection.getEkmMeasuredParameterList();		
					returnObjects[2] = druloMeasuredParameterListEKM;
				}
				return returnObjects;
			} catch (DruloException e) {
				gsmConnection.checkLine();
				if (viewErrors != null){
					viewErrors.fireDruloException(e);
				}
				return null;
			}
		}
		return null;
	}

	
	private void process_SetTimeToDrulo(Date setTime) throws SerialConnectionException, NoCarrierException {
		// A null time skips everything, including the progress bar.
		if (setTime != null)
		{
			//	check the connection
			if (gsmConnection != null)
			{
				if (viewErrors != null){
					//	set the process bar and the description text
					String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarSetTime", "set date and time in the preasure logger");
					viewErrors.actionPreformedStartProcessBar();
					viewErrors.actionPreformedSetSatusText(statusText);
				}
				try{
					gsmConnection.setDruloTime(setTime);
				} catch (DruloException e) {
					gsmConnection.checkLine();
					if (viewErrors != null){
						viewErrors.fireDruloException(e);
					}
				}
			}
		}
	}
		
	private Date process_GetTimeFromDrulo() throws SerialConnectionException, NoCarrierException {
		//	check the connection
		if (gsmConnection != null)
		{
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetTime", "get date and time from the preasure logger");
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			try{
				// The logger's time is returned directly; a DruloException gives null, which run
				// treats as no time read.
				return gsmConnection.getDruloTime();
			} catch (DruloException e) {
				gsmConnection.checkLine();
				if (viewErrors != null){
					viewErrors.fireDruloException(e);
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Prepares the modem, then dials only the first logger in the map and reads its system info;
	 * on success the call is left open and the connection keeps the logger as its connected system
	 * for later actions.
	 */
	private void process_ConnectToDrulo() throws SerialConnectionException, NoModemConnectedException, ModemResponseException, NoCarrierException {
		//	check the connection
		if (gsmConnection != null)
		{
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarConToDruo", "initialize the connection to the GSM-Modem");
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			try{
				// initCommunication must succeed before the modem check, and initModem(false) runs
				// only after a modem was found; a SerialGsmConnectionException from these steps is
				// rethrown as SerialConnectionException carrying only its message.
				gsmConnection.initCommunication();
				if (!gsmConnection.isModemConneced()){
					throw new NoModemConnectedException("No modem was found on the Computer!");
				}
				gsmConnection.initModem(false);
			} catch (SerialGsmConnectionException e) {	
				throw new SerialConnectionException(e.getMessage());
			}
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarProcCallList", "process the calling list");
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			
			//	try to call the first logger out of the calling-list
			//	look for the correct Logger in the List
			if (phoneNumberObjectList != null && !phoneNumberObjectList.isEmpty()){
				// With an empty or null map nothing is dialled and the method returns normally
				// after the status update.
				String mobileNumberToCall = null;
				//	get the first entry into the list
				Object[] tmpObjectPhoneNumberList = phoneNumberObjectList.keySet().toArray();
				if (tmpObjectPhoneNumberList != null && tmpObjectPhoneNumberList.length > 0){
					//	get value from the first objectValue
					Object tmpObjectValue = phoneNumberObjectList.get(tmpObjectPhoneNumberList[0]);
					
					// - check cast to the correct type
					if (tmpObjectValue != null && tmpObjectValue instanceof DruloGsmConnectionInfo){
						// The value check repeats the generic type; a null value makes this logger
						// be skipped silently.
						DruloGsmConnectionInfo tmpDruloGsmConnectionInfo = (DruloGsmConnectionInfo) tmpObjectValue;
						if (tmpDruloGsmConnectionInfo != null){
							//	get the valuess form the druloConnection Info
							mobileNumberToCall = tmpDruloGsmConnectionInfo.getMobileNumber(); 
							if (viewErrors != null){
								//	set the process bar and the description text
								String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarCallLogger", "calling the logger on mobile number: ");
								viewErrors.actionPreformedSetSatusText(statusText + mobileNumberToCall);
							}
							
							//	get the modem information, to parse correct the phonenumber
							String atPreParseNumberNormal = mobileNumberToCall;
							// When the modem parameters ask for a leading digit, the trimmed
							// property value, with "0" passed as its fallback, is prepended; for
							// example number 123456 with prefix 0 is dialled as 0123456.
							ModemInitParameter modemInitParameter = new ModemInitParameter();
							if (modemInitParameter != null && modemInitParameter.isCallZeroBefore()){
								String prePhoneNumbers = ProgramProperties.getInstance().getProperty("GsmModemInitAmtsVorwahl", "0");
								atPreParseNumberNormal = prePhoneNumbers.trim() + atPreParseNumberNormal;
							}
							try{
								//	calling to the number
								boolean isConnected = !atPreParseNumberNormal.trim().equals("") && gsmConnection.callNumber(atPreParseNumberNormal.trim(), 50000);
								if (isConnected){
									fireGsmLineStateChange(true);
									if (viewErrors != null){
										//	set the process bar and the description text
										String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetSwVersion", "read the Softwareversion of the logger, from the mobile number: ");
										viewErrors.actionPreformedSetSatusText(statusText + mobileNumberToCall);
									}
									try{
										// The GSM side is initialised before the system info is
										// read, and that info becomes the connection's connected
										// system.
										gsmConnection.initGsmModem();
										System.out.println("init.....");
										DruloSystemInfo druloSystemInfo = gsmConnection.getDruloInfo();
										System.out.println("get info.....");
										gsmConnection.setConnectedDruloSystem(druloSystemInfo);
										System.out.println("set info.....");
									} catch (DruloException e){
										if (viewErrors != null){
											viewErrors.fireDruloException(e);
										}
									}
									if (viewErrors != null){
										//	set the process bar and the description text
										String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetSwVersion", "read the Softwareversion of the logger, from the mobile number: ");
										viewErrors.actionPreformedSetSatusText(statusText + mobileNumberToCall);
									}
								}
								else {
									// A failed dial clears the connected system so later actions
									// do not use a stale logger.
									gsmConnection.setConnectedDruloSystem(null);
									if (viewErrors != null){
										//	set the process bar and the description text
										String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarConnError1", "Attention!! - not connected to the logger over mobile number: ");
										viewErrors.actionPreformedSetSatusText(statusText + mobileNumberToCall);
									}
								}
							}catch (SerialGsmConnectionException e){
								// Each dialling failure clears the connected system before a new
								// exception with the same message goes to run, whose handler then
								// ends communication.
								gsmConnection.setConnectedDruloSystem(null);
								throw new SerialConnectionException(e.getMessage());
							}catch (NoCarrierException e){
								gsmConnection. setConnectedDruloSystem(null);
								throw new NoCarrierException(e.getMessage());
							}catch (ModemResponseException e){
								gsmConnection.setConnectedDruloSystem(null);
								throw new ModemResponseException(e.getMessage());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Dials every logger in the map in turn through callLogger; failures limited to one logger are
	 * reported and the loop moves on, while modem, no-modem and carrier failures end the whole
	 * run.
	 */
	private void process_ReadDrulo() throws SerialConnectionException{
		//	connect with GSM-Modem
		
		//	check the connection
		if (gsmConnection != null)
		{
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarConToDruo", "initialize the connection to the GSM-Modem");
				viewErrors.actionPreformedStartProcessBar();
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			// This status replaces the one set just above at once, since the modem is prepared per
			// logger inside callLogger.
			if (viewErrors != null){
				//	set the process bar and the description text
				String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarProcCallList", "process the calling list");
				viewErrors.actionPreformedSetSatusText(statusText);
			}
			
			//	try to call every Logger out of the calling-list
			//	look for the correct Logger in the List
			if (phoneNumberObjectList != null && !phoneNumberObjectList.isEmpty()){
				String mobileNumberToCall = null;
				//	iterate through the logger list
				Iterator<String> phoneNumberIterator = phoneNumberObjectList.keySet().iterator();
				while (phoneNumberIterator.hasNext()){
					Object nextKey = phoneNumberIterator.next();
					if (nextKey != null){
						Object tmpObjectValue = phoneNumberObjectList.get(nextKey);
						if (tmpObjectValue != null && tmpObjectValue instanceof DruloGsmConnectionInfo){
							DruloGsmConnectionInfo tmpDruloGsmConnectionInfo = (DruloGsmConnectionInfo) tmpObjectValue;
							if (tmpDruloGsmConnectionInfo != null){
								//	get the valuess form the druloConnection Info
								mobileNumberToCall = tmpDruloGsmConnectionInfo.getMobileNumber(); 
								if (viewErrors != null){
									//	set the process bar and the description text
									String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarCallLogger", "calling the logger on mobile number: ");
									viewErrors.actionPreformedSetSatusText(statusText + mobileNumberToCall);
								}
								
								//	calling to the number
								try{
									// callLogger dials, reads and hangs up this logger; it ends
									// communication itself on its normal path.
									callLogger(tmpDruloGsmConnectionInfo);
								} catch (SerialGsmConnectionException e){
									// Serial errors hang up and end communication, yet the loop
									// continues, so the next logger starts again with
									// initCommunication.
									resetConnection();
									gsmConnection.endCommunication();
									if (viewErrors != null){
										viewErrors.fireSerialConnectionException(new SerialConnectionException(e.getMessage()));
									}
								} catch (DruloException e){
									// Logger and checksum errors hang up but keep the
									// communication open before the next logger is tried.
									resetConnection();
									if (viewErrors != null){
										viewErrors.fireDruloException(e);
									}
								} catch (DruloCheckSumException e){
									resetConnection();
									if (viewErrors != null){
										viewErrors.fireDruloCheckSumException(e);
									}
								} catch (ModemResponseException e){
									// Modem response, missing modem and carrier errors hang up,
									// end communication and abandon the rest of the list.
									resetConnection();
									gsmConnection.endCommunication();
									if (viewErrors != null){
										viewErrors.fireModemResponseException(e);
									}
									//	return from the reading - exit the reading
									return;
								} catch (NoModemConnectedException e) {
									resetConnection();
									gsmConnection.endCommunication();
									if (viewErrors != null){
										viewErrors.fireNoModemConnectedException(e);
									}
									//	return from the reading - exit the reading
									return;
								} catch (NoCarrierException e) {
									resetConnection();
									gsmConnection.endCommunication();
									if (viewErrors != null){
										viewErrors.fireNoCarrierException(e);
									}
									//	return from the reading - exit the reading
									return;
								}
							}
						}
					}
				}
			}
			else {
				// The error goes only to the GUI; run still fires its end event normally.
				if (viewErrors != null){
					viewErrors.fireDruloException(new DruloException("The calling list contain no Logger!"));
				}
			}
		}
	}
	
	/**
	 * Hangs up through endGsmModem and ignores its three exception types, then reports the line as
	 * down even when the connection is null or the hangup failed.
	 */
	private void resetConnection(){
		//	 hangup the connection
		try {
			//	hangup connection
			 if (gsmConnection != null){
				 gsmConnection.endGsmModem();
			 }
		 } catch (DruloException e1) {
			// print no error
		} catch (SerialConnectionException e) {
			//	print no error
		} catch (SerialGsmConnectionException e) {
			//	print no error
		}
		fireGsmLineStateChange(false);
	}
	
	/**
	 * Dials one logger and, once connected, initialises the modem, checks battery state, reads
	 * system info and the measurement directory, stores the connect date, offers to download new
	 * measurements, corrects the modem clock and hangs up; exceptions leave before the final
	 * cleanup and are handled by process_ReadDrulo.
	 */
	private void callLogger(DruloGsmConnectionInfo mobileNumberInfo) throws SerialConnectionException, 
			DruloException, SerialGsmConnectionException, DruloCheckSumException, ModemResponseException, NoModemConnectedException, NoCarrierException {
		//	 get the modem informations, to parse correct the phonenumber
		if (mobileNumberInfo != null){
			String mobileNumberToCall = ""; 
			mobileNumberToCall = mobileNumberInfo.getMobileNumber();
			String atPreParseNumberNormal = mobileNumberToCall;
			ModemInitParameter modemInitParameter = new ModemInitParameter();
			if (modemInitParameter != null && modemInitParameter.isCallZeroBefore()){
				String prePhoneNumbers = ProgramProperties.getInstance().getProperty("GsmModemInitAmtsVorwahl", "0");
				atPreParseNumberNormal = prePhoneNumbers.trim() + atPreParseNumberNormal;
			}
			try {
				// Every logger starts with a fresh communication set-up and modem check, because
				// the previous call ended its communication below.
				gsmConnection.initCommunication();
				if (!gsmConnection.isModemConneced()){
					throw new NoModemConnectedException("No modem was found on the Computer!");
				}
				gsmConnection.initModem(false);
			} catch (SerialGsmConnectionException e) {	
				throw new SerialConnectionException(e.getMessage());
			}
			//	 calling to the number
			boolean isConnected = !atPreParseNumberNormal.trim().equals("") && gsmConnection.callNumber(atPreParseNumberNormal.trim(), 50000);
			// The dial uses the same prefix rule and empty-number check as process_ConnectToDrulo.
			if (isConnected){
				fireGsmLineStateChange(true);
				if (viewErrors != null){
					//	set the process bar and the description text
					String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarInitCommand", "send initalization command to the logger");
					viewErrors.actionPreformedSetSatusText(statusText);
				}
				// The GSM side must be initialised before battery state or logger data is
				// requested.
				gsmConnection.initGsmModem();
				
				if (viewErrors != null){
					//	set the process bar and the description text
					String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarChaeckBat", "check the battery state of the GSM-Modem");
					viewErrors.actionPreformedSetSatusText(statusText);
				}
				
				//	 get the Modem Battery State information
				GsmBatteryStateInfo gsmBatteryStateInfo = gsmConnection.getGsmBatteryStateInfo();
				// The dialled number and the logger serial from the connection info are attached
				// before the GUI sees the state; the serial is sent as a decimal string, for
				// example 1234 becomes "1234".
				if (gsmBatteryStateInfo != null){
					//	set the telephone number to the objct
					gsmBatteryStateInfo.setMobileNumber(atPreParseNumberNormal.trim());
					//	set the preassurlogger
					int druloSerialNumber = mobileNumberInfo.getConnectedPreassureLogger();
					gsmBatteryStateInfo.setDruloSerialNumber(new Integer(druloSerialNumber).toString());
					//	view the Gsm Modem Battery state information
					if (gsmBatteryStateInfo.getExternalBatteryState() != 0){
						if (
								gsmBatteryStateInfo.getInternalBatteryState() != 3 &&
								viewErrors != null
							){
							viewErrors.actionPreformedGsmBatteryStateInfo(gsmBatteryStateInfo);
						}
					}
					else {
						// With an external state of 0 the second test, 0 differs from 3, is always
						// true, so the state is shown whenever a GUI callback exists.
						if (
								(gsmBatteryStateInfo.getInternalBatteryState() != 3 ||
								gsmBatteryStateInfo.getExternalBatteryState() != 3) &&
								viewErrors != null
							){
							viewErrors.actionPreformedGsmBatteryStateInfo(gsmBatteryStateInfo);
						}
					}
				}
				if (viewErrors != null){
					//	set the process bar and the description text
					String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarGetModemInfo", "receiving data of the preasure logger");
					viewErrors.actionPreformedSetSatusText(statusText);
				}
				
				//	 get the drulo information
				DruloSystemInfo druloInfo = null;
				//	try to receive the information two times from the Drulo
				try{
					// Any exception on the first info read, runtime ones included, triggers one
					// retry; an exception from the retry leaves callLogger, and the connected
					// system set below is then not updated.
					druloInfo = gsmConnection.getDruloInfo();
				}
				catch (Exception e){
					druloInfo = gsmConnection.getDruloInfo();
				}
				//	set the connected druloInfo
				gsmConnection.setConnectedDruloSystem(druloInfo);
				//	 get the measurements
				HashMap<Integer, Object> measurements = null;
				// The measurement directory, keyed by integer id, is read only when system info
				// exists and is retried once in the same way.
				if (druloInfo != null){
					try{
						measurements = gsmConnection.getMeasuredInfo();
					}
					catch (Exception e){
						measurements = gsmConnection.getMeasuredInfo();
					}
				}
				
				//	check and store the new read Drulo informations
				if (druloInfo != null){
					//	set the last readed druloInfod to the database
					setReadedDruloInfoToDatabase(mobileNumberInfo, druloInfo.getSerialnumber());
					
					// By this point the connection info has been stamped with the logger serial
					// and the current date through setReadedDruloInfoToDatabase.
					if (viewErrors != null){
						//	set the process bar and the description text
						String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarAddDataToGui", "adding logger data to the GUI");
						viewErrors.actionPreformedSetSatusText(statusText);
					}
					
					// The drulo is handed to the GUI before its measurements are read, and
					// readMeasurementValues then fills it.
					Drulo generatedDrulo = new Drulo(druloInfo, 0);
					//	add the generated Drulo to the parent
					if (viewErrors != null){
						viewErrors.actionPreformedAddDruloObject(generatedDrulo);
					}
					// The && short-circuits, so the yes/no dialog is shown only when at least one
					// new measurement exists; the dialog blocks this thread while the call is
					// still up.
					if (isNewItemOnLogger(measurements, generatedDrulo.getDruloInfo().getSerialnumber()) && shouldReading())
					{
						readMeasurementValues(measurements, generatedDrulo);
					}
					
				}
				
				if (viewErrors != null){
					//	set the process bar and the description text
					String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarCheckTime", "check time of the GSM-Modem");
					viewErrors.actionPreformedSetSatusText(statusText);
				}
				
				//	 get the gsmTime and compare it with the systemTime of the computer
				Date gsmTime = gsmConnection.getGsmTime();
				Date sysDate = new Date();
				// Difference in whole seconds, positive when the computer is ahead; for example
				// computer 12:10:00 and modem 12:03:30 give 390.
				long timeDifference = ( (sysDate.getTime() - gsmTime.getTime()) / 1000);
				//	there is a difference in the times
				if (Math.abs(timeDifference) >= 5*60){
					if (viewErrors != null){
						//	set the process bar and the description text
						String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarSetTime", "set the time of the modem to the time of the computer");
						viewErrors.actionPreformedSetSatusText(statusText);
					}
					// Applied only for a drift of at least 300 seconds either way, so 299 leaves
					// the modem untouched and 390 sends a correction of 390.
					gsmConnection.setTimeCorrection((int) timeDifference);
				}
					
				// After this status resetConnection hangs up the call and signals the line as
				// down.
				if (viewErrors != null){
					//	set the process bar and the description text
					String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarModemTimeOK", "the modem time is OK, reset the connection");
					viewErrors.actionPreformedSetSatusText(statusText);
				}
				
				// hangup the connection
				resetConnection();
			}
			// Runs whether or not the dial connected, so a connected call signals line-down twice;
			// the communication is then ended and the connected system cleared.
			fireGsmLineStateChange(false);
			gsmConnection.endCommunication();
			gsmConnection.setConnectedDruloSystem(null);
		}
	}
	
	/**
	 * Only a serial above -1 is stored, so 0 counts; the date and serial are set on the connection
	 * info inside a JDO transaction, and they reach the database at commit only if that object is
	 * managed by the same PersistenceManager.
	 */
	private void setReadedDruloInfoToDatabase(DruloGsmConnectionInfo mobileNumberInfo,
											int connectedLoggerDruloSerialnumber){
		if (connectedLoggerDruloSerialnumber > -1){
			// The PersistenceManager comes from the program properties singleton, so this shares
			// its transaction with other users of that manager.
			PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
			Transaction tx = pm.currentTransaction();
			tx.begin();
			
			mobileNumberInfo.setLastConnectedDate(new Date());
			mobileNumberInfo.setconnectedPreassureLoggerSerialNumber(connectedLoggerDruloSerialnumber);
			tx.commit();
			pm.refreshAll();
		}
	}

	@SuppressWarnings("unchecked")
	private boolean isNewItemOnLogger(HashMap<Integer, Object> measurements, int druloSerialNumber){
		// Returns true as soon as one directory entry, taken in ascending key order, has a start
		// time the GUI does not report as persistent; a null map gives false.
		boolean readNewDataFile = false;
		if (measurements != null){
			// Stays true without a GUI callback, so ZKM entries can count as new only when the GUI
			// says they are not yet stored.
			boolean measPersistent = true;
			// Keys are sorted so entries are checked in id order; for keys {3, 1, 2} with 1 stored
			// and 2 not, the check stops at 2 and 3 is never examined.
			ArrayList<Integer> keys = new ArrayList<Integer>(measurements.keySet());
			Collections.sort(keys);
			Iterator<Integer> mMiter = keys.iterator();
			menssureLoop: while (mMiter.hasNext()){
				// Values of other types are skipped without effect.
				Integer nextIdNumber = (Integer) mMiter.next();
				if (measurements.get(nextIdNumber) instanceof DruloMeasuredStoreInfo){
					DruloMeasuredStoreInfo tmpDruloMeasuredStoreInfo = (DruloMeasuredStoreInfo) measurements.get(nextIdNumber);
					DruloMesurement mesurement = new DruloMesurement(tmpDruloMeasuredStoreInfo);
					Date startTime = mesurement.getMeasuredStoreInfo().getStartTime();
					if (viewErrors != null){
						//	check if the mesurement is already persistent
						measPersistent = viewErrors.isDruloMesurementPersistent(startTime, druloSerialNumber);
					}
					// A ZKM entry without a start time never counts as new.
					if (startTime != null && !measPersistent){	
						readNewDataFile = true;
						break menssureLoop;
					}
				}
				else if (measurements.get(nextIdNumber) instanceof DruloMeasuredStoreInfoEKM){
					DruloMeasuredStoreInfoEKM tmpDruloMeasuredStoreInfoEKM = (DruloMeasuredStoreInfoEKM) measurements.get(nextIdNumber);
					DruloMesurement mesurementEkm = new DruloMesurement(tmpDruloMeasuredStoreInfoEKM);
					// EKM entries are judged by their start trigger time, and a null trigger time
					// never counts as new.
					Date startTriggerTime = mesurementEkm.getMeasuredStoreInfoEKM().getStartTriggerTime();
					//	check if the mesurement is already persistent
					if (startTriggerTime != null && !viewErrors.isDruloMesurementPersistent(startTriggerTime, druloSerialNumber)){
						readNewDataFile = true;
						break menssureLoop;
					}
				}
			}
		}
		return readNewDataFile;
	}
	
	/**
	 * Shows a modal yes/no dialog with no parent and returns true only for the first option;
	 * closing the dialog returns -1 and so means no.
	 */
	private boolean shouldReading(){
		String yesText = LocationTransform.getInstance().getLangKey("MainPanelResetDruloYes");
		String noText = LocationTransform.getInstance().getLangKey("MainPanelResetDruloNo");
		String titelText = LocationTransform.getInstance().getLangKey("DruloReaderInfoFrame1");
		String message = LocationTransform.getInstance().getLangKey("DruloReaderInfoMessage1");
		Object[] options = {yesText, noText};
		// The second option, no, is the default button, so confirming without choosing declines
		// the download.
		int n = JOptionPane.showOptionDialog(null,
									message,
									titelText, 
						        	JOptionPane.DEFAULT_OPTION, 
						        	JOptionPane.QUESTION_MESSAGE,
						        	null,     //do not use a custom Icon
						        	options,  //the titles of buttons
						        	options[1]); //default button title  
		if (n == 0){
			return true;
		}
		else {
			return false;
		}
	}
			
	/**
	 * Builds a measurement from ZKM store info, or returns null when the store info has no start
	 * time; the identifier, serial and pressure sensor all come from the drulo's system info.
	 */
	private DruloMesurement getDruloMesurement(
									Drulo generatedDrulo, 
									int index,
									DruloMeasuredStoreInfo measuredInfo 
									){
		DruloMesurement mesurement = null;
		DruloMesurement tmpMesurement = new DruloMesurement(measuredInfo);
		Date startTime = tmpMesurement.getMeasuredStoreInfo().getStartTime();
		if (startTime != null){
			//	set the IdentifyerString 
			mesurement = tmpMesurement;
			mesurement.setIdentifier(generateIdentifyer(generatedDrulo.getDruloInfo().getSerialnumber(), index, startTime));
			//	set the druloSerielnumber to measurement
			mesurement.setDruloSerialNumber(generatedDrulo.getDruloInfo().getSerialnumber());
			//	set the pressure-sensor to measurement
			mesurement.setPressureSensor(generatedDrulo.getDruloInfo().getPressure());
		}
		return mesurement;
	}
	
	/**
	 * EKM counterpart of the method above, keyed on the start trigger time instead of the start
	 * time.
	 */
	private DruloMesurement getDruloMesurement(
			Drulo generatedDrulo, 
			int index,
			DruloMeasuredStoreInfoEKM EKMmesurement){
		
		DruloMesurement mesurement = null;
		DruloMesurement tmpEkmMesurement = new DruloMesurement(EKMmesurement);
		Date ekmStartTriggerTime = tmpEkmMesurement.getMeasuredStoreInfoEKM().getStartTriggerTime();
		if (ekmStartTriggerTime != null){
			//	set the IdentifyerString for the ekm measurement
			mesurement = tmpEkmMesurement;
			mesurement.setIdentifier(generateIdentifyer(generatedDrulo.getDruloInfo().getSerialnumber(), index, ekmStartTriggerTime));
			//	set the druloSerielnumber to measurement
			mesurement.setDruloSerialNumber(generatedDrulo.getDruloInfo().getSerialnumber());
			//	set the pressure-sensor to measurement
			mesurement.setPressureSensor(generatedDrulo.getDruloInfo().getPressure());
		}
		return mesurement;
	}
	

	/**
	 * Builds "serial-index: formatted start time", for example serial 4711, index 2 gives "4711-2:
	 * " followed by the medium date and time in the default locale.
	 */
	private String generateIdentifyer(int druloSerielnumber, int index, Date startTimeDate){
		//	generate the identifier string
		StringBuffer identifierBuffer = new StringBuffer();
		identifierBuffer.append(druloSerielnumber)
						.append("-")
						.append(index);
		if (startTimeDate != null){
			//	get the date Formated
			DateFormat dateFormatMedium = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
			String startTimeFormated = "";
			try{
				startTimeFormated = dateFormatMedium.format(startTimeDate);
				identifierBuffer.append(": ").append(startTimeFormated);
			}
			catch (Exception e){
				// A formatting failure appends a random float, so two failing measurements still
				// get distinct keys in the drulo's measurement map.
				identifierBuffer.append(": Error no start time set - ")
								.append(new Random().nextFloat());
			}
		}
		else {
			// Both callers shown pass a non-null date, so this branch is reached only with a null
			// start time.
			identifierBuffer.append(": Error no start time set - ").append(new Random().nextFloat());
		}
		return identifierBuffer.toString();
	}

	/**
	 * Reads the stored values of one measurement over its pointer range; unlike
	 * process_GetMeasurementValues it returns null when neither store info is set instead of
	 * requesting 0 to 0.
	 */
	private float[] processNewLoggerItems(DruloMesurement findedMeasurement) throws DruloCheckSumException, SerialConnectionException, DruloException{
		if (gsmConnection != null){
			// The connection timeout is set to 100 before the read and is not restored afterwards.
			gsmConnection.setTimeout(100);
			if (findedMeasurement.getMeasuredStoreInfo() != null){
				return gsmConnection.getMeasurement(findedMeasurement.getMeasuredStoreInfo().getStartPointerAddress(), findedMeasurement.getMeasuredStoreInfo().getEndPointerAddress(), findedMeasurement.getPressureSensor());
			}
			else if (findedMeasurement.getMeasuredStoreInfoEKM() != null){
				return gsmConnection.getMeasurement(findedMeasurement.getMeasuredStoreInfoEKM().getStartPointerAddress(), findedMeasurement.getMeasuredStoreInfoEKM().getEndPointerAddress(), findedMeasurement.getPressureSensor());
			}
			return null;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void readMeasurementValues(HashMap<Integer, Object> measurements, Drulo generatedDrulo) throws SerialConnectionException{
			if (measurements != null && generatedDrulo != null){
				// Measurements are processed in ascending id order, and the id is passed as the
				// index used in the identifier.
				ArrayList<Integer> keys = new ArrayList<Integer>(measurements.keySet());
				Collections.sort(keys);
				Iterator<Integer> mMiter = keys.iterator();
				int index = 1;
				while (mMiter.hasNext()){
					Integer nextIdNumber = (Integer) mMiter.next();
					DruloMesurement mesurement = null;
					
					// Values of other types leave the measurement null and are skipped.
					if (measurements.get(nextIdNumber) instanceof DruloMeasuredStoreInfo){
						mesurement = getDruloMesurement(generatedDrulo, nextIdNumber.intValue(),
														(DruloMeasuredStoreInfo)measurements.get(nextIdNumber)
														);
					}
					else if (measurements.get(nextIdNumber) instanceof DruloMeasuredStoreInfoEKM){
						mesurement = getDruloMesurement(generatedDrulo, nextIdNumber.intValue(),
													(DruloMeasuredStoreInfoEKM)measurements.get(nextIdNumber)
													);
					}
					
					// Defaults to stored, so without a GUI callback no measurement is downloaded.
					boolean measPersistent = true;
					if (mesurement != null){
						//	get the start time of the measurement
						Date startTime = null;
						// The start time is picked by the value's type again; the else covers EKM,
						// since a non-null measurement came from one of the two types.
						if (measurements.get(nextIdNumber) instanceof DruloMeasuredStoreInfo){
							startTime = mesurement.getMeasuredStoreInfo().getStartTime();
						}
						else {
							startTime = mesurement.getMeasuredStoreInfoEKM().getStartTriggerTime();
						}
						if (viewErrors != null){
							//	check if the mesurement is already persistent
							measPersistent = viewErrors.isDruloMesurementPersistent(startTime, mesurement.getDruloSerialNumber());
						}
						
						//	read for new Mesurements
						if (startTime != null){
							//	read the new mesurements
							if (!measPersistent){
								// The drulo's map, its value count and its measurement count are
								// updated before the values are read, so a measurement whose read
								// fails stays counted without values.
								generatedDrulo.getMeasurements().put(mesurement.getIdentifier(), mesurement);
								
								//	count the measurement values
								if (mesurement.getMeasuredStoreInfo() != null){
									// The value count comes from the store info, not from the
									// length of the values read later.
									generatedDrulo.addNumberOfMeasurementValues(mesurement.getMeasuredStoreInfo().getMeasuredValueCount());
								}
								else if (mesurement.getMeasuredStoreInfoEKM() != null){
									generatedDrulo.addNumberOfMeasurementValues(mesurement.getMeasuredStoreInfoEKM().getMeasuredValueCount());
								}
								generatedDrulo.incrementNumberOfMeasurements();
								
								if (viewErrors != null){
									//	set the process bar and the description text
									String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarReadMeaValues", "read the values for the measurement: ");
									viewErrors.actionPreformedSetSatusText(statusText + mesurement.getIdentifier());
								}
								
								// read the mesurement values
								float[] measuredValues = null;
								try{
									// A SerialConnectionException here is not caught and ends the
									// loop, leaving the remaining measurements unread.
									measuredValues = processNewLoggerItems(mesurement);
								} catch (DruloException e) {
									if (viewErrors != null){
										viewErrors.fireDruloException(e);
									}
									// After a logger or checksum error the measurement is neither
									// given values nor passed to the GUI, and the loop continues.
									continue;
								} catch (DruloCheckSumException e) {
									if (viewErrors != null){
										viewErrors.fireDruloCheckSumException(e);
									}
									continue;
								}
								// A null result, when the measurement has no store info or there
								// is no connection, still lets the measurement reach the GUI
								// without values.
								if (measuredValues != null){
									//	set the process bar and the description text
									if (viewErrors != null){
										String statusText = LocationTransform.getInstance().getLangValue("DruloGsmReaderProcessBarAddMeaValues", "add values to the measurement: ");
										viewErrors.actionPreformedSetSatusText(statusText + mesurement.getIdentifier());
									}
									
									mesurement.setMeasuredValues(measuredValues);
								}
								
								//	fire the measurement to viewer
								if (viewErrors != null){
									// Each new measurement is handed to the GUI as soon as its
									// values are attached, not after the whole loop.
									viewErrors.actionPreformedSetSatusText("added " + mesurement.getIdentifier() + " to GUI");
									viewErrors.actionPreformedAddMeasurement(mesurement);
								}
							}
						}
					}
				}
			}
	}

	/**
	 * Notifies every registered listener with its own event carrying this reader and the line
	 * state; null entries are skipped and nothing happens before the first listener is added.
	 */
	private void fireGsmLineStateChange(boolean lineState) {
		if (gsmLineListener != null && !gsmLineListener.isEmpty()){
			Enumeration<GsmLineListener> gsmInterfaceElements = this.gsmLineListener.elements();
			while(gsmInterfaceElements.hasMoreElements()){
				GsmLineListener nextListener = (GsmLineListener) gsmInterfaceElements.nextElement();
				if (nextListener != null){
					nextListener.gsmLineEvent(new GsmLineEvent(this, lineState));
				}
			}
		}
	}
}
