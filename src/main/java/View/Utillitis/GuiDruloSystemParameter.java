/*
 * Shows a fixed-size dialog in which a device's system parameters can be viewed, edited and sent
 * back: a calibration date in three spinners, serial number, pressure sensor, measurement value
 * count and eleven calibration values. setDrulo copies a device's stored info into the fields, and
 * the init button either resets the fields to defaults or restores them from that same device. The
 * program button reads the fields back into a DruloSystemParameter and hands it, with the device's
 * port, to the registered event receiver. The dialog then closes. A shared key adapter drops typed
 * characters that are not digits in every numeric field.
 */
package View.Utillitis;

import Model.Properties.ProgramProperties;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Drulo;

import View.GuiDruloControl.FireDruloEventsInterface;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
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
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Listens to its own three buttons, so actionPerformed tells them apart by comparing the event
 * source against each button field.
 */
public class GuiDruloSystemParameter extends JDialog implements ActionListener {

	/**
	 * Used both for setSize and for centering the dialog on screen in jbInit, so changing them
	 * moves the window as well as resizing it.
	 */
	private int sizex=300,sizey=400;
	//Drulo Model
	private Drulo druloInfo;
	//Fenster Komponenten
	private JButton btProgramm,btChancel;
	private JLabel lbSerial,lbPressureSensor,lbPressureUnit,lbmeasureValues;
	private JTextField tfSerial,tfPressureSensor,tfMeasureValues;
	
	private JLabel dayLabel,monthLabel,yearLabel;
	private JSpinner dateDaySpinner,dateMonthSpinner,dateYearSpinner;
	
	/**
	 * Eleven calibration fields, matched one to one with indices 0 to 10 of the short array read
	 * in setDrulo and written in getDruloSystemParameter.
	 */
	private JTextField tfKalival1,tfKalival2,tfKalival3,tfKalival4,tfKalival5,tfKalival6,tfKalival7,tfKalival8,tfKalival9,tfKalival10,tfKalival11;
	private JPanel buttonPanel, centerPan,datePanel,infoPanel,kalieValues;
	
	private Font systemFont;
	/**
	 * Set to 16 in jbInit before any font is built; the dialog's font family and style are kept,
	 * but this size replaces theirs.
	 */
	private int FONT_SIZE;
	
	private JButton initButton;
	
	/**
	 * Receiver of the finished parameter set; programming silently does nothing while this is
	 * null.
	 */
	private FireDruloEventsInterface druloEvent;
	
	/**
	 * Each constructor builds the whole component tree through jbInit; any exception there is
	 * logged rather than thrown, which can leave the dialog partly built.
	 */
	public GuiDruloSystemParameter() {
		super();
		try {
			jbInit();
			druloInfo = null;
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDruloSystemParameter GuiDruloSystemParameter Methode", e);
		}
	}

	public GuiDruloSystemParameter(Frame owner, boolean modal) {
		super(owner, modal);
		try {
			jbInit();
			druloInfo = null;
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDruloSystemParameter GuiDruloSystemParameter Methode", e);
		}
	}

	public GuiDruloSystemParameter(Dialog owner, boolean modal) {
		super(owner, modal);
		try {
			jbInit();
			druloInfo = null;
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDruloSystemParameter GuiDruloSystemParameter Methode", e);
		}
	}

	public GuiDruloSystemParameter(Window owner, ModalityType modalityType) {
		super(owner, modalityType);
		try {
			jbInit();
			druloInfo = null;
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDruloSystemParameter GuiDruloSystemParameter Methode", e);
		}
	}

	/**
	 * Must be set before the program button is pressed, or the entered values are discarded when
	 * the dialog closes.
	 */
	public void setDruloEvent(FireDruloEventsInterface druloEvent) {
		this.druloEvent = druloEvent;
	}
	
