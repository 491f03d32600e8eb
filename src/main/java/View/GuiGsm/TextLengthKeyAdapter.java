/*
 * Rejects a typed key with a beep once the JTextField already holds textLength or more characters;
 * with textLength 10, the eleventh character is dropped. Events from other components are ignored.
 */
package View.GuiGsm;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;


public class TextLengthKeyAdapter extends KeyAdapter{

	private int textLength;

	public TextLengthKeyAdapter(int textLength){

		this.textLength=textLength;

	}

	@Override
	public void keyTyped(KeyEvent e) {

		if(e.getComponent() instanceof JTextField){

			JTextField textField= (JTextField)e.getComponent();

			if(textField.getText().length() >= textLength) {

		   	    Toolkit.getDefaultToolkit().beep();
		   	    e.consume();

			}

		}

	}

}
