/*
 * Abstract base for a device's system data. It holds a serial number, a pressure, the last
 * calibration date split into year, month and day, eleven calibration values and a measured-value
 * count kept as a BigInteger. The constructors take the count as an int or a BigInteger and split
 * the date through the German short date format. toByteArray writes a 33-byte frame with a 4-byte
 * count; toByteArray_V2 writes 37 bytes with an 8-byte count.
 */
package Model.com.Drulo.Connection;

import Model.Utilitie.DruloUtilities;

import java.math.BigInteger;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DruloSystem {
	private int serialNumber = -1;
	private int pressure = -1;
	private int lastKaliYear = -1;
	private int lastKaliMonth = -1;
	private int lastKaliDay = -1;
	/**
	 * Eleven zeros stay in place unless a constructor gets exactly 11 values. setKaliValue does no
	 * length check.
	 */
	private short[] kaliValue = new short[11];
	
	private BigInteger measurementValueCount;

	public DruloSystem( int serialNumber, int pressure, Date lastKali, short[] kaliValue, int measurementValueCount ) {
		this.serialNumber = serialNumber;
		this.pressure = pressure;

		if ( kaliValue != null && kaliValue.length == 11 )
			this.kaliValue = kaliValue;

		// BigInteger(byte[]) reads the array as a big-endian two's-complement number.
		this.measurementValueCount = new BigInteger( DruloUtilities.intToByteArray( measurementValueCount ) );

		setDateFields( lastKali );
	}

	public DruloSystem( int serialNumber, int pressure, Date lastKali, short[] kaliValue, BigInteger measurementValueCount ) {
		this.serialNumber = serialNumber;
		this.pressure = pressure;

		if ( kaliValue != null && kaliValue.length == 11 )
			this.kaliValue = kaliValue;

		this.measurementValueCount = measurementValueCount;

		setDateFields( lastKali );
	}

	public void setSerialnumber( int serialNumber ) {
		this.serialNumber = serialNumber;
	}

	public void setPressure( int value ) {
		this.pressure = value;
	}
	
	public void setMeasurementValueCount( int value ) {
		this.measurementValueCount = new BigInteger( DruloUtilities.intToByteArray( value ) );
	}

	public void setKaliValue( short[] value ) {
		this.kaliValue = value;
	}

	public int getSerialnumber() {
		return this.serialNumber;
	}

	public int getPressure() {
		return this.pressure;
	}

	public int getMeasurementValueCount() {
		// intValue keeps only the low 32 bits, so a count beyond the int range wraps.
		return this.measurementValueCount.intValue();
	}

	public BigInteger getMeasurementValueCountAsBigInt() {
		return this.measurementValueCount;
	}

	public short[] getKaliValue() {
		return this.kaliValue;
	}

	public Date getKalibrationDate() {
		return DruloUtilities.parseIntToDate( lastKaliYear, lastKaliMonth, lastKaliDay, 0, 0, 0 );
	}

	/**
	 * The German short format is "dd.MM.yy", so 5 March 2024 becomes "05.03.24", giving day 5,
	 * month 3 and year 24. The text is split at the two dots. Any failure, including a null date,
	 * sets all three fields to -1.
	 */
	private void setDateFields( Date date ) {
		try {
			DateFormat sdf = DateFormat.getDateInstance( DateFormat.SHORT, Locale.GERMANY );

			String temp = sdf.format( date );

			int idx = temp.indexOf( "." );
			lastKaliDay = ( new Integer( temp.substring( 0, idx ) ) ).intValue();
			temp = temp.substring( idx + 1, temp.length() );

			idx = temp.indexOf( "." );
			lastKaliMonth = ( new Integer( temp.substring( 0, idx ) ) ).intValue();
			temp = temp.substring( idx + 1, temp.length() );

			lastKaliYear = ( new Integer( temp ) ).intValue();
		} catch ( Exception e ) {
			lastKaliDay = -1;
			lastKaliMonth = -1;
			lastKaliYear = -1;
		}
	}

	public byte[] toByteArray() {
		byte[] arr = new byte[33];
		byte[] temp = null;

		temp = DruloUtilities.intToByteArray( serialNumber );
		// Serial number and pressure each get a 16-bit slot made of the last two bytes of the int.
		arr[0] = temp[2];
		arr[1] = temp[3];

		temp = DruloUtilities.intToByteArray( pressure );
		arr[2] = temp[2];
		arr[3] = temp[3];

		// A -1 left by a failed date split is written as 0xFF.
		arr[4] = (byte)( lastKaliYear & 0xFF );
		arr[5] = (byte)( lastKaliMonth & 0xFF );
		arr[6] = (byte)( lastKaliDay & 0XFF );

		// Bytes 7-28 hold the eleven calibration values, each with its low byte first and its high
		// byte second. A longer array set through setKaliValue would run into the count bytes and
		// past the end.
		for ( int i = 0; i < kaliValue.length; i++ ) {
			arr[7 + ( 2 * i )] = (byte)( kaliValue[i] & 0xFF );
			arr[8 + ( 2 * i )] = (byte)( kaliValue[i] >>> 8 & 0xFF );
		}

		// Bytes 29-32 hold all four bytes of the int count in the order intToByteArray returns
		// them.
		temp = DruloUtilities.intToByteArray( getMeasurementValueCount() );
		arr[29] = temp[0];
		arr[30] = temp[1];
		arr[31] = temp[2];
		arr[32] = temp[3];
		return arr;
	}

	public byte[] toByteArray_V2() {
		byte[] arr = new byte[37];
		byte[] temp = null;

		temp = DruloUtilities.intToByteArray( serialNumber );
		arr[0] = temp[2];
		arr[1] = temp[3];

		temp = DruloUtilities.intToByteArray( pressure );
		arr[2] = temp[2];
		arr[3] = temp[3];

		arr[4] = (byte)( lastKaliYear & 0xFF );
		arr[5] = (byte)( lastKaliMonth & 0xFF );
		arr[6] = (byte)( lastKaliDay & 0XFF );

		for ( int i = 0; i < kaliValue.length; i++ ) {
			arr[7 + ( 2 * i )] = (byte)( kaliValue[i] & 0xFF );
			arr[8 + ( 2 * i )] = (byte)( kaliValue[i] >>> 8 & 0xFF );
		}

		// longValue keeps the low 64 bits, and all eight bytes fill 29-36.
		temp = DruloUtilities.longToByteArray( measurementValueCount.longValue() );
		arr[29] = temp[0];
		arr[30] = temp[1];
		arr[31] = temp[2];
		arr[32] = temp[3];
		arr[33] = temp[4];
		arr[34] = temp[5];
		arr[35] = temp[6];
		arr[36] = temp[7];
		return arr;
	}

	/**
	 * Fields are joined with ",": serial, pressure, the rebuilt calibration date, each calibration
	 * value, then the full BigInteger count.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(serialNumber).append(",");
		sb.append(pressure).append(",");
		sb.append(DruloUtilities.parseIntToDate(lastKaliYear, lastKaliMonth, lastKaliDay, 0, 0, 0)).append(",");

		for ( int i = 0; i < kaliValue.length; i++ ) {
			sb.append(kaliValue[i]).append(",");
		}
		sb.append(measurementValueCount);

		return sb.toString();
	}
}
