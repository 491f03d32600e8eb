/*
 * Builds a read-only Swing dialog that shows the fields of one GSMModem as rows of translated
 * labels and non-editable text fields, with a single close button underneath. Each constructor
 * stores the modem object and then calls jbInit, which creates the components, lays them out,
 * copies the modem values into the fields through setGSMModemInfos and finally calls
 * setVisible(true). Constructing the object therefore also shows it, and for a modal dialog the
 * constructor returns only after the window is closed. Any exception raised while building is
 * logged through ProgramProperties and not rethrown.
 */
package View.GuiDruloControl.DruloInfo.ModemInfo;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * 
 * This class provides a Window with the Modem Information
 * 
 */
public class GuiModem extends JDialog implements ActionListener {

	// Content size
	private int sizex = 400;

	/**
	 * Together with sizex this fixes the dialog at 400 by 460 pixels; jbInit uses both for setSize
	 * and for the centering arithmetic, so changing either keeps the window centered.
	 */
	private int sizey = 460;

	// Gui elements
	private JPanel leftPanel;

	/**
	 * Holds only the close button and sits in the SOUTH region of the content pane, below
	 * leftPanel.
	 */
	private JPanel panelSouth;

	/**
	 * Each label declared below pairs with the text field after it to form one row of leftPanel,
	 * in the order the rows are added in jbInit.
	 */
	private JLabel producerLabel; // Label

	private JTextField producerText; // Textfeld

	private JLabel modelLabel; // Label

	private JTextField modelText;

	private JLabel producerInformLabel;

	private JTextField producerInformText; // Textfeld

	private JLabel revisionInformLabel; // Label

	private JTextField revisionInformText; // Textfeld

	private JLabel serialNumberLabel; // Label

	private JTextField serialNumberText; // Textfeld

	private JLabel signalQualityLabel; // Label

	private JTextField signalQualityText; // Textfeld

	private JLabel netstatLabel; // Label

	private JTextField netstatText;

	private JLabel pinStateLabel;

	private JTextField pinStateText;

	private JLabel smscNumberLabel;

	private JTextField smscNumberText;

	/**
	 * The only component that registers this dialog as its listener; actionPerformed identifies it
	 * by reference comparison.
	 */
	private JButton close; // Schliessen Button

	// GSM Model Information
	private GSMModem modemInfo;

	/**
	 * Constructor of the Modem Information Window. The Window initialize with
	 * all Information described in the Modem Info Object.
	 * 
	 * @param modemInfo -
	 *            the Modem Information
	 */
	public GuiModem(GSMModem modemInfo) {
		
		// Must be assigned before jbInit, because jbInit ends by calling setGSMModemInfos, which
		// reads this field; a null value is tolerated and leaves every field empty.
		this.modemInfo = modemInfo;
		
		try {
			jbInit();
		} catch (Exception e) {
			// The failure is only logged, so the caller still receives an object that may be
			// partly built and may never have been made visible.
			ProgramProperties
					.getInstance()
					.loggException("GuiModem GuiModem Methode",
							e);
		}
	}

	/**
	 * Constructor of the Modem Information Window. The Window initialize with
	 * all Information described in the Modem Info Object.
	 * 
	 * @param modemInfo -
	 *            the Modem Information
	 * @param owner -
	 *            the window parent
	 * @param model -
	 *            true if the window should be modal
	 */
	public GuiModem(GSMModem modemInfo, Dialog owner, boolean model) {
		// The super call has to come first; the boolean named model is passed to JDialog as the
		// modality flag.
		super(owner, model);
		this.modemInfo = modemInfo;
		try {
			// When the flag is true, the setVisible(true) at the end of jbInit blocks until the
			// dialog is disposed, so this constructor does not return before the user closes the
			// window.
			jbInit();
		} catch (Exception e) {
			ProgramProperties
					.getInstance()
					.loggException("GuiModem GuiModem Methode",
							e);
		}
	}

