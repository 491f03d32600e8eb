/*
 * Decodes a barometer record packed into a string whose chars each carry one byte: a presence
 * flag, a measurement number, a takt value, two timestamps, 48 pressure readings and 48
 * temperature readings. Parsing happens once in the string constructor. A string shorter than 203
 * chars leaves all fields at their defaults, which isValid reports as false. Getters hand out the
 * stored arrays and dates, and toString joins the fields with ';'.
 */
package Model.Utilitie;

import java.util.Date;

public class BarometerMeasurement {

	// ********************************* Member **************************************************** 

	private boolean barometerVorhanden = false;

	private int measurementNumber = -1;

	private short taktOn = -1;

	private Date nextMessTime = null;

	private Date startTime = null;

	private float[] preassures = null;

	private float[] tempratures = null;

	// ********************************* Konstruktoren ********************************************* 

	public BarometerMeasurement() {
	}

	public BarometerMeasurement(String parameterValues) {
		parseString(parameterValues);
	}

	// ********************************* Privte **************************************************** 

	private void parseString(String parameterValues) {


		// The highest index read is 202 (last temperature, 108 + 47 * 2), so 203 chars are needed.
		// Layout: flag at 0, number at 1, takt at 2, nextMessTime at 3-6, startTime at 7-10,
		// pressures at 11-106 and temperatures at 107-202.
		if (parameterValues.length() > 202) {

			// barometerVorhanden	
			if (parameterValues.charAt(0) == 1) {

				barometerVorhanden = true;

			} else {

				barometerVorhanden = false;
			} // if (parameterValues.charAt(0) == 1)

			// measurementNumber
			measurementNumber = parameterValues.charAt(1);		

			// taktOn
			taktOn = (short)parameterValues.charAt(2);

			// nextMessTime
			byte[] timeAr = new byte[4];
			// Each char is cast to byte, keeping its low 8 bits;
			// DruloUtilities.getRealTimeInSecondsFrom2000 turns the assembled four-byte value into
			// a Date.
			timeAr[0] = (byte)parameterValues.charAt(3);
			timeAr[1] = (byte)parameterValues.charAt(4);
			timeAr[2] = (byte)parameterValues.charAt(5);
			timeAr[3] = (byte)parameterValues.charAt(6);
			nextMessTime = DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(timeAr));

			// startTime
			timeAr = new byte[4];
			timeAr[0] = (byte)parameterValues.charAt(7);
			timeAr[1] = (byte)parameterValues.charAt(8);
			timeAr[2] = (byte)parameterValues.charAt(9);
			timeAr[3] = (byte)parameterValues.charAt(10);
			startTime = DruloUtilities.getRealTimeInSecondsFrom2000(DruloUtilities.byteArrayToInt(timeAr));

			// preassures
			preassures = new float[48];
			for (int i = 0; i < preassures.length; i++) {

				// Each reading is high * 256 + (low & 0xff), divided by 10; for example, chars
				// 0x27 and 0x8D give 10125, stored as 1012.5.
				preassures[i] = (parameterValues.charAt(11 + (i * 2)) << 8) + (parameterValues.charAt(12 + (i * 2)) & 0xff);
				preassures[i]   = preassures[i] / 10.0f ;

			} // for (int i = 0; i < preassures.length; i++)					

			// tempratures
			tempratures = new float[48];
			for (int i = 0; i < tempratures.length; i++) {

				tempratures[i] = (parameterValues.charAt(107 + (i * 2)) << 8) + (parameterValues.charAt(108 + (i * 2)) & 0xff);
				tempratures[i]   = tempratures[i] / 10.0f ;
			} // for (int i = 0; i < tempratures.length; i++)	

		} // if (parameterValues.length() > 202)

	} // private void parseString(String parameterValues)		

	// ********************************* Public **************************************************** 

	public boolean isValid() {

		boolean result = false;

		// All seven tests are evaluated with non-short-circuit &; the result is false only when
		// every field keeps its initial value.
		if(measurementNumber == -1 & taktOn == -1 & barometerVorhanden == false & nextMessTime == null & 
				startTime == null & preassures == null & tempratures == null) result = false; else result = true;

		return result;

	} // public boolean isValid()

	public boolean isBarometerVorhanden() {
		return barometerVorhanden;
	}

	public int getMeasurementNumber() {
		return measurementNumber;
	}

	public short getTaktOn() {
		return taktOn;
	}

	public Date getNextMessTime() {
		return nextMessTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public float[] getPreassures() {
		return preassures;
	}

	public float[] getTempratures() {
		return tempratures;
	}

	@Override
	public String toString() {

		// Dates are appended with Date.toString, and a null date appears as "null". A null array
		// adds nothing, not even its ';', so the number of fields varies.
		StringBuffer result = new StringBuffer();

		// barometerVorhanden	
		result.append(barometerVorhanden).append(";");

		// measurementNumber
		result.append(measurementNumber).append(";");	

		// taktOn
		result.append(taktOn).append(";");

		// nextMessTime
		result.append(nextMessTime).append(";");

		// startTime
		result.append(startTime).append(";");

		// preassures
		if(preassures != null) {
			
			for (int i = 0; i < preassures.length; i++) {

				result.append(preassures[i]).append("|");
			} // for (int i = 0; i < preassures.length; i++)
			
			result.append(";");
			
		} // if(preassures != null)
		
		// tempratures
		if(tempratures != null) {
			
			for (int i = 0; i < tempratures.length; i++) {

				result.append(tempratures[i]).append("|");
			} // for (int i = 0; i < tempratures.length; i++)
			
			result.append(";");
			
		} // if(tempratures != null)

		return result.toString();

	} // public String toString()	

} // Klasse BarometerMeasurement
