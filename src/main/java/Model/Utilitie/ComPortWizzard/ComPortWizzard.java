package Model.Utilitie.ComPortWizzard;

import Model.com.NewCon.SerialConnectionSecondInterface;
import Model.com.NewCon.SerialDataAvailable;
import Model.com.SerialConnectionException;
import Model.com.SerialIO.ComPortIdentifiereSerialIo;
import Model.com.SerialIO.SerialIOConnection;

import Serialio.SerialPortLocal;

import java.io.IOException;
import java.util.Date;

/**
 * This class represent a thread which searches the com ports of the system
 * for a connected reading unit.
 */
public class ComPortWizzard extends Thread implements SerialDataAvailable {

	/**
	 * The baudrade 9600 use to set the baud rate for the com ports.
	 */
	public final static int BAUDRADE_9600 = 9600;
	/**
	 * The baudrade 115200 use to set the baud rate for the com ports.
	 */
	public final static int BAUDRADE_115200 = 115200;
	/**
	 * This variable used, that the process will know that data from the
	 * serial connction is available.
	 */
	private boolean waitProcessing;
	/**
	 * The serial connection to the currently tested com port.
	 */
	private SerialConnectionSecondInterface con;
	/**
	 * the variable stores with which baudrade the thread should start the testing.
	 */
	private int firstBaudItem;
	/**
	 * the variable stores with which data bits the thread should start the testing.
	 */
	private int firstDataBitsItem;
	/**
	 * the variable stores with which stop bits the thread should start the testing.
	 */
	private int firstStopItem;
	/**
	 * the variable stores with which parity the thread should start the testing.
	 */
	private int firstParityItem;
	/**
	 * the variable stores with which flow control the thread should start the testing.
	 */
	private int firstFlowControlItem;
	/**
	 * if this variable is true, the thread stops testing further com ports.
	 */
	private boolean suspendThread = false;
	/**
	 * This instance fires Events
	 */
	private ComPortWizzardEventInterface fireEvents;

	/**
	 * Constructor
	 * @param baudrate the baud rate to test with, 0 means 115200
	 */
	public ComPortWizzard(int baudrate) {
		// 0 selects 115200. Any other value is used as given, without a range check.
		if (baudrate == 0) {
			firstBaudItem = BAUDRADE_115200;
		} else {
			firstBaudItem = baudrate;
		}

		// Every port is tried with these same settings; only the baud rate can be chosen.
		firstDataBitsItem = 8;
		firstStopItem = 1;
		firstParityItem = 0;
		firstFlowControlItem = 0;
	}

	/**
	 * Tests all com ports of the system and fires an event for each port
	 * where a reading unit answers.
	 */
	@Override
	public void run() {
		// testComport gives -1 or a positive sum, and two reads must agree before a port counts as
		// found.
		long testComPort1 = -1;
		long testComPort2 = -1;
		long testComPort3 = -1;
		ComPortIdentifiereSerialIo[] portIdentifiere = null;
		portIdentifiere = getSystemCommPorts();

		if (portIdentifiere != null && portIdentifiere.length > 0) {
			// Decremented once per port where a reading unit answered. If it still equals the port
			// count after the loop, none answered.
			int count = portIdentifiere.length;
			SerialParametersWizzard parameters = new SerialParametersWizzard();
			parameters.setBaudRate(firstBaudItem);
			parameters.setDatabits(firstDataBitsItem);
			parameters.setStopbits(firstStopItem);
			parameters.setParity(firstParityItem);
			parameters.setFlowControlIn(firstFlowControlItem);
			parameters.setFlowControlOut(firstFlowControlItem);

			//Start testing at the last comport in the systeme.
			for (int i = 0; i < portIdentifiere.length && !suspendThread; i++) {
				// The index runs from the last array element to the first, so the last listed port
				// is tested first.
				ComPortIdentifiereSerialIo portIdentify = portIdentifiere[portIdentifiere.length - 1 - i];

				if (portIdentify != null) {
					parameters.setPortName(portIdentify.getName());
					// Each port gets a new connection in the shared con field. testCommPort uses
					// the same field, so the two must not run at the same time.
					con = new SerialIOConnection(parameters);
					con.setSerialDataAvailableObject(this);

					if (con != null) {
						try {
							//Open the connection to the serial port and test the port if there is a reading unit connected
							con.openConnection();
							// Each testComport call below still waits up to 1250 ms for a reply,
							// whatever this timeout is.
							con.setConnectionTimeout(300);
							testComPort1 = testComport();
							testComPort2 = testComport();

							// Two equal positive answers in a row identify a reading unit, and no
							// third read is made.
							if ((testComPort1 == testComPort2) && testComPort1 > 0) {
								//add the new comport.
								closeTheConnectionSave();
								count--;
								if (fireEvents != null) {
									fireEvents.actionPerformedAddCommPortIdentifier(portIdentify);
								}
							} else if (!(testComPort1 < 0 || testComPort2 < 0)) {
								//test a third time
								testComPort3 = testComport();
								closeTheConnectionSave();

								if (((testComPort1 == testComPort2) && testComPort1 > 0)
										|| ((testComPort2 == testComPort3) && testComPort2 > 0)
										|| ((testComPort1 == testComPort3) && testComPort1 > 0)) {
									//add the new comport.
									count--;
									if (fireEvents != null) {
										fireEvents.actionPerformedAddCommPortIdentifier(portIdentify);
									}
								}
							} else {
								closeTheConnectionSave();
							}

							con = null;
							portIdentify = null;
						} catch (SerialConnectionException ex) {
							//report the exception and continue with the next port
							closeTheConnectionSave();
							con = null;
							portIdentify = null;
							if (fireEvents != null) {
								fireEvents.fireSerialConnectionException(ex);
							}
						} catch (java.io.IOException io) {
							//report the exception and abort the search
							closeTheConnectionSave();
							con = null;
							portIdentify = null;
							if (fireEvents != null) {
								fireEvents.fireIOException(io);
							}
							break;
						} catch (Exception ex) {
							// Like an IOException, any other exception ends the search. It is
							// reported wrapped in a SerialConnectionException.
							closeTheConnectionSave();
							con = null;
							portIdentify = null;
							if (fireEvents != null) {
								fireEvents.fireSerialConnectionException(
										new SerialConnectionException(ex.toString()));
							}
							break;
						}
					}
				}
			}

			// Also true when the search stopped early through suspendThread or a break before any
			// unit answered.
			if (count == portIdentifiere.length) {
				if (fireEvents != null) {
					fireEvents.actionPerformedNoReadingUnitFound();
				}
			}
		} else {
			if (fireEvents != null) {
				fireEvents.actionPerformedNoCommPortIdentifierFound();
			}
		}

		if (fireEvents != null) {
			// Always the last event, whether units were found, no ports existed or the search was
			// aborted.
			fireEvents.actionPerformedComPortWizzardFinished();
		}
	}

