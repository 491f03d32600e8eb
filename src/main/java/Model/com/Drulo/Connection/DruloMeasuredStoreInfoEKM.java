/*
 * Holds the bookkeeping data for one block of stored measurement values (start, end and trigger
 * times, limits, battery voltages, memory pointer addresses, value count, intervals and two
 * further settings) and makes it storable through JDO by implementing PersistenceCapable directly.
 * Every public getter and setter goes through a private static jdoGet/jdoSet accessor, which uses
 * the plain field while no state manager is attached and otherwise lets the attached StateManager
 * load or record the value. The state manager reaches the fields by number through
 * jdoReplaceField, jdoProvideField and jdoCopyFields; the numbers are the positions in
 * jdoFieldNames (alphabetical), which the static block registers with JDOImplHelper. getAsciInfo
 * turns the values into a '|'-separated text line, and setAsciInfo parses such a line back field
 * by field, turning any failure into DruloSetAsciException.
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
 * Diese Klasse enthält Information zu den abgespeicherten Messdaten. 
 * 
 * Das ASCII-Protokoll (getAsciInfo(), setAsciInfo()) folgt dieser Klassenstruktur.
 * 
 * Struktur der Liste output parameter: startTime|endTime|startTriggerTime|endTriggerTime|limitMin|limitMax
 * |batteryVoltage|startPointerAddress|endPointerAddress|measuredValueCount|intervallMess|intervallSave
 * |lfdTriggerNr|externalBatteryVoltage|liquidTight|chartScaleMode
 */
public class DruloMeasuredStoreInfoEKM implements PersistenceCapable {

    /**
     * ID des ASCII-Info-Protokolls. Diese steht am Anfang des durch getAsciInfo() 
     * erzeugten Strings.
     */
    public final static String FILE_VERSION_ID_V2 = "EKM File version 1.0";
    
    /**
     * Startzeitpunkt der Messwertspeicherung.
     */
    private Date startTime;
    
    /**
     * Endzeitpunkt der Messwertspeicherung.
     */
    private Date endTime;
    
    /**
     * Startzeitpunkt des Triggerevents.
     */
    private Date  startTriggerTime;
    
    /**
     * Endzeitpunkt des Triggerevents.
     */
    private Date endTriggerTime;
    
    /**
     * Written by getAsciInfo as the fifth value after the version id and read by setAsciInfo with
     * Integer.parseInt; the default constructor sets -1.
     */
    private int limitMin;
    
    /**
     * Follows limitMin in the ASCII line and in the constructor argument list; the default
     * constructor sets -1.
     */
    private int limitMax;
    
    /**
     * Batteriespannung des Loggers.
     */
    private int batteryVoltage;
    
    /**
     * Startadresse des Messwertspeichers ab der Daten gelesen werden können.
     */
    private int startPointerAddress;
    
	/**
     * Endadresse des Messwertspeichers ab der keine Daten mehr gelesen werden können.
     */
	private int endPointerAddress;
    
    /**
     * Anzahl der abgespeicherten Messwerte.
     */
    private int measuredValueCount;
    
    /**
     * Laufende Triggernummer.
     */
    private int lfdTriggerNr;

    /**
     * Messintervall zur Generierung der Messwerte.
     */
    private byte intervallMess;
    
    /**
     * Abspeicherungsintervall der Messwerte.
     */
    private byte intervallSave;
    
    
    /**
     * Externe Batteriespannung.
     */
    private int externalBatteryVoltage; 
    
    /**
     * Only double field of the class; both constructors set 1000.0, and getAsciInfo prints it
     * through StringBuffer.append(double), so the default appears as "1000.0" and is read back
     * with Double.parseDouble.
     */
    private double liquidTight;
    
    
    /**
     * Last value in the ASCII line, so setAsciInfo parses it from the whole remaining text; both
     * constructors set 100.
     */
    private int chartScaleMode;
    
   /**
    * Konstruktor f&uuml;r ein default-Objekt.
    */
   public DruloMeasuredStoreInfoEKM() {
	   super();
	   // Fields are assigned directly here and not through the jdoSet accessors, which is the same
	   // thing at this point: jdoFlags is still 0 and no state manager exists. Dates start as
	   // null, the pointer addresses and the value count start at 0, and the other numeric fields
	   // start at -1 apart from the two fixed defaults below.
	   startTime           = null;
       endTime             = null;
       startTriggerTime    = null;
       endTriggerTime      = null;
       limitMin            = -1;
       limitMax            = -1;
       batteryVoltage      = -1;
       startPointerAddress = 0;
       endPointerAddress   = 0;
       measuredValueCount  = 0;
       intervallMess       = -1;
       intervallSave       = -1;
       lfdTriggerNr        = -1;
       externalBatteryVoltage = -1;
       // These two defaults are repeated in the general constructor, so a change to one should be
       // made in both places.
       liquidTight            = 1000d;
       chartScaleMode         = 100;
    }
   
   /**
    * Konstruktor f&uuml;r ein allgemeines DruloMeasuredStoreInfoEKM-Objekt
    */ 
   public DruloMeasuredStoreInfoEKM(Date startTime,        Date endTime,        Date startTriggerTime,  Date endTriggerTime,
                                    int limitMin,          int limitMax,        int    batteryVoltage,  int startPointerAddress,
                                    int endPointerAddress, int measuredValueCount,   byte   intervallSave,   byte intervallMess,
                                    int lfdTriggerNr,      int externalBatteryVoltage) {
	   super();
	   // Like the default constructor, this writes the fields directly, which bypasses the state
	   // manager; that is only equivalent to using the setters because a newly built object has
	   // jdoFlags 0 and no state manager.
	   this.startTime           = startTime;
       this.endTime             = endTime;
       this.startTriggerTime    = startTriggerTime;
       this.endTriggerTime      = endTriggerTime;
       this.limitMin            = limitMin;
       this.limitMax            = limitMax;
       this.batteryVoltage      = batteryVoltage;
       this.startPointerAddress = startPointerAddress;
       this.endPointerAddress   = endPointerAddress;
       this.measuredValueCount  = measuredValueCount;
       // The parameter list passes intervallSave before intervallMess; assignment is by name, so
       // callers must keep that argument order.
       this.intervallMess       = intervallMess;
       this.intervallSave       = intervallSave;
       this.lfdTriggerNr        = lfdTriggerNr;
       this.externalBatteryVoltage = externalBatteryVoltage;
       // liquidTight and chartScaleMode are not parameters; they receive the same fixed defaults
       // as in the default constructor and must be changed through their setters.
       this.liquidTight            = 1000d;
       this.chartScaleMode         = 100;
   }
   
