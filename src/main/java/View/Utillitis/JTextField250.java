package View.Utillitis;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * zu 100% wiederverwendbare Klasse um die Länge eines Textfeldes zu
 * begrenzen
 * 
 *
 */
public class JTextField250 extends JTextField implements KeyListener
{

	/**
	 * Standardconstructor
	 */
	public JTextField250()
	{
		this.addKeyListener(this);
	}

	/**
	 * Standardconstructor
	 * 
	 * @param text
	 *            Textfeldtext
	 */
	public JTextField250(String text)
	{
		super(text);
		this.addKeyListener(this);
	}

	/**
	 * keine Aktion
	 * 
	 * @param arg0
	 *            daten
	 */
	public void keyTyped(KeyEvent arg0)
	{

	}

	/**
	 * überwacht das festlegen des zeichenlimits
	 * 
	 * @param arg0
	 *            daten
	 */
	public void keyPressed(KeyEvent arg0)
	{

		if (arg0.getSource() == this)
		{
			// Runs before the key is applied. At 229 characters one more is accepted, giving 230,
			// and the next press switches editing off. Backspace alone turns it back on so the
			// text can shrink.
			if (((JTextField) arg0.getSource()).getDocument().getLength() >= 230)
			{

				((JTextField) arg0.getSource()).setEditable(false);

				if (KeyEvent.VK_BACK_SPACE == arg0.getKeyCode())
				{
					((JTextField) arg0.getSource()).setEditable(true);
				}

			}
			else
			{
				((JTextField) arg0.getSource()).setEditable(true);
			}

		}

	}

	/**
	 * keine Aktion
	 * 
	 * @param arg0
	 *            daten
	 */
	public void keyReleased(KeyEvent arg0)
	{

	}

}
