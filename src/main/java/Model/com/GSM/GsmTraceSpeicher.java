/*
 * Decodes a device trace dump into totals and per-connection values and builds a readable report
 * from them; each character of the input string carries one byte. parseParameterString reads a
 * 16-byte header, made of three 4-byte totals and a serial number, then walks 50 fixed 16-byte
 * records. Each record whose date falls between 2000 and 2150 is copied into the per-connection
 * fields, and toString() is appended to the report buffer. So the fields end up holding the last
 * accepted record, and the report holds one block per accepted record. nextDate and overNextDate
 * are set only through their setters and appear in toString when non-null.
 */
package Model.com.GSM;

import Model.Utilitie.DruloUtilities;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GsmTraceSpeicher {
	private long totalRuntime;
	private long totalGsmLockTime;
	private long totalConnectTime;
	/**
	 * These fields, up to bateryStateFlag, are overwritten for each accepted record, so after a
	 * parse they describe the last record that passed the date check; if none passed, they keep
	 * their earlier values.
	 */
	private Date connectionDateTime;
	private int bestSignalQuality,worstSignalQuality;
	
	private int connectionTryNumber,connectNumbers;
	private int firstError;//Code 
	private int internalBatLevel,externalBatLevel;
	private int serialnumber;
	private byte bateryStateFlag;
	
	private Date nextDate;
	private Date overNextDate;
	
	/**
	 * Report text grown by parseParameterString. It is replaced with an empty buffer only when the
	 * input is long enough to parse, so a null or short input leaves the previous report in place.
	 */
	private StringBuffer paresdData;

	public GsmTraceSpeicher() {
		paresdData = new StringBuffer();
	}
	
	/**
	 * A null argument or one shorter than 816 characters is ignored, leaving all numbers zero, the
	 * dates null and the report empty.
	 */
	public GsmTraceSpeicher(String txtParameter){
		paresdData = new StringBuffer();
		this.parseParameterString(txtParameter);
	}

	public void parseParameterString(String parameterString) {
		// 16 byte header + 50 entries of 16 byte = 816 byte
		if(parameterString!=null && parameterString.length() >815){
			paresdData = new StringBuffer();
			String tempString = parameterString;
			
			// One 4-byte buffer is reused for the three totals; casting each char to byte keeps
			// only its low 8 bits.
			byte[] outputBytes = new byte[4];
			
			//0-3 total run time
			outputBytes[0] = (byte)tempString.charAt(0);
			outputBytes[1] = (byte)tempString.charAt(1);
			outputBytes[2] = (byte)tempString.charAt(2);
			outputBytes[3] = (byte)tempString.charAt(3);
			// The int from DruloUtilities.byteArrayToInt is widened to long as it stands, so a
			// negative int stays negative.
			this.totalRuntime = (long) DruloUtilities.byteArrayToInt(outputBytes);
			//4-7 total gsm lock time
			outputBytes[0] = (byte)tempString.charAt(4);
			outputBytes[1] = (byte)tempString.charAt(5);
			outputBytes[2] = (byte)tempString.charAt(6);
			outputBytes[3] = (byte)tempString.charAt(7);
			this.totalGsmLockTime = (long) DruloUtilities.byteArrayToInt(outputBytes);
			//8-11 total connect time
			outputBytes[0] = (byte)tempString.charAt(8);
			outputBytes[1] = (byte)tempString.charAt(9);
			outputBytes[2] = (byte)tempString.charAt(10);
			outputBytes[3] = (byte)tempString.charAt(11);
			this.totalConnectTime = (long) DruloUtilities.byteArrayToInt(outputBytes);
			// 12-13 serial number
			this.serialnumber = (((int)tempString.charAt(12))*256) + ((int)tempString.charAt(13)); 
			
			//14-15 not used
			GregorianCalendar lowComp = new GregorianCalendar(2000,0,1,0,0,0);
			// Both bounds are inclusive: the record check below accepts any date d with lowComp <=
			// d <= highComp.
			GregorianCalendar highComp = new GregorianCalendar(2150, 0, 1, 0, 0, 0);
			// Record i spans characters 16+16*i to 31+16*i. The last one, i = 49, ends at index
			// 815, which is why the length check needs more than 815 characters.
			for(int i=0;i<50;i++){
				//16-21 connection date
				char year = tempString.charAt(16+(16*i));
				char month = tempString.charAt(17+(16*i));
				char day = tempString.charAt(18+(16*i));
				char hour = tempString.charAt(19+(16*i));
				char minute = tempString.charAt(20+(16*i));
				char second = tempString.charAt(21+(16*i));

				// Year is an offset from 2000 and month is one-based, hence the -1 for Calendar's
				// zero-based months. The calendar is lenient, so out-of-range fields roll over
				// instead of failing. A record of zero bytes gives month -1 and day 0, which rolls
				// to 30 November 1999 and fails the lowComp check. A record of 0xFF bytes gives
				// year 2255 and fails the highComp check.
				GregorianCalendar tempDate = new GregorianCalendar(2000+((int)year),((int)month)-1,(int)day,
							      (int)hour,(int)minute,(int)second);
				tempDate.set(Calendar.MILLISECOND, 0);
				//22 best signal
				//23 worst signal
				//24 number of trys
				//25 number of connections
				//26 first error
				//27 int. Bat Spannung 
				//28 ext. Bat Spannung
				//29 Bat Status - Flag
								//#0 = 1 -> external, #0 = 0 -> internal
								//#1 = 1 -> SMS mode, #1 = 0 -> online mode
								//#2 = 0 -> send all SMS

				if(!tempDate.before(lowComp) && !tempDate.after(highComp)){
					this.connectionDateTime = tempDate.getTime();
					this.bestSignalQuality = (int)tempString.charAt(22+(16*i));
					this.worstSignalQuality = (int)tempString.charAt(23+(16*i));
					this.connectionTryNumber = (int)tempString.charAt(24+(16*i));
					this.connectNumbers = (int)tempString.charAt(25+(16*i));
					this.firstError = (int)tempString.charAt(26+(16*i));
					this.internalBatLevel = (int)tempString.charAt(27+(16*i));
					this.externalBatLevel = (int)tempString.charAt(28+(16*i));
					this.bateryStateFlag = (byte)tempString.charAt(29+(16*i));
					
					this.paresdData.append("#####################################\n");
					// Each block from toString repeats the header totals and serial number,
					// followed by the record just copied.
					this.paresdData.append(this.toString());
				}
			}
		}
	}
	
	public void setTotalRuntime(long totalRuntime) {
		this.totalRuntime = totalRuntime;
	}

	public void setTotalGsmLockTime(long totalGsmLockTime) {
		this.totalGsmLockTime = totalGsmLockTime;
	}

	public void setTotalConnectTime(long totalConnectTime) {
		this.totalConnectTime = totalConnectTime;
	}

	public void setConnectionDateTime(Date connectionDateTime) {
		this.connectionDateTime = connectionDateTime;
	}

	public void setBestSignalQuality(int bestSignalQuality) {
		this.bestSignalQuality = bestSignalQuality;
	}

	public void setWorstSignalQuality(int worstSignalQuality) {
		this.worstSignalQuality = worstSignalQuality;
	}

	public void setConnectionTryNumber(int connectionTryNumber) {
		this.connectionTryNumber = connectionTryNumber;
	}

	public void setConnectNumbers(int connectNumbers) {
		this.connectNumbers = connectNumbers;
	}

	public void setFirstError(int firstError) {
		this.firstError = firstError;
	}

	public void setInternalBatLevel(int internalBatLevel) {
		this.internalBatLevel = internalBatLevel;
	}

	public void setExternalBatLevel(int externalBatLevel) {
		this.externalBatLevel = externalBatLevel;
	}

	public void setSerialnumber(int serialnumber) {
		this.serialnumber = serialnumber;
	}

	public void setBateryStateFlag(byte bateryStateFlag) {
		this.bateryStateFlag = bateryStateFlag;
	}

	public void setNextDate(Date nextDate) {
		this.nextDate = nextDate;
	}

	public void setOverNextDate(Date overNextDate) {
		this.overNextDate = overNextDate;
	}

	public long getTotalRuntime() {
		return totalRuntime;
	}

	public long getTotalGsmLockTime() {
		return totalGsmLockTime;
	}

	public long getTotalConnectTime() {
		return totalConnectTime;
	}

	public Date getConnectionDateTime() {
		return connectionDateTime;
	}

	public int getBestSignalQuality() {
		return bestSignalQuality;
	}

	public int getWorstSignalQuality() {
		return worstSignalQuality;
	}

	public int getConnectionTryNumber() {
		return connectionTryNumber;
	}

	public int getConnectNumbers() {
		return connectNumbers;
	}

	public int getFirstError() {
		return firstError;
	}

	public int getInternalBatLevel() {
		return internalBatLevel;
	}

	public int getExternalBatLevel() {
		return externalBatLevel;
	}

	public int getSerialnumber() {
		return serialnumber;
	}

	public byte getBateryStateFlag() {
		return bateryStateFlag;
	}

	public Date getNextDate() {
		return nextDate;
	}

	public Date getOverNextDate() {
		return overNextDate;
	}

	public String getParesdDataAsString() {
		return this.paresdData.toString();
	}
	
	/**
	 * bitnummer is zero-based, and a byte flag is widened to int first. For example, a flag of
	 * 0x05 has bits 0 and 2 set, which toString reports as EXTERNAL, ONLINE and Send all SMS NO.
	 */
	public boolean isBitSet(int number, int bitnummer) {
	    return (number & (1 << bitnummer)) > 0;
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("Total run time : ").append(this.totalRuntime).append("\n");
		sb.append("Total receive time: ").append(this.totalGsmLockTime).append("\n");
		sb.append("Total conncetion time: ").append(this.totalConnectTime).append("\n");
		sb.append("Serial number: ").append(this.serialnumber).append("\n");
		sb.append("-------------------------------------").append("\n");
		sb.append("Connection date: ").append(this.connectionDateTime).append("\n");
		sb.append("Best signal: ").append(this.bestSignalQuality).append("\n");
		sb.append("Worst signal: ").append(this.worstSignalQuality).append("\n");
		sb.append("Connection trys: ").append(this.connectionTryNumber).append("\n");
		sb.append("Connections: ").append(this.connectNumbers).append("\n");
		sb.append("First error: ").append(this.firstError).append("\n");
		// Integer division drops the tenths, so a stored 127 prints as 12V.
		sb.append("Inter. Bat.: ").append(this.internalBatLevel/10).append("V").append("\n");
		sb.append("Exter. Bat.: ").append(this.externalBatLevel/10).append("V").append("\n");
		if(isBitSet(this.bateryStateFlag, 0)){
			sb.append("Bat. state flag: ").append("EXTERNAL").append("\n");
		} else {
			sb.append("Bat. state flag: ").append("INTERNAL").append("\n");
		}
		if(isBitSet(this.bateryStateFlag, 1)){
			sb.append("Mode: ").append("SMS").append("\n");
		} else {
			sb.append("Mode: ").append("ONLINE").append("\n");
		}
		if(isBitSet(this.bateryStateFlag, 2)){
			sb.append("Send all SMS: ").append("NO").append("\n");
		} else {
			sb.append("Send all SMS: ").append("YES").append("\n");
		}
		if(this.nextDate != null){
			sb.append("next Conn.-Date: ").append(this.nextDate).append("\n");
		}
		if(this.overNextDate != null){
			sb.append("over next Conn.-Date: ").append(this.overNextDate).append("\n");
		}
		return sb.toString();
	}
}
