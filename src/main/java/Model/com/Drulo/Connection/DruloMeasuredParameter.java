/*
 * Holds the settings and state of one measurement: how many values, an info code, when it was
 * measured and its interval object, plus type, save interval, an averaging flag, two trigger
 * values and a tenths value. The short constructor fills the extra fields with defaults (type 0,
 * save interval 1, averaging off, the rest 0); the long one takes all of them. Values are only
 * stored and read back, and toString joins them with ";" in a fixed order.
 */
package Model.com.Drulo.Connection;

import java.util.Date;

public class DruloMeasuredParameter {
	public static final int NO_MEASUREMENT = 0;
	public static final int WAITING_FOR_MEASUREMENT = 1;
	public static final int MEASUREMENT_IS_RUNING = 2;
	private DruloIntervalTime intervalTime = null;
	private int measuredValuesCount = 0;
	private Date measuredTime = null;
	/**
	 * The -1 start value never survives, because both constructors overwrite it.
	 */
	private int measuredInfo = -1;
	private int typeOfMeasurement;
	private int intervallSave;
	private boolean mitteln;
	private int triggerAlert;
	private int savedTrigger;
	private int zehntelSek;
	
	/**
	 * Type codes for typeOfMeasurement; the short constructor's default 0 equals
	 * ZKM_MEASURMENT_VALUE.
	 */
	public static final int ZKM_MEASURMENT_VALUE = 0;
	public static final int EKM_MEASURMENT_VALUE = 1;
	
	public DruloMeasuredParameter( int measuredValuesCount, int measuredInfo, Date measuredTime, DruloIntervalTime intervalTime ) {
		this.measuredValuesCount = measuredValuesCount;
		this.measuredInfo = measuredInfo;
		this.measuredTime = measuredTime;
		this.intervalTime = intervalTime;
		typeOfMeasurement = 0;
		// A save interval of 1 is the default here, while the three trigger and tenths fields
		// start at 0.
		intervallSave = 1;
		mitteln = false;
		triggerAlert = 0;
		savedTrigger = 0;
		zehntelSek = 0;
	}

	public DruloMeasuredParameter( int measuredValuesCount, int measuredInfo, Date measuredTime, DruloIntervalTime intervalTime,
			int typeOfMeasurement, int intervallSave, boolean mitteln,
			int triggerAlert, int savedTrigger, int zehntelSek ) {
		this.measuredValuesCount = measuredValuesCount;
		this.measuredInfo = measuredInfo;
		this.measuredTime = measuredTime;
		this.intervalTime = intervalTime;
		this.typeOfMeasurement = typeOfMeasurement;
		this.intervallSave = intervallSave;
		this.mitteln = mitteln;
		this.triggerAlert = triggerAlert;
		this.savedTrigger = savedTrigger;
		this.zehntelSek = zehntelSek;
	}

	public void setIntervalTime( DruloIntervalTime intervalTime ) {
		this.intervalTime = intervalTime;
	}

	public void setMeasuredValuesCount( int measuredValuesCount ) {
		this.measuredValuesCount = measuredValuesCount;
	}

	public void setMeasuredTime( Date measuredTime ) {
		this.measuredTime = measuredTime;
	}

	public void setMeasuredInfo( int measuredInfo ) {
		this.measuredInfo = measuredInfo;
	}

	public void setTypeOfMeasurement( int typeOfMeasurement ) {
		this.typeOfMeasurement = typeOfMeasurement;
	}

	/**
	 * Writes the intervallSave field even though the method name says "Zeit"; getIntervallZeit
	 * reads the same field.
	 */
	public void setIntervallZeit( int intervallSave ) {
		this.intervallSave = intervallSave;
	}

	public void setMitteln( boolean mitteln ) {
		this.mitteln = mitteln;
	}

	public void setTriggerAlert( int triggerAlert ) {
		this.triggerAlert = triggerAlert;
	}

	public void setSavedTrigger( int savedTrigger ) {
		this.savedTrigger = savedTrigger;
	}

	public void setZehntelSek( int zehntelSek ) {
		this.zehntelSek = zehntelSek;
	}

	public DruloIntervalTime getIntervalTime() {
		return intervalTime;
	}

	public int getMeasuredValuesCount() {
		return measuredValuesCount;
	}

	public Date getMeasuredTime() {
		return measuredTime;
	}

	public int getMeasuredInfo() {
		return measuredInfo;
	}

	public int getTypeOfMeasurement() {
		return typeOfMeasurement;
	}

	public int getIntervallZeit() {
		return intervallSave;
	}

	public boolean isMitteln() {
		return mitteln;
	}

	public int getTriggerAlert() {
		return triggerAlert;
	}

	public int getSavedTrigger() {
		return savedTrigger;
	}

	public int getZehntelSek() {
		return zehntelSek;
	}
	
	

	/**
	 * intervalTime and measuredTime are dereferenced directly, so both must be non-null or a
	 * NullPointerException is thrown. Output order is interval, count, time, info, type, save
	 * interval, averaging, trigger alert, saved trigger, tenths, with no trailing ";".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(intervalTime.toString()).append(";");
		sb.append(measuredValuesCount).append(";");
		sb.append(measuredTime.toString()).append(";");
		sb.append(measuredInfo).append(";");
		sb.append(typeOfMeasurement).append(";");
		sb.append(intervallSave).append(";");
		sb.append(mitteln).append(";");
		sb.append(triggerAlert).append(";");
		sb.append(savedTrigger).append(";");
		sb.append(zehntelSek);

		return sb.toString();
	}

}
