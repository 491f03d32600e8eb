package Model.com.NewCon;

/**
 * Benachrichtigung, dass auf der seriellen Verbindung Daten angekommen sind.
 */
public interface SerialDataAvailable {

    /**
     * @param data Quelle der Daten oder eine aufgetretene Exception
     * @param readed false, sobald die Antwort vollständig ist
     */
    public void onSerialDataAvailable(Object data, boolean readed);
}
