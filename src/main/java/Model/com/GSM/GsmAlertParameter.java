/*
 * Holds the GSM alert settings of one DruloGsmConnectionInfo owner and converts them to and from
 * fixed-position forms. The settings are a time window, two repeat intervals, phone numbers, SMS
 * and email texts, pressure limits and two on/off switches. parsesParameterString fills the fields
 * from a character string of at least 302 characters, while toByteArray writes a 300-byte buffer
 * with its own offsets. Every public getter and setter goes through a private static jdoGet or
 * jdoSet accessor, which either touches the field directly or asks the attached JDO StateManager
 * to load or record it. The persistence part keeps one field numbering, 0 to 20, shared by
 * jdoFieldNames, jdoFieldTypes, jdoFieldFlags, the switch statements and the accessors, and the
 * static block registers that metadata with JDOImplHelper when the class is initialised.
 */
package Model.com.GSM;

import Model.Utilitie.DruloUtilities;

import java.util.Date;
import java.util.Objects;

import javax.jdo.PersistenceManager;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.JDOPermission;
import javax.jdo.spi.PersistenceCapable;
import javax.jdo.spi.PersistenceCapable.ObjectIdFieldConsumer;
import javax.jdo.spi.PersistenceCapable.ObjectIdFieldSupplier;
import javax.jdo.spi.StateManager;

/**
 * Implementing PersistenceCapable lets a JDO implementation manage instances through
 * jdoStateManager. While no state manager is attached, an instance behaves as a plain value object
 * whose accessors read and write its fields directly.
 */
public class GsmAlertParameter implements PersistenceCapable {


	/**
	 * The Alert start time
	 */
	private Date startTime;
	/**
	 * The alert stop time
	 */
	private Date stopTime;
	/**
	 * The alert interval
	 */
	private int intervallTime;
	/**
	 * The Time between two io error alerts
	 */
    private int IoErrorItervall;
	/**
	 * The cell number where the i-comp can send sms
	 */
	private String userTelNumber;

	/**
	 * The cell number where the drulo wil receive sms at a photuris connection
	 */
	private String pcTelNumber;

	/**
	 * The cell number to send DPM_Mails
	 */
	private String EmailTelNumber;

//	************************************************************************************************
// User texts
// Send by sms
//	************************************************************************************************

	/**
	 * The alert text for an alert activation
	 */
    private String userTextAlarm;
	/**
	 * The alert text for the end of an alert
	 */
    private String userTextAlarmEnde;
	/**
	 * The given text after an alarm sms
	 */
    private String userTextAlarmNumber;
	/**
	 * The pressure to be displayed in an error sms
	 */
    private String userTextDruck;
	/**
	 * The user defined minimum pressure
	 */
    private String limitMin;
	/**
	 * The user defined maximum pressure
	 */
    private String limitMax;
	/**
	 * A date to be diplayed
	 */
    private String userTextDatum;
	/**
	 * A time to be diplayed
	 */
    private String userTextZeit;
	/**
	 * A text to be displayed in an io error alert
	 */
    private String userTextIoError;
	/**
	 * A text rto be diplayed in an email alert
	 */
    private String emailText;
	/**
	 * The reciving address of an email alert
	 */
    private String emailAdresse;
	/**
	 * true if the alert manager should send sms
	 */
	private boolean SmsAlarmAktive;

	/**
	 * true if the monitoring is activated
	 */
    private boolean monitoringAktive;

	/**
	 * the owner of the parameter objekts
	 */
	private DruloGsmConnectionInfo AlertParameterOwner;


	/**
	 * default constructor
	 */
	public GsmAlertParameter(){
		// No state manager can be attached yet during construction, so assigning fields directly
		// gives the same result as calling the setters. Start and stop stay null, which makes
		// istObjectValid return false and toByteArray return a zero-filled buffer until both are
		// set.
		this.startTime = null;
		this.stopTime = null;
		// Default alert interval is 1 and default io error interval is 10; parsesParameterString
		// replaces both when it accepts its input.
		this.intervallTime = 1;
		this.IoErrorItervall = 10;
		this.userTelNumber = "";
		this.pcTelNumber = "";
		this.EmailTelNumber = "";

		this.userTelNumber = "";
		this.pcTelNumber = "";
		this.EmailTelNumber = "";

		// Text fields start as empty strings rather than null, so two freshly built objects
		// compare equal and toString prints empty entries instead of "null".
		this.userTextAlarm = "";
		this.userTextAlarmEnde = "";
		this.userTextAlarmNumber = "";
		this.userTextDruck = "";
		this.limitMin = "";
		this.limitMax = "";
		this.userTextDatum = "";
		this.userTextZeit = "";
		this.userTextIoError = "";
		this.emailText = "";
		this.emailAdresse = "";
		this.SmsAlarmAktive = false;
		this.monitoringAktive = false;
		this.AlertParameterOwner = null;
	}

	/**
	 * constructs a new object and connects it to the given owner
	 * @param Owner a DruloGsmConnectionInfo object
	 */
	public GsmAlertParameter(DruloGsmConnectionInfo Owner){
		this.startTime = null;
		this.stopTime = null;
		this.intervallTime = 1;
		this.IoErrorItervall = 10;
		this.userTelNumber = "";
		this.pcTelNumber = "";
		this.EmailTelNumber = "";

		this.userTelNumber = "";
		this.pcTelNumber = "";
		this.EmailTelNumber = "";

		this.userTextAlarm = "";
		this.userTextAlarmEnde = "";
		this.userTextAlarmNumber = "";
		this.userTextDruck = "";
		this.limitMin = "";
		this.limitMax = "";
		this.userTextDatum = "";
		this.userTextZeit = "";
		this.userTextIoError = "";
		this.emailText = "";
		this.emailAdresse = "";
		this.SmsAlarmAktive = false;
		this.monitoringAktive = false;
		// The owner is the only difference from the no-argument constructor, and istObjectValid
		// requires it to be non-null.
		this.AlertParameterOwner = Owner;
	}

	/**
	 * Creates and initialises a new object
	 * @param parameterString a String containing the alert parameters
	 */
	public GsmAlertParameter(String parameterString){
		// Every field gets its default first, so input that parsesParameterString rejects (null,
		// or 301 characters or fewer) still leaves a fully initialised object.
		this.startTime = null;
		this.stopTime = null;
		this.intervallTime = 1;
		this.IoErrorItervall = 10;
		this.userTelNumber = "";
		this.pcTelNumber = "";
		this.EmailTelNumber = "";

		this.userTelNumber = "";
		this.pcTelNumber = "";
		this.EmailTelNumber = "";

		this.userTextAlarm = "";
		this.userTextAlarmEnde = "";
		this.userTextAlarmNumber = "";
		this.userTextDruck = "";
		this.limitMin = "";
		this.limitMax = "";
		this.userTextDatum = "";
		this.userTextZeit = "";
		this.userTextIoError = "";
		this.emailText = "";
		this.emailAdresse = "";
		this.SmsAlarmAktive = false;
		this.monitoringAktive = false;
		this.AlertParameterOwner = null;
		// Parsing runs last, so accepted values overwrite the defaults just set. The owner stays
		// null because the parameter string carries no owner.
		this.parsesParameterString(parameterString);
	}


	/**
	 * REates a new object and conects it to the given parameter's owner
	 * @param parameterString a string containing the alert parameter
	 * @param Owner the owner of the parameter objekt
	 */
	public GsmAlertParameter(String parameterString, DruloGsmConnectionInfo Owner){
		this.startTime = null;
		this.stopTime = null;
		this.intervallTime = 1;
		this.IoErrorItervall = 10;
		this.userTelNumber = "";
		this.pcTelNumber = "";
		this.EmailTelNumber = "";

		this.userTelNumber = "";
		this.pcTelNumber = "";
		this.EmailTelNumber = "";

		this.userTextAlarm = "";
		this.userTextAlarmEnde = "";
		this.userTextAlarmNumber = "";
		this.userTextDruck = "";
		this.limitMin = "";
		this.limitMax = "";
		this.userTextDatum = "";
		this.userTextZeit = "";
		this.userTextIoError = "";
		this.emailText = "";
		this.emailAdresse = "";
		this.SmsAlarmAktive = false;
		this.monitoringAktive = false;
		// The owner is assigned before parsing, and parsesParameterString never touches it, so the
		// object keeps this owner whether or not the string is accepted.
		this.AlertParameterOwner = Owner;
		this.parsesParameterString(parameterString);
	}


