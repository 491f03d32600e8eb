package Model.com.GSM.IO;

import Model.com.Drulo.Connection.DruloException;
import Model.com.GSM.GsmAlertParameter;
import Model.com.GSM.GsmOnlineTimeParameter;
import Model.com.GSM.GsmSimParameter;
import Model.com.NewCon.DruloConnectionSecondGSM;
import Model.com.SerialConnectionException;
import Model.com.SerialGsmConnectionException;

import java.util.Date;

/**
 * 
 * <p>Title: MobilePhoneWriter </p>
 * <p>Description: Writer for all Gsm relevant parameters of the Mobile Phone Writer. The class
 * write the parameter over USB to the Mobile Phone Writer.</p>
 */
public class MobilePhoneWriter extends Thread
{ 
    /**
     * Each instance runs one command: configure it with setActionCommand, setTransferObject and a
     * connection, then call start(). A Thread can only be started once, so another command needs a
     * new instance.
     */
    public static final int MOB_PHON_COMMAND_WRITE_SMS_ALERT_PARAMETER  = 300;
    public static final int MOB_PHON_COMMAND_WRITE_TIME_SLOT_PARAMETER  = 301;
    public static final int MOB_PHON_COMMAND_WRITE_GSM_MODEM_TIME       = 302;
    public static final int MOB_PHON_COMMAND_WRITE_PIN_CODE             = 303;
    public static final int MOB_PHON_COMMAND_WRITE_RESET_BROWNOUT       = 304;

    private MobilePhoneEventsInterface mobilePhoneEventObject;
    private DruloConnectionSecondGSM con;
    private int processCommand;
    private Object transferObject;


    public MobilePhoneWriter() 
    {
        // -1 matches no command constant, so run() does nothing until setActionCommand is called.
        this.processCommand = -1;
    }
    
    public MobilePhoneWriter(MobilePhoneEventsInterface mobilePhoneEventObject) 
    {
        this.mobilePhoneEventObject = mobilePhoneEventObject;
        this.processCommand = -1;
    }

    public MobilePhoneWriter(DruloConnectionSecondGSM con) 
    {
        this.con = con;
        this.processCommand = -1;
    }
    
    public MobilePhoneWriter(MobilePhoneEventsInterface mobilePhoneEventObject, DruloConnectionSecondGSM con) 
    {
        this.mobilePhoneEventObject = mobilePhoneEventObject;
        this.con = con;
        this.processCommand = -1;
    }
    
    
    /**
     * At most one branch matches. The listener is called on this worker thread, not the caller's.
     * Without a listener the result is discarded.
     */
    public void run()
    {
        if(this.processCommand == MOB_PHON_COMMAND_WRITE_SMS_ALERT_PARAMETER)
        {
            MobilePhoneEvent result = this.createMobilePhoneEventObject(this.writeGsmAlertParameterOverUSB());
            if(this.mobilePhoneEventObject != null)
                this.mobilePhoneEventObject.mobilePhoneAction(result);
        }
        if(this.processCommand == MOB_PHON_COMMAND_WRITE_TIME_SLOT_PARAMETER)
        {
            MobilePhoneEvent result = this.createMobilePhoneEventObject(this.writeTimeSlotInfoOverUSB());
            if(this.mobilePhoneEventObject != null)
                this.mobilePhoneEventObject.mobilePhoneAction(result);
        }
        if(this.processCommand == MOB_PHON_COMMAND_WRITE_GSM_MODEM_TIME)
        {
            MobilePhoneEvent result = this.createMobilePhoneEventObject(this.writeGsmModemTime());
            if(this.mobilePhoneEventObject != null)
                this.mobilePhoneEventObject.mobilePhoneAction(result);
        }
        if(this.processCommand == MOB_PHON_COMMAND_WRITE_PIN_CODE)
        {
            MobilePhoneEvent result = this.createMobilePhoneEventObject(this.writePinCode());
            if(this.mobilePhoneEventObject != null)
                this.mobilePhoneEventObject.mobilePhoneAction(result);
        }
        if(this.processCommand == MOB_PHON_COMMAND_WRITE_RESET_BROWNOUT)
        {
            MobilePhoneEvent result = this.createMobilePhoneEventObject(this.resetBrownOut());
            if(this.mobilePhoneEventObject != null)
                this.mobilePhoneEventObject.mobilePhoneAction(result);
        }
    }


    //###########################################################################
    //Getter/Setter Methods
    //###########################################################################
    public void setMobilePhoneEventObject(MobilePhoneEventsInterface mobilePhoneEventObject) 
    {
        this.mobilePhoneEventObject = mobilePhoneEventObject;
    }
    
    public void setCon(DruloConnectionSecondGSM con) 
    {
        this.con = con;
    }   

