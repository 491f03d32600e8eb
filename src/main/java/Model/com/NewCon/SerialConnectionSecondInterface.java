package Model.com.NewCon;

import Model.com.SerialConnectionException;

import java.io.IOException;

/**
 * Serielle Verbindung, über die ein Drulo angesprochen wird.
 */
public interface SerialConnectionSecondInterface {

    public void openConnection() throws SerialConnectionException;

    public void closeConnection();

    public boolean isOpen();

    public void writeData(byte[] data) throws IOException;

    public void setConnectionTimeout(int timeout);

    public int getConnectionTimeout();

    /**
     * @return die zuletzt empfangene Antwort
     */
    public StringBuffer getDataBuffer();

    /**
     * @param object wird benachrichtigt, sobald eine Antwort empfangen wurde
     */
    public void setSerialDataAvailableObject(SerialDataAvailable object);
}