	/**
	 * returns true if start time, stop time and owner are set
	 * @return true if none of them is null
	 */
	public boolean istObjectValid(){
		// The checks read through the getters rather than the fields, so on a managed instance
		// each check can make the state manager load the field first. Example: an object from the
		// one-argument string constructor has a null owner and is reported invalid even after a
		// successful parse.
		if (this.getStartTime() == null)
			return false;
		else if (this.getStopTime() == null)
			return false;
		else if (this.getAlertParameterOwner() == null)
			return false;
		return true;
	}



//---------------------------------------------------------------------------
//
// set methods
//
//---------------------------------------------------------------------------


	/**
	 * sets the Alert start time
	 * @param startTime a java.util.Date objekt
	 */
	public void setStartTime(Date startTime){
		// Like every setter below, this delegates to the matching jdoSet accessor. That accessor
		// writes the field directly when no state manager is attached, and otherwise hands the old
		// and new value to the state manager.
		jdoSetstartTime(this, startTime);
	}

	/**
	 * sets the Alert stop time
	 * @param stopTime a java.util.Date objekt
	 */
	public void setStopTime(Date stopTime){
		jdoSetstopTime(this, stopTime);
	}

	/**
	 * sets the Alert interval Time
	 * @param intervall the alert interval
	 */
	public void setIntervallTime(int intervall){
		// Any int is stored here. toByteArray emits only the last two of the four bytes produced
		// for it, and parsesParameterString rebuilds it from two characters with the upper two
		// bytes zeroed.
		jdoSetintervallTime(this, intervall);
	}

	/**
	 * sets the Alert receiver cell number
	 * @param userTelNumber String containing the cell number
	 */
	public void setUserTelNumber(String userTelNumber){
		// toByteArray gives this number a 16-byte slot, and parsesParameterString reads it from a
		// 15-character window.
		jdoSetuserTelNumber(this, userTelNumber);
	}

	/**
	 * sets the Alert receiver cell number for a photuris connection
	 * @param pcTelNumber String containing the cell number
	 */
	public void setPcTelNumber(String pcTelNumber){
		jdoSetpcTelNumber(this, pcTelNumber);
	}

//	************************************************************************************************
// User texts
// Send by sms
//	************************************************************************************************



	/**
	 * sets the Alert text for an alert activation
	 * @param userTextAlarm String containing the Alert text
	 */
	public void setUserTextAlarm(String userTextAlarm){
		// toByteArray gives this text a 31-byte slot, the same width used for the alarm-end, io
		// error, email text and email address texts.
		jdoSetuserTextAlarm(this, userTextAlarm);
	}

	/**
	 * sets the Alert text for the end of an alert
	 * @param userTextAlarmEnde String containing the Alert text
	 */
	public void setUserTextAlarmEnde(String userTextAlarmEnde){
		jdoSetuserTextAlarmEnde(this, userTextAlarmEnde);
	}
	
	/**
	 * sets the Alert text to be send at an alert
	 * @param userTextAlarmNumber String containing the Alert text
	 */
	public void setUserTextAlarmNumber(String userTextAlarmNumber){
		jdoSetuserTextAlarmNumber(this, userTextAlarmNumber);
	}

	/**
	 * sets the pressure to be displayed in an error sms
	 * @param userTextDruck String containing the displayed pressure
	 */
	public void setUserTextDruck(String userTextDruck){
		jdoSetuserTextDruck(this, userTextDruck);
	}

	/**
	 * sets the user defined minimum pressure
	 * @param limitMin String containing the minimum pressure
	 */
	public void setLimitMin(String limitMin){
		// Stored as text, not as a number. Neither this class nor its byte encoding checks that it
		// parses as a pressure or that it lies below limitMax.
		jdoSetlimitMin(this, limitMin);
	}

	/**
	 * sets the user defined maximum pressure.
	 * @param limitMax String containing the maximum pressure
	 */
	public void setLimitMax(String limitMax){
		jdoSetlimitMax(this, limitMax);
	}

	/**
	 * sets the time text
	 * @param userTextZeit containing the time text
	 */
	public void setUserTextZeit(String userTextZeit){
		jdoSetuserTextZeit(this, userTextZeit);
	}

	/**
	 * sets the text to be displayed in an io error alert.
	 * @param userTextIoError String containing the text
	 */
	public void setUserTextIoError(String userTextIoError){
		jdoSetuserTextIoError(this, userTextIoError);
	}

	/**
	 * sets the text to be send in an email.
	 * @param emailText String containing the text
	 */
	public void setEmailText(String emailText){
		jdoSetemailText(this, emailText);
	}

	/**
	 * sets the date text
	 * @param userTextDatum containing the date text
	 */
	public void setUserTextDatum(String userTextDatum){
		jdoSetuserTextDatum(this, userTextDatum);
	}

	/**
	 * sets the state of the monitoring system
	 * @param monitoringAktive true if the monitoring is active
	 */
	public void setMonitoringAktive(boolean monitoringAktive){
		// Not written by toByteArray. Only parsesParameterString (character 11) and this setter
		// change it, and equals compares it.
		jdoSetmonitoringAktive(this, monitoringAktive);
	}

	/**
	 * sets the reciver address for an email
	 * @param emailAdresse a String containing an email address
	 */
	public void setEmailAdresse(String emailAdresse){
		jdoSetemailAdresse(this, emailAdresse);
	}

	/**
	 * sets the owner oft the alert parameters
	 * @param AlertParameterOwner alert parameters owner
	 */
	public void setAlertParameterOwner(DruloGsmConnectionInfo AlertParameterOwner){
		// Uses the owner's own accessor, which ignores jdoFlags and goes to the state manager
		// whenever one is attached. equals, toString and toByteArray leave the owner out.
		jdoSetAlertParameterOwner(this, AlertParameterOwner);
	}

	/**
	 * sets the state of the alert manager sms function
	 * @param SmsAlarmAktive true if the manager should send sms
	 */
	public void setSmsAlarmAktive(boolean SmsAlarmAktive){
		jdoSetSmsAlarmAktive(this, SmsAlarmAktive);
	}



	/**
	 * setzt die Sms Tel Nummer fuer die Alarm emails
	 * @param EmailTelNumber die sms Nummer zum senden der Alarm emails
	 */
	public void setEmailTelNumber(String EmailTelNumber){
		// Encoded by toByteArray in the third 16-byte number slot, starting at offset 43.
		jdoSetEmailTelNumber(this, EmailTelNumber);
	}

	/**
	 * sets the io error interval
	 * @param ioErrorItervall the interval between two io error sms messages.
	 */
	public void setIoErrorItervall(int ioErrorItervall) {
		// toByteArray keeps only the last byte of this value. parsesParameterString reads it from
		// the raw value of character 12 without narrowing it to a byte, so the two paths accept
		// different ranges.
		jdoSetIoErrorItervall(this, ioErrorItervall);
	}




//---------------------------------------------------------------------------
//
// get methods
//
//---------------------------------------------------------------------------

	/**
	 * returns the start time
	 * @return the start time
	 */
	public Date getStartTime(){
		// Like every getter below, this delegates to the matching jdoGet accessor. On a managed
		// instance that accessor may ask the state manager to load the field first, so calling a
		// getter can trigger a load.
		return jdoGetstartTime(this);
	}

	/**
	 * returns the stop time
	 * @return stop time
	 */
	public Date getStopTime(){
		return jdoGetstopTime(this);
	}

	/**
	 * returns the Alert interval time
	 * @return the Alert interval time
	 */
	public int getIntervallTime(){
		return jdoGetintervallTime(this);
	}

	/**
	 * returns the Alert reciever cell number
	 * @return String containing the cell number
	 */
	public String getUserTelNumber(){
		return jdoGetuserTelNumber(this);
	}

	/**
	 * returns the Alert reciever cell number for a photuris connection
	 * @return String containing the cell number
	 */
	public String getPcTelNumber(){
		return jdoGetpcTelNumber(this);
	}


//	************************************************************************************************
// User texts
// Send by sms
//	************************************************************************************************

