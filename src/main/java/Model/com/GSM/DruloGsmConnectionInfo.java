/*
 * Holds the settings of one GSM connection and makes them persistable with javax.jdo by
 * implementing PersistenceCapable by hand. Public getters and setters never touch fields directly.
 * They go through private static jdoGet/jdoSet accessors, which use the raw field when no state
 * manager is attached and otherwise defer to the attached StateManager. Static tables of field
 * names, types and flags are registered with JDOImplHelper when the class loads, and they fix a
 * field numbering that jdoReplaceField, jdoProvideField and jdoCopyField must follow. The alert
 * and SIM parameter setters merge into an object already held rather than replacing it.
 */
package Model.com.GSM;

import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.jdo.PersistenceManager;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.JDOPermission;
import javax.jdo.spi.PersistenceCapable;
import javax.jdo.spi.StateManager;

/**
 * Outside the JDO callbacks, field access goes through the jdo accessors, even in the
 * constructors, equals and toString, so an attached state manager sees those reads and writes.
 */
public class DruloGsmConnectionInfo implements PersistenceCapable {
 
	// DB Felder
	private String mobileNumber;
	private String locationName;
	private boolean auslesen;
	/**
	 * Both constructors fill this with five GsmTimeSlot objects numbered 0 to 4, each pointing
	 * back to this object. getTimeSlots and setTimeSlot find slots by that number, not by their
	 * position in the set.
	 */
	private Set<GsmTimeSlot> timeSlots;
	
	/**
	 * The no-argument constructor sets -1; the three-argument constructor leaves it at the int
	 * default 0.
	 */
	private int connectedPreassureLoggerSerialNumber;
	/**
	 * Null until set; equals compares it with Objects.equals and toString prints null for it.
	 */
	private Date lastConnectedDate;
	/**
	 * Null until the first setSmsAlertParameter call with a non-null argument; after that it is
	 * only updated in place.
	 */
	private GsmAlertParameter smsAlertParameter;
	private GsmSimParameter gsmSimParameter;

	// Periode
	private int periodenAnzahl;
	private int periodenDauer;
	
	/**
	 * Used by the static registration block and by jdoNewInstance. At that point no state manager
	 * is attached and jdoFlags is 0, so each jdoSet call writes the field directly.
	 */
	public DruloGsmConnectionInfo() {
		jdoSetmobileNumber(this, "");
		jdoSetlocationName(this, "");
		jdoSetauslesen(this, false);
		jdoSetconnectedPreassureLoggerSerialNumber(this, -1);
		jdoSetlastConnectedDate(this, null);
		jdoSetsmsAlertParameter(this, null);
		jdoSetgsmSimParameter(this, null);
		
		// The set must exist before the loop, because each add reaches the set through
		// jdoGettimeSlots.
		jdoSettimeSlots(this, new HashSet<GsmTimeSlot>(5));
		GsmTimeSlot timeSlot = null;
		for (int i=0; i<5; i++) {
			// Each slot is created with this object as its owner and numbered by the loop index, 0
			// through 4.
			timeSlot = new GsmTimeSlot(this);
			timeSlot.setTimeSoltNumber(i);
			jdoGettimeSlots(this).add(timeSlot);
		}
		
		jdoSetperiodenAnzahl(this, 0);
		jdoSetperiodenDauer(this, 0);
	}
	
	/**
	 * Unlike the no-argument constructor, this leaves the logger serial number at 0 and the last
	 * connected date at null. Number, location and read-out flag are taken from the caller without
	 * null checks.
	 */
	public DruloGsmConnectionInfo(String number, String locationName, boolean auslesen) {
		jdoSetmobileNumber(this, number);
		jdoSetlocationName(this, locationName);
		jdoSetauslesen(this, auslesen);
		
		jdoSetsmsAlertParameter(this, null);
		jdoSetgsmSimParameter(this, null);
		
		jdoSettimeSlots(this, new HashSet<GsmTimeSlot>(5));
		GsmTimeSlot timeSlot = null;
		for (int i=0; i<5; i++) {
			timeSlot = new GsmTimeSlot(this);
			timeSlot.setTimeSoltNumber(i);
			jdoGettimeSlots(this).add(timeSlot);
		}
		
		jdoSetperiodenAnzahl(this, 0);
		jdoSetperiodenDauer(this, 0);
	}
	
	public void setMobileNumber(String mobileNumber) {
		jdoSetmobileNumber(this, mobileNumber);
	}
	
	public void setLocationName(String locationName) {
		jdoSetlocationName(this, locationName);
	}
	
	public void setAuslesen(boolean auslesen) {
		jdoSetauslesen(this, auslesen);
	}
	
	public void setconnectedPreassureLoggerSerialNumber(int serilanumber) {
		jdoSetconnectedPreassureLoggerSerialNumber(this, serilanumber);
	}
	
	public void setLastConnectedDate(Date lastConnectedDate) {
		jdoSetlastConnectedDate(this, lastConnectedDate);
	}
	
