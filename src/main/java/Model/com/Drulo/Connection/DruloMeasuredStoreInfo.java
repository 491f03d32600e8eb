/*
 * Holds the start and end times, interval, data pointer range, value count and sensor readings
 * recorded for one stored measurement, and makes them persistable through the JDO
 * PersistenceCapable contract. Public getters and setters never touch the fields directly: they go
 * through private static jdoGet/jdoSet helpers. Those helpers use the field itself when no state
 * manager is attached and otherwise defer to the StateManager, naming the field by a number. Field
 * numbers are positions in the alphabetically ordered jdoFieldNames array, and the replace,
 * provide and copy switches use the same numbering. getAsciInfo writes a pipe-separated text form,
 * three setAsciInfo variants parse nine-, fourteen- and sixteen-field forms back into the object,
 * and the static initializer registers the metadata arrays and a prototype instance with
 * JDOImplHelper when the class loads.
 */
package Model.com.Drulo.Connection;

import Model.com.Drulo.DruloSetAsciException;

import java.util.Date;
import java.util.Objects;

import javax.jdo.PersistenceManager;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.JDOPermission;
import javax.jdo.spi.PersistenceCapable;
import javax.jdo.spi.StateManager;

/**
 * <p/>
 * D r u l o M e a s u r e d S t o r e I n f o
 * <p/>
 * Die Klasse DruloMeasuredStoreInfo beschreibt alle Parameter, die fuer
 * den Download der Aktion aus der Drulo benoetigt werden. Hierzu ist es
 * notwendig, dass die Drulo Zeiger auf Anfang und Ende der Daten, die
 * Uhrzeit des Start und Endes, Anzahl der zu Speichernden Datenpunkte,
 * Intervallzeit zwischen den Datenpunkten und einige weitere wichtige
 * Daten der Aktion festgehalten werden.
 * <p/>
 * <p/>
 * Diese Klasse ist die Datenklasse in denen die Information ueber zur
 * Aktion gehoerigen, gemessenen Daten, abgespeichert wird. In ihr sind Daten
 * vor allem datenbankgestützt vorhanden, das bedeutet insbesondere das diese Klasse
 * in der Datenbank gespeichert wird
 *
 */
public class DruloMeasuredStoreInfo implements PersistenceCapable {
    /**
     * Versionskennung 2.0 der ASCI-Information
     */
    public static final String FILE_VERSION_ID_V2 = "File version 2.0";
    /**
     * Versionskennung 3.0 der ASCI-Information
     */
    public static final String FILE_VERSION_ID_V3 = "File version 3.0";
    /**
     * Uhrzeit und Datum des Beginns der Messung
     */
    private Date startTime;
    /**
     * Uhrzeit und Datum des Endes der Messung
     */
    private Date endTime;
    /**
     * Das Zeitintervall in dem die Daten abgespeichert wurden
     */
    private DruloIntervalTime intervallTime;
    /**
     * Adresse des Pointers, an der die Daten beginnen
     */
    private int startPointerAddress = -1;
    /**
     * Adresse des Pointers, an der die Daten enden
     */
    private int endPointerAddress = -1;
    /**
     * Anzahl der gemessenen Datenpunkte die fuer diese Aktion gespeichert wurden.
     */
    private int measuredValueCount = 0;
    /**
     * Die Batteriespannung der Aktion
     */
    private int batteryVoltage = 0;
    /**
     * Luftdruck bei Beginn der Aktion
     */
    private int airPressureStart = -1;
    /**
     * Luftdruck bei Beendigung der Aktion
     */
    private int airPressureStop = -1;
    /**
     * Starttemperatur der Aktion
     */
    private int temperatureStart = -1;
    /**
     * Endtemperatur der Aktion
     */
    private int temperatureStop = -1;
    /**
     * Kennzeichen, ob die Messwerte gemittelt werden
     */
    private boolean average = false;
    /**
     * Anzahl der pro Intervall gespeicherten Werte
     */
    private int intervallSaveCount = -1;
    /**
     * Externe Batteriespannung
     */
    private int externalBatteryVoltage = -1;
    /**
     * Wert liquidTight (Standard 1000.0)
     */
    private double liquidTight;
    /**
     * Skalierungsmodus der Diagrammdarstellung
     */
    private int chartScaleMode;

    /**
     * Nothing in this class assigns it, so it stays 0 and every field number equals the local
     * index; for example field number 6 is endTime. The switches subtract it and the accessors add
     * it to convert between the two numberings.
     */
    private static int jdoInheritedFieldCount;
    /**
     * The position of each name is its field number. The switches in jdoReplaceField,
     * jdoProvideField and jdoCopyField and the constants added in every jdoGet/jdoSet helper all
     * assume this alphabetical order, so adding a field means inserting it in order and
     * renumbering each of those places as well as jdoGetManagedFieldCount.
     */
    private static String[] jdoFieldNames = {"airPressureStart", "airPressureStop", "average", "batteryVoltage",
            "chartScaleMode", "endPointerAddress", "endTime", "externalBatteryVoltage", "intervallSaveCount",
            "intervallTime", "liquidTight", "measuredValueCount", "startPointerAddress", "startTime",
            "temperatureStart", "temperatureStop"};
    // Zwischengespeicherte Klassen fuer die JDO-Metadaten
    static Class classDate;
    /**
     * Cache of the DruloIntervalTime Class object, filled through loadClass the first time the
     * jdoFieldTypes initializer needs it.
     */
    static Class classDruloIntervalTime;
    /**
     * Cache of this class's own Class object, filled by the static initializer when it registers
     * the class with JDOImplHelper.
     */
    static Class classDruloMeasuredStoreInfo;
    /**
     * Parallel to jdoFieldNames entry for entry: indexes 6 and 13 are Date, 9 is
     * DruloIntervalTime, 10 is double, 2 is boolean and the rest are int. Date is loaded through
     * loadClass on its first reference, and the cached classDate is reused for the second Date
     * entry.
     */
    private static Class[] jdoFieldTypes = {int.class, int.class, boolean.class, int.class, int.class, int.class,
            classDate != null ? classDate : (classDate = loadClass("java.util.Date")), int.class, int.class,
            classDruloIntervalTime != null ? classDruloIntervalTime
                    : (classDruloIntervalTime = loadClass("Model.com.Drulo.Connection.DruloIntervalTime")),
            double.class, int.class, int.class,
            classDate != null ? classDate : (classDate = loadClass("java.util.Date")), int.class, int.class};
    /**
     * One flag byte per field, again in jdoFieldNames order. Only index 9 (intervallTime) differs
     * from the others, which lines up with its two accessors being the only ones that ignore
     * jdoFlags.
     */
    private static byte[] jdoFieldFlags = {21, 21, 21, 21, 21, 21, 21, 21, 21, 10, 21, 21, 21, 21, 21, 21};
    /**
     * Left at its default null, which the registration in the static initializer receives as the
     * persistent superclass.
     */
    private static Class jdoPersistenceCapableSuperclass;
    /**
     * Null while the object is unmanaged, and every jdo helper and lifecycle query then falls back
     * to plain field access or a fixed answer. Transient, so Java serialization does not carry it
     * along with the data.
     */
    protected transient StateManager jdoStateManager;
    /**
     * Starts at 0, which lets the setters write fields directly. jdoNewInstance sets it to 1, and
     * jdoReplaceFlags takes whatever the state manager supplies. When a manager is attached, the
     * getters consult it only while this is positive, and the setters whenever it is non-zero.
     */
    protected transient byte jdoFlags;

    /**
     * Leaves liquidTight at 0.0 and chartScaleMode at 0, unlike the two other constructors, which
     * set 1000.0 and 100. This is the constructor used for the registration prototype and by both
     * jdoNewInstance methods, and its assignments repeat the field initializers' values.
     */
    public DruloMeasuredStoreInfo() {
        this.startTime = null;
        this.endTime = null;
        this.intervallTime = null;
        this.startPointerAddress = -1;
        this.endPointerAddress = -1;
        this.measuredValueCount = 0;
        this.batteryVoltage = 0;
        this.airPressureStart = -1;
        this.airPressureStop = -1;
        this.temperatureStart = -1;
        this.temperatureStop = -1;
        this.average = false;
        this.intervallSaveCount = -1;
        this.externalBatteryVoltage = -1;

    }

