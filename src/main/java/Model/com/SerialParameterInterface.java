/*
 * Declares the settings of one serial port: port name, baud rate, input and output flow control,
 * data bits, stop bits and parity. Every setting except the port name has an int setter and an int
 * getter, plus a String setter and a String getter for the same value, so a settings dialog can
 * work with text while the connection code works with numbers.
 */
package Model.com;

/**
 * Parameter einer seriellen Schnittstelle (Port, Baudrate, Flusskontrolle, Datenbits, Stoppbits, Parität),
 * jeweils als Zahl und als Text.
 */
public interface SerialParameterInterface {

    public void setPortName(String portName);

    public String getPortName();

    public void setBaudRate(int baudRate);

    public void setBaudRate(String value);

    public int getBaudRate();

    public String getBaudRateString();

    public void setFlowControlIn(int flowControlIn);

    public void setFlowControlIn(String value);

    public int getFlowControlIn();

    public String getFlowControlInString();

    public void setFlowControlOut(int flowControlOut);

    public void setFlowControlOut(String value);

    public int getFlowControlOut();

    public String getFlowControlOutString();

    public void setDatabits(int databits);

    public void setDatabits(String value);

    public int getDatabits();

    public String getDatabitsString();

    public void setStopbits(int stopbits);

    public void setStopbits(String value);

    public int getStopbits();

    public String getStopbitsString();

    public void setParity(int parity);

    public void setParity(String value);

    public int getParity();

    public String getParityString();
}
