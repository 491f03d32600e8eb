/*
 * Stand-in (Ersatz) für die Klasse SerInputStream der kommerziellen Serialio-Bibliothek, die nicht
 * beschafft werden kann. Allein aus den Aufrufen dieses Projekts geschrieben
 * (Model.com.SerialIO.SerialIoReaderThread); liest über SerialPortLocal, d.h. mit
 * com.fazecast:jSerialComm.
 */
package Serialio;

import java.io.IOException;

/**
 * Lesen vom seriellen Port: available() fragt ab, wie viele Bytes warten, read(byte[]) füllt das
 * ganze Array.
 */
public class SerInputStream
{
    /** So lange darf beim Füllen des Arrays kein Byte kommen, dann gibt read auf */
    private static final int READ_STALL_MILLIS = 2000;
    /** Pause in available(), wenn nichts empfangen ist */
    private static final int POLL_PAUSE_MILLIS = 1;

    private SerialPortLocal port;

    /**
     * @throws IOException wenn kein Port angegeben ist
     */
    public SerInputStream(SerialPortLocal port) throws IOException
    {
        if(port == null)
        {
            throw new IOException("Kein serieller Port");
        }
        this.port = port;
    }

    /**
     * Wartet höchstens 1 ms, wenn nichts empfangen ist: SerialIoReaderThread fragt in einer
     * Schleife ohne Pause ab und belegte sonst einen Prozessorkern.
     * @return Zahl der empfangenen, noch nicht gelesenen Bytes
     * @throws IOException wenn der Port nicht offen ist
     */
    public int available() throws IOException
    {
        int available = this.port.bytesAvailable();
        if(available == 0)
        {
            try
            {
                Thread.sleep(POLL_PAUSE_MILLIS);
            }
            catch(InterruptedException ex)
            {
                Thread.currentThread().interrupt();
            }
            available = this.port.bytesAvailable();
        }
        return available;
    }

    /**
     * Füllt das ganze Array mit empfangenen Bytes.
     * @return die Länge des Arrays
     * @throws IOException wenn der Port nicht offen ist oder länger als 2 s kein Byte kommt
     */
    public int read(byte[] buffer) throws IOException
    {
        int offset = 0;
        long deadline = System.currentTimeMillis() + READ_STALL_MILLIS;
        while(offset < buffer.length)
        {
            int available = this.port.bytesAvailable();
            if(available > 0)
            {
                offset += this.port.readBytes(buffer, offset,
                    Math.min(available, buffer.length - offset));
                deadline = System.currentTimeMillis() + READ_STALL_MILLIS;
            }
            else if(System.currentTimeMillis() > deadline)
            {
                throw new IOException("Zeitüberschreitung beim Lesen (" + offset + " von "
                    + buffer.length + " Bytes)");
            }
            else
            {
                try
                {
                    Thread.sleep(1);
                }
                catch(InterruptedException ex)
                {
                    Thread.currentThread().interrupt();
                    throw new IOException("Lesen unterbrochen");
                }
            }
        }
        return buffer.length;
    }
}