    /**
     * Must be set before start(). Values other than 300 to 304 make run() return without creating
     * an event.
     */
    public void setActionCommand(int processCommand) 
    {
        this.processCommand = processCommand;
    }
    
    /**
     * The type must suit the command: GsmAlertParameter for 300, GsmOnlineTimeParameter for 301,
     * Date for 302 and GsmSimParameter for 303. It is ignored for 304. A wrong type or null makes
     * the write method return null, which is reported as an exception event.
     */
    public void setTransferObject(Object transferObject)
    {
        this.transferObject = transferObject;
    }
    
    
    //###########################################################################
    //Support methods
    //###########################################################################
    /**
     * Create a MobilePhoneEvent for the incoming parameter. If the parameter are
     * instance of exception the MobilePhoneEvent were create with setting of mobilePhoneException
     * and the processCommand at setMobilePhoneException and setProcessCommand. If not, the recieved
     * result parameter were set as result object.
     * 
     * @param results Object - the parameter for build the event object
     * @return MobilePhoneEvent - the created mobile phone event object
     */
    private MobilePhoneEvent createMobilePhoneEventObject(Object results)
    {
        // Every branch records processCommand so the listener can tell which write finished. The
        // write methods return null when there is no connection or the transfer object has the
        // wrong type, and that becomes a NullPointerException inside the event rather than a
        // thrown one.
        MobilePhoneEvent mobilePhoneEventResult = new MobilePhoneEvent(this);
        if(results instanceof Exception)
        {
            mobilePhoneEventResult.setMobilePhoneException((Exception)results);
            mobilePhoneEventResult.setProcessCommand(this.processCommand);
        }
        else if(results == null)
        {
            mobilePhoneEventResult.setMobilePhoneException(new NullPointerException("No communication between PC and the GSM-Modem posibble!"));
            mobilePhoneEventResult.setProcessCommand(this.processCommand);
        }
        else
        {
            mobilePhoneEventResult.setProcessCommand(this.processCommand);
            // A successful result becomes the only element, so a Boolean true ends up as
            // resultObjects[0].
            mobilePhoneEventResult.setResultObjects(new Object[]{results});
        }

        return mobilePhoneEventResult;
    }


    /**
     * Create a MobilePhoneEvent for the incoming parameter. If the parameter are
     * instance of exception the MobilePhoneEvent were create with setting of mobilePhoneException
     * and the processCommand at setMobilePhoneException and setProcessCommand. If not, the recieved
     * result parameter were set as result object.
     * 
     * @param results Object[] - the parameter for build the event object
     * @return MobilePhoneEvent - the created mobile phone event object
     */
    private MobilePhoneEvent createMobilePhoneEventObject(Object[] results)
    {
        MobilePhoneEvent mobilePhoneEventResult = new MobilePhoneEvent(this);
        if((results != null) && (results.length > 0) && (results[0] instanceof Exception))
        {
            mobilePhoneEventResult.setMobilePhoneException((Exception)results[0]);
            mobilePhoneEventResult.setProcessCommand(this.processCommand);
        }
        else if(results == null)
        {
            mobilePhoneEventResult.setMobilePhoneException(new NullPointerException("No communication between PC and the GSM-Modem posibble!"));
            mobilePhoneEventResult.setProcessCommand(this.processCommand);
        }
        else
        {
            mobilePhoneEventResult.setProcessCommand(this.processCommand);
            mobilePhoneEventResult.setResultObjects(new Object[]{results});
        }

        return mobilePhoneEventResult;
    }


    /**
     * Write the complete GsmAlertParameter to the mobile phone writer.
     * 
     * @return Object - True when parameter were written successful
     */
    private Object writeGsmAlertParameterOverUSB()
    {
        //Overwrite the existing GsmAlertParameter for the Logger
        if(this.transferObject instanceof GsmAlertParameter)
        {
            GsmAlertParameter mobPhonAlertParameter = (GsmAlertParameter)this.transferObject;
            
            if(this.con != null)
            {
                if(mobPhonAlertParameter != null)
                {
                    // The session is closed on success and in every catch, so a failed write does
                    // not leave it open. Exceptions are returned instead of thrown so run() can
                    // put them into the event. Unchecked exceptions are not caught: they leave
                    // run() without an event and without endCommunication.
                    try
                    {
                        this.con.initCommunication();
                        this.con.setSmsAlarmParameter(mobPhonAlertParameter);
                        this.con.endCommunication();
                        return new Boolean(true);
                    }
                    catch(SerialGsmConnectionException exGsm)
                    {
                        this.con.endCommunication();
                        return exGsm;
                    }
                    catch(SerialConnectionException exCOM)
                    {
                        this.con.endCommunication();
                        return exCOM;
                    }
                    catch(DruloException exDrulo)
                    {
                        this.con.endCommunication();
                        return exDrulo;
                    }
                }
            }
            else 
            {
                return null;
            }
        }
        else
            return null;
        
        return null;
    }


