/*
 * Holds the settings of one measurement run and packs them into a fixed 20-byte block in
 * toByteArray, using DruloUtilities to turn both dates into second counts and integers into
 * four-byte arrays. Values arrive through one of three constructors or the setters and are not
 * range-checked; narrowing happens only while packing, so out-of-range numbers are silently cut
 * down. toString gives a comma-separated text form of the same fields.
 */
package Model.com.Drulo.Connection;

import Model.Utilitie.DruloUtilities;

import java.util.Date;

public class DruloEkmMeasuredParameterList {

    private Date startDate;
    private Date endingDate;
    private int measurementValuesCount;
    private int intervallTime;
    private int intervallSaveTime;
    private boolean averageMeasurement;
    private int quantityMeasurementValues;
    private int minLimit;
    private int maxLimit;

    /**
     * Every number starts at -1 and both dates at null; packing such an object puts 0xFF into each
     * single-byte field, since -1 & 0xFF is 255, and 0 for the averaging flag.
     */
    public DruloEkmMeasuredParameterList(){
        this.startDate           = null;
        this.endingDate          = null;
        this.measurementValuesCount  = -1;
        this.intervallTime       = -1;
        this.intervallSaveTime   = -1;
        this.averageMeasurement    = false;
        this.quantityMeasurementValues = -1;
        this.minLimit = -1;
        this.maxLimit = -1;
    }

    /**
     * Parameter names differ from the fields: describedMeasurementValues goes to
     * measurementValuesCount, quantityValuesForAverageMeasurement to quantityMeasurementValues,
     * and min and max to the two limits.
     */
    public DruloEkmMeasuredParameterList(Date startDate, Date endingDate, int describedMeasurementValues, int intervallTimeSec, int saveIntervallTimeSecond, boolean averageMeasurement, int quantityValuesForAverageMeasurement, int min, int max){
        this.startDate           = startDate;
        this.endingDate          = endingDate;
        this.measurementValuesCount  = describedMeasurementValues;
        this.intervallTime       = intervallTimeSec;
        this.intervallSaveTime   = saveIntervallTimeSecond;
        this.averageMeasurement    = averageMeasurement;
        this.quantityMeasurementValues = quantityValuesForAverageMeasurement;
        this.minLimit = min;
        this.maxLimit = max;
    }

    /**
     * Same as the nine-argument constructor but leaves minLimit and maxLimit at -1, so both limit
     * byte pairs come from the array intToByteArray returns for -1.
     */
    public DruloEkmMeasuredParameterList(Date startDate, Date endingDate, int describedMeasurementValues, int intervallTimeSec, int saveIntervallTimeSecond, boolean averageMeasurement, int quantityValuesForAverageMeasurement){
        this.startDate           = startDate;
        this.endingDate          = endingDate;
        this.measurementValuesCount  = describedMeasurementValues;
        this.intervallTime       = intervallTimeSec;
        this.intervallSaveTime   = saveIntervallTimeSecond;
        this.averageMeasurement    = averageMeasurement;
        this.quantityMeasurementValues = quantityValuesForAverageMeasurement;
        this.minLimit = -1;
        this.maxLimit = -1;
    }


    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * @param endingDate the endingDate to set
     */
    public void setEndingDate(Date endingDate) {
        this.endingDate = endingDate;
    }

    /**
     * @param measurementValuesCount the measurementValuesCount to set
     */
    public void setMeasurementValuesCount(int measurementValuesCount) {
        this.measurementValuesCount = measurementValuesCount;
    }

    /**
     * @param intervallTime the intervallTime to set
     */
    public void setIntervallTime(int intervallTime) {
        this.intervallTime = intervallTime;
    }

    /**
     * @param intervallSaveTime the intervallSaveTime to set
     */
    public void setIntervallSaveTime(int intervallSaveTime) {
        this.intervallSaveTime = intervallSaveTime;
    }

    /**
     * @param averageMeasurement the averageMeasurement to set
     */
    public void setAverageMeasurement(boolean averageMeasurement) {
        this.averageMeasurement = averageMeasurement;
    }

    /**
     * @param quantityMeasurementValues the quantityMeasurementValues to set
     */
    public void setQuantityMeasurementValues(int quantityMeasurementValues) {
        this.quantityMeasurementValues = quantityMeasurementValues;
    }

    /**
     * @param minLimit the minLimit to set
     */
    public void setMinLimit(int minLimit) {
        this.minLimit = minLimit;
    }

