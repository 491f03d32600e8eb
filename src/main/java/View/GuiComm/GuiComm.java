/*
 * Shows a Swing dialog where the user picks a serial port, baud rate, data bits, stop bits, parity
 * and flow control, and stores these in the ProgramProperties singleton under one of three key
 * sets: plain keys for Az, "Drulo" keys for serial and "DruloGSM" keys for the modem. The
 * constructor's version value picks the title, the extra button and which key set is loaded.
 * Building the dialog fills the boxes, loads stored or default values and records them in the
 * first* fields, and only then attaches the item listener, which keeps a bit mask of the boxes
 * that now differ from those values. Save stores and closes, while Cancel asks first and stores
 * only if the mask is non-zero. The extra button starts a ComPortWizzard port search or a
 * ModemInfoThread modem query on another thread, shows a ProcessingBar, and the callbacks from
 * those threads stop the bar and report the outcome.
 */
package View.GuiComm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.ComPortWizzard.ComPortWizzard;
import Model.Utilitie.ComPortWizzard.ComPortWizzardEventInterface;
import Model.Utilitie.ComPortWizzard.SerialParametersWizzard;
import Model.com.SerialConnectionException;
import Model.com.SerialIO.ComPortIdentifiereSerialIo;
import Model.com.SerialParameters;

import Serialio.SerialPortLocal;

import View.GuiDruloControl.DruloInfo.ModemInfo.GSMModem;
import View.GuiDruloControl.DruloInfo.ModemInfo.GuiModem;
import View.GuiDruloControl.DruloInfo.ModemInfo.ModemInfoThread;
import View.GuiDruloControl.DruloInfo.ModemInfo.ModemInfoThreadEndInterface;
import View.Utillitis.ProcessingBar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * 
 * <p> Title: GuiComm </p>
 * This Frame containing 6 Combobox  for Communication Propertys 
 * Com-Port
 * Baud
 * DataBits 
 * StopBits 
 * Parity
 * FlowControl
 *
 */
public class GuiComm extends JDialog implements ActionListener, ItemListener,ComPortWizzardEventInterface, ModemInfoThreadEndInterface {

	// Azed Version
	public static final int AZ_SERIAL_VERSION = 0;

	//Frame for Drulo Devices
	public static final int DRULO_SERIAL_VERSION = 1;
	
	//Drulo GSM Modem Frame
	public static final int DRULO_GSM_VERSION = 2;
	
	//Save Button for to Save Parameter
	private JButton save;
	
	// Chancel Button  for Close Frame
	private JButton chancel;
	
	// GUI ComboBoxes Objekt Declaration
	private JComboBox<String> baud;
	/**
	 * These boxes, like baud above, hold display strings only. Save stores the selected string as
	 * is, and a stored value is shown again only if it equals one of the listed strings, because a
	 * non-editable JComboBox ignores setSelectedItem for an unknown item.
	 */
	private JComboBox<String> dataBits;
	private JComboBox<String> parity;
	private JComboBox<String> stopBits;
	private JComboBox<String> flowControl;
	private JComboBox<String> commPort;
	
	// GUI Label Object Declaration
	private JLabel labBaud;
	private JLabel labDataBits;
	private JLabel labParity;
	private JLabel labStopBits;
	private JLabel labFlowControl;
	private JLabel labcommPort;
	
	// Declaration JPanels
	private JPanel buttonPanel;
	private JPanel selectionPanel;
	
	// Declaration JRadioButton
	private JRadioButton azRadioButton;
	private JRadioButton druloRadioButton;
	
	//Declaration TitledBorder
	private TitledBorder border;
	
	// Declaration ButtonGroup
	private ButtonGroup radioGroup;
	
	// declaration JPanel
	private JPanel radioButtonPanel;
	
	// Bit mask of the combo boxes whose selection differs from the loaded value
	private byte chancheEvent = 0;
	
	/**
	 * The value each box showed right after the last load call. itemStateChanged compares every
	 * newly selected item with these to set or clear that box's bit in chancheEvent.
	 */
	private String firstCommItem = "";
	private String firstBaudItem = "";
	private String firstDataBitsItem = "";
	private String firstDataStopItem = "";
	private String firstParityItem = "";
	private String firstFlowControlItem = "";
	
	// Version of the GuiComm
	private int guiVersion;
	
	// Size of the Frame
	private int sizex = 360;
	/**
	 * Used both for setSize and for centring the dialog on the screen in jbInit.
	 */
	private int sizey = 350;
	
	// Button for run the Comport Wizzard 
	private JButton runComPortWizzard;
	
	// Processing bar for pending state for the user  
	private ProcessingBar processBar;

	/**
	 * Non-null while a port search started from the wizard button is active. The button starts a
	 * new search only when this is null, and actionPerformedComPortWizzardFinished joins and
	 * clears it.
	 */
	private ComPortWizzard wizzard;
	
	/**
	 * Same rule for the GSM modem query: the button handler sets it, fireModemInfoThreadEnd clears
	 * it, and a new query starts only while it is null.
	 */
	private ModemInfoThread modemInfoThrad;
	
	/**
	 * ctor of the Class
	 * @param guiversion			the version of the GUI 
	 */
	public GuiComm (int guiversion) {
		
		super();
		try {
			// guiVersion must be set before jbInit, which branches on it for the title, the extra
			// button and the key set to load. This JDialog is non-modal, so the constructor
			// returns as soon as the dialog is shown.
			guiVersion = guiversion;
			jbInit();
		} catch (Exception ex) {
			// An Exception thrown while building is logged and not rethrown, so the caller still
			// gets the object even if building stopped part way.
			ProgramProperties.getInstance().loggException("GuiComm GuiComm Methode",ex );
		}
	}

