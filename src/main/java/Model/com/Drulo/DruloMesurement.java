package Model.com.Drulo;

import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;

import javax.jdo.PersistenceManager;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.JDOPermission;
import javax.jdo.spi.PersistenceCapable;
import javax.jdo.spi.StateManager;

/**
 * The public API keeps at most one of the two store-info references non-null. Each constructor,
 * each setMeasuredStoreInfo overload and setAsciInfo clears the other reference when it sets one.
 */
public class DruloMesurement implements PersistenceCapable {


    /**
     * Starts as null. While it is null, every field helper reads and writes the field directly.
     * Once jdoReplaceStateManager or jdoNewInstance assigns it, reads and writes can be routed
     * through it.
     */
    protected transient StateManager jdoStateManager;

    /**
     * The primitive and String helpers only consult the StateManager when this byte is positive
     * (getters) or non-zero (setters). Constructors leave it at 0, and jdoNewInstance sets it to
     * 1.
     */
    protected transient byte jdoFlags;


    /**
     * Used by getAsciInfo and setAsciInfo ahead of measuredStoreInfoEKM whenever it is non-null.
     */
    private DruloMeasuredStoreInfo measuredStoreInfo;

    private DruloMeasuredStoreInfoEKM measuredStoreInfoEKM;

    /**
     * The array length comes from the store info's getMeasuredValueCount when it is filled by
     * setAsciInfo. Through the setters and constructors, the caller's array reference is stored as
     * is.
     */
    private float[] measuredValues;

    private String identifier;

    private int druloSerialNumber;

    private float pressureStart;

    private float pressureEnd;

    /**
     * Every constructor starts this at -1e9f, while the other numeric fields start at -1.
     * getAsciInfo writes -1e9f as "-1.0E9".
     */
    private float pressureDelte;
    private String info;

    private int pressureSensor;

    /**
     * No store info and no values; the text fields start empty and the numbers take the initial
     * values used by every constructor. The static initializer also calls this to build the
     * registration instance.
     */
    public DruloMesurement() {
        jdoSetmeasuredStoreInfo(this, null);
        jdoSetmeasuredStoreInfoEKM(this, null);
        jdoSetmeasuredValues(this, null);
        jdoSetidentifier(this, "");
        jdoSetdruloSerialNumber(this, -1);
        jdoSetpressureStart(this, -1);
        jdoSetpressureEnd(this, -1);
        jdoSetpressureDelte(this, -1e9f);

        jdoSetinfo(this, "");
        jdoSetpressureSensor(this, -1);
    }

    /**
     * Same defaults as the no-argument constructor, but keeps the standard store info and leaves
     * the EKM reference null.
     */
    public DruloMesurement(DruloMeasuredStoreInfo measuredStoreInfo) {
        jdoSetmeasuredStoreInfo(this, measuredStoreInfo);
        jdoSetmeasuredStoreInfoEKM(this, null);
        jdoSetmeasuredValues(this, null);
        jdoSetidentifier(this, "");
        jdoSetdruloSerialNumber(this, -1);
        jdoSetpressureStart(this, -1);
        jdoSetpressureEnd(this, -1);
        jdoSetpressureDelte(this, -1e9f);

        jdoSetinfo(this, "");
        jdoSetpressureSensor(this, -1);
    }

    /**
     * Mirror of the previous constructor for the EKM store info: the standard reference stays
     * null.
     */
    public DruloMesurement(DruloMeasuredStoreInfoEKM measuredStoreInfo) {
        jdoSetmeasuredStoreInfo(this, null);
        jdoSetmeasuredStoreInfoEKM(this, measuredStoreInfo);
        jdoSetmeasuredValues(this, null);
        jdoSetidentifier(this, "");
        jdoSetdruloSerialNumber(this, -1);
        jdoSetpressureStart(this, -1);
        jdoSetpressureEnd(this, -1);
        jdoSetpressureDelte(this, -1e9f);

        jdoSetinfo(this, "");
        jdoSetpressureSensor(this, -1);
    }

    /**
     * Stores the array reference as given; later changes to the caller's array show through
     * getMeasuredValues.
     */
    public DruloMesurement(DruloMeasuredStoreInfo measuredStoreInfo, float[] measuredValues) {
        jdoSetmeasuredStoreInfo(this, measuredStoreInfo);
        jdoSetmeasuredStoreInfoEKM(this, null);
        jdoSetmeasuredValues(this, measuredValues);
        jdoSetidentifier(this, "");
        jdoSetdruloSerialNumber(this, -1);
        jdoSetpressureStart(this, -1);
        jdoSetpressureEnd(this, -1);
        jdoSetpressureDelte(this, -1e9f);

        jdoSetinfo(this, "");
        jdoSetpressureSensor(this, -1);
    }

    /**
     * EKM variant of the constructor above; the array reference is kept as passed, and the
     * standard store info stays null.
     */
    public DruloMesurement(DruloMeasuredStoreInfoEKM measuredStoreInfo, float[] measuredValues) {
        jdoSetmeasuredStoreInfo(this, null);
        jdoSetmeasuredStoreInfoEKM(this, measuredStoreInfo);
        jdoSetmeasuredValues(this, measuredValues);
        jdoSetidentifier(this, "");
        jdoSetdruloSerialNumber(this, -1);
        jdoSetpressureStart(this, -1);
        jdoSetpressureEnd(this, -1);
        jdoSetpressureDelte(this, -1e9f);

        jdoSetinfo(this, "");
        jdoSetpressureSensor(this, -1);
    }

