package Model.com.NewCon;

import Model.Utilitie.AlertParameter;
import Model.Utilitie.BarometerMeasurement;
import Model.Utilitie.BarometerShorValue;
import Model.Utilitie.DruloUtilities;
import Model.Utilitie.MessparameterInfoTexte;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloIntervalTime;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloRealtimeValues;
import Model.com.SerialConnectionException;

import java.util.Date;
import java.util.HashMap;

/**
 * Befehlssatz der Drulos ab Softwareversion 20 (Drulo EKM).
 * <p>
 * Anfragen wie bei Befehlssatz 1: <code>B2 BC Befehl</code>, mit Nutzdaten
 * <code>B2 BC Befehl Nutzdaten Prüfsumme</code> (4 Bytes, {@link DruloUtilities#countCheckSum}).
 * Nach jeder Anfrage liest {@link DruloConnectionSecondInterface#getErrorCode()} den Status
 * (<code>B2 BC 46</code>). Zahlen big-endian, Zeitpunkte als 6-Byte-Datum JJ MM TT hh mm ss.
 * <p>
 * Was denselben Zweck wie in Befehlssatz 1 hat, läuft wie dort ({@link DruloCommansSetOne}: Systeminfo 53,
 * Systemparameter 50, Uhr 54 / 5A, Programmtabelle 51 / 57, Messdaten 44, Recorder löschen 4C, Reset 6C,
 * Version 56). Drei dieser Antworten tragen ab Version 20 mehr und werden hier gelesen.
 * <pre>
 * Befehl     Nutzdaten  Antwort
 * 4D 'M'     -          23 Bytes: die 18 von Satz 1 (Byte 17 = Messart 0 ZKM / 1 EKM), dann Speicherintervall,
 *                       Mitteln (1 = ja), Trigger programmiert, Trigger gespeichert, Messintervall (1/10 s)
 * 6D 'm'     -          27 Bytes: die 26 von Satz 1, dann die Messart (0 ZKM / 1 EKM)
 * 49 'I'     -          962 Bytes wie Satz 1: erster und letzter belegter Platz (99 99 = keiner), Plätze 0..19
 * 69 'i'                zu je 48 Bytes (49) bzw. 20..39 (69). Byte 47 eines Eintrags = Messart. ZKM-Eintrag wie
 *                       Satz 1. EKM-Eintrag: Start(6) Ende(6) Triggerstart(6) Triggerende(6) Startadresse(4)
 *                       Endadresse(4) Anzahl Werte(4) Batterie(2) ext. Batterie(2) Limit min(2) Limit max(2)
 *                       Messintervall(1) Speicherintervall(1) Triggernummer(1) Messart(1) = 1
 * Nur Version 20:
 * 47 'G'     -          70 Bytes Alarmparameter ({@link AlertParameter#AlertParameter(String, int)})
 * 67 'g'     7          -   ({@link AlertParameter#getDataArrayForSending()})
 * 4B 'K'     -          1 Byte, 01 = Alarmzähler und Alarmverlauf gelöscht
 * 4E 'N'     -          100 Bytes Infotexte der Messparametersätze ({@link MessparameterInfoTexte})
 * 6E 'n'     100        -
 * 4F 'O'     -          800 Bytes: je Speicherplatz 0..39 der Infotext seiner Messung (20 Bytes, 00 gefüllt)
 * 42 'B'     -          5 Bytes Barometer aktuell ({@link BarometerShorValue})
 * 62 'b'     -          203 Bytes Barometermessung ({@link BarometerMeasurement})
 * 43 'C'     -          1 Byte, 01 = Barometermessung gestartet
 * 63 'c'     -          1 Byte, 01 = Barometermessung gestoppt
 * 45 'E'     -          20 Bytes EKM-Programm ({@link DruloMeasuredParameterListEKM})
 * 65 'e'     20         -   ({@link DruloMeasuredParameterListEKM#getDataArrayForSending()})
 * 4A 'J'     -          1 Byte Sprache der Anzeige (0 Deutsch ... 8 Schwedisch, wie GuiDruloLanguage)
 * 6A 'j'     1          -
 * 58 'X'     -          1 Byte, 01 = Programmtabelle und EKM-Programm gelöscht
 * 78 'x'     -          1 Byte, 01 = laufende Messung gestoppt und alle Messungen gelöscht
 * </pre>
 */