	/**
	 * ctor of the Class
	 * @param parent					JFrame object
	 * @param modal					true or false
	 * @param guiversion			the version of the GUI 	
	 */
	public GuiComm (JFrame parent, boolean modal, int guiversion) {
		
		super(parent,modal);

		try {
			guiVersion = guiversion;
			// jbInit ends with setVisible(true). When modal is true that call blocks, so this
			// constructor returns only after the dialog has been closed.
			jbInit();
		} catch (Exception ex) {
			ProgramProperties.getInstance().loggException("GuiComm GuiComm Methode",ex );
		}
	}

	/**
	 * ctor of the Class
	 * @param parent					JDialog objekt
	 * @param modal					true or false
	 * @param guiversion			the version of the GUI 
	 */
	public GuiComm (JDialog parent, boolean modal, int guiversion) {

		super(parent,modal);

		try {
			guiVersion = guiversion;		
			jbInit();
		} catch (Exception ex) {
			ProgramProperties.getInstance().loggException("GuiComm GuiComm Methode",ex );
		}
	}

	/**
	 * this method build the interface
	 * @throws Exception
	 */
	private void jbInit () throws Exception {

		// The class loader resolves the button icons as classpath resources under images/.
		ClassLoader cl = this.getClass().getClassLoader();
		String toolTipText = "";
		// The version chooses the title, the tooltip and the icon of the extra button: a wizard
		// icon next to the port box for the serial search, or a modem icon for the GSM query.
		if (guiVersion == DRULO_SERIAL_VERSION) {

			setTitle( LocationTransform.getInstance().getLangValue("GuiCommFrameTitel", ""));
			toolTipText = LocationTransform.getInstance().getLangValueAsHTML(
					"GuiCommWizzardButtonTolTip", "Diese Funktion führt eine automatische Suche und Konfiguration \n" +
							"von Drucklogger-Ausleseeinheiten durch.");
			runComPortWizzard = new JButton( new ImageIcon( cl.getResource("images/Wizard.png") ) );
			
			// A zero margin lets the icon fill the button with no padding around it.
			runComPortWizzard.setMargin(new Insets(0,0,0,0));
			
			runComPortWizzard.setBorderPainted(true);
			runComPortWizzard.setFocusPainted(false);
			runComPortWizzard.addActionListener(this);
			runComPortWizzard.setToolTipText( toolTipText );
			
		}else if (guiVersion == DRULO_GSM_VERSION) {

			toolTipText = LocationTransform.getInstance().getLangValueAsHTML(
					"GuiCommModemTestButtonTolTip", "Systeminformationen des Modems auslesen.");
			setTitle( LocationTransform.getInstance().getLangValue("GuiCommFrameTitelModem", ""));
			runComPortWizzard = new JButton( new ImageIcon( cl.getResource("images/Modem.png") ) );
			
			runComPortWizzard.setMargin(new Insets(0,0,0,0));
			
			runComPortWizzard.setBorderPainted(true);
			runComPortWizzard.setFocusPainted(false);
			runComPortWizzard.addActionListener(this);
			runComPortWizzard.setToolTipText( toolTipText );
			
		}
		
		// Erzeugen des Buttonpanels
		buttonPanel = new JPanel( new FlowLayout(FlowLayout.CENTER) );

		String label = LocationTransform.getInstance().getLangValue("GuiCommSaveButton", "Speichern");
		save = new JButton( label );

		label = LocationTransform.getInstance().getLangValue("GuiCommChancelButton", "Abbrechen");
		chancel = new JButton( label );

		// Hinzufügen der Buttons zum Panel
		buttonPanel.add(save);
		buttonPanel.add(chancel);

		// One constraints object is reused for every cell of selectionPanel. GridBagLayout copies
		// the constraints when a component is added, so each row can change the fields it needs
		// before the next add.
		GridBagConstraints gbc= new GridBagConstraints();

		selectionPanel = new JPanel( new GridBagLayout() ); 

		label = LocationTransform.getInstance().getLangValue("GuiCommLabelCommPort", "Com-Port:");
		labcommPort = new JLabel( label );
		commPort = new JComboBox<String>();

		label = LocationTransform.getInstance().getLangValue("GuiCommLabelBaud", "Baud:");
		labBaud = new JLabel( label );
		baud = new JComboBox<String>();

		label = LocationTransform.getInstance().getLangValue("GuiCommLabelDataBits", "Datenbit:");
		labDataBits = new JLabel( label );
		dataBits = new JComboBox<String>();

		label = LocationTransform.getInstance().getLangValue("GuiCommLabelStopBits", "Stopbit:");
		labStopBits = new JLabel( label );
		stopBits = new JComboBox<String>();

		label = LocationTransform.getInstance().getLangValue("GuiCommLabelParity", "Parität:");
		labParity = new JLabel( label );
		parity = new JComboBox<String>();

		label = LocationTransform.getInstance().getLangValue("GuiCommLabelFloweControl", "Flusssteuerung:");
		labFlowControl = new JLabel( label );
		flowControl = new JComboBox<String>();

		//-----------------------------------------------------------------------------------------------------------------------------------
		// 1. Zeile in der Tabelle

		gbc.insets = new Insets(20,30,0,0);
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		
		// First row: the port label in the left cell, then a nested panel holding the port box and
		// the extra button, so the button sits on the same line as the port box.
		selectionPanel.add(labcommPort , gbc );
		
		JPanel CommPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc2 = new GridBagConstraints(); 
		
		// Both the port box and the button are added with these constraints. The right inset of 25
		// pixels keeps a gap after each of them.
		gbc2.insets = new Insets(0,0,0,25);
		gbc2.weightx = 1;
		gbc2.gridwidth= 21;
		gbc2.fill = GridBagConstraints.BOTH;
		
		CommPanel.add(commPort, gbc2);
		
		gbc.insets = new Insets(0,0,0,0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		
		CommPanel.add(runComPortWizzard, gbc2 );
		
		// REMAINDER makes the nested panel the last cell of the first row, so the baud label below
		// starts a new row.
		gbc.insets = new Insets(20,0,0,30);	
		gbc.weightx = 1;
		gbc.gridheight= 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;

		selectionPanel.add(CommPanel , gbc );
		
//-----------------------------------------------------------------------------------------------------------------------------------
		// 2. Zeile in der Tabelle

		gbc.insets = new Insets(20,30,0,0);
		// Each of the next rows follows the same pattern. The label gets a left inset of 30 and
		// weightx 1. The box gets a right inset of 30, weightx 3 and REMAINDER, which closes the
		// row and gives the boxes the larger share of extra width.
		gbc.weightx = 1;
		gbc.gridwidth = 21;
		gbc.fill = GridBagConstraints.BOTH;
		
		selectionPanel.add(labBaud , gbc );
		
		gbc.insets = new Insets(20,0,0,30);
		gbc.weightx = 3;
		gbc.gridheight= 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;

		selectionPanel.add(baud , gbc );


		// 3. Zeile in der Tabelle

		gbc.insets = new Insets(20,30,0,0);
		gbc.weightx = 1;
		gbc.gridwidth = 21;
		gbc.fill = GridBagConstraints.BOTH;

		selectionPanel.add(labDataBits , gbc );

		gbc.insets = new Insets(20,0,0,30);
		gbc.weightx = 3;
		gbc.gridheight= 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;

		selectionPanel.add(dataBits , gbc );


		// 4. Zeile in der Tabelle

		gbc.insets = new Insets(20,30,0,0);
		gbc.weightx = 1;
		gbc.gridwidth = 21;
		gbc.fill = GridBagConstraints.BOTH;

		selectionPanel.add(labStopBits , gbc );

		gbc.insets = new Insets(20,0,0,30);
		gbc.weightx = 3;
		gbc.gridheight= 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;

		selectionPanel.add(stopBits , gbc );

		// 5. Zeile in der Tabelle

		gbc.insets = new Insets(20,30,0,0);
		gbc.weightx = 1;
		gbc.gridwidth = 21;
		gbc.fill = GridBagConstraints.BOTH;
		
		selectionPanel.add(labParity , gbc );
		
		gbc.insets = new Insets(20,0,0,30);
		gbc.weightx = 3;
		gbc.gridheight= 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;

		selectionPanel.add(parity , gbc );


		// 6. Zeile in der Tabelle

		gbc.insets = new Insets(20,30,0,0);
		gbc.weightx = 1;
		gbc.gridwidth = 21;
		gbc.fill = GridBagConstraints.BOTH;

		selectionPanel.add(labFlowControl , gbc );

		gbc.insets = new Insets(20,0,0,30);
		gbc.weightx = 3;
		gbc.gridheight= 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;

		selectionPanel.add(flowControl, gbc );
		
//-----------------------------------------------------------------------------------------------------------------------------------		
		// Dem Baud Panel die Auswahlmöglichkeiten Hinzufügen

		baud.addItem("110");
		baud.addItem("150");
		baud.addItem("300");
		baud.addItem("600");
		baud.addItem("1200");
		baud.addItem("2400");
		baud.addItem("4800");
		baud.addItem("9600");
		baud.addItem("19200");
		baud.addItem("38400");
		baud.addItem("57600");
		baud.addItem("115200");
		baud.addItem("230400");

		// Dem Data Panel die Auswahlmöglichkeiten Hinzufügen
		
		dataBits.addItem("5");
		dataBits.addItem("6");
		dataBits.addItem("7");
		dataBits.addItem("8");
		
		// Dem Stop Panel die Auswahlmöglichkeiten Hinzufügen
		
		stopBits.addItem("1");
		stopBits.addItem("2");

		// Dem Flow Panel die Auswahlmöglichkeiten Hinzufügen
		
		flowControl.addItem("none");
		flowControl.addItem("Hardware");
		flowControl.addItem("Xon / Xoff");

		// Dem Parity Panel die Auswahlmöglichkeiten Hinzufügen
		
		parity.addItem("none");
		parity.addItem("even");
		parity.addItem("odd");
		
		//  Initialisirung und hinzufügen 	der RadioButton
		
		label = LocationTransform.getInstance().getLangValue("GuiCommRadioButtonAz", "Az Einstellungen");
		azRadioButton = new JRadioButton(label);

		label = LocationTransform.getInstance().getLangValue("GuiCommRadioButtonDrulo", "Drulo Einstellungen");
		druloRadioButton = new JRadioButton(label);
		
		// The ButtonGroup lets at most one of the two radio buttons be selected. The save and
		// cancel handlers use which one is selected to choose the key set to write.
		radioGroup = new ButtonGroup();	
		radioGroup.add( azRadioButton);
		radioGroup.add( druloRadioButton); 	        
		
		// Init und hinzufügen des Jborders für Auswahl 
		
		label = LocationTransform.getInstance().getLangValue("GuiCommChoiseBorder","Auswahl");
		border = BorderFactory.createTitledBorder(label);
		JPanel test = new JPanel( new FlowLayout(FlowLayout.CENTER)); 
		test.setBorder(border);
		test.add(azRadioButton);
		test.add(druloRadioButton);

		radioButtonPanel = new JPanel( new GridBagLayout() );
		
		gbc = new GridBagConstraints(); 
		
		gbc.insets = new Insets(5,30,5,30);
		gbc.weightx = 2;
		gbc.gridheight= 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		
		radioButtonPanel.add(test, gbc);

		// Auslesen der vorhandenen Com Ports:		

		getSystemCommPorts(commPort);
		
		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( buttonPanel, BorderLayout.SOUTH );
		getContentPane().add( selectionPanel, BorderLayout.NORTH );

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE );
		setSize(sizex, sizey );
		setResizable( false );
		// Centres the dialog. With a 1920x1080 screen, x = 960 - 180 = 780 and y = 540 - 175 =
		// 365.
		setLocation( (int)(Toolkit.getDefaultToolkit().getScreenSize().width/2) - sizex/2 ,
				(int)(Toolkit.getDefaultToolkit().getScreenSize().height/2) - sizey/2 );
		// Hinzufügen der Listener

		save.addActionListener(this);
		chancel.addActionListener(this);
		azRadioButton.addActionListener(this);
		druloRadioButton.addActionListener(this);
		runComPortWizzard.addActionListener(this);
		
		// The stored values are loaded before the item listeners are attached further down, so the
		// initial selections set no bit in chancheEvent. For AZ_SERIAL_VERSION neither branch runs
		// here.
		if (guiVersion == DRULO_SERIAL_VERSION) {
			
			loadDruloSelection();
		}else if (guiVersion == DRULO_GSM_VERSION) {
		
			loadDruloGSMSelection();
		}
		
		// Drulo is preselected and Az is disabled. So the save and cancel paths take the Drulo
		// branch, and the extra button's handler, which requires druloRadioButton to be selected,
		// can run.
		druloRadioButton.setSelected(true);
		azRadioButton.setEnabled(false);

		// Hinzufügen des ItemListener 
		commPort.addItemListener( this );
		baud.addItemListener( this );
		dataBits.addItemListener( this );
		stopBits.addItemListener( this );
		parity.addItemListener( this );
		flowControl.addItemListener( this );
		// Showing the dialog is the last step, so it appears with its values loaded and its
		// listeners attached.
		setVisible( true );
	}

