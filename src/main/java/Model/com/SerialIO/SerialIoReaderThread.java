/*
 * Polls a serial port's input stream in a loop, gathering bytes into one growing array until no
 * new bytes have come for loopTimeout milliseconds, then hands that array to the listener as a
 * SerialIoPortEvent and starts a new one. Two recognised framings shorten the wait, so such an
 * answer is reported on the next empty poll. Each poll runs inside synchronized(mutex), the lock
 * that writers take through getMutex to pause reading. The loop ends when stopThread is set or
 * when the input stream cannot be created.
 */
package Model.com.SerialIO;

import Model.Utilitie.DruloUtilities;

import Serialio.SerInputStream;
import Serialio.SerialPortLocal;

import java.io.IOException;
import java.util.Date;

/**
 * Serial IO Reader Thread
 */
public class SerialIoReaderThread extends Thread
{

    //Serial port
    private SerialPortLocal sPort;
    //Event listener
    private SerialIoPortEventListener eventListener;
    //Input stream
    private SerInputStream in;
    //Object for thread synchronizing
    private Integer mutex;
    //Stop the thread
    private volatile boolean stopThread;
    //Data buffer
    private byte[] sendingBuffer;
    //Loop timeout
    private int loopTimeout;

    /**
     * Without a listener the thread still collects bytes, but nothing is reported until
     * setEventListener supplies one, and until then the buffer keeps growing.
     */
    public SerialIoReaderThread(SerialPortLocal port)
    {
        this.sPort = port;
        this.stopThread = false;
        this.mutex = new Integer(0);
        this.loopTimeout = 500;
    }

    public SerialIoReaderThread(SerialPortLocal port, SerialIoPortEventListener serialEvent)
    {
        this.sPort = port;
        this.stopThread = false;
        this.eventListener = serialEvent;
        this.mutex = new Integer(0);
        this.loopTimeout = 500;
    }

    @Override
    public void run()
    {
        // Starting at 0 makes the first empty poll count as timed out, which does nothing while no
        // buffer exists yet.
        long lastDataTime = 0;
        int avaBytes = 0;

        try
        {
            // If the stream cannot be created, the flag ends the loop before its first pass, so
            // the thread finishes at once.
            this.in = new SerInputStream(this.sPort);
        }
        catch(IOException ex)
        {
            //Can't acquire input stream from serial port
            this.stopThread = true;
        }
        
        while(!this.stopThread)
        {
            //Serial port is ready for set this thread
            if(this.sPort != null && this.sPort.isOpen())
            {
                //Read from serial port
                try
                {
                    //Wait for the communication to other methods
                    synchronized(this.mutex)
                    {
                        //Number of available bytes
                        avaBytes = this.in.available();
                        if(avaBytes > 0)
                        {
                            //Initialisation
                            if(this.sendingBuffer == null)
                            {
                                this.sendingBuffer = new byte[avaBytes];
                                // Each chunk is appended to the bytes gathered since the last
                                // report, so an answer split over several polls arrives as one
                                // array.
                                this.in.read(this.sendingBuffer);
                            }
                            else
                            {
                                byte[] buff = new byte[avaBytes];
                                this.in.read(buff);
                                //Connect new bytes with the old ones
                                this.sendingBuffer =
                                        DruloUtilities.connectArrays(this.sendingBuffer, buff);
                            }
                            // The quiet period is measured from the latest chunk, not from the
                            // first.
                            lastDataTime = new Date().getTime();

                            //Answer framed by 0xC1 ... 0xC4: shorten the waiting time
                            if(this.sendingBuffer[0] == (byte)0xC1 &&
                                this.sendingBuffer[this.sendingBuffer.length - 1] == (byte)0xC4)
                            {
                                
                                // Moving the timestamp back by loopTimeout makes the next empty
                                // poll pass the limit at once: with loopTimeout 500 and data at
                                // t=1000, lastDataTime becomes 500, so an empty poll at t=1001
                                // gives 501 > 500 and fires the event instead of waiting until
                                // after t=1500.
                                lastDataTime -= this.loopTimeout;
                            }

                            //10 byte answer starting with 0xD0 0xDA: shorten the waiting time
                            if(this.sendingBuffer.length == 10)
                            {
                                // This check applies only at exactly 10 bytes; once more bytes
                                // have arrived the shortcut no longer applies.
                                if(this.sendingBuffer[0] == (byte)0xD0
                                    && this.sendingBuffer[1] == (byte)0xDA)
                                {
                                    lastDataTime -= this.loopTimeout;
                                }
                            }
                        }
                        else
                        {
                            //No new data: report the buffer once the timeout has passed
                            if(new Date().getTime() - lastDataTime <= this.loopTimeout)
                            {
                                //Read again
                            }
                            else
                            {
                                //Inform parent
                                if(this.eventListener != null)
                                {
                                    if(this.sendingBuffer != null)
                                    {
                                        //New event object
                                        SerialIoPortEvent sie = new SerialIoPortEvent(this, this.sendingBuffer.length, sendingBuffer);
                                        // The listener runs on this thread while mutex is held, so
                                        // polling and any writer waiting on the mutex pause until
                                        // it returns.
                                        this.eventListener.serialEvent(sie);

                                        //Remove old buffer
                                        this.sendingBuffer = null;
                                    }
                                }
                            }
                        }
                    }
                }
                catch(IOException ex)
                {
                    //Data loss
                    this.sendingBuffer = null;
                }
            }
            else
            {
                //Wait until the port is open
                try
                {
                    // While the port is missing or closed, the loop checks again every 200 ms.
                    Thread.sleep(200);
                }
                catch(InterruptedException ex)
                {
                    //Data loss
                    this.sendingBuffer = null;
                }
            }
        }
    }

    public void setStopThread(boolean stopThread)
    {
        // stopThread is volatile, so a call from another thread takes effect at the loop's next
        // check, after any poll already in progress has finished.
        this.stopThread = stopThread;
    }

    public void setEventListener(SerialIoPortEventListener eventListener)
    {
        this.eventListener = eventListener;
    }

    public void setLoopTimeout(int loopTimeout)
    {
        // Changes the quiet period used both by the report check and by the two shortcuts.
        this.loopTimeout = loopTimeout;
    }

    public boolean isStopThread()
    {
        return stopThread;
    }

    public SerialIoPortEventListener getEventListener()
    {
        return eventListener;
    }

    public Integer getMutex()
    {
        // Returns the lock the read loop holds for each poll; synchronizing on it from another
        // thread pauses reading.
        return mutex;
    }

    public int getLoopTimeout()
    {
        return loopTimeout;
    }
}