	/**
	 * returns the text to be send in an alert ditection
	 * @return String containing the Alert text
	 */
	public String getUserTextAlarm(){
		return jdoGetuserTextAlarm(this);
	}

	/**
	 * returns the text to be send in an allert resienation
	 * @return String containing the Alert text
	 */
	public String getUserTextAlarmEnde(){
		return jdoGetuserTextAlarmEnde(this);
	}
	
	/**
	 * returns the text to be send in an alert
	 * @return String containing the Alert text
	 */
	public String getUserTextAlarmNumber(){
		return jdoGetuserTextAlarmNumber(this);
	}

	/**
	 * returns the pressure to be displayed in an error sms
	 * @return String containing the druck
	 */
	public String getUserTextDruck(){
		return jdoGetuserTextDruck(this);
	}

	/**
	 * returns the user defined minimum limit
	 * @return String containing a Minimum line
	 */
	public String getLimitMin(){
		return jdoGetlimitMin(this);
	}

	/**
	 * returns the user defined maximum limit.
	 * @return a string containing the maximum
	 */
	public String getLimitMax(){
		return jdoGetlimitMax(this);
	}

	/**
	 * returns a text representin the time when the sms of an occured error is send.
	 * @return String containing the time
	 */
	public String getUserTextZeit(){
		return jdoGetuserTextZeit(this);
	}

	/**
	 * returns a text representing the occued io error
	 * @return a String containing the text
	 */
	public String getUserTextIoError(){
		return jdoGetuserTextIoError(this);
	}

	/**
	 * returns a text to be send in an email
	 * @return a String containing an eamil text
	 */
	public String getEmailText(){
		return jdoGetemailText(this);
	}


	/**
	 * returns a text representin the date when the sms of an occured error is send.
	 * @return String containing the date
	 */
	public String getUserTextDatum(){
		return jdoGetuserTextDatum(this);
	}


	

	/**
	 * returns true if the monitoring is activated
	 * @return true if the monitoring is active
	 */
	public boolean isMonitoringAktive(){
		// This flag and isSmsAlarmAktive are compared by equals, but neither toString nor
		// toByteArray outputs them.
		return jdoGetmonitoringAktive(this);
	}

	/**
	 * returns a string containing the reciver address for an email connect to a drulo device
	 * @return the email address
	 */
	public String getEmailAdresse(){
		return jdoGetemailAdresse(this);
	}

	/**
	 * returns the owner of the alert parameter
	 * @return a DruloGsmConnectionInfo object
	 */
	public DruloGsmConnectionInfo getAlertParameterOwner(){
		// Returns null for objects built without an owner; istObjectValid treats that as invalid.
		return jdoGetAlertParameterOwner(this);
	}

	/**
	 * returns true if the sms function is active
	 * @return true if the sms function is active
	 */
	public boolean isSmsAlarmAktive(){
		return jdoGetSmsAlarmAktive(this);
	}

	/**
	 * returns die sms Nummer zum senden der Alarm emails
	 * @return String containing the email sms Number
	 */
	public String getEmailTelNumber(){
		return jdoGetEmailTelNumber(this);
	}

	/**
	 * returns the IoError interval
	 * @return the interval between two ioerror messages
	 */
	public int getIoErrorItervall() {
		return jdoGetIoErrorItervall(this);
	}



