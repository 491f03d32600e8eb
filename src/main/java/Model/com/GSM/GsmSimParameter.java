package Model.com.GSM;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

/**
 * <p>Titel: GsmSimParameter</p>
 * <p>Beschreibung: Die Parameter der SIM-Karte im GSM-Modul eines Drulo EKM
 * (PIN, PIN-Abfrage, Fehlercode, Zustand und Seriennummer der Karte).
 * Wird mit JDO gespeichert (annotiert, beim Bauen durch den DataNucleus-Enhancer
 * geschickt) und gehoert zu einem {@link DruloGsmConnectionInfo}.</p>
 *
 * <p>Lesen (DruloConnectionSecondGSM.getSimParameter): Anfrage B2 BC 32 32 BE, Antwort
 * C1 32 &lt;Daten&gt; C4 x. Schreiben (setSimParameter): B2 BC 12 &lt;Daten&gt; cs BE, die Daten
 * liefert {@link #toByteArray()}. Beide Richtungen haben denselben Aufbau der Daten,
 * 31 Byte, jedes Zeichen ein Byte:</p>
 * <pre>
 *  Byte  0       simState   Zustand der SIM-Karte: 0 = nicht geprueft, 1 = Karte vorhanden,
 *                           2 = keine Karte
 *  Byte  1       simError   Fehlercode (1 PIN OK, 2 PIN nicht geprueft, 5 Spannungseinbruch,
 *                           8 PIN aktiv aber nicht eingegeben, 9 PIN nicht aktiv aber gespeichert,
 *                           10 keine Karte, 11 PIN noetig, 12 PUK noetig, 13 Karte gesperrt,
 *                           17 PIN2 noetig, 18 PUK2 noetig)
 *  Byte  2       pinActive  1 = PIN-Abfrage aktiv, 0 = nicht aktiv
 *  Byte  3..10   pin        PIN, ASCII, rechts mit Leerzeichen aufgefuellt (8 Zeichen)
 *  Byte 11..30   simSerialNumber  Seriennummer (ICCID), ASCII, rechts mit Leerzeichen
 *                           aufgefuellt (20 Zeichen); nur Leerzeichen oder Nullbytes =
 *                           Seriennummer (noch) nicht gelesen
 * </pre>
 * <p>Beim Schreiben wertet das Modul nur pinActive und pin aus.</p>
 */
@PersistenceCapable
public class GsmSimParameter {

    /** Laenge der Daten in Byte */
    private static final int DATA_LENGTH = 31;

    private static final int POS_SIM_STATE = 0;
    private static final int POS_SIM_ERROR = 1;
    private static final int POS_PIN_ACTIVE = 2;
    private static final int POS_PIN = 3;
    private static final int PIN_LENGTH = 8;
    private static final int POS_SERIAL_NUMBER = 11;
    private static final int SERIAL_NUMBER_LENGTH = 20;

    /** PIN der SIM-Karte */
    private String pin;
    /** true, wenn die PIN-Abfrage aktiv ist */
    private boolean pinActive;
    /** Fehlercode des GSM-Moduls zur SIM-Karte */
    private byte simError;
    /** Seriennummer (ICCID) der SIM-Karte */
    private String simSerialNumber;
    /** Zustand der SIM-Karte */
    private byte simState;
    /** Verbindungsinformation, zu der die Parameter gehoeren */
    @Persistent
    private DruloGsmConnectionInfo simParameterOwner;

    /**
     * Leere Parameter (wird auch von JDO benutzt)
     */
    public GsmSimParameter() {
        this.pin = "";
        this.pinActive = false;
        this.simError = 0;
        this.simSerialNumber = "";
        this.simState = 0;
        this.simParameterOwner = null;
    }

