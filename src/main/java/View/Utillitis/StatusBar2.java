/*
 * Status bar panel with an animated progress bar on the left and a message label in the centre.
 * startProcessingbar launches a worker thread that steps the bar every 30 ms until
 * stopProcessingBar sets the shared flag. The thread then clears the bar and the message and ends.
 * Every component change is posted to the Swing event thread.
 */
package View.Utillitis;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * Statusleiste
 * 
 *
 */
public class StatusBar2 extends JPanel
{

	/** Koordinatenanzeige */
	private JLabel m_Coordinates;

	/** anzuzeigene Nachricht */
	private JLabel m_Message;

	/** Statusfortschritt */
	private JProgressBar processBar;

	/** Statusfreigabe */
	private boolean flag = false;

	/** Execution der Statusleiste */
	private Thread runner;

	/**
	 * Standardconstructor
	 */
	public StatusBar2()
	{
		super();

		m_Coordinates = new JLabel("");
		m_Message = new JLabel("");

		processBar = new JProgressBar();
		// With a maximum of 100 and values from 0 to 99, each sweep nearly fills the bar in about
		// three seconds.
		processBar.setMaximum(100);
		processBar.setMinimum(0);

		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		setLayout(new BorderLayout(3, 0));

		m_Message.setFont(new Font("Arial", Font.BOLD, 10));
		m_Message.setHorizontalAlignment(SwingConstants.LEFT);
		m_Message.setBorder(BorderFactory.createLoweredBevelBorder());

		processBar.setPreferredSize(new Dimension(200, 15));

		add(processBar, BorderLayout.WEST);
		add(m_Message, BorderLayout.CENTER);

	}

	/**
	 * Beendet die Statusleiste
	 * 
	 */
	public synchronized void stopProcessingBar()
	{
		// Both methods are synchronized, so starting and stopping do not overlap; the join waits
		// at most 3 seconds for the worker to see the flag.
		flag = true;
		if (runner != null)
		{
			try
			{
				// The worker's final clearing of the bar and message is queued on the event
				// thread, so when this is called from that thread the clearing runs only after
				// this method returns.
				runner.join(3000);
			}
			catch (InterruptedException e)
			{
				// nothing to do
			}
		}
	}

	/**
	 * startet den Thread der Statusleiste
	 * 
	 */
	public synchronized void startProcessingbar()
	{
		// The flag must be reset before the new thread starts, or the thread would exit after its
		// first tick.
		flag = false;
		runner = new Thread(new Runnable()
		{

			public void run()
			{

				int i = 0;

				while (true)
				{

					try
					{
						Thread.sleep(30);

					}
					catch (InterruptedException e)
					{
						continue;
					}

					final int h = i;
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							processBar.setValue(h);
							processBar.repaint();
						}
					});

					i++;
					if (i == 100)
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								processBar.setValue(0);
								processBar.repaint();
							}
						});
						i = 0;
					}

					if (flag)
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								processBar.setValue(0);
								processBar.repaint();
								m_Message.setText("");
								m_Message.repaint();
							}
						});
						break;
					}
				}

			}
		});

		runner.start();
	}

	/**
	 * startet schreiben einer nachricht
	 * 
	 * @param str
	 *            Nachricht
	 */
	public void setMassage(String str)
	{

		// Two leading spaces pad the message away from the label's bevel border.
		final String t = "  " + str;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				m_Message.setText(t);
				m_Message.repaint();

			}
		});
	}

	/**
	 * Setzt die Koordinaten des Mauszeigers in der Tabelle
	 * 
	 * @param x
	 *            x-Koordinate
	 * @param y
	 *            y-Koordinate
	 */
	public void setCoordinates(int x, int y)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				m_Coordinates.setText("x: " + x + " y: " + y);
				m_Coordinates.repaint();

			}
		});
	}

}