    /**
     * Clears the EKM reference so that getAsciInfo and setAsciInfo see only one store-info source.
     */
    public void setMeasuredStoreInfo(DruloMeasuredStoreInfo measuredStoreInfo) {
        jdoSetmeasuredStoreInfo(this, measuredStoreInfo);
        jdoSetmeasuredStoreInfoEKM(this, null);
    }

    /**
     * Clears the standard reference, because getAsciInfo checks the standard one first and would
     * otherwise ignore this one.
     */
    public void setMeasuredStoreInfo(DruloMeasuredStoreInfoEKM measuredStoreInfo) {
        jdoSetmeasuredStoreInfo(this, null);
        jdoSetmeasuredStoreInfoEKM(this, measuredStoreInfo);
    }


    /**
     * The store info's own text comes first, then
     * identifier|serial|start|end|delte|info|sensor|#|, then each value followed by "|". A fresh
     * instance gives "|#||-1|-1.0|-1.0|-1.0E9||-1|#|": the "|#|" placeholder, an empty identifier,
     * then the initial numbers in Float.toString form.
     */
    public String getAsciInfo() {
        StringBuffer retValue = new StringBuffer();
        if (jdoGetmeasuredStoreInfo(this) != null) {
            retValue.append(jdoGetmeasuredStoreInfo(this).getAsciInfo());
        } else if (jdoGetmeasuredStoreInfoEKM(this) != null) {
            retValue.append(jdoGetmeasuredStoreInfoEKM(this).getAsciInfo());
        } else {
            // Placeholder when no store info is set. setAsciInfo needs text before the first "|#|"
            // (marker > 0), so a string that starts with this placeholder is left unparsed there.
            retValue.append("|#|");
        }
        retValue.append(jdoGetidentifier(this)).append("|");
        retValue.append(jdoGetdruloSerialNumber(this)).append("|");
        retValue.append(jdoGetpressureStart(this)).append("|");
        retValue.append(jdoGetpressureEnd(this)).append("|");
        retValue.append(jdoGetpressureDelte(this)).append("|");
        retValue.append(jdoGetinfo(this)).append("|");
        retValue.append(jdoGetpressureSensor(this)).append("|#|");
        // A null array adds nothing after the final "|#|"; an empty array does the same.
        if(jdoGetmeasuredValues(this)!=null) {
            for (int i = 0; i < jdoGetmeasuredValues(this).length; i++) {
                retValue.append(jdoGetmeasuredValues(this)[i]).append("|");
            }
        }
        return retValue.toString();
    }


