/*
 * Holds one live reading: measurement state, measurement id, value id, an array of float values
 * and a type code (ZKM 0, EKM 1). Both constructors set the type to 0; only setMeasurementType
 * changes it. toString puts "|" after each header field and ";" after each value.
 */
package Model.com.Drulo.Connection;

public class DruloRealtimeValues {
	
	private int measureState = 0;
	
	private short measurementID = 0;
	
	private int measurementValueID = 0;
	
	private float[] measurementValues = null;

	private int measurementType = 0;
		
	public static final int ZKM_MEASUREMENT = 0;
	public static final int EKM_MEASUREMENT = 1;
	
	public DruloRealtimeValues() {
		// The default array holds ten zero floats.
		measurementValues = new float[10];
		this.measurementType = 0;
	}

	public DruloRealtimeValues( int measureState, short measurementID, int measurementValueID,float[] measurementValues ) {
		this.measureState = measureState;
		this.measurementID = measurementID;
		this.measurementValueID = measurementValueID;
		// The array reference is kept as passed; a null array makes toString throw.
		this.measurementValues = measurementValues;
		this.measurementType = 0;
	}
	
	public void setMeasureState( int measureState ) {
		this.measureState = measureState;
	}
	
	public void setMeasurementID( short measurementID ) {
		this.measurementID = measurementID;
	}

	public void setMeasurementValueID( int measurementValueID ) {
		this.measurementValueID = measurementValueID;
	}

	public void setMeasurementValues( float[] measurementValues ) {
		this.measurementValues = measurementValues;
	}
	
	public void setMeasurementType( int measurementType ) {
		this.measurementType = measurementType;	
	}
	
	public int getMeasureState() {
		return this.measureState;
	}
	
	public short getMeasurementID() {
		return this.measurementID;
	}

	public int getMeasurementValueID() {
		return this.measurementValueID;
	}

	public float[] getMeasurementValues() {
		return this.measurementValues;
	}
	
	public int getMeasurementType() {
		return this.measurementType;
	}
	
	public String toString() {
		// 13 is only the starting capacity, and the buffer grows as values are appended.
		StringBuffer sb = new StringBuffer(13);
		
		sb.append(this.measureState).append("|");
		sb.append(this.measurementID).append("|");
		sb.append(this.measurementValueID).append("|");
		for ( int i = 0; i < this.measurementValues.length; i++ )
			sb.append(this.measurementValues[i]).append(";");
		
		return sb.toString();
	}
}
