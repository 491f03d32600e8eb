/*
 * Holds up to five time windows plus a period and a repeat count for a GSM device, and converts
 * them to and from the device's fixed byte layout. The device string is parsed into GsmTimeSlot
 * objects, with each date checked against a cutoff in early 2000. toByteArray packs the data back
 * into 43 bytes, converting dates to seconds since 2000 through DruloUtilities. Slot n uses
 * offsets 4*(n-1) for its start and 20+4*(n-1) for its end. The period follows at offsets 40-41
 * and the repeat count at 42.
 */
package Model.com.GSM;

import Model.Utilitie.DruloUtilities;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Each of the five slot references may be null on its own, and valideTimeSlots is only ever set by
 * parsing.
 */
public class GsmOnlineTimeParameter
{
	
	/**
	 * Serialised as start at bytes 0-3 and end at bytes 20-23.
	 */
	private GsmTimeSlot timeSlotOne;

	private GsmTimeSlot timeSlotTwo;

	private GsmTimeSlot timeSlotThree;

	private GsmTimeSlot timeSlotFour;

	private GsmTimeSlot timeSlotFive;

	/**
	 * Travels as two bytes at offsets 40 and 41.
	 */
	private int periode = 0;

	/**
	 * Travels as the single byte at offset 42.
	 */
	private int wiederhollungen = 0;

	/**
	 * Read from character 43 by parsing only; it has no setter, and toByteArray writes no byte for
	 * it.
	 */
	private int valideTimeSlots = 0;

	/**
	 * With every slot null, toByteArray leaves bytes 0-39 at zero.
	 */
	public GsmOnlineTimeParameter()
	{
		this.timeSlotOne = null;
		this.timeSlotTwo = null;
		this.timeSlotThree = null;
		this.timeSlotFour = null;
		this.timeSlotFive = null;
		
	}
	
	/**
	 * @param parameter Parameterstring vom GSM-Gerät
	 */
	public GsmOnlineTimeParameter(String parameter)
	{
		this.timeSlotOne = null;
		this.timeSlotTwo = null;
		this.timeSlotThree = null;
		this.timeSlotFour = null;
		this.timeSlotFive = null;
		// If the string is null or too short, parsing does nothing, so the slots stay null and the
		// numbers stay 0.
		this.parsesParameterString(parameter);
	}

