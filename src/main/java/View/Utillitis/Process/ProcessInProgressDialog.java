/*
 * Shows a small centered dialog with a message label, a progress bar animated by a background
 * thread and a Stop button. Each constructor calls jbInit, which builds the layout and then starts
 * the animation thread. That thread runs while threadRunning is true, moving the bar on the Swing
 * event thread. Stop clears the flag, notifies the registered StopProcessInProgressInterface if
 * one is set, and disposes the dialog.
 */
package View.Utillitis.Process;

import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProcessInProgressDialog extends JDialog implements ActionListener {

	// ******************************### Variablen ###******************************
	private StopProcessInProgressInterface processInterface;
	// GUI Objekte
	
	private JButton stopButton;
	private JProgressBar proBar;
	// Panels
	private JPanel footerPanel;
	private JPanel centerPanel;
	// Maßeinheiten
	private int sizex = 300;
	private int sizey = 150;
	// Verarbeitungsvariablen
	private boolean threadRunning;
	private JLabel informationText;

	// ******************************### Konstruktor ###******************************
	public ProcessInProgressDialog() {
		try {
			jbInit();
		}
		catch( Exception e ) {
			// If jbInit throws, the error is only logged, so the dialog can be left partly built.
			ProgramProperties.getInstance().loggException( "ProcessInProgressDialog ProcessInProgressDialog Methode", e );
		}
	}
	public ProcessInProgressDialog(Frame frame, boolean modal) {
		super(frame,modal);
		try {
			jbInit();
		}
		catch( Exception e ) {
			ProgramProperties.getInstance().loggException( "ProcessInProgressDialog ProcessInProgressDialog Methode", e );
		}
	}
	public ProcessInProgressDialog(Dialog dialog, boolean modal) {
		super(dialog,modal);
		try {
			jbInit();
		}
		catch( Exception e ) {
			ProgramProperties.getInstance().loggException( "ProcessInProgressDialog ProcessInProgressDialog Methode", e );
		}
	}
	public ProcessInProgressDialog(Window win, ModalityType type) {
		super(win, type);
		try {
			jbInit();
		}
		catch( Exception e ) {
			ProgramProperties.getInstance().loggException( "ProcessInProgressDialog ProcessInProgressDialog Methode", e );
		}
	}
	// Initialisierungs Methode
	private void jbInit() throws Exception {
		threadRunning = false;
		this.setTitle("");
		this.setLayout( new BorderLayout() );
		// Button Panel
		footerPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
		stopButton = new JButton( "Stop" );
		footerPanel.add( stopButton );
		// Bar Panel
		centerPanel = new JPanel( new BorderLayout() );
		proBar = new JProgressBar( JProgressBar.HORIZONTAL );
		// With a 25 ms sleep per step, one sweep over the 201 values 0 to 200 takes at least about
		// 5 seconds.
		proBar.setMaximum( 200 );
		proBar.setMinimum( 0 );
		JPanel temPan2 = new JPanel( new FlowLayout( FlowLayout.CENTER, 5, 20 ) );
		temPan2.add( proBar );
		centerPanel.add( temPan2, BorderLayout.CENTER );
		JPanel temPan3 = new JPanel( new FlowLayout( FlowLayout.CENTER, 5, 10 ) );
		informationText = new JLabel( "Das Modem wird gerade Ausgelesen!" );
		temPan3.add( informationText );
		// ActionListener zuweißung
		stopButton.addActionListener( this );
		//Fenster Panels
		this.getContentPane().add( temPan3,BorderLayout.NORTH );
		this.getContentPane().add( centerPanel, BorderLayout.CENTER );
		this.getContentPane().add( footerPanel, BorderLayout.SOUTH );
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setSize( sizex, sizey );
		this.setResizable(false);
		// Centers the fixed 300x150 window; on a 1920 pixel wide screen x is 960 - 150 = 810.
		this.setLocation(	Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2, 
							Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2 );
		// The animation starts during construction, before the dialog is shown, and each
		// constructed dialog starts its own thread.
		startProcess();
	}
	private void startProcess() {
		threadRunning = true;
		new Thread( new Runnable() {
			@Override
			public void run() {
				int i = 0;
				while(threadRunning) {
					try {
						Thread.sleep( 25 );
					} catch ( InterruptedException e ) {
						// An interrupt only skips this step and re-checks the flag, so
						// interrupting does not end the loop.
						continue;
					}
					// The anonymous Runnable needs a final copy, because i keeps changing.
					final int g = i;
					try {
						// invokeAndWait blocks until the bar is updated, so steps never pile up on
						// the event queue.
						SwingUtilities.invokeAndWait( new Runnable() {

							@Override
							public void run() {
								proBar.setValue( g );
							}
						});
					} catch ( InvocationTargetException e ) {
						continue;
					} catch ( InterruptedException e ) {
						continue;
					}
					i++;
					// After the value 200 is shown, i becomes 201 and wraps to 0, so the bar keeps
					// cycling until stopped.
					if(i > proBar.getMaximum()) {
						i = 0;
					}
				}
			}
		}).start();
	}
	@Override
	public void actionPerformed( ActionEvent e ) {
		if( e.getSource() == stopButton ) {
			threadRunning = false;
			// The listener is optional; without one, Stop only closes the dialog.
			if(processInterface != null) {
				processInterface.stopProcessInProgress( this );
			}
			// dispose also clears the flag.
			this.dispose();
		}
	}
	/**
	 * Beendet auch den Fortschritts-Thread, ob der Dialog mit Stop oder mit dem Fensterknopf geschlossen wird
	 */
	@Override
	public void dispose() {
		threadRunning = false;
		super.dispose();
	}
	public void setInformationText(String text) {
		// Replaces the default message set in jbInit; the window stays 300x150 and is not
		// resizable.
		informationText.setText( text );
	}
	public void setStopProcessInterface(StopProcessInProgressInterface spi) {
		this.processInterface = spi;
	}
}