	/**
	 * A null argument is ignored, so this setter can never clear the held alert parameter.
	 */
	public void setSmsAlertParameter(GsmAlertParameter smsAlert) {
		if (smsAlert != null) {
			// On first assignment the passed object itself is adopted and given this object as its
			// owner.
			if (jdoGetsmsAlertParameter(this) == null) {
				// Es gibt noch keine SmsAlertParameter
				jdoSetsmsAlertParameter(this, smsAlert);
				jdoGetsmsAlertParameter(this).setAlertParameterOwner(this);
			} else {
				// SmsAlertParameter existiert bereits
				jdoGetsmsAlertParameter(this).setEmailTelNumber(smsAlert.getEmailTelNumber());
				// Later calls copy each value from the argument into the held instance, one setter
				// per property. The held object and its owner link stay the same and the argument
				// is not kept. A property is carried over only if it appears in this list.
				jdoGetsmsAlertParameter(this).setEmailText(smsAlert.getEmailText());
				jdoGetsmsAlertParameter(this).setIntervallTime(smsAlert.getIntervallTime());
				jdoGetsmsAlertParameter(this).setIoErrorItervall(smsAlert.getIoErrorItervall());
				jdoGetsmsAlertParameter(this).setLimitMax(smsAlert.getLimitMax());
				jdoGetsmsAlertParameter(this).setLimitMin(smsAlert.getLimitMin());
				jdoGetsmsAlertParameter(this).setMonitoringAktive(smsAlert.isMonitoringAktive());
				jdoGetsmsAlertParameter(this).setPcTelNumber(smsAlert.getPcTelNumber());
				jdoGetsmsAlertParameter(this).setSmsAlarmAktive(smsAlert.isSmsAlarmAktive());
				jdoGetsmsAlertParameter(this).setStartTime(smsAlert.getStartTime());
				jdoGetsmsAlertParameter(this).setStopTime(smsAlert.getStopTime());
				jdoGetsmsAlertParameter(this).setUserTelNumber(smsAlert.getUserTelNumber());
				jdoGetsmsAlertParameter(this).setUserTextAlarm(smsAlert.getUserTextAlarm());
				jdoGetsmsAlertParameter(this).setUserTextAlarmEnde(smsAlert.getUserTextAlarmEnde());
				jdoGetsmsAlertParameter(this).setUserTextAlarmNumber(smsAlert.getUserTextAlarmNumber());
				jdoGetsmsAlertParameter(this).setUserTextDatum(smsAlert.getUserTextDatum());
				jdoGetsmsAlertParameter(this).setUserTextDruck(smsAlert.getUserTextDruck());
				jdoGetsmsAlertParameter(this).setUserTextIoError(smsAlert.getUserTextIoError());
				jdoGetsmsAlertParameter(this).setUserTextZeit(smsAlert.getUserTextZeit());
			}
		}
	}
	
	/**
	 * Same merge rule as setSmsAlertParameter: null is ignored and the first object is adopted and
	 * told its owner. Later calls only copy pin, pin-active flag, SIM error, serial number and
	 * state into the held instance.
	 */
	public void setGsmSimParameter(GsmSimParameter gsmSimParameter) {
		if (gsmSimParameter != null) {
			if (jdoGetgsmSimParameter(this) == null) {
				jdoSetgsmSimParameter(this, gsmSimParameter);
				jdoGetgsmSimParameter(this).setSimParameterOwner(this);
			} else {
				jdoGetgsmSimParameter(this).setPin(gsmSimParameter.getPin());
				jdoGetgsmSimParameter(this).setPinActive(gsmSimParameter.isPinActive());
				jdoGetgsmSimParameter(this).setSimError(gsmSimParameter.getSimError());
				jdoGetgsmSimParameter(this).setSimSerialNumber(gsmSimParameter.getSimSerialNumber());
				jdoGetgsmSimParameter(this).setSimState(gsmSimParameter.getSimState());
			}
		}
	}
	
	public void setPeriodenAnzahl(int anzahl) {
		jdoSetperiodenAnzahl(this, anzahl);
	}
	
	public void setPeriodenDauer(int minuten) {
		jdoSetperiodenDauer(this, minuten);
	}
	
	public String getMobileNumber() {
		return jdoGetmobileNumber(this);
	}
	
	public String getLocationName() {
		return jdoGetlocationName(this);
	}
	
	public boolean isAuslesen() {
		return jdoGetauslesen(this);
	}
	
	/**
	 * Returns the connected logger serial number, which starts at -1 from the no-argument
	 * constructor and at 0 from the other.
	 */
	public int getConnectedPreassureLogger() {
		return jdoGetconnectedPreassureLoggerSerialNumber(this);
	}
	
	public Date getLastConnectedDate() {
		return jdoGetlastConnectedDate(this);
	}
	
	public GsmAlertParameter getSmsAlertParameter() {
		return jdoGetsmsAlertParameter(this);
	}
	