   /**
    * Each setter delegates to its jdoSet accessor so that, on an instance managed by a state
    * manager, the change is reported to that manager instead of only overwriting the field.
    */
   public void setStartTime(Date startTime) {jdoSetstartTime(this, startTime);}
   public void setEndTime(Date endTime) {jdoSetendTime(this, endTime);}
   public void setStartTriggerTime(Date startTriggerTime) {jdoSetstartTriggerTime(this, startTriggerTime);}
   public void setEndTriggerTime(Date endTriggerTime) {jdoSetendTriggerTime(this, endTriggerTime);}
   public void setLimitMin(int limitMin){jdoSetlimitMin(this, limitMin);}
   public void setLimitMax(int limitMax){jdoSetlimitMax(this, limitMax);}
   public void setBatteryVoltage(int batteryVoltage){jdoSetbatteryVoltage(this, batteryVoltage);}
   public void setStartPointerAddress(int startPointerAddress){jdoSetstartPointerAddress(this, startPointerAddress);}
   public void setEndPointerAddress(int endPointerAddress){jdoSetendPointerAddress(this, endPointerAddress);}
   public void setMeasuredValueCount(int measuredValueCount){jdoSetmeasuredValueCount(this, measuredValueCount);}
   public void setLfdTriggerNr(int lfdTriggerNr){jdoSetlfdTriggerNr(this, lfdTriggerNr);}
   public void setIntervallMess(byte intervallMess){jdoSetintervallMess(this, intervallMess);}
   public void setIntervallSave(byte intervallSave){jdoSetintervallSave(this, intervallSave);}
   public void setLiquidTight(double liquidTight){jdoSetliquidTight(this, liquidTight);}
   public void setChartScaleMode(int chartScaleMode){jdoSetchartScaleMode(this, chartScaleMode);}
   public void setExternalBatteryVoltage(int externalBatteryVoltage){jdoSetexternalBatteryVoltage(this, externalBatteryVoltage);}
   
   /**
    * Each getter delegates to its jdoGet accessor, which lets a state manager load a field that is
    * not yet loaded before its value is returned.
    */
   public Date getStartTime() {return jdoGetstartTime(this);}
   public Date getEndTime() {return jdoGetendTime(this);}
   public Date getStartTriggerTime() {return jdoGetstartTriggerTime(this);}
   public Date getEndTriggerTime() {return jdoGetendTriggerTime(this);}
   public int  getLimitMin() {return jdoGetlimitMin(this);}
   public int  getLimitMax() {return jdoGetlimitMax(this);}
   public int  getBatteryVoltage() {return jdoGetbatteryVoltage(this);}
   public int getStartPointerAddress() {return jdoGetstartPointerAddress(this);}
   public int getEndPointerAddress() {return jdoGetendPointerAddress(this);}
   public int getMeasuredValueCount() {return jdoGetmeasuredValueCount(this);}
   public int getLfdTriggerNr() {return jdoGetlfdTriggerNr(this);}
   public byte getIntervallMess() {return jdoGetintervallMess(this);}
   public byte getIntervallSave() {return jdoGetintervallSave(this);}
   public double getLiquidTight(){return jdoGetliquidTight(this);}
   public int getChartScaleMode(){return jdoGetchartScaleMode(this);}
   public int getExternalBatteryVoltage() {return jdoGetexternalBatteryVoltage(this);}
   

    /**
     * Liefert das Infoobjekt als ASCII-String. Die Felder sind durch '|'
     * getrennt, der String endet mit "#|".
     */
    public String getAsciInfo() {
   	    // Values are written in the order of the class comment, every one followed by '|', so the
   	    // output always contains the same number of separators whatever the values are.
   	    StringBuffer buf = new StringBuffer();
   	    
   	    // The version id is the first value, so a reader of this text finds the protocol
   	    // identifier before any data.
   	    buf.append(FILE_VERSION_ID_V2).append("|");
   	    
   	    // A Date is written as its epoch milliseconds from getTime(); a null Date produces an
   	    // empty value, i.e. two adjacent separators.
   	    if(jdoGetstartTime(this)!=null)           buf.append(jdoGetstartTime(this).getTime()).append("|");
   	    else buf.append("").append("|");
   	        
   	    if(jdoGetendTime(this)!=null) buf.append(jdoGetendTime(this).getTime()).append("|");
   	    else buf.append("").append("|");
   	    
   	    if(jdoGetstartTriggerTime(this)!=null) buf.append(jdoGetstartTriggerTime(this).getTime()).append("|");
   	    else buf.append("").append("|");
   	    
   	    if(jdoGetendTriggerTime(this)!=null) buf.append(jdoGetendTriggerTime(this).getTime()).append("|");
   	    else buf.append("").append("|");
   	    
   	    // Integers are written in decimal. For a default-constructed object the result is "EKM
   	    // File version 1.0|||||-1|-1|-1|0|0|0|-1|-1|-1|-1|1000.0|100|#|".
   	    buf.append(jdoGetlimitMin(this)).append("|");
   	    buf.append(jdoGetlimitMax(this)).append("|");
   	    buf.append(jdoGetbatteryVoltage(this)).append("|");
   	    buf.append(jdoGetstartPointerAddress(this)).append("|");
   	    buf.append(jdoGetendPointerAddress(this)).append("|");
   	    buf.append(jdoGetmeasuredValueCount(this)).append("|");
   	    // The byte values are widened to int by append, so -1 is printed as "-1" rather than as a
   	    // character.
   	    buf.append(jdoGetintervallMess(this)).append("|");
   	    buf.append(jdoGetintervallSave(this)).append("|");
   	    buf.append(jdoGetlfdTriggerNr(this)).append("|");
   	    buf.append(jdoGetexternalBatteryVoltage(this)).append("|");
   	    // StringBuffer.append(double) always prints a decimal point, e.g. 1000.0 becomes "1000.0",
   	    // and very large or small values use exponent notation, which Double.parseDouble also
   	    // reads.
   	    buf.append(jdoGetliquidTight(this)).append("|");
   	    buf.append(jdoGetchartScaleMode(this)).append("|");
   	    
   	    
   	    //Endekennung
   	    buf.append("#").append("|");
   	    
   	    // The returned line ends with the '#' marker followed by a last '|'.
   	    return buf.toString(); 	
    }
       