	public byte[] toByteArray()
	{
		// Layout: 0-19 holds five start times, 20-39 five end times, 40-41 the period and 42 the
		// repeat count. Any byte not written stays zero.
		byte[] bytes = new byte[43];
		// This initial array is never used, because each intToByteArray call replaces it before
		// any read.
		byte[] tempBytes = new byte[4];
		int tempIndex = 0;
		
		// A slot needs both dates to be written. A slot with only a start date leaves all eight of
		// its bytes zero, just like a null slot.
		if (this.timeSlotOne != null && this.timeSlotOne.getStartDate()!= null && this.timeSlotOne.getEndDate() != null)
		{
			// The four bytes are copied in the order intToByteArray returns them, which is the
			// same order parsing reads back with byteArrayToInt.
			tempBytes = DruloUtilities.intToByteArray(DruloUtilities.getDruloTimeInSecondsFrom2000(this.timeSlotOne.getStartDate()));
			bytes[0] = tempBytes[0];
			bytes[1] = tempBytes[1];
			bytes[2] = tempBytes[2];
			bytes[3] = tempBytes[3];
			
			tempBytes = DruloUtilities.intToByteArray(DruloUtilities.getDruloTimeInSecondsFrom2000(this.timeSlotOne.getEndDate()));
			bytes[20] = tempBytes[0];
			bytes[21] = tempBytes[1];
			bytes[22] = tempBytes[2];
			bytes[23] = tempBytes[3];
		}
		
		// Same pattern as slot one shifted by 4. Slot two uses 4-7 for its start and 24-27 for its
		// end.
		if (this.timeSlotTwo != null && this.timeSlotTwo.getStartDate()!= null && this.timeSlotTwo.getEndDate() != null)
		{
			tempBytes = DruloUtilities.intToByteArray(DruloUtilities.getDruloTimeInSecondsFrom2000(this.timeSlotTwo.getStartDate()));
			bytes[4] = tempBytes[0];
			bytes[5] = tempBytes[1];
			bytes[6] = tempBytes[2];
			bytes[7] = tempBytes[3];
			
			tempBytes = DruloUtilities.intToByteArray(DruloUtilities.getDruloTimeInSecondsFrom2000(this.timeSlotTwo.getEndDate()));
			bytes[24] = tempBytes[0];
			bytes[25] = tempBytes[1];
			bytes[26] = tempBytes[2];
			bytes[27] = tempBytes[3];
		}

		if (this.timeSlotThree != null && this.timeSlotThree.getStartDate()!= null && this.timeSlotThree.getEndDate() != null)
		{
			tempBytes = DruloUtilities.intToByteArray(DruloUtilities.getDruloTimeInSecondsFrom2000(this.timeSlotThree.getStartDate()));
			bytes[8] = tempBytes[0];
			bytes[9] = tempBytes[1];
			bytes[10] = tempBytes[2];
			bytes[11] = tempBytes[3];
			
			tempBytes = DruloUtilities.intToByteArray(DruloUtilities.getDruloTimeInSecondsFrom2000(this.timeSlotThree.getEndDate()));
			bytes[28] = tempBytes[0];
			bytes[29] = tempBytes[1];
			bytes[30] = tempBytes[2];
			bytes[31] = tempBytes[3];
		}

		if (this.timeSlotFour != null && this.timeSlotFour.getStartDate()!= null && this.timeSlotFour.getEndDate() != null)
		{
			tempBytes = DruloUtilities.intToByteArray(DruloUtilities.getDruloTimeInSecondsFrom2000(this.timeSlotFour.getStartDate()));
			bytes[12] = tempBytes[0];
			bytes[13] = tempBytes[1];
			bytes[14] = tempBytes[2];
			bytes[15] = tempBytes[3];
			
			tempBytes = DruloUtilities.intToByteArray(DruloUtilities.getDruloTimeInSecondsFrom2000(this.timeSlotFour.getEndDate()));
			bytes[32] = tempBytes[0];
			bytes[33] = tempBytes[1];
			bytes[34] = tempBytes[2];
			bytes[35] = tempBytes[3];
		}
		
		if (this.timeSlotFive != null && this.timeSlotFive.getStartDate()!= null && this.timeSlotFive.getEndDate() != null)
		{
			tempBytes = DruloUtilities.intToByteArray(DruloUtilities.getDruloTimeInSecondsFrom2000(this.timeSlotFive.getStartDate()));
			bytes[16] = tempBytes[0];
			bytes[17] = tempBytes[1];
			bytes[18] = tempBytes[2];
			bytes[19] = tempBytes[3];
			
			tempBytes = DruloUtilities.intToByteArray(DruloUtilities.getDruloTimeInSecondsFrom2000(this.timeSlotFive.getEndDate()));
			bytes[36] = tempBytes[0];
			bytes[37] = tempBytes[1];
			bytes[38] = tempBytes[2];
			bytes[39] = tempBytes[3];
		}
		
		//Nur die letzten 2 Bytes speichern!
		tempBytes = DruloUtilities.intToByteArray(this.periode);
		// Only indices 2 and 3 of the four-byte form are kept. Parsing reads offset 40 as the high
		// byte, so chars 1 and 44 give 1*256+44 = 300.
		bytes[40] = tempBytes[2];
		bytes[41] = tempBytes[3];
		
		//Nur das Letzte Byte speichern!
		bytes[42] = (byte)this.wiederhollungen;
		
		return bytes;
	}
	
	/**
	 * Mutates this object in place. A string of at least 44 characters replaces all five slots and
	 * all three numbers; anything shorter leaves the object unchanged.
	 */
	public void parsesParameterString(String parameter)
	{
		// Strictly greater than 43 because character 43 is read for valideTimeSlots, one past the
		// 43 bytes toByteArray produces.
		if (parameter != null && parameter.length()>43)
		{
			String parameterString = parameter;
			// One four-byte buffer per slot. Each is filled with the start bytes, converted, then
			// refilled with the end bytes.
			byte[] tempByteOne = new byte[4];
			byte[] tempByteTwo = new byte[4];
			byte[] tempByteThree = new byte[4];
			byte[] tempByteFour = new byte[4];
			byte[] tempByteFive = new byte[4];
			Date startDate = null;
			Date endDate = null;
			Date tempStartDate = null;
			Date tempEndDate = null;
			
			//TimeSlot 1 holen
			tempByteOne[0] = (byte) parameterString.charAt(0);
			// The byte cast keeps only the low 8 bits of each char, so the string is expected to
			// carry one byte value per character.
			tempByteOne[1] = (byte) parameterString.charAt(1);
			tempByteOne[2] = (byte) parameterString.charAt(2);
			tempByteOne[3] = (byte) parameterString.charAt(3);

			//Startdate parsen
			startDate = DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(tempByteOne));
			
			// Overwriting the buffer is fine here only because the start value was already
			// converted on the line above.
			tempByteOne[0] = (byte) parameterString.charAt(20);
			tempByteOne[1] = (byte) parameterString.charAt(21);
			tempByteOne[2] = (byte) parameterString.charAt(22);
			tempByteOne[3] = (byte) parameterString.charAt(23);

			endDate = DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(tempByteOne));