	public GsmSimParameter getGsmSimParameter() {
		return jdoGetgsmSimParameter(this);
	}
	
	public int getPeriodenAnzahl() {
		return jdoGetperiodenAnzahl(this);
	}
	
	public int getPeriodenDauer() {
		return jdoGetperiodenDauer(this);
	}

	/**
	 * HashSet iteration order is unspecified, so each slot goes to the array index given by its
	 * own number. For example, slots met in the order 3, 0, 4, 1, 2 come back as result[0] to
	 * result[4] in order. Every slot number must lie between 0 and the set size minus one, or the
	 * array store throws ArrayIndexOutOfBoundsException.
	 */
	public GsmTimeSlot[] getTimeSlots() {
		Object[] slots = jdoGettimeSlots(this).toArray();
		GsmTimeSlot[] result = new GsmTimeSlot[slots.length];
		if (slots != null) {
			for (int i=0; i<slots.length; i++) {
				result[((GsmTimeSlot)slots[i]).getTimeSoltNumber()] = ((GsmTimeSlot)slots[i]);
			}
		}
		return result;
	}
	
	/**
	 * Only numbers 0 to 4 with a non-null slot are acted on; anything else returns silently. The
	 * passed slot is not stored: its start and end dates are copied into each held slot whose
	 * number matches, so the held objects keep their owner links.
	 */
	public void setTimeSlot(GsmTimeSlot timeSlot, int number) {
		if ((number > -1) && (number < 5)) {
			if (timeSlot != null) {
				Object[] slots = jdoGettimeSlots(this).toArray();
				if (slots != null) {
					GsmTimeSlot slot = null;
					for (int i=0; i<slots.length; i++) {
						slot = ((GsmTimeSlot)slots[i]);
						if ((slot != null) && (slot.getTimeSoltNumber() == number)) {
							slot.setStartDate(timeSlot.getStartDate());
							slot.setEndDate(timeSlot.getEndDate());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Vergleicht die Membervariabeln dieser Klasse ausser den TimeSlots
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof DruloGsmConnectionInfo)) {
			return false;
		}
		// The other object's values are read through its public getters, which in turn go through
		// its own jdo accessors.
		DruloGsmConnectionInfo other = (DruloGsmConnectionInfo)object;
		
		// Both String fields are compared by calling equals on this object's value, so this
		// object's mobile number and location name must not be null. The constructors set them to
		// "" or to the caller's values.
		if (!DruloGsmConnectionInfo.jdoGetmobileNumber(this).equals(other.getMobileNumber())) {
			return false;
		}
		if (!DruloGsmConnectionInfo.jdoGetlocationName(this).equals(other.getLocationName())) {
			return false;
		}
		if (DruloGsmConnectionInfo.jdoGetauslesen(this) != other.isAuslesen()) {
			return false;
		}
		if (DruloGsmConnectionInfo.jdoGetconnectedPreassureLoggerSerialNumber(this) != other.getConnectedPreassureLogger()) {
			return false;
		}
		// The date and both parameter objects may be null, hence Objects.equals; the parameter
		// objects are compared by their own equals.
		if (!Objects.equals(DruloGsmConnectionInfo.jdoGetlastConnectedDate(this), other.getLastConnectedDate())) {
			return false;
		}
		if (!Objects.equals(DruloGsmConnectionInfo.jdoGetsmsAlertParameter(this), other.getSmsAlertParameter())) {
			return false;
		}
		if (!Objects.equals(DruloGsmConnectionInfo.jdoGetgsmSimParameter(this), other.getGsmSimParameter())) {
			return false;
		}
		if (DruloGsmConnectionInfo.jdoGetperiodenAnzahl(this) != other.getPeriodenAnzahl()) {
			return false;
		}
		if (DruloGsmConnectionInfo.jdoGetperiodenDauer(this) != other.getPeriodenDauer()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Joins mobile number, location name, read-out flag, logger serial, alert parameter, last
	 * connected date and SIM parameter, each followed by a semicolon, and writes null for absent
	 * objects. Period values and time slots are left out. A fresh no-argument instance gives
	 * ;;false;-1;null;null;null;.
	 */
	public String toString(){
		StringBuffer result = new StringBuffer();
		result.append(DruloGsmConnectionInfo.jdoGetmobileNumber(this)).append(";");
		result.append(DruloGsmConnectionInfo.jdoGetlocationName(this)).append(";");
		result.append(DruloGsmConnectionInfo.jdoGetauslesen(this)).append(";");
		result.append(DruloGsmConnectionInfo.jdoGetconnectedPreassureLoggerSerialNumber(this)).append(";");
		
		if (DruloGsmConnectionInfo.jdoGetsmsAlertParameter(this) != null) {
			result.append(DruloGsmConnectionInfo.jdoGetsmsAlertParameter(this).toString()).append(";");
		} else {
			result.append("null").append(";");
		}
		
		if (DruloGsmConnectionInfo.jdoGetlastConnectedDate(this) != null) {
			result.append(DruloGsmConnectionInfo.jdoGetlastConnectedDate(this).toString()).append(";");
		} else {
			result.append("null").append(";");
		}

		if (DruloGsmConnectionInfo.jdoGetgsmSimParameter(this) != null) {
			result.append(DruloGsmConnectionInfo.jdoGetgsmSimParameter(this).toString()).append(";");
		} else {
			result.append("null").append(";");
		}
		
		return result.toString();
	}
	
	/* ************************************************************************ */
	/* JDO */
	/* ************************************************************************ */
	static Class gsmSimParameterClass, dateClass, stringClass, gsmAlertParameterClass, setClass, connectionInfoClass;
	
	/**
	 * Resolves a class by name and turns a ClassNotFoundException into a NoClassDefFoundError, an
	 * unchecked error usable inside static initialisers. The static Class fields above cache the
	 * results; jdoFieldTypes and the registration block fill them on first use.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Managed fields in alphabetical order; an entry's index is its JDO field number.
	 * jdoFieldTypes, jdoFieldFlags and the switch cases in jdoReplaceField, jdoProvideField and
	 * jdoCopyField must use the same order. For example, field number 5 is mobileNumber in all of
	 * them.
	 */
	private static String[] jdoFieldNames = {"auslesen", "connectedPreassureLoggerSerialNumber", "gsmSimParameter", 
				"lastConnectedDate", "locationName", "mobileNumber", 
				"periodenAnzahl", "periodenDauer", "smsAlertParameter", 
				"timeSlots"};
	
	/**
	 * Types in the same order as jdoFieldNames. stringClass is loaded once and reused for both
	 * locationName and mobileNumber. This initialiser relies on the Class cache fields declared
	 * above, which start as null.
	 */
	private static Class[] jdoFieldTypes = {boolean.class, int.class, ((gsmSimParameterClass != null) ? gsmSimParameterClass : (gsmSimParameterClass = loadClass("Model.com.GSM.GsmSimParameter"))),
											((dateClass != null) ? dateClass : (dateClass = loadClass("java.util.Date"))),
											((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))),
											((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))),
											int.class, int.class, ((gsmAlertParameterClass != null) ? gsmAlertParameterClass : (gsmAlertParameterClass = loadClass("Model.com.GSM.GsmAlertParameter"))),
											((setClass != null) ? setClass : (setClass = loadClass("java.util.Set")))};
	
	/**
	 * Entries line up with jdoFieldNames. The three object fields gsmSimParameter,
	 * smsAlertParameter and timeSlots carry 10, and their accessors consult the state manager
	 * without a jdoFlags shortcut. All other fields carry 21 and their accessors check jdoFlags
	 * first.
	 */
	private static byte[] jdoFieldFlags = {21, 21, 10, 21, 21, 21, 21, 21, 10, 10};
	
	private static Class jdoPersistenceCapableSuperclass = null;
	
	/**
	 * With no persistable superclass and no inherited fields, field numbers start at 0, so
	 * jdoInheritedFieldCount + n is simply n.
	 */
	private static int jdoInheritedFieldCount = 0;
	
	static {
		// Static initialisers run in textual order, so this block must stay below the three field
		// tables it passes. It also builds one instance with the no-argument constructor and hands
		// it to the helper along with the metadata.
		JDOImplHelper.registerClass(((connectionInfoClass != null) ? connectionInfoClass : (connectionInfoClass = loadClass("Model.com.GSM.DruloGsmConnectionInfo"))), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, new DruloGsmConnectionInfo());
	}
	
	/**
	 * Builds a fresh object, then sets jdoFlags to 1 and attaches the given state manager. With
	 * flags at 1, the flag-checked getters fail their <= 0 test and the setters fail their == 0
	 * test, so both defer to the state manager.
	 */
	public PersistenceCapable jdoNewInstance(StateManager sm) {
		DruloGsmConnectionInfo result = new DruloGsmConnectionInfo();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		return result;
	}
	
	public PersistenceCapable jdoNewInstance(StateManager sm, Object oid) {
		DruloGsmConnectionInfo result = new DruloGsmConnectionInfo();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		// Copying key fields from the id does nothing in this class, so the id is only passed to a
		// no-op.
		result.jdoCopyKeyFieldsFromObjectId(oid);
		return result;
	}
	
	protected static int jdoGetManagedFieldCount() {
		return jdoFieldNames.length;
	}
	
	/**
	 * All four key-copy methods are empty and both jdoNewObjectIdInstance variants return null.
	 * The object id is only available from the attached state manager through jdoGetObjectId.
	 */
	public void jdoCopyKeyFieldsFromObjectId(ObjectIdFieldConsumer fc, Object oid) {}
	
	public void jdoCopyKeyFieldsToObjectId(ObjectIdFieldSupplier fs, Object oid) {}
	
	public void jdoCopyKeyFieldsFromObjectId(Object oid) {}
	
	public void jdoCopyKeyFieldsToObjectId(Object oid) {}
	
	public Object jdoNewObjectIdInstance() {
		return null;
	}
	
	public Object jdoNewObjectIdInstance(Object key) {
		return null;
	}
	
	/**
	 * Like the other status queries below, this returns null or false without a state manager and
	 * otherwise asks the state manager.
	 */
	public Object jdoGetVersion() {
		return this.jdoStateManager == null ? null : this.jdoStateManager.getVersion(this);
	}
	
	/**
	 * Always false: nothing in this class tracks a detached state.
	 */
	public boolean jdoIsDetached() {
		return false;
	}
	
	/**
	 * Calls jdoProvideField for each number in order. An unknown number stops the loop with
	 * IllegalArgumentException, leaving earlier fields already provided.
	 */
	public void jdoProvideFields(int[] fieldNumbers) {
		for (int i = 0; i < fieldNumbers.length; i++) {
			jdoProvideField(fieldNumbers[i]);
		}
	}
	
	/**
	 * Same as jdoProvideFields but for replacement; fields before an unknown number are already
	 * overwritten when it throws.
	 */
	public void jdoReplaceFields(int[] fieldNumbers) {
		for (int i = 0; i < fieldNumbers.length; i++) {
			jdoReplaceField(fieldNumbers[i]);
 		}
	}
	
	public void jdoReplaceField(int fieldNumber) {
		// Subtracting the inherited count maps an absolute field number to this class's index;
		// with no inherited fields the two are equal. A negative index or one above 9 throws
		// IllegalArgumentException.
		int i = fieldNumber - jdoInheritedFieldCount;
		if (i < 0) {
			throw new IllegalArgumentException();
		}
		switch (i) {
			case 0:
				// Each case assigns the field straight from the state manager, bypassing the
				// jdoSet accessors, which would otherwise call back into the state manager.
				this.auslesen = jdoStateManager.replacingBooleanField(this, fieldNumber);
				return;
			case 1: 
				this.connectedPreassureLoggerSerialNumber = jdoStateManager.replacingIntField(this, fieldNumber);
				return;
			case 2:
				this.gsmSimParameter = (GsmSimParameter)jdoStateManager.replacingObjectField(this, fieldNumber);
				return;
			case 3:
				this.lastConnectedDate = (Date)jdoStateManager.replacingObjectField(this, fieldNumber);
				return;
			case 4:
				this.locationName = jdoStateManager.replacingStringField(this, fieldNumber);
				return;
			case 5:
				this.mobileNumber = jdoStateManager.replacingStringField(this, fieldNumber);
				return;
			case 6:
				this.periodenAnzahl = jdoStateManager.replacingIntField(this, fieldNumber);
				return;
			case 7:
				this.periodenDauer = jdoStateManager.replacingIntField(this, fieldNumber);
				return;
			case 8:
				this.smsAlertParameter = (GsmAlertParameter)jdoStateManager.replacingObjectField(this, fieldNumber);
				return;
			case 9:
				this.timeSlots = (Set)jdoStateManager.replacingObjectField(this, fieldNumber);
				return;
			default:
				throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Mirror of jdoReplaceField: hands the raw field value to the state manager, using the same
	 * numbering.
	 */
	public void jdoProvideField(int fieldNumber) {
		int i = fieldNumber - jdoInheritedFieldCount;
		if (i < 0) {
			throw new IllegalArgumentException();
		}
		switch (i) {
			case 0:
				jdoStateManager.providedBooleanField(this, fieldNumber, this.auslesen);
				return;
			case 1: 
				jdoStateManager.providedIntField(this, fieldNumber, this.connectedPreassureLoggerSerialNumber);
				return;
			case 2:
				jdoStateManager.providedObjectField(this, fieldNumber, this.gsmSimParameter);
				return;
			case 3:
				jdoStateManager.providedObjectField(this, fieldNumber, this.lastConnectedDate);
				return;
			case 4:
				jdoStateManager.providedStringField(this, fieldNumber, this.locationName);
				return;
			case 5:
				jdoStateManager.providedStringField(this, fieldNumber, this.mobileNumber);
				return;
			case 6:
				jdoStateManager.providedIntField(this, fieldNumber, this.periodenAnzahl);
				return;
			case 7:
				jdoStateManager.providedIntField(this, fieldNumber, this.periodenDauer);
				return;
			case 8:
				jdoStateManager.providedObjectField(this, fieldNumber, this.smsAlertParameter);
				return;
			case 9:
				jdoStateManager.providedObjectField(this, fieldNumber, this.timeSlots);
				return;
			default:
				throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Copies one field from another instance by plain assignment. Object fields, the time slot set
	 * included, end up shared by both instances rather than duplicated.
	 */
	protected void jdoCopyField(DruloGsmConnectionInfo other, int fieldNumber) {
		int i = fieldNumber - jdoInheritedFieldCount;
		if (i < 0) {
			throw new IllegalArgumentException();
		}
		switch (i) {
			case 0:
				this.auslesen = other.auslesen;
				return;
			case 1:
				this.connectedPreassureLoggerSerialNumber = other.connectedPreassureLoggerSerialNumber;
				return;
			case 2:
				this.gsmSimParameter = other.gsmSimParameter;
				return;
			case 3:
				this.lastConnectedDate = other.lastConnectedDate;
				return;
			case 4:
				this.locationName = other.locationName;
				return;
			case 5:
				this.mobileNumber = other.mobileNumber;
				return;
			case 6:
				this.periodenAnzahl = other.periodenAnzahl;
				return;
			case 7:
				this.periodenDauer = other.periodenDauer;
				return;
			case 8:
				this.smsAlertParameter = other.smsAlertParameter;
				return;
			case 9:
				this.timeSlots = other.timeSlots;
				return;
			default:
				throw new IllegalArgumentException();
		}
	}
	
	/**
	 * The cast throws ClassCastException for other types. Both instances must share the same
	 * non-null state manager before any field is copied. Two unmanaged instances pass the first
	 * check, since null equals null, and then fail the second with IllegalStateException.
	 */
	public void jdoCopyFields(Object other, int[] fieldNumbers) {
		DruloGsmConnectionInfo o = (DruloGsmConnectionInfo)other;
		if (o.jdoStateManager != this.jdoStateManager) {
			throw new IllegalArgumentException();
		}
		
		if (this.jdoStateManager == null) {
			throw new IllegalStateException();
		}
		
		for (int i = 0; i < fieldNumbers.length; i++) {
			jdoCopyField(o, fieldNumbers[i]);
		}
	}
	
	/**
	 * Transient, so neither the state manager nor the flags are serialised with the object. The
	 * state manager is set only by jdoNewInstance and jdoReplaceStateManager, and the flags only
	 * by jdoNewInstance and jdoReplaceFlags.
	 */
	protected transient StateManager jdoStateManager;
	protected transient byte jdoFlags;
	
	public PersistenceManager jdoGetPersistenceManager() {
		return this.jdoStateManager == null ? null : this.jdoStateManager.getPersistenceManager(this);
	}
	
	public Object jdoGetObjectId() {
		return this.jdoStateManager == null ? null : this.jdoStateManager.getObjectId(this);
	}
	
	/**
	 * Without a state manager the call does nothing, so marking an unmanaged object dirty has no
	 * effect.
	 */
	public void jdoMakeDirty(String fieldName) {
		if (this.jdoStateManager == null) {
			return;
		}
		this.jdoStateManager.makeDirty(this, fieldName);
	}
	
	public void jdoReplaceFlags() {
		if (this.jdoStateManager == null) {
			return;
		}
		this.jdoFlags = this.jdoStateManager.replacingFlags(this);
	}
	
	/**
	 * Synchronized so concurrent replacements cannot interleave. If a state manager is already
	 * attached, it decides the replacement through replacingStateManager. Only the first
	 * attachment checks JDOPermission.SET_STATE_MANAGER when a security manager is installed,
	 * which throws SecurityException if the permission is not granted.
	 */
	public synchronized void jdoReplaceStateManager(StateManager stateManager) throws SecurityException {
		if (this.jdoStateManager != null) {
			this.jdoStateManager = this.jdoStateManager.replacingStateManager(this, stateManager);
		} else {
			SecurityManager securityManager = System.getSecurityManager();
			if (securityManager != null) {
				securityManager.checkPermission(JDOPermission.SET_STATE_MANAGER);
			}
			this.jdoStateManager = stateManager;
		}
	}
	
	public boolean jdoIsTransactional() {
		return this.jdoStateManager == null ? false : this.jdoStateManager.isTransactional(this);
	}
	
	public boolean jdoIsPersistent() {
		return this.jdoStateManager == null ? false : this.jdoStateManager.isPersistent(this);
	}
	
	public boolean jdoIsNew() {
		return this.jdoStateManager == null ? false : this.jdoStateManager.isNew(this);
	}
	
	public boolean jdoIsDeleted() {
		return this.jdoStateManager == null ? false : this.jdoStateManager.isDeleted(this);
	}
	
	public boolean jdoIsDirty() {
		return this.jdoStateManager == null ? false : this.jdoStateManager.isDirty(this);
	}
	
	public Object jdoGetTransactionalObjectId() {
		return this.jdoStateManager == null ? null : this.jdoStateManager.getTransactionalObjectId(this);
	}
	
	public void jdoPreSerialize() {
		if (this.jdoStateManager == null) {
			return;
		}
		this.jdoStateManager.preSerialize(this);
	}
	
	/**
	 * Read path shared by the flag-checked getters. The raw field is returned if jdoFlags is 0 or
	 * below, if no state manager is attached, or if the state manager reports the field as loaded.
	 * Otherwise the state manager supplies the value and is given the current one. Field number 0
	 * must match auslesen's position in jdoFieldNames.
	 */
	private static final boolean jdoGetauslesen(DruloGsmConnectionInfo info) {
		if (info.jdoFlags <= 0) {
			return info.auslesen;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			return info.auslesen;
		}
		if (localStateManager.isLoaded(info, jdoInheritedFieldCount + 0)) {
			return info.auslesen;
		}
		return localStateManager.getBooleanField(info, jdoInheritedFieldCount + 0, info.auslesen);
	}
	
	/**
	 * Write path shared by the flag-checked setters: only flags of exactly 0, or no state manager,
	 * write the field directly. Any other flag value, negative included, passes the old and new
	 * value to the state manager. So with flags at -1 a read is direct but a write goes through
	 * the state manager.
	 */
	private static final void jdoSetauslesen(DruloGsmConnectionInfo info, boolean auslesen) {
		if (info.jdoFlags == 0) {
			info.auslesen = auslesen;
			return;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			info.auslesen = auslesen;
			return;
		}
		localStateManager.setBooleanField(info, jdoInheritedFieldCount + 0, info.auslesen, auslesen);
	}
	
	/**
	 * Same read pattern as jdoGetauslesen, with field number 1 and the int state manager call.
	 */
	private static final int jdoGetconnectedPreassureLoggerSerialNumber(DruloGsmConnectionInfo info) {
		if (info.jdoFlags <= 0) {
			return info.connectedPreassureLoggerSerialNumber;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			return info.connectedPreassureLoggerSerialNumber;
		}
		if (localStateManager.isLoaded(info, jdoInheritedFieldCount + 1)) {
			return info.connectedPreassureLoggerSerialNumber;
		}
		return localStateManager.getIntField(info, jdoInheritedFieldCount + 1, info.connectedPreassureLoggerSerialNumber);
	}
	
	/**
	 * Same write pattern as jdoSetauslesen, with field number 1.
	 */
	private static final void jdoSetconnectedPreassureLoggerSerialNumber(DruloGsmConnectionInfo info, int serialNumber) {
		if (info.jdoFlags == 0) {
			info.connectedPreassureLoggerSerialNumber = serialNumber;
			return;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			info.connectedPreassureLoggerSerialNumber = serialNumber;
			return;
		}
		localStateManager.setIntField(info, jdoInheritedFieldCount + 1, info.connectedPreassureLoggerSerialNumber, serialNumber);
	}
	
	/**
	 * The object-valued accessors have no jdoFlags shortcut. Whenever a state manager is attached,
	 * reads ask it unless it reports the field as loaded.
	 */
	private static final GsmSimParameter jdoGetgsmSimParameter(DruloGsmConnectionInfo info) {
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			return info.gsmSimParameter;
		}
		if (localStateManager.isLoaded(info, jdoInheritedFieldCount + 2)) {
			return info.gsmSimParameter;
		}
		return (GsmSimParameter)localStateManager.getObjectField(info, jdoInheritedFieldCount + 2, info.gsmSimParameter);
	}
	
	/**
	 * When a state manager is attached, writes always go through it, whatever jdoFlags holds.
	 */
	private static final void jdoSetgsmSimParameter(DruloGsmConnectionInfo info, GsmSimParameter gsmSimParameter) {
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
		info.gsmSimParameter = gsmSimParameter;
		return;
		}
		localStateManager.setObjectField(info, jdoInheritedFieldCount + 2, info.gsmSimParameter, gsmSimParameter);
	}
	
	/**
	 * Flag-checked read of field number 3; the Object call's result is cast back to Date.
	 */
	private static final Date jdoGetlastConnectedDate(DruloGsmConnectionInfo info) {
		if (info.jdoFlags <= 0) {
			return info.lastConnectedDate;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			return info.lastConnectedDate;
		}
		if (localStateManager.isLoaded(info, jdoInheritedFieldCount + 3)) {
			return info.lastConnectedDate;
		}
		return (Date)localStateManager.getObjectField(info, jdoInheritedFieldCount + 3, info.lastConnectedDate);
	}
	
	private static final void jdoSetlastConnectedDate(DruloGsmConnectionInfo info, Date lastConnectedDate) {
		if (info.jdoFlags == 0) {
			info.lastConnectedDate = lastConnectedDate;
			return;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			info.lastConnectedDate = lastConnectedDate;
			return;
		}
		localStateManager.setObjectField(info, jdoInheritedFieldCount + 3, info.lastConnectedDate, lastConnectedDate);
	}
	
	/**
	 * The String fields use the String-specific state manager calls; locationName is field number
	 * 4.
	 */
	private static final String jdoGetlocationName(DruloGsmConnectionInfo info) {
		if (info.jdoFlags <= 0) {
			return info.locationName;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			return info.locationName;
		}
		if (localStateManager.isLoaded(info, jdoInheritedFieldCount + 4)) {
			return info.locationName;
		}
		return localStateManager.getStringField(info, jdoInheritedFieldCount + 4, info.locationName);
	}
	
	private static final void jdoSetlocationName(DruloGsmConnectionInfo info, String locationName) {
		if (info.jdoFlags == 0) {
			info.locationName = locationName;
			return;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			info.locationName = locationName;
			return;
		}
		localStateManager.setStringField(info, jdoInheritedFieldCount + 4, info.locationName, locationName);
	}
	
	/**
	 * mobileNumber is field number 5, read with the same flag-checked pattern.
	 */
	private static final String jdoGetmobileNumber(DruloGsmConnectionInfo info) {
		if (info.jdoFlags <= 0) {
			return info.mobileNumber;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			return info.mobileNumber;
		}
		if (localStateManager.isLoaded(info, jdoInheritedFieldCount + 5)) {
			return info.mobileNumber;
		}
		return localStateManager.getStringField(info, jdoInheritedFieldCount + 5, info.mobileNumber);
	}
	
	private static final void jdoSetmobileNumber(DruloGsmConnectionInfo info, String mobileNumber) {
		if (info.jdoFlags == 0) {
			info.mobileNumber = mobileNumber;
			return;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			info.mobileNumber = mobileNumber;
			return;
		}
		localStateManager.setStringField(info, jdoInheritedFieldCount + 5, info.mobileNumber, mobileNumber);
	}
	
	/**
	 * periodenAnzahl is field number 6, periodenDauer (below) is number 7; both use the int calls.
	 */
	private static final int jdoGetperiodenAnzahl(DruloGsmConnectionInfo info) {
		if (info.jdoFlags <= 0) {
			return info.periodenAnzahl;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			return info.periodenAnzahl;
		}
		if (localStateManager.isLoaded(info, jdoInheritedFieldCount + 6)) {
			return info.periodenAnzahl;
		}
		return localStateManager.getIntField(info, jdoInheritedFieldCount + 6, info.periodenAnzahl);
	}
	
	private static final void jdoSetperiodenAnzahl(DruloGsmConnectionInfo info, int periodenAnzahl) {
		if (info.jdoFlags == 0) {
			info.periodenAnzahl = periodenAnzahl;
			return;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			info.periodenAnzahl = periodenAnzahl;
			return;
		}
		localStateManager.setIntField(info, jdoInheritedFieldCount + 6, info.periodenAnzahl, periodenAnzahl);
	}
	
	private static final int jdoGetperiodenDauer(DruloGsmConnectionInfo info) {
		if (info.jdoFlags <= 0) {
			return info.periodenDauer;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			return info.periodenDauer;
		}
		if (localStateManager.isLoaded(info, jdoInheritedFieldCount + 7)) {
			return info.periodenDauer;
		}
		return localStateManager.getIntField(info, jdoInheritedFieldCount + 7, info.periodenDauer);
	}
	
	private static final void jdoSetperiodenDauer(DruloGsmConnectionInfo info, int periodenDauer) {
		if (info.jdoFlags == 0) {
			info.periodenDauer = periodenDauer;
			return;
		}
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			info.periodenDauer = periodenDauer;
			return;
		}
		localStateManager.setIntField(info, jdoInheritedFieldCount + 7, info.periodenDauer, periodenDauer);
	}
	
	/**
	 * smsAlertParameter is field number 8 and follows the unflagged object pattern of
	 * jdoGetgsmSimParameter.
	 */
	private static final GsmAlertParameter jdoGetsmsAlertParameter(DruloGsmConnectionInfo info) {
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			return info.smsAlertParameter;
		}
		if (localStateManager.isLoaded(info, jdoInheritedFieldCount + 8)) {
			return info.smsAlertParameter;
		}
		return (GsmAlertParameter)localStateManager.getObjectField(info, jdoInheritedFieldCount + 8, info.smsAlertParameter);
	}
	
	private static final void jdoSetsmsAlertParameter(DruloGsmConnectionInfo info, GsmAlertParameter smsAlertParameter) {
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			info.smsAlertParameter = smsAlertParameter;
			return;
		}
		localStateManager.setObjectField(info, jdoInheritedFieldCount + 8, info.smsAlertParameter, smsAlertParameter);
	}
	
	/**
	 * The constructors, getTimeSlots and setTimeSlot work on the set returned here. Changes made
	 * through it, such as the constructors' add calls, do not pass through jdoSettimeSlots.
	 */
	private static final Set jdoGettimeSlots(DruloGsmConnectionInfo info) {
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			return info.timeSlots;
		}
		if (localStateManager.isLoaded(info, jdoInheritedFieldCount + 9)) {
			return info.timeSlots;
		}
		return (Set)localStateManager.getObjectField(info, jdoInheritedFieldCount + 9, info.timeSlots);
	}
	
	/**
	 * timeSlots is field number 9; with a state manager attached, the new set always goes through
	 * setObjectField.
	 */
	private static final void jdoSettimeSlots(DruloGsmConnectionInfo info, Set timeSlots) {
		StateManager localStateManager = info.jdoStateManager;
		if (localStateManager == null) {
			info.timeSlots = timeSlots;
			return;
		}
		localStateManager.setObjectField(info, jdoInheritedFieldCount + 9, info.timeSlots, timeSlots);
	}
}