    /**
     * Liest die Parameter aus der Antwort des GSM-Moduls (Aufbau siehe Klassenbeschreibung).
     * Fehlt das Ende der Antwort, bleiben die fehlenden Werte leer.
     * @param deviceAnswer Antwort des GSM-Moduls ohne Rahmen
     */
    public GsmSimParameter(String deviceAnswer) {
        this();
        if (deviceAnswer != null) {
            if (deviceAnswer.length() > POS_SIM_STATE) {
                this.simState = (byte) deviceAnswer.charAt(POS_SIM_STATE);
            }
            if (deviceAnswer.length() > POS_SIM_ERROR) {
                this.simError = (byte) deviceAnswer.charAt(POS_SIM_ERROR);
            }
            if (deviceAnswer.length() > POS_PIN_ACTIVE) {
                this.pinActive = ((byte) deviceAnswer.charAt(POS_PIN_ACTIVE)) == 1;
            }
            this.pin = readText(deviceAnswer, POS_PIN, PIN_LENGTH);
            this.simSerialNumber = readText(deviceAnswer, POS_SERIAL_NUMBER, SERIAL_NUMBER_LENGTH);
        }
    }

    /**
     * Liest einen Text fester Laenge und entfernt Leerzeichen und Nullbytes am Rand.
     */
    private static String readText(String data, int start, int length) {
        if (data.length() <= start) {
            return "";
        }
        int end = Math.min(data.length(), start + length);
        return data.substring(start, end).replace('\0', ' ').trim();
    }

    /**
     * Schreibt einen Text fester Laenge (rechts mit Leerzeichen aufgefuellt).
     */
    private static void writeText(byte[] data, String text, int start, int length) {
        for (int i = 0; i < length; i++) {
            if (text != null && i < text.length()) {
                data[start + i] = (byte) text.charAt(i);
            } else {
                data[start + i] = (byte) ' ';
            }
        }
    }

    /**
     * Die Parameter zum Senden an das GSM-Modul (Aufbau siehe Klassenbeschreibung).
     * @return byte[] mit 31 Byte
     */
    public byte[] toByteArray() {
        byte[] data = new byte[DATA_LENGTH];
        data[POS_SIM_STATE] = getSimState();
        data[POS_SIM_ERROR] = getSimError();
        data[POS_PIN_ACTIVE] = (byte) (isPinActive() ? 1 : 0);
        writeText(data, getPin(), POS_PIN, PIN_LENGTH);
        writeText(data, getSimSerialNumber(), POS_SERIAL_NUMBER, SERIAL_NUMBER_LENGTH);
        return data;
    }

    /**
     * true, wenn das GSM-Modul eine Seriennummer der SIM-Karte geliefert hat
     * @return true, wenn die Seriennummer gelesen wurde
     */
    public boolean isSimSerialNumberReaded() {
        return getSimSerialNumber() != null && getSimSerialNumber().trim().length() > 0;
    }

    public void setSimParameterOwner(DruloGsmConnectionInfo owner) {
        this.simParameterOwner = owner;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPinActive(boolean pinActive) {
        this.pinActive = pinActive;
    }

    public void setSimError(byte simError) {
        this.simError = simError;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public void setSimState(byte simState) {
        this.simState = simState;
    }

    public String getPin() {
        return this.pin;
    }

    public boolean isPinActive() {
        return this.pinActive;
    }

    public byte getSimError() {
        return this.simError;
    }

    public String getSimSerialNumber() {
        return this.simSerialNumber;
    }

    public byte getSimState() {
        return this.simState;
    }

    /**
     * Vergleicht die Werte der Parameter (nicht den Besitzer)
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof GsmSimParameter)) return false;
        GsmSimParameter other = (GsmSimParameter) object;
        return Objects.equals(getPin(), other.getPin()) && isPinActive() == other.isPinActive()
                && getSimError() == other.getSimError() && Objects.equals(getSimSerialNumber(), other.getSimSerialNumber())
                && getSimState() == other.getSimState();
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.simSerialNumber).append(";");
        buffer.append(this.simState).append(";");
        buffer.append(this.simError).append(";");
        buffer.append(this.pinActive).append(";");
        return buffer.toString();
    }
}
