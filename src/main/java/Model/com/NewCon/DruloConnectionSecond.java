/*
 * Drives a measuring device over a serial link. Low-level requests (the status query, port info
 * and port selection) are built here as byte frames, while most device commands are forwarded to
 * one of two command-set objects chosen by the stored device version. Replies are collected by
 * getBufferFromSerial, which sets a static wait flag and polls it until onSerialDataAvailable
 * clears it or five seconds pass; the constructor registers that callback with the connection. The
 * version starts at 14 and changes only through setDruloVersion or getDruloInfo, so getDruloInfo
 * has to run before version-dependent commands reach the right command set. initCommunication and
 * communicationEnd bracket a session on this object's monitor.
 */
package Model.com.NewCon;

import Model.Utilitie.AlertParameter;
import Model.Utilitie.BarometerMeasurement;
import Model.Utilitie.BarometerShorValue;
import Model.Utilitie.DruloUtilities;
import Model.Utilitie.MessparameterInfoTexte;
import Model.com.Drulo.Connection.DruloActuelValue;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloPortInfo;
import Model.com.Drulo.Connection.DruloRealtimeValues;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.SerialConnectionException;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

/**
 * Routing used by the forwarding methods: a version of 14 or lower goes to commandSetOne, 20 or
 * higher goes to commandSetTwo, and 15 to 19 reaches neither, so those calls return their fallback
 * value. For example, with version 17, getDruloTime returns null without any request.
 */
public class DruloConnectionSecond implements DruloConnectionSecondInterface, SerialDataAvailable, DruloCommandSetOneInterface, DruloCommandSetTwoInterface {
    /**
     * May be null; the constructor then leaves both command sets null.
     */
    protected SerialConnectionSecondInterface connection;
    /**
     * The device's software version; it decides which command set the forwarding methods use.
     */
    private int druloVersion;
    private DruloCommansSetOne commandSetOne;
    private DruloCommansSetTwo commandSetTwo;
    /**
     * Static, so every instance in the process shares one flag. It is set true before each read
     * and cleared from the serial callback or the timeout path.
     */
    private static boolean waitProcessing;

    /**
     * Registers this object as the connection's data callback, which getBufferFromSerial depends
     * on to end its wait. With a null connection both command sets stay null and every forwarding
     * method falls through to its fallback value.
     */
    public DruloConnectionSecond(SerialConnectionSecondInterface connection){
        this.connection = connection;
        // Starts on the older command set until getDruloInfo reads the real software version.
        this.druloVersion = 14;
        if(this.connection != null){
            this.connection.setSerialDataAvailableObject(this);
            this.commandSetOne = new DruloCommansSetOne(this);
            this.commandSetTwo = new DruloCommansSetTwo(this);
        }
    }

    private synchronized void setWaitProcessing(boolean wait){
        waitProcessing = wait;
    }

    /**
     * Changes the routing without talking to the device; for example, setting 20 sends later calls
     * to commandSetTwo.
     */
    public void setDruloVersion (int druloVersion) {
        this.druloVersion = druloVersion;
    }



    public synchronized boolean isWaitProcessing () {
        return waitProcessing;
    }

    public int getDruloVersion () {
        return this.druloVersion;
    }

    /**
     * Blocks the caller until the wait ends, then takes whatever the connection has buffered. It
     * returns null when the connection is null or the buffer is null or empty, so callers treat
     * null as no reply.
     */
    protected StringBuffer getBufferFromSerial() throws SerialConnectionException {
        // Start time for the 5000 ms limit below.
        long time = new Date().getTime();
        StringBuffer result = null;
        // Must be set before polling starts. The callback clears it only when it passes an
        // Exception or readed is false, so a call with readed true keeps the wait going.
        setWaitProcessing(true);
        // wait until the serial callback signals data, or give up after 5 seconds
        while(waitProcessing){
            try{
                Thread.sleep(20);
                // After five seconds the method feeds an Exception into its own callback, which
                // clears the flag so the loop ends on its next check. The caller then gets
                // whatever is buffered, or null.
                if(((new Date()).getTime() - time) > 5000){
                    onSerialDataAvailable(new Exception("Timeout Exception by GetBuffer()"), false);
                }
            }catch(InterruptedException ex){}
        }
        if(connection != null){
            result = connection.getDataBuffer();
        }
        if(result != null){
            if(result.length() > 0){
                return result;
            }
        }
        return null;
    }

    /**
     * Both timeout accessors pass straight to the connection; getErrorCode uses them to shorten
     * the wait for a while and then restore it.
     */
    @Override
    public synchronized void setTimeout(int milisecond){
        connection.setConnectionTimeout(milisecond);
    }

    @Override
    public synchronized int getTimeout(){
        return this.connection.getConnectionTimeout();
    }