    /**
     * Setzt die Felder des Infoobjekts aus einem ASCII-String.
     */
    public void setAsciInfo(String infoInAsciString) throws DruloSetAsciException {
    	
      // Every exception raised while parsing, including NullPointerException and the index and
      // number format errors below, is caught here and rethrown as DruloSetAsciException carrying
      // only the original message, which may be null.
      try{   
        // A null argument fails at trim() and ends in DruloSetAsciException. Leading and trailing
        // whitespace is removed before the separators are searched.
        String ascii = infoInAsciString.trim();
   	    
   	    // Empty or whitespace-only input leaves every field unchanged and throws nothing.
   	    // Otherwise sixteen values are read in the class-comment order, starting directly with
   	    // startTime: fifteen are each ended by '|' and the last one runs to the end of the trimmed
   	    // text.
   	    if(!ascii.equals("") && ascii.length() >0){  //String nicht leer?
   	    		    	    	    	  
   	    		//startTime
   	    		int trenner = ascii.indexOf("|");
   	    		// If no '|' is left, indexOf returns -1 and substring(0,-1) throws
   	    		// StringIndexOutOfBoundsException, which the catch block converts.
   	    		String startTimeS = ascii.substring(0,trenner);
   	    		// The value must be a whole number of milliseconds; an empty value or any other
   	    		// text makes the Long constructor throw NumberFormatException, so the Date fields
   	    		// cannot be cleared to null through this method.
   	    		jdoSetstartTime(this, new Date(new Long(startTimeS).longValue()));
   	    		
   	    		//endTime
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		String endTimeS = ascii.substring(0,trenner);
   	    		// Fields are set one after the other, so a failure at a later value leaves all
   	    		// earlier fields already overwritten with the new values; the object is not rolled
   	    		// back.
   	    		jdoSetendTime(this, new Date(new Long(endTimeS).longValue()));

   	    		//startTriggerTime
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		String startTriggerTimeS = ascii.substring(0,trenner);
   	    		jdoSetstartTriggerTime(this, new Date(new Long(startTriggerTimeS).longValue()));
   	    		
   	    		//endTriggerTime
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		String endTriggerTimeS = ascii.substring(0,trenner);
   	    		jdoSetendTriggerTime(this, new Date(new Long(endTriggerTimeS).longValue()));

   	    		//limitMin
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		// Integer.parseInt rejects surrounding spaces and decimal points, so "-1" is
   	    		// accepted but " -1" or "1.0" raise NumberFormatException.
   	    		jdoSetlimitMin(this, Integer.parseInt(ascii.substring(0,trenner)));
   	    		
   	    		//limitMax
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		jdoSetlimitMax(this, Integer.parseInt(ascii.substring(0,trenner)));
   	    		
   	    		//batteryVoltage
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		jdoSetbatteryVoltage(this, Integer.parseInt(ascii.substring(0,trenner)));
   	    		
   	    		//startPointerAddress
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		String startPointerAdrS = ascii.substring(0,trenner);
   	    		// Stored through jdoSet like the other fields, so on a managed instance the state
   	    		// manager sees each change made by this parse.
   	    		jdoSetstartPointerAddress(this, Integer.parseInt(startPointerAdrS));
   	    		
   	    		//endPointerAddress
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		jdoSetendPointerAddress(this, Integer.parseInt(ascii.substring(0,trenner)));
   	    		
   	    		//measuredValueCount
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		jdoSetmeasuredValueCount(this, Integer.parseInt(ascii.substring(0,trenner)));
   	    		
   	    		//intervallMess
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		// Byte.parseByte only accepts -128 to 127; a value such as "200" raises
   	    		// NumberFormatException even though getAsciInfo could never have written it.
   	    		jdoSetintervallMess(this, Byte.parseByte(ascii.substring(0,trenner)));

   	    		//intervallSave
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		jdoSetintervallSave(this, Byte.parseByte(ascii.substring(0,trenner)));
   	    		
   	    		//lfdTriggerNr
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		jdoSetlfdTriggerNr(this, Integer.parseInt(ascii.substring(0,trenner)));
   	    		
   	    		//externalBatteryVoltage
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		jdoSetexternalBatteryVoltage(this, Integer.parseInt(ascii.substring(0,trenner)));
   	    		
   	    		//liquidTight
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		trenner = ascii.indexOf("|");
   	    		// Double.parseDouble accepts both "1000.0" and "1000", so values written by
   	    		// getAsciInfo round-trip.
   	    		jdoSetliquidTight(this, Double.parseDouble(ascii.substring(0,trenner)));
   	    		
   	    		//chartScaleMode
   	    		ascii = ascii.substring(trenner+1,ascii.length());
   	    		// The whole rest of the text is parsed as one integer, so the input must end with
   	    		// the number itself; any characters after it make parseInt fail and the method
   	    		// throws DruloSetAsciException after all earlier fields have already been set.
   	    		jdoSetchartScaleMode(this, Integer.parseInt(ascii.substring(0,ascii.length())));   	    		
   	    }
      }catch(Exception e){ throw new DruloSetAsciException(e.getMessage()); }
    }

    /** 
    * pr&uuml;ft die &Uuml;bereinstimmung von zwei Objekten 
    */ 
    @Override
    public boolean equals(Object other) { 
    	
	    // Identity short-cut; also covers comparing an object with itself while fields are still
	    // unloaded.
	    if (this == other){ return true; } 
    	    
	    // instanceof is false for null, so equals(null) returns false without any cast. Subclasses
	    // pass this test too.
	    if (!(other instanceof DruloMeasuredStoreInfoEKM)){ return false; }
    		
	    final DruloMeasuredStoreInfoEKM castOther = (DruloMeasuredStoreInfoEKM) other; 
	    
	    
	    
	    // Objects.equals treats two null Dates as equal and a null against a non-null Date as
	    // different. Values are read through the jdoGet accessors so that fields not yet loaded on
	    // a managed instance are fetched before comparing.
	    if(!Objects.equals(jdoGetstartTime(this), jdoGetstartTime(castOther))) return false;
	    if(!Objects.equals(jdoGetendTime(this), jdoGetendTime(castOther)))  return false;
	    if(!Objects.equals(jdoGetstartTriggerTime(this), jdoGetstartTriggerTime(castOther)))   return false;
	    if(!Objects.equals(jdoGetendTriggerTime(this), jdoGetendTriggerTime(castOther))) return false;
	    // All sixteen managed fields take part in the comparison; returning at the first
	    // difference avoids loading the remaining fields of a managed instance.
	    if(jdoGetlimitMin(this) != jdoGetlimitMin(castOther)) return false;
        if(jdoGetlimitMax(this) != jdoGetlimitMax(castOther)) return false;
        if(jdoGetbatteryVoltage(this) != jdoGetbatteryVoltage(castOther)) return false;
        if(jdoGetstartPointerAddress(this) != jdoGetstartPointerAddress(castOther)) return false;
        if(jdoGetendPointerAddress(this) != jdoGetendPointerAddress(castOther)) return false;
        if(jdoGetmeasuredValueCount(this) != jdoGetmeasuredValueCount(castOther)) return false;
        if(jdoGetintervallMess(this) != jdoGetintervallMess(castOther)) return false;
        if(jdoGetintervallSave(this) != jdoGetintervallSave(castOther)) return false;
        if(jdoGetlfdTriggerNr(this) != jdoGetlfdTriggerNr(castOther)) return false;
        if(jdoGetexternalBatteryVoltage(this) != jdoGetexternalBatteryVoltage(castOther)) return false;
        // Primitive double comparison: a NaN liquidTight never equals anything, while 0.0 and -0.0
        // compare as equal.
        if(jdoGetliquidTight(this) != jdoGetliquidTight(castOther)) return false;
        if(jdoGetchartScaleMode(this) != jdoGetchartScaleMode(castOther)) return false;
        

	    // Reached only when every field matched.
	    return true;
    }
	
