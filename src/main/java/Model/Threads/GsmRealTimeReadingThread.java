/*
 * Follows, on its own thread, a measurement that a device is currently recording over a GSM
 * connection and feeds its values into a chart. The first pass of the loop in run asks the
 * realtime data once for a measurement in state 2. initArrayData then picks the ZKM or EKM path by
 * measurement type and builds a measurement object with an identifier and the values stored so
 * far; the chart is set from it. Later passes call readArrayData to append the newest values,
 * sleeping by the measurement's interval. This continues until the value count reaches the
 * measurement's total or setRunning(false) is called. Errors go to the event interface, which, if
 * given, is told in a finally block that the thread ended.
 */
package Model.Threads;

import Model.Language.LocationTransform;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloRealtimeValues;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMesurement;
import Model.com.NewCon.DruloConnectionSecondGSM;
import Model.com.SerialConnectionException;

import View.GuiDruloControl.DruloMeasurementInfo.JChartPanel;
import View.GuiDruloControl.FireDruloEventsInterface;

import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

import javax.swing.JOptionPane;

/**
 * Diese Klasse organisiert das Auslesen des Messpuffers bei einer GSM/EDGE
 * Verbindung. Sie ist ein Thread.
 */
public class GsmRealTimeReadingThread extends Thread {

	/**
	 * Ist diese Variable gesetzt / true, wurde die Messung initialisiert und
	 * die Klasse liest fortlaufend die neuen Messwerte
	 */
	private boolean workingFlag;

	/**
	 * Solange diese Variable gesetzt / true ist, fragt die Klasse die
	 * Arrayposition ab
	 */
	private boolean runningFlag;

	/**
	 * Used for every device request; run sets its timeout to 200 before the loop.
	 */
	private DruloConnectionSecondGSM gsmConnection;
	/**
	 * May be null; every notification checks it first.
	 */
	private FireDruloEventsInterface viewError;

	/**
	 * Supplies the serial number and pressure sensor used in requests and in the measurement
	 * identifier.
	 */
	private Drulo tempDrulo;
	private JChartPanel tempPanel;

	/**
	 * Pairs the measurement built during initialization with the value ID from the realtime data,
	 * which readArrayData then treats as the last value already shown.
	 */
	private class InitResult {
		private DruloMesurement tempDruMes = null;
		private int measurementvalue = 0;

		InitResult(DruloMesurement druMes, int measurementvalue) {
			this.tempDruMes = druMes;
			this.measurementvalue = measurementvalue;
		}

		public DruloMesurement getDruloMesurement() {
			return this.tempDruMes;
		}

		public int getMeasurementValueCount() {
			return this.measurementvalue;
		}
	}

	/**
	 * Konstruktor der Klasse
	 * 
	 * @param gsmConnection
	 *            Das GSM Verbindungsobjekt über das Informationen angefragt
	 *            werden
	 * @param viewError
	 *            Das Objekt, welches die interface Funktion implementiert. Wird
	 *            dazu genutzt sich über irgendwelche Fehler zu melden.
	 * @param tempDrulo
	 *            Das Objekt auf das sich diese Messung bezieht.
	 * @param tempPanel
	 *            Das Diagramm, in das die Messwerte eingetragen werden.
	 */
	public GsmRealTimeReadingThread(DruloConnectionSecondGSM gsmConnection,
			FireDruloEventsInterface viewError, Drulo tempDrulo,
			JChartPanel tempPanel) {

		this.gsmConnection = gsmConnection;
		this.viewError = viewError;

		this.tempDrulo = tempDrulo;
		this.tempPanel = tempPanel;

		this.runningFlag = true;
		this.workingFlag = false;
	}

