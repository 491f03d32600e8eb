/*
 * Converts the program's own serial parameter object into a Serialio SerialConfig, translating
 * each numeric setting (baud rate, data bits, stop bits, parity, flow control) into the value
 * Serialio expects through one switch per setting. The constructor and setSerialParameter both run
 * wrappSerialParameter and keep the result for getSerialConfig, while setSerialConfig stores a
 * ready config and skips the translation.
 */
package Model.com.SerialIO;

import Model.com.SerialParameterInterface;

import Serialio.SerialConfig;

public class SerialConfigWrapper
{
    private SerialConfig serialConfig;

    public SerialConfigWrapper(SerialParameterInterface spi)
    {
        this.serialConfig = wrappSerialParameter(spi);
    }

    public void setSerialParameter(SerialParameterInterface spi)
    {
        this.serialConfig = wrappSerialParameter(spi);
    }

    public void setSerialConfig(SerialConfig serialConfig)
    {
        this.serialConfig = serialConfig;
    }

    public SerialConfig getSerialConfig()
    {
        return serialConfig;
    }

    /**
     * Returns null for a null parameter object, so the wrapper then holds no config; otherwise the
     * port name is taken as it is and every other setting passes through its own mapping.
     */
    public SerialConfig wrappSerialParameter(SerialParameterInterface spi)
    {
        if(spi != null)
        {
            SerialConfig serCfg = new SerialConfig(spi.getPortName());
            serCfg.setBitRate(this.wrappBautrate(spi.getBaudRate()));
            serCfg.setDataBits(this.wrappDatabits(spi.getDatabits()));
            serCfg.setStopBits(this.wrappStopbits(spi.getStopbits()));
            serCfg.setParity(this.wrappParity(spi.getParity()));
            serCfg.setHandshake(this.wrappFlowControl(spi.getFlowControlOut()));

            return serCfg;
        }
        return null;
    }

    //Maps the baud rate to the Serialio bit rate index
    private int wrappBautrate(int bautrate)
    {
        // Unlisted rates fall back to index 7, the same index 9600 gets, so 14400, for example, is
        // opened as 9600 without any error.
        switch(bautrate)
        {
            case 110: return 0;
            case 150: return 1;
            case 300: return 2;
            case 600: return 3;
            case 1200: return 4;
            case 2400: return 5;
            case 4800: return 6;
            case 9600: return 7;
            case 19200: return 8;
            case 38400: return 9;
            case 57600: return 10;
            case 115200: return 11;
            case 230400: return 12;
            case 460800: return 13;

            default: return 7;
        }
    }

    public int wrappDatabits(int databits)
    {
        switch(databits)
        {
            case 5: return 0;
            case 6: return 1;
            case 7: return 2;
            case 8: return 3;

            default: return 3;
        }
    }

    public int wrappStopbits(int stopbits)
    {
        switch(stopbits)
        {
            case 1: return 0;
            case 2: return 1;
            // An input of 3 maps to the same value as 1, as does any other unlisted value.
            case 3: return 0;

            default: return 0;
        }
    }

    public int wrappParity(int parity)
    {
        switch(parity)
        {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;

            default: return 0;
        }
    }

    public int wrappFlowControl(int flow)
    {
        // Only 0, 1, 2, 4 and 8 are recognised; a combined value such as 3 is not split into its
        // parts and falls to the default 0.
        switch(flow)
        {
            case 0: return 0;
            case 1: return 16;
            case 2: return 32;
            case 4: return 64;
            case 8: return 128;

            default: return 0;
        }
    }
}
