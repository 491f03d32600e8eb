package Model.com.GSM;

/**
 * Decodes the device's reset report. The first char is the number of entries, and each following
 * char is a bit mask of reset causes.
 */
public class GsmResetSource
{

	public static final String ERROR_JTAG = "JTAG - SOURCE";

	public static final String ERROR_WATCHDOG = "WATCHDOG - SOURCE";

	public static final String ERROR_BROWN_OUT = "BROWN-OUT - SOURCE";

	public static final String ERROR_EXTERNAL_RESET = "EXTERNAL-RESET - SOURCE";

	public static final String ERROR_POWER_ON = "POWER-ON - SOURCE";

	private int lastResetSource = 0;

	private String[] resetSources = null;

	/**
	 * Default-Konstruktor. Die Objektvariablen werden gesetzt.
	 */
	public GsmResetSource()
	{
		this.lastResetSource = 0;
	}
	
	
	/**
	 * Konstruktor. Der Serverstring wird geparst. 
	 * @param source Statusmeldung vom Drulo
	 */
	public GsmResetSource(String source)
	{
		this.lastResetSource = 0;
		paresInfoString(source);
	}

	/**
	 * Anzahl der gemeldeten Reset-Quellen
	 * @return Anzahl der Reset-Quellen oder 0
	 */
	public int getLastResetSource()
	{
		return this.lastResetSource;
	}

	/**
	 * Array mit den aufgetretenen Fehlern
	 * @return Reset-Quellen oder null
	 */
	public String[] getResetSources()
	{
		return this.resetSources;
	}

	/**
	 * Der Serverstring wird geparst.
	 */
	private void paresInfoString(String source)
	{
		// The source must not be null. At least 16 chars are required: the count plus room for 15
		// entries. Shorter input leaves the count at 0 and the array null.
		if(!(source.equals("")) && source.length() > 15)
		{
			this.lastResetSource = (int) source.charAt(0);
			
			// A char is never negative, so only counts above 15 trigger this. They fall back to
			// reading a single entry.
			if(lastResetSource < 0 || this.lastResetSource > 15)
			{
				lastResetSource = 1;
			}
			
			// The array is always 15 long. Entries past the count stay null.
			this.resetSources = new String[15];
			
			for(int index = 1; index < this.lastResetSource + 1; index++)
			{
				this.resetSources[index - 1] = this.parseResetSourceInfo((int) source.charAt(index));
			}
		}
	}

	/**
	 * Falls ein Fehler aufgetreten ist, so wird der String zusammengestellt.
	 * @param fehler Byte mit den Fehlerbits, falls Bit gesetzt ist existiert ein Fehler
	 * @return Beschreibung der gesetzten Reset-Quellen
	 */
	private String parseResetSourceInfo(int fehler)
	{
		String temp = "";
		
			// Bit 0 starts the text and later bits are appended with " / ". For example 0x05 gives
			// "POWER-ON - SOURCE / BROWN-OUT - SOURCE". Without bit 0 the text begins with " / ".
			// Bits above 4 are ignored, and 0 gives "".
			if(this.isBitSet(fehler, 0))
				temp = GsmResetSource.ERROR_POWER_ON;
	
			if(this.isBitSet(fehler, 1))
				temp += " / " + GsmResetSource.ERROR_EXTERNAL_RESET;
	
			if(this.isBitSet(fehler, 2))
				temp += " / " + GsmResetSource.ERROR_BROWN_OUT;
	
			if(this.isBitSet(fehler, 3))
				temp += " / " + GsmResetSource.ERROR_WATCHDOG;
	
			if(this.isBitSet(fehler, 4))
				temp += " / " + GsmResetSource.ERROR_JTAG;
			
		return temp;
	}

	/**
	 * Checkt, ob ein bestimmtes Bit gesetzt ist.
	 * @param nummber Übergabebyte
	 * @param pos Position des zu prüfenden Bits
	 * @return Ob das Bit gesetzt ist
	 */
	public boolean isBitSet(int nummber, int pos)
	{
		// Valid for pos 0 to 30. At 31 the mask is negative, so the check is always false.
		int bit = 0x01 << pos;
		return (bit & nummber) > 0;
	}
	
	@Override
	public String toString()
	{
		StringBuffer sbBuffer = new StringBuffer(20);

		sbBuffer.append("###################\n");
		if(lastResetSource > 0)
		{
			// All 15 slots are printed, so entries past the count appear as "null".
			for(int index = 0; index < resetSources.length; index++)
			{
				sbBuffer.append("Reset source " + (index + 1) + ": " + resetSources[index]);
				sbBuffer.append("\n");
			}
		}
		else
			sbBuffer.append("Reset sources are empty");

		return sbBuffer.toString();
	}
}