	public void run() {
		try {
			this.gsmConnection.getDruloInfo();
			DruloMesurement tempDruMes = null;
			int valueCount = 0;
			int maxWert = 0;

			this.gsmConnection.setTimeout(200);

			// The first pass initializes; once workingFlag is set, later passes only read new
			// values. If that first initialization yields no measurement, tempDruMes stays null
			// and the loop exits at the null check below.
			do {
				if (!this.workingFlag && this.runningFlag) {
					// Mit initArrayDate so lange versuchen bis ein ergbenis
					// gekommen ist.
					InitResult initResult = this.initArrayData(tempDruMes,
							valueCount);

					if (initResult != null && initResult.getDruloMesurement() != null) {
						if (this.runningFlag) {
							tempDruMes = initResult.getDruloMesurement();
							valueCount = initResult.getMeasurementValueCount();

							if (tempDruMes != null) {
								this.tempPanel.setChart(tempDruMes, null);
								this.workingFlag = true;
							}
						}
					}
				} else if (valueCount > 0 && this.runningFlag) {
					try {
						int readCount = this.readArrayData(valueCount);
						// A result of 0 means no realtime data came, so the previous count is
						// kept.
						if (readCount > 0) {
							valueCount = readCount;
						}
						// Wartezeit hängt von der Messart (ZKM/EKM) ab

						if (tempDruMes.getMeasuredStoreInfo() != null) {
							if (tempDruMes.getMeasuredStoreInfo()
									.getIntervallTime() != null) {
								sleep(tempDruMes.getMeasuredStoreInfo()
										.getIntervallTime().getTimeInSeconds() * 1000L);
							}
						} else if (tempDruMes.getMeasuredStoreInfoEKM() != null) {
							sleep(tempDruMes.getMeasuredStoreInfoEKM()
									.getIntervallMess() * 100L);
						}
					} catch (DruloException e) {
						// A failed read or an interrupted sleep jumps to the loop test with
						// valueCount unchanged, so the thread keeps polling while running.
						continue;
					} catch (InterruptedException e) {
						continue;
					}
				}

				if (tempDruMes == null) {
					break;
				}

				// maxWert defaults to the current count, so a measurement with no store info ends
				// the loop at once; otherwise it is the total value count from the ZKM or EKM
				// store info.
				maxWert = valueCount;
				if (tempDruMes.getMeasuredStoreInfo() != null) {
					maxWert = tempDruMes.getMeasuredStoreInfo()
							.getMeasuredValueCount();
				} else if (tempDruMes.getMeasuredStoreInfoEKM() != null) {
					maxWert = tempDruMes.getMeasuredStoreInfoEKM()
							.getMeasuredValueCount();
				}
			} while (!(valueCount >= maxWert) & this.runningFlag);

			// The user is informed only when no measurement was found and the thread was not
			// stopped from outside.
			if (tempDruMes == null & this.runningFlag) {
				JOptionPane
						.showMessageDialog(
								null,
								LocationTransform.getInstance()
										.getLangKey(
												"RealTimeReadingThreadNoMessInfo"),
								"", JOptionPane.INFORMATION_MESSAGE);
			}

		} catch (DruloCheckSumException ex) {
			// Checksum, serial and device errors end the thread. Each is forwarded to the view
			// along with stopping the progress bar and clearing the status, and finally repeats
			// the last two.
			if (this.viewError != null) {
				this.viewError.fireDruloCheckSumException(ex);
				this.viewError.actionPreformedStopProcessBar();
				this.viewError.actionPreformedSetSatusText("");
			}

		} catch (SerialConnectionException ex) {
			if (this.viewError != null) {
				this.viewError.fireSerialConnectionException(ex);
				this.viewError.actionPreformedStopProcessBar();
				this.viewError.actionPreformedSetSatusText("");
			}

		} catch (DruloException ex) {
			if (this.viewError != null) {
				this.viewError.fireDruloException(ex);
				this.viewError.actionPreformedStopProcessBar();
				this.viewError.actionPreformedSetSatusText("");
			}

		} finally {
			if (this.viewError != null) {
				this.viewError.actionPreformedThreadEnds(this);
				this.viewError.actionPreformedStopProcessBar();
				this.viewError.actionPreformedSetSatusText("");
			}
		}
	}

