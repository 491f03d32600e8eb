/*
 * Runs one requested operation against pressure loggers on a background thread and reports the
 * outcome through an end event. A caller sets an action code and a transfer array before starting
 * the thread. run() then fetches port information from the shared connection and dispatches on the
 * code to one process_ method. It packs that method's result into the event, and its finally block
 * ends communication, stops the progress bar and notifies the listener. Most process_ methods
 * follow one pattern: switch the connection to the requested port if it is not already the target,
 * read device info, issue the command, and on an exception end communication and pass the
 * exception to the view. Status texts come from LocationTransform, with built-in fallbacks.
 */
package Model.com.Drulo;

import Model.Language.LocationTransform;
import Model.Utilitie.AlertParameter;
import Model.Utilitie.FloatTransferArray;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloPortInfo;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.DruloReaderEvent;
import Model.com.DruloReaderEventInterface;
import Model.com.DruloReaderInterface;
import Model.com.NewCon.DruloConnectionSecond;
import Model.com.SerialConnectionException;

import View.GuiDruloControl.FireDruloEventsInterface;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import javax.swing.JOptionPane;

/**
 * A Thread that carries out the single action selected by setActionCommand each time it runs. A
 * Thread can be started only once, so each operation needs a new, fully configured instance.
 */
public class DruloReader extends Thread implements DruloReaderInterface{
	

	/**
	 * Connection shared by every step of a run. Its target port is switched with setPort as
	 * needed, and communicationEnd is called on it after every action.
	 */
	private DruloConnectionSecond con = null;
	/**
	 * Receives status texts, progress bar start and stop, new loggers and measurements, and
	 * exceptions. Most calls check it for null, but the read path for action 5000 and
	 * processNewLoggerItems call it without a check. It must therefore be set whenever loggers are
	 * read.
	 */
	private FireDruloEventsInterface viewErrors = null;
	/**
	 * Action code read by run(). A value that matches none of the branches runs no device
	 * operation, but the finally block still ends communication and fires the end event.
	 */
	private int rm;
	/**
	 * Listener told when run() finishes. When it is null, no end event is delivered.
	 */
	private DruloReaderEventInterface eI = null;
	/**
	 * Input and output array whose layout depends on the action code. Actions 5200, 5300, 5400,
	 * 5500 and 5900 read tO.length before any null check, so tO must be non-null for them. Action
	 * 5200 replaces this array with its result.
	 */
	private Object[] tO = null;
	
	
	
