/*
 * Keeps a three-value header (parameter set count, period, retry) and an ordered list of
 * MeasuredParameterListItem objects, and packs them into fixed-size byte frames for the device.
 * toByteArray builds a 53-byte frame and toByteArray_V2 a 63-byte one. In both, each item field
 * gets its own block and item i takes slot i of every block. getLastMeasuredParameterListItem
 * picks the item whose run ends latest, and toString gives a "/"-separated text form.
 */
package Model.com.Drulo.Connection;

import Model.Utilitie.DruloUtilities;

import java.util.Iterator;
import java.util.LinkedList;

public class DruloMeasuredParameterList {
	/**
	 * Codes for the period field; the class stores any int and checks none of them.
	 */
	public static final int DAY_PERIOD = 0;
	public static final int WEEK_PERIOD = 1;
	public static final int DAY_AWAY_PERIOD = 2;

	private int measurementParateterSets = 0;
	private int period = 0;
	private int periodRetry = 0;
	private LinkedList<MeasuredParameterListItem> parameterList = new LinkedList<MeasuredParameterListItem>();

	public DruloMeasuredParameterList( int measurementParateterSets, int period, int periodRetry ) {
		this.measurementParateterSets = measurementParateterSets;
		this.period = period;
		this.periodRetry = periodRetry;
	}

	public void setMeasurementParateterSets( int measurementParateterSets ) {
		this.measurementParateterSets = measurementParateterSets;
	}

	public void setPeriod( int period ) {
		this.period = period;
	}

	public void setPeriodRetry( int periodRetry ) {
		this.periodRetry = periodRetry;
	}

	public int getMeasurementParateterSets() {
		return measurementParateterSets;
	}

	public int getPeriod() {
		return period;
	}

	public int getPeriodRetry() {
		return periodRetry;
	}

	public void addMeasuredParameterListItem( MeasuredParameterListItem mpli ) {
		parameterList.add( mpli );
	}

	/**
	 * Index-based access on the LinkedList, so a position outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public MeasuredParameterListItem getMeasuredParameterListItem( int pos ) {
		return parameterList.get( pos );
	}

	public MeasuredParameterListItem removeMeasuredParameterListItem( int pos ) {
		return parameterList.remove( pos );
	}

	public int getMeasuredParameterListSize() {
		return parameterList.size();
	}

	/**
	 * The end of each item is startTime + valueCount * intervalTime. For example, start 100 with
	 * 10 values every 60 gives 700. The comparison is strict, so on a tie the earlier item wins.
	 * Because the running maximum starts at 0, the method returns null for an empty list or when
	 * every item ends at 0 or earlier.
	 */
	public MeasuredParameterListItem getLastMeasuredParameterListItem() {
		int i = 0;
		MeasuredParameterListItem mpli = null;
		int secondsFromNow = 0;

		if ( parameterList != null && !parameterList.isEmpty() ) {
			Iterator<MeasuredParameterListItem> iter = parameterList.iterator();
			while ( iter.hasNext() ) {
				MeasuredParameterListItem mpli1 = iter.next();
				secondsFromNow = mpli1.getStartTime() + ( mpli1.getMeasuredValueCount() * mpli1.getIntervalTime() );
				if ( secondsFromNow > i ) {
					mpli = mpli1;
					i = secondsFromNow;
				}
			}
		}

		return mpli;
	}

