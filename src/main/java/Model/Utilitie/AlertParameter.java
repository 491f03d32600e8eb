/*
 * Decodes an alert configuration packed into a string whose chars each carry one byte, and encodes
 * the editable part back into a seven-byte array for sending. The two-argument constructor stores
 * the pressure scale and then parses fixed offsets covering 70 chars. A shorter string leaves
 * every field at its default, so isValid reports false. Limits and value arrays are scaled by
 * maxPreassure / 32768, and getDataArrayForSending applies the inverse, while toString renders all
 * fields as one semicolon-separated line.
 */
package Model.Utilitie;

import Model.Properties.ProgramProperties;

import java.text.SimpleDateFormat;

public class AlertParameter {

	private boolean activated = false;

	private boolean alarmInProgress = false;

	/**
	 * -1 marks a field not yet parsed; isValid treats the -1/false/null defaults together as no
	 * data.
	 */
	private int number = -1;

	private float limitMin = -1;

	private float limitMax = -1;

	private int intervall = -1;

	/**
	 * Five times taken from four-byte fields and multiplied by 1000; toString divides by 1000
	 * again before formatting.
	 */
	private long[] startTimes = null;

	private long[] stopTimes = null;

	/**
	 * Five values scaled by maxPreassure / 32768 without the division by 1000 or the rounding used
	 * for the limits.
	 */
	private float[] minValues = null;

	private float[] maxValues = null;

	/**
	 * Scale factor for pressure conversions; it stays 1 when the no-argument constructor is used.
	 */
	private float maxPreassure = 1;

	// *************************** Cons ************************************************************

	public AlertParameter() {}

	/**
	 * maxPreassure must be assigned before parsing because the limit and value conversions read
	 * it; a null string throws NullPointerException from length().
	 */
	public AlertParameter(String parameterValues, int maxPreassure) {

		this.maxPreassure = maxPreassure;
		pareseAlertString(parameterValues);
	} // public AlertParameter(String parameterValues, int maxPreassure)

	// *************************** private Methoden ************************************************

