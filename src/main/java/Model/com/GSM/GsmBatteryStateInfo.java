/*
 * Decodes a status string from a GSM unit into a software version, serial number, internal and
 * external battery voltages and state codes, a mode flag and a brownout flag. The string
 * constructor parses on creation, while the no-argument constructor leaves every field at its
 * default for the setters to fill. Mobile number and Drulo serial number are never parsed; they
 * come only from their setters and are left out of toString.
 */
package Model.com.GSM;

public class GsmBatteryStateInfo
{
	/**
	 * Codes 0 to 3 for a battery state; the parser stores the raw state characters without
	 * checking them against these.
	 */
	public static final short BATTERY_NOT_CONNECTED  =  0;
	public static final short BATTERY_IS_EMPTY       =  1;
   public static final short BATTERY_IS_CHANGE      =  2;
   public static final short BATTERY_IS_OK          =  3;


	private int serialNumber;
   private boolean internalMode;
   private int softwareVersion;
   private int internalBatterieVoltage;
	private int externalBatterieVoltage;
   private short internalBatteryState;
	private short externalBatteryState;
   private String mobileNumber;
   private String druloSerialNumber;
   private boolean brownoutDetected;

   public GsmBatteryStateInfo()
   {
   }

   public GsmBatteryStateInfo( String info)
   {
      parseParameterString( info);
   }

	private void parseParameterString( String info)
   {
      // A null string throws NullPointerException here; a blank one leaves all fields at their
      // defaults.
      if(info.trim().equals("")) return;

      // At least 11 characters are needed, and a shorter non-blank string is ignored without
      // error. Each character is read as one numeric value, and 16-bit numbers are built as first
      // character * 256 + second, e.g. values 1 and 44 give 300.
      if( info.length() > 10 )
      {
         String tempStr = info;

         this.softwareVersion    = tempStr.charAt(0);
         this.serialNumber       = tempStr.charAt(1) * 256;
         this.serialNumber      += tempStr.charAt(2);

         this.internalBatterieVoltage = tempStr.charAt(3) * 256;
			this.internalBatterieVoltage += tempStr.charAt(4);

			this.externalBatterieVoltage = tempStr.charAt(5) * 256;
			this.externalBatterieVoltage += tempStr.charAt(6);

			this.internalBatteryState = (short)tempStr.charAt(7);
			this.externalBatteryState = (short)tempStr.charAt(8);

         // A mode value of 0 means internal mode; any other value clears it.
         if( (short)tempStr.charAt(9) == 0)
            this.internalMode = true;
         else
            this.internalMode = false;

         // Only a value of exactly 1 sets the brownout flag.
         if( (short)tempStr.charAt(10) == 1)
            this.brownoutDetected = true;
         else
            this.brownoutDetected = false;
      }

   }

   public void setSerialNumber( int sN)
   {
      this.serialNumber = sN;
   }

   public void setInternalMode( boolean iM)
   {
      this.internalMode = iM;
   }

   public void setSoftwareVersion( int sv)
   {
       this.softwareVersion = sv;
   }

	public void setInternalBatterieVoltage( int ibs)
	{
		this.internalBatterieVoltage = ibs;
	}

	public void setExternalBatterieVoltage( int ebs)
	{
		this.externalBatterieVoltage = ebs;
	}

	public void setInternalBatteryState( short ibs)
   {
		this.internalBatteryState = ibs;
	}

	public void setExternalBatteryState( short ebs  )
	{
		this.externalBatteryState = ebs;
	}

   public void setMobileNumber( String mnr)
   {
      this.mobileNumber = mnr;
   }
   public void setDruloSerialNumber( String dsn)
   {
      this.druloSerialNumber = dsn;
   }
   public void setBrownoutDetected( boolean bd)
   {
      this.brownoutDetected = bd;
   }

   public int getSerialNumber()
   {
      return this.serialNumber;
   }

   public boolean isInternalMode()
   {
      return this.internalMode;
   }

   public int getSoftwareVersion()
   {
       return this.softwareVersion;
   }

	public int getInternalBatterieVoltage()
	{
		return this.internalBatterieVoltage;
	}

	public int getExternalBatterieVoltage()
	{
		return this.externalBatterieVoltage;
	}

	public short getInternalBatteryState()
   {
		return this.internalBatteryState;
	}

	public short getExternalBatteryState()
	{
		return this.externalBatteryState;
	}

   public String getMobileNumber()
   {
      return this.mobileNumber;
   }
   public String getDruloSerialNumber()
   {
      return this.druloSerialNumber;
   }

   public boolean isBrownoutDetected()
   {
      return this.brownoutDetected;
   }
   /**
    * Fields in the order they appear in the status string, then the two flags, separated by "; ".
    */
   public String toString()
   {
      StringBuffer temp = new StringBuffer();

		temp.append( this.softwareVersion )   .append("; ");
      temp.append( this.serialNumber )      .append("; ");
      temp.append( this.internalBatterieVoltage ).append("; ");
      temp.append( this.externalBatterieVoltage ).append("; ");
      temp.append( this.internalBatteryState ).append("; ");
      temp.append( this.externalBatteryState ).append("; ");
      temp.append( this.internalMode )       .append("; ");
      temp.append( this.brownoutDetected );

      return temp.toString();
   }
}