	public byte[] toByteArray() {
		// Layout: bytes 0-2 header, 3-22 start times (4 bytes each), 23-32 intervals (2 bytes
		// each), 33-52 value counts (4 bytes each). That is five slots per block, so at most five
		// items fit; a sixth would index past byte 52 and throw.
		byte[] arr = new byte[53];
		byte[] temp = null;

		// Masking keeps only the low 8 bits, so a header value of 256 is sent as 0.
		arr[0] = (byte)( measurementParateterSets & 0xFF );
		arr[1] = (byte)( period & 0xFF );
		arr[2] = (byte)( periodRetry & 0xFF );

		if ( !parameterList.isEmpty() ) {
			int capacity = this.parameterList.size();
			for ( int i = 0; i < capacity; i++ ) {
				MeasuredParameterListItem mpli = this.getMeasuredParameterListItem( i );

				temp = DruloUtilities.intToByteArray( mpli.getStartTime() );
				arr[3 + ( 4 * i )] = temp[0];
				arr[4 + ( 4 * i )] = temp[1];
				arr[5 + ( 4 * i )] = temp[2];
				arr[6 + ( 4 * i )] = temp[3];

				temp = DruloUtilities.intToByteArray( mpli.getIntervalTime() );
				// Only the last two of the four bytes from intToByteArray are kept, which limits
				// intervals to a 16-bit slot.
				arr[23 + ( 2 * i )] = temp[2];
				arr[24 + ( 2 * i )] = temp[3];

				temp = DruloUtilities.intToByteArray( mpli.getMeasuredValueCount() );
				arr[33 + ( 4 * i )] = temp[0];
				arr[34 + ( 4 * i )] = temp[1];
				arr[35 + ( 4 * i )] = temp[2];
				arr[36 + ( 4 * i )] = temp[3];
			}
		} else {
			for ( int i = 3; i < 53; i++ ) {
				arr[i] = 0;
			}
		}
		return arr;
	}

	public byte[] toByteArray_V2() {
		// Same layout as toByteArray for bytes 0-52. It adds bytes 53-57 for the save interval of
		// each item and bytes 58-62 for its averaging flag, so it keeps the same five-item limit.
		byte[] arr = new byte[63];
		byte[] temp = null;

		arr[0] = (byte)( this.measurementParateterSets & 0xFF );
		arr[1] = (byte)( this.period & 0xFF );
		arr[2] = (byte)( this.periodRetry & 0xFF );

		if ( !parameterList.isEmpty() ) {
			int capacity = this.parameterList.size();
			for ( int i = 0; i < capacity; i++ ) {
				MeasuredParameterListItem mpli = this.getMeasuredParameterListItem( i );
				temp = DruloUtilities.intToByteArray( mpli.getStartTime() );
				arr[3 + ( 4 * i )] = temp[0];
				arr[4 + ( 4 * i )] = temp[1];
				arr[5 + ( 4 * i )] = temp[2];
				arr[6 + ( 4 * i )] = temp[3];

				temp = DruloUtilities.intToByteArray( mpli.getIntervalTime() );
				arr[23 + ( 2 * i )] = temp[2];
				arr[24 + ( 2 * i )] = temp[3];

				temp = DruloUtilities.intToByteArray( mpli.getMeasuredValueCount() );
				arr[33 + ( 4 * i )] = temp[0];
				arr[34 + ( 4 * i )] = temp[1];
				arr[35 + ( 4 * i )] = temp[2];
				arr[36 + ( 4 * i )] = temp[3];


				// The cast keeps the low 8 bits, so a save interval above 255 wraps.
				arr[53 + ( 1 * i )] =  (byte)mpli.getIntervallSave();
				
				if ( mpli.isMitteln() )
					arr[58 + ( 1 * i )] = (byte)0x01;
				else
					arr[58 + ( 1 * i )] = (byte)0x00;
			}
		} else {
			for ( int i = 3; i < 63; i++ ) {
				arr[i] = 0;
			}
		}
		return arr;
	}
	
	/**
	 * The header is "sets;period;retry/", and each item's text follows with its own "/"
	 * terminator.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.measurementParateterSets).append(";");
		sb.append(this.period).append(";");
		sb.append(this.periodRetry).append("/");
		
		int size = this.parameterList.size();
		for ( int i = 0; i < size; i++ ) {
			sb.append(this.getMeasuredParameterListItem(i).toString()).append("/");
		}

		return sb.toString();
	}
}
