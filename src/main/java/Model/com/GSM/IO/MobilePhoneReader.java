/*
 * Runs one request against a connected device on its own thread and reports the outcome as a
 * MobilePhoneEvent. The caller sets the connection, the listener and a command code, then starts
 * the thread. run matches the code, calls one private reader helper and hands its result to the
 * listener on this thread. Each helper opens communication on con, reads, and ends communication
 * on the success path and on every catch path; a caught exception is returned as the helper's
 * value, not thrown. The two createMobilePhoneEventObject overloads then turn an exception, a null
 * or a result into the event's fields.
 */
package Model.com.GSM.IO;

import Model.com.Drulo.Connection.DruloException;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmAlertParameter;
import Model.com.GSM.GsmBatteryStateInfo;
import Model.com.GSM.GsmOnlineTimeParameter;
import Model.com.GSM.GsmSimParameter;
import Model.com.NewCon.DruloConnectionSecondGSM;
import Model.com.SerialConnectionException;
import Model.com.SerialGsmConnectionException;

import java.util.Date;

/**
 * Because this is a Thread, an instance can be started only once, so each command run needs a new
 * reader.
 */
public class MobilePhoneReader extends Thread{

	
	/**
	 * Command codes for setActionCommand. run handles only these; any other code, including the
	 * initial -1, ends run without an event.
	 */
	public final static int MOB_PHON_COMMAND_CHECK_GSM_MODEM_AVALIBAL = 100;

	public final static int MOB_PHON_COMMAND_GET_GSM_CONNECTION_INFO = 101;

	public final static int MOB_PHON_COMMAND_GET_DRULO_GSM_CONNECTION_INFO_OVER_USB = 102;

	public final static int MOB_PHON_COMMAND_GET_GSM_MODEM_TIME = 103;
	
	public final static int MOB_PHON_COMMAND_GET_GSM_MODEM_BAT_STATE = 104;
	
	public final static int MOB_PHON_COMMAND_GET_GSM_MODEM_TRACE_SPEICHER = 105;
	
	public final static int MOB_PHON_COMMAND_GET_TIME_SLOTS_OVER_USB = 106;
	
	public final static int MOB_PHON_COMMAND_GET_INFO_FROM_MODEM = 107;
	
	private MobilePhoneEventsInterface mobilePhoneEventObject;
	
	private DruloConnectionSecondGSM con;
	
	private int processCommand;
		
	public MobilePhoneReader() {
		this.processCommand = -1;
	}
	
	public MobilePhoneReader(MobilePhoneEventsInterface mobilePhoneEventObject) {
		this.mobilePhoneEventObject = mobilePhoneEventObject;
		this.processCommand = -1;
	}

	public MobilePhoneReader(DruloConnectionSecondGSM con) {
		this.con = con;
		this.processCommand = -1;
	}

	public MobilePhoneReader(MobilePhoneEventsInterface mobilePhoneEventObject, DruloConnectionSecondGSM con) {
		this.mobilePhoneEventObject = mobilePhoneEventObject;
		this.con = con;
		this.processCommand = -1;
	}

