package Model.com.Drulo;

import java.util.Date;

import javax.jdo.spi.JDOPermission;
import javax.jdo.spi.PersistenceCapable;

/**
 * The persistence runtime drives this object through the PersistenceCapable methods below, while
 * application code uses only the plain getters, setters and the two ASCII methods.
 */
public class DruloMeasurementProgrammInfo implements PersistenceCapable {
	private java.lang.String district;
	private java.lang.String location;
	private java.lang.String info;
	private java.lang.String customer;
	private java.lang.String orderNumber;
	private java.lang.String preasureTestNumber;
	private java.lang.String material;
	private java.lang.String nominalSize;
	/**
	 * Stays null until set, and getAsciInfo writes it as epoch milliseconds.
	 */
	private java.util.Date date;
	
	/**
	 * The only reference-typed persistent field apart from date, and the only one whose accessors
	 * skip the jdoFlags check.
	 */
	private Model.com.Drulo.DruloMesurement measurement;

	/**
	 * Assigns the fields directly rather than through the jdoSet helpers, which is fine because no
	 * StateManager can be attached yet. Every string starts as "" and date and measurement start
	 * as null.
	 */
	public DruloMeasurementProgrammInfo() {
		district = ""; 
		location = ""; 
		info = "";
		customer = ""; 
		measurement = null; 
		orderNumber = ""; 
		preasureTestNumber = ""; 
		material = ""; 
		nominalSize = ""; 
		date = null;
	}
	/**
	 * Resets everything like the no-argument constructor, so measurement is briefly null before
	 * the argument is stored. The argument may itself be null.
	 */
	public DruloMeasurementProgrammInfo(Model.com.Drulo.DruloMesurement mesurement) {
		district = ""; 
		location = ""; 
		info = "";
		customer = ""; 
		measurement = null; 
		orderNumber = ""; 
		preasureTestNumber = ""; 
		material = ""; 
		nominalSize = ""; 
		date = null;
		measurement = mesurement;
	}

	/**
	 * Every setter below delegates to its jdoSet helper, so on a managed instance the StateManager
	 * sees the old and new value instead of the field being overwritten silently.
	 */
	public void setDistrict( String v ) {
		jdoSetdistrict( this, v );
	}

	public void setLocation( String v ) {
		jdoSetlocation( this, v );
	}

	public void setInfo( String v ) {
		jdoSetinfo( this, v );
	}

	public void setCustomer( String v ) {
		jdoSetcustomer( this, v );
	}

	public void setMeasurement( DruloMesurement v ) {
		jdoSetmeasurement( this, v );
	}

	public void setOrderNumber( String v ) {
		jdoSetorderNumber( this, v );
	}

	public void setPreasureTestNumber( String v ) {
		jdoSetpreasureTestNumber( this, v );
	}

	public void setMaterial( String v ) {
		jdoSetmaterial( this, v );
	}

	public void setNominalSize( String v ) {
		jdoSetnominalSize( this, v );
	}

	public void setDate( Date v ) {
		jdoSetdate( this, v );
	}
	
	/**
	 * Every getter below delegates to its jdoGet helper, which may ask the StateManager to load
	 * the value when it is not yet loaded.
	 */
	public String getDistrict( ) {
		return jdoGetdistrict( this );
	}

	public String getLocation( ) {
		return jdoGetlocation( this );
	}

	public String getInfo( ) {
		return jdoGetinfo( this );
	}

	public String getCustomer( ) {
		return jdoGetcustomer( this );
	}
	
	public DruloMesurement getMeasurement( ) {
		return jdoGetmeasurement( this );
	}

	public String getOrderNumber( ) {
		return jdoGetorderNumber( this );
	}

	public String getPreasureTestNumber( ) {
		return jdoGetpreasureTestNumber( this );
	}

	public String getMaterial( ) {
		return jdoGetmaterial( this );
	}

	public String getNominalSize( ) {
		return jdoGetnominalSize( this );
	}