	private void pareseAlertString(String parameterValues) {

		// The highest char read is index 69 (maxValues, 61 + 4 * 2), so at least 70 chars are
		// required, otherwise nothing changes. Layout: flags at 0 and 1, then number, limitMin,
		// limitMax and intervall as char pairs at 2 to 9, start times at 10-29, stop times at
		// 30-49, min values at 50-59 and max values at 60-69.
		if (parameterValues.length() > 69) {

			// activated ************* activated **************
			if ((short) (parameterValues.charAt(0)) == 1) {

				activated = true;

			} else {

				activated = false;
			} // if ((short)(parameterValues.charAt(0)) == 1)

			// alarmInProgress ************ alarmInProgress *************
			if ((short) (parameterValues.charAt(1)) == 1) {

				alarmInProgress = true;

			} else {

				alarmInProgress = false;
			} // if ((short)(parameterValues.charAt(1)) == 1)

			// number ************* number **************
			number = ((parameterValues.charAt(2) << 8) + (parameterValues.charAt(3) & 0xff));

			// limitMin ************* limitMin **************
			limitMin = ((parameterValues.charAt(4) << 8) + (parameterValues.charAt(5) & 0xff));
			// The pair at 4 and 5 combines as high * 256 + (low & 0xff). For example, chars 0x40
			// and 0x00 give 16384; with maxPreassure 20000 this becomes 20000 / 32768 * 16384 =
			// 10000, then 10 after dividing by 1000 and rounding.
			limitMin = (maxPreassure / 32768.0f * limitMin) / 1000.0f;
			limitMin = Math.round(limitMin);

			// limitMax ************* limitMax **************
			limitMax = ((parameterValues.charAt(6) << 8) + (parameterValues.charAt(7) & 0xff));
			limitMax = (maxPreassure / 32768.0f * limitMax) / 1000.0f;
			limitMax = Math.round(limitMax);

			// intervall ************* intervall **************
			intervall = ((parameterValues.charAt(8) << 8) + (parameterValues.charAt(9) & 0xff));

			// startTimes ************* startTimes **************
			startTimes = new long[5];
			for (int i = 0; i < startTimes.length; i++) {

				byte[] ar = new byte[4];
				// Each char is cast to byte, keeping only its low 8 bits, and
				// DruloUtilities.byteArrayToInt assembles the four bytes.
				ar[0] = (byte) parameterValues.charAt(10 + (i * 4));
				ar[1] = (byte) parameterValues.charAt(11 + (i * 4));
				ar[2] = (byte) parameterValues.charAt(12 + (i * 4));
				ar[3] = (byte) parameterValues.charAt(13 + (i * 4));

				startTimes[i] = DruloUtilities.byteArrayToInt(ar);
				// Stored multiplied by 1000; toString divides by 1000 before converting, so any
				// reader must account for this factor.
				startTimes[i] = startTimes[i] * 1000;

			} // for (int i = 0; i < startTimes.length; i++)

			// stopTimes ************ stopTimes *************
			stopTimes = new long[5];
			for (int i = 0; i < stopTimes.length; i++) {

				byte[] ar = new byte[4];
				ar[0] = (byte) parameterValues.charAt(30 + (i * 4));
				ar[1] = (byte) parameterValues.charAt(31 + (i * 4));
				ar[2] = (byte) parameterValues.charAt(32 + (i * 4));
				ar[3] = (byte) parameterValues.charAt(33 + (i * 4));

				stopTimes[i] = DruloUtilities.byteArrayToInt(ar);
				stopTimes[i] = stopTimes[i] * 1000;
			} // for (int i = 0; i < stopTimes.length;i++)

			// minValues ************ minValues *************
			minValues = new float[5];
			for (int i = 0; i < minValues.length; i++) {

				minValues[i] = ((parameterValues.charAt(50 + (i * 2)) << 8) + (parameterValues.charAt(51 + (i * 2)) & 0xff));
				// Only scaled, not divided by 1000 or rounded: raw 16384 with maxPreassure 20000
				// gives 10000.0.
				minValues[i] = (maxPreassure / 32768.0f) * minValues[i];
			} // for (int i = 0; i < minValues.length; i++)

			// maxValues ************ maxValues *************
			maxValues = new float[5];
			for (int i = 0; i < maxValues.length; i++) {

				maxValues[i] = ((parameterValues.charAt(60 + (i * 2)) << 8) + (parameterValues.charAt(61 + (i * 2)) & 0xff));
				maxValues[i] = (maxPreassure / 32768.0f) * maxValues[i];
			} // for (int i = 0; i < maxValues.length; i++)

		} // if (parameterValues.length() > 69)

	} // private void pareseAlertString(String parameterValues)

	// *************************** public Methoden ************************************************	

	public boolean isValid() {

		boolean result = false;

		// Non-short-circuit & evaluates every test. The result is false only when all fields still
		// hold their initial values, as after a too-short string or the no-argument constructor.
		if(!activated & !alarmInProgress & number == -1 & limitMax == -1 &
				limitMin == -1 & intervall == -1 & startTimes == null & stopTimes == null &
				minValues == null & maxValues == null) result = false; else result = true;

		return result;

	} // public boolean isValid()

	public boolean isActivated() {
		return activated;
	}

	public boolean isAlarmInProgress() {
		return alarmInProgress;
	}

	public int getNumber() {
		return number;
	}

	public float getLinitMin() {
		return limitMin;
	}

	public float getLimitMax() {
		return limitMax;
	}

	public int getIntervall() {
		return intervall;
	}

	public float getMaxPreassure() {
		return maxPreassure;
	}

	public long[] getStartTimes() {
		return startTimes;
	}

	public long[] getStopTimes() {
		return stopTimes;
	}

	public float[] getMinValues() {
		return minValues;
	}

	public float[] getMaxValues() {
		return maxValues;
	}

	public void setLimitMin(float limitMin) {
		this.limitMin = limitMin;
	}

	public void setLimitMax(float limitMax) {
		this.limitMax = limitMax;
	}

	public void setIntervall(int intervall) {
		this.intervall = intervall;
	}