	/**
	 * Every branch below tests the same field and the codes are distinct, so at most one branch
	 * runs. When no listener was given, the result is discarded.
	 */
	public void run() {
		MobilePhoneEvent event;
		
		if(this.processCommand == MOB_PHON_COMMAND_CHECK_GSM_MODEM_AVALIBAL){
			event = this.createMobilePhoneEventObject(checkUsbDevice());
			if(this.mobilePhoneEventObject != null){
				mobilePhoneEventObject.mobilePhoneAction(event);
			}
		} 
		
		if(this.processCommand == MOB_PHON_COMMAND_GET_GSM_CONNECTION_INFO){
			// + Simkarte
			// + SmsAlert
			// + TIME SLOTS
			event = this.createMobilePhoneEventObject(getDruloGsmConnectionInfo());
			if(this.mobilePhoneEventObject != null){
				mobilePhoneEventObject.mobilePhoneAction(event);
			}
		} 
		
		// Handled exactly like the previous code, through the same helper.
		if(this.processCommand == MOB_PHON_COMMAND_GET_DRULO_GSM_CONNECTION_INFO_OVER_USB){
			// + Simkarte
			// + SmsAlert
			// + TIME SLOTS
			event = this.createMobilePhoneEventObject(getDruloGsmConnectionInfo());
			if(this.mobilePhoneEventObject != null){
				mobilePhoneEventObject.mobilePhoneAction(event);
			}
		} 
		
		if(this.processCommand == MOB_PHON_COMMAND_GET_GSM_MODEM_TIME){
			event = this.createMobilePhoneEventObject(getDruloGsmTime());
			if(this.mobilePhoneEventObject != null){
				mobilePhoneEventObject.mobilePhoneAction(event);
			}
		}
		
		if(this.processCommand == MOB_PHON_COMMAND_GET_GSM_MODEM_BAT_STATE){
			event = this.createMobilePhoneEventObject(getBatteryState());
			if(this.mobilePhoneEventObject != null){
				mobilePhoneEventObject.mobilePhoneAction(event);
			}
		}
		
		if(this.processCommand == MOB_PHON_COMMAND_GET_GSM_MODEM_TRACE_SPEICHER){
			event = this.createMobilePhoneEventObject(getTraceSpeicher());
			if(this.mobilePhoneEventObject != null){
				mobilePhoneEventObject.mobilePhoneAction(event);
			}
		}
		
		if(this.processCommand == MOB_PHON_COMMAND_GET_TIME_SLOTS_OVER_USB){
			event = this.createMobilePhoneEventObject(getTimeSlots());
			if(this.mobilePhoneEventObject != null){
				mobilePhoneEventObject.mobilePhoneAction(event);
			}
		}
		
		// Reads SIM parameters, then the device time, then the battery state, stopping at the
		// first returned exception. If the SIM read returns an exception, the event carries it. If
		// the time read fails, the event carries only the SIM result and the time exception is
		// dropped. If only the battery read fails, the event holds the two-element array with no
		// exception. A null SIM result is not treated as a failure here and is passed on inside
		// the array.
		if(this.processCommand == MOB_PHON_COMMAND_GET_INFO_FROM_MODEM){
			Object simParam = null;
			Object druloTime = null;
			Object battery = null;
			Object[] loadedData;
			
			simParam = this.getModemInfo();
			if(!(simParam instanceof Exception)){
				druloTime = this.getDruloGsmTime();
				if(!(druloTime instanceof Exception)){
					loadedData = new Object[]{simParam,druloTime};
					battery = this.getBatteryState();
					if(!(battery instanceof Exception)){
						loadedData = new Object[]{simParam,druloTime,battery};
						event = this.createMobilePhoneEventObject(loadedData);
					} else {
						event = this.createMobilePhoneEventObject(loadedData);
					}
				} else {
					event = this.createMobilePhoneEventObject(simParam);
				}

			} else {
				event = this.createMobilePhoneEventObject(simParam);
			}
			if(this.mobilePhoneEventObject != null){
				mobilePhoneEventObject.mobilePhoneAction(event);
			}
		}
	}
	
	/**
	 * Must be called before start, since run reads this code and copies it into every event.
	 */
	public void setActionCommand(int processCommand){
		this.processCommand = processCommand;
	}
	
	public void setMobilePhoneEventObject(MobilePhoneEventsInterface mobilePhoneEventObject) {
		this.mobilePhoneEventObject = mobilePhoneEventObject;
	}

	public void setCon(DruloConnectionSecondGSM con) {
		this.con = con;
	}

	/**
	 * Used for single results. An exception becomes the event's exception, and a null becomes a
	 * NullPointerException with a no-communication message. Anything else, including Boolean
	 * false, becomes a one-element result array.
	 */
	private MobilePhoneEvent createMobilePhoneEventObject(Object obj){
		MobilePhoneEvent event = new MobilePhoneEvent(this);
		if(obj instanceof Exception){
			event.setMobilePhoneException((Exception)obj);
			event.setProcessCommand(this.processCommand);
		} else if(obj == null){
			event.setMobilePhoneException(new NullPointerException("No communication between PC and the GSM-Modem posibble!"));
			event.setProcessCommand(this.processCommand);
		} else {
			event.setProcessCommand(this.processCommand);
			event.setResultObjects(new Object[]{obj});
		}
		return event;
	}
	
	/**
	 * Used for array results. Only element 0 is checked for an exception, because getTraceSpeicher
	 * wraps its exceptions there; a non-null array, even an empty one, is passed on whole as the
	 * results.
	 */
	private MobilePhoneEvent createMobilePhoneEventObject(Object[] objs){
		MobilePhoneEvent event = new MobilePhoneEvent(this);
		if(objs != null && objs.length > 0 && objs[0] instanceof Exception){
			event.setMobilePhoneException((Exception)objs[0]);
			event.setProcessCommand(this.processCommand);
			event.setResultObjects(null);
		} else if(objs == null){
			event.setMobilePhoneException(new NullPointerException("No communication between PC and the GSM-Modem posibble!"));
			event.setProcessCommand(this.processCommand);
			event.setResultObjects(null);
		} else {
			event.setMobilePhoneException(null);
			event.setProcessCommand(this.processCommand);
			event.setResultObjects(objs);
		}
		return event;
	}
	
	
	
