/*
 * Implements a request/response command set for a measuring device reached through a
 * DruloConnectionSecondInterface. A request writes a three-byte command, plus a payload and a
 * checksum for write commands. It then reads the reply, checks the connection's error code and
 * decodes fixed byte offsets into time, parameter, info and measurement objects. Recording info
 * comes in two 20-record tables fetched by separate commands; the private helpers that read them
 * store the table's start and stop index in two fields, which getMeasuredInfo consults right after
 * the first helper returns. getMeasurement splits an address range into blocks of 1000 or 200
 * addresses, shrinks blocks near fixed bank borders, retries certain failures and changes the
 * connection timeout as it goes.
 */
package Model.com.NewCon;

import Model.Utilitie.DruloUtilities;
import Model.com.Drulo.Connection.DruloActuelValue;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloIntervalTime;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloRealtimeValues;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Connection.MeasuredParameterListItem;
import Model.com.SerialConnectionException;

import java.util.Date;
import java.util.HashMap;

/**
 * Holds no state beyond the connection and the two recording-info fields. Each method reads the
 * connection's error code right after its own write, or its write and read, and treats that code
 * as the outcome of the exchange. Calls on one instance are therefore meant to be made one after
 * another.
 */
class DruloCommansSetOne implements DruloCommandSetOneInterface {    
    
    /**
     * First header byte of the last info-table reply (commands 0x49 and 0x69). When both this and
     * measuredInfoStop are 99, the code treats it as "no recordings". Every successful table read
     * overwrites it before getMeasuredInfo looks at it, so the initial 99 is only a placeholder.
     */
    private int measuredInfoStart = 99;
    /**
     * Second header byte of the last info-table reply. getMeasuredInfo compares it with 20 and
     * with measuredInfoStart to decide whether the second table must be fetched as well.
     */
    private int measuredInfoStop = 99;
    
    /**
     * The only channel to the device: every command is written, read, checked and timed through
     * this object.
     */
    private DruloConnectionSecondInterface druloSecondConnection;
    
    
    /**
     * Only stores the connection; no I/O happens until a command method is called.
     */
    public DruloCommansSetOne(DruloConnectionSecondInterface druloSecondConnection){
        this.druloSecondConnection = druloSecondConnection;
    }
    
    /**
    *Auslesen des aktuellen Messintervalls 
    */
    @Override
    public DruloMeasuredParameter getMeasuredParameter() throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        // Every command frame starts with the same two fixed bytes; the third byte selects the
        // request, here 0x4D.
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        commandByte[2] = (byte) 0x4D; //cmd
        int index = 0;
        ErrorCode errorCode;
        try {
            // The exception keeps its type but gets a prefix, so callers see the connection's own
            // message after the newline.
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        
        // readData may return null; the string then stays empty, fails the length check below and
        // leads to a DruloException carrying the error code's text.
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            // replaceAll takes a regular expression, but this pattern has no special characters,
            // so each literal occurrence anywhere in the reply is removed. This happens before any
            // offset is counted, so later bytes shift forward.
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        // Fetched after the read, so it reflects the whole exchange and not just the write.
        errorCode = druloSecondConnection.getErrorCode();
        // Parsed layout: mode (1), three skipped bytes, three interval bytes, a 4-byte integer and
        // six date bytes, 17 characters in all, so at least 18 are required. An error-free reply
        // that is too short still goes to the else branch and throws.
        if (errorCode.isAllOK() && string.length() > 17) {
            try {
                char mode = string.charAt(index++);
                char dummy = string.charAt(index++); //mona
                dummy = string.charAt(index++); //moh
                dummy = string.charAt(index++); //moi                
                char hourMeatured = string.charAt(index++);
                char minuteMeatured = string.charAt(index++);
                char secondsMeatured = string.charAt(index++);                
                // Four bytes in reply order (indexes 7–10), combined into one int by
                // byteArrayToInt.
                byte byteArr[] = new byte[4];
                byteArr[0] = (byte) string.charAt(index++);
                byteArr[1] = (byte) string.charAt(index++);
                byteArr[2] = (byte) string.charAt(index++);
                byteArr[3] = (byte) string.charAt(index++);                                
                // Java evaluates arguments left to right, so the six charAt(index++) calls pass
                // indexes 11 to 16 in reply order.
                Date dummyDate = DruloUtilities.parseIntToDate(string.charAt(index++), string.charAt(index++),
                        string.charAt(index++), string.charAt(index++), string.charAt(index++), string.charAt(index++));
                // When parseIntToDate gives null, the method returns null rather than throwing, so
                // callers must handle a null result.
                if (dummyDate == null) {
                    return null;
                }
                // Constructor order differs from reply order: the 4-byte integer comes first, then
                // mode, the date and the three interval bytes.
                DruloMeasuredParameter druloReturnValue = new DruloMeasuredParameter(
                        DruloUtilities.byteArrayToInt(byteArr), mode, dummyDate, new DruloIntervalTime(
                        hourMeatured,
                        minuteMeatured,
                        secondsMeatured));
                return druloReturnValue;
            } catch (Exception ex) {
                // Any failure during parsing becomes a DruloException whose message carries the
                // cause's text.
                throw new DruloException("Connection error! Try it again. - \n" + ex.getMessage());
            }
        } else {
            // Reached both when the error code is not OK and when the reply is too short.
            throw new DruloException(errorCode.getErrorCode());
        }
    }
    
    /**
    *Stellen der Echtzeit 
    */
    @Override
    public void setDruloTime(Date date) throws SerialConnectionException, DruloException {
        
        // The date becomes the payload before anything is sent. A null payload means no command is
        // written at all.
        byte streamData[] = DruloUtilities.parseDateToByteArray(date);
        if (streamData != null) {
            byte byteArrayCommand[] = new byte[3];
            byteArrayCommand[0] = (byte) 0xB2; //cmb
            byteArrayCommand[1] = (byte) 0xBC; //cmc
            // Command byte 0x5A selects the time write.
            byteArrayCommand[2] = (byte) 0x5A; //cmd
            // The checksum covers only the payload and not the three command bytes.
            byte checkSum[] = DruloUtilities.countCheckSum(streamData, 0, streamData.length);
            // The inner call joins the command and the payload; the outer call appends the
            // checksum, giving command + payload + checksum.
            byte finalCommand[] = DruloUtilities.connectArrays(DruloUtilities.connectArrays(byteArrayCommand, streamData), checkSum);
            try {
                druloSecondConnection.writeData(finalCommand);
            } catch (SerialConnectionException ex) {
                throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
            }
            // No reply is read; success is judged only from the error code after the write.
            ErrorCode errorCode = druloSecondConnection.getErrorCode();
            if (!errorCode.isAllOK()) {
                throw new DruloException(errorCode.getErrorCode());
            }
        } else {
            // Raised for a null payload from parseDateToByteArray and reported as a null time.
            throw new NullPointerException("The given Time was null!");
        }
    }
    
