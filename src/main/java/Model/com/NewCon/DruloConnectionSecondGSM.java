package Model.com.NewCon;

import Model.Utilitie.AlertParameter;
import Model.Utilitie.BarometerMeasurement;
import Model.Utilitie.BarometerShorValue;
import Model.Utilitie.DruloUtilities;
import Model.Utilitie.MessparameterInfoTexte;
import Model.com.Drulo.Connection.DruloActuelValue;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameter;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloRealtimeValues;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.GSM.DruloGsmCommandSetInterface;
import Model.com.GSM.GsmAlertParameter;
import Model.com.GSM.GsmBatteryStateInfo;
import Model.com.GSM.GsmIoErrors;
import Model.com.GSM.GsmOnlineErrors;
import Model.com.GSM.GsmOnlineTimeParameter;
import Model.com.GSM.GsmResetSource;
import Model.com.GSM.GsmSimParameter;
import Model.com.GSM.GsmTraceSpeicher;
import Model.com.ModemResponseException;
import Model.com.NoCarrierException;
import Model.com.SerialConnectionException;
import Model.com.SerialGsmConnectionException;
import Model.com.SerialIO.SerialIOConnection;
import Model.com.SerialParameters;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * This class talks to a Drulo EKM through a GSM modem on a serial port. AT commands go to the
 * modem, and framed byte commands go to the device. Device commands are routed to command set one
 * or two by software version.
 */
