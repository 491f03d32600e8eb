/*
 * Holds one EKM parameter record and converts it to and from the same 20-byte layout. The layout
 * is: 0-3 start time, 4-7 stop time, 8 trigger count, 9-12 value count, 13 measurement interval,
 * 14 save interval, 15 averaging flag, 16-17 minimum, 18-19 maximum. parseString reads a string
 * whose chars each carry one byte, and getDataArrayForSending writes the fields back at the same
 * offsets.
 */
package Model.com.Drulo.Connection;

import Model.Utilitie.DruloUtilities;

public class DruloMeasuredParameterListEKM {

	private long startzeit = 0;
	private long stopzeit = 0;
	private short triggerAnzahl = 0;
	private long messwertAnzahl = 0;
	private short messIntervall = 0;
	private short speicherIntervall = 0;
	private boolean mitteln = false;
	private int maximum = 0;
	private int minimum = 0;

	public DruloMeasuredParameterListEKM() {

	}

	/**
	 * Parses right away; a string of 20 chars or fewer leaves every field at its default.
	 */
	public DruloMeasuredParameterListEKM( String parameter ) {
		parseString( parameter );
	}

	/**
	 * A record counts as valid unless the six time, count and interval fields are all zero;
	 * averaging, minimum and maximum are not checked.
	 */
	public boolean isValide() {
		if ( startzeit == 0 && stopzeit == 0 && triggerAnzahl == 0 && messwertAnzahl == 0 && messIntervall == 0 && speicherIntervall == 0 )
			return false;
		return true;
	}

	public void setStartzeit( long startzeit ) {
		this.startzeit = startzeit;
	}

	public void setStopzeit( long stopzeit ) {
		this.stopzeit = stopzeit;
	}

	public void setTriggerAnzahl( short anzahl ) {
		this.triggerAnzahl = anzahl;
	}

	public void setMesswertAnzahl( long anzahl ) {
		this.messwertAnzahl = anzahl;
	}

	public void setMessIntervall( short intervall ) {
		this.messIntervall = intervall;
	}

	public void setSpeicherIntervall( short intervall ) {
		this.speicherIntervall = intervall;
	}

	public void setMitteln( boolean mitteln ) {
		this.mitteln = mitteln;
	}

	public void setMaximum( int maximum ) {
		this.maximum = maximum;
	}

	public void setMinimum( int minimum ) {
		this.minimum = minimum;
	}

	public long getStartzeit() {
		return startzeit;
	}

	public long getStopzeit() {
		return stopzeit;
	}

	public short getTriggerAnzahl() {
		return triggerAnzahl;
	}

	public long getMesswertAnzahl() {
		return messwertAnzahl;
	}

	public short getMessIntervall() {
		return messIntervall;
	}

	public short getSpeicherIntervall() {
		return speicherIntervall;
	}

	public boolean isMitteln() {
		return mitteln;
	}

	public int getMaximum() {
		return maximum;
	}

	public int getMinimum() {
		return minimum;
	}

	public void parseString( String str ) {
		byte[] bArr = new byte[4];

		// At least 20 chars are needed for indices 0-19. Shorter input is ignored without error,
		// and the fields keep their earlier values.
		if ( str.length() > 19 ) {
			// Casting a char to byte keeps its low 8 bits, which turns each char back into one raw
			// byte.
			bArr[0] = (byte)str.charAt( 0 );
			bArr[1] = (byte)str.charAt( 1 );
			bArr[2] = (byte)str.charAt( 2 );
			bArr[3] = (byte)str.charAt( 3 );
			startzeit = DruloUtilities.byteArrayToInt( bArr );

			bArr[0] = (byte)str.charAt( 4 );
			bArr[1] = (byte)str.charAt( 5 );
			bArr[2] = (byte)str.charAt( 6 );
			bArr[3] = (byte)str.charAt( 7 );
			stopzeit = DruloUtilities.byteArrayToInt( bArr );

			// Masking with 0xff gives 0-255 instead of a signed byte.
			triggerAnzahl = (short)( str.charAt( 8 ) & 0xff );

			bArr[0] = (byte)str.charAt( 9 );
			bArr[1] = (byte)str.charAt( 10 );
			bArr[2] = (byte)str.charAt( 11 );
			bArr[3] = (byte)str.charAt( 12 );
			messwertAnzahl = DruloUtilities.byteArrayToInt( bArr );

			messIntervall = (short)( str.charAt( 13 ) & 0xff );

			speicherIntervall = (short)( str.charAt( 14 ) & 0xff );

			// Only a byte exactly equal to 0x01 sets averaging; any other value clears it.
			if ( (byte)str.charAt( 15 ) == 0x01 )
				mitteln = true;
			else
				mitteln = false;

			// This is a 16-bit value, high char first. For example, chars 0x01 and 0x2C give 256 +
			// 44 = 300. Only the low char is masked.
			minimum = ( str.charAt( 16 ) << 8 ) + ( str.charAt( 17 ) & 0xff );
			maximum = ( str.charAt( 18 ) << 8 ) + ( str.charAt( 19 ) & 0xff );
		}
	}

	public byte[] getDataArrayForSending() {
		byte[] sendByteArr = new byte[20];
		byte[] bArr = null;

		// Keeps the last four of the eight bytes from longToByteArray for slots 0-3, the same
		// slots parseString reads the start time from.
		bArr = DruloUtilities.longToByteArray( startzeit );
		sendByteArr[0] = bArr[4];
		sendByteArr[1] = bArr[5];
		sendByteArr[2] = bArr[6];
		sendByteArr[3] = bArr[7];

		bArr = DruloUtilities.longToByteArray( stopzeit );
		sendByteArr[4] = bArr[4];
		sendByteArr[5] = bArr[5];
		sendByteArr[6] = bArr[6];
		sendByteArr[7] = bArr[7];

		// The cast keeps the low 8 bits, so a trigger count above 255 wraps; the same holds for
		// the two intervals below.
		sendByteArr[8] = (byte)triggerAnzahl;

		bArr = DruloUtilities.longToByteArray( messwertAnzahl );
		sendByteArr[9] = bArr[4];
		sendByteArr[10] = bArr[5];
		sendByteArr[11] = bArr[6];
		sendByteArr[12] = bArr[7];

		sendByteArr[13] = (byte)messIntervall;
		sendByteArr[14] = (byte)speicherIntervall;
		if ( mitteln )
			sendByteArr[15] = 0x01;
		else
			sendByteArr[15] = 0x00;

		// Only the last two bytes of minimum and maximum are sent, matching the two-char read in
		// parseString.
		bArr = DruloUtilities.intToByteArray( minimum );
		sendByteArr[16] = bArr[2];
		sendByteArr[17] = bArr[3];

		bArr = DruloUtilities.intToByteArray( maximum );
		sendByteArr[18] = bArr[2];
		sendByteArr[19] = bArr[3];

		return sendByteArr;
	}

	/**
	 * Every field, including the last, is followed by ";", and minimum comes before maximum.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append( startzeit ).append( ";" );
		buffer.append( stopzeit ).append( ";" );
		buffer.append( triggerAnzahl ).append( ";" );
		buffer.append( messwertAnzahl ).append( ";" );
		buffer.append( messIntervall ).append( ";" );
		buffer.append( speicherIntervall ).append( ";" );
		buffer.append( mitteln ).append( ";" );
		buffer.append( minimum ).append( ";" );
		buffer.append( maximum ).append( ";" );
		return buffer.toString();
	}
}