	/**
	 * Uses a successful read of the time-slot parameters as the availability test. It returns
	 * Boolean true when that read gives non-null, and false when it gives null or no connection is
	 * set. Otherwise it returns the caught exception.
	 */
	private Object checkUsbDevice(){
		if(con != null){
			//parameter lesen
			try {
				this.con.initCommunication();
				
				GsmOnlineTimeParameter gsmOnlineTimeParameter = this.con.getGsmOnlineTimeParameter();

				this.con.endCommunication();
				
				if(gsmOnlineTimeParameter != null){
					return new Boolean(true);
				} else {
					return new Boolean(false);
				}

			} catch (SerialGsmConnectionException e) {
				this.con.endCommunication();
				return e;
			} catch (SerialConnectionException e) {
				this.con.endCommunication();
				return e;
			} catch (DruloException e) {
				this.con.endCommunication();
				return e;
			}
		} else {
			return new Boolean(false);
		}
	}
	
	
	
	/**
	 * Reads the time-slot, SMS alarm and SIM parameters in one session and builds a
	 * DruloGsmConnectionInfo only when all three are non-null. Otherwise, including when con is
	 * null, it returns null, which the event reports as no communication.
	 */
	private Object getDruloGsmConnectionInfo(){
		DruloGsmConnectionInfo druloGsmConnectionInfo = null;
		GsmOnlineTimeParameter gsmOnlineTimeParameter = null;
		GsmAlertParameter smsAlertParameter = null;
		GsmSimParameter simParam = null;
		if(con != null){
			//parameter lesen
			try {
				this.con.initCommunication();
				//Time Slots
				gsmOnlineTimeParameter = this.con.getGsmOnlineTimeParameter();
				//SMS
				smsAlertParameter = this.con.getSmsAlarmParameter();
				//Sim
				simParam = this.con.getSimParameter();
				// If the SIM serial number was not read, checkSimCard is run, and when it returns
				// true the SIM parameters are read once more; a false result keeps the first read.
				if(simParam == null || !simParam.isSimSerialNumberReaded()){
					if(this.con.checkSimCard()){
						simParam = this.con.getSimParameter();
					}
				}
				this.con.endCommunication();

			} catch (SerialGsmConnectionException e) {
				this.con.endCommunication();
				return e;
			} catch (SerialConnectionException e) {
				this.con.endCommunication();
				return e;
			} catch (DruloException e) {
				this.con.endCommunication();
				return e;
			}
		}
		
		if(gsmOnlineTimeParameter != null &&
		   smsAlertParameter != null &&	
		   simParam != null){
			druloGsmConnectionInfo = new DruloGsmConnectionInfo();
			//TIME SLOTS
			druloGsmConnectionInfo.setTimeSlot(gsmOnlineTimeParameter.getTimeSlotOne(),0);
			druloGsmConnectionInfo.setTimeSlot(gsmOnlineTimeParameter.getTimeSlotTwo(),1);
			druloGsmConnectionInfo.setTimeSlot(gsmOnlineTimeParameter.getTimeSlotThree(),2);
			druloGsmConnectionInfo.setTimeSlot(gsmOnlineTimeParameter.getTimeSlotFour(),3);
			druloGsmConnectionInfo.setTimeSlot(gsmOnlineTimeParameter.getTimeSlotFive(),4);
			//perioden
			druloGsmConnectionInfo.setPeriodenAnzahl(gsmOnlineTimeParameter.getWiederhollungen());
			druloGsmConnectionInfo.setPeriodenDauer(gsmOnlineTimeParameter.getPeriode());
			//SIM
			druloGsmConnectionInfo.setGsmSimParameter(simParam);
			//SMS
			druloGsmConnectionInfo.setSmsAlertParameter(smsAlertParameter);
		}
		
		return druloGsmConnectionInfo;
	}
	
	
	/**
	 * Returns the device time, the caught exception, or null when no connection is set.
	 */
	private Object getDruloGsmTime(){
		if(con != null){
			//Zeit
			try {
				this.con.initCommunication();
				
				Date gsmTime = this.con.getGsmTime();
				this.con.endCommunication();
				
				return gsmTime;
			} catch (SerialGsmConnectionException e) {
				this.con.endCommunication();
				return e;
			} catch (SerialConnectionException e) {
				this.con.endCommunication();
				return e;
			} catch (DruloException e) {
				this.con.endCommunication();
				return e;
			}		
		}
		return null;
	}