	/**
	 * Return a list with identifier by the com ports.
	 * @return Array with the com port identifier or NULL if an exception has been occurred.
	 */
	public ComPortIdentifiereSerialIo[] getSystemCommPorts() {
		try {
			// Any failure while listing ports returns null, which run() treats like an empty list.
			String[] helperCom = SerialPortLocal.getPortList();
			ComPortIdentifiereSerialIo[] identifiereCollection = new ComPortIdentifiereSerialIo[helperCom.length];
			for (int i = 0; i < helperCom.length; i++) {
				identifiereCollection[i] = new ComPortIdentifiereSerialIo(helperCom[i]);
			}
			return identifiereCollection;
		} catch (Exception ex) {
		}

		return null;
	}

	/**
	 *This object can be used to fire the communication to the user.
	 * @param fireEvents
	 */
	public void setFireEvents(ComPortWizzardEventInterface fireEvents) {
		this.fireEvents = fireEvents;
	}

	/**
	 * the object which will be used to fire events to the user experience.
	 * This object can be null.
	 * @return the ComPortWizzardEventInterface or null.
	 */
	public ComPortWizzardEventInterface getFireEvents() {
		return fireEvents;
	}

	/**
	 * If this variable is true, the thread stops testing further com ports.
	 * @return the boolean operator to suspend the thread.
	 */
	public synchronized boolean isSuspendThread() {
		return suspendThread;
	}

	@Override
	public synchronized void onSerialDataAvailable(Object source, boolean value) {
		// Called by the connection when data arrives. A value of false ends the wait in
		// getBufferFromSerial before its 1250 ms limit.
		setWaitProcessing(value);
	}

	/**
	 * test the connection to the read unit over the given
	 * port name
	 *
	 * @param port
	 * @return The value which was returned from the reading device or -1.
	 */
	public long testCommPort(String port) {
		// A null or blank name returns -1 without opening a port.
		if (port == null || port.trim().equals("")) {
			return -1;
		}
		long testComPort1 = -1;
		long testComPort2 = -1;
		long testComPort3 = -1;

		SerialParametersWizzard parameters = new SerialParametersWizzard();
		parameters.setBaudRate(firstBaudItem);
		parameters.setDatabits(firstDataBitsItem);
		parameters.setStopbits(firstStopItem);
		parameters.setParity(firstParityItem);
		parameters.setFlowControlIn(firstFlowControlItem);
		parameters.setFlowControlOut(firstFlowControlItem);

		parameters.setPortName(port);

		ComPortIdentifiereSerialIo portIdentify = new ComPortIdentifiereSerialIo(port);
		con = new SerialIOConnection(parameters);
		con.setSerialDataAvailableObject(this);

		if (con != null && portIdentify != null) {
			try {
				//Open the connection to the serial port and test the port if there is a reading unit connected
				con.openConnection();
				con.setConnectionTimeout(300);
				testComPort1 = testComport();
				testComPort2 = testComport();

				// Returns the agreed value itself, which is always 240 given testComport.
				if ((testComPort1 == testComPort2) && testComPort1 > 0) {
					con.closeConnection();
					con = null;
					portIdentify = null;
					return testComPort1;
				} else if (!(testComPort1 < 0 || testComPort2 < 0)) {
					//test a third time
					testComPort3 = testComport();
					con.closeConnection();
					con = null;
					portIdentify = null;

					if (((testComPort1 == testComPort2) && testComPort1 > 0)
							|| ((testComPort2 == testComPort3) && testComPort2 > 0)
							|| ((testComPort1 == testComPort3) && testComPort1 > 0)) {
						//the port is ok, use the value which was returned twice
						if (testComPort1 == testComPort2) {
							return testComPort1;
						} else if (testComPort2 == testComPort3) {
							return testComPort2;
						} else if (testComPort1 == testComPort3) {
							return testComPort1;
						}
						return -1;
					}
					return -1;
				} else {
					closeTheConnectionSave();
					con = null;
					portIdentify = null;
					return -1;
				}
			} catch (SerialConnectionException ex) {
				con.closeConnection();
				con = null;
				portIdentify = null;
				return -1;
			} catch (java.io.IOException io) {
				con.closeConnection();
				con = null;
				portIdentify = null;
				return -1;
			}
		}

		return -1;
	}