	public Date getDate( ) {
		return jdoGetdate( this );
	}

	/**
	 * Builds district|location|info|customer|orderNumber|preasureTestNumber|material|nominalSize|
	 * followed by the date part and the |#| terminator. Values are written unescaped, so
	 * setAsciInfo reads a value back unchanged only if it contains no |. A null string is appended
	 * by StringBuffer as the text null.
	 */
	public String getAsciInfo(){
		StringBuffer stringBuffer = new StringBuffer( );
		stringBuffer.append( jdoGetdistrict( this ) ).append( "|" );
		stringBuffer.append( jdoGetlocation( this ) ).append( "|" );
		stringBuffer.append( jdoGetinfo( this ) ).append( "|" );
		stringBuffer.append( jdoGetcustomer( this ) ).append( "|" );
		stringBuffer.append( jdoGetorderNumber( this ) ).append( "|" );
		stringBuffer.append( jdoGetpreasureTestNumber( this ) ).append( "|" );
		stringBuffer.append( jdoGetmaterial( this ) ).append( "|" );
		stringBuffer.append( jdoGetnominalSize( this ) ).append( "|" );
		// With a date, the record ends in its millisecond value, such as
		// ...nominalSize|1234567890123|#|. Without one it ends in ...nominalSize||#|, and
		// setAsciInfo reads that empty remainder back as a null date.
		if( jdoGetdate( this ) != null ){
			stringBuffer.append( jdoGetdate( this ).getTime( ) ).append( "|#|" );
		}
		else{
			stringBuffer.append( "|#|" );
		}
			
		return stringBuffer.toString( );
	};
		
	/**
	 * Parses a record in the getAsciInfo layout into this object, storing druloMeasurement first.
	 * Any failure, including the null-measurement check, a null parameter, too few separators or a
	 * date that is not a number, comes out as a new DruloSetAsciException that carries only the
	 * original message. Fields assigned before the failure keep their new values.
	 */
	public void setAsciInfo( String parameter , DruloMesurement druloMeasurement ) throws Model.com.Drulo.DruloSetAsciException {
		try{
			// The measurement is stored before the null check, so a null argument still overwrites
			// the previous link before the exception is raised.
			jdoSetmeasurement( this, druloMeasurement );
			if( jdoGetmeasurement( this ) == null )
				throw new DruloSetAsciException( "Measuring object equal null!" );
				
			// fields are separated by "|", the record ends with "|#|"
			String localString = parameter.trim( );
			// A record with no |#|, or with |#| at its very start, leaves every text field and the
			// date unchanged, although the measurement has already been replaced.
			if( (localString == "") || (localString.indexOf( "|#|" ) <= 0) ){
			}
			else{
				// Drops |#| and everything after it. From here on, each step takes the text up to
				// the next | as one field and then cuts off that field and its separator.
				localString = localString.substring( 0 , localString.indexOf("|#|") ); 
				int end = localString.indexOf( "|" );
				// Only district is trimmed again here; the other values keep inner spaces around
				// the separators, and only leading and trailing spaces were removed from the whole
				// record. If a | is missing, indexOf returns -1 and substring throws, which the
				// catch below turns into a DruloSetAsciException.
				jdoSetdistrict( this, localString.substring( 0 , end ).trim( ) );
					
				localString = localString.substring( end+1 , localString.length( ) );
				end = localString.indexOf( "|" );
				jdoSetlocation( this, localString.substring( 0 , end ) );
					
				localString = localString.substring( end+1 , localString.length( ) );
				end = localString.indexOf( "|" );
				jdoSetinfo( this, localString.substring( 0 , end ) );
					
				localString = localString.substring( end+1 , localString.length( ) );
				end = localString.indexOf( "|" );
				jdoSetcustomer( this, localString.substring( 0 , end ) );
					
				localString = localString.substring( end+1 , localString.length( ) );
				end = localString.indexOf( "|" );
				jdoSetorderNumber( this, localString.substring( 0 , end ) );
					
				localString = localString.substring( end+1 , localString.length( ) );
				end = localString.indexOf( "|" );
				jdoSetpreasureTestNumber( this, localString.substring( 0 , end ) );
					
				localString = localString.substring( end+1 , localString.length( ) );
				end = localString.indexOf( "|" );
				jdoSetmaterial( this, localString.substring( 0 , end ) );
					
				localString = localString.substring( end+1 , localString.length( ) );
				end = localString.indexOf( "|" );
				jdoSetnominalSize( this, localString.substring( 0 , end ) );
				
				// What remains after the eighth separator is the date text, which is empty when
				// getAsciInfo wrote no date.
				localString = localString.substring( end+1 , localString.length( ) );		
					
				String da = localString.substring( 0 , localString.length( ) );
				// Only text longer than 10 characters is parsed as epoch milliseconds. For
				// example, 1234567890123 (13 characters) becomes a Date, while an empty remainder
				// or 12345 sets the date to null. Longer text that is not a number makes new Long
				// throw.
				if( da.length( ) > 10 ){
					Long time = new Long( da );
					jdoSetdate( this, new Date ( time.longValue( ) ) );
				}
				else{
					jdoSetdate( this, null );
				}
			}
		}
		catch( Exception exception ){
			// Replaces the caught exception, which also re-wraps the DruloSetAsciException thrown
			// for a null measurement, so callers see one exception type.
			throw new DruloSetAsciException( exception.getMessage( ) );
		}
	};