    /**
     * Setzt den Anfangswert direkt beim Start der Aktion
     *
     * @param startTime           Uhrzeit und Datum des Beginns der Messung
     * @param endTime             Uhrzeit und Datum des Endes der Messung
     * @param intervallTime       Das Zeitintervall in dem die Daten abgespeichert wurden
     * @param startPointerAddress Adresse des Pointers, an der die Daten beginnen
     * @param endPointerAddress   Adresse des Pointers, an der die Daten enden
     * @param measuredValueCount  Anzahl der gemessenen Datenpunkte die fuer
     *                            diese Aktion gespeichert wurden.
     * @param batteryVoltage      Batteriespannung der Aktion
     * @param airPressureStart    Luftdruck bei Start der Aktion
     * @param airPressureStop     Luftdruck bei Ende der Aktion
     */
    public DruloMeasuredStoreInfo(Date startTime,
                                  Date endTime,
                                  DruloIntervalTime intervallTime,
                                  int startPointerAddress,
                                  int endPointerAddress,
                                  int measuredValueCount,
                                  int batteryVoltage,
                                  int airPressureStart,
                                  int airPressureStop) {
        this.startTime = null;
        this.endTime = null;
        this.intervallTime = null;
        this.startPointerAddress = -1;
        this.endPointerAddress = -1;
        this.measuredValueCount = 0;
        this.batteryVoltage = 0;
        this.airPressureStart = -1;
        this.airPressureStop = -1;
        this.temperatureStart = -1;
        this.temperatureStop = -1;
        this.average = false;
        this.intervallSaveCount = -1;
        this.externalBatteryVoltage = -1;
        // The setters run through the jdoSet helpers, but jdoStateManager is still null during
        // construction, so each one writes its field directly.
        this.setStartTime(startTime);
        this.setEndTime(endTime);
        this.setIntervallTime(intervallTime);
        this.setStartPointerAddress(startPointerAddress);
        this.setEndPointerAddress(endPointerAddress);
        this.setMeasuredValueCount(measuredValueCount);
        this.setBatteryVoltage(batteryVoltage);
        this.setAirPressureStart(airPressureStart);
        this.setAirPressureStop(airPressureStop);
        // Values not passed as parameters get fixed starting values here: temperatures -999999,
        // averaging off, one value saved per interval, external battery voltage 0, liquidTight
        // 1000.0 and chart scale mode 100.
        this.setTemperatureStart(-999999);
        this.setTemperatureStop(-999999);
        this.setAverage(false);
        this.setIntervallSaveCount(1);
        this.setExternalBatteryVoltage(0);
        this.setLiquidTight(1000.0);
        this.setChartScaleMode(100);
    }

    /**
     * Konstruktor um am Ende einer Messung mit den wichtigen Werten zu füllen
     *
     * @param startTime              Uhrzeit und Datum des Beginns der Messung
     * @param endTime                Uhrzeit und Datum des Endes der Messung
     * @param intervallTime          Das Zeitintervall in dem die Daten abgespeichert wurden
     * @param startPointerAddress    Adresse des Pointers, an der die Daten beginnen
     * @param endPointerAddress      Adresse des Pointers, an der die Daten enden
     * @param measuredValueCount     Anzahl der gemessenen Datenpunkte die fuer diese Aktion gespeichert wurden
     * @param batteryVoltage         Batteriespannung der Aktion
     * @param airPressureStart       Luftdruck bei Start der Aktion
     * @param airPressureStop        Luftdruck bei Ende der Aktion
     * @param temperatureStart       Temperatur bei Start
     * @param temperatureStop        Temperatur bei Ende
     * @param average                Kennzeichen, ob die Messwerte gemittelt werden
     * @param intervallSaveCount     Anzahl der pro Intervall gespeicherten Werte
     * @param externalBatteryVoltage Externe Batteriespannung
     */
    public DruloMeasuredStoreInfo(Date startTime,
                                  Date endTime,
                                  DruloIntervalTime intervallTime,
                                  int startPointerAddress,
                                  int endPointerAddress,
                                  int measuredValueCount,
                                  int batteryVoltage,
                                  int airPressureStart,
                                  int airPressureStop,
                                  int temperatureStart,
                                  int temperatureStop,
                                  boolean average,
                                  int intervallSaveCount,
                                  int externalBatteryVoltage) {
        this.startTime = null;
        this.endTime = null;
        this.intervallTime = null;
        this.startPointerAddress = -1;
        this.endPointerAddress = -1;
        this.measuredValueCount = 0;
        this.batteryVoltage = 0;
        this.airPressureStart = -1;
        this.airPressureStop = -1;
        this.temperatureStart = -1;
        this.temperatureStop = -1;
        this.average = false;
        this.intervallSaveCount = -1;
        this.externalBatteryVoltage = -1;
        // Same path as the nine-argument constructor: with no state manager attached yet, every
        // setter below writes straight into its field.
        this.setStartTime(startTime);
        this.setEndTime(endTime);
        this.setIntervallTime(intervallTime);
        this.setStartPointerAddress(startPointerAddress);
        this.setEndPointerAddress(endPointerAddress);
        this.setMeasuredValueCount(measuredValueCount);
        this.setBatteryVoltage(batteryVoltage);
        this.setAirPressureStart(airPressureStart);
        this.setAirPressureStop(airPressureStop);
        this.setTemperatureStart(temperatureStart);
        this.setTemperatureStop(temperatureStop);
        this.setAverage(average);  // On/Off
        this.setIntervallSaveCount(intervallSaveCount);
        this.setExternalBatteryVoltage(externalBatteryVoltage);
        // liquidTight and chart scale mode are not parameters here either and get the same 1000.0
        // and 100 as in the nine-argument constructor.
        this.setLiquidTight(1000.0);
        this.setChartScaleMode(100);
    }

    /**
     * Gibt die Information als ASCI-String zurueck
     *
     * @return Information als ASCI-String
     */
    public String getAsciInfo() {
        // Builds the version 3 layout: the header, then sixteen values each followed by '|', then
        // '#|'. Take start 1000 ms, end 61000 ms, an interval whose getTimeInSeconds() is 60,
        // pointers 0 and 59, count 60, voltage 3600, pressures 1013 and 1010, temperatures 20 and
        // 21, averaging off, save count 1, external voltage 0, liquidTight 1000.0 and scale mode
        // 100. These give "File version
        // 3.0|1000|61000|60|0|59|60|3600|1013|1010|20|21|false|1|0|1000.0|100|#|".
        StringBuffer buffer = new StringBuffer();
        // The header is always the version 3 tag, whatever values the object holds.
        buffer.append(DruloMeasuredStoreInfo.FILE_VERSION_ID_V3).append("|");
        // A null start time becomes an empty field, so the number of separators and the positions
        // of all later fields stay the same.
        if (this.getStartTime() != null) {
            buffer.append(this.getStartTime().getTime()).append("|");
        } else {
            buffer.append("").append("|");
        }
        // End time is written as milliseconds since the epoch via Date.getTime(), or empty when
        // null.
        if (this.getEndTime() != null) {
            buffer.append(this.getEndTime().getTime()).append("|");
        } else {
            buffer.append("").append("|");
        }
        if (this.getIntervallTime() != null) {
            // The interval is written as the integer from getTimeInSeconds(), and the parsers
            // rebuild the object by passing that integer to the DruloIntervalTime constructor.
            buffer.append(this.getIntervallTime().getTimeInSeconds()).append("|");
        } else {
            buffer.append("").append("|");
        }
        // From here on, every value is a primitive and always produces a field, so no null checks
        // are needed.
        buffer.append(this.getStartPointerAddress()).append("|");
        buffer.append(this.getEndPointerAddress()).append("|");
        buffer.append(this.getMeasuredValueCount()).append("|");
        buffer.append(this.getBatteryVoltage()).append("|");
        buffer.append(this.getAirPressureStart()).append("|");
        buffer.append(this.getAirPressureStop()).append("|");
        buffer.append(this.getTemperatureStart()).append("|");
        buffer.append(this.getTemperatureStop()).append("|");
        // Written as "true" or "false", the form that new Boolean(String) in the V2 and V3 parsers
        // turns back into the same value.
        buffer.append(this.isAverage()).append("|");
        buffer.append(this.getIntervallSaveCount()).append("|");
        buffer.append(this.getExternalBatteryVoltage()).append("|");
        // Double.toString form, for example "1000.0" rather than "1000", which Double.parseDouble
        // in setAsciInfo_V3 accepts.
        buffer.append(this.getLiquidTight()).append("|");
        // The last value is followed by its separator and then "#|", so the record ends with
        // "|#|".
        buffer.append(this.getChartScaleMode()).append("|#|");
        return buffer.toString();
    }