    /**
     * macht aus den objectdatem eine byteArray
     * @return byte[] Array
     */
    public byte[] toByteArray () {
        // The buffer is fixed at 300 bytes and starts zeroed. Any slot not overwritten below, and
        // any slot byte beyond the end of a shorter encoded string, stays 0.
        byte[] tmpBArray = new byte [300];
		// Without both times nothing is encoded: the caller gets 300 zero bytes rather than an
		// exception, so a zero buffer can mean the times were unset.
		if (this.getStartTime() == null || this.getStopTime() == null) {
            return tmpBArray;
        }

        // Bytes 0 to 3 hold the start time, copied in order from the four bytes intToByteArray
        // returns for the value of getDruloTimeInSecondsFrom2000.
        byte [] tmpArray = DruloUtilities.intToByteArray(DruloUtilities.getDruloTimeInSecondsFrom2000(this.getStartTime()));
        tmpBArray[0] = tmpArray[0];
        tmpBArray[1] = tmpArray[1];
        tmpBArray[2] = tmpArray[2];
        tmpBArray[3] = tmpArray[3];

        // Bytes 4 to 7 hold the stop time, encoded the same way.
        tmpArray = DruloUtilities.intToByteArray(DruloUtilities.getDruloTimeInSecondsFrom2000(this.getStopTime()));
        tmpBArray[4] = tmpArray[0];
        tmpBArray[5] = tmpArray[1];
        tmpBArray[6] = tmpArray[2];
        tmpBArray[7] = tmpArray[3];

		// Bytes 8 and 9 take only elements 2 and 3 of the four-byte array; elements 0 and 1 are
		// dropped.
		tmpArray = DruloUtilities.intToByteArray(this.getIntervallTime());
        tmpBArray[8] = tmpArray[2];
        tmpBArray[9] = tmpArray[3];

		// Byte 10 takes only element 3, so the io error interval occupies a single byte.
		tmpArray = DruloUtilities.intToByteArray(this.getIoErrorItervall());
        tmpBArray[10] = tmpArray[3];

        // Strings are laid out back to back from offset 11, each starting where the previous width
        // ends: 11+16=27, 27+16=43, 43+16=59, then 59+31=90, and so on up to 269+31=300, which
        // fills the buffer exactly. The offsets assume each returned array is no longer than the
        // width passed in. A longer array would spill into the next slot or, at the end, throw
        // ArrayIndexOutOfBoundsException.
        tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getUserTelNumber(), 16);
        int i;
        for (i=0; i<tmpArray.length; i++) {
            tmpBArray[11 + i] = tmpArray[i];
        }
        tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getPcTelNumber(), 16);
        for (i=0; i<tmpArray.length; i++) {
            tmpBArray[27 + i] = tmpArray[i];
        }
        tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getEmailTelNumber(), 16);
        for (i=0; i<tmpArray.length; i++) {
            tmpBArray[43 + i] = tmpArray[i];
        }
        // Alarm texts use 31-byte slots: bytes 59 to 89 for the alarm text and bytes 90 to 120 for
        // the alarm-end text.
        tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getUserTextAlarm(), 31);
        for (i=0; i<tmpArray.length; i++) {
            tmpBArray[59 + i] = tmpArray[i];
        }
		tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getUserTextAlarmEnde(), 31);
		for (i=0; i<tmpArray.length; i++) {
			tmpBArray[90 + i] = tmpArray[i];
		}
		// The layout returns to 16-byte slots: 121 for this text, then 137, 153 and 169 for the
		// pressure text and the two limits.
		tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getUserTextAlarmNumber(), 16);
        for (i=0; i<tmpArray.length; i++) {
            tmpBArray[121 + i] = tmpArray[i];
        }
        tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getUserTextDruck(), 16);
        for (i=0; i<tmpArray.length; i++) {
            tmpBArray[137 + i] = tmpArray[i];
        }
        tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getLimitMin(), 16);
        for (i=0; i<tmpArray.length; i++) {
            tmpBArray[153 + i] = tmpArray[i];
        }
        tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getLimitMax(), 16);
        for (i=0; i<tmpArray.length; i++) {
            tmpBArray[169 + i] = tmpArray[i];
        }
        // Date and time texts get the narrowest slots, 11 bytes each, at offsets 185 and 196.
        tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getUserTextDatum(), 11);
        for (i=0; i<tmpArray.length; i++) {
            tmpBArray[185 + i] = tmpArray[i];
        }
        tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getUserTextZeit(), 11);
        for (i=0; i<tmpArray.length; i++) {
            tmpBArray[196 + i] = tmpArray[i];
        }
        // The last three slots are 31 bytes each, at 207, 238 and 269; the final one ends at byte
        // 299.
        tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getUserTextIoError(), 31);
        for (i=0; i<tmpArray.length; i++) {
            tmpBArray[207 + i] = tmpArray[i];
        }
	    tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getEmailText(), 31);
        for (i=0; i<tmpArray.length; i++) {
            tmpBArray[238 + i] = tmpArray[i];
        }
	    tmpArray = DruloUtilities.parseStringToRiehleGsmByteArray(this.getEmailAdresse(), 31);
        for (i=0; i<tmpArray.length; i++) {
            tmpBArray[269 + i] = tmpArray[i];
        }
	    // SmsAlarmAktive, monitoringAktive and the owner are not part of this layout. Only the two
	    // times, the two intervals and the fourteen strings are.
	    return tmpBArray;
    }








	/**
	 * reads the alert parameters from a string of more than 301 characters;
	 * null or shorter strings are ignored
	 * @param tmpStr the parameter string
	 */
	public void parsesParameterString (String tmpStr) {
        // A null string is ignored and leaves the current values untouched.
        if (tmpStr == null) {
            return;
        }
        else if (tmpStr.length() <= 301) {
            // The last field is read with substring(271,301), and this guard demands at least 302
            // characters. Example: a 301-character string is ignored entirely, while a
            // 302-character string is parsed and its character 301 is never read.
            return;
        }
        // tmpText keeps the whole input because tmpStr is reused below for each extracted field.
        String tmpText = tmpStr;
        byte tmpByte;

        // Each flag is the character cast to byte, which keeps only its low 8 bits. Example: a
        // character with value 0x0101 becomes byte 1 and switches SMS alerts on; any other
        // narrowed value switches them off.
        tmpByte = (byte)tmpText.charAt(0);
        if (tmpByte == 1) {
            this.setSmsAlarmAktive (true);
        }
        else {
            this.setSmsAlarmAktive (false);
        }

        // Characters 1 to 4 are narrowed to bytes in order and joined by byteArrayToInt, and
        // getRealTimeInSecondsFrom2000 then turns the result into the start Date.
        byte [] tmpBTime = new byte[4];
        tmpBTime[0] = (byte)tmpText.charAt(1);
        tmpBTime[1] = (byte)tmpText.charAt(2);
        tmpBTime[2] = (byte)tmpText.charAt(3);
        tmpBTime[3] = (byte)tmpText.charAt(4);
        int tmpInt = DruloUtilities.byteArrayToInt(tmpBTime);
        Date tmpDate = DruloUtilities.getRealTimeInSecondsFrom2000(tmpInt);
        this.setStartTime(tmpDate);

        // The same four-byte array is reused for characters 5 to 8, which hold the stop time.
        tmpBTime[0] = (byte)tmpText.charAt(5);
        tmpBTime[1] = (byte)tmpText.charAt(6);
        tmpBTime[2] = (byte)tmpText.charAt(7);
        tmpBTime[3] = (byte)tmpText.charAt(8);
        tmpInt = DruloUtilities.byteArrayToInt(tmpBTime);
        tmpDate = DruloUtilities.getRealTimeInSecondsFrom2000(tmpInt);
        this.setStopTime(tmpDate);

        // Only two characters, 9 and 10, carry the interval. Zeroing elements 0 and 1 clears what
        // the stop time left there, so those bytes cannot leak into the interval.
        tmpBTime[0] = (byte)0;
        tmpBTime[1] = (byte)0;
        tmpBTime[2] = (byte)tmpText.charAt(9);
        tmpBTime[3] = (byte)tmpText.charAt(10);
        tmpInt = DruloUtilities.byteArrayToInt(tmpBTime);
        this.setIntervallTime(tmpInt);

        // Character 11 is the monitoring flag and follows the same narrowing rule as character 0.
        tmpByte = (byte)tmpText.charAt(11);

        if (tmpByte == 1) {
            this.setMonitoringAktive(true);
        }
        else {
            this.setMonitoringAktive(false);
        }
        // Unlike the other single characters, character 12 is taken at its full char value, 0 to
        // 65535, with no cast to byte.
        this.setIoErrorItervall((int)tmpText.charAt(12));

        // substring(13,28) yields characters 13 to 27, fifteen characters in all, and trim strips
        // leading and trailing characters up to U+0020. Example: "ab  " becomes "ab". Character 28
        // lies between this field and the next and is not read.
        tmpStr = tmpText.substring(13,28);
        tmpStr = tmpStr.trim();
        this.setUserTelNumber(tmpStr);

        // The following fields use the same pattern: a one-character gap, then 15 characters for
        // numbers and short texts (29-43, 45-59, 123-137, 139-153, 155-169 and 171-185).
        tmpStr = tmpText.substring(29,44);
        tmpStr = tmpStr.trim();
        this.setPcTelNumber(tmpStr);

        tmpStr = tmpText.substring(45,60);
        tmpStr = tmpStr.trim();
        this.setEmailTelNumber(tmpStr);

        // Long texts take 30 characters each: 61-90, 92-121, 209-238, 240-269 and 271-300.
        tmpStr = tmpText.substring(61,91);
        tmpStr = tmpStr.trim();
        this.setUserTextAlarm(tmpStr);

        tmpStr = tmpText.substring(92,122);
        tmpStr = tmpStr.trim();
        this.setUserTextAlarmEnde(tmpStr);
        
        tmpStr = tmpText.substring(123,138);
        tmpStr = tmpStr.trim();
        this.setUserTextAlarmNumber(tmpStr);

        tmpStr = tmpText.substring(139,154);
        tmpStr = tmpStr.trim();
        this.setUserTextDruck(tmpStr);

        tmpStr = tmpText.substring(155,170);
        tmpStr = tmpStr.trim();
        this.setLimitMin(tmpStr);

        tmpStr = tmpText.substring(171,186);
        tmpStr = tmpStr.trim();
        this.setLimitMax(tmpStr);

        // Date and time texts take 10 characters each, 187-196 and 198-207.
        tmpStr = tmpText.substring(187,197);
        tmpStr = tmpStr.trim();
        this.setUserTextDatum(tmpStr);

        tmpStr = tmpText.substring(198,208);
        tmpStr = tmpStr.trim();
        this.setUserTextZeit(tmpStr);

        tmpStr = tmpText.substring(209,239);
        tmpStr = tmpStr.trim();
        this.setUserTextIoError(tmpStr);

        tmpStr = tmpText.substring(240,270);
        tmpStr = tmpStr.trim();
        this.setEmailText(tmpStr);

        // End index 301 is why the input must be longer than 301 characters. The owner is never
        // read from the string.
        tmpStr = tmpText.substring(271,301);
        tmpStr = tmpStr.trim();
        this.setEmailAdresse(tmpStr);
    }


	/**
	 * Vergleicht die Werte der Parameter (nicht den Besitzer)
	 */
	public boolean equals(Object object) {
		if (this == object) return true;
		// instanceof is also false for null, so equals(null) returns false.
		if (!(object instanceof GsmAlertParameter)) return false;
		GsmAlertParameter other = (GsmAlertParameter) object;
		// Strings and dates are compared with Objects.equals, so two nulls count as equal. Ints
		// and booleans are compared by value, and the owner is left out. Values are read through
		// the getters, so a managed instance may load fields from its state manager during the
		// comparison.
		return Objects.equals(this.getStartTime(), other.getStartTime()) && Objects.equals(this.getStopTime(), other.getStopTime())
				&& this.getIntervallTime() == other.getIntervallTime() && this.getIoErrorItervall() == other.getIoErrorItervall()
				&& Objects.equals(this.getUserTelNumber(), other.getUserTelNumber())
				&& Objects.equals(this.getPcTelNumber(), other.getPcTelNumber())
				&& Objects.equals(this.getEmailTelNumber(), other.getEmailTelNumber())
				&& Objects.equals(this.getUserTextAlarm(), other.getUserTextAlarm())
				&& Objects.equals(this.getUserTextAlarmEnde(), other.getUserTextAlarmEnde())
				&& Objects.equals(this.getUserTextAlarmNumber(), other.getUserTextAlarmNumber())
				&& Objects.equals(this.getUserTextDruck(), other.getUserTextDruck())
				&& Objects.equals(this.getLimitMin(), other.getLimitMin()) && Objects.equals(this.getLimitMax(), other.getLimitMax())
				&& Objects.equals(this.getUserTextDatum(), other.getUserTextDatum())
				&& Objects.equals(this.getUserTextZeit(), other.getUserTextZeit())
				&& Objects.equals(this.getUserTextIoError(), other.getUserTextIoError())
				&& Objects.equals(this.getEmailText(), other.getEmailText())
				&& Objects.equals(this.getEmailAdresse(), other.getEmailAdresse())
				&& this.isSmsAlarmAktive() == other.isSmsAlarmAktive() && this.isMonitoringAktive() == other.isMonitoringAktive();
	}

	/**
	 * Joins the values with a semicolon after each one, including the last. A null time prints as
	 * "null", Dates use Date.toString, and the two booleans and the owner are not printed.
	 * Example: defaults give "null;null;1;10;" followed by fourteen empty entries, each just ";".
	 */
	public String toString () {
		StringBuffer tmpStrBuf = new StringBuffer();
		if (this.getStartTime() != null) {
			tmpStrBuf.append(this.getStartTime()).append(";");
		}
		else {
			tmpStrBuf.append("null").append(";");
		}
		if (this.getStopTime() != null) {
			tmpStrBuf.append(this.getStopTime()).append(";");
		}
		else {
			tmpStrBuf.append("null").append(";");
		}
		tmpStrBuf.append(this.getIntervallTime()).append(";");
		tmpStrBuf.append(this.getIoErrorItervall()).append(";");

		tmpStrBuf.append(this.getUserTelNumber()).append(";");
		tmpStrBuf.append(this.getPcTelNumber()).append(";");
		tmpStrBuf.append(this.getEmailTelNumber()).append(";");
		tmpStrBuf.append(this.getUserTextAlarm()).append(";");
		tmpStrBuf.append(this.getUserTextAlarmEnde()).append(";");
		tmpStrBuf.append(this.getUserTextAlarmNumber()).append(";");
		tmpStrBuf.append(this.getUserTextDruck()).append(";");
		tmpStrBuf.append(this.getLimitMin()).append(";");
		tmpStrBuf.append(this.getLimitMax()).append(";");
		tmpStrBuf.append(this.getUserTextDatum()).append(";");
		tmpStrBuf.append(this.getUserTextZeit()).append(";");
		tmpStrBuf.append(this.getUserTextIoError()).append(";");
		tmpStrBuf.append(this.getEmailText()).append(";");
		tmpStrBuf.append(this.getEmailAdresse()).append(";");

		return tmpStrBuf.toString();
	}










    /**
     * Never assigned, so it stays 0 and each field index used by the switches and accessors equals
     * the field's position in jdoFieldNames.
     */
    private static int jdoInheritedFieldCount;
    /**
     * Class objects cached for building jdoFieldTypes. The ternaries below fill stringClass,
     * dateClass and druloGsmConnectionInfoClass on first use and reuse them afterwards.
     */
    static Class druloGsmConnectionInfoClass;
    static Class stringClass;
    static Class dateClass;
    static Class gsmAlertParameterClass;

    /**
     * The names appear in String.compareTo order, uppercase before lowercase. Each name's position
     * is its field number, which must match jdoFieldTypes, jdoFieldFlags, the switch cases and the
     * index each accessor passes. Adding or renaming a persistent field means updating all of
     * these together, along with jdoGetManagedFieldCount.
     */
    private static String[] jdoFieldNames = new String[]{
    	"AlertParameterOwner", "EmailTelNumber", "IoErrorItervall", "SmsAlarmAktive", "emailAdresse", "emailText", "intervallTime", "limitMax", "limitMin", "monitoringAktive", "pcTelNumber", "startTime", "stopTime", "userTelNumber", "userTextAlarm", "userTextAlarmEnde", "userTextAlarmNumber", "userTextDatum", "userTextDruck", "userTextIoError", "userTextZeit"
    };
    /**
     * Types follow the same order: index 0 is the owner class, 2 and 6 are int, 3 and 9 are
     * boolean, 11 and 12 are Date, and the rest are String.
     */
    private static Class[] jdoFieldTypes = new Class[]{ 
    	((druloGsmConnectionInfoClass = (druloGsmConnectionInfoClass != null) ? druloGsmConnectionInfoClass : (druloGsmConnectionInfoClass = classForName("Model.com.GSM.DruloGsmConnectionInfo"))))
    	, ((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")))), Integer.TYPE, Boolean.TYPE, 
    	((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")))), 
    	((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")))), Integer.TYPE, 
    	((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")))), 
    	((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")))), Boolean.TYPE, 
    	((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")))), 
    	((dateClass = (dateClass != null) ? dateClass : (dateClass = classForName("java.util.Date")))), 
    	((dateClass = (dateClass != null) ? dateClass : (dateClass = classForName("java.util.Date")))), 
    	((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")))), 
    	((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")))), 
    	((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")))), 
    	((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")))), 
    	((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")))), 
    	((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")))), 
    	((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")))), 
    	((stringClass = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))))
    };
    /**
     * One flag byte per field, in the same order; entry 0, for the owner, differs from the other
     * twenty.
     */
    private static byte[] jdoFieldFlags = new byte[]{10, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21};
    /**
     * Left null, meaning the class is registered without a persistence-capable superclass, which
     * is consistent with jdoInheritedFieldCount staying 0.
     */
    private static Class jdoPersistenceCapableSuperclass;
    /**
     * Null while the instance is unmanaged. It is transient, so it is not serialised with the
     * values. The accessors check it before each read and write.
     */
    protected transient StateManager jdoStateManager;
    /**
     * A value of 0 lets the accessors read and write fields directly, and a negative value allows
     * direct reads only. A positive value, such as the 1 set by jdoNewInstance, sends reads and
     * writes to the state manager when one is attached. jdoReplaceFlags copies the state manager's
     * value into this field.
     */
    protected transient byte jdoFlags;
    
    static {
    	// Runs once at class initialisation, after the static arrays above are built, because they
    	// are declared first. It passes the field metadata and a prototype made with the
    	// no-argument constructor, which JDOImplHelper can use to create new instances.
    	JDOImplHelper.registerClass( (gsmAlertParameterClass = 
    		(gsmAlertParameterClass != null) ? gsmAlertParameterClass
    		: classForName("Model.com.GSM.GsmAlertParameter") ), jdoFieldNames, jdoFieldTypes, jdoFieldFlags,
    		jdoPersistenceCapableSuperclass, new Model.com.GSM.GsmAlertParameter()); }



    /**
     * Wraps Class.forName for the static initialisers. A missing class becomes an unchecked
     * NoClassDefFoundError carrying the original message, so the lookup can be used inside field
     * initialisers.
     */
    static Class classForName(String param) {
    	try {
    		return Class.forName(param);
    	} catch (ClassNotFoundException e) {
    		throw new NoClassDefFoundError(e.getMessage()); 
    	} 
    }
    
    /**
     * Creates an instance for the state manager: default values from the no-argument constructor,
     * then the state manager and a flag value of 1, so getters and setters go through that state
     * manager from the start.
     */
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(javax.jdo.spi.StateManager sm, 
    	Object oid)
    { GsmAlertParameter result = new GsmAlertParameter(); 
    result.jdoStateManager = sm; 
    result.jdoFlags = 1; 
    // Has no effect on the new instance, because jdoCopyKeyFieldsFromObjectId is empty; the oid is
    // accepted but not used.
    result.jdoCopyKeyFieldsFromObjectId(oid); 
    return result; 
    }



    /**
     * Same as the two-argument variant, without the object id step.
     */
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(javax.jdo.spi.StateManager sm)
    {
    	GsmAlertParameter result = new GsmAlertParameter ();
    	result.jdoStateManager = sm;
    	result.jdoFlags = 1;
    	return result;
    }

    /**
     * Must equal 21, the length of jdoFieldNames, jdoFieldTypes and jdoFieldFlags and the number
     * of cases in the switches below.
     */
    protected static int jdoGetManagedFieldCount()
    {
    	return 21;
    }

    /**
     * The state manager pushes a value into one field. The index is the absolute field number; it
     * is shifted by jdoInheritedFieldCount to get the local case, and shifted back in the callback
     * so the state manager sees the number it passed. Example: index 11 arrives, case 11 runs, and
     * startTime is replaced by replacingObjectField(this, 11) cast to Date.
     */
    public void jdoReplaceField(int index) {
        switch (index -= jdoInheritedFieldCount) {
        case 0: 
        	// Object fields come back as Object and are cast, so a value of another type throws
        	// ClassCastException here.
        	this.AlertParameterOwner = ((DruloGsmConnectionInfo)jdoStateManager.replacingObjectField(this , index + jdoInheritedFieldCount)); 
        return;
        case 1: 
        	this.EmailTelNumber = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount); 
        	return;
        case 2:
        	this.IoErrorItervall = jdoStateManager.replacingIntField(this , index + jdoInheritedFieldCount); 
        	return;
        case 3: 
        	this.SmsAlarmAktive = jdoStateManager.replacingBooleanField(this , index + jdoInheritedFieldCount); 
        	return;  
        case 4: 
        	this.emailAdresse = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount); 
        	return; 
        case 5: 
        	this.emailText = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount);
        	return; 
        case 6: 
        	this.intervallTime = jdoStateManager.replacingIntField(this , index + jdoInheritedFieldCount); 
        	return; 
        case 7: 
        	this.limitMax = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount); 
        	return; 
        case 8: 
        	this.limitMin = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount);
        	return; 
        case 9: 
        	this.monitoringAktive = jdoStateManager.replacingBooleanField(this , index + jdoInheritedFieldCount);
        	return; 
        case 10: 
        	this.pcTelNumber = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount); 
        	return; 
        case 11: 
        	this.startTime = ((Date)jdoStateManager.replacingObjectField(this , index + jdoInheritedFieldCount)); 
        	return; 
        case 12: 
        	this.stopTime = ((Date)jdoStateManager.replacingObjectField(this , index + jdoInheritedFieldCount)); 
        	return; 
        case 13: 
        	this.userTelNumber = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount);
        	return; 
        case 14: 
        	this.userTextAlarm = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount);
        	return; 
        case 15: 
        	this.userTextAlarmEnde = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount);
        	return; 
        case 16: 
        	this.userTextAlarmNumber = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount);
        	return; 
        case 17: 
        	this.userTextDatum = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount);
        	return; 
        case 18: 
        	this.userTextDruck = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount);
        	return; 
        case 19: 
        	this.userTextIoError = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount);
        	return; 
        case 20: 
        	this.userTextZeit = jdoStateManager.replacingStringField(this , index + jdoInheritedFieldCount);
        	return; 
        }
        // Any number outside 0 to 20 falls through every case and is rejected.
        throw new IllegalArgumentException();
    }


    /**
     * Replaces fields in the order given. A duplicate index replaces that field twice, and an
     * invalid index throws after the earlier ones have already been applied.
     */
    public void jdoReplaceFields(int[] indices) {
        for (int i  = 0; i < indices.length; i++) this.jdoReplaceField(indices[i]);
    }

    /**
     * The reverse of jdoReplaceField: hands the current raw field value to the state manager,
     * bypassing the getters and their loading logic.
     */
    public void jdoProvideField(int index)
    {
    	switch (index -= jdoInheritedFieldCount)
    	{
    	case 0:{ 
    		// As in replacement, the field number reported back is index plus
    		// jdoInheritedFieldCount, so the state manager sees the number it asked for.
    		jdoStateManager.providedObjectField(this , index + jdoInheritedFieldCount , this.AlertParameterOwner); 
    		return;  }
    	case 1: 
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.EmailTelNumber);
    		return; 
    	case 2:
    		jdoStateManager.providedIntField(this , index + jdoInheritedFieldCount , this.IoErrorItervall); 
    		return; 
    	case 3: 
    		jdoStateManager.providedBooleanField(this , index + jdoInheritedFieldCount , this.SmsAlarmAktive); 
    		return; 
    	case 4: 
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.emailAdresse); 
    		return; 
    	case 5: 
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.emailText); 
    		return; 
    	case 6: 
    		jdoStateManager.providedIntField(this , index + jdoInheritedFieldCount , this.intervallTime); 
    		return; 
    	case 7: 
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.limitMax); 
    		return; 
    	case 8: 
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.limitMin); 
    		return; 
    	case 9: 
    		jdoStateManager.providedBooleanField(this , index + jdoInheritedFieldCount , this.monitoringAktive); 
    		return; 
    	case 10: 
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.pcTelNumber); 
    		return; 
    	case 11: 
    		jdoStateManager.providedObjectField(this , index + jdoInheritedFieldCount , this.startTime);
    		return; 
    	case 12: 
    		jdoStateManager.providedObjectField(this , index + jdoInheritedFieldCount , this.stopTime); 
    		return; 
    	case 13: 
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.userTelNumber); 
    		return; 
    	case 14:
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.userTextAlarm); 
    		return; 
    	case 15: 
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.userTextAlarmEnde); 
    		return; 
    	case 16: 
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.userTextAlarmNumber);
    		return; 
    	case 17: 
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.userTextDatum); 
    		return; 
    	case 18: 
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.userTextDruck);
    		return; 
    	case 19: 
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.userTextIoError); 
    		return; 
    	case 20: 
    		jdoStateManager.providedStringField(this , index + jdoInheritedFieldCount , this.userTextZeit); 
    		return; 
    	}
    	throw new IllegalArgumentException();
    }

    /**
     * Provides fields in the given order; an invalid index throws after the earlier fields have
     * been provided.
     */
    public void jdoProvideFields(int[] indices) {
        for (int i = 0; i < indices.length; i++) {this.jdoProvideField(indices[i]);}
    }
    /**
     * Copies one raw field from another instance with no state manager involvement. Only
     * references are assigned, so the owner and Date objects end up shared between the two
     * instances.
     */
    protected void jdoCopyField(GsmAlertParameter onj, int index)
    {
    	switch (index -= jdoInheritedFieldCount)
    	{
    	case 0: 
    		this.AlertParameterOwner = onj.AlertParameterOwner; 
    		return; 
    	case 1: 
    		this.EmailTelNumber = onj.EmailTelNumber; 
    		return; 
    	case 2: 
    		this.IoErrorItervall = onj.IoErrorItervall; 
    		return; 
    	case 3: 
    		this.SmsAlarmAktive = onj.SmsAlarmAktive; 
    		return; 
    	case 4: 
    		this.emailAdresse = onj.emailAdresse; 
    		return; 
    	case 5: 
    		this.emailText = onj.emailText; 
    		return; 
    	case 6: 
    		this.intervallTime = onj.intervallTime; 
    		return; 
    	case 7: 
    		this.limitMax = onj.limitMax; 
    		return; 
    	case 8: 
    		this.limitMin = onj.limitMin; 
    		return; 
    	case 9: 
    		this.monitoringAktive = onj.monitoringAktive; 
    		return; 
    	case 10: 
    		this.pcTelNumber = onj.pcTelNumber; 
    		return; 
    	case 11: 
    		this.startTime = onj.startTime; 
    		return; 
    	case 12: 
    		this.stopTime = onj.stopTime; 
    		return; 
    	case 13: 
    		this.userTelNumber = onj.userTelNumber; 
    		return; 
    	case 14: 
    		this.userTextAlarm = onj.userTextAlarm; 
    		return; 
    	case 15: 
    		this.userTextAlarmEnde = onj.userTextAlarmEnde; 
    		return; 
    	case 16: 
    		this.userTextAlarmNumber = onj.userTextAlarmNumber; 
    		return; 
    	case 17: 
    		this.userTextDatum = onj.userTextDatum; 
    		return; 
    	case 18: 
    		this.userTextDruck = onj.userTextDruck; 
    		return; 
    	case 19: 
    		this.userTextIoError = onj.userTextIoError; 
    		return; 
    	case 20: 
    		this.userTextZeit = onj.userTextZeit; 
    		return; 
    	}
    	throw new IllegalArgumentException();
    }
    public void jdoCopyFields(Object obj, int[] indices)
    {
    	// The cast throws ClassCastException for an object of another class, before either check
    	// below runs.
    	GsmAlertParameter other = (GsmAlertParameter)obj; 
    	// Both instances must be managed by the same state manager object, compared by reference.
    	// Two unmanaged instances pass this test with null but then fail the next one.
    	if (other.jdoStateManager != jdoStateManager) throw new IllegalArgumentException();
    	if (jdoStateManager == null) throw new IllegalStateException();
    	// Fields are copied in the given order; an invalid index throws after the earlier fields
    	// were copied.
    	for (int i = 0; i < indices.length; ++i) jdoCopyField(other , indices[i]);
    }

    /**
     * This and the query methods below follow one rule: with no state manager they give the
     * unmanaged answer (null or false), and otherwise they ask the state manager.
     */
    public PersistenceManager jdoGetPersistenceManager() {
        return jdoStateManager == null ? null : jdoStateManager.getPersistenceManager((javax.jdo.spi.PersistenceCapable)this);
    }

    public Object jdoGetObjectId() { return jdoStateManager == null ? null : jdoStateManager.getObjectId((javax.jdo.spi.PersistenceCapable)this);
    }

    public Object jdoGetTransactionalObjectId() { 
    	return jdoStateManager == null ? null : jdoStateManager.getTransactionalObjectId((javax.jdo.spi.PersistenceCapable)this); 
    }
    public boolean jdoIsDeleted() {
    	return jdoStateManager == null ? false : jdoStateManager.isDeleted((javax.jdo.spi.PersistenceCapable)this);
    }

    public boolean jdoIsDirty() { 
    	return jdoStateManager == null ? false : jdoStateManager.isDirty((javax.jdo.spi.PersistenceCapable)this); 
    }
    
    public boolean jdoIsNew() {
    	return jdoStateManager == null ? false : jdoStateManager.isNew((javax.jdo.spi.PersistenceCapable)this); 
    }
    public boolean jdoIsPersistent() {
    	return jdoStateManager == null ? false : jdoStateManager.isPersistent((javax.jdo.spi.PersistenceCapable)this); 
    }
    public boolean jdoIsTransactional() {
    	return jdoStateManager == null ? false : jdoStateManager.isTransactional((javax.jdo.spi.PersistenceCapable)this);
    }

    /**
     * Does nothing for an unmanaged instance; otherwise it lets the state manager prepare the
     * instance before serialisation, since jdoStateManager itself is transient.
     */
    public void jdoPreSerialize()
    {
    	if (jdoStateManager != null) jdoStateManager.preSerialize((javax.jdo.spi.PersistenceCapable)this);
    }
    public void jdoMakeDirty(String fieldName) {
    	if (jdoStateManager != null) jdoStateManager.makeDirty((javax.jdo.spi.PersistenceCapable)this, fieldName);
    }
    
    /**
     * Pulls the state manager's current flag value into jdoFlags, which decides whether the
     * accessors use direct field access. Does nothing when unmanaged.
     */
    public void jdoReplaceFlags()
    {
    	if (jdoStateManager != null) jdoFlags = jdoStateManager.replacingFlags((javax.jdo.spi.PersistenceCapable)this);
    }
    
    /**
     * Synchronized, so two threads cannot change the state manager of the same instance at once.
     */
    public synchronized void jdoReplaceStateManager(StateManager sm) 
    throws SecurityException
    {
    	if (jdoStateManager != null)
    	{
    		// A managed instance asks its current state manager for the replacement, so that
    		// manager decides the result, and no permission check is made on this path.
    		jdoStateManager = jdoStateManager.replacingStateManager((javax.jdo.spi.PersistenceCapable)this, sm); 
    		return;
    		}   SecurityManager sec = System.getSecurityManager();
    		// An unmanaged instance accepts a state manager only if an installed SecurityManager
    		// grants JDOPermission.SET_STATE_MANAGER; otherwise checkPermission throws
    		// SecurityException. With no SecurityManager installed, the assignment is
    		// unconditional.
    		if (sec != null) sec.checkPermission(JDOPermission.SET_STATE_MANAGER); 
    		jdoStateManager = sm;
    }

    /**
     * The four key-copy methods are empty, so no field of this class is transferred to or from an
     * object id.
     */
    public void jdoCopyKeyFieldsToObjectId(ObjectIdFieldSupplier fs, Object oid)
    {
    }
    public void jdoCopyKeyFieldsToObjectId(Object oid) {
    }
    public void jdoCopyKeyFieldsFromObjectId(ObjectIdFieldConsumer fc, Object oid)
    {
    }
    public void jdoCopyKeyFieldsFromObjectId(Object oid) {
    }
    /**
     * Both factories return null, so this class creates no object id instances of its own.
     */
    public Object jdoNewObjectIdInstance() { return null; }

    public Object jdoNewObjectIdInstance(Object key) {
        return null;
    }

    /**
     * Null when unmanaged; otherwise the state manager supplies the version.
     */
    public Object jdoGetVersion() {
        if (jdoStateManager == null) {
            return null;
        }
        return jdoStateManager.getVersion(this);
    }

    /**
     * Always false; no detached state is tracked in the fields.
     */
    public boolean jdoIsDetached() {
        return false;
    }






    /**
     * The owner getter skips the jdoFlags check that the other getters make. With a state manager
     * it calls isLoaded on every read and, if needed, fetches the field through getObjectField.
     */
    private static final DruloGsmConnectionInfo jdoGetAlertParameterOwner (GsmAlertParameter objPC) {
        if (objPC.jdoStateManager == null) {
            return objPC.AlertParameterOwner;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 0)) {
            return objPC.AlertParameterOwner;
        }
        // The current field value is passed along with field number 0, and the result is cast back
        // to DruloGsmConnectionInfo.
        return (DruloGsmConnectionInfo)objPC.jdoStateManager.getObjectField(objPC, jdoInheritedFieldCount + 0, objPC.AlertParameterOwner);
    }


    /**
     * Without a state manager the value is stored directly. With one, every write goes through
     * setObjectField with the old and new value, even when jdoFlags is 0.
     */
    private static final void jdoSetAlertParameterOwner (GsmAlertParameter objPC, DruloGsmConnectionInfo val) {
        if (objPC.jdoStateManager == null) {
            objPC.AlertParameterOwner = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, jdoInheritedFieldCount + 0, objPC.AlertParameterOwner, val);
    }

    /**
     * Getter pattern shared by the accessors that follow. A jdoFlags value of 0 or below reads the
     * field directly. Otherwise an unmanaged instance or a loaded field is also read directly, and
     * only an unloaded field on a managed instance is fetched through the state manager.
     */
    private static final String jdoGetEmailTelNumber (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.EmailTelNumber;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.EmailTelNumber;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 1)) {
            return objPC.EmailTelNumber;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 1, objPC.EmailTelNumber);
    }


    /**
     * Setter pattern shared by the accessors that follow. Only a jdoFlags value of exactly 0, or
     * no state manager, writes directly. A negative flag value still sends the write to the state
     * manager, which receives the field number, the old value and the new value.
     */
    private static final void jdoSetEmailTelNumber (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.EmailTelNumber = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.EmailTelNumber = val;
            return;
        }
        // The field number here, 1, must stay equal to the position of "EmailTelNumber" in
        // jdoFieldNames and to its case in the switches.
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 1, objPC.EmailTelNumber, val);
    }

    /**
     * Index 2 is the io error interval; int fields use getIntField and setIntField instead of the
     * object variants.
     */
    private static final int jdoGetIoErrorItervall (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.IoErrorItervall;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.IoErrorItervall;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 2)) {
            return objPC.IoErrorItervall;
        }
        return objPC.jdoStateManager.getIntField(objPC, jdoInheritedFieldCount + 2, objPC.IoErrorItervall);
    }


    private static final void jdoSetIoErrorItervall (GsmAlertParameter objPC, int val) {
        if (objPC.jdoFlags == 0) {
            objPC.IoErrorItervall = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.IoErrorItervall = val;
            return;
        }
        objPC.jdoStateManager.setIntField(objPC, jdoInheritedFieldCount + 2, objPC.IoErrorItervall, val);
    }

    /**
     * Index 3; boolean fields use getBooleanField and setBooleanField.
     */
    private static final boolean jdoGetSmsAlarmAktive (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.SmsAlarmAktive;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.SmsAlarmAktive;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 3)) {
            return objPC.SmsAlarmAktive;
        }
        return objPC.jdoStateManager.getBooleanField(objPC, jdoInheritedFieldCount + 3, objPC.SmsAlarmAktive);
    }


    private static final void jdoSetSmsAlarmAktive (GsmAlertParameter objPC, boolean val) {
        if (objPC.jdoFlags == 0) {
            objPC.SmsAlarmAktive = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.SmsAlarmAktive = val;
            return;
        }
        objPC.jdoStateManager.setBooleanField(objPC, jdoInheritedFieldCount + 3, objPC.SmsAlarmAktive, val);
    }

    private static final String jdoGetemailAdresse (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.emailAdresse;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.emailAdresse;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 4)) {
            return objPC.emailAdresse;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 4, objPC.emailAdresse);
    }


    private static final void jdoSetemailAdresse (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.emailAdresse = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.emailAdresse = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 4, objPC.emailAdresse, val);
    }

    private static final String jdoGetemailText (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.emailText;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.emailText;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 5)) {
            return objPC.emailText;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 5, objPC.emailText);
    }


    private static final void jdoSetemailText (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.emailText = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.emailText = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 5, objPC.emailText, val);
    }

    /**
     * Index 6, the alert interval, handled with the int variants like index 2.
     */
    private static final int jdoGetintervallTime (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.intervallTime;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.intervallTime;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 6)) {
            return objPC.intervallTime;
        }
        return objPC.jdoStateManager.getIntField(objPC, jdoInheritedFieldCount + 6, objPC.intervallTime);
    }


    private static final void jdoSetintervallTime (GsmAlertParameter objPC, int val) {
        if (objPC.jdoFlags == 0) {
            objPC.intervallTime = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.intervallTime = val;
            return;
        }
        objPC.jdoStateManager.setIntField(objPC, jdoInheritedFieldCount + 6, objPC.intervallTime, val);
    }

    private static final String jdoGetlimitMax (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.limitMax;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.limitMax;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 7)) {
            return objPC.limitMax;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 7, objPC.limitMax);
    }


    private static final void jdoSetlimitMax (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.limitMax = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.limitMax = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 7, objPC.limitMax, val);
    }

    private static final String jdoGetlimitMin (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.limitMin;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.limitMin;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 8)) {
            return objPC.limitMin;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 8, objPC.limitMin);
    }


    private static final void jdoSetlimitMin (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.limitMin = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.limitMin = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 8, objPC.limitMin, val);
    }

    private static final boolean jdoGetmonitoringAktive (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.monitoringAktive;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.monitoringAktive;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 9)) {
            return objPC.monitoringAktive;
        }
        return objPC.jdoStateManager.getBooleanField(objPC, jdoInheritedFieldCount + 9, objPC.monitoringAktive);
    }


    private static final void jdoSetmonitoringAktive (GsmAlertParameter objPC, boolean val) {
        if (objPC.jdoFlags == 0) {
            objPC.monitoringAktive = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.monitoringAktive = val;
            return;
        }
        objPC.jdoStateManager.setBooleanField(objPC, jdoInheritedFieldCount + 9, objPC.monitoringAktive, val);
    }

    private static final String jdoGetpcTelNumber (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.pcTelNumber;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.pcTelNumber;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 10)) {
            return objPC.pcTelNumber;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 10, objPC.pcTelNumber);
    }


    private static final void jdoSetpcTelNumber (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.pcTelNumber = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.pcTelNumber = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 10, objPC.pcTelNumber, val);
    }

    /**
     * Index 11: Dates are object fields, so they go through getObjectField and need a cast back to
     * Date.
     */
    private static final Date jdoGetstartTime (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.startTime;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.startTime;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 11)) {
            return objPC.startTime;
        }
        return (Date)objPC.jdoStateManager.getObjectField(objPC, jdoInheritedFieldCount + 11, objPC.startTime);
    }


    /**
     * Without a state manager the caller's Date reference is stored as is, so changing that Date
     * object afterwards also changes this start time.
     */
    private static final void jdoSetstartTime (GsmAlertParameter objPC, Date val) {
        if (objPC.jdoFlags == 0) {
            objPC.startTime = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.startTime = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, jdoInheritedFieldCount + 11, objPC.startTime, val);
    }

    /**
     * Index 12, the stop time, handled the same way as the start time.
     */
    private static final Date jdoGetstopTime (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.stopTime;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.stopTime;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 12)) {
            return objPC.stopTime;
        }
        return (Date)objPC.jdoStateManager.getObjectField(objPC, jdoInheritedFieldCount + 12, objPC.stopTime);
    }


    private static final void jdoSetstopTime (GsmAlertParameter objPC, Date val) {
        if (objPC.jdoFlags == 0) {
            objPC.stopTime = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.stopTime = val;
            return;
        }
        objPC.jdoStateManager.setObjectField(objPC, jdoInheritedFieldCount + 12, objPC.stopTime, val);
    }

    /**
     * Index 13; from here to index 20 the user fields follow the order of jdoFieldNames.
     */
    private static final String jdoGetuserTelNumber (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.userTelNumber;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.userTelNumber;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 13)) {
            return objPC.userTelNumber;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 13, objPC.userTelNumber);
    }


    private static final void jdoSetuserTelNumber (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.userTelNumber = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.userTelNumber = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 13, objPC.userTelNumber, val);
    }

    private static final String jdoGetuserTextAlarm (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.userTextAlarm;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.userTextAlarm;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 14)) {
            return objPC.userTextAlarm;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 14, objPC.userTextAlarm);
    }


    private static final void jdoSetuserTextAlarm (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.userTextAlarm = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.userTextAlarm = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 14, objPC.userTextAlarm, val);
    }

    private static final String jdoGetuserTextAlarmEnde (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.userTextAlarmEnde;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.userTextAlarmEnde;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 15)) {
            return objPC.userTextAlarmEnde;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 15, objPC.userTextAlarmEnde);
    }


    private static final void jdoSetuserTextAlarmEnde (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.userTextAlarmEnde = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.userTextAlarmEnde = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 15, objPC.userTextAlarmEnde, val);
    }

    private static final String jdoGetuserTextAlarmNumber (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.userTextAlarmNumber;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.userTextAlarmNumber;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 16)) {
            return objPC.userTextAlarmNumber;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 16, objPC.userTextAlarmNumber);
    }


    private static final void jdoSetuserTextAlarmNumber (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.userTextAlarmNumber = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.userTextAlarmNumber = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 16, objPC.userTextAlarmNumber, val);
    }

    private static final String jdoGetuserTextDatum (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.userTextDatum;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.userTextDatum;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 17)) {
            return objPC.userTextDatum;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 17, objPC.userTextDatum);
    }


    private static final void jdoSetuserTextDatum (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.userTextDatum = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.userTextDatum = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 17, objPC.userTextDatum, val);
    }

    private static final String jdoGetuserTextDruck (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.userTextDruck;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.userTextDruck;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 18)) {
            return objPC.userTextDruck;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 18, objPC.userTextDruck);
    }


    private static final void jdoSetuserTextDruck (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.userTextDruck = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.userTextDruck = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 18, objPC.userTextDruck, val);
    }

    private static final String jdoGetuserTextIoError (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.userTextIoError;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.userTextIoError;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 19)) {
            return objPC.userTextIoError;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 19, objPC.userTextIoError);
    }


    private static final void jdoSetuserTextIoError (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.userTextIoError = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.userTextIoError = val;
            return;
        }
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 19, objPC.userTextIoError, val);
    }

    /**
     * Index 20 is the last managed field, one less than the count returned by
     * jdoGetManagedFieldCount.
     */
    private static final String jdoGetuserTextZeit (GsmAlertParameter objPC) {
        if (objPC.jdoFlags <= 0) {
            return objPC.userTextZeit;
        }
        if (objPC.jdoStateManager == null) {
            return objPC.userTextZeit;
        }
        if (objPC.jdoStateManager.isLoaded(objPC, jdoInheritedFieldCount + 20)) {
            return objPC.userTextZeit;
        }
        return objPC.jdoStateManager.getStringField(objPC, jdoInheritedFieldCount + 20, objPC.userTextZeit);
    }


    private static final void jdoSetuserTextZeit (GsmAlertParameter objPC, String val) {
        if (objPC.jdoFlags == 0) {
            objPC.userTextZeit = val;
            return;
        }
        if (objPC.jdoStateManager == null) {
            objPC.userTextZeit = val;
            return;
        }
        // A new persistent field would need its own accessor pair using the next free index, 21,
        // plus matching entries in every table and switch above.
        objPC.jdoStateManager.setStringField(objPC, jdoInheritedFieldCount + 20, objPC.userTextZeit, val);
    }


}