public class DruloConnectionSecondGSM implements DruloConnectionSecondInterface,
		SerialDataAvailable, DruloCommandSetOneInterface,
		DruloCommandSetTwoInterface,DruloGsmCommandSetInterface {
	/**
	 * This flag is guarded by this object's monitor, the same one used by initCommunication and
	 * endCommunication.
	 */
	private boolean lockConnectionFlack;
	/**
	 * This field is static, so every instance of this class shares one wait flag. Only one request
	 * may be waiting for serial data at a time in the whole process.
	 */
	private static boolean waitProcessing;
	private SerialConnectionSecondInterface connection;
	private DruloCommansSetOne commandSetOne;
	private DruloCommansSetTwo commandSetTwo;
	/**
	 * Softwareversion des verbundenen Drulo EKM. Bestimmt, welcher Befehlssatz
	 * ({@link DruloCommansSetOne} oder {@link DruloCommansSetTwo}) verwendet wird.
	 */
	private int druloVersion;

	/**
	 * StandardWert, der immer angibt, ob eine Leitung zu einem Drulo EKm
	 * geöffnet ist, oder nicht. true: Leitung geöffnet false: keine aktive
	 * Leitung
	 */
	private boolean lineActive;
	/**
	 * Standard Wert, der immer al ein parametr übergeben wird, wenn auf ein bestimmten Drulo
	 * zugegriffen werden soll. Wenn der wert auf null, wird bestimmt, das keine Verbindung zu 
	 * Drulo EKm existiert
	 */
	private DruloSystemInfo connectedDruloSystem;

	public static final String MODEM_INIT="AT&F";
	
	/**
	 * Konstante mit dem 0. Initialisierungsstring, um das GSM Modul so eizustellen, dass
	 * es mit dem Drulo EKM Komunizieren kann.
	 */
	public static final String MODEM_INIT_0="ATE0";

	
	/**
	 * Konstante mit dem 1. Initialisierungsstring, um das GSM Modul so eizustellen, dass
	 * es mit dem Drulo EKM Komunizieren kann.
	 */
	public static final String MODEM_INIT_1="AT+CBST=7,0,1";
	
	/**
	 * Konstante mit dem 1. 2 Initialisierungsstring, um das GSM Modul so eizustellen, dass
	 * es mit dem Drulo EKM Komunizieren kann.
	 */
	public static final String MODEM_INIT_1_2="AT+MS=32,0,9600,9600";
	
	/**
	 * Konstante mit dem 2. Initialisierungsstring, um das GSM Modul so eizustellen, dass
	 * es mit dem Drulo EKM Komunizieren kann.
	 */
	public static final String MODEM_INIT_2="AT+CSNS=4";

	/**
	 * Konstante mit dem 3. Initialisierungsstring, um das GSM Modul so eizustellen, dass
	 * es mit dem Drulo EKM Komunizieren kann.
	 */
	public static final String MODEM_INIT_3="AT+FCLASS=0";
	
	/**
	 * Konstante mit dem 4. Initialisierungsstring, um das GSM Modul so eizustellen, dass
	 * es mit dem Drulo EKM Komunizieren kann.
	 */
	public static final String MODEM_INIT_4="ATS0=2";
	
	/**
	 * Konstante mit dem 5. Initialisierungsstring, um das GSM Modul so eizustellen, dass
	 * es mit dem Drulo EKM Komunizieren kann.
	 */
	public static final String MODEM_INIT_5="ATX3";
	
	/**
	 * Konstante mit dem 6. Initialisierungsstring, um das GSM Modul so eizustellen, dass
	 * es mit dem Drulo EKM Komunizieren kann.
	 */
	public static final String MODEM_INIT_6="AT&W";

	/**
	 * Konstante, die die Antwort des GMS Modems signalisiert, wenn die Verbindung unterbrochen worden 
	 * ist. 
	 */
	public static final String MODEM_ERROR_NO_CARRIER="NO CARRIER";
	
	/**
	 * This must stay upper case, because isCommandSuccess upper-cases only the reply. getErrorCode
	 * also stops waiting when it sees this text in place of a status frame.
	 */
	public static final String MODEM_ERROR_OK="OK";

	/**
	 * Konstruktor initialisiert die Serielle Kommunikation, setzt dden Wert {@link DruloConnectionSecondGSM#lineActive auf flase}
	 * und Initialliesiert die Klassen {@link DruloCommansSetOne} und  {@link DruloCommansSetTwo}, 
	 * 
	 * @param serialParameter {@link SerialParameters}
	 * @throws SerialGsmConnectionException
	 *             Wird erzeugt, wenn ein Fehler bei der Initialisierung der
	 *             Verbindung auftritt.
	 */
	public DruloConnectionSecondGSM(SerialParameters serialParameter)
			throws SerialGsmConnectionException {
		this.connection = new SerialIOConnection(serialParameter);
		// The version starts at 14, so command set one is used until getDruloInfo reads the real
		// version. Versions 15 to 19 take neither branch in the dispatchers below and get their
		// fallback value.
		this.druloVersion = 14;
		// Both command sets get this object, so they read and write through the same port and wait
		// flag.
		this.commandSetOne = new DruloCommansSetOne(this);
		this.commandSetTwo = new DruloCommansSetTwo(this);

		if (this.connection != null) {
			// This registers this object as the data callback. That callback is what ends the wait
			// in getBufferFromSerial before the timeout.
			connection.setSerialDataAvailableObject(this);
		}
		this.lineActive = false;
		this.connectedDruloSystem = null;
	}

	private synchronized void setWaitProcessing(boolean waitingProcessing) {
		DruloConnectionSecondGSM.waitProcessing = waitingProcessing;
	}

	public void setConnectedDruloSystem(DruloSystemInfo connedctedDruloSystem) {
		this.connectedDruloSystem = connedctedDruloSystem;
	}

	public synchronized boolean isWaitProcessing() {
		return DruloConnectionSecondGSM.waitProcessing;
	}
	
	/**
	 * Leitung ist eine geöffnet verbindung zum EKM mit dem es zur Zeit kommuniziert wird, abgespeichert wird
	 * 
	 * @return true, wenn eine geöffnete leitung existiert, false wenn keine Leitung aktiv ist.
	 */
	public boolean isLineActive() {
		return this.lineActive;
	}

	/**
	 * Funktion liefer das zurzeit verbunde DruloSystemInfo Objekt zurück. Wenn kein Verbundenes objekt
	 * verfügbar ist, wird null geliefert.
	 * @return {@link DruloSystemInfo} falls es ein Verbundenes DruloSystemInfo objekt gibt, 
	 * wenn kein verbundende objekt geliefert. 
	 */
	public DruloSystemInfo getConnectedDruloSystem() {
		return this.connectedDruloSystem;
	}

	protected StringBuffer getBufferFromSerial(final int TIMEOUT) {
		int timeOut=TIMEOUT;
		// Any timeout below 100 ms is raised to 100 ms. A caller passing 0 still waits at least
		// one full poll cycle.
		if(timeOut<100)
		{
			timeOut=100;
		}
		StringBuffer tmp = null;
		long date=new Date().getTime();

		setWaitProcessing(true);
 		// This polls the flag every 50 ms. The timeout is only checked after each sleep, so a 100
 		// ms limit ends the wait after roughly 150 ms. The loop ends either when the serial
 		// callback clears the flag or when the timeout feeds an Exception into
 		// onSerialDataAvailable.
 		while(DruloConnectionSecondGSM.waitProcessing)
		{
			try {
				Thread.sleep(50);
				if ((new Date().getTime()-date)>timeOut) {
					onSerialDataAvailable(new Exception("Timeout Exception by GetBuffer()"), false);
				}
			} catch (InterruptedException e) {
			}
		}
		if (this.connection != null) {
			tmp = connection.getDataBuffer();
			// A non-blank reply is copied into a new buffer. A reply of only whitespace is
			// returned as it is.
			String str=tmp.toString();
			if(str!=null&&!str.trim().equals(""))
			{
				tmp=new StringBuffer(str);
			}
		}
		// An empty buffer is reported as null, so callers treat "no data" and "timed out" the same
		// way.
		if(tmp!=null)
		{
			if(tmp.length()>0)
			{
				return tmp;
			}
		}

		return null;
	}

	@Override
	public synchronized void setTimeout(int timeOut) {
		if (this.connection != null)
			this.connection.setConnectionTimeout(timeOut);
	}

	@Override
	public synchronized int getTimeout() {
		// This returns -1 when no connection exists.
		int timeOut = -1;
		if (this.connection != null)
			timeOut = this.connection.getConnectionTimeout();
		return timeOut;
	}

	public synchronized void initCommunication() throws SerialGsmConnectionException  {
		// This blocks while the port is still open, until endCommunication closes it and calls
		// notifyAll. A second session therefore waits for the first to end.
		while (this.connection.isOpen()) {
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		try {
			this.connection.openConnection();
		} catch (SerialConnectionException e) {
			throw new SerialGsmConnectionException("Connection Exception! Port can not be opend. "+e.getMessage());
		}
		try {
			// The method pauses 600 ms after opening the port before returning. An interrupt
			// during this pause is reported as SerialGsmConnectionException.
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new SerialGsmConnectionException("Interrupt Exception! "+e.getMessage());
		}
	}

	/**
	 * Funktion schlie?t Verbindung zum Drulo EKM
	 */
	public synchronized void endCommunication() {
		if (this.connection.isOpen()) {
			this.connection.closeConnection();
		}
		this.lineActive = false;
		this.connectedDruloSystem = null;
		
		// This wakes threads waiting in initCommunication and in lockConnection, because both wait
		// on this object's monitor.
		this.notifyAll();

	}

	public boolean initModem(boolean callZeroBefore) throws SerialGsmConnectionException {
		if (connection != null) {
			try {
				ModemInitParameter param=new ModemInitParameter();
				byte send[];
				// The first init text sets this flag. Each later step can only clear it when both
				// its first send and its one retry get no OK. So a single failure anywhere makes
				// the result false.
				boolean calbbackCorrect=false;
				if (this.connection.isOpen()) {
					send=this.stringToByteArray(param.getInitText1());
				    this.connection.writeData(send);
				    // Each init text gets one resend if no OK arrives within 5000 ms. The replies
				    // are matched with contains, so an echoed command that includes OK also counts
				    // as success.
				    if(!isCommandSuccess(getBufferFromSerial(5000), "OK"))
				    {
				    	this.connection.writeData(send);
					    calbbackCorrect=isCommandSuccess(getBufferFromSerial(5000), "OK");
				    }
				    else
				    {
				    	calbbackCorrect=true;
				    }
				    
				    send=this.stringToByteArray(param.getInitText2());
				    this.connection.writeData(send);
				    if(!isCommandSuccess(getBufferFromSerial(5000), "OK"))
				    {
				    	this.connection.writeData(send);
				    	if((isCommandSuccess(getBufferFromSerial(5000), "OK"))&&calbbackCorrect==true)
				    		calbbackCorrect=true;
				    	else
				    		calbbackCorrect=false;
				    }
				    
				    send=this.stringToByteArray(param.getInitText3());
				    this.connection.writeData(send);
				    if(!isCommandSuccess(getBufferFromSerial(5000), "OK"))
				    {
				    	this.connection.writeData(send);
					    if((isCommandSuccess(getBufferFromSerial(5000), "OK"))&&calbbackCorrect==true)
				    		calbbackCorrect=true;
				    	else
				    		calbbackCorrect=false;
				    }
				    
				    send=this.stringToByteArray(param.getInitText4());
				    this.connection.writeData(send);
				    if(!isCommandSuccess(getBufferFromSerial(5000), "OK"))
				    {
				    	this.connection.writeData(send);
					    if((isCommandSuccess(getBufferFromSerial(5000), "OK"))&&calbbackCorrect==true)
				    		calbbackCorrect=true;
				    	else
				    		calbbackCorrect=false;
				    }
				    
				    send=this.stringToByteArray(param.getInitText5());
				    this.connection.writeData(send);
				    if(!isCommandSuccess(getBufferFromSerial(5000), "OK"))
				    {
				    	this.connection.writeData(send);
					    if((isCommandSuccess(getBufferFromSerial(5000), "OK"))&&calbbackCorrect==true)
				    		calbbackCorrect=true;
				    	else
				    		calbbackCorrect=false;
				    }
				    
				    send=this.stringToByteArray(param.getInitText6());
				    this.connection.writeData(send);
				    if(!isCommandSuccess(getBufferFromSerial(5000), "OK"))
				    {
				    	this.connection.writeData(send);
					    if((isCommandSuccess(getBufferFromSerial(5000), "OK"))&&calbbackCorrect==true)
				    		calbbackCorrect=true;
				    	else
				    		calbbackCorrect=false;
				    }
				    
				    // Init text 7 is sent only when ModemInitParameter asks for it.
				    if(param!=null&&param.isCallZeroBefore())
				    {
					    send=this.stringToByteArray(param.getInitText7());
					    this.connection.writeData(send);
					    if(!isCommandSuccess(getBufferFromSerial(5000), "OK"))
					    {
					    	this.connection.writeData(send);
						    if((isCommandSuccess(getBufferFromSerial(5000), "OK"))&&calbbackCorrect==true)
					    		calbbackCorrect=true;
					    	else
					    		calbbackCorrect=false;
					    }
				    }
				    
				    send=this.stringToByteArray(param.getInitText8());
				    this.connection.writeData(send);		    
				    if(!isCommandSuccess(getBufferFromSerial(5000), "OK"))
				    {
				    	this.connection.writeData(send);
					    if((isCommandSuccess(getBufferFromSerial(5000), "OK"))&&calbbackCorrect==true)
				    		calbbackCorrect=true;
				    	else
				    		calbbackCorrect=false;
				    }
				}
				// This returns false without sending anything when the port is not open.
				return calbbackCorrect;
			} catch (IOException e) {
				throw new SerialGsmConnectionException(
						"IO - Error no sending possible! \n" + e.getMessage());
			}
		}
		return false;
	}

	/**
	 * Pr?ft ob erfolgreicher Befelsaufruf, oder nicht.
	 * 
	 * @param buffer
	 *            Buffer mit Antwork vom Modem.
	 * @param comand
	 *            Erwartete Antwort des Modems.
	 * @return true: Befehl ausgef?hrt; false Befehl konnte nicht ausgeführt
	 *         werden, da ein fehler auftritt.
	 */
	private boolean isCommandSuccess(StringBuffer buffer, String comand) {
		if (buffer != null) {
			String str = buffer.toString().trim();
			if (!str.equals("")) {
				// Only the reply is upper-cased, so the expected text must be passed in upper
				// case, as OK, CONNECT and NO CARRIER are. A null or blank reply is always false.
				return str.toUpperCase().contains(comand);
			}
		}
		return false;
	}

	@Override
	public void onSerialDataAvailable(Object obj, boolean status) {
		// An Exception always ends a pending wait. Any other object sets the flag to status, so
		// false releases the waiting thread and true keeps it waiting.
		if (obj instanceof Exception) {
			setWaitProcessing(false);
		} else {
			setWaitProcessing(status);
		}
	}
	
	/**
	 * Funktion wandelt einen String in ein Byte Array um und hängt am Ende ein Carage Return an.
	 * 
	 * @param str String der umgewandelt werden soll.
	 * @return liefert das Byte Array
	 */
	private byte[] stringToByteArray(String str)
	{
		// The input is trimmed and ends with CR (13). Each char keeps only its low 8 bits. For
		// example, "ATE0" becomes 5 bytes. A blank string returns null instead of an array.
		String realString=str.trim();
		if(!realString.equals(""))
		{
			byte[] b=new byte[realString.length()+1];
			for(int i=0;i<realString.length();i++)
			{
				b[i]=(byte) realString.charAt(i);
			}
			b[realString.length()]=(byte)13;
			return b;
		}
		
		return null;
	}

	/**
	 * Funktion erzeugt einen Verbindung testbefehl und sendet diesen an das GSM Modem
	 * 
	 * @throws SerialConnectionException
	 * @throws NoCarrierException 
	 */
	public void checkLine() throws SerialConnectionException, NoCarrierException {
		StringBuffer buffer=null;
		if(this.connection.isOpen()&&isLineActive())
		{
			byte data[]=new byte[5];
			// This test frame is only sent while the port is open and a line is active. Otherwise
			// the method returns without touching the port.
			data[0] =(byte)178;
			data[1] =(byte)188;
			data[2] =' ';
			data[3] =' ';
			data[4] =(byte)190;
			writeData(data);
			buffer=readData();
			if(this.isCommandSuccess(buffer,MODEM_ERROR_NO_CARRIER))
			{
				throw new NoCarrierException("The modem gets no carrier!");
			}
			// This status read consumes the device's answer to the test frame. Its result is
			// discarded.
			this.getErrorCode();
		}
	}	
	
	/**
	 * Funktion versucht das entsprechende Modem anzurufen und eine direkte Serielle Verbindung aufzubauen.
	 * Bei erfolgreicher Verbindung wird true geliefert, sonst false.
	 * 
	 * @param number Nummer des Partners, der Angerufen werden soll.
	 * @param timeout Cimeout, in dem Antwort des angerufenen Modems mitgeschnitten wird.
	 * 
	 * Anmerkung: Nach dem Aufbau der Seriellen Verbindungen muss ein Initialisierungsbefehl an das EKM gesendet werden.
	 * 
	 * @throws ModemResponseException
	 * @throws NoCarrierException
	 */
	public boolean callNumber(String number, int timeout) throws ModemResponseException, NoCarrierException {
		boolean connected=false;
		byte send[];
			// When connection is null, the line state is cleared and false is returned without an
			// exception. When the port is closed, false is returned and the line state is left
			// unchanged.
			if(connection!=null)
			{
				try
				{
				if (this.connection.isOpen()) {
					// The number is appended to "atd" unchanged. The reply is awaited for the
					// given timeout, and any value below 100 becomes 100.
					send=this.stringToByteArray("atd"+number);
				    this.connection.writeData(send);

				    StringBuffer buffer=getBufferFromSerial(timeout);
				    // Only a reply containing CONNECT marks the line active. Every other outcome
				    // clears the line state before throwing.
				    if(isCommandSuccess(buffer, "CONNECT"))
				    {
				    	connected=true;
				    }
				    else
					{
						this.lineActive=false;
						this.connectedDruloSystem=null;
						// A null reply means nothing arrived within the timeout.
						if(buffer==null)
						{
							this.lineActive=false;
							this.connectedDruloSystem=null;
							throw new ModemResponseException("Connection - Error: No response from Modem!!");
						}
						else
						{
							this.lineActive=false;
							this.connectedDruloSystem=null;
							if(isCommandSuccess(buffer, MODEM_ERROR_NO_CARRIER))
							    throw new NoCarrierException("The modem gets no carrier!");
							else
								throw new ModemResponseException("No response from Modem, get Error: "+buffer.toString().trim());
						}
					}
				    this.lineActive=true;
				}

				} 
				catch (IOException e) {
					this.lineActive=false;
					this.connectedDruloSystem=null;
					throw new ModemResponseException(e.getMessage());
				}
			}
			else
			{
				this.lineActive=false;
				this.connectedDruloSystem=null;
			}

		return connected;
	}

	/**
	 * Funktion liest das vorhandene Errorcode vom Drulo EKM mit Über die Serielle schnitstelle ein.
	 * 
	 * @return ErroCode-Objekt mit Fehlerbyte vom Drulo EKM.
	 */
	@Override
	public ErrorCode getErrorCode() throws SerialConnectionException {
		// The connection timeout is switched to 250 ms for the status loop and restored
		// afterwards, also on the IOException path. A stored value below 100 is restored as 100.
		int timeOutBefore=getTimeout();
		if(timeOutBefore<100)
			timeOutBefore=100;
		this.setTimeout(250);
		StringBuffer bufferedString=new StringBuffer();
		int counter=0;
		String data="";
		byte toSend[]=new byte[3];
		toSend[0]=(byte)178;
		toSend[1]=(byte)188;
		toSend[2]=(byte)'F';
		byte[] buffer;
		do
		{
			buffer=new byte[8];
			try {
				this.connection.writeData(toSend);
				bufferedString=getBufferFromSerial(5000);
			} catch (IOException e) {
				this.setTimeout(timeOutBefore);
				throw new SerialConnectionException(
						"Error on writing Data to serial connection");
			}
			data="";
			if(bufferedString!=null)
			{
				data=bufferedString.toString();
			}
			// The device can insert "warte " into its reply. Every occurrence is removed before
			// the frame is searched.
			data =data.replaceAll("warte ", "");
			// The marker pair may come after leftover text from an earlier reply. If 218 directly
			// follows 208 further in, the text is cut so the pair starts at index 0. For example,
			// "xy" followed by the pair and eight bytes becomes the pair plus those eight bytes.
			int position=data.indexOf(208);
			int postion1=data.indexOf(218);
			if(position>0&&(postion1==(position+1)))
			{
				data=data.substring(position,data.length());
				position=0;
				postion1=1;
			}
			// The reply is accepted as a status only when the two marker characters 208 and 218
			// sit at positions 0 and 1 and the text is at least 9 characters long. Anything else
			// is either a plain modem answer or a reply to retry.
			if((position!=0)||(postion1!=1)||position==-1||postion1==-1||data.length()<9)
			{
				String tmp=data.toLowerCase().trim();
				// A NO CARRIER or OK text in place of a status frame ends the loop at once. Byte 7
				// is set to 0xE7 and bytes 0 to 6 stay zero.
				if(tmp.contains(MODEM_ERROR_NO_CARRIER.toLowerCase().trim()))
				{
					buffer[7]=(byte)0xE7;
					break;
				}				
				else if(tmp.contains(MODEM_ERROR_OK.toLowerCase().trim()))
				{
					buffer[7]=(byte)0xE7;
					break;
				}				
				data="";
			}
			else
			{
				// The eight status bytes are the characters right after the marker pair. Each char
				// is masked to its low 8 bits before being stored.
				data=data.substring(postion1+1,data.length());
				for(int i=0;i<8;i++)
				{
					buffer[i]=(byte)((data.charAt(i))&0xFF);
				}
			}
			// The counter is checked before it is incremented, so up to 22 requests are sent
			// before giving up with byte 7 set to 0xE7. Each request can wait up to 5000 ms, so a
			// silent device can block this method for close to two minutes.
			if (counter>20)
			{
				buffer[7]=(byte)0xE7;
				break;
			}
			counter++;
		}while(data.length()==0);

		setTimeout(timeOutBefore);
		
		return new ErrorCode(buffer);
	}

	/**
	 * Drulo EKM sendet unteranderem wenn ein Fehler auftritt das Klartext Fehler zurück
	 * Diese sind in der Klasse {@link ErrorCode definiert.}.
	 * 
	 * @return liefert einen String zurück, in dem am Serialen port aufgetretene Fehler vorhanden sind.
	 */
	@Override
	public StringBuffer readData() throws SerialConnectionException {
		// Each read waits up to 5000 ms for data.
		return getBufferFromSerial(5000);
	}

	/**
	 * Funktion schreibt byteleise Daten auf den entsprechenden Port zum Drula EKM
	 */
	@Override
	public void writeData(byte[] data) throws SerialConnectionException {
		// The write is skipped without error when the port is closed or there is no connection.
		// The following read then times out.
		if (this.connection != null && this.connection.isOpen()) {
			try {
				this.connection.writeData(data);
			} catch (IOException e) {
				throw new SerialConnectionException(
						"IO Error, no writing possible!");
			}
		}
	}


	/**
	 * Impelentierung derFunktion ist die Version 14&
	 */
	@Override
	public boolean clearMeasurementBuffer() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				return commandSetOne.clearMeasurementBuffer();
			}
			return false;
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.clearMeasurementBuffer();
			}
			return false;
		}
		return false;
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public DruloMeasuredStoreInfoEKM getActualMeasuredInfoEKM(int timeout)
			throws DruloException, SerialConnectionException {
		// This command exists only from version 20 on. Older devices get null.
		if (this.druloVersion <= 14) {
			return null;
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getActualMeasuredInfoEKM(timeout);
			}
			return null;
		}
		return null;
	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public DruloMeasuredStoreInfo getActualMeasuredInfo(int timeout) throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				return commandSetOne.getActualMeasuredInfo(timeout);
			}
			return null;
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getActualMeasuredInfo(timeout);
			}
			return null;
		}
		return null;
	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public DruloActuelValue getActualMeasuredValue(int timeout) throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				return commandSetOne.getActualMeasuredValue(timeout);
			}
			return null;
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getActualMeasuredValue(timeout);
			}
			return null;
		}
		return null;
	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public DruloSystemInfo getDruloInfo() throws DruloException,
			SerialConnectionException {
		// Command set one is always asked first, and its version decides which set is used
		// afterwards.
		if (commandSetOne != null) {
			DruloSystemInfo tmp = commandSetOne.getDruloInfo();
			if (tmp != null) {
				this.druloVersion = tmp.getSoftwareVersion();
				// From version 20 on, the info is fetched again through set two and that result is
				// returned. This is null if set two is missing.
				if (this.druloVersion >= 20) {
					DruloSystemInfo info = null;
					if (commandSetTwo != null) {
						info = commandSetTwo.getDruloInfo();
					}
					return info;
				} else {
					return tmp;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public Date getDruloTime() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				return commandSetOne.getDruloTime();
			}
			return null;
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getDruloTime();
			}
			return null;
		}
		return null;
	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public String getInfoText() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				return commandSetOne.getInfoText();
			}
			return "";
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getInfoText();
			}
			return "";
		}
		return "";
	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public HashMap<Integer, Object> getMeasuredInfo() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				return commandSetOne.getMeasuredInfo();
			}
			return null;
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getMeasuredInfo();
			}
			return null;
		}
		return null;

	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public DruloMeasuredParameter getMeasuredParameter() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				return commandSetOne.getMeasuredParameter();
			}
			return null;
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getMeasuredParameter();
			}
			return null;
		}
		return null;
	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public DruloMeasuredParameterList getMeasuredParameterList()
			throws DruloException, SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				return commandSetOne.getMeasuredParameterList();
			}
			return null;
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getMeasuredParameterList();
			}
			return null;
		}
		return null;
	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public float[] getMeasurement(int fakt, int offSet,
			int timeOut) throws DruloException,
			DruloCheckSumException, SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				return commandSetOne.getMeasurement(fakt, offSet, timeOut);
			}
			return null;
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getMeasurement(fakt, offSet, timeOut);
			}
			return null;
		}
		return null;

	}


	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public DruloRealtimeValues getMeasurementRealtimeData(int timeout)
			throws DruloException, SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				return commandSetOne.getMeasurementRealtimeData(timeout);
			}
			return null;
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getMeasurementRealtimeData(timeout);
			}
			return null;
		}
		return null;

	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public String getReaderVersion() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				return commandSetOne.getReaderVersion();
			}
			return "";
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getReaderVersion();
			}
			return "";
		}
		return "";
	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public float getTestMeasurement(int fakt) throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				return commandSetOne.getTestMeasurement(fakt);
			}
			return 0;
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getTestMeasurement(fakt);
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public boolean resetDrulo() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				return commandSetOne.resetDrulo();
			}
			return false;
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.resetDrulo();
			}
			return false;
		}
		return false;
	}

	/**
	 * ImpelentierungS derFunktion ist die Version 14 &
	 */
	@Override
	public void setDruloParameter(DruloSystemParameter druloParameter)
			throws DruloException, SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				commandSetOne.setDruloParameter(druloParameter);
			}
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				commandSetTwo.setDruloParameter(druloParameter);
			}
		}
	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public void setDruloTime(Date newDatum) throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				commandSetOne.setDruloTime(newDatum);
			}
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				commandSetTwo.setDruloTime(newDatum);
			}
		}
	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public void setInfoText(String infoText) throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				commandSetOne.setInfoText(infoText);
			}
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				commandSetTwo.setInfoText(infoText);
			}
		}
	}

	/**
	 * Impelentierung derFunktion ist die Version 14 &
	 */
	@Override
	public void setMeasuredParameterList(
			DruloMeasuredParameterList newMesParameterList)
			throws DruloException, SerialConnectionException {
		if (this.druloVersion <= 14) {
			if (commandSetOne != null) {
				commandSetOne.setMeasuredParameterList(newMesParameterList);
			}
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				commandSetTwo.setMeasuredParameterList(newMesParameterList);
			}
		}
	}
	
	/**
	 * Starten das Gsm Modul
	 * @throws SerialGsmConnectionException wird geweorfen, wenn ein Fehler in der Seriellen Verbindung auftritt.
	 * @throws DruloException wird geworfen, wenn ein Fehler im Drulo EKM offtritt.
	 */
	public void initGsmModem() throws SerialGsmConnectionException, DruloException
	{
		byte data[]=new byte[3];
		
		// This command has no checksum and no end byte.
		data[0]=(byte)178;//'²';
		data[1]=(byte)188;//'¼';
		data[2]='z';//'z';
		
		if (connection != null && this.connection.isOpen()) {
			try {
				this.connection.writeData(data);
				try {
					// The pause of 400 ms comes before the status is requested. Nothing is sent
					// when the port is not open.
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ErrorCode errorCode=getErrorCode();
				if(!errorCode.isAllOK())
				{
					throw new DruloException(errorCode.getErrorCode());
				}
			} catch (IOException e) {
				throw new SerialGsmConnectionException(e.getMessage());
			} catch (SerialConnectionException e) {
				throw new SerialGsmConnectionException(e.getMessage());
			}
		}
	}

	public boolean endGsmModem() throws SerialGsmConnectionException, SerialConnectionException,
			DruloException {
		byte header[] = new byte[2];
		byte commandArray[] = new byte[2];

		header[0] = (byte) 178;
		header[1] = (byte) 188;

		commandArray[0] = 2;
		commandArray[1] = 10;

		// Write frames are built as header 178,188, then the command bytes, then a checksum over
		// the command bytes only, then end byte 190. Changing the byte order breaks the checksum
		// the device expects.
		byte checkSum = DruloUtilities.countCheckSum_V2(commandArray, 0,
				commandArray.length);

		byte array[] = DruloUtilities.connectArrays(header, commandArray);

		byte end[]=new byte[2];
		end[0]=checkSum;
		end[1]=(byte)190;

		byte send[] = DruloUtilities.connectArrays(array, end);
		
		writeData(send);
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The line state is cleared without reading any reply. The method returns true whenever
		// the write does not throw, and it waits 1500 ms before doing so.
		this.lineActive = false;
		this.connectedDruloSystem=null;
		return true;
	}
	
	/**
	 * Setzen der aktuellen Zeit im Gsm Modem beim Drulo EKm, um die Genauigkeit der Gsm Fernübertragungsdaten zu erreichen.
	 * @param actuelTime Aktuelle zeit des Rechners, mit der die Gsm zeit beim Drulo EKm gesetzt wird.
	 * @throws DruloException
	 * @throws SerialConnectionException
	 */
	@Override
	public void setGsmTime(Date actuelTime) throws DruloException, SerialConnectionException {
		// The command byte 0 is followed by the date bytes. The checksum is computed over both
		// together.
		byte calendar[] = DruloUtilities.parseDateToByteArray(actuelTime);

		byte header[] = new byte[2];
		byte commandArray[] = new byte[1];

		header[0] = (byte) 178;
		header[1] = (byte) 188;

		commandArray[0] = 0;

		byte comand[] = DruloUtilities.connectArrays(commandArray, calendar);

		byte checkSum = DruloUtilities.countCheckSum_V2(comand, 0,
				comand.length);

		byte array[] = DruloUtilities.connectArrays(header, comand);

		byte end[]=new byte[2];
		end[0]=checkSum;
		end[1]=(byte)190;

		byte send[] = DruloUtilities.connectArrays(array, end);

		writeData(send);

		ErrorCode errorCode=getErrorCode();
		if(!errorCode.isAllOK())
		{
			throw new DruloException(errorCode.getErrorCode());
		}

	}

	/**
	 * Auslesen der aktuellen Gsm Drulo zeit, die auch zum Abspeichern der Datum Gsm Gemessenen Daten benutzen wird.
	 * @return Aktuelle Zeit des Rechnersm im Gsm Modul
	 * @throws DruloException
	 * @throws SerialConnectionException
	 */
	@Override
	public Date getGsmTime() throws DruloException, SerialConnectionException {
		String str = "";
		byte header[] = new byte[2];
		byte commandArray[] = new byte[1];

		 header[0] = (byte) 0xb2;//'²';
		 header[1] = (byte) 0xbc;//'¼';
		 commandArray[0] = (byte) 32;//' ';

		byte send[] = DruloUtilities.connectArrays(header, commandArray);
		
		// Befehlsbyte wird vor dem Endezeichen wiederholt
		byte end[]=new byte[2];
		// Read requests repeat the command byte in the checksum position instead of a computed
		// checksum.
		end[0]=(byte)32;
		end[1]=(byte)190;

		send=DruloUtilities.connectArrays(send, end);
		
		this.writeData(send);
		
		StringBuffer buffer = readData();

		str = getProtokallParesedString((byte) 32, buffer);

		ErrorCode errorCode=getErrorCode();
		
		if(errorCode.isAllOK()&&str.length()>5)
		{
			GregorianCalendar gregorianCalendar = new GregorianCalendar();
			// The six reply characters are year since 2000, month 1 to 12, day, hour, minute and
			// second. For example, month char 1 becomes Calendar.MONTH 0. The calendar uses the
			// default time zone of this JVM.
			gregorianCalendar.set(Calendar.YEAR,2000+(int)str.charAt(0));
			gregorianCalendar.set(Calendar.MONTH,(((int)str.charAt(1))-1));
			gregorianCalendar.set(Calendar.DAY_OF_MONTH,(int)str.charAt(2));
			gregorianCalendar.set(Calendar.HOUR_OF_DAY,(int)str.charAt(3));
			gregorianCalendar.set(Calendar.MINUTE,(int)str.charAt(4));
			gregorianCalendar.set(Calendar.SECOND,(int)str.charAt(5));
			// Milliseconds are zeroed because the device reports whole seconds only. Otherwise the
			// value would keep the milliseconds of the current clock.
			gregorianCalendar.set(Calendar.MILLISECOND,0);
			
			return gregorianCalendar.getTime();
		}
		else if(str.length()<6)
		{
			throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
		}
		else
			throw new DruloException(errorCode.getErrorCode());
	}
	
	/**
	 * Setzen des Gsm Moduls, zum senden der Daten und Warten auf die alarm SMS
	 * @throws DruloException
	 * @throws SerialConnectionException
	 */
	@Override
	public boolean setGsmModulON() throws DruloException, SerialConnectionException {
				String str = "";
				
				byte header[] = new byte[2];
				byte commandArray[] = new byte[2];

				header[0] = (byte) 178;
				header[1] = (byte) 188;

				commandArray[0] = 2;
				commandArray[1] = 1;

				byte checkSum = DruloUtilities.countCheckSum_V2(commandArray, 0,
						commandArray.length);

				byte array[] = DruloUtilities.connectArrays(header, commandArray);

				byte end[]=new byte[2];
				end[0]=checkSum;
				end[1]=(byte)190;

				byte send[] = DruloUtilities.connectArrays(array, end);
				
				this.writeData(send);
				
				StringBuffer buffer = readData();

				str = getProtokallParesedString((byte) 2, buffer);

				ErrorCode errorCode=getErrorCode();
				
				if(errorCode.isAllOK()&&str.length()>0)
				{
					// Only a result byte of exactly 1 means success. Any other value returns false
					// rather than throwing.
					char erg=str.charAt(0);
					
					if(erg==1)
					{
						return true;
					}
					else
						return false;
				}
				else if(str.length()<1)
				{
					throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
				}
				else
					throw new DruloException(errorCode.getErrorCode());
			}
	
	
	/**
	 * Setzen des Gsm Moduls, zum Stop der Messungen und Stoppen aller Funktionen
	 * @throws DruloException
	 * @throws SerialConnectionException 
	 */
	@Override
	public boolean setGsmModulOFF() throws DruloException, SerialConnectionException {
				String str = "";
				
				byte header[] = new byte[2];
				byte commandArray[] = new byte[2];

				header[0] = (byte) 178;
				header[1] = (byte) 188;

				commandArray[0] = 2;
				commandArray[1] = 2;

				byte checkSum = DruloUtilities.countCheckSum_V2(commandArray, 0,
						commandArray.length);

				byte array[] = DruloUtilities.connectArrays(header, commandArray);

				byte end[]=new byte[2];
				end[0]=checkSum;
				end[1]=(byte)190;

				byte send[] = DruloUtilities.connectArrays(array, end);
				
				this.writeData(send);
				
				StringBuffer buffer = readData();

				// The reply is parsed with command id 2, the first command byte, not the sub
				// command.
				str = getProtokallParesedString((byte) 2, buffer);

				ErrorCode errorCode=getErrorCode();
				
				if(errorCode.isAllOK()&&str.length()>0)
				{
					char erg=str.charAt(0);
					
					if(erg==1)
					{
						return true;
					}
					else
						return false;
				}
				else if(str.length()<1)
				{
					throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
				}
				else
					throw new DruloException(errorCode.getErrorCode());
			}
		
	
	/**
	 * Abspeichern der Alarm Parameter für das zu bestimmenden Telefon
	 * @param gsmAlarmParameterList Alarm parameter des Telefons
	 * @throws DruloException
	 * @throws SerialConnectionException
	 */
	@Override
	public void setSmsAlarmParameter(GsmAlertParameter gsmAlarmParameterList) throws DruloException, SerialConnectionException {
		byte comand[] = gsmAlarmParameterList.toByteArray();

		byte header[] = new byte[2];
		byte commandArray[] = new byte[1];

		header[0] = (byte) 178;
		header[1] = (byte) 188;

		commandArray[0] = 4;

		// The command byte 4 is prefixed to the parameter bytes before the checksum is computed.
		byte konComad[] = DruloUtilities.connectArrays(commandArray, comand);

		byte checkSum = DruloUtilities.countCheckSum_V2(konComad, 0,
				konComad.length);

		byte array[] = DruloUtilities.connectArrays(header, konComad);

		byte end[]=new byte[2];
		end[0]=checkSum;
		end[1]=(byte)190;

		byte send[] = DruloUtilities.connectArrays(array, end);

		writeData(send);

		ErrorCode errorCode=getErrorCode();
		if(!errorCode.isAllOK())
		{
			throw new DruloException(errorCode.getErrorCode());
		}
	}
	
	/**
	 * Auslesen der abgespeicherten Parameter zum Drulo EKM
	 * @return
	 * @throws DruloException
	 * @throws SerialConnectionException
	 */
	@Override
	public GsmAlertParameter getSmsAlarmParameter() throws DruloException, SerialConnectionException {
		String str = "";
		byte header[] = new byte[2];
		byte commandArray[] = new byte[1];

		 header[0] = (byte) 0xb2;//'²';
		 header[1] = (byte) 0xbc;//'¼';
		 commandArray[0] = (byte) 36;//'$';

		byte send[] = DruloUtilities.connectArrays(header, commandArray);
		
		byte end[]=new byte[2];
		end[0]=(byte)36;
		end[1]=(byte)190;

		send=DruloUtilities.connectArrays(send, end);
		
		this.writeData(send);
		
		StringBuffer buffer = readData();

		str = getProtokallParesedString((byte) 36, buffer);

		ErrorCode errorCode=getErrorCode();
		
		// Success needs more than 270 characters. With a bad status code, a length of 271 to 301
		// still gives the "not valid" message, and only 302 or more gives the plain error code.
		if(errorCode.isAllOK()&&str.length()>270)
		{
			return new GsmAlertParameter(str);
		}
		else if(str.length()<270+32)
		{
			throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
		}
		else
			throw new DruloException(errorCode.getErrorCode());
	}
	
	/**
	 * Setzen der Daten für Times zu der GSM übertragung Daten
	 * @param onlineTimeParameter
	 * @throws DruloException
	 * @throws SerialConnectionException
	 */
	@Override
	public void setGsmOnlineTimeParameter(GsmOnlineTimeParameter onlineTimeParameter) throws DruloException, SerialConnectionException  {
		byte comand[] = onlineTimeParameter.toByteArray();

		byte header[] = new byte[2];
		byte commandArray[] = new byte[1];

		header[0] = (byte) 178;
		header[1] = (byte) 188;

		commandArray[0] = 6;

		byte konComad[] = DruloUtilities.connectArrays(commandArray, comand);

		byte checkSum = DruloUtilities.countCheckSum_V2(konComad, 0,
				konComad.length);

		byte array[] = DruloUtilities.connectArrays(header, konComad);

		byte end[]=new byte[2];
		end[0]=checkSum;
		end[1]=(byte)190;

		byte send[] = DruloUtilities.connectArrays(array, end);

		writeData(send);

		ErrorCode errorCode=getErrorCode();
		if(!errorCode.isAllOK())
		{
			throw new DruloException(errorCode.getErrorCode());
		}
	}
	
	/**
	 * Auslesen der Daten für Times zu der GSM übertragung Daten
	 * @return
	 * @throws DruloException
	 * @throws SerialConnectionException
	 */
	@Override
	public GsmOnlineTimeParameter getGsmOnlineTimeParameter() throws DruloException, SerialConnectionException {
		String str = "";
		byte header[] = new byte[2];
		byte commandArray[] = new byte[1];

		header[0] = (byte) 0xb2;//'²';
		header[1] = (byte) 0xbc;//'¼';
		commandArray[0] = (byte) 38;//'&';

		byte send[] = DruloUtilities.connectArrays(header, commandArray);

		byte end[]=new byte[2];
		end[0]=(byte)38;
		end[1]=(byte)190;

		send=DruloUtilities.connectArrays(send, end);
		
		this.writeData(send);

		StringBuffer buffer = readData();

		str = getProtokallParesedString((byte) 38, buffer);

		ErrorCode errorCode=getErrorCode();
		
		// Success needs 44 or more characters. Shorter replies always give the "not valid"
		// message.
		if(errorCode.isAllOK()&&str.length()>43)
		{
			return new GsmOnlineTimeParameter(str);
		}
		else if(str.length()<(44))
		{
			throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
		}
		else
			throw new DruloException(errorCode.getErrorCode());
	}
	
	/**
	 * Auslesen des Trace speichers des Gsm Modems 
	 * @return <b>GsmTraceSpeicher</b> Objekt mit allen relevanten Informationen als String
	 * @throws DruloException
	 * @throws SerialConnectionException
	 */
	@Override
	public GsmTraceSpeicher getGsmTraceSpeicher() throws DruloException, SerialConnectionException  {
		String str = "";
		byte header[] = new byte[2];
		byte commandArray[] = new byte[1];

		header[0] = (byte) 0xb2;//'²';
		header[1] = (byte) 0xbc;//'¼';
		commandArray[0] = (byte) 51;//'3';

		byte send[] = DruloUtilities.connectArrays(header, commandArray);

		byte end[]=new byte[2];
		end[0]=(byte)51;
		end[1]=(byte)190;

		send=DruloUtilities.connectArrays(send, end);
		
		this.writeData(send);

		StringBuffer buffer = readData();

		str = getProtokallParesedString((byte) 51, buffer);

		ErrorCode errorCode=getErrorCode();
		
		// Success needs 816 or more characters.
		if(errorCode.isAllOK()&&str.length()>815)
		{
			return new GsmTraceSpeicher(str);
		}
		else if(str.length()<816)
		{
			throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
		}
		else
			throw new DruloException(errorCode.getErrorCode());
	}
	
	/**
	 * Setzen der Uhrzeit Korektur für das Dulo EKM
	 * @param correction Korektur Wert, negative Godlutes für positive, und umgegekehrt
	 * @throws DruloException
	 * @throws SerialConnectionException 
	 */
	@Override
	public boolean setTimeCorrection(int correction) throws DruloException, SerialConnectionException {
		// The device takes a sign byte plus a magnitude. For example, -5 is sent as sign 1 and
		// magnitude 5, and 5 as sign 0 and magnitude 5. Integer.MIN_VALUE stays negative after
		// negation.
		byte sign = 0;
		if (correction < 0) {
			sign = 1;
			correction = correction * -1;
		}
		byte tmp[] = DruloUtilities.intToByteArray(correction);

		String str = "";
		byte header[] = new byte[2];
		byte commandArray[] = new byte[2];

		header[0] = (byte) 0xb2;//'²';
		header[1] = (byte) 0xbc;//'¼';
		commandArray[0] = (byte) 11;
		commandArray[1] = sign;

		byte comand[]=DruloUtilities.connectArrays(commandArray, tmp);
		
		byte send[] = DruloUtilities.connectArrays(header, comand);

		// The checksum covers the command byte, the sign and the magnitude bytes, but not the
		// header.
		byte checkSum = DruloUtilities.countCheckSum_V2(comand, 0, comand.length);

		byte end[]=new byte[2];
		end[0]=checkSum;
		end[1]=(byte)190;

		send=DruloUtilities.connectArrays(send, end);
		
		this.writeData(send);

		StringBuffer buffer = readData();

		str = getProtokallParesedString((byte) 11, buffer);

		ErrorCode errorCode=getErrorCode();
		
		if(errorCode.isAllOK()&&str.length()>0)
		{
			char erg=str.charAt(0);
			
			if(erg==1)
			{
				return true;
			}
			else
				return false;
		}
		else if(str.length()<1)
		{
			throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
		}
		else
			throw new DruloException(errorCode.getErrorCode());
	}
	
	/**
	 * Start den Irda Modem des Drulo EKM, damit es bei Fehler auf Testmodus, oder als parameter gestzt werden kann. 
	 * @throws DruloException
	 * @throws SerialConnectionException
	 */
	@Override
	public void setGsmIrdaModulON() throws DruloException, SerialConnectionException
	{
		// A status is requested before and after the command, and both results are discarded.
		// Device status errors from this command are never reported here.
		this.getErrorCode();
		byte buffer[]=new byte[3];
		buffer[0] = (byte) 0xb2;//'²';
		buffer[1] = (byte) 0xbc;//'¼';
		// As in initGsmModem, this frame has no checksum and no end byte.
		buffer[2] = (byte) 57;//'9';
		this.writeData(buffer);
		this.getErrorCode();
	}
	
	/**
	 * 
	 * @return <b>GsmSimparamter</b>, Parameter, das Drulo EKM zurück liefert
	 * @throws DruloException Fehler, der im  Drulo EKM getreten ist.
	 * @throws SerialConnectionException Fehler, der bei der Kommunikation mit der Seriellen Schnittstelle aufgetreten ist.
	 */
	@Override
	public GsmSimParameter getSimParameter() throws DruloException, SerialConnectionException {
		String str = "";
		byte header[] = new byte[2];
		byte commandArray[] = new byte[1];

		header[0] = (byte) 0xb2;//'²';
		header[1] = (byte) 0xbc;//'¼';
		commandArray[0] = (byte) 50;//'2';

		byte send[] = DruloUtilities.connectArrays(header, commandArray);

		byte end[]=new byte[2];
		end[0]=(byte)50;
		end[1]=(byte)190;

		send=DruloUtilities.connectArrays(send, end);
		
		this.writeData(send);
		
		StringBuffer buffer = readData();

		str = getProtokallParesedString((byte) 50, buffer);

		ErrorCode errorCode=getErrorCode();
		
		// Success needs 22 or more characters.
		if(errorCode.isAllOK()&&str.length()>21)
		{
			return new GsmSimParameter(str);
		}
		else if(str.length()<22)
		{
			throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
		}
		else
			throw new DruloException(errorCode.getErrorCode());
	}
	
	
	/**
	 * Setzen der Sim Card paramter, damit das Drulo EKM sich auf dem Netzwerk anmeldet
	 * @param simParamter
	 * @throws DruloException
	 * @throws SerialConnectionException 
	 */
	@Override
	public void setSimParameter(GsmSimParameter simParamter) throws DruloException, SerialConnectionException {
		byte comand[] = simParamter.toByteArray();

		byte header[] = new byte[2];
		byte commandArray[] = new byte[1];

		header[0] = (byte) 178;
		header[1] = (byte) 188;

		commandArray[0] = 18;

		byte konComad[] = DruloUtilities.connectArrays(commandArray, comand);

		byte checkSum = DruloUtilities.countCheckSum_V2(konComad, 0,
				konComad.length);

		byte array[] = DruloUtilities.connectArrays(header, konComad);

		byte end[]=new byte[2];
		end[0]=checkSum;
		end[1]=(byte)190;

		byte send[] = DruloUtilities.connectArrays(array, end);

		writeData(send);

		ErrorCode errorCode=getErrorCode();
		if(!errorCode.isAllOK())
		{
			throw new DruloException(errorCode.getErrorCode());
		}
	}
	
	/** 
	 * Prüft ob Sim Karte vorhanden ist, oder nicht
	 * @return true wenn Sim Karte im Gerät vorhanden ist, sonst false
	 * @throws DruloException
	 * @throws SerialConnectionException
	 */
	@Override
	public boolean checkSimCard() throws DruloException, SerialConnectionException {
		String str = "";

		byte header[] = new byte[2];
		byte commandArray[] = new byte[2];

		header[0] = (byte) 178;
		header[1] = (byte) 188;

		commandArray[0] = 2;
		commandArray[1] = 9;

		byte checkSum = DruloUtilities.countCheckSum_V2(commandArray, 0,
				commandArray.length);

		byte array[] = DruloUtilities.connectArrays(header, commandArray);

		byte end[]=new byte[2];
		end[0]=checkSum;
		end[1]=(byte)190;

		byte send[] = DruloUtilities.connectArrays(array, end);
		
		this.writeData(send);
		
		StringBuffer buffer = readData();

		// A result byte of 1 means a SIM card was reported. Any other byte returns false.
		str = getProtokallParesedString((byte) 2, buffer);

		ErrorCode errorCode=getErrorCode();
		
		if(errorCode.isAllOK()&&str.length()>0)
		{
			char erg=str.charAt(0);
			
			if(erg==1)
			{
				return true;
			}
			else
				return false;
		}
		else if(str.length()<1)
		{
			throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
		}
		else
			throw new DruloException(errorCode.getErrorCode());
	}
	
	/**
	 * Funktion bereinigt den String vom Drulo EKM um die ensprechende Startsymbole une Endsymbole.
	 * Zudem wird noch geprüft ob das erste Byte auch mit dem gesuchten ID übereinstimmt.
	 * 
	 * @param checkID ID, nachdem im String gesucht wird.
	 * @param strBuffer String, der geparsed werden soll.
	 * @return Bereinigter String
	 */
	private String getProtokallParesedString(byte checkID, StringBuffer strBuffer)
	{
		String ret="";
		if(strBuffer!=null)
		{
			// The cleanup compares the low 8 bits of each char. It drops a leading 0xC1, then a
			// leading byte equal to checkID, then 0xC4 and the char after it at the end. For
			// example, [C1, 32, a, b, C4, x] with checkID 32 gives "ab". Each step is skipped if
			// its byte is not found, so partial frames pass through unchanged.
			String str=strBuffer.toString();
			str =str.replaceAll("warte ", "");
			// Replies shorter than 2 characters give an empty string. Callers then throw "Received
			// result is not valid" because their minimum length checks fail.
			if (str.length()>1) {
				// Startbyte 0xC1 entfernen
				if(-63==(byte)str.charAt(0))
				{
					str=str.substring(1, str.length());
				}
				if(checkID==(byte)str.charAt(0))
				{
					str=str.substring(1, str.length());
				}
				// Endbyte 0xC4 samt folgendem Zeichen entfernen
				if(-60==(byte)str.charAt((str.length()-2)))
				{
					str=str.substring(0, str.length()-2);
				}

				ret=str;
			}
			else
			{
				ret="";
			}
		}
		else
		{
			ret="";
		}
		return ret;
	}


	/**
	 * Auslesen des Battery Status 
	 * @return GsmBatteryStateInfo erzeugt das abgepeicherte Informationspaket aus dem Drulo EKM zurück
	 * @throws DruloException
	 * @throws SerialConnectionException 
	 */
	@Override
	public GsmBatteryStateInfo getGsmBatteryStateInfo() throws DruloException, SerialConnectionException {
		String str = "";
		byte header[] = new byte[2];
		byte commandArray[] = new byte[1];

		header[0] = (byte) 0xb2;//'²';
		header[1] = (byte) 0xbc;//'¼';
		commandArray[0] = (byte) 53;//'5';

		byte send[] = DruloUtilities.connectArrays(header, commandArray);

		byte end[]=new byte[2];
		end[0]=(byte)53;
		end[1]=(byte)190;

		send=DruloUtilities.connectArrays(send, end);
		
		this.writeData(send);

		StringBuffer buffer = readData();

		str = getProtokallParesedString((byte) 53, buffer);

		ErrorCode errorCode=getErrorCode();
		
		// Success needs 10 or more characters. A reply of exactly 9 characters always ends in the
		// plain error code exception, even when the status is OK.
		if(errorCode.isAllOK()&&str.length()>9)
		{
			return new GsmBatteryStateInfo(str);
		}
		else if(str.length()<9)
		{
			throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
		}
		else
			throw new DruloException(errorCode.getErrorCode());
	}
	
	/**
	 * Auslesen der Reset Ursachen 
	 * @return GsmResetSource erzeugt das abgepeicherte Informationspaket aus dem Drulo EKM zurück
	 * @throws DruloException
	 * @throws SerialConnectionException 
	 */
	@Override
	public GsmResetSource getGsmResetSource() throws DruloException, SerialConnectionException {
		String str = "";
		byte header[] = new byte[2];
		byte commandArray[] = new byte[1];

		header[0] = (byte) 0xb2;//'²';
		header[1] = (byte) 0xbc;//'¼';
		commandArray[0] = (byte) 49;//'1';

		byte send[] = DruloUtilities.connectArrays(header, commandArray);

		byte end[]=new byte[2];
		end[0]=(byte)49;
		end[1]=(byte)190;

		send=DruloUtilities.connectArrays(send, end);
		
		this.writeData(send);

		StringBuffer buffer = readData();

		str = getProtokallParesedString((byte) 49, buffer);

		ErrorCode errorCode=getErrorCode();
		
		// Success needs 16 or more characters.
		if(errorCode.isAllOK()&&str.length()>15)
		{
			return new GsmResetSource(str);
		}
		else if(str.length()<16)
		{
			throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
		}
		else
			throw new DruloException(errorCode.getErrorCode());
	}
	
	/**
	 * Auslesen des Gsm onlin errors 
	 * @return GsmOnlineErrors erzeugt das abgepeicherte Informationspaket aus dem Drulo EKM zurück
	 * @throws DruloException
	 * @throws SerialConnectionException 
	 */
	@Override
	public GsmOnlineErrors getGsmOnlineErrors() throws DruloException, SerialConnectionException {
		String str = "";
		byte header[] = new byte[2];
		byte commandArray[] = new byte[1];

		header[0] = (byte) 0xb2;//'²';
		header[1] = (byte) 0xbc;//'¼';
		commandArray[0] = (byte) 40;//'(';

		byte send[] = DruloUtilities.connectArrays(header, commandArray);

		byte end[]=new byte[2];
		end[0]=(byte)40;
		end[1]=(byte)190;

		send=DruloUtilities.connectArrays(send, end);
		
		this.writeData(send);

		StringBuffer buffer = readData();

		str = getProtokallParesedString((byte) 40, buffer);

		ErrorCode errorCode=getErrorCode();
		
		if(errorCode.isAllOK()&&str.length()>15)
		{
			return new GsmOnlineErrors(str);
		}
		else if(str.length()<16)
		{
			throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
		}
		else
			throw new DruloException(errorCode.getErrorCode());
	}
	
	/**
	 * Auslesen des Gsm Io Errors 
	 * @return GsmIoErrors erzeugt das abgepeicherte Informationspaket aus dem Drulo EKM zurück
	 * @throws DruloException
	 * @throws SerialConnectionException 
	 */
	@Override
	public GsmIoErrors getGsmIoError() throws DruloException, SerialConnectionException {
		String str = "";
		byte header[] = new byte[2];
		byte commandArray[] = new byte[1];

		header[0] = (byte) 0xb2;//'²';
		header[1] = (byte) 0xbc;//'¼';
		commandArray[0] = (byte) 42;//'*';

		byte send[] = DruloUtilities.connectArrays(header, commandArray);

		byte end[]=new byte[2];
		end[0]=(byte)42;
		end[1]=(byte)190;

		send=DruloUtilities.connectArrays(send, end);
		
		this.writeData(send);

		StringBuffer buffer = readData();

		str = getProtokallParesedString((byte) 42, buffer);

		ErrorCode errorCode=getErrorCode();
		
		if(errorCode.isAllOK()&&str.length()>15)
		{
			return new GsmIoErrors(str);
		}
		else if(str.length()<16)
		{
			throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
		}
		else
			throw new DruloException(errorCode.getErrorCode());
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public AlertParameter getAlertParameter(int alerNumber)
			throws DruloException, SerialConnectionException {
		if (this.druloVersion <= 14) {
			return null;
		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getAlertParameter(alerNumber);
			}
			return null;
		}
		return null;
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public void setAlertParameter(AlertParameter alerParameter)
			throws DruloException, SerialConnectionException {
		// Versions up to 14 do nothing here, without an error.
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				commandSetTwo.setAlertParameter(alerParameter);
			}
		}
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public boolean resetAlertCounter() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.resetAlertCounter();
			}
			return false;
		}
		return false;

	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public MessparameterInfoTexte getMessParameterInfoTexte()
			throws DruloException, SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getMessParameterInfoTexte();
			}
			return null;
		}
		return null;

	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public void setMessParameterInfoTexte(MessparameterInfoTexte newMessParameterInfoTexte)
			throws DruloException, SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				commandSetTwo.setMessParameterInfoTexte(newMessParameterInfoTexte);
			}
		}

	}


	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public String[] getMeasurementInfoText() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getMeasurementInfoText();
			}
			return null;
		}
		return null;
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public BarometerShorValue actualBarometerValues() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.actualBarometerValues();
			}
			return null;
		}
		return null;
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public BarometerMeasurement getBarometerMeasurement() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getBarometerMeasurement();
			}
			return null;
		}
		return null;
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public boolean startBarometerMeasuring() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.startBarometerMeasuring();
			}
			return false;
		}
		return false;
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public boolean stopBarometerMeasuring() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.stopBarometerMeasuring();
			}
			return false;
		}
		return false;
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public void setEkmMeasuredParameterList(DruloMeasuredParameterListEKM parameterEKM)
			throws DruloException, SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				commandSetTwo.setEkmMeasuredParameterList(parameterEKM);
			}
		}
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public DruloMeasuredParameterListEKM getEkmMeasuredParameterList()
			throws DruloException, SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getEkmMeasuredParameterList();
			}
			return null;
		}
		return null;
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public void setLanguage(int language) throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				commandSetTwo.setLanguage(language);
			}
		}
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public int getLanguage() throws DruloException, SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.getLanguage();
			}
			// -1 means the language could not be read through command set two.
			return -1;
		}
		return -1;
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public boolean deleteMeasuredParameterList() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.deleteMeasuredParameterList();
			}
			return false;
		}
		return false;
	}

	/**
	 * Impelentierung derFunktion ist die Version 20 und Folgende
	 */
	@Override
	public boolean stopAndDeleteMeasurement() throws DruloException,
			SerialConnectionException {
		if (this.druloVersion <= 14) {

		} else if (this.druloVersion >= 20) {
			if (commandSetTwo != null) {
				return commandSetTwo.stopAndDeleteMeasurement();
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Funktion sperrt die Fersendung von Informationen an das Drulo EKm wenn das Drulo EKM im Online-Modus läuft, wird
	 * Drulo EKM angehalten, solange der fehle {@link #lockConnectionFlack} auf true steht.
	 * Danach wird der Fehler auf true gesetzt, in der funktion wird bis zu {@link #unlockConnection()} gewartet.
	 */
	public synchronized void lockConnection()
	{
		// The lock is not reentrant. A thread that calls lockConnection twice without
		// unlockConnection in between blocks until another thread unlocks.
		while(this.lockConnectionFlack){
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		this.lockConnectionFlack=true;
	}
	
	/**
	 * Funktion entsperrt die Kommunikations Verbindung zum Drulo EKM. Dadurch können Befehle an das System gesendet werden.
	 */
	public synchronized void unlockConnection()
	{
		if( this.lockConnectionFlack)
		{
			this.lockConnectionFlack=false;	
		}
		// Any thread may unlock, even one that did not lock. Every call wakes all waiting threads,
		// which then recheck the flag.
		notifyAll();
	}

	/**
	 * aktivieren des Brown out Resets beim Drulo EKM MCU, um in einen das Drulo EKM in einen Zustand zu sperren,
	 * wenn die spannungsversorgung unterbrochen wird.
	 * @return
	 * @throws DruloException
	 * @throws SerialConnectionException
	 */
	@Override
	public boolean setGsmBrownoutReset() throws DruloException, SerialConnectionException {
		String str = "";

		byte header[] = new byte[2];
		byte commandArray[] = new byte[2];

		header[0] = (byte) 178;//'²';
		header[1] = (byte) 188;//'¼';

		commandArray[0] = 2;
		commandArray[1] = 12;

		byte checkSum = DruloUtilities.countCheckSum_V2(commandArray, 0,
				commandArray.length);

		byte array[] = DruloUtilities.connectArrays(header, commandArray);

		byte end[]=new byte[2];
		end[0]=checkSum;
		end[1]=(byte)190;

		byte send[] = DruloUtilities.connectArrays(array, end);
		
		this.writeData(send);

		StringBuffer buffer = readData();

		// As in the other two-byte commands, the reply id is 2.
		str = getProtokallParesedString((byte) 2, buffer);

		ErrorCode errorCode=getErrorCode();
		
		if(errorCode.isAllOK()&&str.length()>0)
		{
			char erg=str.charAt(0);
			
			if(erg==1)
			{
				return true;
			}
			else
				return false;
		}
		else if(str.length()<1)
		{
			throw new DruloException("Received result is not valid ! "+errorCode.getErrorCode());
		}
		else
			throw new DruloException(errorCode.getErrorCode());
	}
	
	/**
	 * Funktion sendet einen Init befehl an das Modem, um zu Prüfen ob eine verbindung zu dem Modem besteht.
	 * 
	 * @return <b>true</b>, wenn eine Verbindung besteht, sonst false.
	 * @throws SerialConnectionException Wird geworfen, wenn ein Fehler auf der Seriellen Schnittstelle auftritt.
	 */
	@Override
	public boolean isModemConneced() throws SerialConnectionException
	{
		StringBuffer tmpBuffer=null;
			byte atData[]=new byte[3];
			
			atData[0]='A';
			atData[1]='T';
			atData[2]='\r';
			this.writeData(atData);
			tmpBuffer=this.readData();
			// A null reply to AT or ATE1 does not count as failure. Only a non-empty reply without
			// OK does.
			if(tmpBuffer!=null&&!tmpBuffer.toString().trim().toUpperCase().contains(MODEM_ERROR_OK))
			{
				return false;
			}
			atData=new byte[5];
			atData[0]='A';
			atData[1]='T';
			atData[2]='E';
			atData[3]='1';
			atData[4]='\r';
			this.writeData(atData);
			tmpBuffer=this.readData();
			if(tmpBuffer!=null&&!tmpBuffer.toString().trim().toUpperCase().contains(MODEM_ERROR_OK))
			{
				return false;
			}
			atData=new byte[5];
			atData[0]='A';
			atData[1]='T';
			atData[2]='E';
			atData[3]='0';
			atData[4]='\r';
			this.writeData(atData);
			tmpBuffer=this.readData();
			// Only the final ATE0 must answer OK for the modem to count as connected. Command echo
			// is left off afterwards.
			if(tmpBuffer!=null&&tmpBuffer.toString().trim().toUpperCase().contains(MODEM_ERROR_OK))
			{
				return true;
			}
			return false;
	}
}
