/*
 * Models a numbered time slot with start and end dates and an owner object, and makes it
 * persistable through JDO. Dates are cut to whole seconds whenever they are stored, so equality
 * and time checks ignore milliseconds. Every public getter and setter goes through a static
 * jdoGet/jdoSet helper, which uses the field directly when no StateManager is attached or the
 * flags allow it, and otherwise asks the StateManager so it can load lazily or record changes.
 * isOnline tests whether a moment falls inside the slot or one of its repeated copies. The static
 * block registers field names, types and flags with JDOImplHelper when the class loads, and field
 * numbers 0 to 3 follow the order of jdoFieldNames.
 */
package Model.com.GSM;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

import javax.jdo.PersistenceManager;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.JDOPermission;
import javax.jdo.spi.PersistenceCapable;
import javax.jdo.spi.StateManager;

public class GsmTimeSlot implements Comparable<Object>, PersistenceCapable
{
	/**
	 * Leaves both dates null and the number 0; jdoNewInstance and the static registration also
	 * build instances through this constructor.
	 */
	public GsmTimeSlot()
	{
		super();
		this.timeSlotOwner = null;
	}

        public GsmTimeSlot(DruloGsmConnectionInfo owner)
	{
		super();
		this.timeSlotOwner = owner;
	}

	public GsmTimeSlot(int number, DruloGsmConnectionInfo owner)
	{
		super();
		this.timeSoltNumber = number;
		this.timeSlotOwner = owner;
	}
        
	/**
	 * Constructors assign fields directly, because no StateManager can be attached yet; null dates
	 * stay null after truncation.
	 */
	public GsmTimeSlot(Date start, Date end, int number, DruloGsmConnectionInfo owner)
	{
		super();
		this.startDate = reduceMilliseconds(start);
		this.endDate = reduceMilliseconds(end);
		this.timeSoltNumber = number;
		this.timeSlotOwner = owner;
	}
	
	/**
	 * Stores d with milliseconds cleared, so 12:00:00.750 becomes 12:00:00.000; the write goes
	 * through jdoSetstartDate so a managed instance reports the change to its StateManager.
	 */
	public void setStartDate(Date d)
	{
		jdoSetstartDate(this, reduceMilliseconds(d));
	}
	
	public void setEndDate(Date d)
	{
		jdoSetendDate(this, reduceMilliseconds(d));
	}
	
	public void setTimeSoltNumber(int num)
	{
		jdoSettimeSoltNumber(this, num);
	}
	
	public Date getStartDate()
	{
		return jdoGetstartDate(this);
	}
	
	public Date getEndDate()
	{
		return jdoGetendDate(this);
	}
	
	public int getTimeSoltNumber()
	{
		return jdoGettimeSoltNumber(this);
	}
	
	/**
	 * Owners match only when they are the same object, compared by reference; dates use
	 * Objects.equals, so two null dates count as equal.
	 */
	public boolean equals(Object val)
	{
		if (this == val) return true;
		if (!(val instanceof GsmTimeSlot)) return false;
		GsmTimeSlot slot = (GsmTimeSlot) val;
		if (jdoGettimeSlotOwner(this) != jdoGettimeSlotOwner(slot)) return false;
		if (!Objects.equals(jdoGetstartDate(this), jdoGetstartDate(slot))) return false;
		if (!Objects.equals(jdoGetendDate(this), jdoGetendDate(slot))) return false;
		if (jdoGettimeSoltNumber(this) != jdoGettimeSoltNumber(slot)) return false;
		return true;
	}
	
	/**
	 * The number always comes first, then each non-null start, end and owner, each followed by
	 * ';', so a slot with only number 3 prints "3;".
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(jdoGettimeSoltNumber(this)).append(";");
		if (jdoGetstartDate(this) != null) buf.append(jdoGetstartDate(this)).append(";");
		if (jdoGetendDate(this) != null) buf.append(jdoGetendDate(this)).append(";");
		if (jdoGettimeSlotOwner(this) != null) buf.append(jdoGettimeSlotOwner(this).toString()).append(";");
		return buf.toString();
	}
	
	/**
	 * Orders by this slot's end against the other's start: -1 if it ends before, 0 if it ends
	 * exactly then, 1 if later. For example, ending 10:00 against a start of 10:00 gives 0. A
	 * non-slot argument or a null other start gives -1, and a null own end gives 1.
	 */
	public int compareTo(Object obj)
	{
		if (obj instanceof GsmTimeSlot)
		{
			GsmTimeSlot slot=(GsmTimeSlot)obj;
			if (slot.getStartDate()!= null)
			{
				if (jdoGetendDate(this) != null)
				{
					if(jdoGetendDate(this).before(slot.getStartDate()))
						return -1;
					else if (jdoGetendDate(this).equals(slot.getStartDate()))
						return 0;
					else
						return 1;
				}
				else
					return 1;
			}
			else
				return -1;
		}
		else return -1;  //нельзя сравнить разные классы
	}
	
