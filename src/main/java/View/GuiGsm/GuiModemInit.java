/*
 * A dialog for editing eight modem init strings, the textFieldAmt value and the callSerobefor
 * flag, all kept in the shared ProgramProperties singleton. Each constructor runs jbInit, which
 * builds the layout, fills the fields from stored properties through gsmModemItitLoad and then
 * shows the dialog; with a modal owner, setVisible blocks the constructor until the dialog closes.
 * The GSM and cable buttons only overwrite the eight fields with built-in presets. Save trims and
 * stores every value, writes the properties and closes; Cancel closes without storing. The
 * com-port button opens GuiComm over this dialog's owner.
 */
package View.GuiGsm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.GuiComm.GuiComm;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;


public class GuiModemInit extends JDialog implements ActionListener{

	private JLabel label1;
	private JLabel label2;
	private JLabel label3;
	private JLabel label4;
	private JLabel label5;
	private JLabel label6;
	private JLabel label7;
	private JLabel label8;

	private JTextField textField1;
	private JTextField textField2;
	private JTextField textField3;
	private JTextField textField4;
	private JTextField textField5;
	private JTextField textField6;
	private JTextField textField7;
	private JTextField textField8;
	private JTextField textFieldAmt;

	private JButton settingsGSM;
	private JButton settingsAnalog;

	private JButton 	closeButton;
	private JButton 	saveButton;
	private JButton 	comSettingButton;

	private JPanel northPan;
	private JPanel centerPan;
	private JPanel footerPan;

	/**
	 * Stored as the string "1" when ticked and "0" otherwise under GsmModemInitZeroCall; loading
	 * ticks it only when the stored value equals "1".
	 */
	private JCheckBox callSerobefor;

	/**
	 * Used for the first size and for centring, but pack() later replaces the size with the
	 * preferred size, so the centring is based on 300 by 370 rather than on the final size.
	 */
	private int sizex= 300;
	private int sizey= 370;
	/**
	 * Owner, kept so the com-port button can pick the GuiComm constructor; it stays null with the
	 * no-argument constructor, and then, like any owner that is neither a JFrame nor a JDialog,
	 * the button opens nothing.
	 */
	private Window window;

	/**
	 * Has no owner and so builds a modeless dialog; an exception from jbInit is only logged, which
	 * can leave a partly built dialog.
	 */
	public GuiModemInit(){

	    try {

	        jbInit();

	    } catch (Exception e) {
	        ProgramProperties.getInstance().loggException("GuiModemInit GuiModemInit Methode", e);
	    }

	}

	public GuiModemInit(Frame window, boolean modal){

		super(window,modal);
		this.window= window;

	    try {

	        jbInit();

	    } catch (Exception e) {
	        ProgramProperties.getInstance().loggException("GuiModemInit GuiModemInit Methode", e);
	    }

	}

	public GuiModemInit(Dialog window, boolean modal){

		super(window,modal);
		this.window= window;

	    try {

	        jbInit();

	    } catch (Exception e) {
	        ProgramProperties.getInstance().loggException("GuiModemInit GuiModemInit Methode", e);
	    }

	}

