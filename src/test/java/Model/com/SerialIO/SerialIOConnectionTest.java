/*
 * Tests SerialIOConnection against a pair of linked pseudo-terminals. setUp starts the pair
 * through Pty and names one end in the serialio.ports system property, so the program's port list
 * reports it; the test opens the other end with plain file streams and plays the device. In each
 * exchange the test writes a request through the connection and reads it back at the device end.
 * It then writes a reply and waits for it in the answers queue, which the data-available callback
 * fills on another thread. tearDown closes everything and removes the links and the directory.
 */
package Model.com.SerialIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Model.com.NewCon.SerialDataAvailable;
import Model.com.SerialConnectionException;
import Model.com.SerialParameters;
import Model.com.SerialParametersDrulo;

import Serialio.SerialPortLocal;

import device.Pty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * SerialIOConnection über ein Paar Pseudo-Terminals (socat): der Test hält das andere Ende mit
 * einfachen Datei-Streams und spielt das Lesegerät.
 */
public class SerialIOConnectionTest
{
    /**
     * Bounds both the wait for a reported answer in nextAnswer and the polling loop in
     * readFromDevice.
     */
    private static final long TIMEOUT_MILLIS = 5000;

    private File dir;
    private File portLink;
    private File deviceLink;
    private Process socat;
    private SerialIOConnection connection;
    private InputStream deviceIn;
    private FileOutputStream deviceOut;
    /**
     * Filled from the connection's callback thread and drained by the test thread; the blocking
     * queue lets nextAnswer wait with a timeout instead of polling.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();

    @Before
    public void setUp() throws Exception
    {
        // A failed assumption marks the tests as skipped instead of failed when the executable is
        // missing.
        Assume.assumeTrue("socat fehlt", new File(Pty.SOCAT).canExecute());
        dir = Files.createTempDirectory("drulo-pty").toFile();
        portLink = new File(dir, "ttyDrulo");
        deviceLink = new File(dir, "ttyDevice");
        socat = Pty.start(portLink, deviceLink);
        // The test later asserts that SerialPortLocal.getPortList contains this path, so the
        // property must be set before any test runs; tearDown clears it again.
        System.setProperty("serialio.ports", portLink.getPath());
    }

    @After
    public void tearDown() throws Exception
    {
        // Each resource is checked for null: missingPortFailsToOpen never opens the device
        // streams, and a skipped setUp leaves everything unset.
        if(connection != null)
        {
            connection.closeConnection();
        }
        if(deviceIn != null)
        {
            deviceIn.close();
        }
        if(deviceOut != null)
        {
            deviceOut.close();
        }
        Pty.stop(socat);
        System.clearProperty("serialio.ports");
        if(dir != null)
        {
            portLink.delete();
            deviceLink.delete();
            dir.delete();
        }
    }

    @Test
    public void writesAndReadsOverPseudoTerminal() throws Exception
    {
        //Der Port kommt wie im Programm über die Portliste und die SerialParameterInterface
        String port = portLink.getPath();
        assertTrue(Arrays.asList(SerialPortLocal.getPortList()).contains(port));
        SerialParametersDrulo parameters = new SerialParametersDrulo(" ", 115200,
            SerialParameters.FLOWCONTROL_NONE, SerialParameters.FLOWCONTROL_NONE,
            SerialParameters.DATABITS_8, SerialParameters.STOPBITS_1, SerialParameters.PARITY_NONE);
        parameters.setPortName(port);

        connection = new SerialIOConnection(parameters);
        connection.setSerialDataAvailableObject(new SerialDataAvailable()
        {
            @Override
            public void onSerialDataAvailable(Object data, boolean readed)
            {
                // Only calls with readed false and data that is not an Exception record an answer;
                // the buffer is turned into a String right here on the callback thread.
                if(!readed && !(data instanceof Exception))
                {
                    answers.add(connection.getDataBuffer().toString());
                }
            }
        });
        // The callback is registered before opening, so a reply can be reported as soon as the
        // port is open.
        connection.openConnection();
        assertTrue(connection.isOpen());

        deviceIn = new FileInputStream(deviceLink);
        deviceOut = new FileOutputStream(deviceLink);

        //Statusabfrage B2 BC 46, Antwort D0 DA 10 00 20 00 40 00 80 00
        byte[] request = {(byte)0xB2, (byte)0xBC, (byte)0x46};
        connection.writeData(request);
        // Reading the request back at the device end shows that writeData sent exactly these
        // bytes, in this order.
        assertArrayEquals(request, readFromDevice(request.length));
        byte[] status = {(byte)0xD0, (byte)0xDA, 0x10, 0, 0x20, 0, 0x40, 0, (byte)0x80, 0};
        deviceOut.write(status);
        assertArrayEquals(status, toBytes(nextAnswer()));

        //Beliebige Antwort (alle 256 Bytewerte): endet nach 500 ms Ruhe
        byte[] request2 = {(byte)0xB2, (byte)0xBC, (byte)0x53};
        connection.writeData(request2);
        assertArrayEquals(request2, readFromDevice(request2.length));
        // All 256 byte values, including zero and values above 0x7F, must survive the way through
        // the buffer's String form and back through toBytes.
        byte[] all = new byte[256];
        for(int i = 0; i < all.length; i++)
        {
            all[i] = (byte)i;
        }
        deviceOut.write(all);
        assertArrayEquals(all, toBytes(nextAnswer()));

        connection.closeConnection();
        assertFalse(connection.isOpen());
    }

    @Test
    public void missingPortFailsToOpen()
    {
        SerialParametersDrulo parameters = new SerialParametersDrulo(" ", 115200,
            SerialParameters.FLOWCONTROL_NONE, SerialParameters.FLOWCONTROL_NONE,
            SerialParameters.DATABITS_8, SerialParameters.STOPBITS_1, SerialParameters.PARITY_NONE);
        parameters.setPortName(new File(dir, "missing").getPath());
        connection = new SerialIOConnection(parameters);
        try
        {
            connection.openConnection();
            fail("SerialConnectionException erwartet");
        }
        catch(SerialConnectionException ex)
        {
            assertFalse(connection.isOpen());
        }
    }

    private String nextAnswer() throws InterruptedException
    {
        // poll returns null when no answer is reported within the timeout; the assertion turns
        // that into a failure with a message instead of a later NullPointerException.
        String answer = answers.poll(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        assertNotNull("keine Antwort gemeldet", answer);
        return answer;
    }

    /**
     * Polls available() every 5 ms rather than blocking in read, so a missing byte fails at the
     * deadline instead of hanging; read may return fewer bytes than asked, so count grows until
     * length is reached.
     */
    private byte[] readFromDevice(int length) throws IOException, InterruptedException
    {
        byte[] data = new byte[length];
        int count = 0;
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while(count < length)
        {
            if(deviceIn.available() > 0)
            {
                count += deviceIn.read(data, count, length - count);
            }
            else
            {
                assertTrue("Gerät empfängt nichts", System.currentTimeMillis() < deadline);
                Thread.sleep(5);
            }
        }
        return data;
    }

    private static byte[] toBytes(String chars)
    {
        byte[] bytes = new byte[chars.length()];
        for(int i = 0; i < bytes.length; i++)
        {
            bytes[i] = (byte)chars.charAt(i);
        }
        return bytes;
    }
}