	/**
	 * Affects only later encoding in getDataArrayForSending; values already parsed keep the
	 * scaling used at construction.
	 */
	public void setMaxPreassure(float maxPreassure) {
		this.maxPreassure = maxPreassure;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	/**
	 * Byte 0 is 1 or 0 for activated; bytes 1-2, 3-4 and 5-6 hold limitMin, limitMax and intervall
	 * as returned by DruloUtilities.shortToByteArray. Limits use the inverse of the parse scaling:
	 * limitMin 10 with maxPreassure 20000 gives round(32768 / 20000 * 10000) = 16384. The short
	 * cast keeps only the low 16 bits, and on an exception the partly filled array is returned
	 * with its unwritten bytes at 0.
	 */
	public byte[] getDataArrayForSending() {

		byte[] result = new byte[7];
		byte[] ar = null;

		try{

			// activated
			if(activated) {
				
				result[0] = 1;
				
			} else {
				
				result[0] = 0;
			} // if(activated)

			// limitMin
			ar = DruloUtilities.shortToByteArray((short)Math.round((32768.0f / maxPreassure) * (limitMin  * 1000)));
			result[1] = ar[0];
			result[2] = ar[1];

			// limitMax
			ar = DruloUtilities.shortToByteArray((short)Math.round((32768.0f / maxPreassure) * (limitMax  * 1000)));
			result[3] = ar[0];
			result[4] = ar[1];

			// intervall
			ar = DruloUtilities.shortToByteArray((short)intervall);
			result[5] = ar[0];
			result[6] = ar[1];

		} catch(final Exception e) {

			ProgramProperties.getInstance().loggException("AlertParameter getDataArrayForSending", e);
		} // try

		return result;

	} // public byte[] getDataArrayForSending() 

	@Override
	public String toString() {

		// Fields are separated by ';' and each array element is followed by '|'; an unparsed array
		// prints as NULL.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd.MM.yyyy");
		StringBuffer result = new StringBuffer();

		result.append(activated).append(";");
		result.append(alarmInProgress).append(";");
		result.append(number).append(";");
		result.append(limitMin).append(";");
		result.append(limitMax).append(";");
		result.append(intervall).append(";");

		if(startTimes != null) {

			for(int i = 0; i < startTimes.length; i++) {

				// Only positive times are divided back to seconds, converted and formatted; zero
				// or negative entries are printed as raw numbers.
				if(startTimes[i] > 0) {

					result.append(sdf.format(DruloUtilities.getRealTimeInSecondsFrom2000((startTimes[i] / 1000)))).append("|");

				} else {

					result.append(startTimes[i]).append("|");
				} // if(startTimes[i] > 0)

			} // for(int i = 0; i < startTimes.length; i++)

			result.append(";");

		} else {

			result.append("NULL").append(";");

		} // if(startTimes != null)

		if(stopTimes != null) {

			for(int i = 0; i < stopTimes.length; i++) {

				if(stopTimes[i] > 0) {

					result.append(sdf.format(DruloUtilities.getRealTimeInSecondsFrom2000((stopTimes[i] / 1000)))).append("|");

				} else {

					result.append(stopTimes[i]).append("|");
				} // if(stopTimes[i] > 0)

			} // for(int i = 0; i < stopTimes.length; i++)

			result.append(";");

		} else {

			result.append("NULL").append(";");

		} // if(stopTimes != null)

		if(minValues != null) {

			for(int i = 0; i < minValues.length; i++) {

				result.append(minValues[i]).append("|");

			} // for(int i = 0; i < minValues.length; i++)

			result.append(";");

		} else {

			result.append("NULL").append(";");

		} // if(minValues != null)		

		if(maxValues != null) {

			for(int i = 0; i < maxValues.length; i++) {

				result.append(maxValues[i]).append("|");

			} // for(int i = 0; i < maxValues.length; i++)

			result.append(";");

		} else {

			result.append("NULL").append(";");

		} // if(maxValues != null)

		return result.toString();

	} // public String toString() 

} // Klasse AlertParameter