    /**
     * Overwrites the store info, the metadata and the values from text in getAsciInfo's layout.
     * Every exception inside, including a NullPointerException for null input, is rethrown as
     * DruloSetAsciException with the original message. Fields set before the failing step keep
     * their new values.
     */
    public void setAsciInfo(String asciInfo) throws DruloSetAsciException {
        try {
            /* klasse wird aus asciInfo
            String <String-Daten>"|#|" <String-Metadata>["|" | "#|"]{n Float}"|"
            */

            //Leerzeichen am Anfang und Ende entfernen
            asciInfo = asciInfo.trim();

            String measuredStoreInfoString;
            String identifierString;
            String measuredValueString;
            String remainingString;
            String dummyString;
            Float flo;

            int marker;
            int marker1;
            int marker2;

            if (asciInfo != "") {

                //String nach |#| aufteilen
                marker = asciInfo.indexOf("|#|");

                // Text with no "|#|" (marker -1), or starting with it (marker 0), leaves the
                // object unchanged.
                if (marker > 0) {

                    //daten für DruloMeasuredStoreInfo einlesen
                    measuredStoreInfoString = asciInfo.substring(0, marker);
                    // Both references are cleared first, so exactly one branch below decides which
                    // store-info type exists afterwards.
                    jdoSetmeasuredStoreInfo(this, null);
                    jdoSetmeasuredStoreInfoEKM(this, null);
                    // The checks run in this order, and contains() matches anywhere in the
                    // section. For example, "File version 3.0|abc" gives the new
                    // DruloMeasuredStoreInfo the text "abc" through setAsciInfo_V3. replace()
                    // removes every occurrence of the header, not just the first.
                    if (measuredStoreInfoString.contains("File version 3.0")) {
                        dummyString = measuredStoreInfoString.replace("File version 3.0|", "");
                        jdoSetmeasuredStoreInfo(this, new DruloMeasuredStoreInfo());
                        jdoGetmeasuredStoreInfo(this).setAsciInfo_V3(dummyString);
                    } else if (measuredStoreInfoString.contains("File version 2.0")) {
                        dummyString = measuredStoreInfoString.replace("File version 2.0|", "");
                        jdoSetmeasuredStoreInfo(this, new DruloMeasuredStoreInfo());
                        jdoGetmeasuredStoreInfo(this).setAsciInfo_V2(dummyString);
                    } else if (measuredStoreInfoString.contains("EKM File version 1.0")) {
                        dummyString = measuredStoreInfoString.replace("EKM File version 1.0|", "");
                        jdoSetmeasuredStoreInfoEKM(this, new DruloMeasuredStoreInfoEKM());
                        jdoGetmeasuredStoreInfoEKM(this).setAsciInfo(dummyString);
                    } else {
                        // Text with none of the three headers is handed whole to the unversioned
                        // setAsciInfo of the standard store info.
                        jdoSetmeasuredStoreInfo(this, new DruloMeasuredStoreInfo());
                        jdoGetmeasuredStoreInfo(this).setAsciInfo(measuredStoreInfoString);
                    }

                    //Rest nach dem ersten |#| nehmen
                    marker = asciInfo.indexOf("|#|");
                    // Skips the three characters of the separator to reach the metadata section.
                    remainingString = asciInfo.substring(marker + 3, asciInfo.length());
                    // If this second separator is missing, marker is -1 and the substring call
                    // below throws. That exception ends up as DruloSetAsciException.
                    marker = remainingString.indexOf("|#|");
                    //metadaten für druloMesurement einlesen
                    measuredStoreInfoString = remainingString.substring(0, marker);
                    //identifier auslesen
                    marker1 = remainingString.indexOf("|");
                    // marker1 is taken from remainingString but applied to its prefix
                    // measuredStoreInfoString, which has the same leading characters. Because of
                    // this, the identifier cannot contain "|".
                    identifierString = measuredStoreInfoString.substring(0, marker1);
                    // The loaded identifier always gets "-File loaded" appended, so a save and
                    // reload does not give back the same identifier text.
                    jdoSetidentifier(this, identifierString.trim() + "-File loaded");

                    //nächsten Metadaten auslesen
                    identifierString = measuredStoreInfoString.substring(marker1 + 1, measuredStoreInfoString.length());

                    //druloSerialNumber
                    marker1 = identifierString.indexOf("|");
                    dummyString = identifierString.substring(0, marker1);
                    // Each metadata field is cut off at the next "|" and the rest is kept for the
                    // next step. For "ID|7|1.5|1.2|0.3|note|2" this gives identifier "ID", serial
                    // 7, start 1.5, end 1.2, delte 0.3, info "note" and sensor 2. A non-numeric
                    // part throws NumberFormatException.
                    jdoSetdruloSerialNumber(this, new Integer(dummyString));

                    //nächsten Metadaten auslesen
                    identifierString = identifierString.substring(marker1 + 1, identifierString.length());

                    //pressureStart
                    marker1 = identifierString.indexOf("|");
                    dummyString = identifierString.substring(0, marker1);
                    jdoSetpressureStart(this, new Float(dummyString));

                    //nächsten Metadaten auslesen
                    identifierString = identifierString.substring(marker1 + 1, identifierString.length());

                    //pressureEnd
                    marker1 = identifierString.indexOf("|");
                    dummyString = identifierString.substring(0, marker1);
                    jdoSetpressureEnd(this, new Float(dummyString));

                    //nächsten Metadaten auslesen
                    identifierString = identifierString.substring(marker1 + 1, identifierString.length());

                    //pressureDelte
                    marker1 = identifierString.indexOf("|");
                    dummyString = identifierString.substring(0, marker1);
                    jdoSetpressureDelte(this, new Float(dummyString));

                    //nächsten Metadaten auslesen
                    identifierString = identifierString.substring(marker1 + 1, identifierString.length());

                    //info
                    marker1 = identifierString.indexOf("|");
                    // info may be empty (text "||"), but it cannot contain "|".
                    jdoSetinfo(this, identifierString.substring(0, marker1));

                    //nächsten Metadaten auslesen
                    identifierString = identifierString.substring(marker1 + 1, identifierString.length());

                    //pressureSensor
                    dummyString = identifierString.substring(0, identifierString.length());
                    // The sensor is the whole remainder after the last "|" of the metadata, since
                    // the metadata section ends at "|#|" rather than at a "|".
                    jdoSetpressureSensor(this, new Integer(dummyString));

                    //nicht uasgwertete teile der METadaten löschen
                    measuredValueString = remainingString.substring(marker + 3, remainingString.length());
                    //messwerte einlesen
                    marker1 = 0;
                    // The array is sized by the store info's declared count, not by how many
                    // values the text holds. Each branch above sets one store-info reference, so
                    // one of the first two branches applies.
                    if (jdoGetmeasuredStoreInfo(this) != null) {
                        marker1 = jdoGetmeasuredStoreInfo(this).getMeasuredValueCount();
                    } else if (jdoGetmeasuredStoreInfoEKM(this) != null) {
                        marker1 = jdoGetmeasuredStoreInfoEKM(this).getMeasuredValueCount();
                    } else {
                        marker1 = -1;
                    }

                    // With a count of 3 and the text "1.0|2.0|", the result is {1.0, 2.0, 0.0}.
                    // More values than the count throw ArrayIndexOutOfBoundsException, which ends
                    // up as DruloSetAsciException.
                    jdoSetmeasuredValues(this, new float[marker1]);
                    marker2 = 0;
                    // Takes one value up to each "|". The loop stops when the remaining text is
                    // empty, so an empty value section still runs the loop once without storing
                    // anything.
                    do {
                        marker = measuredValueString.indexOf("|");
                        if (marker > -1) {
                            dummyString = measuredValueString.substring(0, marker);
                            measuredValueString = measuredValueString.substring(marker + 1, measuredValueString.length());
                            flo = new Float(dummyString);
                            jdoGetmeasuredValues(this)[marker2] = flo.floatValue();
                            marker2++;
                        } else {
                            // A last value without a trailing "|" is still stored. marker2 is not
                            // advanced, because the loop ends here.
                            if (measuredValueString.length() > 0) {
                                flo = new Float(measuredValueString);
                                jdoGetmeasuredValues(this)[marker2] = flo.floatValue();
                                measuredValueString = "";
                            } else {
                                measuredValueString = "";
                            }
                        }
                    } while (measuredValueString.length() > 0);

                }
            }
        } catch (Exception e) {
            // Only the message is passed on; the original exception type and stack are not kept.
            throw new DruloSetAsciException(e.getMessage());
        }
    }