	/**
	 * Stores only the view and the connection. Set the action code and the transfer array before
	 * start(), or run() has nothing to dispatch.
	 */
	public DruloReader(FireDruloEventsInterface view, DruloConnectionSecond c){
		this.con = c; 
		this.viewErrors = view;
	}
	
	
	public void run() {
		// Created before the try block so that the finally block can hand it to the listener even
		// if the selected action throws.
		DruloReaderEvent fire = new DruloReaderEvent(this);
		try{
						
			// Initialises the connection and returns null if no reader board answers. Each
			// process_ method checks pI and returns its empty result in that case, so the action
			// still completes with a null or false outcome.
			DruloPortInfo pI = this.getDruloPortInfo();
			
			// Scans every available port and adds the loggers and measurements it finds straight
			// to the view. The event itself carries no result objects.
			if (rm == 5000){
				this.process_ReadDrulo(pI);
				fire.setResultObjects(null);
			}
			
			// Expects tO[0] to be a Drulo. On success tO becomes [previous tO[0], Date], for
			// example [drulo, logger time]. If the time cannot be read, tO is left as it was and
			// is fired unchanged.
			if (rm == 5200){
				
				Date dr = this.process_GetTimeFromDrulo(pI);

				
				
				if (dr != null){
					Object[] erg = new Object[2];

					// Keeps the caller's Drulo in slot 0 so the listener knows which logger the
					// time belongs to. With an empty or null input, slot 0 is null.
					if (tO != null && tO.length > 0 ) {
						erg[0] = (Object)tO[0];
						erg[1] = (Object)dr;
						tO = erg;
					}
					else{
						erg[0]=null;
						erg[1]= (Object)dr;
						tO = erg;
					}
					
				}
				fire.setResultObjects(tO);
			}
			
			// Expects [Date, Integer port]. The result is [TRUE] whenever the inputs pass the type
			// check, because process_SetTimeToDrulo reports device errors only through the view.
			if (rm == 5210){
				if (tO != null && tO.length>1 && (tO[0] instanceof Date && tO[1] instanceof Integer)) {
				
					process_SetTimeToDrulo((Date)tO[0],(Integer)tO[1],pI);
					Object[] erg = {new Boolean(true)};
					fire.setResultObjects(erg);
				}else{
					fire.setResultObjects(null);
				}
			}
			
			
			// The result always has four slots: [Drulo or null, logger time, parameter list, EKM
			// parameter list]. When the calendar read returns null, slots 1 to 3 stay null.
			if (rm == 5300){
				Object[] erg = new Object[4];
				Object[] obj =  this.process_GetCalendarInfoFromDrulo(pI);
				
				if (tO != null && tO.length > 0 && (tO[0] instanceof Drulo)){
					erg[0]=tO[0];
				}
				// process_GetCalendarInfoFromDrulo returns either null or an array of three, so
				// once the length is above 1 all three slots exist.
				if (obj != null && obj.length>1){
					erg[1]=obj[0];
					erg[2]=obj[1];
					erg[3]=obj[2];
				}
				fire.setResultObjects(erg);
			}
			
			// Expects [DruloMeasuredParameterList, Integer port]. The result is a single Boolean
			// that is true only if every write step succeeded.
			if (rm == 5310){
				if (tO != null && tO.length>1 && (tO[0] instanceof DruloMeasuredParameterList && tO[1] instanceof Integer)){
					DruloMeasuredParameterList dmpl = (DruloMeasuredParameterList)tO[0];
					int port = (Integer)tO[1];
					
					Object[] obj = {this.process_SetCalendarInfoZkmToDrulo(pI,dmpl,port)};
					fire.setResultObjects(obj);
				}
				else{
					fire.setResultObjects(null);
				}
			}
			// The target Drulo is taken from tO[0] inside process_ResetDrulo. The result is a
			// single Boolean.
			if (rm == 5400){
				Object[] obj = {this.process_ResetDrulo(pI)};
				fire.setResultObjects(obj);
			}
			
			// The language is read before the input is checked, so a device read happens even when
			// tO[0] is not a Drulo. A value of -1 in the result means the read failed.
			if (rm == 5500){						
				Integer i = this.process_GetDisplayLang(pI);
				
				if (tO != null && tO.length>0 && tO[0] instanceof Drulo){
					Drulo drulo = (Drulo)tO[0];
					Object[] obj = {drulo,i};
					fire.setResultObjects(obj);
				}
				else{
					fire.setResultObjects(null);
				}
				
			}
			
			// Expects [Integer language, Integer port]. The Boolean is true only if the language
			// read back after writing equals the requested one.
			if (rm == 5600){
				if (tO != null && tO.length>1 && (tO[0] instanceof Integer && tO[1] instanceof Integer)){
					int lang = ((Integer)tO[0]).intValue();
					int port = ((Integer)tO[1]).intValue();
					Object[] obj = {this.process_SetDisplayLang(pI,lang,port)};
					fire.setResultObjects(obj);
				}
				else{
					fire.setResultObjects(null);
				}
			}
			
			// Expects [DruloMeasuredParameterListEKM, Integer port]. The result is [TRUE] once the
			// inputs type-check, because write failures surface only through the view.
			if (rm == 5320){
				if (tO != null && tO.length>1 && (tO[0] instanceof  DruloMeasuredParameterListEKM && tO[1] instanceof Integer)){
					DruloMeasuredParameterListEKM dmpl = (DruloMeasuredParameterListEKM)tO[0];
					int port = (Integer)tO[1];
					
					this.process_SetCalendarInfoEkmToDrulo(pI,dmpl,port);
					Object[] obj = {new Boolean(true)};
					fire.setResultObjects(obj);
				}
				else{
					fire.setResultObjects(null);
				}
			}
						
			// Expects [DruloMesurement, Integer port]. The result is [measurement,
			// FloatTransferArray of its values]. The wrapped array may be null when the store
			// range is empty or the read failed.
			if (rm == 5700){
				if (tO != null && tO.length>1 && (tO[0] instanceof  DruloMesurement && tO[1] instanceof Integer)){
					DruloMesurement dmpl = (DruloMesurement)tO[0];
					int port = (Integer)tO[1];
					
					float[] i = this.process_GetMeasurementValues(pI,dmpl,port);
					Object[] obj = {dmpl,new FloatTransferArray(i)};
					fire.setResultObjects(obj);
				}
				else{
					fire.setResultObjects(null);
				}
			}
			
			
			
			// Expects [AlertParameter, Integer port]. The result is [TRUE] on a valid input shape,
			// because process_SetAlertParameter returns nothing.
			if (rm == 5800){
				if (tO != null && tO.length>1 && (tO[0] instanceof  AlertParameter && tO[1] instanceof Integer)){
					AlertParameter dmpl = (AlertParameter)tO[0];
					int port = (Integer)tO[1];
					
					this.process_SetAlertParameter(pI,dmpl,port);
					Object[] obj = {new Boolean(true)};
					fire.setResultObjects(obj);
				}
				else{
					fire.setResultObjects(null);
				}				
			}
			
			// The alert parameters are read first, then paired with the Drulo from tO[0]. The
			// second slot is null if the read failed.
			if (rm == 5900){
				AlertParameter al = this.process_GetAlertParameter(pI);
								
				if (tO != null && tO.length>0 && tO[0] instanceof Drulo){
					Drulo drulo = (Drulo)tO[0];
					Object[] obj = {drulo,al};
					fire.setResultObjects(obj);
				}
				else{
					fire.setResultObjects(null);
				}
			}
			
			if (rm == 6100){ // Stop And Delete Measured Paramter
				// Expects [Integer port]. The Boolean is the connection's own answer to
				// stopAndDeleteMeasurement, or false after an exception.
				if (tO != null && tO.length>0 && tO[0] instanceof Integer){
					int port = (Integer)tO[0];
					
					boolean t = this.process_DeleteAllMeasurements(pI,port);
					
					Object[] obj = {new Boolean(t)};
					fire.setResultObjects(obj);
				}
				else{
					fire.setResultObjects(null);
				}
			}
			
			if (rm == 6000){
				// Expects [Integer port]. The Boolean comes from resetAlertCounter, or is false on
				// invalid input or an exception.
				if (tO != null && tO.length>0 && tO[0] instanceof Integer){
					int port = (Integer)tO[0];
					
					boolean t = this.process_ResetAlertCounter(pI,port);
					
					Object[] obj = {new Boolean(t)};
					fire.setResultObjects(obj);
				}
				else{
					fire.setResultObjects(null);
				}
			}
			
			if (rm == 6200){
				// Expects [DruloSystemParameter, Integer port]. The Boolean is true only if device
				// info was read and the parameter was written without an exception.
				if (tO != null && tO.length>1 && (tO[0] instanceof DruloSystemParameter && tO[1] instanceof Integer)) {
					int port = (Integer)tO[1];
				
					boolean t = this.process_SetDruloSystemParameter(pI,(DruloSystemParameter)tO[0],port);
					Object[] obj = {new Boolean(t)};
					fire.setResultObjects(obj);
				}else{
					fire.setResultObjects(null);
				}
			}
										 
			
		}
		finally{
			// Runs after every action, including paths where a process_ method already ended
			// communication after an error. This leaves the connection released before the
			// listener hears about the outcome.
			con.communicationEnd();
			if(this.viewErrors != null){
				this.viewErrors.actionPreformedStopProcessBar();
			}
			// Fired last, so the listener sees the progress bar already stopped and the connection
			// already ended.
			this.callThreadEndEvent(fire);
		}

	}