	/**
	 * This method set the process state communication to serial connection.
	 *
	 * @param value The state for waiting on data to be reciept from the serial port.
	 */
	private void setWaitProcessing(boolean value) {
		this.waitProcessing = value;
	}

	/**
	 * If this variable is true, the thread stops testing further com ports.
	 * @param suspendThread The boolean operator which stops the thread working.
	 */
	public synchronized void setSuspendThread(boolean suspendThread) {
		this.suspendThread = suspendThread;
	}

	/**
	 * Waits up to 1250 ms for data from the serial port and reads the incomming data buffer.
	 * @return the received StringBuffer or null if no data was received.
	 */
	private StringBuffer getBufferFromSerial() throws SerialConnectionException {
		StringBuffer helperBuffer = null;

		long serval = new java.util.Date().getTime();
		// Set before polling. Either the data callback or the time limit clears it, and with 50 ms
		// steps the wait can run to about 1300 ms.
		waitProcessing = true;

		while (waitProcessing) {
			try {
				Thread.sleep(50);
				if ((new java.util.Date().getTime() - serval) > 1250) {
					waitProcessing = false;
				}
			} catch (InterruptedException ex) {
			}
		}

		if (con != null) {
			helperBuffer = con.getDataBuffer();
		}

		if (helperBuffer != null && helperBuffer.length() > 0) {
			return helperBuffer;
		} else {
			return null;
		}
	}

	/**
	 * Perform the test see if there is a devices which return a defined
	 * answer on the test command.
	 * @return the sum of the answer bytes or -1 if no valid answer was received.
	 */
	private long testComport() throws IOException, SerialConnectionException {
		// Worked value: a valid reply has 16, 32, 64 and -128 at positions 0, 2, 4 and 6, so the
		// result is 16 + 32 + 64 + 128 = 240 for every unit that answers. Any other reply gives
		// -1.
		byte[] writeBuffer = new byte[3];
		writeBuffer[0] = (byte) 0xb2;
		writeBuffer[1] = (byte) 0xbc;
		writeBuffer[2] = (byte) 0x46;
		String response = "";
		byte[] byteArray = new byte[8];

		//Write data to com port.
		if (con != null && con.isOpen()) {
			int mark1 = 208;
			int mark2 = 218;
			con.writeData(writeBuffer);

			//wait until the reading device will response
			StringBuffer result = getBufferFromSerial();

			if (result != null) {
				// The text warte is removed from the reply before the marker is searched.
				response = result.toString().replaceAll("warte", "");
			} else {
				return -1;
			}

			// Only the text after the two-character marker built from 208 and 218 is used. A reply
			// without the marker does not count.
			StringBuffer idx = new StringBuffer(2);
			idx.append((char) mark1).append((char) mark2);
			int index = response.indexOf(idx.toString());

			if (index > -1) {
				response = response.substring(index + 2, response.length());
			} else {
				return -1;
			}

			// At most 8 characters after the marker are kept, each cut to its low byte. A shorter
			// reply leaves zero bytes, which fail the check below.
			for (int i = 0; i < response.length(); i++) {
				if (i < byteArray.length) {
					byteArray[i] = (byte) (response.charAt(i) & 0xFF);
				} else {
					@SuppressWarnings("unused")
					char helper = response.charAt(i);
				}
			}

			//the byte -128 is important for interpretation the bitmask.
			if (byteArray[0] == 16 && byteArray[2] == 32 && byteArray[4] == 64 && byteArray[6] == -128) {
				//Add all bins
				return (byteArray[0] + byteArray[2] + byteArray[4] + (-1 * byteArray[6]));
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Save close the serial port communication
	 */
	private synchronized void closeTheConnectionSave() {
		try {
			// Close errors are reported through fireEvents and never thrown, so the catch blocks
			// in run can call this without losing their own exception.
			if (con != null && con.isOpen()) {
				con.closeConnection();
			}
		} catch (Exception ex) {
			if (fireEvents != null) {
				fireEvents.fireSerialConnectionException(
						new SerialConnectionException(ex.toString()));
			}
		}
	}
}
