package Model.com.SerialIO;

/**
 * Bezeichnet einen seriellen Port, den der Serialio-Treiber kennt.
 */
public class ComPortIdentifiereSerialIo {

    private String name;

    public ComPortIdentifiereSerialIo(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