	/**
	 * Constructor of the Modem Information Window. The Window initialize with
	 * all Information described in the Modem Info Object.
	 * 
	 * @param modemInfo -
	 *            the Modem Information
	 * @param owner -
	 *            the window parent
	 * @param model -
	 *            true if the window should be modal
	 */
	public GuiModem(GSMModem modemInfo, Frame owner, boolean model) {
		// Same sequence as the Dialog-owner constructor, but with a Frame as parent.
		super(owner, model);
		this.modemInfo = modemInfo;
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties
					.getInstance()
					.loggException("GuiModem GuiModem Methode",
							e);
		}
	}

	/**
	 * Initialize the GuI
	 */
	private void jbInit() throws Exception {

		// GridBagLayout lets each label and its field share one row, and keeps every field in the
		// same column.
		leftPanel = new JPanel(new GridBagLayout());

		// Every visible text in this dialog is looked up through LocationTransform by a key, with
		// a German string passed as the second argument.
		TitledBorder border = BorderFactory.createTitledBorder(LocationTransform
				.getInstance().getLangValue("GuiModemBorder",
						"Modem Informationen"));

		leftPanel.setBorder(border);

		// Create the Label
		String s = "GuiModemLabProducer";
		String d = "Hersteller:";
		// The variables s, d and val are reused for every lookup, so each block reassigns all
		// three before creating its component.
		String val = LocationTransform.getInstance().getLangValue(s, d);

		producerLabel = new JLabel(val);

		// Create the Label
		s = "GuiModemLabModel";
		d = "Modell:";
		val = LocationTransform.getInstance().getLangValue(s, d);

		modelLabel = new JLabel(val);

		// Create the Label
		s = "GuiModemLabInfo";
		d = "Herstellerinformationen:";
		val = LocationTransform.getInstance().getLangValue(s, d);

		producerInformLabel = new JLabel(val);

		// Create the Label
		s = "GuiModemLabVersion";
		d = "Version:";
		val = LocationTransform.getInstance().getLangValue(s, d);

		revisionInformLabel = new JLabel(val);

		// Create the Label
		s = "GuiModemLabSerial";
		d = "Seriennummer:";
		val = LocationTransform.getInstance().getLangValue(s, d);

		serialNumberLabel = new JLabel(val);

		// Create the Label
		s = "GuiModemLabSignal";
		// The Unicode escape keeps the source file ASCII-only.
		d = "Signalqualit\u00e4t:";
		val = LocationTransform.getInstance().getLangValue(s, d);

		signalQualityLabel = new JLabel(val);

		// Create the Label
		s = "GuiModemLabNetstate";
		d = "Netzwerkstatus:";
		val = LocationTransform.getInstance().getLangValue(s, d);

		netstatLabel = new JLabel(val);

		// Create the Label
		s = "GuiModemLabPinState";
		d  = "Pinstatus:";
		val = LocationTransform.getInstance().getLangValue(s, d);

		pinStateLabel = new JLabel(val);

		// Create the Label
		s = "GuiModemLabSmc";
		d = "Kurtzmitteilungszentrale:";
		val = LocationTransform.getInstance().getLangValue(s, d);

		smscNumberLabel = new JLabel(val);

		producerText = new JTextField();
		// Only this field gets a preferred size; because every field sits in the same column with
		// fill BOTH, the other fields stretch to that column's width.
		producerText.setPreferredSize(new Dimension(150, 20));
		// All nine fields are display-only, so the user cannot edit the modem values.
		producerText.setEditable(false);

		modelText = new JTextField();
		modelText.setEditable(false);

		producerInformText = new JTextField();
		producerInformText.setEditable(false);

		revisionInformText = new JTextField();
		revisionInformText.setEditable(false);

		serialNumberText = new JTextField();
		serialNumberText.setEditable(false);

		signalQualityText = new JTextField();
		signalQualityText.setEditable(false);

		netstatText = new JTextField();
		netstatText.setEditable(false);

		pinStateText = new JTextField();
		pinStateText.setEditable(false);

		smscNumberText = new JTextField();
		smscNumberText.setEditable(false);

		// Labels on the left, text fields filling the rest of each row
		GridBagConstraints constraints = new GridBagConstraints();
		// The first row uses a top inset of 10, and every later row uses 20, which spaces the rows
		// apart.
		constraints.insets = new Insets(10, 15, 0, 0);
		constraints.weightx = 1.0;
		// The label spans 21 cells, so the field added next begins after them; the REMAINDER width
		// on the field then ends the row, and the next label starts a new one.
		constraints.gridwidth = 21;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(producerLabel, constraints);

		// add copies the constraints, so one object can be reused, but any property that differs
		// from the previous add, here insets and gridwidth, has to be reset first.
		constraints.insets = new Insets(10, 5, 0, 15);
		constraints.weightx = 1.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(producerText, constraints);

		constraints.insets = new Insets(20, 15, 0, 0);
		constraints.weightx = 1.0;
		constraints.gridwidth = 21;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(modelLabel, constraints);

		constraints.insets = new Insets(20, 5, 0, 15);
		constraints.weightx = 1.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(modelText, constraints);

		constraints.insets = new Insets(20, 15, 0, 0);
		constraints.weightx = 1.0;
		constraints.gridwidth = 21;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(producerInformLabel, constraints);

		constraints.insets = new Insets(20, 5, 0, 15);
		constraints.weightx = 1.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(producerInformText, constraints);

		constraints.insets = new Insets(20, 15, 0, 0);
		constraints.weightx = 1.0;
		constraints.gridwidth = 21;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(revisionInformLabel, constraints);

		constraints.insets = new Insets(20, 5, 0, 15);
		constraints.weightx = 1.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(revisionInformText, constraints);

		constraints.insets = new Insets(20, 15, 0, 0);
		constraints.weightx = 1.0;
		constraints.gridwidth = 21;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(serialNumberLabel, constraints);

		constraints.insets = new Insets(20, 5, 0, 15);
		constraints.weightx = 1.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(serialNumberText, constraints);

		constraints.insets = new Insets(20, 15, 0, 0);
		constraints.weightx = 1.0;
		constraints.gridwidth = 21;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(signalQualityLabel, constraints);

		constraints.insets = new Insets(20, 5, 0, 15);
		constraints.weightx = 1.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(signalQualityText, constraints);

		constraints.insets = new Insets(20, 15, 0, 0);
		constraints.weightx = 1.0;
		constraints.gridwidth = 21;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(netstatLabel, constraints);

		constraints.insets = new Insets(20, 5, 0, 15);
		constraints.weightx = 1.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(netstatText, constraints);

		constraints.insets = new Insets(20, 15, 0, 0);
		constraints.weightx = 1.0;
		constraints.gridwidth = 21;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(pinStateLabel, constraints);

		constraints.insets = new Insets(20, 5, 0, 15);
		constraints.weightx = 1.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(pinStateText, constraints);

		// The last row also gets a bottom inset of 10, which leaves a gap between it and the
		// titled border.
		constraints.insets = new Insets(20, 15, 10, 0);
		constraints.weightx = 1.0;
		constraints.gridwidth = 21;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(smscNumberLabel, constraints);

		constraints.insets = new Insets(20, 5, 10, 15);
		constraints.weightx = 1.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		leftPanel.add(smscNumberText, constraints);

		// A centered FlowLayout keeps the single button in the middle of the bottom strip.
		panelSouth = new JPanel(new FlowLayout(FlowLayout.CENTER));

		s = "GuiCreateDatabaseCloseButton";
		d = "Schlie\u00dfen";
		val = LocationTransform.getInstance().getLangValue(s, d);

		close = new JButton(val);

		panelSouth.add(close);
		getContentPane().setLayout(new BorderLayout());

		this.getContentPane().add(leftPanel, BorderLayout.CENTER);
		this.getContentPane().add(panelSouth, BorderLayout.SOUTH);

		// This listener is attached to the close button only, so actionPerformed receives events
		// from that source alone.
		close.addActionListener(this);

		// Closing with the window's own close control disposes the dialog, just as the close
		// button does.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(sizex, sizey);
		// The size cannot change, so the centering below stays valid; on a 1920 by 1080 screen the
		// origin becomes (960 - 200, 540 - 230) = (760, 310).
		setResizable(false);
		// center the window on the screen
		setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2);

		s = "GuiModemFrameTit";
		d = "Modemkonfiguration";
		val = LocationTransform.getInstance().getLangValue(s, d);

		this.setTitle(val);
		
		// The values are filled in after the fields exist and before the window is shown, so the
		// dialog never appears empty when a modem object is present.
		setGSMModemInfos();
		
		// This call must stay last: for a modal dialog it blocks, and any statement after it would
		// only run once the window has closed.
		this.setVisible(true);
	}

	/**
	 * This mehode reacts to Button Pressing.
	 */
	@Override
	public void actionPerformed(ActionEvent aE) {
		// Schlie\u00dfen-Button
		if (aE.getSource() == close) {
			// Disposing releases the window; nothing is saved or sent back to the modem object.
			this.dispose();
		}
	}

	

	/**
	 * Set the Modem Values To the Text fields
	 */
	private void setGSMModemInfos() {
		
		// With no modem object, every field keeps the empty text it was created with.
		if(modemInfo != null)
		{
			producerText.setText(modemInfo.getProducer());
			modelText.setText(modemInfo.getModel());
			producerInformText.setText(modemInfo.getProducerInformation());
			revisionInformText.setText(modemInfo.getVersion());
			serialNumberText.setText(modemInfo.getSerialNumber());
			pinStateText.setText(modemInfo.getPinState());
			smscNumberText.setText(modemInfo.getSmsc());
			try
			{
				// The two int values are shown as plain decimal text; with the GSMModem defaults
				// this yields "99" and "-1".
				signalQualityText.setText(Integer.toString(modemInfo.getSignalQuality()));
				netstatText.setText(Integer.toString(modemInfo.getNetworkState()));
			}
			catch (Exception e){
				signalQualityText.setText("");
				netstatText.setText("");
			}
		}
	}
}
