/*
 * Queries a serial-attached GSM modem with AT commands on its own thread and returns the collected
 * values in a GSMModem object. run opens the connection, calls the query methods one after
 * another, closes the connection, and passes the result to the end listener. After a serial or I/O
 * failure it passes null instead. Each query writes a command ending in a carriage return, then
 * calls getBufferFromSerial. That method waits until the connection's data callback clears the
 * shared waitProcessing flag, or until a timeout passes, and then reads the connection's buffer.
 * parseResultBuffer cuts each reply down to its first line, and most queries then strip their
 * response prefix from that line.
 */
package View.GuiDruloControl.DruloInfo.ModemInfo;

import Model.com.NewCon.SerialConnectionSecondInterface;
import Model.com.NewCon.SerialDataAvailable;
import Model.com.SerialConnectionException;
import Model.com.SerialIO.SerialIOConnection;
import Model.com.SerialParameters;

import java.io.IOException;
import java.util.Date;

/**
 * Thread zum Auslesen der Modem Parameter
 */
public class ModemInfoThread extends Thread implements
		SerialDataAvailable {

	/**
	 * Used only to build the connection in the constructor.
	 */
	private SerialParameters							serialParameter		= null;
	/**
	 * Every query uses this connection, and this thread registers itself on it to receive the
	 * data-available callbacks that drive waitProcessing.
	 */
	private SerialConnectionSecondInterface	con								= null;
	/**
	 * Stored and read only through setSuspendThread and isSuspendThread; nothing in run or the
	 * queries checks it.
	 */
	private boolean													suspendThread			= false;
	/**
	 * Receives the result at the end of run; when it is null, the result is not delivered
	 * anywhere.
	 */
	private ModemInfoThreadEndInterface			modemInfoThreadEndInterface		= null;
	/**
	 * Shared handshake between the two sides: getBufferFromSerial sets it to true before each
	 * wait, and onSerialDataAvailable or the timeout clears it.
	 */
	private boolean													waitProcessing				= false;

	/**
	 * This constructor sets no listener, so run's result is only delivered if
	 * setModemInfoThreadEndInterface is called before start.
	 */
	public ModemInfoThread( SerialParameters serialParameter ) {
		super();
		this.serialParameter = serialParameter;

		con = new SerialIOConnection( this.serialParameter );
		if( con != null ) {
			// This registration lets onSerialDataAvailable end the wait in getBufferFromSerial
			// early; without it, every reply would wait out the full timeout.
			con.setSerialDataAvailableObject( this );
		}

		suspendThread = false;
	}

	/**
	 * Same setup as the one-argument constructor, plus the listener that receives the result.
	 */
	public ModemInfoThread(
			SerialParameters serialParameter,
			ModemInfoThreadEndInterface modemInfoThreadEndInterface ) {

		super();
		this.serialParameter = serialParameter;

		con = new SerialIOConnection( this.serialParameter );
		if( con != null ) {
			con.setSerialDataAvailableObject( this );
		}

		suspendThread = false;
		this.modemInfoThreadEndInterface = modemInfoThreadEndInterface;
	}

	@Override
	public void run() {

		/**
		 * Wenn der Thread normal beendet wird dann ist
		 * dieses Objekt korrekt initialisiert!
		 */
		GSMModem gsmModem = new GSMModem();

		try {
			if( con != null ) {
				// The connection must be open before the queries run, because each query returns
				// its error value when isOpen is false.
				con.openConnection();
				// Applied to the connection before the first command is written; the unit is
				// defined by the connection class.
				con.setConnectionTimeout( 100 );

				// All queries share one connection and one response buffer, and each one waits for
				// its own reply before the next command is written.
				gsmModem.setProducer( getProducerInformation() );
				gsmModem.setNetworkState( getNetworkState() );
				gsmModem.setModel( getModelInformation() );
				// The +GCAP feature list is stored through setProducerInformation, while the AT
				// I0/I1 reply goes into setProducer.
				gsmModem.setProducerInformation( getImplementedFeatures() );
				// limit revision information to 23 characters
				String revision = getRevisionInformation();
				// Example: a 30-character revision string keeps only characters 0 to 22.
				if( revision.length() > 23 ) {
					revision = revision.substring( 0, 23 );
				}
				gsmModem.setVersion( revision );
				gsmModem.setPinState( getPinState() );
				gsmModem.setSmsc( getSmscNumber() );
				gsmModem.setSerialNumber( getSerialNumber() );
				gsmModem.setSignalQuality( getSignalQuality() );

				// On success the connection is closed here, after the last query; the catch blocks
				// close it on failure.
				closeConnectionSave();

			}

		}
		catch( SerialConnectionException e1 ) {
			// Null tells the listener that a serial or I/O error happened; any values already
			// gathered are discarded.
			gsmModem = null;
			closeConnectionSave();
		}
		catch( IOException e1 ) {
			gsmModem = null;
			closeConnectionSave();
		}
		finally {
			// Auf jeden Fall muss hier eine Info gesendet werden!!!
			if( modemInfoThreadEndInterface != null ) {
				// This runs inside the finally block, so the listener is called even when a
				// parsing RuntimeException escapes; it then gets the partly filled object. The
				// call happens on this worker thread.
				modemInfoThreadEndInterface.fireModemInfoThreadEnd( gsmModem );
			}
		}
	}

	/**
	 * Returns the number after "+CSQ: ", or -1 when the port is closed, no reply arrives, the
	 * reply contains ERROR, or the number is missing or unparsable. Example: the reply "+CSQ:
	 * 17,99\r\nOK" gives the first line "+CSQ: 17,99", then "17,99" after the 6-character prefix,
	 * then 17.
	 */
	private int getSignalQuality() throws IOException,
			SerialConnectionException {
		StringBuffer dataBuffer = null;
		byte[] writeDataBuffer = null;
		int signalQuality = -1;

		if( con != null && con.isOpen() ) {

			// The reply to this echo-off command is read only to clear it from the wait, then
			// discarded; every query below starts the same way.
			writeDataBuffer = stringToByteArray( "ate0" );
			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			dataBuffer = null;

			writeDataBuffer = stringToByteArray( "at+csq" );

			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			if( dataBuffer != null ) {
				if( dataBuffer.toString().contains( "ERROR" ) ) {
					return -1;
				}
				else {

					String signalQualityString = null;
					String resultString = null;

					int startIndex = 0;

					resultString = parseResultBuffer( dataBuffer );

					startIndex = resultString.indexOf( "+CSQ: " );

					if( startIndex > -1 ) {
						signalQualityString = resultString.substring(
								startIndex + 6,
								resultString.length() );

						try {
							// Without a comma, indexOf returns -1 and substring throws, which the
							// catch turns into -1.
							signalQuality = Integer.parseInt( signalQualityString.substring(
									0,
									signalQualityString.indexOf( "," ) ) );
						}
						catch( Exception e ) {
							return -1;
						}
					}
					else {
						return -1;
					}

					return signalQuality;

				}
			}
			else {
				return -1;
			}

		}
		else {
			return -1;
		}

	}

	/**
	 * Returns the first line of the at+cgsn reply unchanged. Returns "NO SUPPORTED" if the reply
	 * contains ERROR, and "ERROR" if the port is closed or nothing arrives.
	 */
	private String getSerialNumber() throws IOException,
			SerialConnectionException {
		StringBuffer dataBuffer = null;
		byte[] writeDataBuffer = null;

		String serialNumberString = null;

		if( con != null && con.isOpen() ) {

			writeDataBuffer = stringToByteArray( "ate0" );
			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			dataBuffer = null;

			writeDataBuffer = stringToByteArray( "at+cgsn" );

			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			if( dataBuffer != null ) {
				if( dataBuffer.toString().contains( "ERROR" ) ) {
					return "NO SUPPORTED";
				}
				else {

					String resultString = null;

					resultString = parseResultBuffer( dataBuffer );

					serialNumberString = resultString;

					return serialNumberString;

				}
			}
			else {
				return "ERROR";
			}

		}
		else {
			return "ERROR";
		}

	}

	/**
	 * Returns the number from a "+CSCA: " reply, or else the whole first line, with the same error
	 * strings as getSerialNumber. Example: "+CSCA: \"+123\",145" loses its quotes, becoming
	 * "+123,145", and is then cut at the comma to "+123".
	 */
	private String getSmscNumber() throws IOException,
			SerialConnectionException {
		StringBuffer dataBuffer = null;
		byte[] writeDataBuffer = null;

		String smscNumber = null;

		if( con != null && con.isOpen() ) {

			writeDataBuffer = stringToByteArray( "ate0" );
			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			dataBuffer = null;

			writeDataBuffer = stringToByteArray( "at+csca?" );

			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			if( dataBuffer != null ) {
				if( dataBuffer.toString().contains( "ERROR" ) ) {
					return "NO SUPPORTED";
				}
				else {

					String smscString = null;
					String resultString = null;

					int startIndex = 0;

					resultString = parseResultBuffer( dataBuffer );

					startIndex = resultString.indexOf( "+CSCA: " );

					if( startIndex > -1 ) {
						smscString = resultString.substring(
								startIndex + 7,
								resultString.length() ).replace(
								"\"",
								"" );

						smscString = smscString.substring( 0, smscString.indexOf( "," ) );

						smscNumber = smscString;
					}
					else {
						smscNumber = resultString;
					}

					return smscNumber;

				}
			}
			else {
				return "ERROR";
			}

		}
		else {
			return "ERROR";
		}

	}

	/**
	 * Strips "+CPIN: " from the first reply line, so "+CPIN: READY" gives "READY". A line without
	 * that prefix is returned as it is.
	 */
	private String getPinState() throws IOException, SerialConnectionException {

		StringBuffer dataBuffer = null;
		byte[] writeDataBuffer = null;

		String pinStateString = null;

		if( con != null && con.isOpen() ) {

			writeDataBuffer = stringToByteArray( "ate0" );
			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			dataBuffer = null;

			writeDataBuffer = stringToByteArray( "at+cpin?" );

			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			if( dataBuffer != null ) {
				if( dataBuffer.toString().contains( "ERROR" ) ) {
					return "NO SUPPORTED";
				}
				else {

					String resultString = null;

					int startIndex = 0;

					resultString = parseResultBuffer( dataBuffer );

					startIndex = resultString.indexOf( "+CPIN: " );

					if( startIndex > -1 ) {
						pinStateString = resultString.substring(
								startIndex + 7,
								resultString.length() );
					}
					else {
						pinStateString = resultString;
					}

					return pinStateString;

				}
			}
			else {
				return "ERROR";
			}

		}
		else {
			return "ERROR";
		}
	}

	/**
	 * Returns the first line of the AT I3 reply without stripping anything; run shortens it
	 * afterwards.
	 */
	private String getRevisionInformation() throws IOException,
			SerialConnectionException {
		StringBuffer dataBuffer = null;
		byte[] writeDataBuffer = null;

		String revisionInfoString = null;

		if( con != null && con.isOpen() ) {

			writeDataBuffer = stringToByteArray( "ate0" );
			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			dataBuffer = null;

			writeDataBuffer = stringToByteArray( "AT I3" );

			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			if( dataBuffer != null ) {
				if( dataBuffer.toString().contains( "ERROR" ) ) {
					return "NO SUPPORTED";
				}
				else {

					revisionInfoString = parseResultBuffer( dataBuffer );

					return revisionInfoString;

				}
			}
			else {
				return "ERROR";
			}

		}
		else {
			return "ERROR";
		}
	}

	/**
	 * Example: "+GCAP: +CGSM,+FCLASS" gives "+CGSM,+FCLASS"; a line without the prefix is returned
	 * whole.
	 */
	private String getImplementedFeatures() throws IOException,
			SerialConnectionException {
		StringBuffer dataBuffer = null;
		byte[] writeDataBuffer = null;

		String implementedFeaturesString = null;

		if( con != null && con.isOpen() ) {

			writeDataBuffer = stringToByteArray( "ate0" );
			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			dataBuffer = null;

			writeDataBuffer = stringToByteArray( "at+gcap" );

			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			if( dataBuffer != null ) {
				if( dataBuffer.toString().contains( "ERROR" ) ) {
					return "NO SUPPORTED";
				}
				else {

					String resultString = null;

					int startIndex = 0;

					resultString = parseResultBuffer( dataBuffer );

					startIndex = resultString.indexOf( "+GCAP: " );

					if( startIndex > -1 ) {
						implementedFeaturesString = resultString.substring( startIndex + 7,
								resultString.length() );
					}
					else {
						implementedFeaturesString = resultString;
					}

					return implementedFeaturesString;

				}
			}
			else {
				return "ERROR";
			}

		}
		else {
			return "ERROR";
		}
	}

	/**
	 * Returns the first line of the at+cgmm reply, or the same error strings as the other text
	 * queries.
	 */
	private String getModelInformation() throws IOException,
			SerialConnectionException {
		StringBuffer dataBuffer = null;
		byte[] writeDataBuffer = null;

		String modelInfoString = null;

		if( con != null && con.isOpen() ) {

			writeDataBuffer = stringToByteArray( "ate0" );
			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			dataBuffer = null;

			writeDataBuffer = stringToByteArray( "at+cgmm" );

			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			if( dataBuffer != null ) {
				if( dataBuffer.toString().contains( "ERROR" ) ) {
					return "NO SUPPORTED";
				}
				else {

					modelInfoString = parseResultBuffer( dataBuffer );

					return modelInfoString;

				}
			}
			else {
				return "ERROR";
			}

		}
		else {
			return "ERROR";
		}
	}

	/**
	 * Parses the text after the first comma that follows "+CREG: ". Example: "+CREG: 0,1" becomes
	 * "0,1", then "1", then 1. Without a comma, indexOf gives -1 and the +1 keeps the whole text,
	 * so "+CREG: 5" gives 5. Any failure gives -1.
	 */
	private int getNetworkState() throws IOException, SerialConnectionException {
		StringBuffer dataBuffer = null;
		byte[] writeDataBuffer = null;

		int networkState = -1;

		if( con != null && con.isOpen() ) {

			writeDataBuffer = stringToByteArray( "ate0" );
			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			dataBuffer = null;

			writeDataBuffer = stringToByteArray( "at+creg?" );

			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			if( dataBuffer != null ) {
				if( dataBuffer.toString().contains( "ERROR" ) ) {
					return -1;
				}
				else {

					String netState = null;
					String resultString = null;

					int startIndex = 0;

					resultString = parseResultBuffer( dataBuffer );

					startIndex = resultString.indexOf( "+CREG: " );

					if( startIndex > -1 ) {
						netState = resultString.substring( startIndex + 7, resultString.length() );

						netState = netState.substring( netState.indexOf( "," ) + 1, netState.length() );

						try {
							networkState = Integer.parseInt( netState );
						}
						catch( Exception e ) {
							return -1;
						}
					}
					else {
						return -1;
					}

					return networkState;

				}
			}
			else {
				return -1;
			}

		}
		else {
			return -1;
		}

	}

	/**
	 * Called by the connection; the value it passes is copied into waitProcessing, so passing
	 * false ends the current wait in getBufferFromSerial.
	 */
	@Override
	public void onSerialDataAvailable( Object source, boolean waitProcessing ) {
		setWaitProcessing( waitProcessing );
	}

	public void setWaitProcessing( boolean waitProcessing ) {
		this.waitProcessing = waitProcessing;
	}

	public void setSuspendThread( boolean suspendThread ) {
		this.suspendThread = suspendThread;
	}

	public void setModemInfoThreadEndInterface(
			ModemInfoThreadEndInterface modemInfoThreadEndInterface ) {
		this.modemInfoThreadEndInterface = modemInfoThreadEndInterface;
	}

	public boolean isSuspendThread() {
		return suspendThread;
	}

	/**
	 * Wartet, bis der serielle Eingang das Ende der Verarbeitung meldet
	 * oder 1250 ms vergangen sind, und liest dann den Datenpuffer.
	 * 
	 * @return den Datenpuffer, oder null wenn keine Daten vorhanden sind
	 */
	private StringBuffer getBufferFromSerial()
			throws SerialConnectionException {

		// The loop checks every 20 ms, so a silent modem is read after a little more than 1250 ms,
		// overshooting by at most one step. A reply signalled after 100 ms ends the loop at the
		// next check.
		int maxWaitTime = 1250;
		int waitTimeCount = 20;

		StringBuffer dataBuffer = null;

		long startTime = new Date().getTime();
		// Set before polling so the loop keeps running until the callback or the timeout clears
		// it.
		waitProcessing = true;

		while( waitProcessing ) {
			try {
				Thread.sleep( waitTimeCount );
				if( new Date().getTime() - startTime > maxWaitTime ) {
					waitProcessing = false;
				}
			}
			catch( InterruptedException e ) {
				// mache weiter
			}
		}

		if( con != null ) {
			dataBuffer = con.getDataBuffer();
		}

		// An empty buffer counts as no reply, so callers get null and return their error value.
		if( dataBuffer != null && dataBuffer.length() > 0 ) {
			return dataBuffer;
		}
		else {
			return null;
		}

	}

	/**
	 * Any exception from closing is ignored, so closing never throws out of run.
	 */
	private synchronized void closeConnectionSave() {
		try {
			if( con != null ) {
				con.closeConnection();
			}
		}
		catch( Exception e ) {
			// tu nix
		}
	}

	/**
	 * Sends AT I0 and returns the first line of the reply. Example: "ABC\r\nOK" is 7 characters
	 * after trimming and parses to "ABC", while a bare "OK" triggers an AT I1 query instead.
	 */
	private String getProducerInformation() throws IOException,
			SerialConnectionException {
		StringBuffer dataBuffer = null;
		byte[] writeDataBuffer = null;

		String producerInfoString = null;

		if( con != null && con.isOpen() ) {

			writeDataBuffer = stringToByteArray( "ate0" );
			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			dataBuffer = null;

			writeDataBuffer = stringToByteArray( "AT I0" );

			con.writeData( writeDataBuffer );
			dataBuffer = getBufferFromSerial();

			if( dataBuffer != null ) {
				if( dataBuffer.toString().contains( "ERROR" ) ) {
					return "NO SUPPORTED";
				}
				else {

					// Trimming keeps surrounding line breaks from counting toward the length check
					// below.
					String tempString = dataBuffer.toString().trim();

					// only "OK" returned: ask with AT I1 instead
					if( tempString.length() < 6 && tempString.contains( "OK" ) ) {

						writeDataBuffer = stringToByteArray( "AT I1" );

						con.writeData( writeDataBuffer );
						dataBuffer = getBufferFromSerial();

						if( dataBuffer != null ) {
							producerInfoString = parseResultBuffer( dataBuffer );
						}
						else {
							return "ERROR";
						}

					}
					else {
						producerInfoString = parseResultBuffer( dataBuffer );
					}

					return producerInfoString;

				}
			}
			else {
				return "ERROR";
			}

		}
		else {
			return "ERROR";
		}
	}

	/**
	 * Trims the command, copies each character as one byte, and appends carriage return 13.
	 * Example: "at+csq" gives 7 bytes. Blank input returns null.
	 */
	private byte[] stringToByteArray( String stringData ) {

		byte[] byteResult = null;

		if( !stringData.trim().equals( "" ) ) {
			byteResult = new byte[stringData.trim().length() + 1];
			for( int i = 0; i < stringData.trim().length(); i++ ) {
				byteResult[i] = (byte) stringData.trim().charAt( i );
			}
			// add caridge return
			byteResult[byteResult.length - 1] = 13;
		}

		return byteResult;
	}

	/**
	 * Trims the reply and keeps the trimmed text before the first carriage return. Example:
	 * "\r\n12345\r\n\r\nOK\r\n" trims to "12345\r\n\r\nOK" and returns "12345".
	 */
	private String parseResultBuffer( StringBuffer dataBuffer ) {

		String resultString = dataBuffer.toString();
		int er = 0;

		if( resultString.length() > 0 ) {

			resultString = resultString.trim();

			// first line of the response only
			er = resultString.indexOf( "\r" );

			if( er > -1 ) {
				resultString = resultString.substring( 0, er ).trim();
			}
			else {
				// A trimmed reply with no carriage return left, such as "12345" on its own,
				// returns an empty string.
				resultString = "";
			}
		}

		return resultString;
	}

}