    @Override
    public String toString(){
    	// Values are separated by ';' with no version id and no end marker, and Dates appear
    	// through Date.toString() (or "null"), so this text is for display and is not the format
    	// setAsciInfo parses.
    	StringBuffer buf = new StringBuffer();
    	
    	buf.append(jdoGetstartTime(this)).append(";");
    	buf.append(jdoGetendTime(this)).append(";");
    	buf.append(jdoGetstartTriggerTime(this)).append(";");
    	buf.append(jdoGetendTriggerTime(this)).append(";");
    	buf.append(jdoGetlimitMin(this)).append(";");
    	buf.append(jdoGetlimitMax(this)).append(";");
    	buf.append(jdoGetbatteryVoltage(this)).append(";");
    	buf.append(jdoGetstartPointerAddress(this)).append(";");
    	buf.append(jdoGetendPointerAddress(this)).append(";");
    	buf.append(jdoGetmeasuredValueCount(this)).append(";");
    	buf.append(jdoGetintervallMess(this)).append(";");
    	buf.append(jdoGetintervallSave(this)).append(";");
    	buf.append(jdoGetlfdTriggerNr(this)).append(";");
    	buf.append(jdoGetexternalBatteryVoltage(this)).append(";");
    	buf.append(jdoGetliquidTight(this)).append(";");
    	buf.append(jdoGetchartScaleMode(this));
    	
    	return buf.toString();
    }