class DruloCommansSetTwo extends DruloCommansSetOne implements DruloCommandSetTwoInterface {

    /** Länge eines Indexeintrags */
    private static final int EINTRAG = 48;
    /** Anzahl der Speicherplätze (zwei Bänke zu 20) */
    private static final int PLAETZE = 40;

    private final DruloConnectionSecondInterface druloSecondConnection;

    public DruloCommansSetTwo(DruloConnectionSecondInterface druloSecondConnection){
        super(druloSecondConnection);
        this.druloSecondConnection = druloSecondConnection;
    }

    // ********************************* Antworten mit mehr Inhalt als in Satz 1 ******************

    /**
     * Auslesen des aktuellen Messparameters, mit Messart und EKM-Angaben
     */
    @Override
    public DruloMeasuredParameter getMeasuredParameter() throws SerialConnectionException, DruloException {
        String s = lese(0x4D, 23);
        Date start = DruloUtilities.parseIntToDate(s.charAt(11), s.charAt(12), s.charAt(13), s.charAt(14),
                s.charAt(15), s.charAt(16));
        return new DruloMeasuredParameter(zahl(s, 7, 4), s.charAt(0), start,
                new DruloIntervalTime(s.charAt(4), s.charAt(5), s.charAt(6)), s.charAt(17), s.charAt(18),
                s.charAt(19) == 1, s.charAt(20), s.charAt(21), s.charAt(22));
    }

    /**
     * Echtzeitwerte mit der Messart der laufenden Messung
     */
    @Override
    public DruloRealtimeValues getMeasurementRealtimeData(int maxValue) throws SerialConnectionException, DruloException {
        String s = lese(0x6D, 27);
        float channel[] = new float[10];
        for (int i = 0; i < channel.length; i++) {
            channel[i] = maxValue / 32767f * zahl(s, 6 + 2 * i, 2);
        }
        DruloRealtimeValues values = new DruloRealtimeValues(s.charAt(0), (short) s.charAt(1), zahl(s, 2, 4), channel);
        values.setMeasurementType(s.charAt(26));
        return values;
    }

    /**
     * Auslesen der Aufzeichnungsinformationen: Intervallmessungen als DruloMeasuredStoreInfo,
     * Ereignismessungen als DruloMeasuredStoreInfoEKM, Schlüssel = Speicherplatz
     */
    @Override
    public HashMap<Integer, Object> getMeasuredInfo() throws SerialConnectionException, DruloException {
        String bank = lese(0x49, 2 + 20 * EINTRAG);
        int erster = bank.charAt(0) & 0xff;
        int letzter = bank.charAt(1) & 0xff;
        if (erster == 99 && letzter == 99) {
            return null;
        }
        HashMap<Integer, Object> map = new HashMap<Integer, Object>(PLAETZE);
        leseEintraege(map, bank, 0, erster, letzter);
        if (letzter >= 20 || letzter < erster) {
            leseEintraege(map, lese(0x69, 2 + 20 * EINTRAG), 20, erster, letzter);
        }
        return map;
    }

    @Override
    public DruloMeasuredStoreInfoEKM getActualMeasuredInfoEKM(int number) throws DruloException, SerialConnectionException {
        if (number == 99 || number < 0 || number >= PLAETZE) {
            return null;
        }
        Object eintrag = eintrag(lese(number < 20 ? 0x49 : 0x69, 2 + 20 * EINTRAG), number % 20);
        return eintrag instanceof DruloMeasuredStoreInfoEKM ? (DruloMeasuredStoreInfoEKM) eintrag : null;
    }

    // ********************************* Nur Version 20 *******************************************

    @Override
    public AlertParameter getAlertParameter(int id) throws DruloException, SerialConnectionException {
        return new AlertParameter(lese('G', 70), id);
    }