	private Object getBatteryState(){
		if(con != null){
			try {
				this.con.initCommunication();
				
				GsmBatteryStateInfo gsmBatteryStateInfo = this.con.getGsmBatteryStateInfo();
				this.con.endCommunication();
				
				return gsmBatteryStateInfo;
			} catch (SerialGsmConnectionException e) {
				this.con.endCommunication();
				return e;
			} catch (SerialConnectionException e) {
				this.con.endCommunication();
				return e;
			} catch (DruloException e) {
				this.con.endCommunication();
				return e;
			}		
		}
		return null;
	}


	/**
	 * Returns an Object[] so that the array overload builds the event. On success it holds the
	 * trace store, reset source, online errors and IO error at indices 0 to 3. On failure it holds
	 * the exception alone at index 0, and without a connection it is null.
	 */
	private Object[] getTraceSpeicher(){
		if(con != null){
			try {
				this.con.initCommunication();
				
				Object[] returnObject = new Object[4];
				returnObject[0] = this.con.getGsmTraceSpeicher();
				
				returnObject[1] = this.con.getGsmResetSource();
				
				returnObject[2] = this.con.getGsmOnlineErrors();
				
				returnObject[3] = this.con.getGsmIoError();
				
				this.con.endCommunication();
				
				return returnObject;
			} catch (SerialGsmConnectionException e) {
				this.con.endCommunication();
				return new Object[]{e};
			} catch (SerialConnectionException e) {
				this.con.endCommunication();
				return new Object[]{e};
			} catch (DruloException e) {
				this.con.endCommunication();
				return new Object[]{e};
			}		
		}
		return null;
	}
	
	/**
	 * Returns the time-slot parameters, the caught exception, or null when con is null or the read
	 * returned null.
	 */
	private Object getTimeSlots(){
		GsmOnlineTimeParameter gsmOnlineTimeParameter = null;
		if(con != null){
			try {
				this.con.initCommunication();
				
				gsmOnlineTimeParameter = this.con.getGsmOnlineTimeParameter();
				this.con.endCommunication();
				
				return gsmOnlineTimeParameter;
			} catch (SerialGsmConnectionException e) {
				this.con.endCommunication();
				return e;
			} catch (SerialConnectionException e) {
				this.con.endCommunication();
				return e;
			} catch (DruloException e) {
				this.con.endCommunication();
				return e;
			}		
		}
		return gsmOnlineTimeParameter;
	}
	
	/**
	 * Reads the reader version first and does not read SIM data from a device that isGsmModem
	 * rejects.
	 */
	private Object getModemInfo(){
		GsmSimParameter simParam = null;
		if(con != null){
			try {
				this.con.initCommunication();
				
				String readerVersion = this.con.getReaderVersion();
				if(!this.isGsmModem(readerVersion)){
					// Thrown inside the try, so this method's own handlers end communication and
					// return it as the result.
					throw new SerialConnectionException("Connection Exception! Port can not be opend. null");
				}
				
				//Sim
				simParam = this.con.getSimParameter();
				// Same single SIM retry as in getDruloGsmConnectionInfo.
				if(simParam == null || !simParam.isSimSerialNumberReaded()){
					if(this.con.checkSimCard()){
						simParam = this.con.getSimParameter();
					}
				}
				
				this.con.endCommunication();
				
				return simParam;
			} catch (SerialGsmConnectionException e) {
				this.con.endCommunication();
				return e;
			} catch (SerialConnectionException e) {
				this.con.endCommunication();
				return e;
			} catch (DruloException e) {
				this.con.endCommunication();
				return e;
			}		
		}
		return simParam;
	}
	
	// GSM modems report a reader version starting with 60 or higher
	private boolean isGsmModem(String readerVersion){
		try {
			// Needs at least five characters, and decodes only the first two with Integer.decode.
			// For example, "61abc" gives 61 and passes, while "59abc" fails. Non-numeric text
			// throws NumberFormatException, which the catch turns into false.
			if(readerVersion == null || readerVersion.length() <= 4){
				return false;
			}
			if(Integer.decode(readerVersion.substring(0, 2)).intValue() < 60){
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
