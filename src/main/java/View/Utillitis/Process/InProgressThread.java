/*
 * Shows a progress dialog from a separate thread: each constructor builds a
 * ProcessInProgressDialog, choosing its parent and modality, and run() makes it visible. The text
 * setter forwards to that dialog.
 */
package View.Utillitis.Process;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class InProgressThread extends Thread{
	
	// ******************************### Variablen ###******************************
	private ProcessInProgressDialog processDialog;
	private StopProcessInProgressInterface stopObject;
	// ******************************### Konstruktoren ###******************************
	public InProgressThread() {
		processDialog = new ProcessInProgressDialog();
	}
	public InProgressThread(JDialog dialog) {
		// Modal with a parent, so setVisible in run() blocks this thread until the dialog closes.
		processDialog = new ProcessInProgressDialog(dialog, true);
	}
	public InProgressThread(JFrame frame) {
		processDialog = new ProcessInProgressDialog(frame, true);
	}
	public InProgressThread(StopProcessInProgressInterface stopObject) {
		this.stopObject = stopObject;
		processDialog = new ProcessInProgressDialog();
		processDialog.setStopProcessInterface(stopObject);
	}
	
	/**
	 * Only stores the reference; the dialog keeps the callback given at construction, if any.
	 */
	public void setStopObject(StopProcessInProgressInterface stopObject) {
		this.stopObject = stopObject;
	}
	public StopProcessInProgressInterface getStopObject() {
		return stopObject;
	}
	public void setInformationText(String text) {
		if(processDialog != null) {
			processDialog.setInformationText(text);
		}
	}
	@Override
	public void run() {
		if(processDialog != null) {
			processDialog.setVisible(true);
		}
	}
}
