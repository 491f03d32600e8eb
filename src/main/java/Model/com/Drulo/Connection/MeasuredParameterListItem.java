/*
 * Describes one block of measurements: start time, end time, interval and number of values, plus a
 * repetition count, a save interval and an averaging flag. Two constructors take the end time
 * directly, and the other two derive it from start, interval and count and convert it with
 * DruloUtilities.getRealTimeInSecondsFrom2000. The setters change each field on its own, so a
 * later change to start, interval or count does not update the stored end time.
 */
package Model.com.Drulo.Connection;

import Model.Utilitie.DruloUtilities;

import java.util.Date;

public class MeasuredParameterListItem {
	/**
	 * No constructor sets repetings; it stays 0 until setRepetings is called.
	 */
	private int startTime = 0;
	private Date endTime = null;
	private int intervalTime = 0;
	private int measuredValueCount = 0;
	private int repetings = 0;

	private int intervallSave;
	private boolean mitteln;

	public MeasuredParameterListItem(int start, Date end, int interval,
			int count) {
		this.startTime = start;
		this.endTime = end;
		this.intervalTime = interval;
		this.measuredValueCount = count;

		// Without explicit values the save interval defaults to 1 and averaging is off.
		this.intervallSave = 1;
		this.mitteln = false;

	}

	public MeasuredParameterListItem(int start, int interval, int count) {
		this.startTime = start;
		this.intervalTime = interval;
		this.measuredValueCount = count;

		// End time is the time of the last value, start plus interval times (count - 1): start
		// 1000, interval 60, count 5 gives 1000 + 60 * 4 = 1240, and count 1 gives the start
		// itself. The product is computed in int before it is added to the long.
		long shortEndTime = (long) this.startTime
				+ this.intervalTime
				* (this.measuredValueCount - 1);
		this.endTime = DruloUtilities
				.getRealTimeInSecondsFrom2000(shortEndTime);

		this.intervallSave = 1;
		this.mitteln = false;

	}

	public MeasuredParameterListItem(int start, Date end, int interval,
			int count, int saveT, boolean mittelnValues) {
		this.startTime = start;
		this.endTime = end;
		this.intervalTime = interval;
		this.measuredValueCount = count;

		this.intervallSave = saveT;
		this.mitteln = mittelnValues;

	}

	public MeasuredParameterListItem(int start, int interval, int count,
			int saveT, boolean mittelnValues) {
		this.startTime = start;
		this.intervalTime = interval;
		this.measuredValueCount = count;

		long shortEndTime = (long) this.startTime
				+ this.intervalTime
				* (this.measuredValueCount - 1);
		this.endTime = DruloUtilities
				.getRealTimeInSecondsFrom2000(shortEndTime);

		this.intervallSave = saveT;
		this.mitteln = mittelnValues;

	}

	public void setStartTime(int start) {
		this.startTime = start;
	}

	public void setIntervalTime(int interval) {
		this.intervalTime = interval;
	}

	public void setMeasuredValueCount(int count) {
		this.measuredValueCount = count;
	}

	public void setRepetings(int wiederholungen) {
		this.repetings = wiederholungen;
	}

	public void setEndTime(Date dat) {
		this.endTime = dat;
	}

	public void setIntervallSave(int interval) {
		this.intervallSave = interval;
	}

	public void setMitteln(boolean mw) {
		this.mitteln = mw;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public int getMeasuredValueCount() {
		return measuredValueCount;
	}

	public int getRepetings() {
		return repetings;
	}

	public Date getEndTime() {
		return endTime;
	}

	public int getIntervallSave() {
		return intervallSave;
	}

	public boolean isMitteln() {
		return mitteln;
	}

	/**
	 * Semicolon-separated; the end time is not included.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append(startTime);
		buffer.append(";");
		buffer.append(intervalTime);
		buffer.append(";");
		buffer.append(measuredValueCount);
		buffer.append(";");
		buffer.append(repetings);
		buffer.append(";");
		buffer.append(intervallSave);
		buffer.append(";");
		buffer.append(mitteln);

		return buffer.toString();
	}
}