  /**
   * Resolves a class by name for the static tables. It reports a missing class as
   * NoClassDefFoundError because static initialization cannot throw a checked exception.
   */
  static Class loadClass(String s) {
    try {
      return Class.forName( s );
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
/**
 * Null while the object is unmanaged. In that state every jdo helper reads and writes the fields
 * directly, and the status queries answer null or false.
 */
protected transient javax.jdo.spi.StateManager jdoStateManager;
  /**
   * The getters bypass the StateManager when this is 0 or less, and the setters only when it is
   * exactly 0. jdoNewInstance sets it to 1, so reads of an unloaded field on a new managed
   * instance go to the StateManager.
   */
  protected transient byte jdoFlags;
  /**
   * Never assigned, so it keeps the default 0, and the field numbers used by the switches and
   * helpers are exactly the positions 0 to 9 in jdoFieldNames.
   */
  private static int jdoInheritedFieldCount;
  /**
   * These four Class caches are filled lazily by the ternaries in the static initializers. They
   * must be declared before jdoFieldTypes so they are already initialized, as null, when that
   * array is built.
   */
  static Class stringClass;
  static Class dateClass;
  static Class druloMesurementClass;
  static Class measurementProgrammInfoClass;
  /**
   * Listed alphabetically. A name's position is its field number, which must match jdoFieldTypes,
   * jdoFieldFlags, every switch case and the constant in each jdoGet/jdoSet helper.
   */
  private static String[] jdoFieldNames = {"customer", "date", "district", "info", "location", "material", "measurement", "nominalSize", "orderNumber", "preasureTestNumber"};
  /**
   * The entries follow the jdoFieldNames order: customer is String, date is Date, measurement
   * (index 6) is DruloMesurement and every other entry is String.
   */
  private static Class[] jdoFieldTypes = {(stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (dateClass != null) ? dateClass : (dateClass = loadClass("java.util.Date")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (druloMesurementClass != null) ? druloMesurementClass : (druloMesurementClass = loadClass("Model.com.Drulo.DruloMesurement")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))};
  /**
   * Uses the jdoFieldNames order. Only measurement, at index 6, has a different value (10) from
   * the rest (21).
   */
  private static byte[] jdoFieldFlags = {21, 21, 21, 21, 21, 21, 10, 21, 21, 21};
  /**
   * Left null, so the registration below records no persistent superclass.
   */
  private static Class jdoPersistenceCapableSuperclass;
  /**
   * Runs after the static arrays above because Java initializes statics in textual order. It
   * registers the class's metadata with JDOImplHelper together with a prototype instance that the
   * runtime can call jdoNewInstance on.
   */
  static 
  {
    javax.jdo.spi.JDOImplHelper.registerClass(measurementProgrammInfoClass != null ? measurementProgrammInfoClass : (measurementProgrammInfoClass = loadClass("Model.com.Drulo.DruloMeasurementProgrammInfo")), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, new DruloMeasurementProgrammInfo());
  }
  /**
   * Creates a fresh instance bound to sm with jdoFlags 1. Copying key fields from oid does nothing
   * here, so every field keeps its constructor value until the StateManager supplies it.
   */
  public javax.jdo.spi.PersistenceCapable jdoNewInstance(javax.jdo.spi.StateManager sm, Object oid)
  {
    DruloMeasurementProgrammInfo result = new DruloMeasurementProgrammInfo();
    result.jdoStateManager = sm;
    result.jdoFlags = 1;
    result.jdoCopyKeyFieldsFromObjectId(oid);
    return result;
  }
  /**
   * Same as the other jdoNewInstance, but without an object id.
   */
  public javax.jdo.spi.PersistenceCapable jdoNewInstance(javax.jdo.spi.StateManager sm)
  {
    DruloMeasurementProgrammInfo result = new DruloMeasurementProgrammInfo();
    result.jdoStateManager = sm;
    result.jdoFlags = 1;
    return result;
  }
  /**
   * Must equal the length of jdoFieldNames (10), so the switches below cover exactly the managed
   * fields.
   */
  protected static int jdoGetManagedFieldCount()
  {
    return (10);
  }
  /**
   * Pulls the value for one field number from the StateManager into the field. Cases 0 to 9 follow
   * the jdoFieldNames order; for example, index 6 sets measurement.
   */
  public void jdoReplaceField(int index)
  {
    switch(index - jdoInheritedFieldCount)
    {
      // Any index outside 0 to 9 is rejected with IllegalArgumentException.
      case -1:
      default:
        throw new IllegalArgumentException();
      case 0:
        customer = jdoStateManager.replacingStringField(this, index);
      return;
      case 1:
        date = (java.util.Date)jdoStateManager.replacingObjectField(this, index);
      return;
      case 2:
        district = jdoStateManager.replacingStringField(this, index);
      return;
      case 3:
        info = jdoStateManager.replacingStringField(this, index);
      return;
      case 4:
        location = jdoStateManager.replacingStringField(this, index);
      return;
      case 5:
        material = jdoStateManager.replacingStringField(this, index);
      return;
      case 6:
        measurement = (DruloMesurement)jdoStateManager.replacingObjectField(this, index);
      return;
      case 7:
        nominalSize = jdoStateManager.replacingStringField(this, index);
      return;
      case 8:
        orderNumber = jdoStateManager.replacingStringField(this, index);
      return;
      case 9:
        preasureTestNumber = jdoStateManager.replacingStringField(this, index);
      return;
    }
  }
  /**
   * Replaces the fields in the given order and stops at the first index that throws.
   */
  public void jdoReplaceFields(int[] indices)
  {
    for(int i = 0; i < indices.length; i++) {
      jdoReplaceField(indices[i]);
    }
  }
  /**
   * The reverse of jdoReplaceField: hands the current raw value of the numbered field to the
   * StateManager without going through the jdoGet helpers.
   */
  public void jdoProvideField(int index)
  {
    switch(index - jdoInheritedFieldCount)
    {
      case -1:
      default:
        throw new IllegalArgumentException();
      case 0:
        jdoStateManager.providedStringField(this, index, customer);
      return;
      case 1:
        jdoStateManager.providedObjectField(this, index, date);
      return;
      case 2:
        jdoStateManager.providedStringField(this, index, district);
      return;
      case 3:
        jdoStateManager.providedStringField(this, index, info);
      return;
      case 4:
        jdoStateManager.providedStringField(this, index, location);
      return;
      case 5:
        jdoStateManager.providedStringField(this, index, material);
      return;
      case 6:
        jdoStateManager.providedObjectField(this, index, measurement);
      return;
      case 7:
        jdoStateManager.providedStringField(this, index, nominalSize);
      return;
      case 8:
        jdoStateManager.providedStringField(this, index, orderNumber);
      return;
      case 9:
        jdoStateManager.providedStringField(this, index, preasureTestNumber);
      return;
    }
  }
  public void jdoProvideFields(int[] indices)
  {
    for(int i = 0; i < indices.length; i++) {
      jdoProvideField(indices[i]);
    }
  }
  /**
   * Copies one raw field from obj into this object by field number. Strings and the Date are
   * shared as references, not duplicated.
   */
  protected void jdoCopyField(DruloMeasurementProgrammInfo obj, int index)
  {
    switch(index - jdoInheritedFieldCount)
    {
      case -1:
      default:
        throw new IllegalArgumentException();
      case 0:
        customer = obj.customer;
      return;
      case 1:
        date = obj.date;
      return;
      case 2:
        district = obj.district;
      return;
      case 3:
        info = obj.info;
      return;
      case 4:
        location = obj.location;
      return;
      case 5:
        material = obj.material;
      return;
      case 6:
        measurement = obj.measurement;
      return;
      case 7:
        nominalSize = obj.nominalSize;
      return;
      case 8:
        orderNumber = obj.orderNumber;
      return;
      case 9:
        preasureTestNumber = obj.preasureTestNumber;
      return;
    }
  }
  /**
   * Throws ClassCastException if other is not this class.
   */
  public void jdoCopyFields(Object other, int[] indices)
  {
    DruloMeasurementProgrammInfo o = (DruloMeasurementProgrammInfo)other;
    // Both objects must share the same StateManager, and it must not be null. The order of the two
    // checks means two unmanaged objects fail with IllegalStateException rather than
    // IllegalArgumentException.
    if(o.jdoStateManager != jdoStateManager) {
      throw new IllegalArgumentException();
    }
    if(jdoStateManager == null) {
      throw new IllegalStateException();
    }
    for(int i = 0; i < indices.length; i++) {
      jdoCopyField(o, indices[i]);
    }
  }
  /**
   * The status and identity queries below return null or false for an unmanaged object and
   * otherwise ask the StateManager.
   */
  public javax.jdo.PersistenceManager jdoGetPersistenceManager()
  {
    return jdoStateManager == null ? null : jdoStateManager.getPersistenceManager(this);
  }
  public Object jdoGetObjectId()
  {
    return jdoStateManager == null ? null : jdoStateManager.getObjectId(this);
  }
  public Object jdoGetTransactionalObjectId()
  {
    return jdoStateManager == null ? null : jdoStateManager.getTransactionalObjectId(this);
  }
  public boolean jdoIsDeleted()
  {
    return jdoStateManager == null ? false : jdoStateManager.isDeleted(this);
  }
  public boolean jdoIsDirty()
  {
    return jdoStateManager == null ? false : jdoStateManager.isDirty(this);
  }
  public boolean jdoIsNew()
  {
    return jdoStateManager == null ? false : jdoStateManager.isNew(this);
  }
  public boolean jdoIsPersistent()
  {
    return jdoStateManager == null ? false : jdoStateManager.isPersistent(this);
  }
  public boolean jdoIsTransactional()
  {
    return jdoStateManager == null ? false : jdoStateManager.isTransactional(this);
  }
  /**
   * Lets the StateManager load whatever it needs before serialization. It does nothing when the
   * object is unmanaged.
   */
  public void jdoPreSerialize()
  {
    if(jdoStateManager == null) {
      return;
    }
    jdoStateManager.preSerialize(this);
  }
  /**
   * Has no effect when the object is unmanaged, because there is nothing to record the change.
   */
  public void jdoMakeDirty(String fieldName)
  {
    if(jdoStateManager == null) {
      return;
    }
    jdoStateManager.makeDirty(this, fieldName);
  }
  /**
   * Refreshes jdoFlags from the StateManager, which changes whether the getters and setters below
   * take their direct path.
   */
  public void jdoReplaceFlags()
  {
    if(jdoStateManager == null) {
      return;
    }
    jdoFlags = jdoStateManager.replacingFlags(this);
  }
  /**
   * Synchronized so two threads cannot attach managers at the same time.
   */
  public synchronized void jdoReplaceStateManager(javax.jdo.spi.StateManager sm) throws SecurityException
  {
    // An already managed object lets its current manager decide the replacement and stores
    // whatever that manager returns.
    if(jdoStateManager != null)
    {
      jdoStateManager = jdoStateManager.replacingStateManager(this, sm);
      return;
    }
    // Attaching a first manager requires JDOPermission.SET_STATE_MANAGER whenever a
    // SecurityManager is installed.
    SecurityManager sec = System.getSecurityManager();
    if(sec != null) {
      sec.checkPermission(JDOPermission.SET_STATE_MANAGER);
    }
    jdoStateManager = sm;
  }
  /**
   * The four key-copy methods are empty because no field of this class is copied to or from an
   * object id.
   */
  public void jdoCopyKeyFieldsToObjectId(javax.jdo.spi.PersistenceCapable.ObjectIdFieldSupplier oidfs, Object oid)
  {
  }
  public void jdoCopyKeyFieldsToObjectId(Object oid)
  {
  }
  public void jdoCopyKeyFieldsFromObjectId(javax.jdo.spi.PersistenceCapable.ObjectIdFieldConsumer oidfc, Object oid)
  {
  }
  public void jdoCopyKeyFieldsFromObjectId(Object oid)
  {
  }
  /**
   * Both return null, so this class never builds an object-id instance itself.
   */
  public Object jdoNewObjectIdInstance()
  {
    return null;
  }
  public Object jdoNewObjectIdInstance(Object key)
  {
    return null;
  }
  /**
   * Null when the object is unmanaged; otherwise the version comes from the StateManager.
   */
  public Object jdoGetVersion()
  {
    if(jdoStateManager == null)
      return null;
    return jdoStateManager.getVersion(this);
  }
  /**
   * Always reports the object as attached.
   */
  public boolean jdoIsDetached()
  {
    return false;
  }
  /**
   * Every jdoGet helper follows the same steps: return the raw field when jdoFlags is 0 or less,
   * when no StateManager is attached, or when the StateManager says the field is loaded. Otherwise
   * it returns what the StateManager's get call gives, passing the current value in.
   */
  private static final String jdoGetcustomer(DruloMeasurementProgrammInfo objPC)
  {
    if (objPC.jdoFlags <= 0) {
      return objPC.customer;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      return objPC.customer;
    }
    // 0 is customer's position in jdoFieldNames, so the field number used here is 0 once the zero
    // inherited count is added.
    int field = 0 + jdoInheritedFieldCount;
    if (stateManager.isLoaded(objPC, field)) {
      return objPC.customer;
    }
    return (String)stateManager.getStringField(objPC, field, (String)objPC.customer);
  }
  /**
   * Every jdoSet helper writes the field directly only when jdoFlags is exactly 0 or no
   * StateManager is attached. Otherwise it passes the old and new value to the StateManager and
   * leaves the field for the StateManager to update.
   */
  private static final void jdoSetcustomer(DruloMeasurementProgrammInfo objPC, String val)
  {
    if (objPC.jdoFlags == 0) {
      objPC.customer = val;
      return;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      objPC.customer = val;
      return;
    }
    stateManager.setStringField(objPC, 0 + jdoInheritedFieldCount, objPC.customer, val);
  }
  private static final java.util.Date jdoGetdate(DruloMeasurementProgrammInfo objPC)
  {
    if (objPC.jdoFlags <= 0) {
      return objPC.date;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      return objPC.date;
    }
    int field = 1 + jdoInheritedFieldCount;
    if (stateManager.isLoaded(objPC, field)) {
      return objPC.date;
    }
    return (java.util.Date)stateManager.getObjectField(objPC, field, (java.util.Date)objPC.date);
  }
  private static final void jdoSetdate(DruloMeasurementProgrammInfo objPC, java.util.Date val)
  {
    if (objPC.jdoFlags == 0) {
      objPC.date = val;
      return;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      objPC.date = val;
      return;
    }
    stateManager.setObjectField(objPC, 1 + jdoInheritedFieldCount, objPC.date, val);
  }
  private static final java.lang.String jdoGetdistrict(DruloMeasurementProgrammInfo objPC)
  {
    if (objPC.jdoFlags <= 0) {
      return objPC.district;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      return objPC.district;
    }
    int field = 2 + jdoInheritedFieldCount;
    if (stateManager.isLoaded(objPC, field)) {
      return objPC.district;
    }
    return stateManager.getStringField(objPC, field, objPC.district);
  }
  private static final void jdoSetdistrict(DruloMeasurementProgrammInfo objPC, java.lang.String val)
  {
    if (objPC.jdoFlags == 0) {
      objPC.district = val;
      return;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      objPC.district = val;
      return;
    }
    stateManager.setStringField(objPC, 2 + jdoInheritedFieldCount, objPC.district, val);
  }
  private static final java.lang.String jdoGetinfo(DruloMeasurementProgrammInfo objPC)
  {
    if (objPC.jdoFlags <= 0) {
      return objPC.info;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      return objPC.info;
    }
    int field = 3 + jdoInheritedFieldCount;
    if (stateManager.isLoaded(objPC, field)) {
      return objPC.info;
    }
    return stateManager.getStringField(objPC, field, objPC.info);
  }
  private static final void jdoSetinfo(DruloMeasurementProgrammInfo objPC, java.lang.String val)
  {
    if (objPC.jdoFlags == 0) {
      objPC.info = val;
      return;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      objPC.info = val;
      return;
    }
    stateManager.setStringField(objPC, 3 + jdoInheritedFieldCount, objPC.info, val);
  }
  private static final java.lang.String jdoGetlocation(DruloMeasurementProgrammInfo objPC)
  {
    if (objPC.jdoFlags <= 0) {
      return objPC.location;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      return objPC.location;
    }
    int field = 4 + jdoInheritedFieldCount;
    if (stateManager.isLoaded(objPC, field)) {
      return objPC.location;
    }
    return stateManager.getStringField(objPC, field, objPC.location);
  }
  private static final void jdoSetlocation(DruloMeasurementProgrammInfo objPC, java.lang.String val)
  {
    if (objPC.jdoFlags == 0) {
      objPC.location = val;
      return;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      objPC.location = val;
      return;
    }
    stateManager.setStringField(objPC, 4 + jdoInheritedFieldCount, objPC.location, val);
  }
  private static final java.lang.String jdoGetmaterial(DruloMeasurementProgrammInfo objPC)
  {
    if (objPC.jdoFlags <= 0) {
      return objPC.material;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      return objPC.material;
    }
    int field = 5 + jdoInheritedFieldCount;
    if (stateManager.isLoaded(objPC, field)) {
      return objPC.material;
    }
    return stateManager.getStringField(objPC, field, objPC.material);
  }
  private static final void jdoSetmaterial(DruloMeasurementProgrammInfo objPC, java.lang.String val)
  {
    if (objPC.jdoFlags == 0) {
      objPC.material = val;
      return;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      objPC.material = val;
      return;
    }
    stateManager.setStringField(objPC, 5 + jdoInheritedFieldCount, objPC.material, val);
  }
  /**
   * Unlike the other getters, this ignores jdoFlags: a managed instance reads measurement directly
   * only after the StateManager reports field 6 as loaded.
   */
  private static final Model.com.Drulo.DruloMesurement jdoGetmeasurement(DruloMeasurementProgrammInfo objPC)
  {
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      return objPC.measurement;
    }
    int field = 6 + jdoInheritedFieldCount;
    if (stateManager.isLoaded(objPC, field)) {
      return objPC.measurement;
    }
    return (Model.com.Drulo.DruloMesurement)stateManager.getObjectField(objPC, field, (Model.com.Drulo.DruloMesurement)objPC.measurement);
  }
  /**
   * Also ignores jdoFlags, so any managed instance always routes measurement changes through the
   * StateManager.
   */
  private static final void jdoSetmeasurement(DruloMeasurementProgrammInfo objPC, Model.com.Drulo.DruloMesurement val)
  {
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      objPC.measurement = val;
      return;
    }
    stateManager.setObjectField(objPC, 6 + jdoInheritedFieldCount, objPC.measurement, val);
  }
  private static final java.lang.String jdoGetnominalSize(DruloMeasurementProgrammInfo objPC)
  {
    if (objPC.jdoFlags <= 0) {
      return objPC.nominalSize;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      return objPC.nominalSize;
    }
    int field = 7 + jdoInheritedFieldCount;
    if (stateManager.isLoaded(objPC, field)) {
      return objPC.nominalSize;
    }
    return stateManager.getStringField(objPC, field, objPC.nominalSize);
  }
  private static final void jdoSetnominalSize(DruloMeasurementProgrammInfo objPC, java.lang.String val)
  {
    if (objPC.jdoFlags == 0) {
      objPC.nominalSize = val;
      return;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      objPC.nominalSize = val;
      return;
    }
    stateManager.setStringField(objPC, 7 + jdoInheritedFieldCount, objPC.nominalSize, val);
  }
  private static final java.lang.String jdoGetorderNumber(DruloMeasurementProgrammInfo objPC)
  {
    if (objPC.jdoFlags <= 0) {
      return objPC.orderNumber;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      return objPC.orderNumber;
    }
    int field = 8 + jdoInheritedFieldCount;
    if (stateManager.isLoaded(objPC, field)) {
      return objPC.orderNumber;
    }
    return stateManager.getStringField(objPC, field, objPC.orderNumber);
  }
  private static final void jdoSetorderNumber(DruloMeasurementProgrammInfo objPC, java.lang.String val)
  {
    if (objPC.jdoFlags == 0) {
      objPC.orderNumber = val;
      return;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      objPC.orderNumber = val;
      return;
    }
    stateManager.setStringField(objPC, 8 + jdoInheritedFieldCount, objPC.orderNumber, val);
  }
  private static final java.lang.String jdoGetpreasureTestNumber(DruloMeasurementProgrammInfo objPC)
  {
    if (objPC.jdoFlags <= 0) {
      return objPC.preasureTestNumber;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      return objPC.preasureTestNumber;
    }
    int field = 9 + jdoInheritedFieldCount;
    if (stateManager.isLoaded(objPC, field)) {
      return objPC.preasureTestNumber;
    }
    return stateManager.getStringField(objPC, field, objPC.preasureTestNumber);
  }
  /**
   * The last field in the table (number 9). A field added to the class would need a new position
   * in all three static arrays, a new case in each switch, its own helpers and a higher
   * jdoGetManagedFieldCount.
   */
  private static final void jdoSetpreasureTestNumber(DruloMeasurementProgrammInfo objPC, java.lang.String val)
  {
    if (objPC.jdoFlags == 0) {
      objPC.preasureTestNumber = val;
      return;
    }
    javax.jdo.spi.StateManager stateManager = objPC.jdoStateManager;
    if (stateManager == null) {
      objPC.preasureTestNumber = val;
      return;
    }
    stateManager.setStringField(objPC, 9 + jdoInheritedFieldCount, objPC.preasureTestNumber, val);
  }
 
}