	/**
	 * this method get all system ComPort
	 * and write into a JComboBox
	 * @param box
	 */
	public void getSystemCommPorts( JComboBox<String> box ) {
		
		// Replaces the box contents with the names from SerialPortLocal.getPortList, in that
		// order. The load methods use the last name as the default port when none is stored. On an
		// IOException the box is left empty.
		try {
			if ( box != null)
				box.removeAllItems();
			
			SerialPortLocal reading = new SerialPortLocal();
			
			String[] ports =  reading.getPortList();
			
			// When this runs from the wizard button the item listener is already attached. Adding
			// the first name to the emptied box selects it, so the listener updates the port bit
			// against firstCommItem.
			for ( int i = 0; i < ports.length; i++){
				box.addItem( ports[i] );
			}
		} catch (IOException e) {

			if ( box != null)
				box.removeAllItems();
		}
	}
	
	/**
	 * this method read the properties for the Az connection
	 */
	private void loadAzSelection() {
		
		// Each setting follows the same pattern: the stored value under the plain key, or else a
		// default. The first* field is assigned before the box is selected, so any item event from
		// that selection compares against the new value and clears the box's bit. Defaults are the
		// last listed port, 9600 baud, 8 data bits, 1 stop bit, no parity and no flow control.
		if ( ! ProgramProperties.getInstance().containsKey("CommPort"))  {
			
			firstCommItem = commPort.getItemAt( commPort.getItemCount() - 1).toString();
			commPort.setSelectedIndex( commPort.getItemCount() - 1 );
		} else {
			
			firstCommItem = (String)ProgramProperties.getInstance().get( "CommPort" );
			// If the stored port is not in the current list, for example a stored COM7 that is no
			// longer present, the selection stays unchanged while firstCommItem still holds COM7.
			commPort.setSelectedItem( ProgramProperties.getInstance().get("CommPort") );
		}

		if ( ! ProgramProperties.getInstance().containsKey("Baud"))  {
			
			firstBaudItem = "9600";
			baud.setSelectedItem( "9600" );
		} else {
			
			firstBaudItem = (String)ProgramProperties.getInstance().get( "Baud" );
			baud.setSelectedItem( ProgramProperties.getInstance().get("Baud") );
		}

		if ( ! ProgramProperties.getInstance().containsKey("DataBits"))  {

			firstDataBitsItem = "8";
			dataBits.setSelectedItem( "8" );
		} else {
			
			firstDataBitsItem = (String)ProgramProperties.getInstance().get( "DataBits" );
			dataBits.setSelectedItem( ProgramProperties.getInstance().get("DataBits") );
		}
		
		if ( ! ProgramProperties.getInstance().containsKey("StopBits"))  {
			
			firstDataStopItem = "1";
			stopBits.setSelectedItem( "1" );
		} else {
			
			firstDataStopItem = (String)ProgramProperties.getInstance().get( "StopBits" );
			stopBits.setSelectedItem( ProgramProperties.getInstance().get("StopBits") );
		}
		
		if ( ! ProgramProperties.getInstance().containsKey("Parity"))  {

			firstParityItem = "none";
			parity.setSelectedItem( "none" );
		} else {
		
			firstParityItem = (String)ProgramProperties.getInstance().get( "Parity" );
			parity.setSelectedItem( ProgramProperties.getInstance().get("Parity") );
		}
		
		if ( ! ProgramProperties.getInstance().containsKey("FlowControl"))  {

			firstFlowControlItem = "none";
			flowControl.setSelectedItem( "none" );
		} else {

			firstFlowControlItem = (String)ProgramProperties.getInstance().get( "FlowControl" );
			flowControl.setSelectedItem( ProgramProperties.getInstance().get("FlowControl") );
		}
	}
	