			// Start and end are checked independently, so a slot can end up with one null date and
			// one real date.
			startDate = this.validateTimeslotDate(startDate);
			endDate = this.validateTimeslotDate(endDate);
			
			//TImeSlotOne erzeugen
			this.timeSlotOne = new GsmTimeSlot(startDate, endDate, 1, null);
			
			//TimeSlot 2 holen
			tempByteTwo[0] = (byte) parameterString.charAt(4);
			tempByteTwo[1] = (byte) parameterString.charAt(5);
			tempByteTwo[2] = (byte) parameterString.charAt(6);
			tempByteTwo[3] = (byte) parameterString.charAt(7);

			//Startdate parsen
			tempStartDate = DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(tempByteTwo));
			
			tempByteTwo[0] = (byte) parameterString.charAt(24);
			tempByteTwo[1] = (byte) parameterString.charAt(25);
			tempByteTwo[2] = (byte) parameterString.charAt(26);
			tempByteTwo[3] = (byte) parameterString.charAt(27);

			tempEndDate = DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(tempByteTwo));

			startDate = this.validateTimeslotDate(tempStartDate);
			endDate = this.validateTimeslotDate(tempEndDate);
			
			// A slot object is always created, even when both dates are null. After parsing, the
			// getters never return null, and toByteArray then writes zeros for such a slot.
			this.timeSlotTwo = new GsmTimeSlot(startDate, endDate, 2, null);
			
			//TimeSlot 3 holen
			tempByteThree[0] = (byte) parameterString.charAt(8);
			tempByteThree[1] = (byte) parameterString.charAt(9);
			tempByteThree[2] = (byte) parameterString.charAt(10);
			tempByteThree[3] = (byte) parameterString.charAt(11);

			//Startdate parsen
			tempStartDate = DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(tempByteThree));
			
			tempByteThree[0] = (byte) parameterString.charAt(28);
			tempByteThree[1] = (byte) parameterString.charAt(29);
			tempByteThree[2] = (byte) parameterString.charAt(30);
			tempByteThree[3] = (byte) parameterString.charAt(31);

			tempEndDate = DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(tempByteThree));

			startDate = this.validateTimeslotDate(tempStartDate);
			endDate = this.validateTimeslotDate(tempEndDate);
			
			this.timeSlotThree = new GsmTimeSlot(startDate, endDate, 3, null);
			
			//TimeSlot 4 holen
			tempByteFour[0] = (byte) parameterString.charAt(12);
			tempByteFour[1] = (byte) parameterString.charAt(13);
			tempByteFour[2] = (byte) parameterString.charAt(14);
			tempByteFour[3] = (byte) parameterString.charAt(15);

			//Startdate parsen
			tempStartDate = DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(tempByteFour));
			
			tempByteFour[0] = (byte) parameterString.charAt(32);
			tempByteFour[1] = (byte) parameterString.charAt(33);
			tempByteFour[2] = (byte) parameterString.charAt(34);
			tempByteFour[3] = (byte) parameterString.charAt(35);

			tempEndDate = DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(tempByteFour));
			
			startDate = this.validateTimeslotDate(tempStartDate);
			endDate = this.validateTimeslotDate(tempEndDate);
			
			this.timeSlotFour = new GsmTimeSlot(startDate, endDate, 4, null);
			
			//TimeSlot 5 holen
			tempByteFive[0] = (byte) parameterString.charAt(16);
			tempByteFive[1] = (byte) parameterString.charAt(17);
			tempByteFive[2] = (byte) parameterString.charAt(18);
			tempByteFive[3] = (byte) parameterString.charAt(19);

			//Startdate parsen
			tempStartDate = DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(tempByteFive));
			
			tempByteFive[0] = (byte) parameterString.charAt(36);
			tempByteFive[1] = (byte) parameterString.charAt(37);
			tempByteFive[2] = (byte) parameterString.charAt(38);
			tempByteFive[3] = (byte) parameterString.charAt(39);

			tempEndDate = DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(tempByteFive));
			
			startDate = this.validateTimeslotDate(tempStartDate);
			endDate = this.validateTimeslotDate(tempEndDate);
			
			this.timeSlotFive = new GsmTimeSlot(startDate, endDate, 5, null);
			
			// There is no byte cast here, so chars 0-255 combine as unsigned values. For example,
			// chars 0 and 200 give a period of 200.
			this.periode =   parameterString.charAt(40)*256 + parameterString.charAt(41);
			// The byte cast turns chars 128-255 negative; char 200 becomes -56. Casting back in
			// toByteArray restores 200.
			this.wiederhollungen = (byte) parameterString.charAt(42);
			// Signed the same way as wiederhollungen, so values above 127 come out negative.
			this.valideTimeSlots = (byte) parameterString.charAt(43);  
		}
	}
	
	/**
	 * Es wird ein gültiges Date-Objekt erzeugt
	 * @param dateValue Date datum vom GSM_Device
	 * @return null oder ein gültiges Datum
	 */
	private Date validateTimeslotDate(Date dateValue)
	{
		//Datum bis einschließlich 01.01.2000-00:00:01 gilt als ungültig
		GregorianCalendar invalidDate = new GregorianCalendar(2000,GregorianCalendar.JANUARY,1, 0,0,1);
		
		// The cutoff is built in the JVM default time zone. Null dates, and dates at or before the
		// cutoff including 00:00:01 itself, yield null.
		if (dateValue != null )
		{
			// after() is strict, so a date equal to the cutoff is rejected.
			if(dateValue.after(invalidDate.getTime()))
			{
				return dateValue;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public String toString()
	{
		// Output is one line per non-null slot, then "periode;wiederhollungen; ->
		// valideTimeSlots", for example "60;3; -> 2".
		StringBuffer strBuffer = new StringBuffer();
		
		if(this.timeSlotOne != null)
		{
			strBuffer.append(this.timeSlotOne.toString()).append("\n");	
		}
		if(this.timeSlotTwo != null)
		{
			strBuffer.append(this.timeSlotTwo.toString()).append("\n");	
		}
		if(this.timeSlotThree != null)
		{
			strBuffer.append(this.timeSlotThree.toString()).append("\n");	
		}
		if(this.timeSlotFour != null)
		{
			strBuffer.append(this.timeSlotFour.toString()).append("\n");	
		}
		if(this.timeSlotFive != null)
		{
			strBuffer.append(this.timeSlotFive.toString()).append("\n");	
		}
		
		strBuffer.append(this.periode).append(";");
		strBuffer.append(this.wiederhollungen).append("; -> ");
		strBuffer.append(this.valideTimeSlots);
		
		return strBuffer.toString();
	}

	/**
	 * The reference is stored as given. Passing null, or a slot missing either date, makes
	 * toByteArray write zeros for slot one.
	 */
	public void setTimeSlotOne(GsmTimeSlot timeSlotOne)
	{
		this.timeSlotOne = timeSlotOne;
	}

	public void setTimeSlotTwo(GsmTimeSlot timeSlotTwo)
	{
		this.timeSlotTwo = timeSlotTwo;
	}

	public void setTimeSlotThree(GsmTimeSlot timeSlotThree)
	{
		this.timeSlotThree = timeSlotThree;
	}

	public void setTimeSlotFour(GsmTimeSlot timeSlotFour)
	{
		this.timeSlotFour = timeSlotFour;
	}

	public void setTimeSlotFive(GsmTimeSlot timeSlotFive)
	{
		this.timeSlotFive = timeSlotFive;
	}

	/**
	 * Only the lower two of its four bytes reach the byte array, so parsing cannot return more
	 * than 65535.
	 */
	public void setPeriode(int periode)
	{
		this.periode = periode;
	}

	/**
	 * toByteArray keeps the low 8 bits only, so 300 is sent as 44.
	 */
	public void setWiederhollungen(int wiederhollungen)
	{
		this.wiederhollungen = wiederhollungen;
	}

	public GsmTimeSlot getTimeSlotOne()
	{
		return this.timeSlotOne;
	}

	public GsmTimeSlot getTimeSlotTwo()
	{
		return this.timeSlotTwo;
	}

	public GsmTimeSlot getTimeSlotThree()
	{
		return this.timeSlotThree;
	}

	public GsmTimeSlot getTimeSlotFour()
	{
		return this.timeSlotFour;
	}

	public GsmTimeSlot getTimeSlotFive()
	{
		return this.timeSlotFive;
	}

	public int getPeriode()
	{
		return this.periode;
	}

	public int getWiederhollungen()
	{
		return this.wiederhollungen;
	}
	
	/**
	 * Stays 0 unless a long enough string has been parsed.
	 */
	public int getValideTimeSlots()
	{
		return this.valideTimeSlots;
	}
}