    /**
     * Lädt eine Klasse über ihren Namen.
     */
    static Class loadClass(String name) {
        // Used only by static initializers, which cannot throw checked exceptions.
        try {
                return Class.forName(name);
        } catch (ClassNotFoundException e) {
                // ClassNotFoundException becomes NoClassDefFoundError, so a missing class fails
                // class initialization with an Error.
                throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public PersistenceCapable jdoNewInstance(StateManager s, Object oid) {
            // Built with the default constructor, so all fields carry its defaults until the state
            // manager replaces them. Setting jdoFlags to 1 makes the jdoGet accessors consult the
            // state manager for unloaded fields and the jdoSet accessors report every write.
            DruloMeasuredStoreInfoEKM result = new DruloMeasuredStoreInfoEKM();
            result.jdoStateManager = s;
            result.jdoFlags = ((byte) 1);
            // jdoCopyKeyFieldsFromObjectId has an empty body, so oid changes nothing on the new
            // instance.
            result.jdoCopyKeyFieldsFromObjectId(oid);
            return result;
    }

    /**
     * Same as the variant above but without an object id; the new instance is attached to s with
     * flags 1.
     */
    public PersistenceCapable jdoNewInstance(StateManager s) {
            DruloMeasuredStoreInfoEKM result = new DruloMeasuredStoreInfoEKM();
            result.jdoStateManager = s;
            result.jdoFlags = ((byte) 1);
            return result;
    }

    protected static int jdoGetManagedFieldCount() {
            // Must equal the length of jdoFieldNames, jdoFieldTypes and jdoFieldFlags and the
            // number of cases in the switch statements below (0 to 15).
            return 16;
    }

    public void jdoReplaceField(int field) {
            // Converts the absolute field number into this class's local index.
            // jdoInheritedFieldCount is never assigned in this class, so it stays 0 and absolute
            // and local numbers are the same.
            int field2 = field - jdoInheritedFieldCount;
            // Case numbers follow the alphabetical order of jdoFieldNames, not the declaration
            // order or the ASCII order; adding a field means renumbering every switch and accessor
            // consistently.
            switch (field2) {
            case 0:
                    // The state manager supplies the value to store; the field is assigned
                    // directly, bypassing the jdoSet accessor so the write is not reported back.
                    batteryVoltage = jdoStateManager.replacingIntField(this,
                                    field);
                    return;
            case 1:
                    chartScaleMode = jdoStateManager.replacingIntField(this,
                                    field);
                    return;
            case 2:
                    endPointerAddress = jdoStateManager.replacingIntField(this,
                                    field);
                    return;
            case 3:
                    // replacingObjectField returns Object, so the cast assumes the state manager
                    // hands back a Date or null for this number.
                    endTime = ((Date) jdoStateManager.replacingObjectField(
                                    this, field));
                    return;
            case 4:
                    endTriggerTime = ((Date) jdoStateManager
                                    .replacingObjectField(this, field));
                    return;
            case 5:
                    externalBatteryVoltage = jdoStateManager.replacingIntField(this,
                                    field);
                    return;
            case 6:
                    // The two interval fields are bytes and use the byte-specific state manager
                    // call; using the int variant would not match their registered type Byte.TYPE.
                    intervallMess = jdoStateManager.replacingByteField(this,
                                    field);
                    return;
            case 7:
                    intervallSave = jdoStateManager.replacingByteField(this,
                                    field);
                    return;            
            case 8:
                    lfdTriggerNr = jdoStateManager.replacingIntField(this,
                                    field);
                    return;
            case 9:
                    limitMax = jdoStateManager.replacingIntField(this, field);
                    return;
            case 10:
                    limitMin = jdoStateManager.replacingIntField(this, field);
                    return;
            case 11:
                    // liquidTight is registered as Double.TYPE and therefore uses the
                    // double-specific replacing call.
                    liquidTight = jdoStateManager.replacingDoubleField(this,
                                    field);
                    return;
            case 12:
                    measuredValueCount = jdoStateManager.replacingIntField(this,
                                    field);
                    return;
            case 13:
                    startPointerAddress = jdoStateManager.replacingIntField(
                                    this, field);
                    return;
            case 14:
                    startTime = ((Date) jdoStateManager.replacingObjectField(
                                    this, field));
                    return;
            case 15:
                    startTriggerTime = ((Date) jdoStateManager
                                    .replacingObjectField(this, field));
                    return;
            // Any number outside 0..15 after subtracting the inherited count is rejected.
            default:
                    throw new IllegalArgumentException();
            }
    }

    public void jdoReplaceFields(int[] fields) {
            // Fields are replaced in the order given; an empty array does nothing, and an invalid
            // number stops the loop with earlier fields already replaced.
            for (int i = 0; i < fields.length; i++) {
                    jdoReplaceField(fields[i]);
            }
    }

    public void jdoProvideField(int field) {
            // Mirror of jdoReplaceField: the current raw field value is handed to the state
            // manager without going through the jdoGet accessor.
            int field2 = field - jdoInheritedFieldCount;
            switch (field2) {
            case 0:
                    // Each field uses the provided call that matches its registered type, with the
                    // same numbering as jdoReplaceField.
                    jdoStateManager.providedIntField(this, field, batteryVoltage);
                    return;
            case 1:
                    jdoStateManager.providedIntField(this, field, chartScaleMode);
                    return;
            case 2:
                    jdoStateManager.providedIntField(this, field,
                                    endPointerAddress);
                    return;
            case 3:
                    jdoStateManager.providedObjectField(this, field, endTime);
                    return;
            case 4:
                    jdoStateManager.providedObjectField(this, field,
                                    endTriggerTime);
                    return;
            case 5:
                    jdoStateManager.providedIntField(this, field, 
                    		externalBatteryVoltage);
                    return;
            case 6:
                    jdoStateManager.providedByteField(this, field,
                                    intervallMess);
                    return;
            case 7:
                    jdoStateManager.providedByteField(this, field,
                                    intervallSave);
                    return;
            case 8:
                    jdoStateManager
                                    .providedIntField(this, field, lfdTriggerNr);
                    return;
            case 9:
                    jdoStateManager.providedIntField(this, field, limitMax);
                    return;
            case 10:
                    jdoStateManager.providedIntField(this, field, limitMin);
                    return;
            case 11:
                    jdoStateManager.providedDoubleField(this, field,
                                    liquidTight);
                    return;
            case 12:
                    jdoStateManager.providedIntField(this, field,
                                    measuredValueCount);
                    return;
            case 13:
                    jdoStateManager.providedIntField(this, field,
                                    startPointerAddress);
                    return;
            case 14:
                    jdoStateManager.providedObjectField(this, field, startTime);
                    return;
            case 15:
                    jdoStateManager.providedObjectField(this, field,
                                    startTriggerTime);
                    return;
            // Unknown field numbers raise IllegalArgumentException, as in jdoReplaceField.
            default:
                    throw new IllegalArgumentException();
            }
    }

    public void jdoProvideFields(int[] fields) {
            // Provides fields in array order; an invalid number stops the loop after the earlier
            // fields were provided.
            for (int i = 0; i < fields.length; i++) {
                    jdoProvideField(fields[i]);
            }
    }

    protected void jdoCopyField(DruloMeasuredStoreInfoEKM other, int field) {
            // Reads the other instance's raw fields directly, without loading or state manager
            // checks; the Date fields are assigned by reference, so both instances then point to
            // the same Date objects.
            int field2 = field - jdoInheritedFieldCount;
            switch (field2) {
            case 0:
                    batteryVoltage = other.batteryVoltage;
                    return;
            case 1:
                    chartScaleMode = other.chartScaleMode;
                    return;
            case 2:
                    endPointerAddress = other.endPointerAddress;
                    return;
            case 3:
                    endTime = other.endTime;
                    return;
            case 4:
                    endTriggerTime = other.endTriggerTime;
                    return;
            case 5:
                    externalBatteryVoltage = other.externalBatteryVoltage;
                    return;
            case 6:
                    intervallMess = other.intervallMess;
                    return;
            case 7:
                    intervallSave = other.intervallSave;
                    return;
            case 8:
                    lfdTriggerNr = other.lfdTriggerNr;
                    return;
            case 9:
                    limitMax = other.limitMax;
                    return;
            case 10:
                    limitMin = other.limitMin;
                    return;
            case 11:
                    liquidTight = other.liquidTight;
                    return;
            case 12:
                    measuredValueCount = other.measuredValueCount;
                    return;
            case 13:
                    startPointerAddress = other.startPointerAddress;
                    return;
            case 14:
                    startTime = other.startTime;
                    return;
            case 15:
                    startTriggerTime = other.startTriggerTime;
                    return;
            default:
                    throw new IllegalArgumentException();
            }
    }

    public void jdoCopyFields(Object other, int[] fields) {
            // Passing an object of another type fails here with ClassCastException.
            DruloMeasuredStoreInfoEKM o = (DruloMeasuredStoreInfoEKM) other;
            // Copying is only allowed between instances managed by the same state manager.
            if (o.jdoStateManager != jdoStateManager)
                    throw new IllegalArgumentException();
            // Reached only when both state managers are the same, so this rejects the case where
            // neither instance is managed.
            if (jdoStateManager == null) {
                    throw new IllegalStateException();
            }
            // Copies in array order; an invalid number stops with the earlier fields already
            // copied.
            for (int i = 0; i < fields.length; i++) {
                    jdoCopyField(o, fields[i]);
            }
    }

    public PersistenceManager jdoGetPersistenceManager() {
            // Without a state manager the instance is not managed, and null is returned instead of
            // asking anyone.
            if (jdoStateManager == null)
                    return (null);
            return (jdoStateManager.getPersistenceManager(this));
    }

    public Object jdoGetObjectId() {
            // An unmanaged instance has no object id.
            if (jdoStateManager == null)
                    return null;
            return jdoStateManager.getObjectId(this);
    }

    public Object jdoGetTransactionalObjectId() {
            // Same pattern: null for an unmanaged instance, otherwise the state manager's answer.
            if (jdoStateManager == null)
                    return (null);
            return (jdoStateManager.getTransactionalObjectId(this));
    }

    public boolean jdoIsDeleted() {
            // The lifecycle queries below all answer false for an unmanaged instance and otherwise
            // delegate to the state manager.
            if (jdoStateManager == null)
                    return (false);
            return (jdoStateManager.isDeleted(this));
    }

    public boolean jdoIsDirty() {
            if (jdoStateManager == null)
                    return (false);
            return (jdoStateManager.isDirty(this));
    }

    public boolean jdoIsNew() {
            if (jdoStateManager == null)
                    return (false);
            return (jdoStateManager.isNew(this));
    }

    public boolean jdoIsPersistent() {
            if (jdoStateManager == null)
                    return (false);
            return (jdoStateManager.isPersistent(this));
    }

    public boolean jdoIsTransactional() {
            if (jdoStateManager == null)
                    return (false);
            return (jdoStateManager.isTransactional(this));
    }

    public void jdoPreSerialize() {
            // Nothing needs preparing before serialization when no state manager is attached.
            if (jdoStateManager == null)
                    return;
            jdoStateManager.preSerialize(this);
    }

    public void jdoMakeDirty(String fieldName) {
            // Without a state manager there is nothing to mark, so the call is silently ignored.
            if (jdoStateManager == null)
                    return;
            jdoStateManager.makeDirty(this, fieldName);
    }

    public void jdoReplaceFlags() {
            // The flags keep their current value when unmanaged; otherwise the state manager
            // decides the new value, which controls how the jdoGet and jdoSet accessors behave.
            if (jdoStateManager == null)
                    return;
            jdoFlags = jdoStateManager.replacingFlags(this);
    }

    /**
     * synchronized so that two threads cannot attach state managers to the same instance at the
     * same time.
     */
    public synchronized void jdoReplaceStateManager(StateManager sm)
                    throws SecurityException {
            // An existing state manager decides what replaces it and its result is stored, so the
            // argument sm is not necessarily what ends up in the field.
            if (jdoStateManager != null) {
                    jdoStateManager = jdoStateManager.replacingStateManager(this,
                                    sm);
            } else {
                    // Attaching the first state manager requires JDOPermission.SET_STATE_MANAGER
                    // when a SecurityManager is installed; without one the assignment happens
                    // unchecked.
                    SecurityManager se = System.getSecurityManager();
                    if (se != null) {
                            se.checkPermission(JDOPermission.SET_STATE_MANAGER);
                    }
                    jdoStateManager = sm;
            }
    }

    /**
     * The key-field methods below have empty bodies: no field of this class is copied to or from
     * an object id.
     */
    public void jdoCopyKeyFieldsToObjectId(PersistenceCapable.ObjectIdFieldSupplier fm,
                    Object oid) {
    }

    public void jdoCopyKeyFieldsToObjectId(Object oid) {
    }

    public void jdoCopyKeyFieldsFromObjectId(
                    PersistenceCapable.ObjectIdFieldConsumer fm, Object oid) {
    }

    public void jdoCopyKeyFieldsFromObjectId(Object oid) {
    }

    /**
     * No object id instance is created here; callers receive null with or without a key.
     */
    public Object jdoNewObjectIdInstance() {
            return null;
    }

    public Object jdoNewObjectIdInstance(Object key) {
            return null;
    }

    public Object jdoGetVersion() {
            // An unmanaged instance has no version.
            if (jdoStateManager == null) {
                    return null;
            }
            return jdoStateManager.getVersion(this);
    }

    /**
     * This class never reports itself as detached.
     */
    public boolean jdoIsDetached() {
            return false;
    }

    /**
     * Read accessor pattern used for every field: with jdoFlags 0 or negative the raw field is
     * returned, as it also is when no state manager is attached or the manager says the field is
     * loaded. Only otherwise is the manager asked, with the current raw value passed along.
     */
    private static final int jdoGetbatteryVoltage(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.batteryVoltage;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.batteryVoltage;
            // Field number is jdoInheritedFieldCount plus the local index, here 0 for
            // batteryVoltage.
            if (sm.isLoaded(info, jdoInheritedFieldCount + 0))
                    return info.batteryVoltage;
            return sm.getIntField(info, jdoInheritedFieldCount + 0,
                            info.batteryVoltage);
    }

    /**
     * Write accessor pattern used for every field: only with jdoFlags exactly 0, or without a
     * state manager, is the field assigned here. Otherwise the field is not touched by this
     * method; the old and the new value are handed to the state manager.
     */
    private static final void jdoSetbatteryVoltage(DruloMeasuredStoreInfoEKM info, int value) {
            // Unlike the read accessor, a negative flag value does not allow a direct write; only
            // 0 does.
            if (info.jdoFlags == 0) {
                    info.batteryVoltage = value;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.batteryVoltage = value;
                    return;
            }
            sm.setIntField(info, jdoInheritedFieldCount + 0, info.batteryVoltage, value);
    }

    /**
     * Index 1, chartScaleMode; same read rules as jdoGetbatteryVoltage.
     */
    private static final int jdoGetchartScaleMode(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.chartScaleMode;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.chartScaleMode;
            if (sm.isLoaded(info, jdoInheritedFieldCount + 1))
                    return info.chartScaleMode;
            return sm.getIntField(info, jdoInheritedFieldCount + 1,
                            info.chartScaleMode);
    }

    /**
     * Index 1 write path; with a state manager attached, the value reaches the field only through
     * that manager.
     */
    private static final void jdoSetchartScaleMode(DruloMeasuredStoreInfoEKM info, int value) {
            if (info.jdoFlags == 0) {
                    info.chartScaleMode = value;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.chartScaleMode = value;
                    return;
            }
            sm.setIntField(info, jdoInheritedFieldCount + 1, info.chartScaleMode, value);
    }

    /**
     * Index 2, endPointerAddress, read through getIntField when not loaded.
     */
    private static final int jdoGetendPointerAddress(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.endPointerAddress;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.endPointerAddress;
            if (sm.isLoaded(info, jdoInheritedFieldCount + 2))
                    return info.endPointerAddress;
            return sm.getIntField(info, jdoInheritedFieldCount + 2,
                            info.endPointerAddress);
    }

    /**
     * Index 2 write path; the old endPointerAddress is passed to the manager alongside the new
     * one.
     */
    private static final void jdoSetendPointerAddress(DruloMeasuredStoreInfoEKM info,
                    int varendPointerAddress) {
            if (info.jdoFlags == 0) {
                    info.endPointerAddress = varendPointerAddress;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.endPointerAddress = varendPointerAddress;
                    return;
            }
            sm.setIntField(info, jdoInheritedFieldCount + 2, info.endPointerAddress,
                            varendPointerAddress);
    }

    /**
     * Index 3, endTime; getObjectField returns Object, hence the cast to Date.
     */
    private static final Date jdoGetendTime(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.endTime;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.endTime;
            if (sm.isLoaded(info, jdoInheritedFieldCount + 3))
                    return info.endTime;
            return (Date) sm.getObjectField(info, jdoInheritedFieldCount + 3, info.endTime);
    }

    /**
     * Index 3 write path for endTime; null is passed on like any other value.
     */
    private static final void jdoSetendTime(DruloMeasuredStoreInfoEKM info, Date varendTime) {
            if (info.jdoFlags == 0) {
                    info.endTime = varendTime;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.endTime = varendTime;
                    return;
            }
            sm.setObjectField(info, jdoInheritedFieldCount + 3, info.endTime, varendTime);
    }

    /**
     * Index 4, endTriggerTime, read with the object-field variant of the pattern.
     */
    private static final Date jdoGetendTriggerTime(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.endTriggerTime;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.endTriggerTime;
            if (sm.isLoaded(info, jdoInheritedFieldCount + 4))
                    return info.endTriggerTime;
            return (Date) sm.getObjectField(info, jdoInheritedFieldCount + 4,
                            info.endTriggerTime);
    }

    /**
     * Index 4 write path for endTriggerTime.
     */
    private static final void jdoSetendTriggerTime(DruloMeasuredStoreInfoEKM info,
                    Date varendTriggerTime) {
            if (info.jdoFlags == 0) {
                    info.endTriggerTime = varendTriggerTime;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.endTriggerTime = varendTriggerTime;
                    return;
            }
            sm.setObjectField(info, jdoInheritedFieldCount + 4, info.endTriggerTime,
                            varendTriggerTime);
    }
    
    /**
     * Index 5, externalBatteryVoltage, read through getIntField when not loaded.
     */
    private static final int jdoGetexternalBatteryVoltage(DruloMeasuredStoreInfoEKM info) {
        if (info.jdoFlags <= 0)
                return info.externalBatteryVoltage;
        StateManager sm = info.jdoStateManager;
        if (sm == null)
                return info.externalBatteryVoltage;
        if (sm.isLoaded(info, jdoInheritedFieldCount + 5))
                return info.externalBatteryVoltage;
        return sm.getIntField(info, jdoInheritedFieldCount + 5,
                        info.externalBatteryVoltage);
    }

    /**
     * Index 5 write path; the default constructor's -1 goes directly into the field because
     * jdoFlags is 0 there.
     */
    private static final void jdoSetexternalBatteryVoltage(DruloMeasuredStoreInfoEKM info, int value) {
        if (info.jdoFlags == 0) {
                info.externalBatteryVoltage = value;
                return;
        }
        StateManager sm = info.jdoStateManager;
        if (sm == null) {
                info.externalBatteryVoltage = value;
                return;
        }
        sm.setIntField(info, jdoInheritedFieldCount + 5, info.externalBatteryVoltage, value);
    }


    /**
     * Index 6, intervallMess; uses the byte variant so the value keeps its byte type.
     */
    private static final byte jdoGetintervallMess(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.intervallMess;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.intervallMess;
            if (sm.isLoaded(info, jdoInheritedFieldCount + 6))
                    return info.intervallMess;
            return sm.getByteField(info, jdoInheritedFieldCount + 6,
                            info.intervallMess);
    }

    /**
     * Index 6 write path using setByteField.
     */
    private static final void jdoSetintervallMess(DruloMeasuredStoreInfoEKM info, byte value) {
            if (info.jdoFlags == 0) {
                    info.intervallMess = value;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.intervallMess = value;
                    return;
            }
            sm.setByteField(info, jdoInheritedFieldCount + 6, info.intervallMess, value);
    }

    /**
     * Index 7, intervallSave; byte variant like index 6.
     */
    private static final byte jdoGetintervallSave(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.intervallSave;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.intervallSave;
            if (sm.isLoaded(info, jdoInheritedFieldCount + 7))
                    return info.intervallSave;
            return sm.getByteField(info, jdoInheritedFieldCount + 7,
                            info.intervallSave);
    }

    /**
     * Index 7 write path using setByteField.
     */
    private static final void jdoSetintervallSave(DruloMeasuredStoreInfoEKM info, byte value) {
            if (info.jdoFlags == 0) {
                    info.intervallSave = value;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.intervallSave = value;
                    return;
            }
            sm.setByteField(info, jdoInheritedFieldCount + 7, info.intervallSave, value);
    }



    /**
     * Index 8, lfdTriggerNr, int variant of the read pattern.
     */
    private static final int jdoGetlfdTriggerNr(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.lfdTriggerNr;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.lfdTriggerNr;
            if (sm.isLoaded(info, jdoInheritedFieldCount + 8))
                    return info.lfdTriggerNr;
            return sm.getIntField(info, jdoInheritedFieldCount + 8,
                            info.lfdTriggerNr);
    }

    /**
     * Index 8 write path.
     */
    private static final void jdoSetlfdTriggerNr(DruloMeasuredStoreInfoEKM info, int value) {
            if (info.jdoFlags == 0) {
                    info.lfdTriggerNr = value;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.lfdTriggerNr = value;
                    return;
            }
            sm.setIntField(info, jdoInheritedFieldCount + 8, info.lfdTriggerNr, value);
    }

    /**
     * Index 9, limitMax; alphabetical numbering places it before limitMin.
     */
    private static final int jdoGetlimitMax(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.limitMax;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.limitMax;
            if (sm.isLoaded(info, jdoInheritedFieldCount + 9))
                    return info.limitMax;
            return sm.getIntField(info, jdoInheritedFieldCount + 9, info.limitMax);
    }

    /**
     * Index 9 write path.
     */
    private static final void jdoSetlimitMax(DruloMeasuredStoreInfoEKM info, int value) {
            if (info.jdoFlags == 0) {
                    info.limitMax = value;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.limitMax = value;
                    return;
            }
            sm.setIntField(info, jdoInheritedFieldCount + 9, info.limitMax, value);
    }

    /**
     * Index 10, limitMin.
     */
    private static final int jdoGetlimitMin(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.limitMin;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.limitMin;
            if (sm.isLoaded(info, jdoInheritedFieldCount + 10))
                    return info.limitMin;
            return sm.getIntField(info, jdoInheritedFieldCount + 10, info.limitMin);
    }

    /**
     * Index 10 write path.
     */
    private static final void jdoSetlimitMin(DruloMeasuredStoreInfoEKM info, int value) {
            if (info.jdoFlags == 0) {
                    info.limitMin = value;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.limitMin = value;
                    return;
            }
            sm.setIntField(info, jdoInheritedFieldCount + 10, info.limitMin, value);
    }
 
    /**
     * Index 11, liquidTight; uses the double variant getDoubleField.
     */
    private static final double jdoGetliquidTight(DruloMeasuredStoreInfoEKM info) {
        if (info.jdoFlags <= 0)
                return info.liquidTight;
        StateManager sm = info.jdoStateManager;
        if (sm == null)
                return info.liquidTight;
        if (sm.isLoaded(info, jdoInheritedFieldCount + 11))
                return info.liquidTight;
        return sm.getDoubleField(info, jdoInheritedFieldCount + 11,
                        info.liquidTight);
    }

    /**
     * Index 11 write path using setDoubleField.
     */
    private static final void jdoSetliquidTight(DruloMeasuredStoreInfoEKM info, double value) {
        if (info.jdoFlags == 0) {
                info.liquidTight = value;
                return;
        }
        StateManager sm = info.jdoStateManager;
        if (sm == null) {
                info.liquidTight = value;
                return;
        }
        sm.setDoubleField(info, jdoInheritedFieldCount + 11, info.liquidTight, value);
    }   
    /**
     * Index 12, measuredValueCount.
     */
    private static final int jdoGetmeasuredValueCount(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.measuredValueCount;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.measuredValueCount;
            if (sm.isLoaded(info, jdoInheritedFieldCount + 12))
                    return info.measuredValueCount;
            return sm.getIntField(info, jdoInheritedFieldCount + 12,
                            info.measuredValueCount);
    }

    /**
     * Index 12 write path.
     */
    private static final void jdoSetmeasuredValueCount(DruloMeasuredStoreInfoEKM info, int value) {
            if (info.jdoFlags == 0) {
                    info.measuredValueCount = value;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.measuredValueCount = value;
                    return;
            }
            sm.setIntField(info, jdoInheritedFieldCount + 12, info.measuredValueCount, value);
    }

    /**
     * Index 13, startPointerAddress.
     */
    private static final int jdoGetstartPointerAddress(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.startPointerAddress;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.startPointerAddress;
            if (sm.isLoaded(info, jdoInheritedFieldCount + 13))
                    return info.startPointerAddress;
            return sm.getIntField(info, jdoInheritedFieldCount + 13,
                            info.startPointerAddress);
    }

    /**
     * Index 13 write path.
     */
    private static final void jdoSetstartPointerAddress(DruloMeasuredStoreInfoEKM info,
                    int varstartPointerAddress) {
            if (info.jdoFlags == 0) {
                    info.startPointerAddress = varstartPointerAddress;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.startPointerAddress = varstartPointerAddress;
                    return;
            }
            sm.setIntField(info, jdoInheritedFieldCount + 13,
                            info.startPointerAddress, varstartPointerAddress);
    }

    /**
     * Index 14, startTime; object variant with a cast to Date.
     */
    private static final Date jdoGetstartTime(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.startTime;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.startTime;
            if (sm.isLoaded(info, jdoInheritedFieldCount + 14))
                    return info.startTime;
            return (Date) sm.getObjectField(info, jdoInheritedFieldCount + 14,
                            info.startTime);
    }

    /**
     * Index 14 write path; setAsciInfo writes the parsed start time through here.
     */
    private static final void jdoSetstartTime(DruloMeasuredStoreInfoEKM info, Date varstartTime) {
            if (info.jdoFlags == 0) {
                    info.startTime = varstartTime;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.startTime = varstartTime;
                    return;
            }
            sm.setObjectField(info, jdoInheritedFieldCount + 14, info.startTime,
                            varstartTime);
    }

    /**
     * Index 15, startTriggerTime, the last managed field.
     */
    private static final Date jdoGetstartTriggerTime(DruloMeasuredStoreInfoEKM info) {
            if (info.jdoFlags <= 0)
                    return info.startTriggerTime;
            StateManager sm = info.jdoStateManager;
            if (sm == null)
                    return info.startTriggerTime;
            if (sm.isLoaded(info, jdoInheritedFieldCount + 15))
                    return info.startTriggerTime;
            return (Date) sm.getObjectField(info, jdoInheritedFieldCount + 15,
                            info.startTriggerTime);
    }

    /**
     * Index 15 write path.
     */
    private static final void jdoSetstartTriggerTime(DruloMeasuredStoreInfoEKM info,
                    Date varstartTriggerTime) {
            if (info.jdoFlags == 0) {
                    info.startTriggerTime = varstartTriggerTime;
                    return;
            }
            StateManager sm = info.jdoStateManager;
            if (sm == null) {
                    info.startTriggerTime = varstartTriggerTime;
                    return;
            }
            sm.setObjectField(info, jdoInheritedFieldCount + 15,
                            info.startTriggerTime, varstartTriggerTime);
    }

    /**
     * Transient, so the attachment to a state manager is not part of the serialized form; null
     * means the instance is unmanaged and every accessor uses the raw fields.
     */
    protected transient StateManager jdoStateManager;

    /**
     * Read by every jdoGet and jdoSet accessor: 0 means direct reads and writes, a negative value
     * allows only direct reads, and a positive value such as the 1 set by jdoNewInstance routes
     * unloaded reads and all writes through the state manager.
     */
    protected transient byte jdoFlags;

    /**
     * Never assigned in this class, so it keeps the default 0 and every field number equals its
     * local index.
     */
    private static int jdoInheritedFieldCount;

    /**
     * Caches the Date class the first time jdoFieldTypes needs it; it starts as null.
     */
    static Class dateClass;

    /**
     * Caches this class's own Class object for the registration in the static block.
     */
    static Class ekmClass;

    /**
     * Order defines the field numbers 0 to 15 used by every switch and accessor; it must stay
     * aligned with jdoFieldTypes and jdoFieldFlags.
     */
    private static String[] jdoFieldNames = { "batteryVoltage",
                    "chartScaleMode", "endPointerAddress",
                    "endTime", "endTriggerTime",    "externalBatteryVoltage",
                    "intervallMess", "intervallSave", "lfdTriggerNr",
                    "limitMax", "limitMin", "liquidTight",
                    "measuredValueCount", "startPointerAddress",
                    "startTime", "startTriggerTime" };

    /**
     * Parallel to jdoFieldNames. dateClass is still null at the first Date slot, so loadClass
     * fills it there and the three later Date slots reuse the cached value.
     */
    private static Class[] jdoFieldTypes = { Integer.TYPE, Integer.TYPE, Integer.TYPE,
                    dateClass != null ? dateClass
                                    : (dateClass = loadClass("java.util.Date")),
                    dateClass != null ? dateClass
                                    : (dateClass = loadClass("java.util.Date")),
                    Integer.TYPE,Byte.TYPE,  Byte.TYPE, Integer.TYPE, Integer.TYPE,
                    Integer.TYPE, Double.TYPE, Integer.TYPE, Integer.TYPE,
                    dateClass != null ? dateClass
                                    : (dateClass = loadClass("java.util.Date")),
                    dateClass != null ? dateClass
                                    : (dateClass = loadClass("java.util.Date")) };

    /**
     * One flag byte per managed field, all sixteen set to the same value 21.
     */
    private static byte[] jdoFieldFlags = { 21, 21, 21, 21, 21, 21,21, 21, 21, 21,
                    21, 21, 21, 21, 21, 21 };

    /**
     * null tells the registration that no persistent superclass contributes fields, which matches
     * jdoInheritedFieldCount staying 0.
     */
    private static Class jdoPersistenceCapableSuperclass = null;

    static {
            // Static field initializers run in textual order before this block, so the three
            // arrays are already filled when they are registered; the fresh default instance is
            // built by the default constructor with jdoFlags 0 and no state manager.
            JDOImplHelper
                            .registerClass(
                                            ekmClass != null ? ekmClass
                                                            : (ekmClass = loadClass("Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM")),
                                            jdoFieldNames, jdoFieldTypes, jdoFieldFlags,
                                            jdoPersistenceCapableSuperclass,
                                            new DruloMeasuredStoreInfoEKM()); 
    }

}