    /**
     * Stores the reference without copying and leaves the store info alone, so the length does not
     * have to match getMeasuredValueCount.
     */
    public void setMeasuredValues(float[] measuredValues) {
        jdoSetmeasuredValues(this, measuredValues);
    }

    public void setIdentifier(String identifier) {
        jdoSetidentifier(this, identifier);
    }

    public void setDruloSerialNumber(int druloSerialNumber) {
        jdoSetdruloSerialNumber(this, druloSerialNumber);
    }

    public void setPressureStart(float pressureStart) {
        jdoSetpressureStart(this, pressureStart);
    }

    public void setPressureEnd(float pressureEnd) {
        jdoSetpressureEnd(this, pressureEnd);
    }

    public void setPressureDelte(float pressureDelte) {
        jdoSetpressureDelte(this, pressureDelte);
    }

    public void setInfo(String info) {
        jdoSetinfo(this, info);
    }

    public void setPressureSensor(int pressureSensor) {
        jdoSetpressureSensor(this, pressureSensor);
    }

    /**
     * May return null, and it is always null when the EKM store info is the one set through the
     * public API.
     */
    public DruloMeasuredStoreInfo getMeasuredStoreInfo() {
        return jdoGetmeasuredStoreInfo(this);
    }

    public DruloMeasuredStoreInfoEKM getMeasuredStoreInfoEKM() {
        return jdoGetmeasuredStoreInfoEKM(this);
    }

    public float[] getMeasuredValues() {
        return jdoGetmeasuredValues(this);
    }

    public String getIdentifier() {
        return jdoGetidentifier(this);
    }

    public int getDruloSerialNumber() {
        return jdoGetdruloSerialNumber(this);
    }

    public float getPressureStart() {
        return jdoGetpressureStart(this);
    }

    public float getPressureEnd() {
        return jdoGetpressureEnd(this);
    }

    public float getPressureDelte() {
        return jdoGetpressureDelte(this);
    }

    public String getInfo() {
        return jdoGetinfo(this);
    }

    public int getPressureSensor() {
        return jdoGetpressureSensor(this);
    }

    /**
     * The identifier alone; after setAsciInfo this includes the "-File loaded" suffix.
     */
    @Override
    public String toString() {
        return jdoGetidentifier(this);
    }

    /**
     * Cached Class objects filled lazily by classForName in the static initializer. They are still
     * null when that block runs, so each is looked up once there.
     */
    static Class stringClass;

    static Class measuredStoreInfoClass;

    static Class measuredStoreInfoEKMClass;

    static Class druloMesurementClass;
    /**
     * Never assigned, so it stays 0 and the field numbers below equal the switch indices. A
     * persistent superclass would shift them all.
     */
    private static int jdoInheritedFieldCount;
    private static String[] jdoFieldNames;
    private static Class[] jdoFieldTypes;
    private static byte[] jdoFieldFlags;
    /**
     * Stays null and is passed as such to registerClass.
     */
    private static Class jdoPersistenceCapableSuperclass;
    /**
     * "[F" is the JVM name for float[]. The static block after this registers the field names in
     * alphabetical order, together with matching types and flags. Index i in all three arrays has
     * to be the field handled by case i in jdoReplaceField, jdoProvideField and jdoCopyField, and
     * by the "+ i" offset in its jdoGet/jdoSet helper.
     */
    static Class floatArrayClass;

