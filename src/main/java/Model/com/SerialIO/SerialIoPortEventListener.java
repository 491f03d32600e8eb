package Model.com.SerialIO;

/**
 * Empfänger der vom {@link SerialIoReaderThread} gelesenen Antworten.
 */
public interface SerialIoPortEventListener {

    public void serialEvent(SerialIoPortEvent sie);
}