    @Override
    public void setAlertParameter(AlertParameter alert) throws DruloException, SerialConnectionException {
        schreibe('g', alert.getDataArrayForSending());
    }

    @Override
    public boolean resetAlertCounter() throws DruloException, SerialConnectionException {
        return lese('K', 1).charAt(0) == 0x01;
    }

    @Override
    public MessparameterInfoTexte getMessParameterInfoTexte() throws DruloException, SerialConnectionException {
        return new MessparameterInfoTexte(lese('N', MessparameterInfoTexte.ANZAHL_TEXTE * MessparameterInfoTexte.TEXT_LAENGE));
    }

    @Override
    public void setMessParameterInfoTexte(MessparameterInfoTexte messParInfoTexte) throws DruloException, SerialConnectionException {
        schreibe('n', messParInfoTexte.getDataArrayForSending());
    }

    @Override
    public String[] getMeasurementInfoText() throws DruloException, SerialConnectionException {
        int laenge = MessparameterInfoTexte.TEXT_LAENGE;
        String s = lese('O', PLAETZE * laenge);
        String texte[] = new String[PLAETZE];
        for (int i = 0; i < texte.length; i++) {
            texte[i] = s.substring(i * laenge, (i + 1) * laenge).trim();
        }
        return texte;
    }

    @Override
    public BarometerShorValue actualBarometerValues() throws DruloException, SerialConnectionException {
        return new BarometerShorValue(lese('B', 5));
    }

    @Override
    public BarometerMeasurement getBarometerMeasurement() throws DruloException, SerialConnectionException {
        return new BarometerMeasurement(lese('b', 203));
    }

    @Override
    public boolean startBarometerMeasuring() throws DruloException, SerialConnectionException {
        return lese('C', 1).charAt(0) == 0x01;
    }

    @Override
    public boolean stopBarometerMeasuring() throws DruloException, SerialConnectionException {
        return lese('c', 1).charAt(0) == 0x01;
    }

    @Override
    public void setEkmMeasuredParameterList(DruloMeasuredParameterListEKM measParList) throws DruloException, SerialConnectionException {
        schreibe('e', measParList.getDataArrayForSending());
    }

    @Override
    public DruloMeasuredParameterListEKM getEkmMeasuredParameterList() throws DruloException, SerialConnectionException {
        return new DruloMeasuredParameterListEKM(lese('E', 20));
    }

    @Override
    public void setLanguage(int language) throws DruloException, SerialConnectionException {
        schreibe('j', new byte[] {(byte) language});
    }

    @Override
    public int getLanguage() throws DruloException, SerialConnectionException {
        return lese('J', 1).charAt(0) & 0xff;
    }

    @Override
    public boolean deleteMeasuredParameterList() throws DruloException, SerialConnectionException {
        return lese('X', 1).charAt(0) == 0x01;
    }

    @Override
    public boolean stopAndDeleteMeasurement() throws DruloException, SerialConnectionException {
        return lese('x', 1).charAt(0) == 0x01;
    }

    // ********************************* Übertragung **********************************************

