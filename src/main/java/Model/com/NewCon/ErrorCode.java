/*
 * Wraps the device's 8-byte status reply as four identifier/value pairs. Even bytes 0, 2, 4 and 6
 * name the Slave, Master, IrDA and USB parts, and each following odd byte counts as OK only when
 * it is 0 or 1.
 */
package Model.com.NewCon;

import Model.Utilitie.DruloUtilities;

public class ErrorCode {

    private byte[] test = new byte[8];
    private boolean allOK = true;

    public ErrorCode(byte[] errData){
        if(errData.length == 8){
            // An array of exactly 8 bytes is kept by reference, so later changes made by the
            // caller show through.
            this.test = errData;
        }else{
            DruloUtilities.coppyArray(errData, this.test);
        }
        countErrorState(this.test);
    }

    private void countErrorState(byte[] data){
        for(int i = 0 ; i < data.length ; i++){
            // Only odd positions are tested, and negative bytes (128 to 255 unsigned) fail too.
            if(i % 2 == 1 && (data[i] > 1 || data[i] < 0)){
                allOK = false;
            }
        }
    }

    public boolean isAllOK(){
        return allOK;
    }

    public String getErrorByte(){
        StringBuffer buf = new StringBuffer();
        for(int i = 0 ; i < test.length ; i++){
            buf.append(DruloUtilities.toBitString(test[i])).append(":");
        }
        return buf.toString();
    }

    public String getErrorCode(){
        int retValue;
        for(int i = 0 ; i < test.length ; i++){
            if(i % 2 == 1 && (test[i] > 1 || test[i] < 0)){
                retValue = test[i];
                if(test[i]<0){
                    // Only the first failing pair is reported, converted to unsigned: -25 becomes
                    // 231, which gives "Identifier DRULO-USB Error: -> 231" for byte 7.
                    retValue = (256 + test[i]);
                }
                return (getErrorIdentidier(i-1) + "-> " + retValue);
            }
        }
        return getErrorIdentidier(-1);
    }

    private String getErrorIdentidier(int position){
        switch(position){
            case -1:
                return("All OK ");
            case 0:
                return("Identifier DRULO-Slave Error: ");
            case 2:
                return("Identifier DRULO-Master Error: ");
            case 4:
                return("Identifier DRULO-IrDA Error: ");
            case 6:
                return("Identifier DRULO-USB Error: ");
        }
        return("Identifier not known ");
    }

    public String getErrorString(){
        String retValue = "";
        for(int i = 0 ; i < test.length ; i++){
            // Negative bytes sign-extend, so -25 becomes the char 0xFFE7.
            retValue += (char)test[i];
        }
        return retValue;
    }
}
