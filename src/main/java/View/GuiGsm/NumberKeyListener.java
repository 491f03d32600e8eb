/*
 * A key listener that lets only digits into a JTextField, up to textLength characters. A key
 * counts as a digit when Integer.parseInt accepts its character. A digit typed when the field
 * already holds textLength characters is rejected with a beep. Any other key is rejected, except
 * backspace and delete.
 */
package View.GuiGsm;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;


public class NumberKeyListener extends KeyAdapter{

	/**
	 * Public and read on every key, so a change takes effect on the next keystroke.
	 */
	public int textLength;

	public NumberKeyListener(int textLength){

		this.textLength= textLength;

	}


	@Override
	public void keyTyped(KeyEvent e){

	        try {

	        	Integer.parseInt(""+e.getKeyChar());

                // The listener must be attached to a JTextField; this cast throws
                // ClassCastException for any other component, and only NumberFormatException is
                // caught.
                JTextField textField = (JTextField) e.getComponent();
                String text = textField.getText();

                // With textLength 4 and "1234" in the field, typing 5 beeps and is dropped.
                if(text.length() >= textLength) {

                    Toolkit.getDefaultToolkit().beep();
                    e.consume();

                }

	        } catch(NumberFormatException ex) {

	            // non-digit keys are rejected, except backspace and delete
	            if(e.getKeyChar() != KeyEvent.VK_BACK_SPACE &&
	               e.getKeyChar() != KeyEvent.VK_DELETE) {

		                Toolkit.getDefaultToolkit().beep();
		                e.consume();

		        }

	        }

	}

}