    /**
     * Waits on this object's monitor for as long as the connection reports open, and opens it only
     * once it is closed. The untimed wait wakes through communicationEnd's notifyAll, or through a
     * spurious wakeup after which the loop checks again. So each session must end with
     * communicationEnd, or the next caller stays blocked.
     */
    public synchronized void initCommunication() throws SerialConnectionException{
        while(connection.isOpen()){

            try {
                // wait releases the monitor, which lets the synchronized communicationEnd run in
                // the meantime.
                this.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        connection.openConnection();
    }

    /**
     * Closes only an open connection, then wakes every thread parked in initCommunication. The
     * first of them to regain the monitor opens the connection; the others see it open and wait
     * again.
     */
    public synchronized void communicationEnd(){
        if(connection.isOpen()){
            connection.closeConnection();
        }
        this.notifyAll();
    }

    @Override
    public void onSerialDataAvailable (Object data, boolean readed) {
        if(data instanceof Exception){
            setWaitProcessing(false);
        }else{
            setWaitProcessing(readed);
        }
    }

    @Override
    public ErrorCode getErrorCode () throws SerialConnectionException {
        // The saved timeout is raised to at least 100 ms, so a prior value of 50 is restored as
        // 100.
        int timeout = this.getTimeout();
        if(timeout < 100){
            timeout = 100;
        }
        setTimeout(250);
        byte[] data = new byte[]{(byte)178, (byte)188, (byte)70};
        byte[] result = new byte[8];
        int tries = 0;
        String resultData = "";
        do{
            result = new byte[8];
            try {
                connection.writeData(data);
            } catch (IOException e) {
                setTimeout(timeout);
                throw new SerialConnectionException("Error on writing Data to serial connection");
            }
            // A null buffer (no reply, or the five-second limit) becomes an empty string, which
            // fails the length check and causes another pass.
            StringBuffer buffer = getBufferFromSerial();
            resultData = buffer != null ? buffer.toString().replaceAll("warte ", "") : "";
            // the answer starts with the markers 0xD0 0xDA followed by 8 status bytes
            int firtState = resultData.indexOf('Ð');
            int secondState = resultData.indexOf('Ú');
            // Drops any leading bytes before the markers. For example, two junk chars followed by
            // the markers and 8 bytes give indexes 2 and 3, and the trimmed 10-char string then
            // has the markers at 0 and 1.
            if(firtState > 0 && (secondState == firtState + 1)){
                resultData = resultData.substring(firtState, resultData.length());
                firtState = 0;
                secondState = 1;
            }
            // Accepts only markers at 0 and 1 with at least 10 chars: the 2 markers plus 8 status
            // bytes. Anything else empties resultData, so the loop repeats.
            if(firtState != 0 || secondState != 1 || firtState == -1 || secondState == -1 || resultData.length() < 10){
                resultData = "";
            }else {
                resultData = resultData.substring(secondState + 1, resultData.length());
                for(int i = 0 ; i < 8; i++){
                    // Only the low 8 bits of each char survive the mask and the cast.
                    result[i] = (byte) ((int) resultData.charAt(i) & 0x000000FF);
                }
            }
            // On the pass where tries is 21, the 22nd request, the loop stops and byte 7 is set to
            // 231. As a signed byte that is -25, which fails ErrorCode's 0-or-1 check. When that
            // pass got no valid reply, the other bytes are still zero, so the result reads
            // "Identifier DRULO-USB Error: -> 231".
            if(tries > 20){
                result[7] = (byte)(231);
                break;
            }
            tries++;
        }while(resultData.length() == 0);
        setTimeout(timeout);
        return new ErrorCode(result);
    }

    /**
     * Sends the port-info request once, with no retry, and builds DruloPortInfo from the first
     * three reply chars. The first char, masked to a byte, goes through DruloUtilities.getSetBits,
     * and the next two are passed on as chars. A reply of two chars or fewer, or no reply, throws
     * DruloException.
     */
    public DruloPortInfo getPortInfo () throws SerialConnectionException, DruloException {

        StringBuffer buffer = null;
        String resultData = "";
        byte[] cmd = new byte[]{(byte)178, (byte)188, (byte)115};
        try {
            connection.writeData(cmd);
        } catch (IOException e) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
        }
        buffer = getBufferFromSerial();
        if(buffer != null){
            resultData = buffer.toString().replaceAll("warte ", "");
        }
        if(resultData.length() > 2){
            return new DruloPortInfo(DruloUtilities.getSetBits((byte) ((int) resultData.charAt(0) & 0x000000FF)), resultData.charAt(1), resultData.charAt(2));
        }
        throw new DruloException("could not connected");
    }

    /**
     * The frame is the 3-byte header, one port byte and the checksum that
     * DruloUtilities.countCheckSum computes over that single byte. The device status is then read
     * with getErrorCode, which sends its own request, and any failing status pair becomes a
     * DruloException that carries ErrorCode's text.
     */
    public void setPort (int port) throws SerialConnectionException, DruloException {
        byte[] command = new byte[]{(byte)178, (byte)188,(byte)82};
        byte[] body = new byte[1];
        // The cast keeps only the low 8 bits; for example, port 257 is sent as 1.
        body[0] = (byte)port;
        byte[] checksum = DruloUtilities.countCheckSum(body, 0, body.length);
        command = DruloUtilities.connectArrays(command, body);
        command = DruloUtilities.connectArrays(command, checksum);
        try {
            connection.writeData(command);
        } catch (IOException e) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + e.getMessage());
        }
        ErrorCode errCode = getErrorCode();
        if(errCode.isAllOK() == false){
            throw new DruloException(errCode.getErrorCode());
        }
    }

    @Override
    public boolean clearMeasurementBuffer() throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                return this.commandSetOne.clearMeasurementBuffer();
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.clearMeasurementBuffer();
            }
        }
        return false;
    }

    @Override
    public DruloMeasuredStoreInfoEKM getActualMeasuredInfoEKM(int number) throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            return null;
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getActualMeasuredInfoEKM(number);
            }
        }
        return null;
    }

    @Override
    public DruloMeasuredStoreInfo getActualMeasuredInfo(int number) throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                return this.commandSetOne.getActualMeasuredInfo(number);
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getActualMeasuredInfo(number);
            }
        }
        return null;
    }

    @Override
    public DruloActuelValue getActualMeasuredValue(int position) throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                return this.commandSetOne.getActualMeasuredValue(position);
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getActualMeasuredValue(position);
            }
        }
        return null;
    }

    /**
     * Always asks commandSetOne first, whatever the stored version, and then adopts the reported
     * software version. At 20 or above the first answer is discarded and commandSetTwo is queried,
     * so the result comes from the set that will handle later calls.
     */
    public DruloSystemInfo getDruloInfo () throws DruloException, SerialConnectionException {
        DruloSystemInfo result = null;
        if(this.commandSetOne != null){
            try{
                result = this.commandSetOne.getDruloInfo();
            }catch (Exception e){
                // This exact text is what ErrorCode.getErrorCode builds when status byte 5 holds
                // 110, under the IrDA identifier at position 4. Only that case gets one retry, and
                // a second failure propagates as it is.
                if(e.getMessage().equals("Identifier DRULO-IrDA Error: -> 110")){
                    result = this.commandSetOne.getDruloInfo();
                }else if(e instanceof SerialConnectionException){
                    // Other failures are rethrown with only the message kept: serial errors stay
                    // SerialConnectionException, and everything else becomes DruloException.
                    throw(new SerialConnectionException(e.getMessage()));
                }else{
                    throw(new DruloException(e.getMessage()));
                }
            }
            if(result != null){
                // Besides the constructor and setDruloVersion, this is the only place that changes
                // the routing used by the forwarding methods.
                this.druloVersion = result.getSoftwareVersion();
                if(this.druloVersion >= 20){
                    result = null;
                    if(this.commandSetTwo != null){
                        result = this.commandSetTwo.getDruloInfo();
                    }
                }
            }
        }
        return result;

    }

    @Override
    public Date getDruloTime() throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                return this.commandSetOne.getDruloTime();
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getDruloTime();
            }
        }
        return null;
    }

    @Override
    public String getInfoText() throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                return this.commandSetOne.getInfoText();
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getInfoText();
            }
        }
        return "";
    }

    @Override
    public HashMap<Integer, Object> getMeasuredInfo() throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                return this.commandSetOne.getMeasuredInfo();
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getMeasuredInfo();
            }
        }
        return null;
    }

    @Override
    public DruloMeasuredParameter getMeasuredParameter() throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                return this.commandSetOne.getMeasuredParameter();
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getMeasuredParameter();
            }
        }
        return null;
    }

    @Override
    public DruloMeasuredParameterList getMeasuredParameterList() throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                return this.commandSetOne.getMeasuredParameterList();
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getMeasuredParameterList();
            }
        }
        return null;
    }

    @Override
    public float[] getMeasurement(int from, int to, int dataset) throws DruloException, SerialConnectionException, DruloCheckSumException{
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                return this.commandSetOne.getMeasurement(from, to, dataset);
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getMeasurement(from, to, dataset);
            }
        }
        return null;
    }

    @Override
    public DruloRealtimeValues getMeasurementRealtimeData (int channel)
            throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                return this.commandSetOne.getMeasurementRealtimeData(channel);
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getMeasurementRealtimeData(channel);
            }
        }
        return null;
    }

    @Override
    public String getReaderVersion() throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                return this.commandSetOne.getReaderVersion();
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getReaderVersion();
            }
        }
        return "";
    }

    @Override
    public float getTestMeasurement (int po) throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                return this.commandSetOne.getTestMeasurement(po);
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getTestMeasurement(po);
            }
        }
        return 0;
    }

    @Override
    public boolean resetDrulo() throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                return this.commandSetOne.resetDrulo();
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.resetDrulo();
            }
        }
        return false;
    }

    @Override
    public void setDruloParameter(DruloSystemParameter param) throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                this.commandSetOne.setDruloParameter(param);
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                this.commandSetTwo.setDruloParameter(param);
            }
        }
    }

    @Override
    public void setDruloTime(Date nTime) throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                this.commandSetOne.setDruloTime(nTime);
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                this.commandSetTwo.setDruloTime(nTime);
            }
        }
    }

    @Override
    public void setInfoText(String text) throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                this.commandSetOne.setInfoText(text);
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                this.commandSetTwo.setInfoText(text);
            }
        }
    }

    @Override
    public void setMeasuredParameterList(DruloMeasuredParameterList measParList) throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            if(this.commandSetOne != null){
                this.commandSetOne.setMeasuredParameterList(measParList);
            }
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                this.commandSetTwo.setMeasuredParameterList(measParList);
            }
        }
    }

    @Override
    public StringBuffer readData() throws SerialConnectionException {
        return getBufferFromSerial();
    }

    @Override
    public void writeData(byte[] data) throws SerialConnectionException {
        if(connection != null){
            if(connection.isOpen()){
                try {
                    connection.writeData(data);
                } catch (IOException e) {
                    throw new SerialConnectionException("IO Error, no writing possible!");
                }
            }
        }
    }

    @Override
    public AlertParameter getAlertParameter(int id) throws DruloException, SerialConnectionException {
        if(this.druloVersion <= 14){
            return null;
        }else if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getAlertParameter(id);
            }
        }
        return null;
    }

    @Override
    public void setAlertParameter(AlertParameter alert) throws DruloException, SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                this.commandSetTwo.setAlertParameter(alert);
            }
        }
    }

    @Override
    public boolean resetAlertCounter() throws DruloException, SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.resetAlertCounter();
            }
        }
        return false;
    }

    @Override
    public MessparameterInfoTexte getMessParameterInfoTexte() throws DruloException,SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getMessParameterInfoTexte();
            }
        }
        return null;
    }

    @Override
    public void setMessParameterInfoTexte(MessparameterInfoTexte messParInfoTexte) throws DruloException,SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                this.commandSetTwo.setMessParameterInfoTexte(messParInfoTexte);
            }
        }
    }

    @Override
    public String[] getMeasurementInfoText() throws DruloException,SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getMeasurementInfoText();
            }
        }
        return null;
    }

    @Override
    public BarometerShorValue actualBarometerValues() throws DruloException,SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.actualBarometerValues();
            }
        }
        return null;
    }

    @Override
    public BarometerMeasurement getBarometerMeasurement() throws DruloException,SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getBarometerMeasurement();
            }
        }
        return null;
    }

    @Override
    public boolean startBarometerMeasuring() throws DruloException,SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.startBarometerMeasuring();
            }
        }
        return false;
    }

    @Override
    public boolean stopBarometerMeasuring() throws DruloException,SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.stopBarometerMeasuring();
            }
        }
        return false;
    }

    @Override
    public void setEkmMeasuredParameterList(DruloMeasuredParameterListEKM measParList) throws DruloException,SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                this.commandSetTwo.setEkmMeasuredParameterList(measParList);
            }
        }
    }

    @Override
    public DruloMeasuredParameterListEKM getEkmMeasuredParameterList() throws DruloException,SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getEkmMeasuredParameterList();
            }
        }
        return null;
    }

    @Override
    public void setLanguage(int language) throws DruloException,SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                this.commandSetTwo.setLanguage(language);
            }
        }
    }

    @Override
    public int getLanguage() throws DruloException,SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.getLanguage();
            }
        }
        return -1;
    }

    @Override
    public boolean deleteMeasuredParameterList() throws DruloException, SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.deleteMeasuredParameterList();
            }
        }
        return false;
    }

    @Override
    public boolean stopAndDeleteMeasurement() throws DruloException, SerialConnectionException {
        if(this.druloVersion >= 20){
            if(this.commandSetTwo != null){
                return this.commandSetTwo.stopAndDeleteMeasurement();
            }
        }
        return false;
    }
}
