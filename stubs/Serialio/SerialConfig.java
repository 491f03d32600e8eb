/*
 * Stand-in (Ersatz) für die Klasse SerialConfig der kommerziellen Serialio-Bibliothek, die nicht
 * beschafft werden kann. Allein aus den Aufrufen dieses Projekts geschrieben (Model.com.SerialIO):
 * sie hält nur die Einstellungen eines Ports als Index-Werte; die eigentliche Arbeit macht
 * SerialPortLocal mit com.fazecast:jSerialComm.
 */
package Serialio;

/**
 * Einstellungen eines seriellen Ports (Port-Name, Bitrate, Datenbits, Stoppbits, Parität,
 * Handshake). Die Werte sind Indizes, so wie Model.com.SerialIO.SerialConfigWrapper sie setzt.
 */
public class SerialConfig
{
    /** Bitraten zu den Indizes 0..13 von setBitRate */
    static final int[] BIT_RATES = {110, 150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400,
        57600, 115200, 230400, 460800};

    /** Handshake: Hardware (RTS/CTS) eingehend */
    static final int HANDSHAKE_HW_IN = 16;
    /** Handshake: Hardware (RTS/CTS) ausgehend */
    static final int HANDSHAKE_HW_OUT = 32;
    /** Handshake: Software (XON/XOFF) eingehend */
    static final int HANDSHAKE_SW_IN = 64;
    /** Handshake: Software (XON/XOFF) ausgehend */
    static final int HANDSHAKE_SW_OUT = 128;

    private String portName;
    //Voreinstellung: 9600 Baud, 8 Datenbits, 1 Stoppbit, keine Parität, kein Handshake
    private int bitRate = 7;
    private int dataBits = 3;
    private int stopBits = 0;
    private int parity = 0;
    private int handshake = 0;

    public SerialConfig(String port)
    {
        this.portName = port;
    }

    /**
     * @param bitRate Index: 0=110, 1=150, 2=300, 3=600, 4=1200, 5=2400, 6=4800, 7=9600, 8=19200,
     *                9=38400, 10=57600, 11=115200, 12=230400, 13=460800
     */
    public void setBitRate(int bitRate)
    {
        checkIndex("Bitrate", bitRate, BIT_RATES.length - 1);
        this.bitRate = bitRate;
    }

    /**
     * @param dataBits Index: 0..3 = 5..8 Datenbits
     */
    public void setDataBits(int dataBits)
    {
        checkIndex("Datenbits", dataBits, 3);
        this.dataBits = dataBits;
    }

    /**
     * @param stopBits Index: 0 = 1 Stoppbit, 1 = 2 Stoppbits
     */
    public void setStopBits(int stopBits)
    {
        checkIndex("Stoppbits", stopBits, 1);
        this.stopBits = stopBits;
    }

    /**
     * @param parity 0 = keine, 1 = ungerade, 2 = gerade
     */
    public void setParity(int parity)
    {
        checkIndex("Parität", parity, 2);
        this.parity = parity;
    }

    /**
     * @param handshake 0 = keiner, sonst Summe aus 16 / 32 (Hardware ein / aus) und
     *                  64 / 128 (Software ein / aus)
     */
    public void setHandshake(int handshake)
    {
        int allowed = HANDSHAKE_HW_IN | HANDSHAKE_HW_OUT | HANDSHAKE_SW_IN | HANDSHAKE_SW_OUT;
        if((handshake & ~allowed) != 0)
        {
            throw new IllegalArgumentException("Ungültiger Handshake: " + handshake);
        }
        this.handshake = handshake;
    }

    public String getPortName()
    {
        return this.portName;
    }

    public int getBitRate()
    {
        return this.bitRate;
    }

    public int getDataBits()
    {
        return this.dataBits;
    }

    public int getStopBits()
    {
        return this.stopBits;
    }

    public int getParity()
    {
        return this.parity;
    }

    public int getHandshake()
    {
        return this.handshake;
    }

    private static void checkIndex(String what, int index, int max)
    {
        if(index < 0 || index > max)
        {
            throw new IllegalArgumentException("Ungültiger Index für " + what + ": " + index);
        }
    }
}
