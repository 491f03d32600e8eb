/*
 * Holds a device's status on top of the DruloSystem base data. This covers the software version,
 * the internal and external battery readings with their state codes, and two flags for an external
 * battery and an external relay. The values come in through one of two constructors, which differ
 * in whether a version number or a BigInteger checksum goes to the base class. They can be changed
 * later through plain setters, and toString writes these fields first and the base class text
 * last.
 */
package Model.com.Drulo.Connection;

import java.math.BigInteger;
import java.util.Date;

public class DruloSystemInfo extends DruloSystem
{
   /**
    * Both constructors overwrite these starting values; only existExternalBatt can keep its
    * default, in the first constructor.
    */
   private int softwareVersion  = -1;
   private int battery          = -1;
   private int batteryState     = 0;
   private int externalBattery  = -1;
   private int externalBatteryState  = 0;
   private boolean existExternalBatt = false;
   private boolean relaiExternal     = false;


   /**
    * Named codes 1 to 3 for a battery state; the fixed external state 2 set by the first
    * constructor equals BATT_EMPTY.
    */
   public final static  int BATT_OK        = 1;
   public final static  int BATT_EMPTY     = 2;
   public final static  int BATT_ATTENTION = 3;

   /**
    * The argument battExt becomes the internal batteryState, the external reading is fixed at 0
    * with state 2, and both flags stay false.
    */
   public DruloSystemInfo( int typ, int volt, Date date, short[] verwendeteParas
                            , int versionsnummer , int softwareVersion, int battInt, int battExt)
   {
      super( typ, volt, date, verwendeteParas, versionsnummer);
      this.softwareVersion = softwareVersion;
      this.battery         = battInt;
      this.batteryState    = battExt;
      this.relaiExternal      = false;
      this.externalBattery    = 0;
      this.externalBatteryState  = 2;
   }
   public DruloSystemInfo( int typ, int volt, Date date, short[] verwendeteParas
                            , BigInteger checksum , int softwareVersion, int battInt
                            , int battExt, int e_batt, int e_battState, boolean existExtBatt, boolean relaiExt)
   {
      super( typ, volt, date, verwendeteParas, checksum);
      this.softwareVersion    = softwareVersion;
      this.battery            = battInt;
      this.batteryState       = battExt;
      this.relaiExternal      = relaiExt;
      this.externalBattery    = e_batt;
      this.existExternalBatt  = existExtBatt;
      this.externalBatteryState  = e_battState;
   }
   public void setSoftwareVersion( int rom)
   {
      this.softwareVersion = rom;
   }
   public void setBattery( int batt )
   {
      this.battery = batt;
   }
   public void setBatteryState( int battS )
   {
      this.batteryState = battS;
   }
   public void setExternalBattery( int e_batt )
   {
      this.externalBattery = e_batt;
   }
   public void setExternalBatteryState( int state )
   {
      this.externalBatteryState = state;
   }
   public void setRelaiExternal( boolean exist )
   {
      this.relaiExternal = exist;
   }
   public void setExistExternalBatt( boolean exist)
   {
      this.existExternalBatt = exist;

   }
   public int getSoftwareVersion()
   {
      return this.softwareVersion;
   }
   public int getBattery()
   {
      return this.battery;
   }
   public int getBatteryState()
   {
      return this.batteryState;
   }
   public int getExternalBattery()
   {
      return this.externalBattery;
   }
   public int getExternalBatteryState()
   {
      return this.externalBatteryState;
   }
   public boolean isRelaiExternal()
   {
      return this.relaiExternal;
   }
   public boolean isExistExternalBatt()
   {
      return this.existExternalBatt;
   }
   /**
    * Comma-separated, with booleans written as true or false, e.g. version 12, battery 300 and
    * state 1 from the first constructor give "12,300,1,0,2,false,false," followed by the base
    * class text.
    */
   public String toString()
   {
      String tmpStr = super.toString();

      StringBuffer temp = new StringBuffer();
      temp.append( this.softwareVersion );           // Software/ROM ID
      temp.append( "," );
      temp.append( this.battery );                   // Innere Spannung
      temp.append(",");
      temp.append( this.batteryState );              // Internen Zustand des LOG
      temp.append(",");
      temp.append( this.externalBattery );           // Aussere Spannung
      temp.append(",");
      temp.append( this.externalBatteryState );      // Aussen Zustand des LOG
      temp.append(",");
      temp.append( this.existExternalBatt );         // EXIST EXTERNAL BATTERY
      temp.append(",");
      temp.append( this.relaiExternal );             // RELAI EXTERNAL LOED
      temp.append(",");
      temp.append( tmpStr );

      return temp.toString();
   }
}