	/**
	 * this method read the properties for the serial Drulo connection
	 */
	private void loadDruloSelection() {
		
		// Same pattern as loadAzSelection with the Drulo keys, but baud defaults to 115200. With
		// no stored port and an empty list, nothing is selected and firstCommItem keeps its
		// previous value.
		if ( ! ProgramProperties.getInstance().containsKey("DruloCommPort"))  {
			
			// The count check skips the default when no port was listed, because getItemAt(-1)
			// returns null and toString would then fail.
			int anzahl = commPort.getItemCount();
			if ( anzahl > 0) {
				firstCommItem = commPort.getItemAt( commPort.getItemCount() - 1).toString();
				commPort.setSelectedIndex( commPort.getItemCount() - 1 );
			}
		} else {

			firstCommItem = (String)ProgramProperties.getInstance().get( "DruloCommPort" );
			commPort.setSelectedItem( ProgramProperties.getInstance().get("DruloCommPort") );
		}

		if ( ! ProgramProperties.getInstance().containsKey("DruloBaud"))  {

			firstBaudItem = "115200";
			baud.setSelectedItem( "115200" );
		} else {

			firstBaudItem = (String)ProgramProperties.getInstance().get( "DruloBaud" );
			baud.setSelectedItem( ProgramProperties.getInstance().get("DruloBaud") );
		}

		if ( ! ProgramProperties.getInstance().containsKey("DruloDataBits"))  {

			firstDataBitsItem = "8";
			dataBits.setSelectedItem( "8" );
		} else {

			firstDataBitsItem = (String)ProgramProperties.getInstance().get( "DruloDataBits" );
			dataBits.setSelectedItem( ProgramProperties.getInstance().get("DruloDataBits") );
		}

		if ( ! ProgramProperties.getInstance().containsKey("DruloStopBits"))  {

			firstDataStopItem = "1";
			stopBits.setSelectedItem( "1" );
		} else {

			firstDataStopItem = (String)ProgramProperties.getInstance().get( "DruloStopBits" );
			stopBits.setSelectedItem( ProgramProperties.getInstance().get("DruloStopBits") );
		}

		if ( ! ProgramProperties.getInstance().containsKey("DruloParity"))  {

			firstParityItem = "none";
			parity.setSelectedItem( "none" );
		} else {

			firstParityItem = (String)ProgramProperties.getInstance().get( "DruloParity" );
			parity.setSelectedItem( ProgramProperties.getInstance().get("DruloParity") );
		}

		if ( ! ProgramProperties.getInstance().containsKey("DruloFlowControl"))  {

			firstFlowControlItem = "none";
			flowControl.setSelectedItem( "none" );
		} else {

			firstFlowControlItem = (String)ProgramProperties.getInstance().get( "DruloFlowControl" );
			flowControl.setSelectedItem( ProgramProperties.getInstance().get("DruloFlowControl") );
		}
	}
	
