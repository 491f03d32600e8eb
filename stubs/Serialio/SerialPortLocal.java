/*
 * Stand-in (Ersatz) für die Klasse SerialPortLocal der kommerziellen Serialio-Bibliothek, die nicht
 * beschafft werden kann. Allein aus den Aufrufen dieses Projekts geschrieben (SerialIOConnection,
 * SerialIoReaderThread, ComPortWizzard, GuiComm); die eigentliche Arbeit am Port macht
 * com.fazecast:jSerialComm (com.fazecast.jSerialComm.SerialPort).
 */
package Serialio;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Ein serieller Port. Die Einstellungen kommen aus einem SerialConfig (setConfig), open() öffnet
 * den dort genannten Port.
 * <p>
 * Portliste: jSerialComm kennt keine Pseudo-Terminals (z.B. eine socat-Verknüpfung /tmp/ttyDrulo).
 * getPortList() liefert deshalb zusätzlich die vorhandenen Ports, die die System-Property
 * {@value #PORTS_PROPERTY} nennt (Pfade, durch ':' getrennt).
 */
public class SerialPortLocal
{
    /** System-Property mit zusätzlichen Ports (Pfade, durch ':' getrennt) */
    public static final String PORTS_PROPERTY = "serialio.ports";

    /** So lange darf ein Senden (putData, txDrain) ohne Fortschritt dauern */
    private static final int WRITE_STALL_MILLIS = 2000;

    private SerialConfig config;
    private volatile SerialPort port;
    private int timeoutRx = 0;
    private int timeoutTx = 0;

    public SerialPortLocal()
    {
    }

    /**
     * @return die Ports des Systems (Pfade) und die vorhandenen Ports aus der System-Property
     *         {@value #PORTS_PROPERTY}
     * @throws IOException wenn jSerialComm die Ports nicht ermitteln kann
     */
    public static String[] getPortList() throws IOException
    {
        List<String> ports = new ArrayList<String>();
        try
        {
            SerialPort[] systemPorts = SerialPort.getCommPorts();
            for(int i = 0; i < systemPorts.length; i++)
            {
                String path = systemPorts[i].getSystemPortPath();
                if(path != null && !ports.contains(path))
                {
                    ports.add(path);
                }
            }
        }
        catch(RuntimeException ex)
        {
            //z.B. native Bibliothek von jSerialComm nicht ladbar
            throw new IOException("Portliste nicht lesbar: " + ex, ex);
        }
        catch(LinkageError ex)
        {
            throw new IOException("Portliste nicht lesbar: " + ex, ex);
        }

        String extra = System.getProperty(PORTS_PROPERTY);
        if(extra != null)
        {
            String[] names = extra.split(":");
            for(int i = 0; i < names.length; i++)
            {
                String name = names[i].trim();
                //Nur vorhandene Ports (eine verwaiste socat-Verknüpfung zählt nicht)
                if(name.length() > 0 && new File(name).exists() && !ports.contains(name))
                {
                    ports.add(name);
                }
            }
        }

        return ports.toArray(new String[ports.size()]);
    }

    /**
     * Übernimmt die Einstellungen; ist der Port schon offen, gelten sie sofort.
     */
    public void setConfig(SerialConfig config)
    {
        this.config = config;
        SerialPort p = this.port;
        if(p != null && p.isOpen() && config != null)
        {
            applyConfig(p, config);
        }
    }

    /**
     * Öffnet den Port, den das SerialConfig nennt. Eine Verknüpfung (z.B. von socat) wird bei jedem
     * Öffnen neu aufgelöst.
     * @throws IOException wenn kein SerialConfig gesetzt ist, der Port nicht existiert oder sich
     *         nicht öffnen oder einstellen lässt
     */
    public synchronized void open() throws IOException
    {
        if(this.config == null)
        {
            throw new IOException("Keine Einstellungen für den seriellen Port");
        }
        String name = this.config.getPortName() == null ? "" : this.config.getPortName().trim();
        if(name.length() == 0)
        {
            throw new IOException("Kein serieller Port angegeben");
        }
        if(isOpen())
        {
            close();
        }

        SerialPort p;
        try
        {
            //Neues Objekt bei jedem Öffnen: jSerialComm löst die Verknüpfung hier auf
            p = SerialPort.getCommPort(name);
        }
        catch(SerialPortInvalidPortException ex)
        {
            throw new IOException("Serieller Port existiert nicht: " + name, ex);
        }
        catch(RuntimeException ex)
        {
            throw new IOException("Serieller Port nicht verwendbar: " + name + " (" + ex + ")", ex);
        }

        if(!p.openPort())
        {
            throw new IOException("Serieller Port lässt sich nicht öffnen: " + name
                + " (Fehler " + p.getLastErrorCode() + ")");
        }
        if(!applyConfig(p, this.config) || !applyTimeouts(p))
        {
            p.closePort();
            throw new IOException("Serieller Port lässt sich nicht einstellen: " + name);
        }
        this.port = p;
    }

    public synchronized void close() throws IOException
    {
        SerialPort p = this.port;
        this.port = null;
        if(p != null && p.isOpen())
        {
            if(!p.closePort())
            {
                throw new IOException("Serieller Port lässt sich nicht schließen: "
                    + p.getSystemPortPath());
            }
        }
    }

    public boolean isOpen()
    {
        SerialPort p = this.port;
        return p != null && p.isOpen();
    }

    /**
     * Setzt die DTR-Leitung. Ein Pseudo-Terminal hat keine: dann geschieht nichts (kein Fehler).
     * @throws IOException wenn der Port nicht offen ist
     */
    public void setDTR(boolean state) throws IOException
    {
        SerialPort p = openPort();
        if(state)
        {
            p.setDTR();
        }
        else
        {
            p.clearDTR();
        }
    }

    /**
     * Wartet, bis alle gesendeten Bytes den Port verlassen haben.
     * @throws IOException wenn der Port nicht offen ist oder das Senden hängt
     */
    public void txDrain() throws IOException
    {
        SerialPort p = openPort();
        long deadline = System.currentTimeMillis() + WRITE_STALL_MILLIS;
        int waiting = p.bytesAwaitingWrite();
        while(waiting > 0)
        {
            if(System.currentTimeMillis() > deadline)
            {
                throw new IOException("Senden nicht abgeschlossen (" + waiting + " Bytes offen)");
            }
            sleep(1);
            int now = p.bytesAwaitingWrite();
            if(now < waiting)
            {
                //Fortschritt: neue Frist
                deadline = System.currentTimeMillis() + WRITE_STALL_MILLIS;
            }
            waiting = now;
        }
        if(waiting < 0)
        {
            throw new IOException("Sendepuffer nicht lesbar");
        }
    }

    /**
     * Verwirft die empfangenen, noch nicht gelesenen Bytes.
     */
    public void rxFlush() throws IOException
    {
        SerialPort p = openPort();
        byte[] scrap = new byte[256];
        int available = p.bytesAvailable();
        while(available > 0)
        {
            int n = p.readBytes(scrap, Math.min(available, scrap.length));
            if(n <= 0)
            {
                break;
            }
            available = p.bytesAvailable();
        }
        if(available < 0)
        {
            throw new IOException("Empfangspuffer nicht lesbar");
        }
    }

    /**
     * Verwirft die noch nicht gesendeten Bytes. jSerialComm kann nur beide Richtungen zugleich
     * leeren; das geschieht nur, wenn wirklich Bytes warten (die Aufrufer leeren ohnehin vorher
     * den Empfang mit rxFlush).
     */
    public void txFlush() throws IOException
    {
        SerialPort p = openPort();
        int waiting = p.bytesAwaitingWrite();
        if(waiting > 0)
        {
            if(!p.flushIOBuffers())
            {
                throw new IOException("Sendepuffer lässt sich nicht leeren");
            }
        }
        else if(waiting < 0)
        {
            throw new IOException("Sendepuffer nicht lesbar");
        }
    }

    /**
     * @param timeout Lese-Timeout in ms (wie lange ein Lesen höchstens auf Daten wartet)
     */
    public void setTimeoutRx(int timeout) throws IOException
    {
        this.timeoutRx = Math.max(0, timeout);
        SerialPort p = this.port;
        if(p != null && !applyTimeouts(p))
        {
            throw new IOException("Lese-Timeout lässt sich nicht setzen");
        }
    }

    /**
     * @param timeout Schreib-Timeout in ms
     */
    public void setTimeoutTx(int timeout) throws IOException
    {
        this.timeoutTx = Math.max(0, timeout);
        SerialPort p = this.port;
        if(p != null && !applyTimeouts(p))
        {
            throw new IOException("Schreib-Timeout lässt sich nicht setzen");
        }
    }

    public void putByte(byte data) throws IOException
    {
        putData(new byte[] {data});
    }

    /**
     * Sendet alle Bytes des Arrays.
     * @throws IOException wenn der Port nicht offen ist oder das Senden hängt
     */
    public void putData(byte[] data) throws IOException
    {
        SerialPort p = openPort();
        int offset = 0;
        long deadline = System.currentTimeMillis() + WRITE_STALL_MILLIS;
        while(offset < data.length)
        {
            int n = p.writeBytes(data, data.length - offset, offset);
            if(n < 0)
            {
                throw new IOException("Schreiben auf den seriellen Port fehlgeschlagen");
            }
            if(n > 0)
            {
                offset += n;
                deadline = System.currentTimeMillis() + WRITE_STALL_MILLIS;
            }
            else if(System.currentTimeMillis() > deadline)
            {
                throw new IOException("Senden hängt (" + (data.length - offset) + " Bytes offen)");
            }
        }
    }

    //---- für SerInputStream ----

    /**
     * @return die Zahl der empfangenen, noch nicht gelesenen Bytes
     */
    int bytesAvailable() throws IOException
    {
        int n = openPort().bytesAvailable();
        if(n < 0)
        {
            throw new IOException("Empfangspuffer nicht lesbar");
        }
        return n;
    }

    /**
     * Liest bis zu length Bytes nach buffer[offset..]; wartet höchstens den Lese-Timeout.
     * @return Zahl der gelesenen Bytes (0 nach Ablauf des Timeouts)
     */
    int readBytes(byte[] buffer, int offset, int length) throws IOException
    {
        int n = openPort().readBytes(buffer, length, offset);
        if(n < 0)
        {
            throw new IOException("Lesen vom seriellen Port fehlgeschlagen");
        }
        return n;
    }

    //---- intern ----

    private SerialPort openPort() throws IOException
    {
        SerialPort p = this.port;
        if(p == null || !p.isOpen())
        {
            throw new IOException("Serieller Port ist nicht geöffnet");
        }
        return p;
    }

    private static boolean applyConfig(SerialPort p, SerialConfig cfg)
    {
        int baud = SerialConfig.BIT_RATES[cfg.getBitRate()];
        int dataBits = 5 + cfg.getDataBits();
        int stopBits = cfg.getStopBits() == 1 ? SerialPort.TWO_STOP_BITS : SerialPort.ONE_STOP_BIT;
        int parity;
        switch(cfg.getParity())
        {
            case 1: parity = SerialPort.ODD_PARITY; break;
            case 2: parity = SerialPort.EVEN_PARITY; break;
            default: parity = SerialPort.NO_PARITY; break;
        }
        int flow = SerialPort.FLOW_CONTROL_DISABLED;
        int handshake = cfg.getHandshake();
        if((handshake & SerialConfig.HANDSHAKE_HW_IN) != 0)
        {
            flow |= SerialPort.FLOW_CONTROL_RTS_ENABLED;
        }
        if((handshake & SerialConfig.HANDSHAKE_HW_OUT) != 0)
        {
            flow |= SerialPort.FLOW_CONTROL_CTS_ENABLED;
        }
        if((handshake & SerialConfig.HANDSHAKE_SW_IN) != 0)
        {
            flow |= SerialPort.FLOW_CONTROL_XONXOFF_IN_ENABLED;
        }
        if((handshake & SerialConfig.HANDSHAKE_SW_OUT) != 0)
        {
            flow |= SerialPort.FLOW_CONTROL_XONXOFF_OUT_ENABLED;
        }
        boolean ok = p.setComPortParameters(baud, dataBits, stopBits, parity);
        return p.setFlowControl(flow) && ok;
    }

    private boolean applyTimeouts(SerialPort p)
    {
        //Lesen wartet höchstens timeoutRx ms auf das erste Byte; Schreiben blockiert
        return p.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING
            | SerialPort.TIMEOUT_WRITE_BLOCKING, this.timeoutRx, this.timeoutTx);
    }

    private static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch(InterruptedException ex)
        {
            Thread.currentThread().interrupt();
        }
    }
}
