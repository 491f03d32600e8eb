/*
 * Drives a Serialio port for request and answer traffic. openConnection applies the configuration,
 * opens the port and starts a SerialIoReaderThread that gathers incoming bytes and calls
 * serialEvent once the line has gone quiet. serialEvent turns the received bytes into the shared
 * dataBuffer under bufferMutex and then notifies the registered SerialDataAvailable object.
 * writeData holds the reader thread's mutex while it sends and waits, so the reader takes no bytes
 * during that span. closeConnection asks the reader to stop before draining and closing the port,
 * and openConnection repeats that stop step for a reader left from an earlier open.
 */
package Model.com.SerialIO;

import Model.com.NewCon.SerialConnectionSecondInterface;
import Model.com.NewCon.SerialDataAvailable;
import Model.com.SerialConnectionException;
import Model.com.SerialParameterInterface;

import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import java.io.IOException;

public class SerialIOConnection implements SerialConnectionSecondInterface,
    SerialIoPortEventListener
{
    private SerialConfig serCfg;
    private SerialPortLocal sPort;
    /**
     * Holds the latest answer as one char per byte, each from 0 to 255; parseBuffer replaces its
     * content, and an event without a buffer sets it to null.
     */
    private StringBuffer dataBuffer;
    private SerialIoReaderThread bufferReader;
    private SerialDataAvailable serialDataAvailableObject;
    /**
     * Guards the writes to dataBuffer made on the reader thread through serialEvent; getDataBuffer
     * does not take this lock.
     */
    private Object bufferMutex;

    public SerialIOConnection(String portNr)
    {
        //9600 baud, 8 data bits, 1 stop bit, no parity, no flow control
        this.serCfg = new SerialConfig(portNr);
        this.serCfg.setBitRate(7);
        this.serCfg.setDataBits(3);
        this.serCfg.setStopBits(0);
        this.serCfg.setParity(0);
        this.serCfg.setHandshake(0);
        this.sPort = new SerialPortLocal();
        dataBuffer = new StringBuffer();
        this.bufferMutex = new Object();
    }

    public SerialIOConnection(SerialConfig sc)
    {
        this.serCfg = sc;
        this.sPort = new SerialPortLocal();
        dataBuffer = new StringBuffer();
        this.bufferMutex = new Object();
    }

    public SerialIOConnection(SerialParameterInterface sc)
    {
        // A null parameter object yields a null config here, which openConnection later reports as
        // missing parameters.
        this.serCfg = new SerialConfigWrapper(sc).getSerialConfig();
        this.sPort = new SerialPortLocal();
        dataBuffer = new StringBuffer();
        this.bufferMutex = new Object();
    }

    @Override
    public void closeConnection()
    {
        //Buffer-Reader thread
        if(bufferReader != null)
        {
            if(bufferReader.isAlive())
            {
                bufferReader.setStopThread(true);

                try
                {
                    // Waits at most 500 ms for the reader to notice the stop flag; the reference
                    // is cleared only if the join is not interrupted.
                    bufferReader.join(500);
                    bufferReader = null;
                }
                catch(InterruptedException ex)
                {
                }
            }
        }

        //Serialport
        if(this.sPort != null)
        {
            if(this.sPort.isOpen())
            {
                try
                {
                    // Pending output is sent before closing, and an IOException from either step
                    // is swallowed, so closing never throws.
                    this.sPort.txDrain();
                    this.sPort.close();
                }
                catch(IOException ex)
                {
                }
            }
        }
    }

    @Override
    public boolean isOpen()
    {
        if(this.sPort != null)
        {
            return this.sPort.isOpen();
        }

        return false;
    }

    @Override
    public void openConnection() throws SerialConnectionException
    {
        if(this.sPort != null)
        {
            if(this.serCfg != null)
            {
                //Buffer-Reader thread
                if(bufferReader != null)
                {
                    if(bufferReader.isAlive())
                    {
                        bufferReader.setStopThread(true);

                        try
                        {
                            bufferReader.join(500);
                            bufferReader = null;
                        }
                        catch(InterruptedException ex)
                        {
                        }
                    }
                }

                // The reader is created before the port opens but only starts reading once start
                // is called after the open sequence.
                bufferReader = new SerialIoReaderThread(sPort, this);

                //Serialport
                this.sPort.setConfig(this.serCfg);

                try
                {
                    this.sPort.open();
                    // After opening, DTR is raised, pending output is drained, both buffers are
                    // cleared and the read and write timeouts are set, all before the reader
                    // thread starts.
                    this.sPort.setDTR(true);
                    this.sPort.txDrain();
                    this.sPort.rxFlush();
                    this.sPort.txFlush();
                    this.sPort.setTimeoutRx(40);
                    this.sPort.setTimeoutTx(10);

                    bufferReader.start();
                }
                catch(IOException ex)
                {
                    // Any failure in the open sequence closes the port again and is reported as a
                    // SerialConnectionException that does not carry the original message.
                    this.closeConnection();
                    throw new SerialConnectionException("Settings fail on SerialPort!");
                }
            }
            else
            {
                this.closeConnection();
                throw new SerialConnectionException("No parameter available for the SerialPort!");
            }
        }
        else
        {
            throw new SerialConnectionException("No SerialPort-Object available!");
        }
    }

    @Override
    public void serialEvent(SerialIoPortEvent sie)
    {
        // Runs on the reader thread. A null buffer clears dataBuffer, so getDataBuffer can return
        // null afterwards.
        if(sie.getBuffer() != null)
        {
            this.parseBuffer(sie.getBuffer());
        }
        else
        {
            //Buffer mutex synchronize
            synchronized(this.bufferMutex)
            {
                this.dataBuffer = null;
            }
        }
    }

    @Override
    public void writeData(byte[] data) throws IOException
    {
        // When the port object is missing or closed, nothing is sent and nothing is thrown.
        if(this.sPort != null)
        {
            if(this.sPort.isOpen())
            {
                //Send communication command

                //Thread reading is running
                if(this.bufferReader != null)
                {
                    if(this.bufferReader.isAlive())
                    {
                        //Block the reader thread while sending
                        synchronized(bufferReader.getMutex())
                        {
                            try
                            {
                                this.sPort.rxFlush();
                                this.sPort.txFlush();
                                for (int i=0; i<data.length; i++)
                                {
                                   // Each byte is preceded by a 2 ms pause and drained before the
                                   // next one, so a 3-byte command takes at least 6 ms plus drain
                                   // time.
                                   Thread.sleep(2);
                                   try
                                   {
                                       this.sPort.putByte(data[i]);  //<=--- serial I/O port
                                       this.sPort.txDrain(); 
                                   }
                                   catch (Exception ex)
                                   {
                                       //Resend
                                       try
                                       {
                                           // A byte that fails is tried up to three times in
                                           // total; an exception on the third try leaves the loop
                                           // and is rethrown below as an IOException with the same
                                           // message.
                                           this.sPort.putByte(data[i]);  //<=--- serial I/O port
                                           this.sPort.txDrain();
                                       }
                                       catch (Exception ex2)
                                       {
                                           //Resend
                                           this.sPort.putByte(data[i]);  //<=--- serial I/O port
                                           this.sPort.txDrain();
                                       }

                                   }
                                }

                                //Shorter waiting time for these commands
                                if((data.length == 3) && (data[0] == (byte)0xB2)
                                    && (data[1] == (byte)0xBC) && (data[2] == (byte)0x46))
                                {
                                    // Commands of exactly three bytes B2 BC 46, or of three or
                                    // more bytes starting B2 BC 44, hold the lock for 200 ms;
                                    // every other command holds it for 300 ms.
                                    Thread.sleep(200);
                                }
                                else if((data.length >= 3) && (data[0] == (byte)0xB2)
                                    && (data[1] == (byte)0xBC) && (data[2] == (byte)0x44))
                                {
                                    Thread.sleep(200);
                                }
                                else
                                {
                                    Thread.sleep(300);
                                }
                            }
                            catch(Exception ex)
                            {
                                // Interruptions of the sleeps are turned into an IOException here
                                // as well.
                                throw new IOException(ex.getMessage());
                            }
                        }
                    }
                    else
                    {
                        //Send without waiting for thread ending
                        this.sPort.rxFlush();
                        // With no running reader there is no lock to take, so the whole array is
                        // written at once, with no pacing and no retry.
                        this.sPort.txFlush();
                        this.sPort.putData(data);
                        this.sPort.txDrain();
                    }
                }
                else
                {
                    //Send without waiting for thread ending
                    this.sPort.rxFlush();
                    this.sPort.txFlush();
                    this.sPort.putData(data);
                    this.sPort.txDrain();
                }
            }
        }
    }

    @Override
    public synchronized void setConnectionTimeout(int timeout)
    {
    }

    @Override
    public synchronized int getConnectionTimeout()
    {
        return 0;
    }

    @Override
    public StringBuffer getDataBuffer()
    {
        // Returns the live buffer object itself, which may be null; the next answer overwrites its
        // content.
        return this.dataBuffer;
    }

    
    @Override
    public void setSerialDataAvailableObject(SerialDataAvailable object)
    {
        // Receives onSerialDataAvailable after each parsed answer; with null, answers are still
        // stored but no one is told.
        this.serialDataAvailableObject = object;
    }

    private void parseBuffer(byte[] data)
    {
        synchronized (bufferMutex)
        {
            char[] charData = new char[data.length];
            for (int i=0; i<data.length; i++)
            {
                // Masking keeps each byte unsigned, so (byte)0xC1, which is -63, becomes char 193
                // instead of a sign-extended value.
                charData[i] = (char)(data[i] & 0x000000FF);
            }
            if(dataBuffer == null)
            {
                dataBuffer = new StringBuffer(new String(charData));
            }
            else
            {
                // Clearing in place keeps the same StringBuffer object, so a reference that was
                // already handed out sees the new answer.
                dataBuffer.delete(0, dataBuffer.length());
                dataBuffer.append(new String(charData));
            }
        }

        if(this.serialDataAvailableObject != null)
        {
            // The callback runs on the reader thread while that thread still holds its own mutex,
            // so a slow listener delays writeData; a call to writeData from here takes the same
            // lock again, which Java allows on the same thread.
            this.serialDataAvailableObject.onSerialDataAvailable(this, false);
        }
    }
}