    /**
    *Auslesen der Echtzeit
    */
    @Override
    public Date getDruloTime() throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        commandByte[2] = (byte) 0x54; //cmd
        int index = 0;
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        errorCode = druloSecondConnection.getErrorCode();
        // Six date characters are read (indexes 0–5), so length > 5 guarantees all of them exist.
        if (errorCode.isAllOK() && string.length() > 5) {
            try {
                index = 0;
                // Unlike getMeasuredParameter, a null from parseIntToDate is handed to the caller
                // as is. Arguments are taken in reply order because evaluation runs left to right.
                return DruloUtilities.parseIntToDate(string.charAt(index++), string.charAt(index++), string.charAt(index++), string.charAt(index++), string.charAt(index++), string.charAt(index++));
            } catch (Exception ex) {
                throw new DruloException("Connection error! Try it again. - \n" + ex.getMessage());
            }
        } else {
            throw new DruloException(errorCode.getErrorCode());
        }
    }
    
    
    /**
     *Auslesen der Messlistentabelle
     */
    @Override
    public DruloMeasuredParameterList getMeasuredParameterList() throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        commandByte[2] = (byte) 0x51; //cmd
        int index = 0;
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        errorCode = druloSecondConnection.getErrorCode();
        // Reply layout: three header bytes, then a 50-byte block at indexes 3–52, so at least 53
        // characters are needed.
        if (errorCode.isAllOK() && string.length() > 52) {
            byte tmp[];
            try {
                
                // The three header bytes are masked to 0..255 and passed to the list constructor
                // in reply order.
                int value = string.charAt(index++);
                value &= 0xff;
                int value2 = string.charAt(index++);
                value2 &= 0xff;
                int value3 = string.charAt(index++);
                value3 &= 0xff;
                DruloMeasuredParameterList druloRetVal = new DruloMeasuredParameterList(value, value2, value3);
                // Block layout inside tmp: bytes 0–19 hold five 4-byte integers, 20–29 five 2-byte
                // values and 30–49 five 4-byte values. Item k takes one field from each group.
                tmp = new byte[50];

                for (int i = 0; i < tmp.length; i++) {
                    // The offset 3 skips the header bytes already consumed above.
                    tmp[i] = (byte) string.charAt(i + 3);
                    tmp[i] &= 0xff;
                }

                // i takes the values 0, 4, 8, 12 and 16, so exactly five items are added.
                for (int i = 0; i < 20; i += 4) {

                    byte tmpByte[] = new byte[4];
                    tmpByte[0] = tmp[i];
                    tmpByte[1] = tmp[i + 1];
                    tmpByte[2] = tmp[i + 2];
                    tmpByte[3] = tmp[i + 3];
                    byte timeByte[] = new byte[4];

                    // Both branches put item k's two bytes at 20 + 2k. For i = 0 that is
                    // tmp[20..21]; for i = 8 it is 8 - 4 + 20 = 24, so tmp[24..25]; for i = 16 it
                    // is tmp[28..29].
                    if (i == 0) {
                        // Two leading zero bytes fill the 4-byte array, so only the two table
                        // bytes carry the value.
                        timeByte[0] = 0x00;
                        timeByte[1] = 0x00;
                        timeByte[2] = tmp[i + 20];
                        timeByte[3] = tmp[i + 21];
                    } else {
                        timeByte[0] = 0x00;
                        timeByte[1] = 0x00;
                        timeByte[2] = tmp[i - (i / 2) + 20];
                        timeByte[3] = tmp[i - (i / 2) + 21];
                    }
                    byte valueByte[] = new byte[4];
                    // i + 30 to i + 33, so for i = 4 the value comes from tmp[34..37] and for i =
                    // 16 from tmp[46..49], the block's last bytes.
                    valueByte[0] = tmp[i + 30];
                    valueByte[1] = tmp[i + 31];
                    valueByte[2] = tmp[i + 32];
                    valueByte[3] = tmp[i + 33];


                    // Each item gets its 4-byte integer, its 2-byte value and its 4-byte value, in
                    // that order.
                    druloRetVal.addMeasuredParameterListItem(new MeasuredParameterListItem(
                            DruloUtilities.byteArrayToInt(tmpByte),
                            DruloUtilities.byteArrayToInt(timeByte),
                            DruloUtilities.byteArrayToInt(valueByte)));
                }
                return druloRetVal;
            } catch (Exception ex) {
                throw new DruloException("Connection error! Try it again. - \n" + ex.getMessage());
            }
        } else {
            throw new DruloException(errorCode.getErrorCode());
        }
    }

    /**
     * Stellen der Messlistentabelle
     */
    @Override
    public void setMeasuredParameterList(DruloMeasuredParameterList list) throws SerialConnectionException, DruloException {
        // The list serialises itself into the payload; a null list fails here with a
        // NullPointerException before anything is written.
        byte streamData[] = list.toByteArray();
        byte byteArrayCommand[] = new byte[3];
        byteArrayCommand[0] = (byte) 0xB2; //cmb
        byteArrayCommand[1] = (byte) 0xBC; //cmc
        byteArrayCommand[2] = (byte) 0x57; //cmd
        // Same framing as the time write: command 0x57, then the payload, then a checksum over the
        // payload only.
        byte checkSum[] = DruloUtilities.countCheckSum(streamData, 0, streamData.length);
        byte finalCommand[] = DruloUtilities.connectArrays(DruloUtilities.connectArrays(byteArrayCommand, streamData), checkSum);
        try {
            druloSecondConnection.writeData(finalCommand);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        // As with the other writes, only the error code is checked and no reply is parsed.
        ErrorCode errorCode = druloSecondConnection.getErrorCode();
        if (!errorCode.isAllOK()) {
            throw new DruloException(errorCode.getErrorCode());
        }
    }
    
    
    
    
    /**
     *Auslesen der Messdaten
     */
    @Override
    public float[] getMeasurement(int startAdress, int endAdress, int maxValue) throws DruloCheckSumException, DruloException, SerialConnectionException {
        // Starts null and receives the first block's values; later blocks are appended in address
        // order.
        float data[] = null;
        // Block size in addresses: 1000 normally and 200 near a bank border. It also sets how far
        // startAdress moves after a successful block.
        int size = 1000;
        // Counts the extra 200-address blocks still to read after a block that straddled a border.
        int harcodeCount = 0;
        
        do {
            try {
                // The border check spans the size left over from the previous block. Example: a
                // block from 57000 to 57999 contains 57344, so size becomes 200 and the counter 4.
                // From 57200 (to 57399) it still contains the border and the counter stays 4.
                // Blocks at 57400, 57600, 57800 and 58000 are then read with size 200 while the
                // counter falls to 0, and 58200 returns to 1000.
                if (isBankBorderInside(startAdress, startAdress + (size - 1))) {
                    size = 200;
                    if (harcodeCount == 0) {
                        harcodeCount = 4;
                    }
                } else if (harcodeCount > 0) {
                    size = 200;
                    harcodeCount--;
                } else {
                    size = 1000;
                    harcodeCount = 0;
                }
                if (data == null) {
                    // The upper address is clamped to startAdress + size - 1 while more than a
                    // block remains. For example, 0 to 2500 with size 1000 asks for 0–999, and the
                    // last pass asks for 2000–2500.
                    data = getSaveMeasurement(startAdress, endAdress - startAdress >= size ? startAdress + (size - 1) : endAdress, size, maxValue);
                    // Timeout value used after each successful block; its unit is whatever
                    // setTimeout expects.
                    druloSecondConnection.setTimeout(180);
                } else {
                    float dataTMP[] = getSaveMeasurement(startAdress, endAdress - startAdress >= size ? startAdress + (size - 1) : endAdress, size, maxValue);
                    // Appends every value of the new block behind those already collected.
                    data = DruloUtilities.connectArrays(data, dataTMP, 0, dataTMP.length);
                    druloSecondConnection.setTimeout(180);
                }
            } catch (DruloException ex) {
                // A failed block raises the timeout to 260 and resets size to 1000, so the next
                // border check spans a full 1000 addresses again.
                druloSecondConnection.setTimeout(260);
                size = 1000;
                // Only these three exact messages, with case ignored, lead to a retry. Nothing
                // counts the retries. The last one matches a DruloException built from an error
                // code whose text is "All OK ", as thrown for an error-free reply that was too
                // short.
                if (ex.getMessage().equalsIgnoreCase("Identifier DRULO-IrDA Error: -> 92")
                        || ex.getMessage().equalsIgnoreCase("Identifier DRULO-Slave Error: -> 92")
                        || ex.getMessage().equalsIgnoreCase("All OK ")) {
                    // retry the same address block
                    continue;
                } else {
                    // Any other DruloException ends the transfer and is rethrown wrapped; already
                    // collected values are dropped.
                    throw new DruloException(ex);
                }
            }
            // A continue in a do-while jumps straight to the condition and skips this advance, so
            // the same startAdress is requested again.
            startAdress += size;
        } while (startAdress < endAdress);
        // Set only when the whole range succeeded; if an exception escapes, the timeout keeps
        // whatever value it had last.
        druloSecondConnection.setTimeout(100);
        // The loop body runs once even when startAdress is not below endAdress, because the
        // condition is checked after the first block.
        return data;
    }
    
    /**
    *Auslesen der Testmessung
    */
    @Override
    public float getTestMeasurement(int maxValue) throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        // Command byte 0x59 requests a single test measurement.
        commandByte[2] = (byte) 0x59; //cmd
        int index = 0;
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        try {
            // Waits half a second between sending and reading. An interrupt ends the wait early
            // and is swallowed, and the thread's interrupt flag stays cleared.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        errorCode = druloSecondConnection.getErrorCode();
        // The check admits a one-character reply, but two characters are read; a missing second
        // one ends in the "Connection error" DruloException below.
        if (errorCode.isAllOK() && string.length() > 0) {
            try {
                char tmpVal = string.charAt(index++);
                // Two bytes form a 16-bit count, high byte first, scaled so that 32767 maps to
                // maxValue. Example: bytes 0x40 and 0x00 give 16384, and with maxValue 100 the
                // result is about 50.0.
                return maxValue / 32767f * ((tmpVal << 8) + (((int) string.charAt(index++)) & 0xFF));
            } catch (Exception ex) {
                throw new DruloException("Connection error! Try it again. - \n" + ex.getMessage());
            }
        } else {
            throw new DruloException(errorCode.getErrorCode());
        }
    }
    
    /**
     *Auslesen der Drulo-Systemparameter
     */
    @Override
    public DruloSystemInfo getDruloInfo() throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        int value;
        int value7;
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        // Command byte 0x53 requests the system info block.
        commandByte[2] = (byte) 0x53; //cmd
        int index = 0;
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        errorCode = druloSecondConnection.getErrorCode();
        // Layout: 2 + 1 + 2 + 3 + 2 + 1 + 4 bytes, then eleven 2-byte values (22), 37 characters
        // in all, hence length > 36.
        if (errorCode.isAllOK() && string.length() > 36) {
            try {
                DruloSystemInfo druloReturnValue = null;
                // Two-byte fields are placed behind two zero bytes in a 4-byte array before
                // byteArrayToInt, here the bytes at indexes 0–1.
                byte byteArr[] = new byte[4];
                byteArr[0] = 0x00;
                byteArr[1] = 0x00;
                byteArr[2] = (byte) string.charAt(index++);
                byteArr[3] = (byte) string.charAt(index++);
                // The single byte at index 2, masked to 0..255.
                value = (int) string.charAt(index++);
                value &= 0xff;
                
                byte byteArr2[] = new byte[4];
                byteArr2[0] = 0x00;
                byteArr2[1] = 0x00;
                byteArr2[2] = (byte) string.charAt(index++);
                byteArr2[3] = (byte) string.charAt(index++);
                
                // Indexes 5, 6 and 7 are passed to parseIntToDate, whose remaining three arguments
                // are 0.
                char hour = string.charAt(index++);
                char min = string.charAt(index++);
                char sec = string.charAt(index++);
                
                // Another two-byte field, at indexes 8–9; the single byte at index 10 follows.
                byte byteArr5[] = new byte[4];
                byteArr5[0] = 0x00;
                byteArr5[1] = 0x00;
                byteArr5[2] = (byte) string.charAt(index++);
                byteArr5[3] = (byte) string.charAt(index++);
                value7 = (int) string.charAt(index++);
                value7 &= 0xff;
                
                byte byteArr7[] = new byte[4];
                // Indexes 11–14 form a full four-byte field, unlike the two-byte fields around it.
                byteArr7[0] = (byte) string.charAt(index++);
                byteArr7[1] = (byte) string.charAt(index++);
                byteArr7[2] = (byte) string.charAt(index++);
                byteArr7[3] = (byte) string.charAt(index++);
                
                short value9tmp[] = new short[11];
                // One buffer is reused for all eleven values. Each value is converted before the
                // buffer is overwritten, and the cast to short keeps the low 16 bits.
                byte byteArr9tmp[] = new byte[4];
                
                for (int i = 0; i < value9tmp.length; i++) {
                    byteArr9tmp[0] = 0x00;
                    byteArr9tmp[1] = 0x00;
                    // The eleven values occupy indexes 15–36, two bytes each.
                    byteArr9tmp[2] = (byte) string.charAt(index++);
                    byteArr9tmp[3] = (byte) string.charAt(index++);
                    value9tmp[i] = (short) DruloUtilities.byteArrayToInt(byteArr9tmp);
                }
                
                // Constructor order differs from reply order: bytes 0–1, bytes 3–4, the time from
                // 5–7, the eleven values, the four-byte field 11–14, then byte 2, bytes 8–9 and
                // byte 10.
                druloReturnValue = new DruloSystemInfo(DruloUtilities.byteArrayToInt(byteArr),
                        DruloUtilities.byteArrayToInt(byteArr2), DruloUtilities.parseIntToDate(hour, min, sec, 0, 0, 0),
                        value9tmp, DruloUtilities.byteArrayToInt(byteArr7), value, DruloUtilities.byteArrayToInt(byteArr5),
                        value7);
                return druloReturnValue;
            } catch (Exception ex) {
                throw new DruloException("Connection error! Try it again. - \n" + ex.getMessage());
            }
        } else {
            throw new DruloException(errorCode.getErrorCode());
        }
    }
    
    /**
     * Stellen der Drulo-Systemparameter
     */
    @Override
    public void setDruloParameter(DruloSystemParameter parameter) throws SerialConnectionException, DruloException {
        // The parameter object serialises itself; the frame then follows the usual write pattern
        // with command 0x50.
        byte streamData[] = parameter.toByteArray();
        byte byteArrayCommand[] = new byte[3];
        byteArrayCommand[0] = (byte) 0xB2; //cmb
        byteArrayCommand[1] = (byte) 0xBC; //cmc
        byteArrayCommand[2] = (byte) 0x50; //cmd
        // The checksum covers the payload only, never the command bytes.
        byte checkSum[] = DruloUtilities.countCheckSum(streamData, 0, streamData.length);
        byte finalCommand[] = DruloUtilities.connectArrays(DruloUtilities.connectArrays(byteArrayCommand, streamData), checkSum);
        try {
            druloSecondConnection.writeData(finalCommand);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        // Success is judged from the error code alone; the device's reply content is not examined.
        ErrorCode errorCode = druloSecondConnection.getErrorCode();
        if (!errorCode.isAllOK()) {
            throw new DruloException(errorCode.getErrorCode());
        }
    }
    
    
    /**
     *Auslesen des aktuellen Messwertes
     */
    @Override
    public DruloActuelValue getActualMeasuredValue(int incrementWert) throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        // The command byte is given as the character 'A' rather than as a hex number.
        commandByte[2] = 'A'; //cmd        
        int index = 0;
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        try {
            // This pause comes after the read, unlike in getTestMeasurement, where it comes before
            // it; here it only delays the error-code check and the return.
            Thread.sleep(550);
        } catch (InterruptedException e) {
        }
        errorCode = druloSecondConnection.getErrorCode();
        // Layout: state (1), three 2-byte channel counts, a 4-byte position and one frequency
        // byte, 12 characters. The parsing below is not inside a try, but this length check
        // already guarantees every index it reads.
        if (errorCode.isAllOK() && string.length() > 11) {
            int state = string.charAt(index++);
            state &= 0xff;
            // Each channel is a 16-bit count with the high byte first, for example 0x12 0x34 gives
            // 4660.
            float tempInt1 = ((string.charAt(index++) << 8) + (((int) string.charAt(index++)) & 0xFF));
            float tempInt2 = ((string.charAt(index++) << 8) + (((int) string.charAt(index++)) & 0xFF));
            float tempInt3 = ((string.charAt(index++) << 8) + (((int) string.charAt(index++)) & 0xFF));
            // Scaled so that 32767 maps to incrementWert; a count of 0 gives 0 for any
            // incrementWert.
            float channel1 = incrementWert / 32767f * tempInt1;
            float channel2 = incrementWert / 32767f * tempInt2;
            float channel3 = incrementWert / 32767f * tempInt3;
            byte posArr[] = new byte[4];
            // Position bytes at indexes 7–10 in reply order, each masked before the cast.
            posArr[0] = (byte) (string.charAt(index++) & 0xff);
            posArr[1] = (byte) (string.charAt(index++) & 0xff);
            posArr[2] = (byte) (string.charAt(index++) & 0xff);
            posArr[3] = (byte) (string.charAt(index++) & 0xff);
            
            int posi = DruloUtilities.byteArrayToInt(posArr);
            // Integer division by 8: a byte of 200 gives 25, and any byte below 8 gives 0.
            int frequenz = (string.charAt(index++) & 0xff) / 8;
            
            
            return new DruloActuelValue(state, posi, channel1, channel2, channel3, frequenz);
        } else {
            throw new DruloException(errorCode.getErrorCode());
        }
    }

    /**
     * Auslesen der Aufzeichnungsinformationen
     */
    @Override
    public HashMap<Integer, Object> getMeasuredInfo() throws SerialConnectionException, DruloException {
        HashMap<Integer, Object> tempMap = null;
        try {
            // Must come first: getMeasuredInfo1 refreshes measuredInfoStart and measuredInfoStop
            // from its reply, and the branches below read those fields.
            tempMap = getMeasuredInfo1();
            // Both indexes at 99 mean no recordings; the first table's map is discarded and null
            // is returned.
            if (measuredInfoStart == 99 && measuredInfoStop == 99) {
                return null;
            } else if (measuredInfoStop < 20 && measuredInfoStart <= measuredInfoStop) {
                return tempMap;
            } else {
                // Reached when stop is 20 or more, or stop is below start. The second table's keys
                // are all 20 or higher, so putAll adds to the map without replacing entries. With
                // start 15 and stop 23, keys 15–19 come from the first table and 20–23 from the
                // second, provided the second reply carries the same header.
                HashMap<Integer, Object> map = getMeasuredInfo2();
                tempMap.putAll(map);
            }
            return tempMap;
        } catch (Exception ex) {
            // Every exception, including DruloException and SerialConnectionException from the
            // helpers, is rethrown as a DruloException with the cause's message appended.
            throw new DruloException("Connection error! Try it again. - \n" + ex.getMessage());
        }
    }

    /**
     * Auslesen der Aufzeichnungsinformation zum angegebenen Index
     */
    @Override
    public DruloMeasuredStoreInfo getActualMeasuredInfo(int ir) throws SerialConnectionException, DruloException {
        try {
            // 99 is answered with null without any I/O.
            if (ir == 99) {
                return null;
            }
            // Indexes 0–19 come from the first table command and 20 and above from the second.
            if (ir < 20) {
                return getActualMeasuredInfo1(ir);
            } else {
                return getActualMeasuredInfo2(ir);
            }
        } catch (Exception ex) {
            // Errors from either helper are rewrapped here, so callers only ever see
            // DruloException from this method.
            throw new DruloException("Connection error! Try it again. - \n" + ex.getMessage());
        }
    }
    
    /**
    *Reset Drulo 
    */
    @Override
    public boolean resetDrulo() throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        // Command byte 0x6C requests the reset.
        commandByte[2] = (byte) 0x6C; //cmd
        int index = 0;
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK() && string.length() > 0) {
            try {
                char tmpChar = string.charAt(index++);
                // Only a first byte of exactly 0x01 counts as success; any other byte returns
                // false rather than throwing.
                if (tmpChar != 0x01) {
                    return false;
                }
                return true;
            } catch (Exception ex) {
                throw new DruloException("Connection error! Try it again. - \n" + ex.getMessage());
            }
        } else {
            throw new DruloException(errorCode.getErrorCode());
        }
    }
    
    /**
    *Auslesen USB-Version
    */
    @Override
    public String getReaderVersion() throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        // Command byte 0x56 requests the reader version.
        commandByte[2] = (byte) 0x56; //cmd
        int index = 0;
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK()) {
            // An error-free reply shorter than two characters yields an empty string instead of an
            // exception.
            if (string.length() > 1) {
                StringBuffer buffer = new StringBuffer(3);
                // Each of the first two characters is printed as its decimal code: codes 2 and 15
                // give "2|15". Any further characters are ignored.
                buffer.append((int) string.charAt(0)).append("|").append(((int) string.charAt(1)));
                return buffer.toString();
            } else {
                return "";
            }
        } else {
            throw new DruloException(errorCode.getErrorCode());
        }
    }
    
    /**
    *Löschen der Recoderdaten
    */
    @Override
    public boolean clearMeasurementBuffer() throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        // Command byte 0x4C clears the stored measurements.
        commandByte[2] = (byte) 0x4C; //cmd
        int index = 0;
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK() && string.length() > 0) {
            char tmpChar = string.charAt(index++);
            // As with the reset, success means a first byte of exactly 0x01; any other value gives
            // false.
            if (tmpChar == 0x01) {
                return true;
            }
            return false;
        } else {
            throw new DruloException(errorCode.getErrorCode());
        }
    }
    
    /**
     * @return DruloRealtimeValues
     * Klasse mit 10 Kanalwerten
     */
    @Override
    public DruloRealtimeValues getMeasurementRealtimeData(int maxValue) throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        int index = 0;
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        // Command byte 0x6D requests one realtime sample.
        commandByte[2] = (byte) 0x6D; //cmd
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK()) {
            try {
                // Needs 26 characters: two header characters, a 4-byte pointer at 2–5 and ten
                // 2-byte channels at 6–25. A shorter error-free reply skips this block and ends at
                // the final return null.
                if (string.length() > 25) {
                    // Parsing starts after the two header characters, which are read directly for
                    // the constructor.
                    index = 2;
                    
                    byte tmpByte[] = new byte[4];
                    tmpByte[0] = (byte) (string.charAt(index++) & 0xff);
                    tmpByte[1] = (byte) (string.charAt(index++) & 0xff);
                    tmpByte[2] = (byte) (string.charAt(index++) & 0xff);
                    tmpByte[3] = (byte) (string.charAt(index++) & 0xff);
                    
                    int pointer = DruloUtilities.byteArrayToInt(tmpByte);
                    
                    float channel[] = new float[10];
                    // Each channel is a 16-bit count, high byte first, scaled so that 32767 maps
                    // to maxValue; channel k uses indexes 6 + 2k and 7 + 2k.
                    channel[0] = maxValue / 32767f * ((string.charAt(index++) << 8) + (((int) string.charAt(index++)) & 0xFF));
                    channel[1] = maxValue / 32767f * ((string.charAt(index++) << 8) + (((int) string.charAt(index++)) & 0xFF));
                    channel[2] = maxValue / 32767f * ((string.charAt(index++) << 8) + (((int) string.charAt(index++)) & 0xFF));
                    channel[3] = maxValue / 32767f * ((string.charAt(index++) << 8) + (((int) string.charAt(index++)) & 0xFF));
                    channel[4] = maxValue / 32767f * ((string.charAt(index++) << 8) + (((int) string.charAt(index++)) & 0xFF));
                    channel[5] = maxValue / 32767f * ((string.charAt(index++) << 8) + (((int) string.charAt(index++)) & 0xFF));
                    channel[6] = maxValue / 32767f * ((string.charAt(index++) << 8) + (((int) string.charAt(index++)) & 0xFF));
                    channel[7] = maxValue / 32767f * ((string.charAt(index++) << 8) + (((int) string.charAt(index++)) & 0xFF));
                    channel[8] = maxValue / 32767f * ((string.charAt(index++) << 8) + (((int) string.charAt(index++)) & 0xFF));
                    channel[9] = maxValue / 32767f * ((string.charAt(index++) << 8) + (((int) string.charAt(index++)) & 0xFF));
                    
                    // Header character 0 is passed as a char and character 1 as a short.
                    return new DruloRealtimeValues(string.charAt(0), (short) string.charAt(1), pointer, channel);
                }
            } catch (Exception ex) {
                // Unlike the other methods, this wrapper drops the cause's message.
                throw new DruloException("Connection error! Try it again.");
            }
        } else {
            throw new DruloException(errorCode.getErrorCode());
        }
        // Returned only for an error-free reply of 25 characters or fewer.
        return null;
    }

    /**
     *Schreiben Infotext
     */
    @Override
    public void setInfoText(String value) throws SerialConnectionException, DruloException {
        byte byteArrayCommand[] = new byte[3];
        byteArrayCommand[0] = (byte) 0xB2; //cmb
        byteArrayCommand[1] = (byte) 0xBC; //cmc
        // Command byte 0x75 writes the info text.
        byteArrayCommand[2] = (byte) 0x75; //cmd
        // If this comparison is false, the method returns without writing anything or checking the
        // error code.
        if (value != "") {
            // The payload is always 100 bytes: shorter text leaves zero bytes at the end, longer
            // text is cut after 100 characters, and each char keeps only its low 8 bits.
            byte streamData[] = new byte[100];
            for (int i = 0; i < streamData.length; i++) {
                if (i < value.length()) {
                    streamData[i] = (byte) value.charAt(i);
                }
            }
            
            // The checksum covers all 100 payload bytes, padding included.
            byte checkSum[] = DruloUtilities.countCheckSum(streamData, 0, streamData.length);
            byte finalCommand[] = DruloUtilities.connectArrays(DruloUtilities.connectArrays(byteArrayCommand, streamData), checkSum);
            try {
                druloSecondConnection.writeData(finalCommand);
            } catch (SerialConnectionException ex) {
                throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
            }
            ErrorCode errorCode = druloSecondConnection.getErrorCode();
            if (!errorCode.isAllOK()) {
                throw new DruloException(errorCode.getErrorCode());
            }
        }
    }
    
    
    /**
    *Auslesen Infotext
    */
    @Override
    public String getInfoText() throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        // Command byte 0x55 reads the info text back.
        commandByte[2] = (byte) 0x55; //cmd
        int index = 0;
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK()) {
            try {
                // A reply of fewer than 100 characters is treated as no text and returns an empty
                // string.
                if (string.length() < 100) {
                    return "";
                } else {
                    StringBuffer strb = new StringBuffer(100);
                    // Copies the whole reply, not just the first 100 characters.
                    for (int i = 0; i < string.length(); i++) {
                        strb.append(string.charAt(i));
                    }
                    // trim removes leading and trailing characters up to U+0020, which includes
                    // zero-byte padding such as the padding setInfoText writes.
                    return strb.toString().trim();
                }
            } catch (Exception ex) {
                throw new DruloException("Connection error! Try it again. - \n" + ex.getMessage());
            }
        } else {
            throw new DruloException(errorCode.getErrorCode());
        }
    }
    
    
    /**
     * Reads the first recording table (command 0x49) and decodes only record ir. The reply holds
     * two header bytes, start and stop index, then 960 bytes, which are 20 records of 48 bytes
     * each; record ir starts at 48 * ir. As a side effect the header replaces measuredInfoStart
     * and measuredInfoStop. Returns null when a header byte is 99 and ir is not 0.
     */
    private DruloMeasuredStoreInfo getActualMeasuredInfo1(int ir) throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        commandByte[2] = (byte) 0x49; //cmd
        int index = 0;
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        errorCode = druloSecondConnection.getErrorCode();
        // 2 header bytes plus 960 table bytes give 962, hence length > 961.
        if (errorCode.isAllOK() && string.length() > 961) {
            DruloMeasuredStoreInfo dinfo = null;
            int value = string.charAt(index++);
            value &= 0xff;
            
            
            int value2 = string.charAt(index++);
            value2 &= 0xff;
            
            int count = 0;
            
            // Stored before the check below, so a 99 header is recorded too.
            measuredInfoStart = value;
            measuredInfoStop = value2;
            
            // && binds tighter than ||, so record 0 is decoded even when the header holds 99.
            if (value != 99 && value2 != 99 || ir == 0) {
                // Dropping the two header bytes makes table offsets start at 0.
                string = string.substring(2, string.length());
                byte tmpByte[] = new byte[960];
                
                if (value2 > 19) {
                    count = 19;
                }
                
                for (int i = 0; i < tmpByte.length; i++) {
                    tmpByte[i] = (byte) (string.charAt(i) & 0xff);
                }
                // The loop covers exactly one 48-byte record: for ir 5, x runs from 240 to below
                // 288, so only 240. ir must be below 20, or the reads run past the end of the
                // 960-byte array.
                int finalCount = 48 * (ir + 1);
                for (int x = 48 * ir; x < finalCount; x += 48) {
                    index = x;
                    // Starts from placeholder values; each decoded field is then set separately.
                    dinfo = new DruloMeasuredStoreInfo(null, null, null, -1, -1, 0, -1, -1, -1);
                    
                    // Six date bytes each: the start date at record bytes 0–5 and the end date at
                    // 6–11. Only the first byte is masked to 0..255; the other five are passed as
                    // signed bytes.
                    Date datum1 = DruloUtilities.parseIntToDate(tmpByte[index++] & 0xff, tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++]);
                    dinfo.setStartTime(datum1);
                    Date datum2 =
                            DruloUtilities.parseIntToDate(tmpByte[index++] & 0xff, tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++]);
                    dinfo.setEndTime(datum2);
                    // Record bytes 12–14 are the three interval bytes.
                    byte interval1 = tmpByte[index++];
                    byte interval2 = tmpByte[index++];
                    byte interval3 = tmpByte[index++];
                    DruloIntervalTime intervall = new DruloIntervalTime(interval1, interval2, interval3);
                    dinfo.setIntervallTime(intervall);
                    
                    // Bytes 15–18 hold the start pointer, 19–22 the end pointer and 23–26 the
                    // value count, each a 4-byte field in reply order.
                    byte startDBuff[] = new byte[4];
                    startDBuff[0] = tmpByte[index++];
                    startDBuff[1] = tmpByte[index++];
                    startDBuff[2] = tmpByte[index++];
                    startDBuff[3] = tmpByte[index++];
                    int startAddPointer = DruloUtilities.byteArrayToInt(startDBuff);
                    dinfo.setStartPointerAddress(startAddPointer);
                    
                    byte stopDBuff[] = new byte[4];
                    stopDBuff[0] = tmpByte[index++];
                    stopDBuff[1] = tmpByte[index++];
                    stopDBuff[2] = tmpByte[index++];
                    stopDBuff[3] = tmpByte[index++];
                    int stopAddPointer = DruloUtilities.byteArrayToInt(stopDBuff);
                    dinfo.setEndPointerAddress(stopAddPointer);
                    
                    byte valueBBuff[] = new byte[4];
                    valueBBuff[0] = tmpByte[index++];
                    valueBBuff[1] = tmpByte[index++];
                    valueBBuff[2] = tmpByte[index++];
                    valueBBuff[3] = tmpByte[index++];
                    int valueElements = DruloUtilities.byteArrayToInt(valueBBuff);
                    dinfo.setMeasuredValueCount(valueElements);
                    
                    // Bytes 27–28, 29–30 and 31–32 are 2-byte fields padded to four bytes; record
                    // bytes 33–47 are not read.
                    byte batteryVoltageBuf[] = new byte[4];
                    batteryVoltageBuf[0] = (byte) 0x00;
                    batteryVoltageBuf[1] = (byte) 0x00;
                    batteryVoltageBuf[2] = tmpByte[index++];
                    batteryVoltageBuf[3] = tmpByte[index++];
                    int battery = DruloUtilities.byteArrayToInt(batteryVoltageBuf);
                    dinfo.setBatteryVoltage(battery);
                    
                    byte airStartBuff[] = new byte[4];
                    airStartBuff[0] = (byte) 0x00;
                    airStartBuff[1] = (byte) 0x00;
                    airStartBuff[2] = tmpByte[index++];
                    airStartBuff[3] = tmpByte[index++];
                    int airStart = DruloUtilities.byteArrayToInt(airStartBuff);
                    dinfo.setAirPressureStart(airStart);
                    
                    byte airEndBuff[] = new byte[4];
                    airEndBuff[0] = (byte) 0x00;
                    airEndBuff[1] = (byte) 0x00;
                    airEndBuff[2] = tmpByte[index++];
                    airEndBuff[3] = tmpByte[index++];
                    int airEnd = DruloUtilities.byteArrayToInt(airEndBuff);
                    dinfo.setAirPressureStop(airEnd);
                }
            }
            // Null when the header check fails; otherwise the single decoded record.
            return dinfo;
        } else {
            throw new DruloException(errorCode.getErrorCode());
        }
    }
    
    /**
     * Counterpart for the second table (command 0x69), with the same 962-character reply and
     * 48-byte record layout, reading record ir - 20. It decodes only when neither header byte is
     * 99 and the stop index exceeds 19, and returns null otherwise. It also rewrites the shared
     * start and stop fields.
     */
    private DruloMeasuredStoreInfo getActualMeasuredInfo2(int ir) throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        commandByte[2] = (byte) 0x69; //cmd
        int index = 0;
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK() && string.length() > 961) {
            DruloMeasuredStoreInfo dinfo = null;
            int value = string.charAt(index++);
            value &= 0xff;
            int value2 = string.charAt(index++);
            value2 &= 0xff;
            int count = 0;
            measuredInfoStart = value;
            measuredInfoStop = value2;
            // Example: header 5 and 23 with ir 23 passes; header 5 and 12 returns null whatever ir
            // is.
            if (value != 99 && value2 != 99 && value2 > 19) {
                count = value2 - 20;
                // the second bank holds the records from index 20 on
                value2 = ir - 20;
                int finalCount = 48 * (value2 + 1);
                
                string = string.substring(2, string.length());
                byte tmpByte[] = new byte[960];
                for (int i = 0; i < tmpByte.length; i++) {
                    tmpByte[i] = (byte) (string.charAt(i) & 0xff);
                }
                
                // Like the first-table helper, the loop runs once, for the single selected record.
                for (int x = 48 * value2; x < finalCount; x += 48) {
                    index = x;
                    
                    dinfo = new DruloMeasuredStoreInfo(null, null, null, -1, -1, 0, -1, -1, -1);
                    // Date bytes are handled as in the first table: only the first of the six is
                    // masked to 0..255.
                    Date datum1 = DruloUtilities.parseIntToDate(tmpByte[index++] & 0xff, tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++]);
                    dinfo.setStartTime(datum1);
                    Date datum2 = DruloUtilities.parseIntToDate(tmpByte[index++] & 0xff, tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++]);
                    dinfo.setEndTime(datum2);
                    byte interval1 = tmpByte[index++];
                    byte interval2 = tmpByte[index++];
                    byte interval3 = tmpByte[index++];
                    DruloIntervalTime intervall = new DruloIntervalTime(interval1, interval2, interval3);
                    dinfo.setIntervallTime(intervall);
                    byte startDBuff[] = new byte[4];
                    startDBuff[0] = tmpByte[index++];
                    startDBuff[1] = tmpByte[index++];
                    startDBuff[2] = tmpByte[index++];
                    startDBuff[3] = tmpByte[index++];
                    int startAddPointer = DruloUtilities.byteArrayToInt(startDBuff);
                    dinfo.setStartPointerAddress(startAddPointer);
                    byte stopDBuff[] = new byte[4];
                    stopDBuff[0] = tmpByte[index++];
                    stopDBuff[1] = tmpByte[index++];
                    stopDBuff[2] = tmpByte[index++];
                    stopDBuff[3] = tmpByte[index++];
                    int stopAddPointer = DruloUtilities.byteArrayToInt(stopDBuff);
                    dinfo.setEndPointerAddress(stopAddPointer);
                    byte valueBBuff[] = new byte[4];
                    valueBBuff[0] = tmpByte[index++];
                    valueBBuff[1] = tmpByte[index++];
                    valueBBuff[2] = tmpByte[index++];
                    valueBBuff[3] = tmpByte[index++];
                    int valueElements = DruloUtilities.byteArrayToInt(valueBBuff);
                    dinfo.setMeasuredValueCount(valueElements);
                    byte batteryVoltageBuf[] = new byte[4];
                    batteryVoltageBuf[0] = (byte) 0x00;
                    batteryVoltageBuf[1] = (byte) 0x00;
                    batteryVoltageBuf[2] = tmpByte[index++];
                    batteryVoltageBuf[3] = tmpByte[index++];
                    int battery = DruloUtilities.byteArrayToInt(batteryVoltageBuf);
                    dinfo.setBatteryVoltage(battery);
                    byte airStartBuff[] = new byte[4];
                    airStartBuff[0] = (byte) 0x00;
                    airStartBuff[1] = (byte) 0x00;
                    airStartBuff[2] = tmpByte[index++];
                    airStartBuff[3] = tmpByte[index++];
                    int airStart = DruloUtilities.byteArrayToInt(airStartBuff);
                    dinfo.setAirPressureStart(airStart);
                    byte airEndBuff[] = new byte[4];
                    airEndBuff[0] = (byte) 0x00;
                    airEndBuff[1] = (byte) 0x00;
                    airEndBuff[2] = tmpByte[index++];
                    airEndBuff[3] = tmpByte[index++];
                    int airEnd = DruloUtilities.byteArrayToInt(airEndBuff);
                    dinfo.setAirPressureStop(airEnd);
                }
            }
            return dinfo;
        } else {
            throw new DruloException(errorCode.getErrorCode());
        }
    }
    
    /**
     * Reads the first table (command 0x49) and returns its records keyed by index 0–19; the header
     * updates the shared start and stop fields. Returns an empty map when a header byte is 99, and
     * throws when the error code is not OK or the reply is short.
     */
    private HashMap<Integer, Object> getMeasuredInfo1() throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        HashMap<Integer, Object> hashmap = new HashMap<Integer, Object>(20);
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        commandByte[2] = (byte) 0x49; //cmd
        int index = 0;
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }

        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK() && string.length() > 961) {
            int value = string.charAt(index++);
            value &= 0xff;
            int value2 = string.charAt(index++);
            value2 &= 0xff;
            int startAddr = 0, count = 0;

            // Written before the 99 check, so getMeasuredInfo always sees this reply's header.
            measuredInfoStart = value;
            measuredInfoStop = value2;

            if (value != 99 && value2 != 99) {
                // Removes the two header bytes so that record k starts at byte 48 * k.
                string = string.substring(2, string.length());

                // Range selection: a stop below the start (wrapped) gives all 20 records; a stop
                // past the first table gives start..19; otherwise start..stop.
                if (value2 < value) {
                    startAddr = 0;
                    count = 19;
                } else if (value2 > 19) {
                    startAddr = value;
                    count = 19;
                } else {
                    startAddr = value;
                    count = value2;
                }
                byte tmpByte[] = new byte[960];
                for (int i = 0; i < tmpByte.length; i++) {
                    tmpByte[i] = (byte) (string.charAt(i) & 0xff);
                }

                // x walks record offsets. For records 3 to 7 it takes 144, 192, 240, 288 and 336,
                // and stops below 384.
                for (int x = 48 * startAddr; x < (48 * (count + 1)); x += 48) {
                    index = x;
                    DruloMeasuredStoreInfo dinfo = new DruloMeasuredStoreInfo(null, null, null, -1, -1, 0, -1, -1, -1);

                    Date datum1 = DruloUtilities.parseIntToDate(tmpByte[index++] & 0xff, tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++]);
                    dinfo.setStartTime(datum1);
                    Date datum2 =
                            DruloUtilities.parseIntToDate(tmpByte[index++] & 0xff, tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++]);
                    dinfo.setEndTime(datum2);
                    byte interval1 = tmpByte[index++];
                    byte interval2 = tmpByte[index++];
                    byte interval3 = tmpByte[index++];
                    DruloIntervalTime intervall = new DruloIntervalTime(interval1, interval2, interval3);
                    dinfo.setIntervallTime(intervall);
                    byte startDBuff[] = new byte[4];
                    startDBuff[0] = tmpByte[index++];
                    startDBuff[1] = tmpByte[index++];
                    startDBuff[2] = tmpByte[index++];
                    startDBuff[3] = tmpByte[index++];
                    int startAddPointer = DruloUtilities.byteArrayToInt(startDBuff);
                    dinfo.setStartPointerAddress(startAddPointer);
                    byte stopDBuff[] = new byte[4];
                    stopDBuff[0] = tmpByte[index++];
                    stopDBuff[1] = tmpByte[index++];
                    stopDBuff[2] = tmpByte[index++];
                    stopDBuff[3] = tmpByte[index++];
                    int stopAddPointer = DruloUtilities.byteArrayToInt(stopDBuff);
                    dinfo.setEndPointerAddress(stopAddPointer);
                    byte valueBBuff[] = new byte[4];
                    valueBBuff[0] = tmpByte[index++];
                    valueBBuff[1] = tmpByte[index++];
                    valueBBuff[2] = tmpByte[index++];
                    valueBBuff[3] = tmpByte[index++];
                    int valueElements = DruloUtilities.byteArrayToInt(valueBBuff);
                    dinfo.setMeasuredValueCount(valueElements);

                    byte batteryVoltageBuf[] = new byte[4];
                    batteryVoltageBuf[0] = (byte) 0x00;
                    batteryVoltageBuf[1] = (byte) 0x00;
                    batteryVoltageBuf[2] = tmpByte[index++];
                    batteryVoltageBuf[3] = tmpByte[index++];
                    // Battery is the only 2-byte field this helper stores from the record.
                    dinfo.setBatteryVoltage(DruloUtilities.byteArrayToInt(batteryVoltageBuf));

                    byte airStartBuff[] = new byte[4];
                    airStartBuff[0] = (byte) 0x00;
                    airStartBuff[1] = (byte) 0x00;
                    airStartBuff[2] = tmpByte[index++];
                    airStartBuff[3] = tmpByte[index++];
                    // The two air-pressure bytes are read into buffers, but the record gets -1 for
                    // both, and both temperatures get -999999.
                    dinfo.setAirPressureStart(-1);

                    byte airEndBuff[] = new byte[4];
                    airEndBuff[0] = (byte) 0x00;
                    airEndBuff[1] = (byte) 0x00;
                    airEndBuff[2] = tmpByte[index++];
                    airEndBuff[3] = tmpByte[index++];
                    dinfo.setAirPressureStop(-1);
                    dinfo.setTemperatureStart(-999999);
                    dinfo.setTemperatureStop(-999999);

                    // Both branches use the key x / 48, which is 0 when x is 0. A record is kept
                    // only if its start time is strictly before its end time, so records with
                    // equal times are skipped.
                    if (x == 0) {
                        if (dinfo.getStartTime().before(dinfo.getEndTime())) {
                            hashmap.put(new Integer(0), dinfo);
                        }
                    } else {
                        if (dinfo.getStartTime().before(dinfo.getEndTime())) {
                            hashmap.put(new Integer(x / 48), dinfo);
                        }
                    }
                }
            }
        } else {
            // A reply that is not OK, or too short, throws before the shared fields are touched.
            throw new DruloException(errorCode.getErrorCode());
        }
        // Empty when the header holds 99 or no record passed the time check.
        return hashmap;
    }
    
    /**
     * Reads the second table (command 0x69); keys are shifted by 20. Air pressure is kept from the
     * record and temperatures are left as placed by the constructor. Its header also overwrites
     * the shared start and stop fields.
     */
    private HashMap<Integer, Object> getMeasuredInfo2() throws SerialConnectionException, DruloException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        HashMap<Integer, Object> hashmap = new HashMap<Integer, Object>(20);
        byte commandByte[] = new byte[3];
        commandByte[0] = (byte) 0xB2; //cmb
        commandByte[1] = (byte) 0xBC; //cmc
        commandByte[2] = (byte) 0x69; //cmd
        int index = 0;
        ErrorCode errorCode;
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }

        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK() && string.length() > 961) {
            int value = string.charAt(index++);
            value &= 0xff;
            int value2 = string.charAt(index++);
            value2 &= 0xff;
            int startAddr = 0, count = 0;

            measuredInfoStart = value;
            measuredInfoStop = value2;
            if (value != 99 && value2 != 99) {
                // Range selection: a stop below the start gives all 20 records (keys 20–39); a
                // stop past 19 gives records 0..stop - 20; otherwise start..stop. Example: start
                // 15 and stop 23 select records 0–3, stored under keys 20–23.
                if (value > value2) {
                    startAddr = 0;
                    count = 19;
                } else if (value2 > 19) {
                    startAddr = 0;
                    count = value2 - 20;
                } else {
                    startAddr = value;
                    count = value2;
                }
                // The header is dropped only after the range is chosen, so record k again starts
                // at byte 48 * k.
                string = string.substring(2, string.length());
                byte tmpByte[] = new byte[960];
                for (int i = 0; i < tmpByte.length; i++) {
                    tmpByte[i] = (byte) (string.charAt(i) & 0xff);
                }

                for (int x = 48 * startAddr; x < (48 * (count + 1)); x += 48) {
                    index = x;
                    DruloMeasuredStoreInfo dinfo = new DruloMeasuredStoreInfo(null, null, null, -1, -1, 0, -1, -1, -1);
                    // Here none of the six date bytes is masked; all are passed to parseIntToDate
                    // as signed bytes.
                    Date datum1 = DruloUtilities.parseIntToDate(tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++]);
                    dinfo.setStartTime(datum1);
                    Date datum2 = DruloUtilities.parseIntToDate(tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++], tmpByte[index++]);
                    dinfo.setEndTime(datum2);
                    byte interval1 = tmpByte[index++];
                    byte interval2 = tmpByte[index++];
                    byte interval3 = tmpByte[index++];
                    DruloIntervalTime intervall = new DruloIntervalTime(interval1, interval2, interval3);
                    dinfo.setIntervallTime(intervall);
                    byte startDBuff[] = new byte[4];
                    startDBuff[0] = tmpByte[index++];
                    startDBuff[1] = tmpByte[index++];
                    startDBuff[2] = tmpByte[index++];
                    startDBuff[3] = tmpByte[index++];
                    int startAddPointer = DruloUtilities.byteArrayToInt(startDBuff);
                    dinfo.setStartPointerAddress(startAddPointer);
                    byte stopDBuff[] = new byte[4];
                    stopDBuff[0] = tmpByte[index++];
                    stopDBuff[1] = tmpByte[index++];
                    stopDBuff[2] = tmpByte[index++];
                    stopDBuff[3] = tmpByte[index++];
                    int stopAddPointer = DruloUtilities.byteArrayToInt(stopDBuff);
                    dinfo.setEndPointerAddress(stopAddPointer);
                    byte valueBBuff[] = new byte[4];
                    valueBBuff[0] = tmpByte[index++];
                    valueBBuff[1] = tmpByte[index++];
                    valueBBuff[2] = tmpByte[index++];
                    valueBBuff[3] = tmpByte[index++];
                    int valueElements = DruloUtilities.byteArrayToInt(valueBBuff);
                    dinfo.setMeasuredValueCount(valueElements);
                    byte batteryVoltageBuf[] = new byte[4];
                    batteryVoltageBuf[0] = (byte) 0x00;
                    batteryVoltageBuf[1] = (byte) 0x00;
                    batteryVoltageBuf[2] = tmpByte[index++];
                    batteryVoltageBuf[3] = tmpByte[index++];
                    int battery = DruloUtilities.byteArrayToInt(batteryVoltageBuf);
                    dinfo.setBatteryVoltage(battery);
                    byte airStartBuff[] = new byte[4];
                    airStartBuff[0] = (byte) 0x00;
                    airStartBuff[1] = (byte) 0x00;
                    airStartBuff[2] = tmpByte[index++];
                    airStartBuff[3] = tmpByte[index++];
                    int airStart = DruloUtilities.byteArrayToInt(airStartBuff);
                    dinfo.setAirPressureStart(airStart);
                    byte airEndBuff[] = new byte[4];
                    airEndBuff[0] = (byte) 0x00;
                    airEndBuff[1] = (byte) 0x00;
                    airEndBuff[2] = tmpByte[index++];
                    airEndBuff[3] = tmpByte[index++];
                    int airEnd = DruloUtilities.byteArrayToInt(airEndBuff);
                    dinfo.setAirPressureStop(airEnd);

                    // The key is the record index plus 20, with the same strict start-before-end
                    // test as the first table.
                    if (x == 0) {
                        if (dinfo.getStartTime().before(dinfo.getEndTime())) {
                            hashmap.put(new Integer(20), dinfo);
                        }
                    } else {
                        if (dinfo.getStartTime().before(dinfo.getEndTime())) {
                            hashmap.put(new Integer((x / 48) + 20), dinfo);
                        }
                    }
                }
            }
        } else {
            throw new DruloException(errorCode.getErrorCode());
        }
        // Empty when the header holds 99 or no record passed the time check.
        return hashmap;
    }
    
    
    /**
    *Auslesen der Messdaten
    */
    private float[] getMeasuredValues(int startAddress, final int endAddress, int maxValue) throws SerialConnectionException, DruloException, DruloCheckSumException {
        char data[] = null;
        StringBuffer outStr;
        String string = "";
        
        // The 4-byte start address is the only request parameter; the end address is used only
        // locally to size and fill the result.
        byte startAddressByte[] = DruloUtilities.intToByteArray(startAddress);
        
        byte byteArrayCommand[] = new byte[3];
        byteArrayCommand[0] = (byte) 0xB2; //cmb
        byteArrayCommand[1] = (byte) 0xBC; //cmc
        // Command byte 0x44 reads stored measurement data from the given address.
        byteArrayCommand[2] = (byte) 0x44; //cmd
        // The checksum covers the four address bytes only.
        byte checkSum[] = DruloUtilities.countCheckSum(startAddressByte, 0, startAddressByte.length);
        byte finalCommand[] = DruloUtilities.connectArrays(DruloUtilities.connectArrays(byteArrayCommand, startAddressByte), checkSum);
        try {
            druloSecondConnection.writeData(finalCommand);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        
        outStr = druloSecondConnection.readData();
        if (outStr != null) {
            string = outStr.toString().replaceAll("warte ", "");
            outStr = null;
        }
        
        ErrorCode errorCode = druloSecondConnection.getErrorCode();
        // Reply layout: 1000 data characters, then a 4-byte checksum at indexes 1000–1003, so at
        // least 1004 are needed.
        if (errorCode.isAllOK() && string.length() > 1003) {
            try {
                // Two characters per value: 0–999 gives 500 values and 57000–57199 gives 100.
                float retVal[] = new float[((endAddress + 1) - startAddress) / 2];
                String stringIndex = string.substring(0, 1000);
                byte checkSumByte[] = new byte[4];
                checkSumByte[0] = (byte) string.charAt(1000);
                checkSumByte[1] = (byte) string.charAt(1001);
                checkSumByte[2] = (byte) string.charAt(1002);
                checkSumByte[3] = (byte) string.charAt(1003);
                int checkSumInt = DruloUtilities.byteArrayToInt(checkSumByte);
                // The checksum always covers the first 1000 characters, whatever range was
                // requested.
                boolean ischeckSumOK = DruloUtilities.testCheckSum(stringIndex, checkSumInt);
                int index = 0;
                if (ischeckSumOK == false) {
                    throw new DruloCheckSumException("Checksum is not correct!");
                }
                for (int i = 0; i < ((endAddress + 1) - startAddress); i += 2) {
                    // Characters i and i + 1 form a 16-bit count, high byte first, scaled so that
                    // 32767 maps to maxValue.
                    float value = maxValue / 32767f * ((string.charAt(i) << 8) + (((int) string.charAt(i + 1)) & 0xFF));
                    retVal[index++] = value;
                }
                return retVal;
            } catch (DruloCheckSumException ex) {
                // Rethrown as is, so callers can tell a checksum mismatch from other failures; the
                // generic catch below would otherwise wrap it.
                throw ex;
            } catch (Exception ex) {
                throw new DruloException("Connection error! Try it again. - \n" + ex.getMessage());
            }
        } else {
            // Reached for a reply that is not OK or shorter than 1004 characters.
            throw new DruloException(errorCode.getErrorCode());
        }
    }
    
    /**
     * @return float
     * FloatArray
     * @param startAddress The startAddress of the measurement, @param endAddress the address from the recoderDaten @param offset @param maxValue
     */
    private float[] getSaveMeasurement(int startAddress, int endAddress, int offset, int maxValue) throws DruloCheckSumException, DruloException, SerialConnectionException {
        // Clamps the request to offset addresses: start 0, end 2500, offset 1000 becomes 0–999,
        // while start 57000, end 57100, offset 200 stays 57000–57100.
        if ((endAddress - startAddress) >= offset) {
            return getMeasuredValues(startAddress, startAddress + (offset - 1), maxValue);
        } else {
            return getMeasuredValues(startAddress, endAddress, maxValue);
        }
    }
    
    /**
     * True when any of seven fixed addresses lies strictly between startAdress and endAdress; a
     * block that starts or ends exactly on one gives false. The & operator evaluates both
     * comparisons with the same result as &&. Example: 57000–57999 contains 57344, so true;
     * 57344–58343 gives false. The addresses start at 57344 and rise in steps of 61440.
     */
    private boolean isBankBorderInside(int startAdress, int endAdress) {
        if ((57344 > startAdress & 57344 < endAdress)) {
            return true;
        }
        if ((118784 > startAdress & 118784 < endAdress)) {
            return true;
        }
        if ((180224 > startAdress & 180224 < endAdress)) {
            return true;
        }
        if ((241664 > startAdress & 241664 < endAdress)) {
            return true;
        }
        if ((303104 > startAdress & 303104 < endAdress)) {
            return true;
        }
        if ((364544 > startAdress & 364544 < endAdress)) {
            return true;
        }
        if ((425984 > startAdress & 425984 < endAdress)) {
            return true;
        }
        return false;
    }
}