	/**
	 * repeatPeriod is in minutes and is turned into whole days by integer division, so 10080 gives
	 * 7 days and 1439 gives 0.
	 */
	public boolean isOnline(Date now,int weeks, long repeatPeriod)
	{
		Date nowWithoutMillis=reduceMilliseconds(now);
		// repeatPeriod задан в минутах, переводим в дни
		int day_repeat_period=(int)(repeatPeriod/60/24);
		
		if ((jdoGetstartDate(this) == null) || (jdoGetendDate(this) == null)
				|| (nowWithoutMillis == null)) //нельзя быть онлайн 
		{
			return(false);
		}
		
		// Any period under 1440 minutes lands here, so only the stored range is checked, inclusive
		// at both ends.
		if (day_repeat_period == 0) //нет повторного периода
		{
			if (jdoGetstartDate(this).getTime() <= nowWithoutMillis.getTime()
				&& jdoGetendDate(this).getTime() >= nowWithoutMillis.getTime()) 
			{
				return(true);
			}
			else return(false);
		}
		else
		{
			boolean retval=false;
			GregorianCalendar startGCal=new GregorianCalendar();
			startGCal.setTime(jdoGetstartDate(this));
			GregorianCalendar endGCal=new GregorianCalendar();
			endGCal.setTime(jdoGetendDate(this));
			// Checks the stored range plus weeks shifted copies; with weeks=2 and a 7-day period
			// the ranges start at +0, +7 and +14 days. Adding to DAY_OF_WEEK moves both calendars
			// forward by whole days. A negative weeks skips the loop and returns false.
			for (int i=0;i<weeks+1;i++)
			{
				if (i > 0) 
				{	
					startGCal.add(GregorianCalendar.DAY_OF_WEEK, day_repeat_period);
					endGCal.add(GregorianCalendar.DAY_OF_WEEK, day_repeat_period);	
				}
				//проверим, можно ли быть онлайн по этому диапазону
				if(startGCal.getTimeInMillis() <= nowWithoutMillis.getTime()
				   && endGCal.getTimeInMillis() >= nowWithoutMillis.getTime()) 
				{
					retval=true;
					break;
				}
				// Copies only move later, so once a copy ends after now without containing it, its
				// start is already after now and every later copy starts later still; the loop can
				// stop.
				if(endGCal.getTimeInMillis() > nowWithoutMillis.getTime())
				{
					break;
				}
			}
			return(retval);
		}
	}
	