	/**
	 * Asks once for the current realtime data. Only measure state 2 with type 0 (ZKM) or type 1
	 * (EKM) is set up; no data, or any other state or type, gives null.
	 */
	private InitResult initArrayData(DruloMesurement tempDruMes,
			int measurementvalue) throws DruloException,
			SerialConnectionException, DruloCheckSumException {

		DruloRealtimeValues tempValues = this.gsmConnection
				.getMeasurementRealtimeData(this.tempDrulo.getDruloInfo()
						.getPressure());

		if ((tempValues != null) && (tempValues.getMeasureState() == 2)
				&& (tempValues.getMeasurementType() == 0)) {
			return this.readInitResultZKM(tempValues, tempDruMes,
					measurementvalue);
		} else if ((tempValues != null) && (tempValues.getMeasureState() == 2)
				&& (tempValues.getMeasurementType() == 1)) {
			return this.readInitResultEKM(tempValues, tempDruMes,
					measurementvalue);
		}

		return null;

	}

	/**
	 * Fetches the store info for the running measurement's ID and builds a new measurement
	 * carrying the device's serial number and pressure sensor. Returns null if the thread was
	 * stopped or no store info came back.
	 */
	private InitResult readInitResultZKM(DruloRealtimeValues tempValues,
			DruloMesurement tempDruMes, int measurementvalue)
			throws SerialConnectionException, DruloException,
			DruloCheckSumException {
		if (this.runningFlag) {
			DruloMeasuredStoreInfo tempInfo = this.gsmConnection
					.getActualMeasuredInfo(tempValues.getMeasurementID());

			if (tempInfo != null) {
				if (this.runningFlag) {

					StringBuffer druloMessIdentitiferBuffer = new StringBuffer();
					DruloMesurement tempDruloMes = null;

					// The identifier is serial number, "-", measurement ID, then the formatted
					// start time, e.g. "1234-7: " plus the date; without a start time an error
					// note and a random float are appended instead.
					druloMessIdentitiferBuffer.append(
							this.tempDrulo.getDruloInfo().getSerialnumber())
							.append("-").append(tempValues.getMeasurementID());

					tempDruloMes = new DruloMesurement(tempInfo);
					tempDruloMes.setDruloSerialNumber(this.tempDrulo
							.getDruloInfo().getSerialnumber());
					tempDruloMes.setPressureSensor(this.tempDrulo
							.getDruloInfo().getPressure());

					Date tempDat = tempDruloMes.getMeasuredStoreInfo()
							.getStartTime();
					if (tempDat != null) {
						DateFormat actualDateFormat = DateFormat
								.getDateTimeInstance(DateFormat.MEDIUM,
										DateFormat.MEDIUM);

						druloMessIdentitiferBuffer.append(": ").append(
								actualDateFormat.format(tempDat));
					} else {
						druloMessIdentitiferBuffer.append(
								": Error no start time set - ").append(
								new Random().nextFloat());
					}

					tempDruloMes.setIdentifier(druloMessIdentitiferBuffer
							.toString());
					measurementvalue = tempValues.getMeasurementValueID();

					// Each value takes two addresses, so the last address of the values so far is
					// start + 2·ID − 1; e.g. start 100 and value ID 5 give the range 100 to 109.
					int measurementsHighpointer = tempDruloMes
							.getMeasuredStoreInfo().getStartPointerAddress()
							+ ((tempValues.getMeasurementValueID() * 2) - 1);

					this.gsmConnection.clearMeasurementBuffer();

					float[] tempFloat = this.gsmConnection.getMeasurement(
							tempDruloMes.getMeasuredStoreInfo()
									.getStartPointerAddress(),
							measurementsHighpointer,
							tempDruloMes.getPressureSensor());

					// Values are stored only if the read returned data and the thread is still
					// running; the measurement is returned either way.
					if (tempFloat != null && this.runningFlag) {
						tempDruloMes.setMeasuredValues(tempFloat);
					}

					return new InitResult(tempDruloMes, measurementvalue);
				}
			}
		}

		return null;
	}