    /**
     * @param maxLimit the maxLimit to set
     */
    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    /**
     * @return the startDate
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * @return the endingDate
     */
    public Date getEndingDate() {
        return endingDate;
    }

    /**
     * @return the measurementValuesCount
     */
    public int getMeasurementValuesCount() {
        return measurementValuesCount;
    }

    /**
     * @return the intervallTime
     */
    public int getIntervallTime() {
        return intervallTime;
    }

    /**
     * @return the intervallSaveTime
     */
    public int getIntervallSaveTime() {
        return intervallSaveTime;
    }

    /**
     * @return the averageMeasurement
     */
    public boolean isAverageMeasurement() {
        return averageMeasurement;
    }

    /**
     * @return the quantityMeasurementValues
     */
    public int getQuantityMeasurementValues() {
        return quantityMeasurementValues;
    }

    /**
     * @return the minLimit
     */
    public int getMinLimit() {
        return minLimit;
    }

    /**
     * @return the maxLimit
     */
    public int getMaxLimit() {
        return maxLimit;
    }

    public byte[] toByteArray(){

        // Layout: 0-3 start time, 4-7 end time, 8 averaging quantity, 9-12 value count, 13
        // interval, 14 save interval, 15 averaging flag, 16-17 min limit, 18-19 max limit; moving
        // or resizing a field shifts every later offset.
        byte[] bytes = new byte[20];

        // Both dates go through the same conversion; what a null date yields is decided inside
        // DruloUtilities, not here.
        int start = DruloUtilities.getDruloTimeInSecondsFrom2000(startDate);
        int end = DruloUtilities.getDruloTimeInSecondsFrom2000(endingDate);


        byte[] startArray = DruloUtilities.intToByteArray(start);
        byte[] endArray = DruloUtilities.intToByteArray(end);

        // The four bytes are copied in the order intToByteArray returns them, so the block's byte
        // order follows that helper.
        bytes[0] = startArray[0];
        bytes[1] = startArray[1];
        bytes[2] = startArray[2];
        bytes[3] = startArray[3];
        bytes[4] = endArray[0];
        bytes[5] = endArray[1];
        bytes[6] = endArray[2];
        bytes[7] = endArray[3];
        // Only the lowest 8 bits survive: a quantity of 300 is stored as 300 & 0xFF = 44, and -1
        // as 0xFF.
        bytes[8] = (byte)(quantityMeasurementValues & 0xFF);
        byte[] helpArray = DruloUtilities.intToByteArray(measurementValuesCount);
        bytes[9] = helpArray[0];
        bytes[10] = helpArray[1];
        bytes[11] = helpArray[2];
        bytes[12] = helpArray[3];

        // Interval and save interval get one byte each, so values above 255 wrap, e.g. 600 seconds
        // becomes 600 & 0xFF = 88.
        bytes[13] = (byte)(intervallTime & 0xFF);

        bytes[14] = (byte)(intervallSaveTime & 0xFF);

        // The averaging flag is written as 1 for true and 0 for false.
        if(averageMeasurement){
            bytes[15] = (byte)(01 & 0xFF);
        }
        else{
            bytes[15] = (byte)(00 & 0xFF);
        }

        // For each limit only elements 2 and 3 of the four-byte array are kept, so whatever the
        // limit holds in elements 0 and 1 is dropped.
        byte[] temp = DruloUtilities.intToByteArray(minLimit);

        bytes[16] = temp[2];
        bytes[17] = temp[3];

        temp = DruloUtilities.intToByteArray(maxLimit);

        bytes[18] = temp[2];
        bytes[19] = temp[3];

        return bytes;
    }

    @Override
    public String toString(){
        // Dates are appended only when non-null, so the field count varies: the default object
        // prints -1,-1,-1,false,-1,-1,-1 with seven fields, one with both dates set prints nine.
        // Dates use Date.toString, not the second counts written by toByteArray.
        StringBuffer string = new StringBuffer();

        if(startDate != null){
            string.append(startDate).append(",");
        }
        if(endingDate != null){
            string.append(endingDate).append(",");
        }

        string.append(measurementValuesCount).append(",");
        string.append(intervallTime).append(",");
        string.append(intervallSaveTime).append(",");
        string.append(averageMeasurement).append(",");
        string.append(quantityMeasurementValues).append(",");
        string.append(minLimit).append(",");
        string.append(maxLimit);

        return string.toString();
    }

}