    /**
     * Write the complete Gsm Online Time Parameter to the mobile phone writer.
     * 
     * @return Object - Return null when there is no connection or no online time parameter, or true when the changes were written successful to the mobile phone writer
     */
    private Object writeTimeSlotInfoOverUSB()
    {
        // Returns null, not false, when the connection or parameter is missing, so the listener
        // gets the no-communication exception.
        if(this.transferObject instanceof GsmOnlineTimeParameter)
        {
            //Get all Parameter for the mobile phone Writer
            if(this.con != null)
            {
                try
                {
                    this.con.initCommunication();
                    this.con.setGsmOnlineTimeParameter((GsmOnlineTimeParameter)this.transferObject);
                    this.con.endCommunication();
                    return new Boolean(true);
                }
                catch(SerialGsmConnectionException exGsm)
                {
                    this.con.endCommunication();
                    return exGsm;
                }
                catch(SerialConnectionException exCOM)
                {
                    this.con.endCommunication();
                    return exCOM;
                }
                catch(DruloException exDrulo)
                {
                    this.con.endCommunication();
                    return exDrulo;
                }
            }
            else
                return null;
        }
        else
            return null;
    }


    /**
     * Write the current GSM modem time to the mobile phone writer.
     * 
     * @return Object - Return null when there is no connection or no time to write, or true when the time were written successful
     */
    private Object writeGsmModemTime()
    {
        // A null transferObject fails instanceof, so the null check below never sees null.
        if(this.transferObject instanceof Date)
        {
            //Get all Parameter for the mobile phone Writer
            Date mobPhonGsmModemTime = ((Date)this.transferObject);
            if(this.con != null)
            {
                if(mobPhonGsmModemTime != null)
                {
                    try
                    {
                        this.con.initCommunication();
                        this.con.setGsmTime(mobPhonGsmModemTime);
                        this.con.endCommunication();
                        return new Boolean(true);
                    }
                    catch(SerialGsmConnectionException exGsm)
                    {
                        this.con.endCommunication();
                        return exGsm;
                    }
                    catch(SerialConnectionException exCOM)
                    {
                        this.con.endCommunication();
                        return exCOM;
                    }
                    catch(DruloException exDrulo)
                    {
                        this.con.endCommunication();
                        return exDrulo;
                    }
                }
                else
                    return null;
            }
            else
                return null;
        }
        else
            return null;
    }
    
    
    private Object writePinCode()
    {
        //Uses for the checkPin command
        if(this.transferObject instanceof GsmSimParameter)
        {
            GsmSimParameter mobPhonPinCode = (GsmSimParameter)this.transferObject;  
            if(this.con != null)
            {
                try
                {
                    // The SIM parameter is written before checkSimCard in the same session, so the
                    // check runs against the values just sent.
                    this.con.initCommunication();
                    this.con.setSimParameter(mobPhonPinCode);
                    // A failed PIN check is a normal result. It comes back as Boolean false in the
                    // result objects, not as an exception.
                    boolean checkPinSuccessr = this.con.checkSimCard();
                    this.con.endCommunication();
                    return new Boolean(checkPinSuccessr);
                }
                catch(SerialGsmConnectionException exGsm)
                {
                    this.con.endCommunication();
                    return exGsm;
                }
                catch(SerialConnectionException exCOM)
                {
                    this.con.endCommunication();
                    return exCOM;
                }
                catch(DruloException exDrulo)
                {
                    this.con.endCommunication();
                    return exDrulo;
                }
            }
            else
                return null;
        }
        else
            return null;
    }
    
    
    /**
     * This command needs no transfer object.
     */
    private Object resetBrownOut()
    {
        //Reset the brownout bit in the GSM-Modem and set the modem time to the current time
        if(this.con != null)
        {
            try
            {
                this.con.initCommunication();
                boolean success = this.con.setGsmBrownoutReset();
                // Runs only after the brownout reset returns. If setting the time throws, the
                // reset result is lost and only the exception is reported.
                this.con.setGsmTime(new Date());
                this.con.endCommunication();
                return new Boolean(success);
            }
            catch(SerialGsmConnectionException exGsm)
            {
                this.con.endCommunication();
                return exGsm;
            }
            catch(SerialConnectionException exCOM)
            {
                this.con.endCommunication();
                return exCOM;
            }
            catch(DruloException exDrulo)
            {
                this.con.endCommunication();
                return exDrulo;
            }
        }
        else
            return new Boolean(false);
    }
}