    static { jdoFieldNames = (new String[] {
            "druloSerialNumber", "identifier", "info", "measuredStoreInfo", "measuredStoreInfoEKM", "measuredValues", "pressureDelte", "pressureEnd", "pressureSensor", "pressureStart"
    }); jdoFieldTypes = (new Class[] {
            Integer.TYPE, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), measuredStoreInfoClass != null ? measuredStoreInfoClass : (measuredStoreInfoClass = classForName("Model.com.Drulo.Connection.DruloMeasuredStoreInfo")), measuredStoreInfoEKMClass != null ? measuredStoreInfoEKMClass : (measuredStoreInfoEKMClass = classForName("Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM")), floatArrayClass != null ? floatArrayClass : (floatArrayClass = classForName("[F")), Float.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE}); jdoFieldFlags = (new byte[] {
            21, 21, 21, 10, 10, 26, 21, 21, 21, 21
    }); JDOImplHelper.registerClass(druloMesurementClass != null ? druloMesurementClass : (druloMesurementClass = classForName("Model.com.Drulo.DruloMesurement")), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, new DruloMesurement()); }

    /**
     * The no-argument constructor runs while the StateManager is null, so its defaults are written
     * directly. Only then are the flag and the manager set. The key copy from oid does nothing, so
     * the oid has no effect.
     */
    public PersistenceCapable jdoNewInstance(StateManager sm, Object oid) {
        DruloMesurement result = new DruloMesurement();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        result.jdoCopyKeyFieldsFromObjectId(oid);
        return ((PersistenceCapable) (result));
    }

    /**
     * Same as the overload above, without an object id. Setting jdoFlags to 1 makes the primitive
     * and String getters ask the StateManager about unloaded fields.
     */
    public PersistenceCapable jdoNewInstance(StateManager sm) {
        DruloMesurement result = new DruloMesurement();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        return ((PersistenceCapable) (result));
    }

    /**
     * No key fields are declared, so no application object-id instance is created.
     */
    public Object jdoNewObjectIdInstance() {
        return null;
    }

    public Object jdoNewObjectIdInstance(Object oid) {
        return null;
    }

    public Object jdoGetVersion() {
        if (jdoStateManager != null) {
            return jdoStateManager.getVersion(this);
        } else {
            return null;
        }
    }

    /**
     * Always false: this class keeps no detached state.
     */
    public boolean jdoIsDetached() {
        return false;
    }

    /**
     * These four key-field copy methods are empty because there are no key fields to transfer.
     */
    public void jdoCopyKeyFieldsToObjectId(Object oid) {
    }

    public void jdoCopyKeyFieldsToObjectId(PersistenceCapable.ObjectIdFieldSupplier fm, Object oid) {
    }

    public void jdoCopyKeyFieldsFromObjectId(Object oid) {
    }

    public void jdoCopyKeyFieldsFromObjectId(PersistenceCapable.ObjectIdFieldConsumer fm, Object oid) {
    }

    /**
     * Must match the length of jdoFieldNames (10).
     */
    protected static int jdoGetManagedFieldCount() {
        return (10);
    }

    /**
     * Pulls a fresh value for one field from the StateManager into the field itself, bypassing the
     * jdoSet helpers. Numbers below the inherited count or above 9 throw IllegalArgumentException.
     * A NullPointerException occurs if no StateManager is attached.
     */
    public void jdoReplaceField(int index) {
        index -= jdoInheritedFieldCount;
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        // Each case asks the StateManager with the absolute field number, which is index +
        // jdoInheritedFieldCount, the same number the helpers use.
        switch (index) {
            case 0:
                druloSerialNumber = jdoStateManager.replacingIntField(this, index + jdoInheritedFieldCount);
                break;

            case 1:
                identifier = jdoStateManager.replacingStringField(this, index + jdoInheritedFieldCount);
                break;

            case 2:
                info = jdoStateManager.replacingStringField(this, index + jdoInheritedFieldCount);
                break;

            case 3:
                // The cast assumes the StateManager returns the type registered at this index.
                measuredStoreInfo = ((DruloMeasuredStoreInfo) (jdoStateManager.replacingObjectField(this, index + jdoInheritedFieldCount)));
                break;

            case 4:
                measuredStoreInfoEKM = ((DruloMeasuredStoreInfoEKM) (jdoStateManager.replacingObjectField(this, index + jdoInheritedFieldCount)));
                break;

            case 5:
                measuredValues = ((float[]) (jdoStateManager.replacingObjectField(this, index + jdoInheritedFieldCount)));
                break;

            case 6:
                pressureDelte = jdoStateManager.replacingFloatField(this, index + jdoInheritedFieldCount);
                break;

            case 7:
                pressureEnd = jdoStateManager.replacingFloatField(this, index + jdoInheritedFieldCount);
                break;

            case 8:
                pressureSensor = jdoStateManager.replacingIntField(this, index + jdoInheritedFieldCount);
                break;

            case 9:
                pressureStart = jdoStateManager.replacingFloatField(this, index + jdoInheritedFieldCount);
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Applies the entries one by one; an invalid entry throws after the earlier ones have already
     * been replaced.
     */
    public void jdoReplaceFields(int fieldNumbers[]) {
        for (int i = 0; i < fieldNumbers.length; i++) {
            jdoReplaceField(fieldNumbers[i]);
        }
    }

    /**
     * The reverse of jdoReplaceField: it hands the current raw field value to the StateManager
     * under the same numbering.
     */
    public void jdoProvideField(int index) {
        index -= jdoInheritedFieldCount;
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        switch (index) {
            case 0:
                jdoStateManager.providedIntField(this, index + jdoInheritedFieldCount, druloSerialNumber);
                break;

            case 1:
                jdoStateManager.providedStringField(this, index + jdoInheritedFieldCount, identifier);
                break;

            case 2:
                jdoStateManager.providedStringField(this, index + jdoInheritedFieldCount, info);
                break;

            case 3:
                jdoStateManager.providedObjectField(this, index + jdoInheritedFieldCount, measuredStoreInfo);
                break;

            case 4:
                jdoStateManager.providedObjectField(this, index + jdoInheritedFieldCount, measuredStoreInfoEKM);
                break;

            case 5:
                jdoStateManager.providedObjectField(this, index + jdoInheritedFieldCount, measuredValues);
                break;

            case 6:
                jdoStateManager.providedFloatField(this, index + jdoInheritedFieldCount, pressureDelte);
                break;

            case 7:
                jdoStateManager.providedFloatField(this, index + jdoInheritedFieldCount, pressureEnd);
                break;

            case 8:
                jdoStateManager.providedIntField(this, index + jdoInheritedFieldCount, pressureSensor);
                break;

            case 9:
                jdoStateManager.providedFloatField(this, index + jdoInheritedFieldCount, pressureStart);
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Same order and failure behaviour as jdoReplaceFields.
     */
    public void jdoProvideFields(int fieldNumbers[]) {
        for (int i = 0; i < fieldNumbers.length; i++) {
            jdoProvideField(fieldNumbers[i]);
        }
    }

    /**
     * Copies raw field values from another instance, using field numbers relative to this class.
     */
    protected void jdoCopyField(DruloMesurement source, int fieldNumber) {
        fieldNumber -= jdoInheritedFieldCount;
        if (fieldNumber < 0) {
            throw new IllegalArgumentException();
        }
        switch (fieldNumber) {
            case 0:
                druloSerialNumber = source.druloSerialNumber;
                break;

            case 1:
                identifier = source.identifier;
                break;

            case 2:
                info = source.info;
                break;

            case 3:
                measuredStoreInfo = source.measuredStoreInfo;
                break;

            case 4:
                measuredStoreInfoEKM = source.measuredStoreInfoEKM;
                break;

            case 5:
                // Only the array reference is copied, so both instances share one float array
                // afterwards. The store-info objects are shared in the same way.
                measuredValues = source.measuredValues;
                break;

            case 6:
                pressureDelte = source.pressureDelte;
                break;

            case 7:
                pressureEnd = source.pressureEnd;
                break;

            case 8:
                pressureSensor = source.pressureSensor;
                break;

            case 9:
                pressureStart = source.pressureStart;
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Both instances must have the same StateManager, and it must not be null. Otherwise
     * IllegalArgumentException or IllegalStateException is thrown before any field is copied.
     */
    public void jdoCopyFields(Object other, int fieldNumbers[]) {
        DruloMesurement source = (DruloMesurement) other;
        if (source.jdoStateManager != jdoStateManager) {
            throw new IllegalArgumentException();
        }
        if (jdoStateManager == null) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < fieldNumbers.length; i++) {
            jdoCopyField(source, fieldNumbers[i]);
        }
    }

    /**
     * This accessor and the ones after it delegate to the StateManager. Without one they return
     * null or false.
     */
    public PersistenceManager jdoGetPersistenceManager() {
        if (jdoStateManager != null) {
            return jdoStateManager.getPersistenceManager(this);
        } else {
            return null;
        }
    }

    public Object jdoGetObjectId() {
        if (jdoStateManager != null) {
            return jdoStateManager.getObjectId(this);
        } else {
            return null;
        }
    }

    public Object jdoGetTransactionalObjectId() {
        if (jdoStateManager != null) {
            return jdoStateManager.getTransactionalObjectId(this);
        } else {
            return null;
        }
    }

    public boolean jdoIsDeleted() {
        if (jdoStateManager != null) {
            return jdoStateManager.isDeleted(this);
        } else {
            return false;
        }
    }

    public boolean jdoIsDirty() {
        if (jdoStateManager != null) {
            return jdoStateManager.isDirty(this);
        } else {
            return false;
        }
    }

    public boolean jdoIsNew() {
        if (jdoStateManager != null) {
            return jdoStateManager.isNew(this);
        } else {
            return false;
        }
    }

    public boolean jdoIsPersistent() {
        if (jdoStateManager != null) {
            return jdoStateManager.isPersistent(this);
        } else {
            return false;
        }
    }

    public boolean jdoIsTransactional() {
        if (jdoStateManager != null) {
            return jdoStateManager.isTransactional(this);
        } else {
            return false;
        }
    }

    /**
     * Does nothing when no StateManager is attached.
     */
    public void jdoPreSerialize() {
        if (jdoStateManager != null) {
            jdoStateManager.preSerialize(this);
        }
    }

    /**
     * The field name is passed to the StateManager unchanged; this class does not check it.
     */
    public void jdoMakeDirty(String fieldName) {
        if (jdoStateManager != null) {
            jdoStateManager.makeDirty(this, fieldName);
        }
    }

    /**
     * Lets the StateManager set the flag byte that controls whether the primitive and String
     * helpers consult it.
     */
    public void jdoReplaceFlags() {
        if (jdoStateManager != null) {
            jdoFlags = jdoStateManager.replacingFlags(this);
        }
    }

    /**
     * Synchronized so that two threads cannot both install a manager on an unmanaged instance. An
     * attached manager decides about its own replacement.
     */
    public synchronized void jdoReplaceStateManager(StateManager sm) throws SecurityException {
        if (jdoStateManager != null) {
            jdoStateManager = jdoStateManager.replacingStateManager(this, sm);
        } else {
            // A SET_STATE_MANAGER permission check applies only when no manager is attached yet
            // and a SecurityManager is installed.
            SecurityManager security = System.getSecurityManager();
            if (security != null) {
                security.checkPermission(JDOPermission.SET_STATE_MANAGER);
            }
            jdoStateManager = sm;
        }
    }

    /**
     * A ClassNotFoundException becomes NoClassDefFoundError. This can happen during static
     * initialization, which then fails class loading.
     */
    static Class classForName(String s) {
        Class result;
        try {
            result = Class.forName(s);
            return (result);

        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * The read pattern for the primitive and String fields: the raw field is returned unless the
     * flag byte is positive, a StateManager is attached and the field is not yet loaded. In that
     * case the StateManager supplies the value and gets the current one as a fallback.
     */
    private final static int jdoGetdruloSerialNumber(DruloMesurement instance) {
        if (instance.jdoFlags <= 0) {
            return instance.druloSerialNumber;
        }
        if (instance.jdoStateManager == null) {
            return instance.druloSerialNumber;
        }
        if (instance.jdoStateManager.isLoaded(instance, jdoInheritedFieldCount + 0)) {
            return instance.druloSerialNumber;
        }
        return instance.jdoStateManager.getIntField(instance, jdoInheritedFieldCount + 0, instance.druloSerialNumber);
    }

    /**
     * The write pattern: with flag byte 0 or no StateManager the field is written directly.
     * Otherwise the old and new values go to setIntField, and this method does not write the field
     * itself.
     */
    private final static void jdoSetdruloSerialNumber(DruloMesurement instance, int value) {
        if (instance.jdoFlags == 0) {
            instance.druloSerialNumber = value;
            return;
        }
        if (instance.jdoStateManager == null) {
            instance.druloSerialNumber = value;
            return;
        }
        instance.jdoStateManager.setIntField(instance, jdoInheritedFieldCount + 0, instance.druloSerialNumber, value);
    }

    /**
     * Same read pattern for field number 1.
     */
    private final static String jdoGetidentifier(DruloMesurement instance) {
        if (instance.jdoFlags <= 0) {
            return instance.identifier;
        }
        if (instance.jdoStateManager == null) {
            return instance.identifier;
        }
        if (instance.jdoStateManager.isLoaded(instance, jdoInheritedFieldCount + 1)) {
            return instance.identifier;
        }
        return instance.jdoStateManager.getStringField(instance, jdoInheritedFieldCount + 1, instance.identifier);
    }

    /**
     * Same write pattern for field number 1.
     */
    private final static void jdoSetidentifier(DruloMesurement instance, String value) {
        if (instance.jdoFlags == 0) {
            instance.identifier = value;
            return;
        }
        if (instance.jdoStateManager == null) {
            instance.identifier = value;
            return;
        }
        instance.jdoStateManager.setStringField(instance, jdoInheritedFieldCount + 1, instance.identifier, value);
    }

    /**
     * Field number 2 follows the same pattern.
     */
    private final static String jdoGetinfo(DruloMesurement instance) {
        if (instance.jdoFlags <= 0) {
            return instance.info;
        }
        if (instance.jdoStateManager == null) {
            return instance.info;
        }
        if (instance.jdoStateManager.isLoaded(instance, jdoInheritedFieldCount + 2)) {
            return instance.info;
        }
        return instance.jdoStateManager.getStringField(instance, jdoInheritedFieldCount + 2, instance.info);
    }

    /**
     * Field number 2, write side.
     */
    private final static void jdoSetinfo(DruloMesurement instance, String value) {
        if (instance.jdoFlags == 0) {
            instance.info = value;
            return;
        }
        if (instance.jdoStateManager == null) {
            instance.info = value;
            return;
        }
        instance.jdoStateManager.setStringField(instance, jdoInheritedFieldCount + 2, instance.info, value);
    }

    /**
     * The object-field helpers ignore jdoFlags. Whenever a StateManager is attached, an unloaded
     * field is fetched through getObjectField.
     */
    private final static DruloMeasuredStoreInfo jdoGetmeasuredStoreInfo(DruloMesurement instance) {
        if (instance.jdoStateManager == null) {
            return instance.measuredStoreInfo;
        }
        if (instance.jdoStateManager.isLoaded(instance, jdoInheritedFieldCount + 3)) {
            return instance.measuredStoreInfo;
        }
        return ((DruloMeasuredStoreInfo) (instance.jdoStateManager.getObjectField(instance, jdoInheritedFieldCount + 3, instance.measuredStoreInfo)));
    }

    /**
     * With a StateManager attached, every write goes through setObjectField, including the null
     * writes done by the constructors and setMeasuredStoreInfo.
     */
    private final static void jdoSetmeasuredStoreInfo(DruloMesurement instance, DruloMeasuredStoreInfo value) {
        if (instance.jdoStateManager == null) {
            instance.measuredStoreInfo = value;
            return;
        } else {
            instance.jdoStateManager.setObjectField(instance, jdoInheritedFieldCount + 3, instance.measuredStoreInfo, value);
            return;
        }
    }

    /**
     * Field number 4, same object-field read rule.
     */
    private final static DruloMeasuredStoreInfoEKM jdoGetmeasuredStoreInfoEKM(DruloMesurement instance) {
        if (instance.jdoStateManager == null) {
            return instance.measuredStoreInfoEKM;
        }
        if (instance.jdoStateManager.isLoaded(instance, jdoInheritedFieldCount + 4)) {
            return instance.measuredStoreInfoEKM;
        }
        return ((DruloMeasuredStoreInfoEKM) (instance.jdoStateManager.getObjectField(instance, jdoInheritedFieldCount + 4, instance.measuredStoreInfoEKM)));
    }

    /**
     * Field number 4, same object-field write rule.
     */
    private final static void jdoSetmeasuredStoreInfoEKM(DruloMesurement instance, DruloMeasuredStoreInfoEKM value) {
        if (instance.jdoStateManager == null) {
            instance.measuredStoreInfoEKM = value;
            return;
        } else {
            instance.jdoStateManager.setObjectField(instance, jdoInheritedFieldCount + 4, instance.measuredStoreInfoEKM, value);
            return;
        }
    }

    /**
     * The array comes back as the stored reference, with no copy, whether it is read directly or
     * supplied by the StateManager.
     */
    private final static float[] jdoGetmeasuredValues(DruloMesurement instance) {
        if (instance.jdoStateManager == null) {
            return instance.measuredValues;
        }
        if (instance.jdoStateManager.isLoaded(instance, jdoInheritedFieldCount + 5)) {
            return instance.measuredValues;
        }
        return ((float[]) (instance.jdoStateManager.getObjectField(instance, jdoInheritedFieldCount + 5, instance.measuredValues)));
    }

    /**
     * Field number 5; the array reference is passed on as given.
     */
    private final static void jdoSetmeasuredValues(DruloMesurement instance, float values[]) {
        if (instance.jdoStateManager == null) {
            instance.measuredValues = values;
            return;
        } else {
            instance.jdoStateManager.setObjectField(instance, jdoInheritedFieldCount + 5, instance.measuredValues, values);
            return;
        }
    }

    /**
     * Field number 6, primitive read pattern.
     */
    private final static float jdoGetpressureDelte(DruloMesurement instance) {
        if (instance.jdoFlags <= 0) {
            return instance.pressureDelte;
        }
        if (instance.jdoStateManager == null) {
            return instance.pressureDelte;
        }
        if (instance.jdoStateManager.isLoaded(instance, jdoInheritedFieldCount + 6)) {
            return instance.pressureDelte;
        }
        return instance.jdoStateManager.getFloatField(instance, jdoInheritedFieldCount + 6, instance.pressureDelte);
    }

    /**
     * Field number 6, primitive write pattern.
     */
    private final static void jdoSetpressureDelte(DruloMesurement instance, float value) {
        if (instance.jdoFlags == 0) {
            instance.pressureDelte = value;
            return;
        }
        if (instance.jdoStateManager == null) {
            instance.pressureDelte = value;
            return;
        }
        instance.jdoStateManager.setFloatField(instance, jdoInheritedFieldCount + 6, instance.pressureDelte, value);
    }

    /**
     * Field number 7, read.
     */
    private final static float jdoGetpressureEnd(DruloMesurement instance) {
        if (instance.jdoFlags <= 0) {
            return instance.pressureEnd;
        }
        if (instance.jdoStateManager == null) {
            return instance.pressureEnd;
        }
        if (instance.jdoStateManager.isLoaded(instance, jdoInheritedFieldCount + 7)) {
            return instance.pressureEnd;
        }
        return instance.jdoStateManager.getFloatField(instance, jdoInheritedFieldCount + 7, instance.pressureEnd);
    }

    /**
     * Field number 7, write.
     */
    private final static void jdoSetpressureEnd(DruloMesurement instance, float value) {
        if (instance.jdoFlags == 0) {
            instance.pressureEnd = value;
            return;
        }
        if (instance.jdoStateManager == null) {
            instance.pressureEnd = value;
            return;
        }
        instance.jdoStateManager.setFloatField(instance, jdoInheritedFieldCount + 7, instance.pressureEnd, value);
    }

    /**
     * Field number 8, int read.
     */
    private final static int jdoGetpressureSensor(DruloMesurement instance) {
        if (instance.jdoFlags <= 0) {
            return instance.pressureSensor;
        }
        if (instance.jdoStateManager == null) {
            return instance.pressureSensor;
        }
        if (instance.jdoStateManager.isLoaded(instance, jdoInheritedFieldCount + 8)) {
            return instance.pressureSensor;
        }
        return instance.jdoStateManager.getIntField(instance, jdoInheritedFieldCount + 8, instance.pressureSensor);
    }

    /**
     * Field number 8, int write.
     */
    private final static void jdoSetpressureSensor(DruloMesurement instance, int value) {
        if (instance.jdoFlags == 0) {
            instance.pressureSensor = value;
            return;
        }
        if (instance.jdoStateManager == null) {
            instance.pressureSensor = value;
            return;
        }
        instance.jdoStateManager.setIntField(instance, jdoInheritedFieldCount + 8, instance.pressureSensor, value);
    }

    /**
     * Field number 9, the last registered field, read.
     */
    private final static float jdoGetpressureStart(DruloMesurement instance) {
        if (instance.jdoFlags <= 0) {
            return instance.pressureStart;
        }
        if (instance.jdoStateManager == null) {
            return instance.pressureStart;
        }
        if (instance.jdoStateManager.isLoaded(instance, jdoInheritedFieldCount + 9)) {
            return instance.pressureStart;
        }
        return instance.jdoStateManager.getFloatField(instance, jdoInheritedFieldCount + 9, instance.pressureStart);
    }

    /**
     * Field number 9, write; jdoGetManagedFieldCount has to cover this index.
     */
    private final static void jdoSetpressureStart(DruloMesurement instance, float value) {
        if (instance.jdoFlags == 0) {
            instance.pressureStart = value;
            return;
        }
        if (instance.jdoStateManager == null) {
            instance.pressureStart = value;
            return;
        }
        instance.jdoStateManager.setFloatField(instance, jdoInheritedFieldCount + 9, instance.pressureStart, value);
    }


}
