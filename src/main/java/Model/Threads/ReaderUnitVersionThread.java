/*
 * Reads the reader board's software and hardware versions on a worker thread and shows them in a
 * dialog, reporting progress and errors through the given event interface. Communication is opened
 * first, and whatever the outcome the finally block ends it, stops the progress bar and reports
 * the thread's end.
 */
package Model.Threads;

import Model.Language.StringHolder;
import Model.com.Drulo.Connection.DruloException;
import Model.com.NewCon.DruloConnectionSecond;
import Model.com.SerialConnectionException;

import View.GuiDruloControl.FireDruloEventsInterface;
import View.GuiInfoPanel.GuiPlatinenInfo;

public class ReaderUnitVersionThread extends Thread {
	private FireDruloEventsInterface tempImpl;
	private DruloConnectionSecond tempCon;
	private StringHolder[] temphold;
	private GuiPlatinenInfo tempDialog;

	/**
	 * A null text array is replaced by four default status texts; run reads only the first two, so
	 * a passed array needs at least two entries.
	 */
	public ReaderUnitVersionThread(FireDruloEventsInterface tempImpl,
			StringHolder[] temphold, GuiPlatinenInfo tempDialog) {
		this.tempImpl = tempImpl;
		this.tempCon = this.tempImpl.getDruloConnection();
		this.tempDialog = tempDialog;

		if (temphold != null) {
			this.temphold = temphold;
		} else {
			this.temphold = new StringHolder[] {
					new StringHolder("initalisiere Ausleseplatine"),
					new StringHolder("suche nach Schnittstelle"),
					new StringHolder("Schnittstelle gesetzt, lösche Messungen"),
					new StringHolder("setze richtige Schnittstelle") };
		}
	}

	public void run() {
		try {
			this.tempCon.initCommunication();

			this.tempImpl.actionPreformedStartProcessBar();
			this.tempImpl.actionPreformedSetSatusText(this.temphold[0].getText());

			this.tempImpl.actionPreformedSetSatusText(this.temphold[1].getText());

			// Versionsdaten der Ausleseplatine lesen (Software|Hardware)
			String versionData = this.getVersionData().trim();

			// Expects text such as "12|34": the part before the first '|' is the software version
			// and the rest is the hardware version, each divided by 10, giving 1.2 and 3.4. Text
			// of four characters or fewer, or with no '|' after the first character, leaves the
			// dialog values unset.
			if (!versionData.equalsIgnoreCase("") && versionData.length() > 4
					&& versionData.indexOf("|") > 0) {
				String softwareVersionText = versionData.substring(0,
						versionData.indexOf("|"));
				String hardwareVersionText = versionData.substring(versionData
						.indexOf("|") + 1, versionData.length());

				float softwareVersion = new Float(softwareVersionText) / 10;
				this.tempDialog.setSoftwareVersion(softwareVersion);

				float hardwareVersion = new Float(hardwareVersionText) / 10;
				this.tempDialog.setHardwareVersion(hardwareVersion);
			}

			this.tempCon.communicationEnd();
			this.tempImpl.actionPreformedStopProcessBar();

			// The dialog is shown even when no version was parsed.
			this.tempDialog.setVisible(true);
		} catch (DruloException ex) {
			this.tempCon.communicationEnd();
			this.tempImpl.actionPreformedStopProcessBar();
			this.tempImpl.fireDruloException(ex);
		} catch (SerialConnectionException ex) {
			this.tempCon.communicationEnd();
			this.tempImpl.actionPreformedStopProcessBar();
			this.tempImpl.fireSerialConnectionException(ex);
		} finally {
			this.tempCon.communicationEnd();
			this.tempImpl.actionPreformedStopProcessBar();
			this.tempImpl.actionPreformedThreadEnds(this);
		}
	}

	/**
	 * Calls getReaderVersion up to twice. A second device error is rethrown as a new exception
	 * carrying only its message, while serial errors pass straight through.
	 */
	private String getVersionData() throws DruloException,
			SerialConnectionException {
		try {
			return this.tempCon.getReaderVersion();
		} catch (DruloException ex) {
			// ein zweiter Versuch
			try {
				return this.tempCon.getReaderVersion();
			} catch (DruloException innerEx) {
				throw new DruloException(innerEx.getMessage());
			}
		}
	}
}