    /**
     * Setzt die Information aus ASCI-String
     *
     * @param asciInfo Information als ASCI-String
     */
    public void setAsciInfo(String asciInfo)
            throws DruloSetAsciException {
        try {
            // Trimming first means a string of only whitespace counts as empty and leaves the
            // object unchanged. A null argument throws NullPointerException here, and the catch
            // below wraps it.
            asciInfo = asciInfo.trim();
            if (!asciInfo.equals("") && asciInfo.length() > 0) {
                // Each step finds the next '|', parses the text before it, and drops that text
                // along with the separator. If no '|' remains, indexOf returns -1 and substring(0,
                // -1) throws, which ends the parse.
                int inputPointer = asciInfo.indexOf("|");
                // The first field read is the start time in milliseconds, so the string must begin
                // with it, not with a version header.
                String part = asciInfo.substring(0, inputPointer);
                this.setStartTime(new Date(new Long(part).longValue()));
                asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
                inputPointer = asciInfo.indexOf("|");
                part = asciInfo.substring(0, inputPointer);
                this.setEndTime(new Date(new Long(part).longValue()));
                asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
                inputPointer = asciInfo.indexOf("|");
                part = asciInfo.substring(0, inputPointer);
                // The third value is an integer handed to the DruloIntervalTime constructor,
                // matching what getAsciInfo writes from getTimeInSeconds().
                this.setIntervallTime(new DruloIntervalTime(new Integer(part).intValue()));
                asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
                inputPointer = asciInfo.indexOf("|");
                part = asciInfo.substring(0, inputPointer);
                this.setStartPointerAddress((new Integer(part)).intValue());
                asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
                inputPointer = asciInfo.indexOf("|");
                part = asciInfo.substring(0, inputPointer);
                this.setEndPointerAddress((new Integer(part)).intValue());
                asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
                inputPointer = asciInfo.indexOf("|");
                part = asciInfo.substring(0, inputPointer);
                this.setMeasuredValueCount((new Integer(part)).intValue());
                asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
                inputPointer = asciInfo.indexOf("|");
                part = asciInfo.substring(0, inputPointer);
                this.setBatteryVoltage((new Integer(part)).intValue());
                asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
                inputPointer = asciInfo.indexOf("|");
                part = asciInfo.substring(0, inputPointer);
                this.setAirPressureStart((new Integer(part)).intValue());
                asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
                // The ninth value has no separator after it: everything left is parsed as the end
                // air pressure. For example, "1000|61000|60|0|59|60|3600|1013|1010" sets start
                // 1000 ms, end 61000 ms, interval 60, pointers 0 and 59, count 60, voltage 3600
                // and pressures 1013 and 1010.
                part = asciInfo.substring(0, asciInfo.length());
                this.setAirPressureStop((new Integer(part)).intValue());
                // This nine-value layout carries nothing more, so the remaining fields get fixed
                // values. The temperatures become 0 here, not the -999999 the nine-argument
                // constructor uses.
                this.setTemperatureStart(0);
                this.setTemperatureStop(0);
                this.setAverage(false);  // On/Off
                this.setIntervallSaveCount(1);
                this.setExternalBatteryVoltage(0);
                this.setLiquidTight(1000.0);
                this.setChartScaleMode(100);
            }
        } catch (Exception e) {
            // Any failure, such as a number format or index error, is rethrown as
            // DruloSetAsciException with the original message. Setters already called before the
            // failure keep their new values, so the object can be left partly updated.
            throw new DruloSetAsciException(e.getMessage());
        }
    }