    /**
     * Sendet einen Befehl ohne Nutzdaten und liefert die Antwort ("warte " entfernt).
     * @param mindestLaenge so viele Zeichen muss die Antwort haben
     * @throws DruloException wenn der Status einen Fehler meldet oder die Antwort zu kurz ist
     */
    private String lese(int befehl, int mindestLaenge) throws SerialConnectionException, DruloException {
        byte commandByte[] = {(byte) 0xB2, (byte) 0xBC, (byte) befehl};
        try {
            druloSecondConnection.writeData(commandByte);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        StringBuffer outStr = druloSecondConnection.readData();
        String string = outStr == null ? "" : outStr.toString().replaceAll("warte ", "");
        ErrorCode errorCode = druloSecondConnection.getErrorCode();
        if (errorCode.isAllOK() && string.length() >= mindestLaenge) {
            return string;
        }
        throw new DruloException(errorCode.getErrorCode());
    }

    /**
     * Sendet einen Befehl mit Nutzdaten und Prüfsumme; er hat keine Antwort, nur den Status.
     */
    private void schreibe(int befehl, byte[] streamData) throws SerialConnectionException, DruloException {
        byte byteArrayCommand[] = {(byte) 0xB2, (byte) 0xBC, (byte) befehl};
        byte checkSum[] = DruloUtilities.countCheckSum(streamData, 0, streamData.length);
        byte finalCommand[] = DruloUtilities.connectArrays(DruloUtilities.connectArrays(byteArrayCommand, streamData), checkSum);
        try {
            druloSecondConnection.writeData(finalCommand);
        } catch (SerialConnectionException ex) {
            throw new SerialConnectionException("Error on writing Data to serial connection - \n" + ex.getMessage());
        }
        ErrorCode errorCode = druloSecondConnection.getErrorCode();
        if (!errorCode.isAllOK()) {
            throw new DruloException(errorCode.getErrorCode());
        }
    }

    // ********************************* Indexeinträge ********************************************

    /**
     * Nimmt die belegten Plätze einer Bank in die Map auf.
     * @param ersterPlatz 0 für Bank 'I', 20 für Bank 'i'
     * @param erster erster belegter Platz (Ringpuffer: ist er größer als letzter, ist der Speicher umgelaufen)
     */
    private void leseEintraege(HashMap<Integer, Object> map, String bank, int ersterPlatz, int erster, int letzter) {
        for (int i = 0; i < 20; i++) {
            int platz = ersterPlatz + i;
            boolean belegt = erster <= letzter ? platz >= erster && platz <= letzter : platz >= erster || platz <= letzter;
            Object eintrag = belegt ? eintrag(bank, i) : null;
            if (eintrag != null) {
                map.put(new Integer(platz), eintrag);
            }
        }
    }

    /**
     * Ein Indexeintrag der Bank als DruloMeasuredStoreInfo (ZKM) oder DruloMeasuredStoreInfoEKM,
     * null für einen leeren Eintrag (Start nicht vor Ende).
     */
    private Object eintrag(String bank, int nummer) {
        int o = 2 + nummer * EINTRAG;
        if (bank.charAt(o + 47) == 1) {
            DruloMeasuredStoreInfoEKM info = new DruloMeasuredStoreInfoEKM(datum(bank, o), datum(bank, o + 6),
                    datum(bank, o + 12), datum(bank, o + 18), zahl(bank, o + 40, 2), zahl(bank, o + 42, 2),
                    zahl(bank, o + 36, 2), zahl(bank, o + 24, 4), zahl(bank, o + 28, 4), zahl(bank, o + 32, 4),
                    (byte) bank.charAt(o + 45), (byte) bank.charAt(o + 44), bank.charAt(o + 46), zahl(bank, o + 38, 2));
            return info.getStartTime().before(info.getEndTime()) ? info : null;
        }
        DruloMeasuredStoreInfo info = new DruloMeasuredStoreInfo(datum(bank, o), datum(bank, o + 6),
                new DruloIntervalTime(bank.charAt(o + 12), bank.charAt(o + 13), bank.charAt(o + 14)),
                zahl(bank, o + 15, 4), zahl(bank, o + 19, 4), zahl(bank, o + 23, 4), zahl(bank, o + 27, 2),
                zahl(bank, o + 29, 2), zahl(bank, o + 31, 2));
        return info.getStartTime().before(info.getEndTime()) ? info : null;
    }

    private static Date datum(String s, int o) {
        return DruloUtilities.parseIntToDate(s.charAt(o), s.charAt(o + 1), s.charAt(o + 2), s.charAt(o + 3),
                s.charAt(o + 4), s.charAt(o + 5));
    }

    /** laenge Zeichen ab o als Zahl, big-endian, jedes Zeichen ein Byte */
    private static int zahl(String s, int o, int laenge) {
        byte bytes[] = new byte[laenge];
        for (int i = 0; i < laenge; i++) {
            bytes[i] = (byte) s.charAt(o + i);
        }
        return DruloUtilities.byteArrayToInt(bytes);
    }
}