	public void setViewErrors(FireDruloEventsInterface viewErrors){
		this.viewErrors = viewErrors;
	}
	
	
	/**
	 * Read by run() when the thread starts. Set it before start().
	 */
	public void setActionCommand(int rm){
		this.rm = rm;
	}
	
	public int getActionCommand(){
		return this.rm;
	}
	
	/**
	 * The array is stored by reference. Action 5200 replaces it, so getTransferObject returns the
	 * result after that action.
	 */
	public void setTransferObject(Object[] o){
		tO = o;
	}
	
	public Object[] getTransferObject(){
		return tO;
	}

	public void setEventInterface(DruloReaderEventInterface eI){
		this.eI = eI;
	}
	public DruloReaderEventInterface getEventInterface(){
		return this.eI;
	}
	
	/**
	 * Stamps the action code into the event so a single listener can tell which operation has
	 * finished.
	 */
	private void callThreadEndEvent(DruloReaderEvent fire){
		if (this.eI != null && fire != null){
			fire.setActionCommand(this.rm);
			this.eI.druloReaderEndsEvent(fire);
		}
	}
	

	/**
	 * Writes system parameters to the logger on the given port. A negative port, null pI or null
	 * parameter returns false without any I/O. True means getDruloInfo and setDruloParameter both
	 * completed.
	 */
	private boolean process_SetDruloSystemParameter(DruloPortInfo pI,DruloSystemParameter sP, int port){
		if (pI !=null && sP != null && port > -1){
			// The connection already points at the requested port, so no port switch is needed and
			// only the data status text is shown.
			if (pI.getTargetPort() == port) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					// Device info is read before every command in this class. Its return value is
					// discarded here.
					con.getDruloInfo();
								
					con.setDruloParameter(sP);
									
					return true;
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
					return false;
			} 
			else {
				// The requested port differs from the current target. Switch first, then show the
				// data status text once the switch has succeeded.
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					this.con.setPort(port);
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					con.getDruloInfo();
								
					con.setDruloParameter(sP);
									
					return true;
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Resets the alert counter on the logger at the given port. Returns the connection's answer,
	 * or false for a negative port, a null pI or any caught exception.
	 */
	private boolean process_ResetAlertCounter(DruloPortInfo pI, int port){
		if (pI !=null && port > -1){
			if (pI.getTargetPort() == port) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					con.getDruloInfo();
								
					return con.resetAlertCounter();	
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
					return false;
			} 
			else {
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					this.con.setPort(port);
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					con.getDruloInfo();
								
					return con.resetAlertCounter();	
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Stops and deletes stored measurements on the logger at the given port. Returns the
	 * connection's Boolean, or false on invalid input or after an exception has been routed to the
	 * view.
	 */
	private boolean process_DeleteAllMeasurements(DruloPortInfo pI, int port){
		if (pI !=null && port > -1){
			if (pI.getTargetPort() == port) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					con.getDruloInfo();
								
					return con.stopAndDeleteMeasurement();	
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
					return false;
			} 
			else {
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					this.con.setPort(port);
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					con.getDruloInfo();
								
					return con.stopAndDeleteMeasurement();	
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				}
				return false;
			}
		}
		return false;
	    
	}
	
	/**
	 * Reads alert parameters for the Drulo in tO[0], using that Drulo's port rather than a port
	 * argument. Returns null when the input is missing, when pI is null, or after an exception.
	 */
	private AlertParameter process_GetAlertParameter(DruloPortInfo pI){

		Drulo drulo = null;
		if(tO.length > 0 && tO[0] instanceof Drulo){
			drulo = (Drulo)tO[0];
		}
		if (pI !=null && drulo != null){
			if (drulo.getPort() == pI.getTargetPort()) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					con.getDruloInfo();
									
					// The pressure value comes from the Drulo's stored system info, not from the
					// getDruloInfo call just made.
					return con.getAlertParameter(drulo.getDruloInfo().getPressure());
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
					return null;
			} 
			else {
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					// Switches to the port stored in the Drulo, so the target always matches the
					// logger chosen in the view.
					this.con.setPort(drulo.getPort());
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					con.getDruloInfo();
									
					return con.getAlertParameter(drulo.getDruloInfo().getPressure());
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				}
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Writes alert parameters to the logger on the given port. It returns nothing, so a failure is
	 * visible only through the view's exception callbacks.
	 */
	private void process_SetAlertParameter(DruloPortInfo pI, AlertParameter aP, int port){
		if (pI !=null && aP != null && port > -1){
			if (pI.getTargetPort() == port) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					con.getDruloInfo();
								
					con.setAlertParameter(aP);
									
					
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
					
			} 
			else {
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					this.con.setPort(port);
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					con.getDruloInfo();
								
					con.setAlertParameter(aP);
									
										
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				}
				
			}
		}
		
	}
	
	/**
	 * Reads the raw values of one stored measurement. The address range is taken from the classic
	 * store info if present, otherwise from the EKM store info. If neither is present, both
	 * addresses stay 0 and the method returns null as an empty range.
	 */
	private float[] process_GetMeasurementValues(DruloPortInfo pI, DruloMesurement dm, int port){
		if (pI !=null && dm != null && port > -1){
			int startPointerAdress=0;
			int endPointerAdress=0;
			if (dm.getMeasuredStoreInfo() != null){
				startPointerAdress = dm.getMeasuredStoreInfo().getStartPointerAddress();
				endPointerAdress = dm.getMeasuredStoreInfo().getEndPointerAddress();
			}else if(dm.getMeasuredStoreInfoEKM() != null){
				startPointerAdress = dm.getMeasuredStoreInfoEKM().getStartPointerAddress();
				endPointerAdress = dm.getMeasuredStoreInfoEKM().getEndPointerAddress();
			}
			
			
			if (pI.getTargetPort() == port) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					// An empty range, for example start 512 and end 512, returns null before any
					// device traffic on this branch.
					if (startPointerAdress == endPointerAdress){
						return null;
					}
					
					con.getDruloInfo();
								
					// getMeasurement can also throw DruloCheckSumException. It is handled like the
					// other errors but reported through its own view callback.
					return con.getMeasurement(startPointerAdress,endPointerAdress,dm.getPressureSensor());
					
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (DruloCheckSumException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloCheckSumException(e);
					}
				}
					return null;
			} 
			else {
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					this.con.setPort(port);
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					
					// On this branch the port has already been switched before the empty-range
					// check, so an empty measurement still changes the connection's target.
					if (startPointerAdress == endPointerAdress){
						return null;
					}
					
					con.getDruloInfo();
								
					return con.getMeasurement(startPointerAdress,endPointerAdress,dm.getPressureSensor());
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloCheckSumException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloCheckSumException(e);
					}
				}
				return null;
			}
		}
		return null;
	}
	
	
	/**
	 * Sets the display language. Only -1 is rejected as a language, and the port is not
	 * range-checked here. Example: request 2 and read back 2 gives TRUE; if the read-back is 0,
	 * the result is FALSE.
	 */
	private Boolean process_SetDisplayLang(DruloPortInfo pI, int lang, int port){
		if (pI !=null && lang != -1){
			if (pI.getTargetPort() == port) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					con.getDruloInfo();
								
					con.setLanguage(lang);
					
					// The language is read back after writing, so the result reflects what the
					// device actually holds, not just that the write raised no exception.
					int res_lang = con.getLanguage();
									
					if (lang == res_lang){
						return new Boolean(true);
					}
					return new Boolean(false);
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
					return new Boolean(false);
			} 
			else {
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					this.con.setPort(port);
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					con.getDruloInfo();
								
					con.setLanguage(lang);
					
					int res_lang = con.getLanguage();
									
					if (lang == res_lang){
						return new Boolean(true);
					}
					return new Boolean(false);
									
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
				return new Boolean(false);
			}
		}
		return new Boolean(false);
	}
	
	
	/**
	 * Reads the display language of the Drulo in tO[0]. Returns -1 when the input or pI is missing
	 * or any exception occurred, so callers must treat -1 as "unknown".
	 */
	private Integer process_GetDisplayLang(DruloPortInfo pI){
		
		Drulo drulo = null;
		if(tO.length > 0 && tO[0] instanceof Drulo){
			drulo = (Drulo)tO[0];
		}

		if (pI !=null && drulo != null){
			if (drulo.getPort() == pI.getTargetPort()) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					con.getDruloInfo();
								
					int lang = con.getLanguage();
					
					return new Integer(lang);
					
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
					return new Integer(-1);
			} 
			else {
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					this.con.setPort(drulo.getPort());
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					con.getDruloInfo();
								
					int lang = con.getLanguage();
					
					return new Integer(lang);
						
										
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				}
				return new Integer(-1);
			}
		}
		return new Integer(-1);
		
		
	}
	
	/**
	 * Sends a reset to the Drulo in tO[0] on its stored port. Returns the connection's answer, or
	 * FALSE on invalid input or an exception.
	 */
	private Boolean process_ResetDrulo(DruloPortInfo pI){
		
		Drulo drulo = null;
		if(tO.length > 0 && tO[0] instanceof Drulo){
			drulo = (Drulo)tO[0];
		}

		if (pI !=null && drulo != null){
			if (drulo.getPort() == pI.getTargetPort()) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					con.getDruloInfo();
								
					boolean akt = con.resetDrulo();
					return new Boolean(akt);
					
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
					return new Boolean(false);
			} 
			else {
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					this.con.setPort(drulo.getPort());
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					con.getDruloInfo();
								
					boolean akt = con.resetDrulo();
					return new Boolean(akt);
										
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				}
				return new Boolean(false);
			}
		}
		return new Boolean(false);
		
		
	}
	

	
	/**
	 * Replaces the EKM measurement parameters on the logger at the given port. The order is fixed:
	 * delete the stored parameter list, stop and delete a measurement if its measured info is 1,
	 * then write the new EKM list.
	 */
	private void process_SetCalendarInfoEkmToDrulo(DruloPortInfo pI, DruloMeasuredParameterListEKM dm, int port){
		if (pI !=null && dm != null){
			if (pI.getTargetPort() == port) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					con.getDruloInfo();
								
					// The old list is removed before the new one is written. If a later step
					// throws, the logger may be left with no list.
					con.deleteMeasuredParameterList();
					
					DruloMeasuredParameter dmp = con.getMeasuredParameter();
					// A measured info of 1 is the only case that triggers stopping and deleting
					// the current measurement before the new list is written.
					if (dmp != null && dmp.getMeasuredInfo() == 1){
						this.con.stopAndDeleteMeasurement();
					}
					
					con.setEkmMeasuredParameterList(dm);
									
					
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
					
			} 
			else {
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					this.con.setPort(port);
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					con.getDruloInfo();
					
					con.deleteMeasuredParameterList();
					
					DruloMeasuredParameter dmp = con.getMeasuredParameter();
					if (dmp != null && dmp.getMeasuredInfo() == 1){
						this.con.stopAndDeleteMeasurement();
					}
					
					
					con.setEkmMeasuredParameterList(dm);
									
										
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				}
				
			}
		}
		
		
	}
	
	
	
	/**
	 * Same sequence as the EKM variant but writes a DruloMeasuredParameterList. akt becomes true
	 * only after setMeasuredParameterList returns, so any exception in the chain yields false.
	 */
	private boolean process_SetCalendarInfoZkmToDrulo(DruloPortInfo pI, DruloMeasuredParameterList dm, int port){
		boolean akt = false;
		if (pI !=null && dm != null){
			if (pI.getTargetPort() == port) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					con.getDruloInfo();
					
					
					con.deleteMeasuredParameterList();
										
										
					DruloMeasuredParameter dmp = con.getMeasuredParameter();
					if (dmp != null && dmp.getMeasuredInfo() == 1){
						this.con.stopAndDeleteMeasurement();
					}
					
					
					con.setMeasuredParameterList(dm);
					
					akt=true;
									
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
					
			} 
			else {
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					this.con.setPort(port);
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					con.getDruloInfo();
								
					con.deleteMeasuredParameterList();
					
					
					DruloMeasuredParameter dmp = con.getMeasuredParameter();
					if (dmp != null && dmp.getMeasuredInfo() == 1){
						this.con.stopAndDeleteMeasurement();
					}
					
					con.setMeasuredParameterList(dm);
					
					akt=true;					
										
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				}
				
			}
		}
		return akt;
	}
	
	/**
	 * Reads calendar data for the Drulo in tO[0] and returns [time, parameter list, EKM parameter
	 * list]. Returns null only when the input or pI is missing.
	 */
	private Object[] process_GetCalendarInfoFromDrulo(DruloPortInfo pI){
		
		Drulo drulo = null;
		if(tO.length > 0 && tO[0] instanceof Drulo){
			drulo = (Drulo)tO[0];
		}

		if (pI !=null && drulo != null){
			DruloMeasuredParameterList erg = null;
			DruloMeasuredParameterListEKM ergEKM = null;
			Date date = null;
			if (drulo.getPort() == pI.getTargetPort()) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					con.getDruloInfo();
					
					// A DruloMeasuredParameterList is requested first, before the code decides
					// whether an EKM list also exists.
					erg = con.getMeasuredParameterList();
					
					DruloMeasuredParameter dmp = con.getMeasuredParameter();
					// The EKM list is fetched only when both the type of measurement and the
					// measured info equal 1. Otherwise that slot stays null.
					if (dmp != null && dmp.getTypeOfMeasurement() == 1 && dmp.getMeasuredInfo() == 1){
						ergEKM = con.getEkmMeasuredParameterList();
					}
					
					date = con.getDruloTime();
					
									
					
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
					
				
				
			} 
			else {
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					this.con.setPort(drulo.getPort());
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					con.getDruloInfo();
					
					erg = con.getMeasuredParameterList();
					
					DruloMeasuredParameter dmp = con.getMeasuredParameter();
					if (dmp != null && dmp.getTypeOfMeasurement() == 1 && dmp.getMeasuredInfo() == 1){
						ergEKM = con.getEkmMeasuredParameterList();
					}
										
					date = con.getDruloTime();
					
					
										
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				}
				
			}
			
			// Partial results are still returned after an exception. For example, if getDruloTime
			// throws, the array holds both lists with a null date.
			return new Object[] {date,erg,ergEKM};
		}
		return null;
		
		
	}
	
	/**
	 * Reads the logger clock of the Drulo in tO[0] on its stored port. Returns null on missing
	 * input, a null pI or any caught exception.
	 */
	private Date process_GetTimeFromDrulo(DruloPortInfo pI){

		Drulo drulo = null;
		if(tO.length > 0 && tO[0] instanceof Drulo){
			drulo = (Drulo)tO[0];
		}
		
		if (pI !=null && drulo != null){
			if (drulo.getPort() == pI.getTargetPort()) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					con.getDruloInfo();
									
					return con.getDruloTime();
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
					return null;
			} 
			else {
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					this.con.setPort(drulo.getPort());
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					con.getDruloInfo();
										
					return con.getDruloTime();
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				}
				return null;
			}
		}
		return null;
	}
	
	
	/**
	 * Writes the given date to the logger on the port argument. When pI or the date is null, no
	 * I/O happens and a NullPointerException is handed to the view instead of being thrown.
	 */
	private void process_SetTimeToDrulo(Date d, int port, DruloPortInfo pI){
		
		if (pI!=null && d != null){
			
			if (pI.getTargetPort() == port) {

				if (this.viewErrors != null) {
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBargetData",
							"Schnittstelle gesetzt hole Daten");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					con.getDruloInfo();
									
					con.setDruloTime(d);
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				}
			} 
			else {
				if (this.viewErrors != null)
				{
					String res = LocationTransform.getInstance().getLangValue(
							"GuiDruloReaderProcessBarSetPort",
							"setze richtige Schnittstelle");
					this.viewErrors.actionPreformedSetSatusText(res);
				}
				try {
					this.con.setPort(port);
					if (this.viewErrors != null) {
						String res = LocationTransform.getInstance()
								.getLangValue("GuiDruloReaderProcessBargetData",
										"Schnittstelle gesetzt hole Daten");
						this.viewErrors.actionPreformedSetSatusText(res);
					}
					con.getDruloInfo();
										
					con.setDruloTime(d);
				} catch (DruloException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
					}
				} catch (SerialConnectionException e) {
					con.communicationEnd();
					if (this.viewErrors != null) {
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireSerialConnectionException(e);
					}
				}
			}
		}
		else{
			if (this.viewErrors != null) {
				this.viewErrors.fireNullPointerException(new NullPointerException("Parameter are empty or wrong!"));
			}
		}
		
		
	}
	
	
		
	/**
	 * Walks through every available port, connects, and registers the logger found there with the
	 * view. After user confirmation, it reads each measurement not yet persisted. Errors stop the
	 * whole scan rather than skipping to the next port.
	 */
	private void process_ReadDrulo(DruloPortInfo pI){
		if (pI!= null){    	
    		
    		// HashMap bekommen mit den abgespeicherten Messungen auf dem Drulo Logger
    		
    		int[] ports = pI.getAvailablePorts();
    		for (int x=0;x<ports.length;x++){
    			boolean res=false;
    			try{
    				
    				if (this.viewErrors != null){    					
    					String m = LocationTransform.getInstance().getLangValue("GuiDruloReaderProcessLookDrulo","looking for pressur logger on Port: ");
    					this.viewErrors.actionPreformedSetSatusText(m+ports[x]);
        			}
    				// A short timeout is set before probing each port. processNewLoggerItems later
    				// changes it to 100 before reading values.
    				this.con.setTimeout(150);

					// If switching to this port throws, the method returns at once, so ports later
					// in the array are never probed in this run.
					this.con.setPort(ports[x]);
					
					res=true;
					
					
				}catch(DruloException e){
					// es wurde kein Drulo LoggerSystem angeschlossen gefunden
					if (this.viewErrors != null){
						String m = LocationTransform.getInstance().getLangValue("GuiDruloReaderProcessNoDruloCon","no pressur logger are connected on Port: ");
						
						this.viewErrors.actionPreformedSetSatusText(m+ports[x]);  
	    			}
					res=false;
					if (this.viewErrors != null){
						this.viewErrors.actionPreformedStopProcessBar();
						this.viewErrors.fireDruloException(e);
	    			}
					return;
				}catch(SerialConnectionException e){
					res=false;
					this.con.communicationEnd();
					if (this.viewErrors != null){
						this.viewErrors.actionPreformedStopProcessBar();
				    	this.viewErrors.fireSerialConnectionException(e);
					}
					return;
				}
				
				if (res){
    				//es wurde ein Drulo LoggerSystem gefunden
    				
					if (this.viewErrors != null){
						String m = LocationTransform.getInstance().getLangValue("GuiDruloReaderProcessReadData","read data of the preasure logger on Port: ");
						this.viewErrors.actionPreformedSetSatusText(m+ports[x]);
	    			}
					
					HashMap messurement=null;
	    			try{

	    				// System info for the logger just selected. A null result skips both the
	    				// measurement map and the GUI registration.
	    				DruloSystemInfo dsI = con.getDruloInfo();	
	    				

						// die Messungen werden gelesen
						// dabei wird überprüft ob es neue Messungen auf dem LoggerSystem gibt

	    				if (dsI != null){
							// Map from Integer storage position to either DruloMeasuredStoreInfo
							// or DruloMeasuredStoreInfoEKM. Both value types are handled below.
							messurement = this.con.getMeasuredInfo();
						}
	    				
	    				
	    				// ======== Drulo zur GuiTabelle hinzufügen mit seinen Informationen
	    				
	    				if (dsI != null){
	
							if (this.viewErrors != null){
								String m = LocationTransform.getInstance().getLangValue("GuiDruloReaderProcessAddToGui","add logger information to the GUI");
								this.viewErrors.actionPreformedSetSatusText(m);
			    			}
							
							// The logger is added to the view whether or not it has new
							// measurements, with the port where it was found.
							Drulo drulo = new Drulo(dsI, ports[x]);
							if (this.viewErrors != null){
								this.viewErrors.actionPreformedAddDruloObject(drulo);
			    			}
							
							
							// für jede Messreihe wird ein MessungsObject bekommen und aberispeichert
							
							if (this.isNewItemOnLogger(messurement,drulo.getDruloInfo().getSerialnumber()) && this.shouldReading()) {
								// Reached only when at least one measurement is not yet persisted
								// and the user confirmed. Because && short-circuits, the dialog is
								// not shown when nothing is new.
								if (messurement != null) {																															
									
									// Keys are sorted so measurements are read in ascending
									// storage position. The raw list requires every key to be an
									// Integer.
									ArrayList messur = new ArrayList(messurement.keySet());
									Collections.sort(messur);
									
									Iterator iter = messur.iterator();
									while (iter.hasNext()) {

										DruloMesurement degb = null;
										Integer ee = (Integer) iter.next();
										Object object = messurement.get(ee);
										
										// The value's type selects the matching overload. Any
										// other type leaves degb null, and that entry is skipped.
										if (object instanceof DruloMeasuredStoreInfo) {
											degb = this.getDruloMesurement(drulo, ee
															.intValue(),
													(DruloMeasuredStoreInfo) object);
										}else if (object instanceof DruloMeasuredStoreInfoEKM){
											degb = this.getDruloMesurement(drulo, ee
													.intValue(),
											(DruloMeasuredStoreInfoEKM) object);
										}

											if (degb != null) {
												Date date = null;
												
												// The same type test picks the date field.
												// getDruloMesurement already returns null when that
												// date is missing.
												if (object instanceof DruloMeasuredStoreInfo){
													date = degb.getMeasuredStoreInfo().getStartTime();	
												}else{
													date = degb.getMeasuredStoreInfoEKM().getStartTriggerTime();
												}		

												if (date != null){
													// Measurements the view already stores, matched by
													// start date and logger serial number, are skipped
													// entirely and not added to the Drulo's map.
													if (!this.viewErrors.isDruloMesurementPersistent(date,degb.getDruloSerialNumber()))
													{
														// Keyed by the generated identifier, so two
														// measurements with the same identifier overwrite
														// each other in the map.
														drulo.getMeasurements().put(degb.getIdentifier(),degb);

														if (degb.getMeasuredStoreInfo() != null){
															// Adds this measurement's value count to the Drulo's
															// running total, using whichever store info is
															// present.
															drulo.addNumberOfMeasurementValues(degb.getMeasuredStoreInfo().getMeasuredValueCount());
														}else if(degb.getMeasuredStoreInfoEKM() != null){
															drulo.addNumberOfMeasurementValues(degb.getMeasuredStoreInfoEKM().getMeasuredValueCount());
														}
														
														drulo.incrementNumberOfMeasurements();


														if (this.viewErrors != null) {
															String m = LocationTransform
																	.getInstance()
																	.getLangValue(
																					"GuiDruloReaderProcessReadMeaValues",
																					"read the values for the measurement: ");
															this.viewErrors.actionPreformedSetSatusText(m
																	+ degb.getIdentifier());
														}

														float[] measuredValues = null;
														// Values are read only for software versions up to
														// 14 or from 20 upward. For versions 15 to 19,
														// measuredValues stays null and the measurement is
														// added without values.
														if (dsI.getSoftwareVersion() <= 14) {
															measuredValues = this.processNewLoggerItems(
																	degb, 14);
														} else if (dsI.getSoftwareVersion() >= 20){
															measuredValues = this.processNewLoggerItems(degb, 20);
														}

														if (measuredValues != null) {
															
													
															if (this.viewErrors != null) {
																String m = LocationTransform
																		.getInstance()
																		.getLangValue(
																						"GuiDruloReaderProcessAddMeaValues",
																						"add values to the measurement: ");
																this.viewErrors.actionPreformedSetSatusText(m
																		+ degb.getIdentifier());

															}
															degb
																	.setMeasuredValues(measuredValues);
														}

														if (this.viewErrors != null) {
															this.viewErrors.actionPreformedSetSatusText("added "
																	+ degb.getIdentifier()
																	+ " to GUI");
															// The measurement is handed to the view even when
															// its values could not be read.
															this.viewErrors.actionPreformedAddMeasurement(degb);
														}
													}
												}			
											}
									}
								}																													
							}
	    				}
					} catch (DruloException e) {
    					// irgendein Fehler dann mit breaK die schleife unterbrecehn
						this.con.communicationEnd();
						if (this.viewErrors != null){
    						String m = LocationTransform.getInstance().getLangValue("GuiDruloReaderProcessGetInfoFail","getting Information, from the logger, is failed!");
    						this.viewErrors.actionPreformedSetSatusText(m);
							this.viewErrors.actionPreformedStopProcessBar();
    						this.viewErrors.fireDruloException(e);
    					}
    					// Any failure while reading info or measurements ends communication and
    					// breaks out of the port loop, so remaining ports are not scanned.
    					break;
					} catch (SerialConnectionException e) {
						
						// irgendein Fehler dann mit breaK die schleife unterbrecehn
						this.con.communicationEnd();
						if (this.viewErrors != null){							
							this.viewErrors.actionPreformedStopProcessBar();
    						this.viewErrors.fireSerialConnectionException(e);
    					}
    					break;
					}
    					    				    				

				}
    		}
    	}
	}
	
	
	/**
	 * Initialises the connection, starts the progress bar and returns the port information. On
	 * either exception it ends communication, stops the progress bar, reports the error and
	 * returns null. A null connection also yields null.
	 */
	private synchronized DruloPortInfo getDruloPortInfo(){
		if (this.con != null){
    		try {
    			this.con.initCommunication();
				if (this.viewErrors != null){
					String m = LocationTransform.getInstance().getLangValue("GuiDruloReaderProcessBarInit","initalisiere Ausleseplatine");
					this.viewErrors.actionPreformedStartProcessBar();
    				this.viewErrors.actionPreformedSetSatusText(m);
    			}
    			return con.getPortInfo();
				
			} catch (DruloException e) {				
				// es konnte keine AuslestationsPlatine OPPerator gefunden werden
				this.con.communicationEnd();
				if (this.viewErrors != null){
					this.viewErrors.actionPreformedStopProcessBar();
					this.viewErrors.fireDruloException(e);
				}
				return null;
			} catch (SerialConnectionException e) {
				this.con.communicationEnd();
				if (this.viewErrors != null){
					this.viewErrors.actionPreformedStopProcessBar();
			    	this.viewErrors.fireSerialConnectionException(e);
				}
				return null;
			}
    	}
    	return null;
	}
	
	
	/**
	 * Wraps a classic store entry as a measurement with identifier, serial number and pressure
	 * sensor taken from the Drulo. Returns null when the entry has no start time, and the caller
	 * then skips it.
	 */
	private DruloMesurement getDruloMesurement(Drulo drulo, int ee, DruloMeasuredStoreInfo messurement){
		DruloMesurement dec = new DruloMesurement(messurement);
		
		Date date = dec.getMeasuredStoreInfo().getStartTime();
		if (date != null){
			dec.setIdentifier(this.generateIdentifyer(drulo.getDruloInfo().getSerialnumber(),ee, date));
			dec.setDruloSerialNumber(drulo.getDruloInfo().getSerialnumber());
			dec.setPressureSensor(drulo.getDruloInfo().getPressure());
		}else{
			dec=null;
		}
		return dec;		
	}
	
	/**
	 * EKM counterpart that uses the start trigger time as the date. It likewise returns null when
	 * that time is missing.
	 */
	private DruloMesurement getDruloMesurement(Drulo drulo, int ee, DruloMeasuredStoreInfoEKM messurement){
		DruloMesurement dec = new DruloMesurement(messurement);
		
		Date date = dec.getMeasuredStoreInfoEKM().getStartTriggerTime();
		if (date != null){
			dec.setIdentifier(this.generateIdentifyer(drulo.getDruloInfo().getSerialnumber(),ee, date));
			dec.setDruloSerialNumber(drulo.getDruloInfo().getSerialnumber());
			dec.setPressureSensor(drulo.getDruloInfo().getPressure());
		}else{
			dec=null;
		}
		return dec;		
	}
	
	/**
	 * Reads the values of one measurement across its stored address range. It does not end
	 * communication on failure, so the caller's loop goes on with the next measurement. Every
	 * outcome other than a successful read returns null.
	 */
	private float[] processNewLoggerItems(DruloMesurement degb, int version){
    	
		float[] measuredValues = null;

    	try {
			this.con.setTimeout(100);
			
			if (degb.getMeasuredStoreInfo() != null){
				measuredValues = this.con.getMeasurement(
						degb.getMeasuredStoreInfo().getStartPointerAddress(),
						degb.getMeasuredStoreInfo().getEndPointerAddress(), degb.getPressureSensor());
			}else if (degb.getMeasuredStoreInfoEKM() != null){
				measuredValues = this.con.getMeasurement(
						degb.getMeasuredStoreInfoEKM().getStartPointerAddress(),
						degb.getMeasuredStoreInfoEKM().getEndPointerAddress(), degb.getPressureSensor());
			}else{
				// A measurement without either store info is turned into a DruloException so it
				// takes the same reporting path as a device error.
				throw new DruloException("No information processible!");
			}
		
    		
      	
		} catch (SerialConnectionException e) {
			String m = LocationTransform.getInstance().getLangValue("GuiDruloReaderProcessGetInfoFail","getting Information, from the logger, is failed!");
			this.viewErrors.actionPreformedSetSatusText(m);
			this.viewErrors.fireSerialConnectionException(e);
			return null;
		} catch (DruloException e) {
			String m = LocationTransform.getInstance().getLangValue("GuiDruloReaderProcessGetInfoFail","getting Information, from the logger, is failed!");
			this.viewErrors.actionPreformedSetSatusText(m);
			this.viewErrors.fireDruloException(e);
			return null;
		} catch (DruloCheckSumException e) {
			String m = LocationTransform.getInstance().getLangValue("GuiDruloReaderProcessGetInfoFail","getting Information, from the logger, is failed!");
			this.viewErrors.actionPreformedSetSatusText(m);
			this.viewErrors.fireDruloCheckSumException(e);
			return null;
		}  
		
		return measuredValues;		
    }
	
	
	/**
	 * Builds "serial-position: date" using the default locale's medium date and time format. For
	 * example, serial 1234 at position 3 gives "1234-3: " followed by the formatted date. A null
	 * date, or a formatting failure, appends an error text with a random float so that such
	 * identifiers still tend to differ.
	 */
	private String generateIdentifyer(int druloSN, int pos, Date d){
    	StringBuffer text = new StringBuffer();    	    	
    	text.append(druloSN);
    	text.append("-");
    	text.append(pos);
    	if (d != null){
    		DateFormat dateformatGB = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
	    	try{
	    		text.append(": "+ dateformatGB.format(d));
	    	}catch(Exception e){
	    		text.append(": Error no start time set - "+ new Random().nextFloat());
	    	}
    	}else{
    		text.append(": Error no start time set - "+ new Random().nextFloat());    		
    	}
    	return text.toString();
    }
	
    
	/**
	 * Returns true as soon as one entry with a known start date is not persisted for this serial
	 * number. A null map, entries without dates, or only persisted entries give false. Sorting
	 * only affects where the loop stops early.
	 */
	private boolean isNewItemOnLogger(HashMap messurement, int serialNumber){
    	boolean hasNewItem = false;
    	if (messurement != null){    		
    		    				
            ArrayList degb = new ArrayList(messurement.keySet());
            Collections.sort(degb);
            Iterator iter = degb.iterator();
            while (iter.hasNext()){
            	
            	Date date = null;
                Integer ee = (Integer)iter.next();
                
                if (messurement.get(ee) instanceof DruloMeasuredStoreInfo){
	            	DruloMeasuredStoreInfo dmsI = (DruloMeasuredStoreInfo)messurement.get(ee);	
	                // A throwaway DruloMesurement is built only to reach the start time through
	                // the same accessor used elsewhere.
	                date = new DruloMesurement(dmsI).getMeasuredStoreInfo().getStartTime();
            	}else if (messurement.get(ee) instanceof DruloMeasuredStoreInfoEKM){
            		DruloMeasuredStoreInfoEKM dmsI = (DruloMeasuredStoreInfoEKM)messurement.get(ee);
            		date = new DruloMesurement(dmsI).getMeasuredStoreInfoEKM().getStartTriggerTime();
            	}
                
                if (date != null){
                	if (!this.viewErrors.isDruloMesurementPersistent(date, serialNumber))
            		{
                		hasNewItem = true;
                		break;
            		} 
                	
                }
            }

    	}
    	return hasNewItem;
    }
	
	/**
	 * Shows a modal Yes/No dialog with localized texts and "no" as the default button. Only the
	 * first option, index 0 (equal to YES_OPTION), returns true. Choosing "no" or closing the
	 * dialog (CLOSED_OPTION) returns false.
	 */
	private boolean shouldReading(){
		String yes = LocationTransform.getInstance().getLangKey("MainPanelResetDruloYes");
		String no = LocationTransform.getInstance().getLangKey("MainPanelResetDruloNo");
		String text = LocationTransform.getInstance().getLangKey("DruloReaderInfoFrame1");
		String matter = LocationTransform.getInstance().getLangKey("DruloReaderInfoMessage1");
		Object[] options = {yes, no };
		int n = JOptionPane.showOptionDialog(null,
				matter,
				text,
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[1]);
		
		if (n == JOptionPane.YES_OPTION){
			return true;
		}
		else{
			return false;
		}
		
	}
	
}
