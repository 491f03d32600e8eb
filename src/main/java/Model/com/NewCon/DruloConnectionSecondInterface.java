package Model.com.NewCon;

import Model.com.SerialConnectionException;

/**
 * Transportschicht zum Drulo, die von den Befehlssätzen benutzt wird.
 */
public interface DruloConnectionSecondInterface {

    public void setTimeout(int milisecond);

    public int getTimeout();

    public ErrorCode getErrorCode() throws SerialConnectionException;

    public StringBuffer readData() throws SerialConnectionException;

    public void writeData(byte[] data) throws SerialConnectionException;
}