	/**
	 * Fills the fields from the device's stored info. If either the device or its info is null,
	 * only the reference is stored and the fields keep their current text. The calibration date is
	 * split into three spinner values. Calendar months count from zero, so a stored January is
	 * shown as 1.
	 */
	public void setDrulo(Drulo drulo) {
		this.druloInfo = drulo;
		if (druloInfo != null && druloInfo.getDruloInfo() != null) {
			try {
				DruloSystemInfo info = druloInfo.getDruloInfo();
				GregorianCalendar g = new GregorianCalendar();
				// A year outside the spinner range of 2000 to current year plus 10 makes setValue
				// throw, and the surrounding catch then ends the filling with no message.
				g.setTime(info.getKalibrationDate());
				
				this.dateDaySpinner.setValue(g.get(GregorianCalendar.DAY_OF_MONTH));
				this.dateMonthSpinner.setValue(g.get(GregorianCalendar.MONTH)+1);
				this.dateYearSpinner.setValue(g.get(GregorianCalendar.YEAR));
				
				this.tfSerial.setText(String.valueOf(info.getSerialnumber()));
				this.tfPressureSensor.setText(String.valueOf(info.getPressure()));
				this.tfMeasureValues.setText(String.valueOf(info.getMeasurementValueCount()));
				
				// A null array leaves all eleven calibration fields as they were. A shorter array
				// fills its own entries and shows "0" in the rest. For example, a length of 3
				// fills fields 1 to 3 and shows 0 in fields 4 to 11. Entries past index 10 are
				// never shown.
				short kali[] = info.getKaliValue();
				if (kali != null) {
					if (kali.length > 0) {
						this.tfKalival1.setText(String.valueOf(kali[0]));
					} else {this.tfKalival1.setText("0");}
					
					if (kali.length > 1) {
						this.tfKalival2.setText(String.valueOf(kali[1]));
					} else {this.tfKalival2.setText("0");}
					
					if (kali.length > 2) {
						this.tfKalival3.setText(String.valueOf(kali[2]));
					} else {this.tfKalival3.setText("0");}
					
					if (kali.length > 3) {
						this.tfKalival4.setText(String.valueOf(kali[3]));
					} else {this.tfKalival4.setText("0");}
					
					if (kali.length > 4) {
						this.tfKalival5.setText(String.valueOf(kali[4]));
					} else {this.tfKalival5.setText("0");}
					
					if (kali.length > 5) {
						this.tfKalival6.setText(String.valueOf(kali[5]));
					} else {this.tfKalival6.setText("0");}
					
					if (kali.length > 6) {
						this.tfKalival7.setText(String.valueOf(kali[6]));
					} else {this.tfKalival7.setText("0");}
					
					if (kali.length > 7) {
						this.tfKalival8.setText(String.valueOf(kali[7]));
					} else {this.tfKalival8.setText("0");}
					
					if (kali.length > 8) {
						this.tfKalival9.setText(String.valueOf(kali[8]));
					} else {this.tfKalival9.setText("0");}
					
					if (kali.length > 9) {
						this.tfKalival10.setText(String.valueOf(kali[9]));
					} else {this.tfKalival10.setText("0");}
					
					if (kali.length > 10) {
						this.tfKalival11.setText(String.valueOf(kali[10]));
					} else {this.tfKalival11.setText("0");}
					
				}
				
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Builds all panels in one pass: the date panel at the top, the device data in the center and
	 * the calibration values at the bottom of centerPan. The buttons sit below centerPan. Each
	 * numeric field gets its own instance of the digit-only key adapter.
	 */
	private void jbInit() throws Exception {
		this.FONT_SIZE = 16;
		
		//Schriftart herausfinden
		this.systemFont = this.getFont();
		if (this.systemFont == null) {
			this.systemFont = new Font("ARIAL",Font.BOLD,this.FONT_SIZE);
		} else {
			this.systemFont = new Font(this.systemFont.getFamily(),this.systemFont.getStyle(),this.FONT_SIZE);
		}
		
		
		// Only used to compute the upper bound of the year spinner.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new Date());
		
		//Panel mit den Buttons
		this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		this.btProgramm = new JButton("Programmieren");
		this.btProgramm.addActionListener(this);
		this.btChancel = new JButton("Abbrechen");
		this.btChancel.addActionListener(this);
		this.buttonPanel.add(this.btProgramm);
		this.buttonPanel.add(this.btChancel);
		
		//Grundpanel welches ausserdem die einzelnen Panels beinhaltet
		this.centerPan = new JPanel(new BorderLayout());
		this.centerPan.setBorder(BorderFactory.createEtchedBorder());
		
		//Panel mit dem Kalibrierungsdatum
		this.datePanel = new JPanel(new GridBagLayout());
		this.datePanel.setBorder(BorderFactory.createTitledBorder("Kalibrierungsdatum"));
		
		//Datum
		this.dayLabel = new JLabel("Tag");
		this.monthLabel = new JLabel("Monat");
		this.yearLabel = new JLabel("Jahr");
		
		// The bounds of 1 to 31 days and 1 to 12 months do not depend on the month, so an
		// impossible day such as 31 in February can be chosen here; getDruloSystemParameter rolls
		// it over.
		this.dateDaySpinner = new JSpinner(new SpinnerNumberModel(1,1,31,1));
		this.dateDaySpinner.addKeyListener(this.getNumberControlKeyAdapter());
		this.dateDaySpinner.setFont(this.systemFont);
		this.dateMonthSpinner = new JSpinner(new SpinnerNumberModel(1,1,12,1));
		this.dateMonthSpinner.addKeyListener(this.getNumberControlKeyAdapter());
		this.dateMonthSpinner.setFont(this.systemFont);
		// Allows years up to ten years past the current one, for example up to 2034 when the
		// dialog is built in 2024.
		int theYear = calendar.get(GregorianCalendar.YEAR)+10;
		this.dateYearSpinner = new JSpinner(new SpinnerNumberModel(2000,2000,theYear,1));
		this.dateYearSpinner.addKeyListener(this.getNumberControlKeyAdapter());
		this.dateYearSpinner.setFont(this.systemFont);
		// The "#" pattern shows the year without a grouping separator, so 2024 does not appear as
		// 2,024.
		this.dateYearSpinner.setEditor(new JSpinner.NumberEditor(this.dateYearSpinner, "#"));

		// One constraints object is reused for every cell, so any property not reset before an add
		// carries over from the previous add. REMAINDER ends each row after its third cell.
		GridBagConstraints datePanelGbc = new GridBagConstraints();
		
		datePanelGbc.insets = new Insets(5,10,0,0);
		datePanelGbc.weightx = 1.0;
		datePanelGbc.gridwidth = 21;
		datePanelGbc.fill = GridBagConstraints.BOTH; 
		this.datePanel.add(this.dayLabel, datePanelGbc);
		
		datePanelGbc.insets = new Insets(5,5,0,0);
		datePanelGbc.weightx = 1.0;
		datePanelGbc.gridheight = 1;
		datePanelGbc.gridwidth = 3;
		datePanelGbc.fill = GridBagConstraints.BOTH; 
		this.datePanel.add(this.monthLabel, datePanelGbc);
		
		datePanelGbc.insets = new Insets(5,5,0,10);
		datePanelGbc.weightx = 1.0;
		datePanelGbc.gridheight = 1;
		datePanelGbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		datePanelGbc.fill = GridBagConstraints.BOTH; 
		this.datePanel.add(this.yearLabel, datePanelGbc);
		
		datePanelGbc.insets = new Insets(5,10,5,0);
		datePanelGbc.weightx = 1.0;
		datePanelGbc.gridwidth = 21;
		datePanelGbc.fill = GridBagConstraints.BOTH; 
		this.datePanel.add(this.dateDaySpinner, datePanelGbc);

		datePanelGbc.insets = new Insets(5,5,5,0);
		datePanelGbc.weightx = 1.0;
		datePanelGbc.gridheight = 1;
		datePanelGbc.gridwidth = 3;
		datePanelGbc.fill = GridBagConstraints.BOTH; 
		this.datePanel.add(this.dateMonthSpinner, datePanelGbc);
		
		datePanelGbc.insets = new Insets(5,5,5,10);
		datePanelGbc.weightx = 1.0;
		datePanelGbc.gridheight = 1;
		datePanelGbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		datePanelGbc.fill = GridBagConstraints.BOTH; 
		this.datePanel.add(this.dateYearSpinner, datePanelGbc);
		
		this.centerPan.add(this.datePanel, BorderLayout.NORTH);
		
		//Informationen ueber das Drulo (Seriennr, druck, messwerte)
		this.infoPanel = new JPanel(new GridBagLayout());
		this.infoPanel.setBorder(BorderFactory.createTitledBorder("Drulodaten"));
		
		//Seriennummer
		this.lbSerial = new JLabel("Seriennummer: ");
		this.lbSerial.setFont(this.systemFont);
		this.tfSerial = new JTextField();
		this.tfSerial.setFont(this.systemFont);
		this.tfSerial.addKeyListener(this.getNumberControlKeyAdapter());
		
		//Drucksensor
		this.lbPressureSensor = new JLabel("Drucksensor: ");
		this.lbPressureSensor.setFont(this.systemFont);
		this.lbPressureUnit = new JLabel("mBar");
		this.tfPressureSensor = new JTextField();
		this.tfPressureSensor.setFont(this.systemFont);
		this.tfPressureSensor.addKeyListener(this.getNumberControlKeyAdapter());
		
		//Messwerte
		this.lbmeasureValues = new JLabel("Messwerte: ");
		this.lbmeasureValues.setFont(this.systemFont);
		this.tfMeasureValues = new JTextField();
		this.tfMeasureValues.setFont(this.systemFont);
		this.tfMeasureValues.addKeyListener(this.getNumberControlKeyAdapter());
		
		GridBagConstraints infoPanelGbc = new GridBagConstraints();
		
		//Zeile 1
		infoPanelGbc.insets = new Insets(5,10,0,0);
		// A weight of zero on labels and spacers leaves all extra horizontal space to the text
		// field in the middle column.
		infoPanelGbc.weightx = 0.0;
		infoPanelGbc.gridwidth = 21;
		infoPanelGbc.fill = GridBagConstraints.BOTH; 
		this.infoPanel.add(this.lbSerial, infoPanelGbc);
		
		infoPanelGbc.insets = new Insets(5,5,0,0);
		infoPanelGbc.weightx = 1.0;
		infoPanelGbc.gridheight = 1;
		infoPanelGbc.gridwidth = 3;
		infoPanelGbc.fill = GridBagConstraints.BOTH; 
		this.infoPanel.add(this.tfSerial, infoPanelGbc);
		
		infoPanelGbc.insets = new Insets(5,5,0,10);
		infoPanelGbc.weightx = 0.0;
		infoPanelGbc.gridheight = 1;
		infoPanelGbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		infoPanelGbc.fill = GridBagConstraints.BOTH; 
		// An empty label fills the third cell so that the row still ends with REMAINDER, like the
		// pressure row with its unit label.
		this.infoPanel.add(new JLabel(""), infoPanelGbc);
		
		//Zeile 2
		infoPanelGbc.insets = new Insets(5,10,0,0);
		infoPanelGbc.weightx = 0.0;
		infoPanelGbc.gridwidth = 21;
		infoPanelGbc.fill = GridBagConstraints.BOTH; 
		this.infoPanel.add(this.lbPressureSensor, infoPanelGbc);
		
		infoPanelGbc.insets = new Insets(5,5,0,0);
		infoPanelGbc.weightx = 1.0;
		infoPanelGbc.gridheight = 1;
		infoPanelGbc.gridwidth = 3;
		infoPanelGbc.fill = GridBagConstraints.BOTH; 
		this.infoPanel.add(this.tfPressureSensor, infoPanelGbc);
		
		infoPanelGbc.insets = new Insets(5,5,0,10);
		infoPanelGbc.weightx = 0.0;
		infoPanelGbc.gridheight = 1;
		infoPanelGbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		infoPanelGbc.fill = GridBagConstraints.BOTH; 
		this.infoPanel.add(this.lbPressureUnit, infoPanelGbc);
		
		//Zeile 3
		infoPanelGbc.insets = new Insets(5,10,5,0);
		infoPanelGbc.weightx = 0.0;
		infoPanelGbc.gridwidth = 21;
		infoPanelGbc.fill = GridBagConstraints.BOTH; 
		this.infoPanel.add(this.lbmeasureValues, infoPanelGbc);
		
		infoPanelGbc.insets = new Insets(5,5,5,0);
		infoPanelGbc.weightx = 1.0;
		infoPanelGbc.gridheight = 1;
		infoPanelGbc.gridwidth = 3;
		infoPanelGbc.fill = GridBagConstraints.BOTH; 
		this.infoPanel.add(this.tfMeasureValues, infoPanelGbc);
		
		infoPanelGbc.insets = new Insets(5,5,5,10);
		infoPanelGbc.weightx = 0.0;
		infoPanelGbc.gridheight = 1;
		infoPanelGbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		infoPanelGbc.fill = GridBagConstraints.BOTH; 
		this.infoPanel.add(new JLabel(""), infoPanelGbc);
		
		this.centerPan.add(this.infoPanel, BorderLayout.CENTER);
		
		//Kalibrierwerte
		this.kalieValues = new JPanel(new GridBagLayout());
		this.kalieValues.setBorder(BorderFactory.createTitledBorder("Kalidaten"));
		
		//Kalieinformationen
		this.tfKalival1 = new JTextField();
		this.tfKalival1.setFont(this.systemFont);
		this.tfKalival1.addKeyListener(this.getNumberControlKeyAdapter());
		this.tfKalival2 = new JTextField();
		this.tfKalival2.setFont(this.systemFont);
		this.tfKalival2.addKeyListener(this.getNumberControlKeyAdapter());
		this.tfKalival3 = new JTextField();
		this.tfKalival3.setFont(this.systemFont);
		this.tfKalival3.addKeyListener(this.getNumberControlKeyAdapter());
		this.tfKalival4 = new JTextField();
		this.tfKalival4.setFont(this.systemFont);
		this.tfKalival4.addKeyListener(this.getNumberControlKeyAdapter());
		this.tfKalival5 = new JTextField();
		this.tfKalival5.setFont(this.systemFont);
		this.tfKalival5.addKeyListener(this.getNumberControlKeyAdapter());
		this.tfKalival6 = new JTextField();
		this.tfKalival6.setFont(this.systemFont);
		this.tfKalival6.addKeyListener(this.getNumberControlKeyAdapter());
		this.tfKalival7 = new JTextField();
		this.tfKalival7.setFont(this.systemFont);
		this.tfKalival7.addKeyListener(this.getNumberControlKeyAdapter());
		this.tfKalival8 = new JTextField();
		this.tfKalival8.setFont(this.systemFont);
		this.tfKalival8.addKeyListener(this.getNumberControlKeyAdapter());
		this.tfKalival9 = new JTextField();
		this.tfKalival9.setFont(this.systemFont);
		this.tfKalival9.addKeyListener(this.getNumberControlKeyAdapter());
		this.tfKalival10 = new JTextField();
		this.tfKalival10.setFont(this.systemFont);
		this.tfKalival10.addKeyListener(this.getNumberControlKeyAdapter());
		this.tfKalival11 = new JTextField();
		this.tfKalival11.setFont(this.systemFont);
		this.tfKalival11.addKeyListener(this.getNumberControlKeyAdapter());
		
		// Placed in the last cell of the third calibration row, next to the eleventh field, so the
		// eleven fields and the button form a grid of three rows by four.
		this.initButton = new JButton("init");
		this.initButton.addActionListener(this);
		
		GridBagConstraints kalieValuesPanelGbc = new GridBagConstraints();
		
		//Zeile 1
		kalieValuesPanelGbc.insets = new Insets(5,10,0,0);
		kalieValuesPanelGbc.weightx = 1.0;
		kalieValuesPanelGbc.gridwidth = 21;
		kalieValuesPanelGbc.fill = GridBagConstraints.BOTH;
		this.kalieValues.add(this.tfKalival1, kalieValuesPanelGbc);
		
		kalieValuesPanelGbc.insets = new Insets(5,5,0,0);
		kalieValuesPanelGbc.weightx = 1.0;
		kalieValuesPanelGbc.gridheight = 1;
		kalieValuesPanelGbc.gridwidth = 3;
		kalieValuesPanelGbc.fill = GridBagConstraints.BOTH;
		this.kalieValues.add(this.tfKalival2, kalieValuesPanelGbc);
		
		kalieValuesPanelGbc.insets = new Insets(5,5,0,0);
		kalieValuesPanelGbc.weightx = 1.0;
		kalieValuesPanelGbc.gridheight = 1;
		kalieValuesPanelGbc.gridwidth = 3;
		kalieValuesPanelGbc.fill = GridBagConstraints.BOTH;
		this.kalieValues.add(this.tfKalival3, kalieValuesPanelGbc);
		
		kalieValuesPanelGbc.insets = new Insets(5,5,0,10);
		kalieValuesPanelGbc.weightx = 1.0;
		kalieValuesPanelGbc.gridheight = 1;
		kalieValuesPanelGbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		kalieValuesPanelGbc.fill = GridBagConstraints.BOTH;
		this.kalieValues.add(this.tfKalival4, kalieValuesPanelGbc);
		
		//Zeile2
		kalieValuesPanelGbc.insets = new Insets(5,10,0,0);
		kalieValuesPanelGbc.weightx = 1.0;
		kalieValuesPanelGbc.gridwidth = 21;
		kalieValuesPanelGbc.fill = GridBagConstraints.BOTH;
		this.kalieValues.add(this.tfKalival5, kalieValuesPanelGbc);
		
		kalieValuesPanelGbc.insets = new Insets(5,5,0,0);
		kalieValuesPanelGbc.weightx = 1.0;
		kalieValuesPanelGbc.gridheight = 1;
		kalieValuesPanelGbc.gridwidth = 3;
		kalieValuesPanelGbc.fill = GridBagConstraints.BOTH;
		this.kalieValues.add(this.tfKalival6, kalieValuesPanelGbc);
		
		kalieValuesPanelGbc.insets = new Insets(5,5,0,0);
		kalieValuesPanelGbc.weightx = 1.0;
		kalieValuesPanelGbc.gridheight = 1;
		kalieValuesPanelGbc.gridwidth = 3;
		kalieValuesPanelGbc.fill = GridBagConstraints.BOTH;
		this.kalieValues.add(this.tfKalival7, kalieValuesPanelGbc);
		
		kalieValuesPanelGbc.insets = new Insets(5,5,0,10);
		kalieValuesPanelGbc.weightx = 1.0;
		kalieValuesPanelGbc.gridheight = 1;
		kalieValuesPanelGbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		kalieValuesPanelGbc.fill = GridBagConstraints.BOTH;
		this.kalieValues.add(this.tfKalival8, kalieValuesPanelGbc);
		
		//Zeile3
		kalieValuesPanelGbc.insets = new Insets(5,10,5,0);
		kalieValuesPanelGbc.weightx = 1.0;
		kalieValuesPanelGbc.gridwidth = 21;
		kalieValuesPanelGbc.fill = GridBagConstraints.BOTH;
		this.kalieValues.add(this.tfKalival9, kalieValuesPanelGbc);
		
		kalieValuesPanelGbc.insets = new Insets(5,5,5,0);
		kalieValuesPanelGbc.weightx = 1.0;
		kalieValuesPanelGbc.gridheight = 1;
		kalieValuesPanelGbc.gridwidth = 3;
		kalieValuesPanelGbc.fill = GridBagConstraints.BOTH;
		this.kalieValues.add(this.tfKalival10, kalieValuesPanelGbc);
		
		kalieValuesPanelGbc.insets = new Insets(5,5,5,0);
		kalieValuesPanelGbc.weightx = 1.0;
		kalieValuesPanelGbc.gridheight = 1;
		kalieValuesPanelGbc.gridwidth = 3;
		kalieValuesPanelGbc.fill = GridBagConstraints.BOTH;
		this.kalieValues.add(this.tfKalival11, kalieValuesPanelGbc);
		
		kalieValuesPanelGbc.insets = new Insets(5,5,5,10);
		kalieValuesPanelGbc.weightx = 1.0;
		kalieValuesPanelGbc.gridheight = 1;
		kalieValuesPanelGbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		kalieValuesPanelGbc.fill = GridBagConstraints.BOTH;
		this.kalieValues.add(this.initButton, kalieValuesPanelGbc);
		
		this.centerPan.add(this.kalieValues, BorderLayout.SOUTH);
		
		//Fenster zusammensetzen
		this.setLayout(new BorderLayout());
		this.getContentPane().add(this.centerPan, BorderLayout.CENTER);
		this.getContentPane().add(this.buttonPanel,BorderLayout.SOUTH);
		
		// Disposing rather than hiding means the dialog is not meant to be reopened after closing,
		// whether by the window control or by either button.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setSize(this.sizex, this.sizey);
		this.setResizable(false);
		
		// Centers the fixed-size window on the screen. On a 1920 by 1080 screen, the 300 by 400
		// dialog is placed at x = 960 - 150 = 810 and y = 540 - 200 = 340.
		this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2 - this.sizex/2,
				Toolkit.getDefaultToolkit().getScreenSize().height/2 - this.sizey/2);
		
	}

	/**
	 * Handles the dialog's three buttons. Cancel and program both close the dialog, while init
	 * keeps it open.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.btChancel) {	
			//Fenster wird sofort geschlossen
			this.dispose();
		}
		
		// The dialog closes after a program press even when nothing was sent, whether the receiver
		// or device is missing or the input was rejected. A rejected entry is only reported
		// through the warning that getDruloSystemParameter shows.
		if (e.getSource() == this.btProgramm) {	
			if (this.druloEvent != null && this.druloInfo != null) {
				DruloSystemParameter para = this.getDruloSystemParameter();
				if (para != null) {
					// The target port comes from the device given to setDrulo, not from anything
					// entered in the dialog.
					this.druloEvent.actionPreformedSetDruloSystemParameter(para, this.druloInfo.getPort());
				}
			}
			
			this.dispose();
		}
		
		if (e.getSource() == this.initButton) {
			this.initFields();
		}
		
	}
	
	/**
	 * Reads every field into a new parameter object. It returns null without a message if the
	 * serial, pressure or measurement field is blank, and returns null after a warning dialog if
	 * any parse fails. Blank calibration fields stay 0 in the array. Text containing spaces around
	 * digits passes the blank check but makes parsing throw, because the untrimmed text is parsed.
	 */
	private DruloSystemParameter getDruloSystemParameter() {
		int seri=0,druck=0,messwerte=0;
		Date kaliDate = new Date();
		short kaliVal[] = new short[11];
		
		try {
			int year = ((Integer)this.dateYearSpinner.getValue()).intValue();
			int month = ((Integer)this.dateMonthSpinner.getValue()).intValue();
			int day = ((Integer)this.dateDaySpinner.getValue()).intValue();
			
			//Kalibrierungsdatum setzen
			GregorianCalendar g = new GregorianCalendar();
			g.setTime(new Date());
			// The calendar is lenient by default, so an impossible date rolls forward instead of
			// failing. For example, day 31, month 2, year 2024 becomes 2 March 2024, since
			// February 2024 has 29 days. The time is fixed at one second past midnight.
			g.set(year, month-1, day,0,0, 1);
			// Clears the milliseconds left over from setTime(new Date()), so the same entered date
			// always gives the same instant.
			g.set(GregorianCalendar.MILLISECOND,0);
			kaliDate = g.getTime();
			
			//Seriennummer auslesen
			if (!this.tfSerial.getText().trim().equals("")) {
				seri = Integer.parseInt(this.tfSerial.getText());
			} else {
				return null;
			}
			
			
			//Drucksensor einlesen
			if (!this.tfPressureSensor.getText().trim().equals("")) {
				druck = Integer.parseInt(this.tfPressureSensor.getText());
			} else {
				return null;
			}
			
			//Messwert auslesen
			if (!this.tfMeasureValues.getText().trim().equals("")) {
				messwerte = Integer.parseInt(this.tfMeasureValues.getText());
			} else {
				return null;
			}
			
			//Kalidaten auslesen
			if (!this.tfKalival1.getText().trim().equals("")) {
				// Short.parseShort accepts only values from -32768 to 32767. A larger entry, such
				// as 40000, throws and lands in the catch with the warning.
				kaliVal[0] = Short.parseShort(this.tfKalival1.getText());
			}
			
			if (!this.tfKalival2.getText().trim().equals("")) {
				kaliVal[1] = Short.parseShort(this.tfKalival2.getText());
			}
			
			if (!this.tfKalival3.getText().trim().equals("")) {
				kaliVal[2] = Short.parseShort(this.tfKalival3.getText());
			}
			
			if (!this.tfKalival4.getText().trim().equals("")) {
				kaliVal[3] = Short.parseShort(this.tfKalival4.getText());
			}
			
			if (!this.tfKalival5.getText().trim().equals("")) {
				kaliVal[4] = Short.parseShort(this.tfKalival5.getText());
			}
			
			if (!this.tfKalival6.getText().trim().equals("")) {
				kaliVal[5] = Short.parseShort(this.tfKalival6.getText());
			}
			
			if (!this.tfKalival7.getText().trim().equals("")) {
				kaliVal[6] = Short.parseShort(this.tfKalival7.getText());
			}
			
			if (!this.tfKalival8.getText().trim().equals("")) {
				kaliVal[7] = Short.parseShort(this.tfKalival8.getText());
			}
			
			if (!this.tfKalival9.getText().trim().equals("")) {
				kaliVal[8] = Short.parseShort(this.tfKalival9.getText());
			}
			
			if (!this.tfKalival10.getText().trim().equals("")) {
				kaliVal[9] = Short.parseShort(this.tfKalival10.getText());
			}
			
			if (!this.tfKalival11.getText().trim().equals("")) {
				kaliVal[10] = Short.parseShort(this.tfKalival11.getText());
			}
			
			// The eleven-element array always goes out whole; a field the user left blank is sent
			// as 0.
			return new DruloSystemParameter((short)15,seri,druck,kaliDate,kaliVal,messwerte);
		
		} catch (Exception e1) {
			ProgramProperties.getInstance().loggException("GuiDruloSystemParameter getDruloSystemParameter Methode", e1);
			JOptionPane.showMessageDialog(this, "Ungueltige Eingabe, das Drulo wurde nicht programmiert.", "Fehler", JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}
	
	/**
	 * Works as a toggle when device info exists. If the spinners still show the device's
	 * calibration date, the fields are reset to defaults. Otherwise the device's own values are
	 * reloaded through setDrulo. Pressing init twice therefore resets the fields and then restores
	 * them. The serial and pressure fields are never changed here in either case.
	 */
	private void initFields() {
		if (this.druloInfo == null || this.druloInfo.getDruloInfo() == null) {
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(new Date());
			
			this.dateDaySpinner.setValue(cal.get(GregorianCalendar.DAY_OF_MONTH));
			this.dateMonthSpinner.setValue(cal.get(GregorianCalendar.MONTH)+1);
			// The default date is today one year ahead. For example, a reset on 5 March 2024 shows
			// 5, 3 and 2025. This always stays within the year spinner's upper bound of the
			// current year plus 10.
			this.dateYearSpinner.setValue(cal.get(GregorianCalendar.YEAR)+1);
			
			this.tfMeasureValues.setText("0");
			
			this.tfKalival1.setText("0");
			this.tfKalival2.setText("0");
			this.tfKalival3.setText("0");
			this.tfKalival4.setText("0");
			this.tfKalival5.setText("0");
			this.tfKalival6.setText("0");
			this.tfKalival7.setText("0");
			this.tfKalival8.setText("0");
			this.tfKalival9.setText("0");
			this.tfKalival10.setText("0");
			this.tfKalival11.setText("0");
		} else {
			DruloSystemInfo info = this.druloInfo.getDruloInfo();
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(info.getKalibrationDate());
			
			// These casts rely on the spinners holding Integer values, as their SpinnerNumberModel
			// was built with int arguments.
			int day = ((Integer)this.dateDaySpinner.getValue()).intValue();
			int month = ((Integer)this.dateMonthSpinner.getValue()).intValue();
			int year = ((Integer)this.dateYearSpinner.getValue()).intValue();
			
			//Entspricht das angezeigte Datum noch dem Kalibrierungsdatum des Drulo, werden die Felder initialisiert, sonst die Drulodaten wiederhergestellt
			if (day == cal.get(GregorianCalendar.DAY_OF_MONTH) && month == cal.get(GregorianCalendar.MONTH)+1 && year == cal.get(GregorianCalendar.YEAR)) {
				cal = new GregorianCalendar();
				cal.setTime(new Date());
				
				this.dateDaySpinner.setValue(cal.get(GregorianCalendar.DAY_OF_MONTH));
				this.dateMonthSpinner.setValue(cal.get(GregorianCalendar.MONTH)+1);
				this.dateYearSpinner.setValue(cal.get(GregorianCalendar.YEAR)+1);
				
				this.tfMeasureValues.setText("0");
				
				this.tfKalival1.setText("0");
				this.tfKalival2.setText("0");
				this.tfKalival3.setText("0");
				this.tfKalival4.setText("0");
				this.tfKalival5.setText("0");
				this.tfKalival6.setText("0");
				this.tfKalival7.setText("0");
				this.tfKalival8.setText("0");
				this.tfKalival9.setText("0");
				this.tfKalival10.setText("0");
				this.tfKalival11.setText("0");
			} else {
				// Restores every field setDrulo covers, including serial and pressure, from the
				// device's stored info.
				this.setDrulo(this.druloInfo);
			}
		}
	}
	
	/**
	 * Each call returns a new adapter. keyTyped tries to parse the typed character as a number, so
	 * only the digits 0 to 9 get through. Any other character, including a minus sign or a decimal
	 * point, is consumed with a beep. Backspace and delete are let through so that text can still
	 * be removed. Text inserted by other means, such as pasting, does not pass through keyTyped
	 * and is only checked when getDruloSystemParameter parses it.
	 */
	private KeyAdapter getNumberControlKeyAdapter () {
		return new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent evt){
				try {
					Integer.parseInt(""+evt.getKeyChar());
				} catch (NumberFormatException e) {
					if (evt.getKeyChar() != KeyEvent.VK_BACK_SPACE && evt.getKeyChar() != KeyEvent.VK_DELETE) {
						Toolkit.getDefaultToolkit().beep();
						evt.consume();
					}
				}
			}
		};
	}

}
