/*
 * Busy indicator that runs on its own thread. The constructor builds an undecorated, always-on-top
 * dialog with an HTML description label and a progress bar, centred on the screen. Once the thread
 * is started, run disables the owner window, shows the dialog and animates the bar. This goes on
 * until stopProcessingBar or setFlag(true) is called or the time limit passes; then the owner is
 * re-enabled and the dialog is disposed. setLabel may replace the text while it runs.
 */
package View.Utillitis;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Zeigt eine Wartesequenz mit Fortschrittsbalken an
 * 
 * 
 */
public class ProcessingBar extends Thread
{

	/**
	 * Statusleiste
	 */
	private JProgressBar processBar;

	/** Statusleistenfenster */
	private JDialog frame;

	/** Beschrebung */
	private JLabel discription;

	/** Anzeigepanel */
	private JPanel mainPanel;

	/** X - Länge */
	private int sizex = 250;

	/** Y - Länge */
	private int sizey = 45;

	/** gibt die Statusleiste frei */
	private boolean flag = false;

	/** Manager */
	private Window owner;

	/** Runtime */
	private long runtime;

	/**
	 * Standardconstructor
	 * 
	 * @param disc
	 *            Beschreibung
	 */
	public ProcessingBar(String disc)
	{
		super();
		// Each newline becomes a paragraph break followed by a space entity, e.g. "A\nB" becomes
		// <html>&nbsp A<p/>&nbsp B</html>.
		this.createFrame(("<html>&nbsp " + disc + "</html>").replaceAll("\n",
				"<p/>&nbsp "));
	}

	/**
	 * Standardconstructor
	 * 
	 * @param disc
	 *            Beschreibung
	 * @param owner
	 *            Manager
	 */
	public ProcessingBar(String disc, Window owner)
	{
		super();

		this.owner = owner;
		this.createFrame(("<html>&nbsp " + disc + "</html>").replaceAll("\n",
				"<p/>&nbsp "), this.owner);

	}

	/**
	 * baut den sichtbaren Teil
	 * 
	 */
	private void createFrame(String disc)
	{
		frame = new JDialog();

		mainPanel = new JPanel(new GridBagLayout());
		discription = new JLabel(disc);

		processBar = new JProgressBar();
		// The maximum is 150 while run counts only up to 99, so the bar fills to about two thirds
		// (99/150) before it drops back to zero.
		processBar.setMaximum(150);
		processBar.setMinimum(0);

		mainPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));

		GridBagConstraints cs = new GridBagConstraints();
		cs.insets = new Insets(5, 5, 0, 5);
		cs.weightx = 1;
		cs.gridheight = 1;
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.fill = GridBagConstraints.BOTH;
		mainPanel.add(discription, cs);

		cs.insets = new Insets(5, 0, 0, 0);
		cs.weightx = 1;
		cs.gridheight = 1;
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.fill = GridBagConstraints.BOTH;
		mainPanel.add(processBar, cs);

		frame.getContentPane().add(mainPanel);
		frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		frame.setSize(sizex, sizey);
		frame.setResizable(false);
		frame.setUndecorated(true);
		frame.setAlwaysOnTop(true);
		// pack replaces the 250x45 size with the preferred size, which is read back to centre the
		// dialog; e.g. 260x60 on a 1920x1080 screen gives the location (830, 510).
		frame.pack();

		sizex = (int) frame.getSize().getWidth();
		sizey = (int) frame.getSize().getHeight();
		frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2
				- sizex / 2,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2
						- sizey / 2);
	}

	/**
	 * baut den sichtbaren Teil
	 * 
	 */
	private void createFrame(String disc, Window owner)
	{
		// Same layout as createFrame(String), but the dialog is owned by the given window.
		frame = new JDialog(owner);

		mainPanel = new JPanel(new GridBagLayout());
		discription = new JLabel(disc);

		processBar = new JProgressBar();
		processBar.setMaximum(150);
		processBar.setMinimum(0);

		mainPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));

		GridBagConstraints cs = new GridBagConstraints();
		cs.insets = new Insets(5, 5, 0, 5);
		cs.weightx = 1;
		cs.gridheight = 1;
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.fill = GridBagConstraints.BOTH;
		mainPanel.add(discription, cs);

		cs.insets = new Insets(5, 0, 0, 0);
		cs.weightx = 1;
		cs.gridheight = 1;
		cs.gridwidth = GridBagConstraints.REMAINDER;
		cs.fill = GridBagConstraints.BOTH;
		mainPanel.add(processBar, cs);

		frame.getContentPane().add(mainPanel);
		frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		frame.setSize(sizex, sizey);
		frame.setResizable(false);
		frame.setUndecorated(true);
		frame.setAlwaysOnTop(true);
		frame.pack();

		sizex = (int) frame.getSize().getWidth();
		sizey = (int) frame.getSize().getHeight();
		frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2
				- sizex / 2,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2
						- sizey / 2);
	}

	/**
	 * Startet Wartesequenz (automatisch)
	 * 
	 */
	@Override
	public void run()
	{

		// The owner stays disabled for the whole wait, so the user cannot act on it until the loop
		// ends.
		if (owner != null)
		{
			owner.setEnabled(false);
		}

		frame.setVisible(true);
		runtime = System.currentTimeMillis();
		int i = 0;

		while (true)
		{

			try
			{
				// An interruption skips this tick and goes straight back to sleeping, so
				// interrupting the thread does not stop the bar; only the flag or the time limit
				// ends the loop.
				Thread.sleep(30);

			}
			catch (InterruptedException e)
			{
				continue;
			}

			final int h = i;
			// Bar updates are posted to the Swing event thread; h is copied because the anonymous
			// Runnable needs a final value of i.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					processBar.setValue(h);
				}
			});

			i++;
			// At 30 ms per tick, a sweep from 0 to 99 takes about three seconds before it restarts
			// at zero.
			if (i == 100)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						processBar.setValue(0);
					}
				});
				i = 0;
			}

			// nach spätestens 360 Sekunden wird die Wartesequenz beendet
			if (((System.currentTimeMillis() - runtime) / 1000) > 360)
			{
				// Elapsed time is truncated to whole seconds, so 360999 ms counts as 360 and the
				// loop keeps running, while 361000 ms counts as 361 and ends it.
				flag = true;

			}
			if (flag)
			{
				break;
			}
		}

		// Re-enabling the owner and disposing the dialog happen on this worker thread after the
		// loop, whichever way it ended.
		if (owner != null)
		{
			owner.setEnabled(true);
		}

		frame.dispose();

	}

	/**
	 * definiert boolisches Featurde für Statusbar
	 * 
	 * @param flag
	 *            true oder false
	 */
	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}

	/**
	 * stopt Execution der Statusleiste
	 * 
	 */
	public void stopProcessingBar()
	{
		// Only sets the flag; the loop notices it at its next check, about 30 ms later, and this
		// call does not wait for the dialog to close.
		this.setFlag(true);
	}

	/**
	 * 
	 * @return status der Statusleiste
	 */
	public boolean isFlag()
	{
		return flag;
	}

	/**
	 * 
	 * @param str
	 *            Beschreibung der Statusleiste
	 */
	public void setLabel(String str)
	{

		final String t = ("<html>&nbsp " + str + "</html>").replaceAll("\n",
				"<p/>&nbsp ");

		// The text change and repack run on the event thread. The dialog keeps its screen
		// position, so a longer text makes it grow to the right and downward.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				discription.setText(t);
				frame.pack();

			}
		});

	}

}
