/*
 * Decodes a short barometer reading from a five-char string whose chars each carry one byte: a
 * presence flag, then air pressure and temperature as two-char values divided by 10.
 */
package Model.Utilitie;

public class BarometerShorValue {	

	// ********************************* Member **************************************************** 

	private float luftdruck = -1;

	private float temperatur = -1;

	private boolean barometerVorhanden = false;

	// ********************************* Konstruktoren ********************************************* 

	public BarometerShorValue() {
	}

	public BarometerShorValue(String parameterValues) {
		parseString(parameterValues);
	}

	// ********************************* Privte **************************************************** 

	private void parseString(String parameterValues) {

		// Indices 0 to 4 are read, so at least 5 chars are needed; a shorter string leaves the -1
		// defaults.
		if (parameterValues.length() > 4) {

			// Pressure and temperature are decoded only when the flag char equals 1; otherwise
			// both stay -1 and isValid returns false.
			if (parameterValues.charAt(0) == 1) {

				barometerVorhanden = true;

				// luftdruck
				luftdruck = (parameterValues.charAt(1) << 8) + (parameterValues.charAt(2) & 0xff);
				// For example, chars 0x00 and 0xFA give 250, stored as 25.0.
				luftdruck = luftdruck / 10.0f ;

				// temperatur
				temperatur = (parameterValues.charAt(3) << 8) + (parameterValues.charAt(4) & 0xff);
				temperatur = temperatur / 10.0f ;

			} else {

				barometerVorhanden = false;
			} // if (parameterValues.charAt(0) == 1)


		} // if (parameterValues.length() > 4)

	} // private void parseString(String parameterValues)		

	// ********************************* Public **************************************************** 

	public boolean isValid() {

		boolean result = false;

		if(luftdruck == -1 & temperatur == -1 & barometerVorhanden == false) result = false; else result = true;

		return result;

	} // public boolean isValid()

	public float getLuftdruck() {
		return luftdruck;
	}

	public float getTemperatur() {
		return temperatur;
	}

	public boolean isBarometerVorhanden() {
		return barometerVorhanden;
	}

	@Override
	public String toString() {

		// Output order is luftdruck;temperatur;barometerVorhanden, with a trailing ';'.
		StringBuffer result = new StringBuffer();

		// luftdruck
		result.append(luftdruck).append(";");	

		// temperatur
		result.append(temperatur).append(";");	

		// barometerVorhanden
		result.append(barometerVorhanden).append(";");

		return result.toString();

	} // public String toString() 

} // Klasse BarometerShorValue