	/**
	 * this method read the properties for the GSM Modem
	 */
	private void loadDruloGSMSelection() {
		
		// Same pattern with the DruloGSM keys. Here baud defaults to 9600, and the port default
		// again depends on a non-empty list.
		if ( ! ProgramProperties.getInstance().containsKey("DruloGSMCommPort"))  {
			
			int anzahl = commPort.getItemCount();
			if ( anzahl > 0) {
				firstCommItem = commPort.getItemAt( commPort.getItemCount() - 1).toString();
				commPort.setSelectedIndex( commPort.getItemCount() - 1 );
			}
		} else {

			firstCommItem = (String)ProgramProperties.getInstance().get( "DruloGSMCommPort" );
			commPort.setSelectedItem( ProgramProperties.getInstance().get("DruloGSMCommPort") );
		}

		if ( ! ProgramProperties.getInstance().containsKey("DruloGSMBaud"))  {

			firstBaudItem = "9600";
			baud.setSelectedItem( "9600" );
		} else {

			firstBaudItem = (String)ProgramProperties.getInstance().get( "DruloGSMBaud" );
			baud.setSelectedItem( ProgramProperties.getInstance().get("DruloGSMBaud") );
		}

		if ( ! ProgramProperties.getInstance().containsKey("DruloGSMDataBits"))  {

			firstDataBitsItem = "8";
			dataBits.setSelectedItem( "8" );
		} else {

			firstDataBitsItem = (String)ProgramProperties.getInstance().get( "DruloGSMDataBits" );
			dataBits.setSelectedItem( ProgramProperties.getInstance().get("DruloGSMDataBits") );
		}

		if ( ! ProgramProperties.getInstance().containsKey("DruloGSMStopBits"))  {

			firstDataStopItem = "1";
			stopBits.setSelectedItem( "1" );
		} else {

			firstDataStopItem = (String)ProgramProperties.getInstance().get( "DruloGSMStopBits" );
			stopBits.setSelectedItem( ProgramProperties.getInstance().get("DruloGSMStopBits") );
		}

		if ( ! ProgramProperties.getInstance().containsKey("DruloGSMParity"))  {

			firstParityItem = "none";
			parity.setSelectedItem( "none" );
		} else {

			firstParityItem = (String)ProgramProperties.getInstance().get( "DruloGSMParity" );
			parity.setSelectedItem( ProgramProperties.getInstance().get("DruloGSMParity") );
		}

		if ( ! ProgramProperties.getInstance().containsKey("DruloGSMFlowControl"))  {

			firstFlowControlItem = "none";
			flowControl.setSelectedItem( "none" );
		} else {

			firstFlowControlItem = (String)ProgramProperties.getInstance().get( "DruloGSMFlowControl" );
			flowControl.setSelectedItem( ProgramProperties.getInstance().get("DruloGSMFlowControl") );
		}
	}
	