	  /**
	   * The order matters: the fields must exist before gsmModemItitLoad fills them, and
	   * setVisible comes last because with a modal owner it blocks until the dialog is closed.
	   */
	  private void jbInit() throws Exception {

		    setLayout(new BorderLayout());
		    northPan= new JPanel(new GridBagLayout());
		    northPan.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		    centerPan= new JPanel(new FlowLayout(FlowLayout.CENTER));
		    footerPan= new JPanel(new FlowLayout(FlowLayout.CENTER));

		    String settingsGSMLoc= LocationTransform.getInstance().getLangValue("GuiModemInitSettingsGsmButton", "GSM");
		    settingsGSM= new JButton(settingsGSMLoc);

		    String settingsAnalogLoc= LocationTransform.getInstance().getLangValue("GuiModemInitSettingsAnalogButton", "Kabel");
		    settingsAnalog= new JButton(settingsAnalogLoc);

		    centerPan.add(settingsGSM);
		    centerPan.add(settingsAnalog);

		    String titelLoc= LocationTransform.getInstance().getLangValue("GuiModemInitCloseButton","Abbrechen");
		    closeButton= new JButton(titelLoc);

			String saveLoc= LocationTransform.getInstance().getLangValue("GuiModemInitSaveButton","Speichern");
		    saveButton= new JButton(saveLoc);

		    footerPan.add(saveButton);
		    footerPan.add(closeButton);

		    titelLoc= LocationTransform.getInstance().getLangValue("GuiModemInitCallSerobefor" ,"Null vorwählen");
		    callSerobefor = new JCheckBox(titelLoc);

		    titelLoc= LocationTransform.getInstance().getLangValue("GuiModemInitComSettingButton","Com-Port");
		    comSettingButton= new JButton(titelLoc);

		    label1 = new JLabel("Init Text 1: ");
		    label2 = new JLabel("Init Text 2: ");
		    label3 = new JLabel("Init Text 3: ");
		    label4 = new JLabel("Init Text 4: ");
		    label5 = new JLabel("Init Text 5: ");
		    label6 = new JLabel("Init Text 6: ");
		    label7 = new JLabel("Init Text 7: ");
		    label8 = new JLabel("Init Text 8: ");

		    textField1 = new JTextField();
		    textField2 = new JTextField();
		    textField3 = new JTextField();
		    textField4 = new JTextField();
		    textField5 = new JTextField();
		    textField6 = new JTextField();
		    textField7 = new JTextField();
		    textField8 = new JTextField();
		    textFieldAmt = new JTextField();


		    // Rejects a typed character once the field already holds more than two characters, so
		    // at most three can be typed: at length 2 the key is accepted, giving 3; at length 3
		    // it beeps and is consumed.
		    textFieldAmt.addKeyListener(new KeyAdapter(){

		    	@Override
		    	public void keyTyped(KeyEvent e){

		    		if(textFieldAmt.getText().length()>2){

		    			Toolkit.getDefaultToolkit().beep();
		    			e.consume();

		    		}

		    	}

		    });


		    // One constraints object is reused for every add, so each block sets every property it
		    // needs again. RELATIVE followed by REMAINDER gives two-column rows, and the 0.2 and
		    // 0.8 weights give the label a fifth and the field four fifths of the extra width.
		    final GridBagConstraints c= new GridBagConstraints();

		    c.insets= new Insets(5,5,0,5);
		    c.weightx = 0.2;
		    c.gridwidth= GridBagConstraints.RELATIVE;
		    c.fill= GridBagConstraints.BOTH;
		    northPan.add(label1,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.8;
		    c.gridwidth= GridBagConstraints.REMAINDER;
		    c.fill= GridBagConstraints.BOTH;
		    northPan.add(textField1,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.2;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.RELATIVE;
		    northPan.add(label2,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.8;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.REMAINDER;
		    northPan.add(textField2,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.2;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.RELATIVE;
		    northPan.add(label3,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.8;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.REMAINDER;
		    northPan.add(textField3,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.2;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.RELATIVE;
		    northPan.add(label4,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.8;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.REMAINDER;
		    northPan.add(textField4,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.2;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.RELATIVE;
		    northPan.add(label5,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.8;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.REMAINDER;
		    northPan.add(textField5,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.2;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.RELATIVE;
		    northPan.add(label6,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.8;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.REMAINDER;
		    northPan.add(textField6,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.2;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.RELATIVE;
		    northPan.add(label7,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.8;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.REMAINDER;
		    northPan.add(textField7,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.2;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.RELATIVE;
		    northPan.add(label8,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 0.8;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.REMAINDER;
		    northPan.add(textField8,c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 1;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.RELATIVE;

		    titelLoc= LocationTransform.getInstance().getLangValue("GuiModemInitComReloadSettings","Standards Laden: ");
		    northPan.add(new JLabel(titelLoc),c);

		    c.insets= new Insets(5,5,0,5);
		    c.weightx= 1;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.REMAINDER;
		    northPan.add(centerPan,c);

		    // The 60-pixel left inset indents textFieldAmt. The checkbox that follows gets weight
		    // 0, so the field takes the row's extra width.
		    c.insets= new Insets(5,60,0,5);
		    c.weightx= 1;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.RELATIVE;
		    northPan.add(textFieldAmt,c);

		    c.insets= new Insets(5,0,0,5);
		    c.weightx= 0;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.REMAINDER;
		    northPan.add(callSerobefor,c);

		    c.insets= new Insets(5,5,5,5);
		    c.weightx= 0.5;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.RELATIVE;
		    northPan.add(comSettingButton,c);

		    c.insets= new Insets(5,5,5,5);
		    c.weightx= 1.5;
		    c.fill= GridBagConstraints.BOTH;
		    c.gridwidth= GridBagConstraints.REMAINDER;
		    // An empty label fills the rest of the last row, so the com-port button keeps the left
		    // cell at weight 0.5 against 1.5.
		    northPan.add(new JLabel(),c);

		    add(northPan,BorderLayout.NORTH);
		    add(footerPan,BorderLayout.SOUTH);

		    closeButton.addActionListener(this);
		    saveButton.addActionListener(this);
		    settingsAnalog.addActionListener(this);
		    settingsGSM.addActionListener(this);
		    comSettingButton.addActionListener(this);

		    gsmModemItitLoad();

		    // The position is computed from sizex and sizey before pack() resizes the dialog.
		    setSize(sizex, sizey);
		    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		    setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2  - sizex/2  ,
    		          	Toolkit.getDefaultToolkit().getScreenSize().height/2 - sizey/2);

		    pack();
		    setVisible(true);

		  }

	/**
	 * Only fills the fields; nothing is stored until Save is pressed.
	 */
	private void loadGsmModemSettings(){

		textField1.setText("AT&F");
		textField2.setText("ATE0");
		textField3.setText("AT+CBST=7,0,1");
		textField4.setText("AT+CSNS=4");
		textField5.setText("AT+FCLASS=0");
		textField6.setText("ATS0=2");
		textField7.setText("ATX3");
		textField8.setText("AT&W");

	}

	/**
	 * Differs from the GSM preset only in the third string.
	 */
	private void loadAnalogModemSettings(){

		textField1.setText("AT&F");
		textField2.setText("ATE0");
		textField3.setText("AT+MS=32,0,9600,9600");
		textField4.setText("AT+CSNS=4");
		textField5.setText("AT+FCLASS=0");
		textField6.setText("ATS0=2");
		textField7.setText("ATX3");
		textField8.setText("AT&W");

	}

	/**
	 * Writes every field, trimmed, even when it is empty. Both presets are stored under the same
	 * GsmModemInitText keys.
	 */
	private void gsmModemItitSave(){

		String value= textField1.getText();
		ProgramProperties.getInstance().put("GsmModemInitText1",value.trim());

		value= textField2.getText();
		ProgramProperties.getInstance().put("GsmModemInitText2",value.trim());

		value= textField3.getText();
		ProgramProperties.getInstance().put("GsmModemInitText3",value.trim());

		value= textField4.getText();
		ProgramProperties.getInstance().put("GsmModemInitText4",value.trim());

		value= textField5.getText();
		ProgramProperties.getInstance().put("GsmModemInitText5",value.trim());

		value= textField6.getText();
		ProgramProperties.getInstance().put("GsmModemInitText6",value.trim());

		value= textField7.getText();
		ProgramProperties.getInstance().put("GsmModemInitText7",value.trim());

		value= textField8.getText();
		ProgramProperties.getInstance().put("GsmModemInitText8",value.trim());

		value= textFieldAmt.getText();
		ProgramProperties.getInstance().put("GsmModemInitAmtsVorwahl",value.trim());

		// Stores the flag as text so that gsmModemItitLoad can compare it with "1".
		if(callSerobefor.isSelected() == true){

			ProgramProperties.getInstance().put("GsmModemInitZeroCall",new String("1"));

		} else {

			ProgramProperties.getInstance().put("GsmModemInitZeroCall",new String("0"));

		}

		try {

			ProgramProperties.getInstance().saveProperties();

		}
		catch(IOException e) {
			// saving failures are ignored
		}

	}

	/**
	 * Stored values arrive as Object and are cast to String. A missing init-text key leaves its
	 * field empty. A missing or non-"1" flag leaves the checkbox unticked.
	 */
	private void gsmModemItitLoad(){

		if(ProgramProperties.getInstance().containsKey("GsmModemInitAmtsVorwahl") == true) {

			 String value=  (String)ProgramProperties.getInstance().get("GsmModemInitAmtsVorwahl");

			 textFieldAmt.setText(value);

		} else {

			// The default "0" is placed only in the in-memory properties; it reaches storage only
			// when saveProperties runs, for example through Save.
			ProgramProperties.getInstance().put("GsmModemInitAmtsVorwahl","0");

			 String value=  (String)ProgramProperties.getInstance().get("GsmModemInitAmtsVorwahl");

			 textFieldAmt.setText(value);

		}

		if(ProgramProperties.getInstance().containsKey("GsmModemInitZeroCall") == true) {

			if(ProgramProperties.getInstance().get("GsmModemInitZeroCall").equals("1") == true){

				callSerobefor.setSelected(true);

			} else {

				callSerobefor.setSelected(false);

			}

		} else {

			callSerobefor.setSelected(false);

		}

		if(ProgramProperties.getInstance().containsKey("GsmModemInitText1") == true) {

			 String value=  (String)ProgramProperties.getInstance().get("GsmModemInitText1");

			 textField1.setText(value.trim());

		}

		if(ProgramProperties.getInstance().containsKey("GsmModemInitText2") == true) {

			 String value=  (String)ProgramProperties.getInstance().get("GsmModemInitText2");

			 textField2.setText(value.trim());

		}

		if(ProgramProperties.getInstance().containsKey("GsmModemInitText3") == true) {

			 String value=  (String)ProgramProperties.getInstance().get("GsmModemInitText3");

			 textField3.setText(value.trim());

		}

		if(ProgramProperties.getInstance().containsKey("GsmModemInitText4") == true) {

			 String value=  (String)ProgramProperties.getInstance().get("GsmModemInitText4");

			 textField4.setText(value.trim());

		}

		if(ProgramProperties.getInstance().containsKey("GsmModemInitText5") == true) {

			 String value=  (String)ProgramProperties.getInstance().get("GsmModemInitText5");

			 textField5.setText(value.trim());

		}

		if(ProgramProperties.getInstance().containsKey("GsmModemInitText6") == true) {

			 String value=  (String)ProgramProperties.getInstance().get("GsmModemInitText6");

			 textField6.setText(value.trim());

		}

		if(ProgramProperties.getInstance().containsKey("GsmModemInitText7") == true) {

			 String value=  (String)ProgramProperties.getInstance().get("GsmModemInitText7");

			 textField7.setText(value.trim());

		}

		if(ProgramProperties.getInstance().containsKey("GsmModemInitText8") == true) {

			 String value=  (String)ProgramProperties.getInstance().get("GsmModemInitText8");

			 textField8.setText(value.trim());

		}

	}

	/**
	 * Compares the event source by identity against each button. Every check is a separate if, but
	 * each button matches only one branch.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		if(e.getSource() == closeButton){

			dispose();

		}

		if(e.getSource() == settingsGSM){

			loadGsmModemSettings();

		}

		if(e.getSource() == settingsAnalog){

			loadAnalogModemSettings();

		}

		if(e.getSource() == comSettingButton){

			// GuiComm is opened modal over this dialog's owner, not over this dialog.
			if(window instanceof JFrame) {

				new GuiComm((JFrame)window,true,GuiComm.DRULO_GSM_VERSION);

			} else if(window instanceof JDialog) {

				new GuiComm((JDialog)window,true,GuiComm.DRULO_GSM_VERSION);

			}

		}

		if(e.getSource() == saveButton){

			// Stores the values first and then closes, so a Save click always ends with the dialog
			// disposed even when writing the file fails.
			gsmModemItitSave();
			dispose();

		}

	}

}
