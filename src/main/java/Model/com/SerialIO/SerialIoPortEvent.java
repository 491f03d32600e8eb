/*
 * Carries one completed read from SerialIoReaderThread to its listener: the byte count and the
 * byte array itself, stored by reference.
 */
package Model.com.SerialIO;

import java.util.EventObject;

public class SerialIoPortEvent extends EventObject
{
    private int readedByte;
    private byte[] buffer;

    public SerialIoPortEvent(Object src, int readedBt, byte[] receivedData)
    {
        super(src);
        this.readedByte = readedBt;
        this.buffer = receivedData;
    }

    //return readed byte count
    public int getReadedByte()
    {
        return this.readedByte;
    }    

    //return buffer of read data
    public byte[] getBuffer()
    {
        return this.buffer;
    }
}