	/**
	 * this method save the parameter for the Az connection
	 */
	private void saveAzConnectionParameter() {
		// Writes the port only when one is selected, so an empty port list leaves the stored port
		// untouched. The other five boxes always have a selection, because jbInit fills them and
		// adding the first item selects it.
		if ( commPort.getSelectedItem() != null )
			ProgramProperties.getInstance().put("CommPort", commPort.getSelectedItem().toString());
		ProgramProperties.getInstance().put("Baud", baud.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DataBits", dataBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("StopBits", stopBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("Parity", parity.getSelectedItem().toString());
		ProgramProperties.getInstance().put("FlowControl", flowControl.getSelectedItem().toString());
	}
	
	/**
	 * Stores the current selections under the Drulo keys, with the same null check on the port as
	 * saveAzConnectionParameter.
	 */
	private void saveDruloConnectionParameter() {
		if ( commPort.getSelectedItem() != null )
			ProgramProperties.getInstance().put("DruloCommPort", commPort.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloBaud", baud.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloDataBits", dataBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloStopBits", stopBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloParity", parity.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloFlowControl", flowControl.getSelectedItem().toString());
	}
	
	/**
	 * this method save the parameter for the GSM Modem
	 */
	private void saveDruloGSMConnectionParameter() {
		// Same as above, but under the DruloGSM keys used by the modem version.
		if ( commPort.getSelectedItem() != null )
			ProgramProperties.getInstance().put("DruloGSMCommPort", commPort.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloGSMBaud", baud.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloGSMDataBits", dataBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloGSMStopBits", stopBits.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloGSMParity", parity.getSelectedItem().toString());
		ProgramProperties.getInstance().put("DruloGSMFlowControl", flowControl.getSelectedItem().toString());
	}

	/**
	 * 
	 * @return		true if the user confirmed with the first button
	 */
	private boolean showOptionPane() {
		
		String buttonLabel1 = LocationTransform.getInstance().getLangValue("OkButton","Ok");
		String buttonLabel2 = LocationTransform.getInstance().getLangValue("ChancelButton","Abbrechen"); 
		String text = LocationTransform.getInstance().getLangValue("GuiCommChangeWarningText","Fehler");
		String frame = LocationTransform.getInstance().getLangValue("GuiCommChangeFrameText","Fehler!");
		Object[] options = {buttonLabel1, buttonLabel2};
		// A null parent makes JOptionPane use a default frame, so the question is centred on the
		// screen rather than on this dialog.
		int n = JOptionPane.showOptionDialog(null,text, frame,
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options, options[0]);

		// Only the first option counts as confirmation. Choosing the second returns 1, and closing
		// the window returns JOptionPane.CLOSED_OPTION (-1), so both give false.
		if ( n == 0 )
			return true;

		return false;
	}

	/**
	 * 
	 * @param msgPrinzip					the message in the GUI
	 * @param titelPrinzip				the Title of the Frame
	 * @param msgType						the Messagetype for the Image on the Frame
	 */
	private void showMessage( String msgPrinzip, String titelPrinzip, int msgType ) {
		
		// Both arguments are language keys, not text. LocationTransform turns them into the
		// message and the title, with the English strings passed as the default argument.
		String message = LocationTransform.getInstance().getLangValue(
				msgPrinzip, "A Error is  occure!"); 
		String frameTitel = LocationTransform.getInstance().getLangValue(
				titelPrinzip, "Attention!"); 
		
		JOptionPane.showMessageDialog(
				null , message,frameTitel, msgType);
	}

	/**
	 * 
	 * @param msgPrinzip					the message in the GUI
	 * @param titelPrinzip				the Title of the Frame
	 * @param e						the exception shown below the message
	 */
	private void showErrorMessage( String msgPrinzip, String titelPrinzip, Exception e ) {
		
		int msgType = JOptionPane.ERROR_MESSAGE;
		String message = LocationTransform.getInstance().getLangValue(
				msgPrinzip, "A Error is  occure!"); 
		String frameTitel = LocationTransform.getInstance().getLangValue(
				titelPrinzip, "Attention!"); 
		
		// The exception's toString, normally its class name and message, is shown after a blank
		// line below the message.
		JOptionPane.showMessageDialog(
				null , message + "\n" + "\n" + e.toString(),frameTitel, msgType);
	}

	/**
	 * Implementierung des Action-Listener
	 */
	public void actionPerformed(ActionEvent e) {

		// Chancel Button 
		if ( e.getSource() == chancel ) {

			// A mask above zero means at least one box differs from its loaded value, and only
			// then is the user asked. The mask is at most 0x3F, so as a byte it never turns
			// negative.
			if ( chancheEvent > 0 ) {

				if ( showOptionPane() ) {

					if ( azRadioButton.isSelected() )
						saveAzConnectionParameter();
					else if ( druloRadioButton.isSelected() ) {
						
						// With Drulo selected, the version picks the serial or the GSM key set.
						// For AZ_SERIAL_VERSION neither branch matches and nothing is stored.
						if ( guiVersion == DRULO_SERIAL_VERSION )
							saveDruloConnectionParameter();
						else if ( guiVersion == DRULO_GSM_VERSION )
							saveDruloGSMConnectionParameter();
					}
				}
			}

			// The dialog closes whether or not anything was stored.
			dispose();
		}

		// Save Button 
		if ( e.getSource() == save ) {
 
			// Save writes the current selections without asking, even when no box has changed.
			if ( azRadioButton.isSelected() )
				saveAzConnectionParameter();
			else if ( druloRadioButton.isSelected() ) {
				
				if ( guiVersion == DRULO_SERIAL_VERSION )
					saveDruloConnectionParameter();
				else if ( guiVersion == DRULO_GSM_VERSION )
					saveDruloGSMConnectionParameter();
			}
			dispose();
		}

		// Select the Az Element 
		
		if ( e.getSource() == azRadioButton ) {
			
			// Before switching to the Az keys, pending changes can be kept: Ok writes them under
			// the Drulo keys. Either answer then loads the Az values into the boxes.
			if ( chancheEvent > 0 ) {

				if ( showOptionPane() ) {

					saveDruloConnectionParameter();
					loadAzSelection();
				} else {

					loadAzSelection();
				}
			}else 
				loadAzSelection();
		}
		
		// Select the DrulSerial Element 
		
		if ( e.getSource() == druloRadioButton && guiVersion == DRULO_GSM_VERSION ) {

			// Short-circuit evaluation asks the question only when changes are pending. The GSM
			// values are reloaded either way.
			if ( chancheEvent > 0 && showOptionPane() )
				saveDruloGSMConnectionParameter();
			loadDruloGSMSelection();
		} else if ( e.getSource() == druloRadioButton ) {

			// For the other versions, switching to Drulo offers to keep pending changes under the
			// plain Az keys before the Drulo values are loaded.
			if ( chancheEvent > 0 ) {

				if ( showOptionPane() ) {

					saveAzConnectionParameter();
					loadDruloSelection();
				} else {

					loadDruloSelection();
				}
			}else 
				loadDruloSelection();
		}
		
		// Both the serial search and the modem query start only while the Drulo radio button is
		// selected.
		if ( e.getSource() == runComPortWizzard &&
				druloRadioButton.isSelected() ) {

			//	Set Parameter for COMPort Wizzard Test for Drulo devices on the Serial-Port
			if ( guiVersion == DRULO_SERIAL_VERSION && wizzard == null ) {

				flowControl.setSelectedItem("none");	
				parity.setSelectedItem("none");
				baud.setSelectedItem("115200");
				dataBits.setSelectedItem("8");
				stopBits.setSelectedItem( "1");

				String message = LocationTransform.getInstance().getLangValue(
						"GuiCommProcBarMess1","Die Ausleseeinheit wird gesucht!");
				
				processBar = new ProcessingBar(message, this);
				processBar.start();
					
				wizzard = new ComPortWizzard(ComPortWizzard.BAUDRADE_115200);
				// This dialog is registered for the callbacks before the thread starts, so no
				// event sent from that thread is lost.
				wizzard.setFireEvents(this);
				setEnabled(false);
				wizzard.start();

				// The port list is read again while the search thread is already running.
				getSystemCommPorts(commPort);

			//	Set Parameter for ModemInfoThread Test on the GSM Modem
			} if ( guiVersion == DRULO_GSM_VERSION && modemInfoThrad == null && commPort.getSelectedItem() != null ) {
				
				String selectetPort = commPort.getSelectedItem().toString();
				
				// The parameters start with the selected port and zero numeric values. Each
				// setting is then set from the string in its box, and flow control uses the same
				// string for both directions.
				SerialParameters para = new SerialParametersWizzard(selectetPort, 0, 0, 0, 0, 0, 0);
				
				para.setBaudRate(baud.getSelectedItem().toString());
				para.setDatabits(dataBits.getSelectedItem().toString());
				para.setStopbits(stopBits.getSelectedItem().toString());
				para.setFlowControlIn(flowControl.getSelectedItem().toString());
				para.setFlowControlOut(flowControl.getSelectedItem().toString());
				para.setParity(parity.getSelectedItem().toString());

				String message = LocationTransform.getInstance().getLangValue(
						"GuiCommProcBarMess2","Die Informationen des Modems werden ausgelesen!");
				
				processBar = new ProcessingBar(message, this);
				processBar.start();
					
				// ModemInfoThread reports back through fireModemInfoThreadEnd, which clears this
				// field so a later query can start.
				modemInfoThrad = new ModemInfoThread(para, this);
				modemInfoThrad.start();
			}
		}
	}

	
	/**
	 * Itemstatechanged fuer die combobox
	 */
	public void itemStateChanged(ItemEvent e) {

		// Get the selected Item on the commPort
		if ( e.getSource() == commPort && e.getStateChange() == ItemEvent.SELECTED ) {

			// Each box owns one bit: 0x01 port, 0x02 baud, 0x04 data bits, 0x08 stop bits, 0x10
			// parity, 0x20 flow control. A SELECTED event sets the bit when the new item differs
			// from the loaded one and clears it when they match; DESELECTED events change nothing.
			// For example, with 115200 loaded, choosing 9600 gives 0x02 and choosing 115200 again
			// gives 0.
			if (! e.getItem().toString().equals( firstCommItem ) )
				chancheEvent = (byte) (chancheEvent | 0x01);
			else
				chancheEvent = (byte) (chancheEvent & ~0x01);
		}

		// Get the selected baud rate
		if ( e.getSource() == baud && e.getStateChange() == ItemEvent.SELECTED ) {

			if (! e.getItem().toString().equals( firstBaudItem ))
				chancheEvent = (byte) (chancheEvent | 0x02);
			else
				chancheEvent = (byte) (chancheEvent & ~0x02);
		}	
		
		// Get the selected data bits
		if ( e.getSource() == dataBits && e.getStateChange() == ItemEvent.SELECTED ) {

			if (! e.getItem().toString().equals( firstDataBitsItem ))
				chancheEvent = (byte) (chancheEvent | 0x04);
			else
				chancheEvent = (byte) (chancheEvent & ~0x04);
		}
		
		if ( e.getSource() == stopBits && e.getStateChange() == ItemEvent.SELECTED ) {

			if (! e.getItem().toString().equals( firstDataStopItem ))
				chancheEvent = (byte) (chancheEvent | 0x08);
			else
				chancheEvent = (byte) (chancheEvent & ~0x08);
		}
		
		if ( e.getSource() == parity && e.getStateChange() == ItemEvent.SELECTED ) {

			if (! e.getItem().toString().equals( firstParityItem ))
				chancheEvent = (byte) (chancheEvent | 0x10);
			else
				chancheEvent = (byte) (chancheEvent & ~0x10);
		}	
		
		if ( e.getSource() == flowControl && e.getStateChange() == ItemEvent.SELECTED ) {

			if (! e.getItem().toString().equals( firstFlowControlItem ))
				chancheEvent = (byte) (chancheEvent | 0x20);
			else
				chancheEvent = (byte) (chancheEvent & ~0x20);
		}
	}
	
	/**
	 * selects the found port and asks whether the search should go on
	 */
	public void actionPerformedAddCommPortIdentifier(final ComPortIdentifiereSerialIo pId) {
		
		// Called from the search thread with a found port. An empty name, or a port box with
		// nothing selected, is ignored.
		if ( ! pId.getName().trim().equals("") && (String)commPort.getSelectedItem() != null ){

			try {
				
				// invokeAndWait runs the selection on the event dispatch thread and waits for it.
				// It throws an Error when called on that thread, so this callback must come from
				// another thread.
				SwingUtilities.invokeAndWait( new Runnable() {
					
					public void run() {
						
						commPort.setSelectedItem( pId.getName() );
					}
				});
			}catch (InvocationTargetException | InterruptedException ex) {}
			
			String buttonLabel1 = LocationTransform.getInstance().getLangValue("MainPanelResetDruloYes","YES");
			String buttonLabel2 = LocationTransform.getInstance().getLangValue("MainPanelResetDruloNo","NO"); 
			String frameTitle = LocationTransform.getInstance().getLangValue("GuiCommWizzardContinueFrame","Achtung!");
			String message = LocationTransform.getInstance().getLangValue(
					"GuiCommWizzardContinueMess","Es wurde eine Ausleseeinheit gefunden und ausgewählt.\n" +
							"Soll dennoch nach anderen Ausleseeinheiten gesucht werden?");

			Object[] options = {buttonLabel1, buttonLabel2};
			
			// The bar is stopped before the question so it does not keep running while the user
			// decides.
			if ( processBar != null )
				processBar.stopProcessingBar();
			
			// NO (options[1]) is the default button. YES returns 0, which starts a new progress
			// bar and keeps the dialog disabled while the search continues. Any other answer,
			// including closing the window, asks the search thread to suspend.
			int n = JOptionPane.showOptionDialog(null,message, frameTitle,
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
			
			if ( n == 0 ) {
				
				String labelMessage = LocationTransform.getInstance().getLangValue(
						"GuiCommProcBarMess1","Es wird nach einer Ausleseeinheit gesucht!");
				
				processBar = new ProcessingBar(labelMessage, this);
				processBar.start();
				
				setEnabled(false);
			} else {
				
				if ( wizzard != null )
					wizzard.setSuspendThread(true);
			}
		}		
	}
	
	/**
	 * Stops the progress bar, enables the dialog again and tells the user that the search found no
	 * port.
	 */
	public void actionPerformedNoCommPortIdentifierFound() {
	
		if ( processBar != null )
			processBar.stopProcessingBar();
		
		setEnabled(true);
		
		showMessage("GuiCommWizzardNoPortMess","GuiCommWizzardNoPortFram", JOptionPane.INFORMATION_MESSAGE);
		
	}
	
	/**
	 * Runs when the search ends. showMessage blocks until the message is closed; after that the
	 * thread gets up to 500 ms to end, and wizzard is cleared so the button can start a new
	 * search. Exceptions from join are ignored.
	 */
	public void actionPerformedComPortWizzardFinished() {

		if ( processBar != null ) {

			processBar.stopProcessingBar();
		}
		setEnabled(true);

		showMessage("GuiCommWizzardFinMess","GuiCommWizzardFinFram", JOptionPane.INFORMATION_MESSAGE);	

		try {

			wizzard.join(500);
			wizzard = null;
		}catch (Exception ex){}
	}
	
	/**
	 * Error callback from the search: stops the bar, enables the dialog again and shows the
	 * localized message followed by the exception text.
	 */
	public void fireIOException(java.io.IOException ex) {
		
		if ( processBar != null )
			processBar.stopProcessingBar();
	
		// Here the Interface will be enable
		
		setEnabled(true);
		
		showErrorMessage("GuiCommWizzardIOExcMess","GuiCommWizzardIOExcFram", ex);
	}
	
	/**
	 * Same handling as fireIOException, for connection errors reported by the search.
	 */
	public void fireSerialConnectionException(SerialConnectionException ex) {
		
		if ( processBar != null )
			processBar.stopProcessingBar();
	
		 setEnabled(true);
		
		showErrorMessage("GuiCommWizzardSerialExcMess","GuiCommWizzardSerialExcFram", ex);
	}
	
	/**
	 * Called when the modem query ends. The bar thread gets up to 1000 ms and the query thread up
	 * to 500 ms to end before both fields are cleared, which allows the next query. GuiModem shows
	 * the result with this dialog as its parent, but only for a non-null modem.
	 */
	public void fireModemInfoThreadEnd(GSMModem modem) {

		if (processBar != null) {

			processBar.stopProcessingBar();
			
			try {
				processBar.join(1000);
			} catch (InterruptedException e) {
			} finally {

				processBar = null;
			}
		}

		if (modemInfoThrad != null) {

			try {
				modemInfoThrad.join(500);
			} catch (InterruptedException e){
			}
			
			 modemInfoThrad = null;
		}
		
		if (modem != null) {
			new GuiModem(modem, this, true);
		}
	}
	

	/**
	 * Called when the search finds no reading unit: stops the bar, clears the shown port, enables
	 * the dialog again and informs the user.
	 */
	@Override
	public void actionPerformedNoReadingUnitFound() {

		if ( processBar != null )
			processBar.stopProcessingBar();

		if (commPort != null) {
			// Setting the model directly selects an empty string even though it is not in the
			// list. JComboBox.setSelectedItem would ignore that on a non-editable box.
			commPort.getModel().setSelectedItem(new String(""));
		}

		setEnabled(true);
	
		showMessage("GuiCommWizzardNoReadingUnitMess","GuiCommWizzardNoReadingunitFram", JOptionPane.INFORMATION_MESSAGE);
	}
}