	/**
	 * Same steps as the ZKM path, but uses the EKM store info and the start trigger time for the
	 * identifier, and clears no buffer before the bulk read.
	 */
	private InitResult readInitResultEKM(DruloRealtimeValues tempValues,
			DruloMesurement tempDruMes, int measurementvalue)
			throws SerialConnectionException, DruloException,
			DruloCheckSumException {
		if (this.runningFlag) {
			int messID = tempValues.getMeasurementID();
			DruloMeasuredStoreInfoEKM tempInfo = this.gsmConnection
					.getActualMeasuredInfoEKM(messID);

			if (tempInfo != null) {
				if (this.runningFlag) {

					StringBuffer druloMessIdentitiferBuffer = new StringBuffer();
					DruloMesurement tempDruloMes = null;

					druloMessIdentitiferBuffer.append(
							this.tempDrulo.getDruloInfo().getSerialnumber())
							.append("-").append(tempValues.getMeasurementID());

					tempDruloMes = new DruloMesurement(tempInfo);
					tempDruloMes.setDruloSerialNumber(this.tempDrulo
							.getDruloInfo().getSerialnumber());
					tempDruloMes.setPressureSensor(this.tempDrulo
							.getDruloInfo().getPressure());

					Date tempDat = tempDruloMes.getMeasuredStoreInfoEKM()
							.getStartTriggerTime();
					if (tempDat != null) {
						DateFormat actualDateFormat = DateFormat
								.getDateTimeInstance(DateFormat.MEDIUM,
										DateFormat.MEDIUM);

						druloMessIdentitiferBuffer.append(": ").append(
								actualDateFormat.format(tempDat));
					} else {
						druloMessIdentitiferBuffer.append(
								": Error no start time set - ").append(
								new Random().nextFloat());
					}

					tempDruloMes.setIdentifier(druloMessIdentitiferBuffer
							.toString());
					measurementvalue = tempValues.getMeasurementValueID();

					int measurementsHighpointer = tempDruloMes
							.getMeasuredStoreInfoEKM().getStartPointerAddress()
							+ ((tempValues.getMeasurementValueID() * 2) - 1);

					float[] tempFloat = this.gsmConnection.getMeasurement(
							tempDruloMes.getMeasuredStoreInfoEKM()
									.getStartPointerAddress(),
							measurementsHighpointer,
							tempDruloMes.getPressureSensor());

					if (tempFloat != null && this.runningFlag) {
						tempDruloMes.setMeasuredValues(tempFloat);
					}

					return new InitResult(tempDruloMes, measurementvalue);
				}
			}
		}

		return null;
	}

	/**
	 * Returns the latest value ID, or 0 when no realtime data came. checkInt = latestID − shownID
	 * − 1, and indices checkInt down to 0 are added, e.g. 57 − 50 − 1 = 6 adds seven values. From
	 * checkInt 10 upward only entries 9 down to 0 are added. If the ID has not advanced, checkInt
	 * is −1 and nothing is added.
	 */
	private int readArrayData(int measurementvalue) throws DruloException,
			SerialConnectionException {

		this.gsmConnection.clearMeasurementBuffer();

		DruloRealtimeValues tempValues = this.gsmConnection
				.getMeasurementRealtimeData(this.tempDrulo.getDruloInfo()
						.getPressure());
		if (tempValues != null) {
			int checkInt = tempValues.getMeasurementValueID()
					- measurementvalue - 1;
			if (checkInt < 10) {
				for (int i = checkInt; i >= 0; i--) {
					this.tempPanel.addMeasurementValue(tempValues
							.getMeasurementValues()[i]);
				}
			} else {
				for (int i = 10 - 1; i >= 0; i--) {
					this.tempPanel.addMeasurementValue(tempValues
							.getMeasurementValues()[i]);
				}
			}

			return tempValues.getMeasurementValueID();
		}
		return 0;
	}

	/**
	 * Set to false from another thread to stop reading; run and the init methods check it between
	 * steps, so a request already under way still completes.
	 */
	public void setRunning(boolean running) {
		this.runningFlag = running;
	}

	public boolean isRunning() {
		return this.runningFlag;
	}
}