    /**
     * Setzt die Information aus ASCI-String (alte Versionen)
     *
     * @param asciInfo Information als ASCI-String
     */
    public void setAsciInfo_V2(String asciInfo)
            throws DruloSetAsciException {
        try {
            String part = "";
            // Same whitespace and null handling as setAsciInfo: blank input returns early, and
            // null throws inside the try and is wrapped.
            asciInfo = asciInfo.trim();
            if (asciInfo.equals("") || asciInfo.length() <= 0) {
                return;
            }
            // The fourteen-value layout starts like the nine-value one: start and end time in
            // milliseconds, interval, start and end pointer, count, battery voltage and both air
            // pressures, each ended by '|'.
            int inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setStartTime(new Date(new Long(part).longValue()));

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setEndTime(new Date(new Long(part).longValue()));

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setIntervallTime(new DruloIntervalTime(new Integer(part).intValue()));


            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setStartPointerAddress((new Integer(part)).intValue());
            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setEndPointerAddress((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setMeasuredValueCount((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setBatteryVoltage((new Integer(part)).intValue());


            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setAirPressureStart((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            // Unlike the nine-value form, the end air pressure is followed by a separator here,
            // because more values come after it.
            this.setAirPressureStop((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            // Both temperatures are read as plain integers, so negative values with a leading
            // minus sign are accepted.
            this.setTemperatureStart((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setTemperatureStop((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            // new Boolean(String) yields true only for "true", ignoring case. Any other text,
            // including an empty field, gives false rather than an error.
            this.setAverage((new Boolean(part)).booleanValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setIntervallSaveCount((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            // The last of the fourteen values, the external battery voltage, is the whole
            // remainder, so it must not be followed by a separator.
            part = asciInfo.substring(0, asciInfo.length());
            this.setExternalBatteryVoltage((new Integer(part)).intValue());
            // liquidTight and chart scale mode are not part of this layout and are set to 1000.0
            // and 100.
            this.setLiquidTight(1000.0);
            this.setChartScaleMode(100);

        } catch (Exception e) {
            // Wraps every exception so that callers only handle DruloSetAsciException. Fields set
            // before the failure keep their values.
            throw new DruloSetAsciException(e.getMessage());
        }
    }

    /**
     * Setzt die Information aus ASCI-String (Letzte Version)
     *
     * @param asciInfo Information als ASCI-String
     */
    public void setAsciInfo_V3(String asciInfo)
            throws DruloSetAsciException {
        try {
            String part = "";
            // Blank input after trimming returns without touching any field; null throws inside
            // the try and is wrapped.
            asciInfo = asciInfo.trim();
            if (asciInfo.equals("") || asciInfo.length() <= 0) {
                return;
            }
            // Reads sixteen values in the order getAsciInfo writes them after its version header.
            // The header itself is not consumed here, so the string must start with the start
            // time, as in "1000|61000|60|0|59|60|3600|1013|1010|20|21|false|1|0|1000.0|100".
            int inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setStartTime(new Date(new Long(part).longValue()));

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setEndTime(new Date(new Long(part).longValue()));

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setIntervallTime(new DruloIntervalTime(new Integer(part).intValue()));


            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setStartPointerAddress((new Integer(part)).intValue());
            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setEndPointerAddress((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setMeasuredValueCount((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setBatteryVoltage((new Integer(part)).intValue());


            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setAirPressureStart((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setAirPressureStop((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setTemperatureStart((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setTemperatureStop((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            // Same boolean rule as in setAsciInfo_V2: only "true", ignoring case, sets averaging
            // on.
            this.setAverage((new Boolean(part)).booleanValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            this.setIntervallSaveCount((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            // Unlike setAsciInfo_V2, the external battery voltage is followed by a separator,
            // because two more values come after it.
            this.setExternalBatteryVoltage((new Integer(part)).intValue());

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            inputPointer = asciInfo.indexOf("|");
            part = asciInfo.substring(0, inputPointer);
            // Parsed with Double.parseDouble, so both "1000.0" and "1e3" give 1000.0.
            this.setLiquidTight(Double.parseDouble(part));

            asciInfo = asciInfo.substring(inputPointer + 1, asciInfo.length());
            // Chart scale mode is everything after the fifteenth separator; with the example above
            // that is "100".
            part = asciInfo.substring(0, asciInfo.length());
            this.setChartScaleMode(Integer.parseInt(part));

        } catch (Exception e) {
            // Same wrapping as the other parsers: any parse or index error becomes a
            // DruloSetAsciException, and the fields parsed before it stay set.
            throw new DruloSetAsciException(e.getMessage());
        }
    }

    /**
     * Setzt die Anfangszeit
     *
     * @param startTime Anfangszeit
     */
    public void setStartTime(Date startTime) {
        // Goes through jdoSetstartTime so that a managed instance reports the change to its state
        // manager instead of writing the field itself.
        jdoSetstartTime(this, startTime);
    }

    /**
     * Setzt die Endzeit
     *
     * @param endTime Endzeit
     */
    public void setEndTime(Date endTime) {
        // Same routing as setStartTime, for field number 6.
        jdoSetendTime(this, endTime);
    }

    /**
     * Setzt die Intervallzeit
     *
     * @param intervallTime Intervallzeit
     */
    public void setIntervallTime(DruloIntervalTime intervallTime) {
        // Routed through jdoSetintervallTime, which, unlike the other setters, ignores jdoFlags
        // and checks only whether a state manager is attached.
        jdoSetintervallTime(this, intervallTime);
    }

    // ########################################################################
    // M E T H O D E N
    // ########################################################################

    /**
     * Setzt die Startpunkt Adresse
     *
     * @param startPointerAddress Startpunkt Adresse
     */
    public void setStartPointerAddress(int startPointerAddress) {
        // Field number 12; written directly while the instance is unmanaged.
        jdoSetstartPointerAddress(this, startPointerAddress);
    }

    /**
     * Setzt die End-  Punkt Adresse
     *
     * @param endPointerAddress End-  Punkt Adresse
     */
    public void setEndPointerAddress(int endPointerAddress) {
        // Field number 5 in jdoFieldNames.
        jdoSetendPointerAddress(this, endPointerAddress);
    }

    /**
     * Setzt die Anzahl der gemessenen Messwerte
     *
     * @param measuredValueCount Anzahl der gemessenen Messwerte
     */
    public void setMeasuredValueCount(int measuredValueCount) {
        // Field number 11; the constructors and all three parsers set it through this method.
        jdoSetmeasuredValueCount(this, measuredValueCount);
    }

    /**
     * Setzt die Batteriespannung
     *
     * @param batteryVoltage Batteriespannung
     */
    public void setBatteryVoltage(int batteryVoltage) {
        // Field number 3.
        jdoSetbatteryVoltage(this, batteryVoltage);
    }

    /**
     * Setzt Luftdruck am Start
     *
     * @param airPressureStart Luftdruck am Start
     */
    public void setAirPressureStart(int airPressureStart) {
        // Field number 0, the first name in jdoFieldNames.
        jdoSetairPressureStart(this, airPressureStart);
    }

    /**
     * setzt Luftdruck am Ende
     *
     * @param airPressureStop Luftdruck am Ende
     */
    public void setAirPressureStop(int airPressureStop) {
        // Field number 1.
        jdoSetairPressureStop(this, airPressureStop);
    }

    /**
     * Setzt Tempreratur beim Start
     *
     * @param temperatureStart Temperatur beim Start
     */
    public void setTemperatureStart(int temperatureStart) {
        // Field number 14.
        jdoSettemperatureStart(this, temperatureStart);
    }

    /**
     * Setzt Temperatur beim Ende
     *
     * @param temperatureStop Temperatur beim Ende
     */
    public void setTemperatureStop(int temperatureStop) {
        // Field number 15, the last managed field.
        jdoSettemperatureStop(this, temperatureStop);
    }

    /**
     * Setzt average
     *
     * @param average average
     */
    public void setAverage(boolean average) {
        // Field number 2, the only boolean field; written through setBooleanField when managed.
        jdoSetaverage(this, average);
    }

    /**
     * Setzt intervallSaveCount
     *
     * @param intervallSaveCount intervallSaveCount
     */
    public void setIntervallSaveCount(int intervallSaveCount) {
        // Field number 8.
        jdoSetintervallSaveCount(this, intervallSaveCount);
    }

    /**
     * Setzt externe Batteriespannung
     *
     * @param externalBatteryVoltage externe Batteriespannung
     */
    public void setExternalBatteryVoltage(int externalBatteryVoltage) {
        // Field number 7.
        jdoSetexternalBatteryVoltage(this, externalBatteryVoltage);
    }

    /**
     * Setzt den Wert liquidTight
     *
     * @param liquidTight Wert liquidTight
     */
    public void setLiquidTight(double liquidTight) {
        // Field number 10, the only double field; written through setDoubleField when managed.
        jdoSetliquidTight(this, liquidTight);
    }

    /**
     * Setzt den Skalierungsmodus der Diagrammdarstellung
     *
     * @param chartScaleMode Skalierungsmodus der Diagrammdarstellung
     */
    public void setChartScaleMode(int chartScaleMode) {
        // Field number 4.
        jdoSetchartScaleMode(this, chartScaleMode);
    }

    /**
     * Gibt die Zeit des Aktionsstartes zurueck
     *
     * @return Zeit des Aktionsstartes
     */
    public Date getStartTime() {
        // Returns the field directly when unmanaged; a managed instance with positive jdoFlags may
        // first have the value fetched from its state manager.
        return jdoGetstartTime(this);
    }

    /**
     * Gibt die Zeit der Aktionsbeendigung zurueck
     *
     * @return Zeit der Aktionsbeendigung
     */
    public Date getEndTime() {
        // Field number 6. getAsciInfo, toString and equals all read through getters like this one,
        // so they see the managed value.
        return jdoGetendTime(this);
    }

    /**
     * Gibt die Intervallzeit zurueck
     *
     * @return Intervallzeit
     */
    public DruloIntervalTime getIntervallTime() {
        // Field number 9; its helper consults the state manager whenever one is attached,
        // regardless of jdoFlags.
        return jdoGetintervallTime(this);
    }

    /**
     * Gibt die Adresse zurück an der die Daten beginnen
     *
     * @return Adresse zurück an der die Daten beginnen
     */
    public int getStartPointerAddress() {
        // Field number 12.
        return jdoGetstartPointerAddress(this);
    }

    /**
     * Gibt die Adresse zurück an der die Daten enden
     *
     * @return Adresse zurück an der die Daten enden
     */
    public int getEndPointerAddress() {
        // Field number 5.
        return jdoGetendPointerAddress(this);
    }

    /**
     * Gibt die Anzahl der gemessenen Messwerte zurueck
     *
     * @return Anzahl der gemessenen Messwerte
     */
    public int getMeasuredValueCount() {
        // Field number 11.
        return jdoGetmeasuredValueCount(this);
    }

    /**
     * Gibt die Batteriespannung der Aktion zurueck
     *
     * @return Batteriespannung der Aktion
     */
    public int getBatteryVoltage() {
        // Field number 3.
        return jdoGetbatteryVoltage(this);
    }

    /**
     * Gibt den Luftdruck am Start zurueck
     *
     * @return Luftdruck am Start
     */
    public int getAirPressureStart() {
        // Field number 0.
        return jdoGetairPressureStart(this);
    }

    /**
     * Gibt den Luftdruck am Ende zurueck
     *
     * @return Luftdruck am Ende
     */
    public int getAirPressureStop() {
        // Field number 1.
        return jdoGetairPressureStop(this);
    }

    /**
     * Gibt die Temperatur am Start zurueck
     *
     * @return Temperatur am Start
     */
    public int getTemperatureStart() {
        // Field number 14.
        return jdoGettemperatureStart(this);
    }

    /**
     * Gibt die Temperatur am Ende zurueck
     *
     * @return Temperatur am Ende
     */
    public int getTemperatureStop() {
        // Field number 15.
        return jdoGettemperatureStop(this);
    }

    /**
     * Gibt zurueck, ob die Messwerte gemittelt werden
     *
     * @return true, wenn gemittelt wird
     */
    public boolean isAverage() {
        // Field number 2, read through getBooleanField when the state manager must supply it.
        return jdoGetaverage(this);
    }

    /**
     * Gibt intervallSaveCount zurueck
     *
     * @return intervallSaveCount
     */
    public int getIntervallSaveCount() {
        // Field number 8.
        return jdoGetintervallSaveCount(this);
    }

    /**
     * Gibt die externe Batteriespannung zurueck
     *
     * @return externe Batteriespannung
     */
    public int getExternalBatteryVoltage() {
        // Field number 7.
        return jdoGetexternalBatteryVoltage(this);
    }

    /**
     * Gibt den Wert liquidTight zurück
     *
     * @return Wert liquidTight
     */
    public double getLiquidTight() {
        // Field number 10, read through getDoubleField when the state manager must supply it.
        return jdoGetliquidTight(this);
    }

    /**
     * Gibt den Skalierungsmodus der Diagrammdarstellung zurück
     *
     * @return Skalierungsmodus der Diagrammdarstellung
     */
    public int getChartScaleMode() {
        // Field number 4.
        return jdoGetchartScaleMode(this);
    }

    // ########################################################################
    // H E L P - M E T H O D E N
    // ########################################################################

    /**
     * Diese Methode gibt die wichtigsten Werte mit Semikolon getrennt zurück
     *
     * @return Werte mit Semikolon getrennt
     */
    public String toString() {
        // Uses ';' and the default string forms of Date and DruloIntervalTime, and prints "null"
        // for missing objects, so this output cannot be read back by the setAsciInfo parsers.
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.getStartTime()).append(";").append(this.getEndTime()).append(";");
        buffer.append(this.getIntervallTime()).append(";").append(this.getStartPointerAddress());
        buffer.append(";").append(this.getEndPointerAddress()).append(";");
        buffer.append(this.getMeasuredValueCount()).append(";").append(this.getBatteryVoltage());
        buffer.append(";").append(this.getAirPressureStart()).append(";");
        buffer.append(this.getAirPressureStop()).append(";").append(this.getTemperatureStart());
        buffer.append(";").append(this.getTemperatureStop()).append(";").append(this.isAverage());
        buffer.append(";").append(this.getIntervallSaveCount()).append(";");
        buffer.append(this.getExternalBatteryVoltage()).append(";");
        buffer.append(this.getLiquidTight()).append(";");
        buffer.append(this.getChartScaleMode());
        return buffer.toString();
    }

    // ########################################################################
    // M E C H A N I S M U S
    // ########################################################################

    /**
     * Diese Methode vergleicht das Messobjekte
     *
     * @param obj Objekt mit dem verglichen werden soll
     * @return true = Objekte sind gleich
     */
    public boolean equals(Object obj) {
        // The same reference is equal without comparing any fields.
        if (this == obj) {
            return true;
        } else if (obj instanceof DruloMeasuredStoreInfo) {
            DruloMeasuredStoreInfo info = (DruloMeasuredStoreInfo) obj;
            // Objects.equals treats two null intervals as equal and otherwise uses the interval's
            // equals. A mismatch returns false straight away.
            if (Objects.equals(this.getIntervallTime(), info.getIntervallTime())) {
                // The start air pressure is checked on its own before the remaining fields, and a
                // mismatch returns false at the else below.
                if (this.getAirPressureStart() == info.getAirPressureStart()) {
                    // Every remaining field must match. liquidTight is compared with ==, so NaN
                    // never equals itself and 0.0 equals -0.0. All values are read through
                    // getters, so on a managed instance they may be loaded via the state manager.
                    if ((this.getAirPressureStop() == info.getAirPressureStop()) &&
                            (this.getBatteryVoltage() == info.getBatteryVoltage()) &&
                            (this.getEndPointerAddress() == info.getEndPointerAddress()) &&
                            Objects.equals(this.getEndTime(), info.getEndTime()) &&
                            (this.getMeasuredValueCount() == info.getMeasuredValueCount()) &&
                            (this.getStartPointerAddress() == info.getStartPointerAddress()) &&
                            Objects.equals(this.getStartTime(), info.getStartTime()) &&
                            (this.getTemperatureStart() == info.getTemperatureStart()) &&
                            (this.getTemperatureStop() == info.getTemperatureStop()) &&
                            (this.isAverage() == info.isAverage()) &&
                            (this.getIntervallSaveCount() == info.getIntervallSaveCount()) &&
                            (this.getExternalBatteryVoltage() == info.getExternalBatteryVoltage()) &&
                            (this.getLiquidTight() == info.getLiquidTight()) &&
                            (this.getChartScaleMode() == info.getChartScaleMode())) {
                        return true;
                    }
                } else {
                    return false;
                }

            } else {
                return false;
            }
        } else {
            return false;
        }
        // Reached only when the interval and start pressure match but one of the other fields
        // differs.
        return false;
    }

    /**
     * Diese Methode holt sich von java.lang.Class die Class fuer den angegebenen
     * Namen. Wird die Klasse nicht gefunden, wird ein NoClassDefFoundError
     * geworfen.
     *
     * @param clsName Name der Klasse die geholt werden soll
     * @return Klasse
     */
    static Class loadClass(String clsName) {
        try {
            // Class.forName(String) resolves with the loader of this class. Turning
            // ClassNotFoundException into NoClassDefFoundError, an Error, lets the static field
            // initializers call this without checked-exception handling.
            return (Class.forName(clsName)); // Versuche Klasse zurueckzugeben
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Creates a fresh instance bound to the given state manager with jdoFlags set to 1, so its
     * getters ask the state manager before returning field values.
     */
    public PersistenceCapable jdoNewInstance(StateManager stateManager, Object oid) {
        DruloMeasuredStoreInfo info = new DruloMeasuredStoreInfo();
        info.jdoStateManager = stateManager;
        info.jdoFlags = 1;
        // The key-field copy methods of this class are empty, so nothing from oid ends up in the
        // new instance.
        info.jdoCopyKeyFieldsFromObjectId(oid);
        return info;
    }

    /**
     * Same as the other overload, but with no object id involved.
     */
    public PersistenceCapable jdoNewInstance(StateManager stateManager) {
        DruloMeasuredStoreInfo info = new DruloMeasuredStoreInfo();
        info.jdoStateManager = stateManager;
        info.jdoFlags = 1;
        return info;
    }

    protected static int jdoGetManagedFieldCount() {
        // Matches the sixteen entries of jdoFieldNames, that is, the numbers 0 to 15 accepted by
        // the switches below.
        return 16;
    }

    public void jdoReplaceField(int fieldNumber) {
        // Asks the state manager for the value of one field and stores it. For example, field
        // number 9 gives index 9, so intervallTime is set from replacingObjectField with a cast; a
        // value of another type would throw ClassCastException.
        int index = fieldNumber - jdoInheritedFieldCount;
        // Negative indexes are rejected here, and anything above 15 by the default branch, both
        // with IllegalArgumentException.
        if (index < 0)
            throw new IllegalArgumentException();
        switch (index) {
            case 0:
                this.airPressureStart = this.jdoStateManager.replacingIntField(this, fieldNumber);
                break;
            case 1:
                this.airPressureStop = this.jdoStateManager.replacingIntField(this, fieldNumber);
                break;
            case 2:
                this.average = this.jdoStateManager.replacingBooleanField(this, fieldNumber);
                break;
            case 3:
                this.batteryVoltage = this.jdoStateManager.replacingIntField(this, fieldNumber);
                break;
            case 4:
                this.chartScaleMode = this.jdoStateManager.replacingIntField(this, fieldNumber);
                break;
            case 5:
                this.endPointerAddress = this.jdoStateManager.replacingIntField(this, fieldNumber);
                break;
            case 6:
                this.endTime = ((Date) this.jdoStateManager.replacingObjectField(this, fieldNumber));
                break;
            case 7:
                this.externalBatteryVoltage = this.jdoStateManager.replacingIntField(this, fieldNumber);
                break;
            case 8:
                this.intervallSaveCount = this.jdoStateManager.replacingIntField(this, fieldNumber);
                break;
            case 9:
                this.intervallTime = ((DruloIntervalTime) this.jdoStateManager.replacingObjectField(this, fieldNumber));
                break;
            case 10:
                this.liquidTight = this.jdoStateManager.replacingDoubleField(this, fieldNumber);
                break;
            case 11:
                this.measuredValueCount = this.jdoStateManager.replacingIntField(this, fieldNumber);
                break;
            case 12:
                this.startPointerAddress = this.jdoStateManager.replacingIntField(this, fieldNumber);
                break;
            case 13:
                this.startTime = ((Date) this.jdoStateManager.replacingObjectField(this, fieldNumber));
                break;
            case 14:
                this.temperatureStart = this.jdoStateManager.replacingIntField(this, fieldNumber);
                break;
            case 15:
                this.temperatureStop = this.jdoStateManager.replacingIntField(this, fieldNumber);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Processes the numbers in array order; an invalid number throws after the earlier fields have
     * already been replaced.
     */
    public void jdoReplaceFields(int[] fieldNumbers) {
        for (int i = 0; i < fieldNumbers.length; ++i)
            jdoReplaceField(fieldNumbers[i]);
    }

    /**
     * Mirror of jdoReplaceField: hands the current raw field value to the state manager through
     * the provided method for its type. It reads the field itself, not the getter, so no lazy load
     * is triggered.
     */
    public void jdoProvideField(int fieldNumber) {
        int index = fieldNumber - jdoInheritedFieldCount;
        if (index < 0)
            throw new IllegalArgumentException();
        switch (index) {
            case 0:
                this.jdoStateManager.providedIntField(this, fieldNumber, this.airPressureStart);
                break;
            case 1:
                this.jdoStateManager.providedIntField(this, fieldNumber, this.airPressureStop);
                break;
            case 2:
                this.jdoStateManager.providedBooleanField(this, fieldNumber, this.average);
                break;
            case 3:
                this.jdoStateManager.providedIntField(this, fieldNumber, this.batteryVoltage);
                break;
            case 4:
                this.jdoStateManager.providedIntField(this, fieldNumber, this.chartScaleMode);
                break;
            case 5:
                this.jdoStateManager.providedIntField(this, fieldNumber, this.endPointerAddress);
                break;
            case 6:
                this.jdoStateManager.providedObjectField(this, fieldNumber, this.endTime);
                break;
            case 7:
                this.jdoStateManager.providedIntField(this, fieldNumber, this.externalBatteryVoltage);
                break;
            case 8:
                this.jdoStateManager.providedIntField(this, fieldNumber, this.intervallSaveCount);
                break;
            case 9:
                this.jdoStateManager.providedObjectField(this, fieldNumber, this.intervallTime);
                break;
            case 10:
                this.jdoStateManager.providedDoubleField(this, fieldNumber, this.liquidTight);
                break;
            case 11:
                this.jdoStateManager.providedIntField(this, fieldNumber, this.measuredValueCount);
                break;
            case 12:
                this.jdoStateManager.providedIntField(this, fieldNumber, this.startPointerAddress);
                break;
            case 13:
                this.jdoStateManager.providedObjectField(this, fieldNumber, this.startTime);
                break;
            case 14:
                this.jdoStateManager.providedIntField(this, fieldNumber, this.temperatureStart);
                break;
            case 15:
                this.jdoStateManager.providedIntField(this, fieldNumber, this.temperatureStop);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Stops at the first invalid field number, with the earlier ones already provided.
     */
    public void jdoProvideFields(int[] fieldNumbers) {
        for (int i = 0; i < fieldNumbers.length; ++i)
            jdoProvideField(fieldNumbers[i]);
    }

    /**
     * Copies the raw field from another instance. Date and DruloIntervalTime fields are copied as
     * references, so both instances then share the same objects.
     */
    protected void jdoCopyField(DruloMeasuredStoreInfo other, int fieldNumber) {
        int index = fieldNumber - jdoInheritedFieldCount;
        if (index < 0)
            throw new IllegalArgumentException();
        switch (index) {
            case 0:
                this.airPressureStart = other.airPressureStart;
                break;
            case 1:
                this.airPressureStop = other.airPressureStop;
                break;
            case 2:
                this.average = other.average;
                break;
            case 3:
                this.batteryVoltage = other.batteryVoltage;
                break;
            case 4:
                this.chartScaleMode = other.chartScaleMode;
                break;
            case 5:
                this.endPointerAddress = other.endPointerAddress;
                break;
            case 6:
                this.endTime = other.endTime;
                break;
            case 7:
                this.externalBatteryVoltage = other.externalBatteryVoltage;
                break;
            case 8:
                this.intervallSaveCount = other.intervallSaveCount;
                break;
            case 9:
                this.intervallTime = other.intervallTime;
                break;
            case 10:
                this.liquidTight = other.liquidTight;
                break;
            case 11:
                this.measuredValueCount = other.measuredValueCount;
                break;
            case 12:
                this.startPointerAddress = other.startPointerAddress;
                break;
            case 13:
                this.startTime = other.startTime;
                break;
            case 14:
                this.temperatureStart = other.temperatureStart;
                break;
            case 15:
                this.temperatureStop = other.temperatureStop;
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    public void jdoCopyFields(Object pc, int[] fieldNumbers) {
        // The cast throws ClassCastException when pc is not a DruloMeasuredStoreInfo.
        DruloMeasuredStoreInfo other = (DruloMeasuredStoreInfo) pc;
        // The manager comparison comes first, so two unmanaged instances pass it and then fail
        // with IllegalStateException.
        if (other.jdoStateManager != this.jdoStateManager)
            throw new IllegalArgumentException();
        if (this.jdoStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < fieldNumbers.length; ++i)
            jdoCopyField(other, fieldNumbers[i]);
    }

    /**
     * Null for an unmanaged instance; otherwise the state manager reports which persistence
     * manager owns this object.
     */
    public PersistenceManager jdoGetPersistenceManager() {
        if (this.jdoStateManager == null)
            return null;
        return this.jdoStateManager.getPersistenceManager(this);
    }

    /**
     * Null while unmanaged; the object id otherwise comes entirely from the state manager, since
     * the instance holds no key fields of its own.
     */
    public Object jdoGetObjectId() {
        if (this.jdoStateManager == null)
            return null;
        return this.jdoStateManager.getObjectId(this);
    }

    public Object jdoGetTransactionalObjectId() {
        if (this.jdoStateManager == null)
            return null;
        return this.jdoStateManager.getTransactionalObjectId(this);
    }

    /**
     * This and the following status queries answer false for an unmanaged instance and otherwise
     * return the state manager's answer.
     */
    public boolean jdoIsDeleted() {
        if (this.jdoStateManager == null)
            return false;
        return this.jdoStateManager.isDeleted(this);
    }

    public boolean jdoIsDirty() {
        if (this.jdoStateManager == null)
            return false;
        return this.jdoStateManager.isDirty(this);
    }

    public boolean jdoIsNew() {
        if (this.jdoStateManager == null)
            return false;
        return this.jdoStateManager.isNew(this);
    }

    public boolean jdoIsPersistent() {
        if (this.jdoStateManager == null)
            return false;
        return this.jdoStateManager.isPersistent(this);
    }

    public boolean jdoIsTransactional() {
        if (this.jdoStateManager == null)
            return false;
        return this.jdoStateManager.isTransactional(this);
    }

    /**
     * No-op when unmanaged; otherwise lets the state manager prepare the instance before it is
     * serialized.
     */
    public void jdoPreSerialize() {
        if (this.jdoStateManager == null)
            return;
        this.jdoStateManager.preSerialize(this);
    }

    /**
     * Empty, like the three overloads below, so no field values are copied in either direction
     * between this instance and an object id.
     */
    public void jdoCopyKeyFieldsToObjectId(PersistenceCapable.ObjectIdFieldSupplier fieldSupplier,
                                           Object oid) {
    }

    public void jdoCopyKeyFieldsToObjectId(Object oid) {
    }

    public void jdoCopyKeyFieldsFromObjectId(
            PersistenceCapable.ObjectIdFieldConsumer fieldConsumer, Object oid) {
    }

    public void jdoCopyKeyFieldsFromObjectId(Object oid) {
    }

    /**
     * Marks the named field dirty through the state manager; the call is ignored when unmanaged.
     */
    public void jdoMakeDirty(String fieldName) {
        if (this.jdoStateManager == null)
            return;
        this.jdoStateManager.makeDirty(this, fieldName);
    }

    /**
     * Lets the state manager reset jdoFlags, which decides whether the getters and setters consult
     * it; nothing happens without a state manager.
     */
    public void jdoReplaceFlags() {
        if (this.jdoStateManager == null)
            return;
        this.jdoFlags = this.jdoStateManager.replacingFlags(this);
    }

    /**
     * An attached manager chooses its own replacement through replacingStateManager. The method is
     * synchronized so that two threads cannot attach managers to the same instance at once.
     */
    public synchronized void jdoReplaceStateManager(StateManager stateManager) throws SecurityException {
        if (this.jdoStateManager != null) {
            this.jdoStateManager = this.jdoStateManager.replacingStateManager(this, stateManager);
            return;
        }
        // Attaching a manager to an unmanaged instance requires JDOPermission.SET_STATE_MANAGER
        // when a security manager is installed; without one, the assignment is not checked.
        SecurityManager securityManager = System.getSecurityManager();
        if (securityManager != null)
            securityManager.checkPermission(JDOPermission.SET_STATE_MANAGER);
        this.jdoStateManager = stateManager;
    }

    /**
     * Both overloads return null, so no object id instance is created by this class.
     */
    public Object jdoNewObjectIdInstance() {
        return null;
    }

    public Object jdoNewObjectIdInstance(Object key) {
        return null;
    }

    /**
     * Null when unmanaged; otherwise whatever version object the state manager keeps for this
     * instance.
     */
    public Object jdoGetVersion() {
        if (jdoStateManager == null) {
            return null;
        }
        return jdoStateManager.getVersion(this);
    }

    /**
     * Always reports that the instance is not detached.
     */
    public boolean jdoIsDetached() {
        return false;
    }

    /**
     * Read path shared by every getter except the interval one. The field is returned directly
     * when jdoFlags <= 0, when no manager is attached, or when the manager reports the field as
     * loaded. Otherwise getIntField supplies the value, with the current field passed as the
     * fallback. This one handles field number 0.
     */
    private static final int jdoGetairPressureStart(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.airPressureStart;
        if (info.jdoStateManager == null)
            return info.airPressureStart;
        int fieldNumber = jdoInheritedFieldCount + 0;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.airPressureStart;
        return info.jdoStateManager.getIntField(info, fieldNumber,
                info.airPressureStart);
    }

    /**
     * Write path shared by the setters. The field is written directly when jdoFlags is 0 or no
     * manager is attached. Otherwise setIntField receives the old and the new value, and this
     * method does not write the field itself. Field number 0.
     */
    private static final void jdoSetairPressureStart(DruloMeasuredStoreInfo info, int airPressureStart) {
        if (info.jdoFlags == 0) {
            info.airPressureStart = airPressureStart;
            return;
        }
        if (info.jdoStateManager == null) {
            info.airPressureStart = airPressureStart;
            return;
        }
        info.jdoStateManager.setIntField(info,
                jdoInheritedFieldCount + 0, info.airPressureStart, airPressureStart);
    }

    /**
     * Field number 1, same read path as jdoGetairPressureStart.
     */
    private static final int jdoGetairPressureStop(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.airPressureStop;
        if (info.jdoStateManager == null)
            return info.airPressureStop;
        int fieldNumber = jdoInheritedFieldCount + 1;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.airPressureStop;
        return info.jdoStateManager.getIntField(info, fieldNumber,
                info.airPressureStop);
    }

    /**
     * Field number 1; the manager receives the old and the new end pressure.
     */
    private static final void jdoSetairPressureStop(DruloMeasuredStoreInfo info, int airPressureStop) {
        if (info.jdoFlags == 0) {
            info.airPressureStop = airPressureStop;
            return;
        }
        if (info.jdoStateManager == null) {
            info.airPressureStop = airPressureStop;
            return;
        }
        info.jdoStateManager.setIntField(info,
                jdoInheritedFieldCount + 1, info.airPressureStop, airPressureStop);
    }

    /**
     * Field number 2; the boolean variant, going through getBooleanField.
     */
    private static final boolean jdoGetaverage(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.average;
        if (info.jdoStateManager == null)
            return info.average;
        int fieldNumber = jdoInheritedFieldCount + 2;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.average;
        return info.jdoStateManager.getBooleanField(info, fieldNumber,
                info.average);
    }

    /**
     * Field number 2, passed to setBooleanField when managed.
     */
    private static final void jdoSetaverage(DruloMeasuredStoreInfo info, boolean average) {
        if (info.jdoFlags == 0) {
            info.average = average;
            return;
        }
        if (info.jdoStateManager == null) {
            info.average = average;
            return;
        }
        info.jdoStateManager.setBooleanField(info,
                jdoInheritedFieldCount + 2, info.average, average);
    }

    /**
     * Field number 3, integer read path.
     */
    private static final int jdoGetbatteryVoltage(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.batteryVoltage;
        if (info.jdoStateManager == null)
            return info.batteryVoltage;
        int fieldNumber = jdoInheritedFieldCount + 3;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.batteryVoltage;
        return info.jdoStateManager.getIntField(info, fieldNumber,
                info.batteryVoltage);
    }

    /**
     * Field number 3, integer write path.
     */
    private static final void jdoSetbatteryVoltage(DruloMeasuredStoreInfo info, int batteryVoltage) {
        if (info.jdoFlags == 0) {
            info.batteryVoltage = batteryVoltage;
            return;
        }
        if (info.jdoStateManager == null) {
            info.batteryVoltage = batteryVoltage;
            return;
        }
        info.jdoStateManager.setIntField(info,
                jdoInheritedFieldCount + 3, info.batteryVoltage, batteryVoltage);
    }

    /**
     * Field number 4.
     */
    private static final int jdoGetchartScaleMode(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.chartScaleMode;
        if (info.jdoStateManager == null)
            return info.chartScaleMode;
        int fieldNumber = jdoInheritedFieldCount + 4;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.chartScaleMode;
        return info.jdoStateManager.getIntField(info, fieldNumber,
                info.chartScaleMode);
    }

    /**
     * Field number 4; a managed write goes through setIntField.
     */
    private static final void jdoSetchartScaleMode(DruloMeasuredStoreInfo info, int chartScaleMode) {
        if (info.jdoFlags == 0) {
            info.chartScaleMode = chartScaleMode;
            return;
        }
        if (info.jdoStateManager == null) {
            info.chartScaleMode = chartScaleMode;
            return;
        }
        info.jdoStateManager.setIntField(info,
                jdoInheritedFieldCount + 4, info.chartScaleMode, chartScaleMode);
    }

    /**
     * Field number 5.
     */
    private static final int jdoGetendPointerAddress(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.endPointerAddress;
        if (info.jdoStateManager == null)
            return info.endPointerAddress;
        int fieldNumber = jdoInheritedFieldCount + 5;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.endPointerAddress;
        return info.jdoStateManager.getIntField(info, fieldNumber,
                info.endPointerAddress);
    }

    /**
     * Field number 5.
     */
    private static final void jdoSetendPointerAddress(DruloMeasuredStoreInfo info, int endPointerAddress) {
        if (info.jdoFlags == 0) {
            info.endPointerAddress = endPointerAddress;
            return;
        }
        if (info.jdoStateManager == null) {
            info.endPointerAddress = endPointerAddress;
            return;
        }
        info.jdoStateManager.setIntField(info, jdoInheritedFieldCount + 5,
                info.endPointerAddress, endPointerAddress);
    }

    /**
     * Field number 6; the manager's Object result is cast back to Date.
     */
    private static final Date jdoGetendTime(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.endTime;
        if (info.jdoStateManager == null)
            return info.endTime;
        int fieldNumber = jdoInheritedFieldCount + 6;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.endTime;
        return ((Date) info.jdoStateManager.getObjectField(info, fieldNumber,
                info.endTime));
    }

    /**
     * Field number 6; setObjectField receives the old and the new Date references.
     */
    private static final void jdoSetendTime(DruloMeasuredStoreInfo info, Date endTime) {
        if (info.jdoFlags == 0) {
            info.endTime = endTime;
            return;
        }
        if (info.jdoStateManager == null) {
            info.endTime = endTime;
            return;
        }
        info.jdoStateManager.setObjectField(info,
                jdoInheritedFieldCount + 6, info.endTime, endTime);
    }

    /**
     * Field number 7.
     */
    private static final int jdoGetexternalBatteryVoltage(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.externalBatteryVoltage;
        if (info.jdoStateManager == null)
            return info.externalBatteryVoltage;
        int fieldNumber = jdoInheritedFieldCount + 7;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.externalBatteryVoltage;
        return info.jdoStateManager.getIntField(info, fieldNumber,
                info.externalBatteryVoltage);
    }

    /**
     * Field number 7.
     */
    private static final void jdoSetexternalBatteryVoltage(DruloMeasuredStoreInfo info,
                                                           int externalBatteryVoltage) {
        if (info.jdoFlags == 0) {
            info.externalBatteryVoltage = externalBatteryVoltage;
            return;
        }
        if (info.jdoStateManager == null) {
            info.externalBatteryVoltage = externalBatteryVoltage;
            return;
        }
        info.jdoStateManager.setIntField(info,
                jdoInheritedFieldCount + 7, info.externalBatteryVoltage, externalBatteryVoltage);
    }

    /**
     * Field number 8.
     */
    private static final int jdoGetintervallSaveCount(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.intervallSaveCount;
        if (info.jdoStateManager == null)
            return info.intervallSaveCount;
        int fieldNumber = jdoInheritedFieldCount + 8;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.intervallSaveCount;
        return info.jdoStateManager.getIntField(info, fieldNumber,
                info.intervallSaveCount);
    }

    /**
     * Field number 8.
     */
    private static final void jdoSetintervallSaveCount(DruloMeasuredStoreInfo info, int intervallSaveCount) {
        if (info.jdoFlags == 0) {
            info.intervallSaveCount = intervallSaveCount;
            return;
        }
        if (info.jdoStateManager == null) {
            info.intervallSaveCount = intervallSaveCount;
            return;
        }
        info.jdoStateManager.setIntField(info, jdoInheritedFieldCount + 8,
                info.intervallSaveCount, intervallSaveCount);
    }

    /**
     * Field number 9, and the only getter without the jdoFlags test: with a manager attached, it
     * asks isLoaded on every call, whatever jdoFlags holds.
     */
    private static final DruloIntervalTime jdoGetintervallTime(DruloMeasuredStoreInfo info) {
        if (info.jdoStateManager == null)
            return info.intervallTime;
        int fieldNumber = jdoInheritedFieldCount + 9;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.intervallTime;
        return ((DruloIntervalTime) info.jdoStateManager
                .getObjectField(info, fieldNumber, info.intervallTime));
    }

    /**
     * Also skips the jdoFlags test, so even with flags 0 a managed instance sends the change to
     * setObjectField.
     */
    private static final void jdoSetintervallTime(DruloMeasuredStoreInfo info,
                                                  DruloIntervalTime intervallTime) {
        if (info.jdoStateManager == null) {
            info.intervallTime = intervallTime;
            return;
        }
        info.jdoStateManager.setObjectField(info,
                jdoInheritedFieldCount + 9, info.intervallTime, intervallTime);
    }

    /**
     * Field number 10; the double variant, going through getDoubleField.
     */
    private static final double jdoGetliquidTight(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.liquidTight;
        if (info.jdoStateManager == null)
            return info.liquidTight;
        int fieldNumber = jdoInheritedFieldCount + 10;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.liquidTight;
        return info.jdoStateManager.getDoubleField(info, fieldNumber,
                info.liquidTight);
    }

    /**
     * Field number 10, passed to setDoubleField when managed.
     */
    private static final void jdoSetliquidTight(DruloMeasuredStoreInfo info, double liquidTight) {
        if (info.jdoFlags == 0) {
            info.liquidTight = liquidTight;
            return;
        }
        if (info.jdoStateManager == null) {
            info.liquidTight = liquidTight;
            return;
        }
        info.jdoStateManager.setDoubleField(info,
                jdoInheritedFieldCount + 10, info.liquidTight, liquidTight);
    }

    /**
     * Field number 11.
     */
    private static final int jdoGetmeasuredValueCount(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.measuredValueCount;
        if (info.jdoStateManager == null)
            return info.measuredValueCount;
        int fieldNumber = jdoInheritedFieldCount + 11;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.measuredValueCount;
        return info.jdoStateManager.getIntField(info, fieldNumber,
                info.measuredValueCount);
    }

    /**
     * Field number 11.
     */
    private static final void jdoSetmeasuredValueCount(DruloMeasuredStoreInfo info, int measuredValueCount) {
        if (info.jdoFlags == 0) {
            info.measuredValueCount = measuredValueCount;
            return;
        }
        if (info.jdoStateManager == null) {
            info.measuredValueCount = measuredValueCount;
            return;
        }
        info.jdoStateManager.setIntField(info,
                jdoInheritedFieldCount + 11, info.measuredValueCount, measuredValueCount);
    }

    /**
     * Field number 12.
     */
    private static final int jdoGetstartPointerAddress(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.startPointerAddress;
        if (info.jdoStateManager == null)
            return info.startPointerAddress;
        int fieldNumber = jdoInheritedFieldCount + 12;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.startPointerAddress;
        return info.jdoStateManager.getIntField(info, fieldNumber,
                info.startPointerAddress);
    }

    /**
     * Field number 12.
     */
    private static final void jdoSetstartPointerAddress(DruloMeasuredStoreInfo info,
                                                        int startPointerAddress) {
        if (info.jdoFlags == 0) {
            info.startPointerAddress = startPointerAddress;
            return;
        }
        if (info.jdoStateManager == null) {
            info.startPointerAddress = startPointerAddress;
            return;
        }
        info.jdoStateManager.setIntField(info, jdoInheritedFieldCount + 12,
                info.startPointerAddress, startPointerAddress);
    }

    /**
     * Field number 13; the manager's result is cast to Date.
     */
    private static final Date jdoGetstartTime(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.startTime;
        if (info.jdoStateManager == null)
            return info.startTime;
        int fieldNumber = jdoInheritedFieldCount + 13;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.startTime;
        return ((Date) info.jdoStateManager.getObjectField(info, fieldNumber,
                info.startTime));
    }

    /**
     * Field number 13, written through setObjectField when managed.
     */
    private static final void jdoSetstartTime(DruloMeasuredStoreInfo info, Date startTime) {
        if (info.jdoFlags == 0) {
            info.startTime = startTime;
            return;
        }
        if (info.jdoStateManager == null) {
            info.startTime = startTime;
            return;
        }
        info.jdoStateManager.setObjectField(info,
                jdoInheritedFieldCount + 13, info.startTime, startTime);
    }

    /**
     * Field number 14.
     */
    private static final int jdoGettemperatureStart(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.temperatureStart;
        if (info.jdoStateManager == null)
            return info.temperatureStart;
        int fieldNumber = jdoInheritedFieldCount + 14;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.temperatureStart;
        return info.jdoStateManager.getIntField(info, fieldNumber,
                info.temperatureStart);
    }

    /**
     * Field number 14.
     */
    private static final void jdoSettemperatureStart(DruloMeasuredStoreInfo info, int temperatureStart) {
        if (info.jdoFlags == 0) {
            info.temperatureStart = temperatureStart;
            return;
        }
        if (info.jdoStateManager == null) {
            info.temperatureStart = temperatureStart;
            return;
        }
        info.jdoStateManager.setIntField(info,
                jdoInheritedFieldCount + 14, info.temperatureStart, temperatureStart);
    }

    /**
     * Field number 15, the last entry in jdoFieldNames.
     */
    private static final int jdoGettemperatureStop(DruloMeasuredStoreInfo info) {
        if (info.jdoFlags <= 0)
            return info.temperatureStop;
        if (info.jdoStateManager == null)
            return info.temperatureStop;
        int fieldNumber = jdoInheritedFieldCount + 15;
        if (info.jdoStateManager.isLoaded(info, fieldNumber))
            return info.temperatureStop;
        return info.jdoStateManager.getIntField(info, fieldNumber,
                info.temperatureStop);
    }

    /**
     * Field number 15.
     */
    private static final void jdoSettemperatureStop(DruloMeasuredStoreInfo info, int temperatureStop) {
        if (info.jdoFlags == 0) {
            info.temperatureStop = temperatureStop;
            return;
        }
        if (info.jdoStateManager == null) {
            info.temperatureStop = temperatureStop;
            return;
        }
        info.jdoStateManager.setIntField(info,
                jdoInheritedFieldCount + 15, info.temperatureStop, temperatureStop);
    }

    static {
        // Runs after the static field initializers above, so the name, type and flag arrays are
        // already filled when passed in. It registers them together with the Class object (loaded
        // and cached on first use), the null superclass and a prototype built with the no-argument
        // constructor, which JDOImplHelper can use to create new instances.
        JDOImplHelper.registerClass(classDruloMeasuredStoreInfo == null ?
                        classDruloMeasuredStoreInfo = loadClass("Model.com.Drulo.Connection.DruloMeasuredStoreInfo")
                        : classDruloMeasuredStoreInfo,
                jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, new DruloMeasuredStoreInfo());
    }
}