	/**
	 * Returns a new Date built from a calendar in the default time zone, which is enough since
	 * only the millisecond field changes; null in gives null out.
	 */
	private Date reduceMilliseconds(Date origin)
	{
		if (origin != null)
		{
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(origin);
			gc.set(GregorianCalendar.MILLISECOND, 0);
			return gc.getTime();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Turns a ClassNotFoundException into NoClassDefFoundError, so a failed lookup during static
	 * initialisation surfaces as an error.
	 */
	static Class loadClass(String string)
	{
	    try {
	        return Class.forName(string);
	    } catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}

	/**
	 * LOAD_REQUIRED makes the getters consult the StateManager before trusting fields;
	 * jdoCopyKeyFieldsFromObjectId is empty here, so oid sets nothing.
	 */
	public PersistenceCapable jdoNewInstance(StateManager sm, Object oid){
	    GsmTimeSlot result = new GsmTimeSlot();
	    result.jdoStateManager = sm;
	    result.jdoFlags = LOAD_REQUIRED;
	    result.jdoCopyKeyFieldsFromObjectId(oid);
	    return result;
	}

	public PersistenceCapable jdoNewInstance(StateManager sm){
	    GsmTimeSlot result = new GsmTimeSlot();
	    result.jdoStateManager = sm;
	    result.jdoFlags = LOAD_REQUIRED;
	    return result;
	}

	/**
	 * Must equal the length of jdoFieldNames, jdoFieldTypes and jdoFieldFlags.
	 */
	protected static int jdoGetManagedFieldCount(){
	    return 4;
	}

	/**
	 * index is an absolute field number; subtracting the inherited count gives the local slot,
	 * where 0 is endDate, 1 startDate, 2 timeSlotOwner and 3 timeSoltNumber, matching
	 * jdoFieldNames. Anything outside 0 to 3 throws IllegalArgumentException.
	 */
	public void jdoReplaceField(int index){
	    int i = index - jdoInheritedFieldCount;
	    if (i < 0) throw new IllegalArgumentException();
	    switch (i) {
	        case 0: endDate=(java.util.Date) jdoStateManager.replacingObjectField(this,index);
	        return;
	        case 1: startDate=(java.util.Date) jdoStateManager.replacingObjectField(this,index);
	        return;
	        case 2: timeSlotOwner=(Model.com.GSM.DruloGsmConnectionInfo) jdoStateManager.replacingObjectField(this,index);
	        return;
	        case 3: timeSoltNumber=jdoStateManager.replacingIntField(this,index);
	        return;
	        default: throw new IllegalArgumentException();
	    }
	}

	public void jdoReplaceFields (int[] fieldNumbers){
	    for (int i=0; i<fieldNumbers.length;i++)
	        jdoReplaceField(fieldNumbers[i]);
	}

	/**
	 * Hands the raw field value to the StateManager without going through the getters, so no load
	 * is triggered.
	 */
	public void jdoProvideField(int index){
	    int i = index - jdoInheritedFieldCount;
	    if (i < 0) throw new IllegalArgumentException();
	    switch (i) {
	        case 0: jdoStateManager.providedObjectField(this,index,endDate);
	        return;
	        case 1: jdoStateManager.providedObjectField(this,index,startDate);
	        return;
	        case 2: jdoStateManager.providedObjectField(this,index,timeSlotOwner);
	        return;
	        case 3: jdoStateManager.providedIntField(this,index,timeSoltNumber);
	        return;
	        default: throw new IllegalArgumentException();
	    }
	}

	public void jdoProvideFields (int[] fieldNumbers){
	    for(int i=0; i<fieldNumbers.length;i++)
	        jdoProvideField(fieldNumbers[i]);
	}

	/**
	 * Copies raw fields from sup using the same numbering as jdoReplaceField.
	 */
	protected void jdoCopyField(GsmTimeSlot sup, int index){
	    int i = index - jdoInheritedFieldCount;
	    if (i < 0) throw new IllegalArgumentException();
	    switch (i) {
	        case 0: this.endDate = sup.endDate;
	        return;
	        case 1: this.startDate = sup.startDate;
	        return;
	        case 2: this.timeSlotOwner = sup.timeSlotOwner;
	        return;
	        case 3: this.timeSoltNumber = sup.timeSoltNumber;
	        return;
	        default: throw new IllegalArgumentException();
	    }
	}

	/**
	 * Both instances must share one non-null StateManager; a different manager throws
	 * IllegalArgumentException, none throws IllegalStateException, and a non-GsmTimeSlot argument
	 * fails the cast.
	 */
	public void jdoCopyFields (Object sup, int[] fieldNumbers){
	    GsmTimeSlot sup1 = (GsmTimeSlot) sup;
	    if (sup1.jdoStateManager != this.jdoStateManager)
	        throw new IllegalArgumentException();
	    if (this.jdoStateManager == null) throw new IllegalStateException();
	    for (int i=0; i<fieldNumbers.length;i++)
	        jdoCopyField(sup1,fieldNumbers[i]);
	}

	/**
	 * These state queries answer null or false for an instance with no StateManager attached.
	 */
	public PersistenceManager jdoGetPersistenceManager(){
	    if (jdoStateManager == null) return null;
	    return jdoStateManager.getPersistenceManager(this);
	}

	public Object jdoGetObjectId(){
	    if (jdoStateManager == null) return null;
	    return jdoStateManager.getObjectId(this);
	}

	public Object jdoGetTransactionalObjectId(){
	    if (jdoStateManager == null) return null;
	    return jdoStateManager.getTransactionalObjectId(this);
	}

	public boolean jdoIsDeleted(){
	    if (jdoStateManager == null) return false;
	    return jdoStateManager.isDeleted(this);
	}

	public boolean jdoIsDirty(){
	    if (jdoStateManager == null) return false;
	    return jdoStateManager.isDirty(this);
	}

	public boolean jdoIsNew(){
	    if (jdoStateManager == null) return false;
	    return jdoStateManager.isNew(this);
	}

	public boolean jdoIsPersistent(){
	    if (jdoStateManager == null) return false;
	    return jdoStateManager.isPersistent(this);
	}

	public boolean jdoIsTransactional(){
	    if (jdoStateManager == null) return false;
	    return jdoStateManager.isTransactional(this);
	}

	public void jdoPreSerialize(){
	    if (jdoStateManager == null) return;
	    jdoStateManager.preSerialize(this);
	}

	public void jdoMakeDirty(String fieldName){
	    if (jdoStateManager == null) return;
	    jdoStateManager.makeDirty(this, fieldName);
	}

	public void jdoReplaceFlags(){
	    if (jdoStateManager == null) return;
	    jdoFlags = jdoStateManager.replacingFlags(this);
	}

	/**
	 * When a manager is already attached, that manager decides what replaces it. Only the first
	 * assignment checks JDOPermission.SET_STATE_MANAGER, and only when a SecurityManager is
	 * installed.
	 */
	public synchronized void jdoReplaceStateManager(StateManager sm)
	        throws SecurityException {
	    if (jdoStateManager != null) {
	        jdoStateManager = jdoStateManager.replacingStateManager(this, sm);
	        return;
	    }
	    SecurityManager s = System.getSecurityManager();
	    if (s!= null) s.checkPermission(JDOPermission.SET_STATE_MANAGER);
	    jdoStateManager = sm;
	}

	/**
	 * The key-field copy methods do nothing and jdoNewObjectIdInstance returns null, so no object
	 * id carries field values from this class.
	 */
	public void jdoCopyKeyFieldsToObjectId(
	        PersistenceCapable.ObjectIdFieldSupplier fm, Object sup){}

	public void jdoCopyKeyFieldsToObjectId(Object sup){}

	public void jdoCopyKeyFieldsFromObjectId(
	            PersistenceCapable.ObjectIdFieldConsumer fm, Object sup){}

	public void jdoCopyKeyFieldsFromObjectId(Object sup){}

	public Object jdoNewObjectIdInstance(){return null;}

	public Object jdoNewObjectIdInstance(Object sup){return null;}

	public Object jdoGetVersion(){
	    if (jdoStateManager == null) return null;
	    return jdoStateManager.getVersion(this);
	}

	/**
	 * Instances of this class always report themselves as not detached.
	 */
	public boolean jdoIsDetached(){
	    return false;
	}

	/**
	 * Flags at or below READ_WRITE_OK, or no manager, or a loaded field, return the field
	 * directly; otherwise the StateManager supplies the value, given the current one.
	 */
	private static final java.util.Date jdoGetendDate(GsmTimeSlot jdoInstance){
	    if (jdoInstance.jdoFlags <= READ_WRITE_OK) return jdoInstance.endDate;
	    if (jdoInstance.jdoStateManager == null) return jdoInstance.endDate;
	    if (jdoInstance.jdoStateManager.isLoaded(jdoInstance, jdoInheritedFieldCount + 0)) return jdoInstance.endDate;
	    return (java.util.Date) jdoInstance.jdoStateManager.getObjectField(jdoInstance,jdoInheritedFieldCount + 0, jdoInstance.endDate);
	}

	/**
	 * Writes directly only with READ_WRITE_OK flags or no manager; otherwise the old and new
	 * values go to setObjectField so the manager can record the change.
	 */
	private static final void jdoSetendDate(GsmTimeSlot jdoInstance, java.util.Date val){
	    if (jdoInstance.jdoFlags == READ_WRITE_OK) jdoInstance.endDate=val;
	    else if (jdoInstance.jdoStateManager == null) jdoInstance.endDate=val;
	    else jdoInstance.jdoStateManager.setObjectField(jdoInstance,
	    jdoInheritedFieldCount + 0, jdoInstance.endDate, val);
	}

	private static final java.util.Date jdoGetstartDate(GsmTimeSlot jdoInstance){
	    if (jdoInstance.jdoFlags <= READ_WRITE_OK) return jdoInstance.startDate;
	    if (jdoInstance.jdoStateManager == null) return jdoInstance.startDate;
	    if (jdoInstance.jdoStateManager.isLoaded(jdoInstance, jdoInheritedFieldCount + 1)) return jdoInstance.startDate;
	    return (java.util.Date) jdoInstance.jdoStateManager.getObjectField(jdoInstance,jdoInheritedFieldCount + 1, jdoInstance.startDate);
	}

	private static final void jdoSetstartDate(GsmTimeSlot jdoInstance, java.util.Date val){
	    if (jdoInstance.jdoFlags == READ_WRITE_OK) jdoInstance.startDate=val;
	    else if (jdoInstance.jdoStateManager == null) jdoInstance.startDate=val;
	    else jdoInstance.jdoStateManager.setObjectField(jdoInstance,
	    jdoInheritedFieldCount + 1, jdoInstance.startDate, val);
	}

	/**
	 * Unlike the date and number getters, it skips the flags check, so a managed instance always
	 * asks isLoaded first.
	 */
	private static final Model.com.GSM.DruloGsmConnectionInfo jdoGettimeSlotOwner(GsmTimeSlot jdoInstance){
	    if (jdoInstance.jdoStateManager == null) return jdoInstance.timeSlotOwner;
	    if (jdoInstance.jdoStateManager.isLoaded(jdoInstance, jdoInheritedFieldCount + 2)) return jdoInstance.timeSlotOwner;
	    return (Model.com.GSM.DruloGsmConnectionInfo) jdoInstance.jdoStateManager.getObjectField(jdoInstance,jdoInheritedFieldCount + 2, jdoInstance.timeSlotOwner);
	}

	/**
	 * Ignores jdoFlags; any managed instance routes the write through the StateManager.
	 */
	private static final void jdoSettimeSlotOwner(GsmTimeSlot jdoInstance, Model.com.GSM.DruloGsmConnectionInfo val){
	    if (jdoInstance.jdoStateManager == null) jdoInstance.timeSlotOwner=val;
	    else jdoInstance.jdoStateManager.setObjectField(jdoInstance,
	    jdoInheritedFieldCount + 2, jdoInstance.timeSlotOwner, val);
	}

	private static final int jdoGettimeSoltNumber(GsmTimeSlot jdoInstance){
	    if (jdoInstance.jdoFlags <= READ_WRITE_OK) return jdoInstance.timeSoltNumber;
	    if (jdoInstance.jdoStateManager == null) return jdoInstance.timeSoltNumber;
	    if (jdoInstance.jdoStateManager.isLoaded(jdoInstance, jdoInheritedFieldCount + 3)) return jdoInstance.timeSoltNumber;
	    return jdoInstance.jdoStateManager.getIntField(jdoInstance,jdoInheritedFieldCount + 3, jdoInstance.timeSoltNumber);
	}

	private static final void jdoSettimeSoltNumber(GsmTimeSlot jdoInstance, int val){
	    if (jdoInstance.jdoFlags == READ_WRITE_OK) jdoInstance.timeSoltNumber=val;
	    else if (jdoInstance.jdoStateManager == null) jdoInstance.timeSoltNumber=val;
	    else jdoInstance.jdoStateManager.setIntField(jdoInstance,
	    jdoInheritedFieldCount + 3, jdoInstance.timeSoltNumber, val);
	}

	private java.util.Date startDate;

	private java.util.Date endDate;

	private int timeSoltNumber;

	private Model.com.GSM.DruloGsmConnectionInfo timeSlotOwner;

	/**
	 * Zero because no persistent superclass is registered, so local and absolute field numbers are
	 * the same.
	 */
	private static int jdoInheritedFieldCount = 0;

	/**
	 * This order fixes the field numbers used by the switches and by the offsets in the
	 * jdoGet/jdoSet helpers.
	 */
	private static String[] jdoFieldNames = {"endDate", "startDate", "timeSlotOwner", "timeSoltNumber"};

	/**
	 * Types in the same order as jdoFieldNames; the Class objects are cached in static fields
	 * after the first loadClass.
	 */
	private static Class[] jdoFieldTypes = {GsmTimeSlot.dateClass != null ? GsmTimeSlot.dateClass : (GsmTimeSlot.dateClass=loadClass("java.util.Date")), (GsmTimeSlot.dateClass != null ? GsmTimeSlot.dateClass : (GsmTimeSlot.dateClass=loadClass("java.util.Date"))), (GsmTimeSlot.connectionInfoClass != null ? GsmTimeSlot.connectionInfoClass : (GsmTimeSlot.connectionInfoClass=loadClass("Model.com.GSM.DruloGsmConnectionInfo"))), Integer.TYPE};

	private static byte[] jdoFieldFlags = {21, 21, 10, 21};

	/**
	 * Not assigned in this class, so registerClass receives null as the persistent superclass.
	 */
	private static Class jdoPersistenceCapableSuperclass;

	/**
	 * Transient, so Java serialization skips the manager and the flags.
	 */
	protected transient StateManager jdoStateManager;

	protected transient byte jdoFlags;


	static Class dateClass;

	static Class connectionInfoClass;

	static Class timeSlotClass;

	static {
	    // Runs at class load and passes a prototype built by the no-arg constructor, whose
	    // jdoNewInstance methods create managed instances.
	    JDOImplHelper.registerClass(timeSlotClass!=null?timeSlotClass:(timeSlotClass=loadClass("Model.com.GSM.GsmTimeSlot")), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, new GsmTimeSlot());}

} // end of class GsmTimeSlot
