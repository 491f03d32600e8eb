/*
 * Shows a fixed-size window in which the user picks a date and a time of day for a device
 * identified by a port number, then reports the result to a FireDruloEventsInterface callback.
 * Every constructor builds the layout through jbInit with both buttons disabled, so setDate must
 * be called to fill in the device's current time, enable the buttons and show the window. On OK,
 * getChoosenDate3 combines the date picker's day with the three spinners and passes the result,
 * the port, the software version and the hidden checkbox flag to the callback. OK and cancel both
 * end with clear and dispose.
 */
package View.GuiDruloControl.DruloInfo;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.Calendar.SpinnerDateNumberModel;
import View.GuiDruloControl.FireDruloEventsInterface;
import View.Utillitis.Calendar.DateCoosingField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Gui Dialog Klasse zum Setzen der Drulo Zeit
 *
 */
public class GuiDruloTimeSetting extends JFrame implements ActionListener{

	//Panels
	private JPanel mainPanel;
	private JPanel discriptionPanel;
	private JPanel buttonPanel;
	
	//discriptionPanle Elemente
	private JLabel date;
	private JLabel time;
	
	
	//framegröße
	private int sizex=350;
	private int sizey=250;
	
	//button
	private JButton okButton;
	private JButton chancelButton;
	
	//userwerte
	private int port=-1;
	/**
	 * Receives the chosen time on OK, and also any error report produced by the OK handler.
	 */
	private FireDruloEventsInterface view=null;
	/**
	 * Never added to a panel and hidden at the end of jbInit; its selection becomes the last
	 * argument of actionPreformedSetDruloTime.
	 */
	private JCheckBox allLogger;
	private JCheckBox setPcTime;
	/**
	 * Holds the date last passed to setDate, so that unticking setPcTime can restore it.
	 */
	private Date tempLoggerdate;
	/**
	 * Not read here; it is only passed through to the callback together with the chosen time.
	 */
	private int druloSoftwareVersion;
	
	
	private javax.swing.JSpinner hourSpinner;
	/**
	 * Minute and second spinners use SpinnerDateNumberModel, and each model is given the spinner
	 * one step up (hour, then minute).
	 */
	private javax.swing.JSpinner minitSpinner;
	private javax.swing.JSpinner secondSpinner;
	private Font systemFont;
	/**
	 * Every label, checkbox, spinner and the date picker get this size, keeping the family and
	 * style of the frame font.
	 */
	private int FONT_SIZE=16;

	/**
	 * Supplies only the day; getChoosenDate3 replaces its hour, minute and second with the spinner
	 * values.
	 */
	private DateCoosingField datePicker;
	
	
	/**
	 * constructor
	 * @param port
	 * @param view
	 * @param druloSoftwareVersion
	 * @throws HeadlessException
	 */
	public GuiDruloTimeSetting(int port,FireDruloEventsInterface view,int druloSoftwareVersion) throws HeadlessException {
		// All four constructors differ only in the JFrame super call; an exception from jbInit is
		// logged instead of thrown, so construction always returns.
		super();
		this.port=port;
		this.view=view;
		this.druloSoftwareVersion=druloSoftwareVersion;
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDruloSettings GuiDruloSettings Methode",e);
		}
	}

	
	/**
	 * constructor
	 * @param gc
	 * @param port
	 * @param view
	 * @param druloSoftwareVersion
	 */
	public GuiDruloTimeSetting(GraphicsConfiguration gc,int port,FireDruloEventsInterface view,int druloSoftwareVersion) {
		super(gc);
		this.port=port;
		this.view=view;
		this.druloSoftwareVersion=druloSoftwareVersion;
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDruloSettings GuiDruloSettings Methode",e);
		}
	}

	/**
	 * constructor
	 * @param title
	 * @param port
	 * @param view
	 * @param druloSoftwareVersion
	 * @throws HeadlessException
	 */
	public GuiDruloTimeSetting(String title,int port,FireDruloEventsInterface view,int druloSoftwareVersion) throws HeadlessException {
		super(title);
		this.port=port;
		this.view=view;
		this.druloSoftwareVersion=druloSoftwareVersion;
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDruloSettings GuiDruloSettings Methode",e);
		}
	}
	

	/**
	 * constructor
	 * @param title
	 * @param gc
	 * @param port
	 * @param view
	 * @param druloSoftwareVersion
	 */
	public GuiDruloTimeSetting(String title, GraphicsConfiguration gc,int port,FireDruloEventsInterface view,int druloSoftwareVersion) {	
		super(title, gc);
		this.port=port;
		this.view=view;
		this.druloSoftwareVersion=druloSoftwareVersion;
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiDruloSettings GuiDruloSettings Methode",e);
		}
	}
	
	
	/**
	 * Opens the dialog: splits d into hour, minute and second in the default time zone (14:05:09
	 * gives spinners 14, 5 and 9), sets the picker, enables both buttons and shows the window.
	 */
	public void setDate(Date d){
		this.tempLoggerdate=d;
		GregorianCalendar c=new GregorianCalendar();
		c.setTime(tempLoggerdate);
		hourSpinner.setValue(new Integer(c.get(GregorianCalendar.HOUR_OF_DAY)));
		minitSpinner.setValue(new Integer(c.get(GregorianCalendar.MINUTE)));
		secondSpinner.setValue(new Integer(c.get(GregorianCalendar.SECOND)));
		datePicker.setCurrentDate(d);
		okButton.setEnabled(true);
		chancelButton.setEnabled(true);
		setVisible(true);
	}

	
	/**
	 * Same field update as setDate, but it neither stores the date nor changes button state or
	 * visibility; the setPcTime checkbox uses it to switch the displayed time.
	 */
	private void resetDate(Date d){
		GregorianCalendar c=new GregorianCalendar();
		c.setTime(d);
		hourSpinner.setValue(new Integer(c.get(GregorianCalendar.HOUR_OF_DAY)));
		minitSpinner.setValue(new Integer(c.get(GregorianCalendar.MINUTE)));
		secondSpinner.setValue(new Integer(c.get(GregorianCalendar.SECOND)));
		datePicker.setCurrentDate(d);
	}
	
	
	
	
	
	/**
	 * Methode zum Initialisieren
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		
		/////////////////////////////////Font inizialisieren///////////////////////
		systemFont = this.getFont();
		
		// Without a frame font, Times bold is used; otherwise the family and style are kept and
		// only the size becomes FONT_SIZE.
		if(systemFont==null){
			systemFont = new Font("Times", Font.BOLD, this.FONT_SIZE);
		}
		else{
			systemFont=new Font(systemFont.getFamily(), systemFont.getStyle(), this.FONT_SIZE);
		}
		/////////////////////////////////Font inizialisieren///////////////////////
		
		this.setTitle(LocationTransform.getInstance().getLangKey("GuiDruloSettingsFrameTitel"));
		
		
		
		//	panels
		
		//ButtonPanel
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// The German text is only an initial value; the following line replaces it with the
		// localized string for the key.
		okButton=new JButton("Speichern");
		okButton.setText(LocationTransform.getInstance().getLangKey("GuiDruloSettingsOkButton"));
		chancelButton=new JButton("Abbrechen");
		chancelButton.setText(LocationTransform.getInstance().getLangKey("GuiDruloSettingsChancelButton"));
		
		buttonPanel.add(okButton);
		buttonPanel.add(chancelButton);
		
		//Feld panel
		discriptionPanel= new JPanel(new GridBagLayout());
		// Datum Label Erzeugung
		date=new JLabel("Datum: ");
		date.setFont(this.systemFont);
		date.setText(LocationTransform.getInstance().getLangKey("GuiDruloSettingsDateLabel"));

		//Time Label Erzeugung
		time=new JLabel("Zeit: ");
		time.setFont(this.systemFont);
		time.setText(LocationTransform.getInstance().getLangKey("GuiDruloSettingsTimeLabel"));
		
		allLogger=new JCheckBox("Logger Synchronisieren");
		allLogger.setText(LocationTransform.getInstance().getLangKey("GuiDruloSettingsCheckBoxText"));
		allLogger.setSelected(false);
		
		setPcTime=new JCheckBox("PC Zeit \u00fcbernehmen");
		setPcTime.setFont(this.systemFont);
		setPcTime.setSelected(false);
		setPcTime.setText(LocationTransform.getInstance().getLangKey("GuiDruloSettingsSetPcTime"));
		
		//Date Feld erzeugung
		GregorianCalendar tempcal = new GregorianCalendar();
		Date tempd =new Date();
		tempcal.setTime(tempd);
		// All three spinners start at the current PC time, with hours limited to 0..23 and minutes
		// and seconds to 0..59.
		hourSpinner=new JSpinner(new SpinnerNumberModel(tempcal.get(GregorianCalendar.HOUR_OF_DAY), 0, 23,1));
		hourSpinner.setFont(this.systemFont);
		
		minitSpinner=new JSpinner(new SpinnerDateNumberModel(tempcal.get(GregorianCalendar.MINUTE), 0, 59, 1,hourSpinner));
		minitSpinner.setFont(this.systemFont);
		
		secondSpinner=new JSpinner(new SpinnerDateNumberModel(tempcal.get(GregorianCalendar.SECOND), 0, 59, 1,minitSpinner));
		secondSpinner.setFont(this.systemFont);
	
		Locale currentLocal = LocationTransform.getInstance().getCurrentLocal();
		// The picker starts on today and formats with the locale chosen in LocationTransform.
		datePicker=new DateCoosingField(currentLocal, tempcal.getTime());
		datePicker.setFont(this.systemFont);
		
				
		// Feld Panel befüllung erzeugung
		// Date Panel inhalt erzeugen
		
		JPanel  datePanel= new JPanel(new GridBagLayout());
		GridBagConstraints datePanelGC=new GridBagConstraints();
		
		// Date row: label and picker take their natural width, and the blank label in column 2
		// gets weightx 1.0 so it absorbs the extra width and keeps the first two left-aligned.
		datePanelGC.insets=new Insets(20, 15, 0, 0);
		datePanelGC.weightx=0.0;
		datePanelGC.gridx=0;
		datePanelGC.gridy=0;
		datePanelGC.fill= GridBagConstraints.BOTH;
		datePanel.add(date, datePanelGC);
		
		datePanelGC.insets=new Insets(20, 15, 0, 0);
		datePanelGC.weightx=0.0;
		datePanelGC.gridx=1;
		datePanelGC.gridy=0;
		datePanelGC.fill= GridBagConstraints.BOTH;
		datePanel.add(datePicker, datePanelGC);
		
		datePanelGC.insets=new Insets(20, 0, 0, 15);
		datePanelGC.weightx=1.0;
		datePanelGC.gridx=2;
		datePanelGC.gridy=0;
		datePanelGC.fill= GridBagConstraints.BOTH;
		datePanel.add(new JLabel(" "), datePanelGC);
		
		// Date Panel end
		
		//Feld Panel mit   Date Panel verbinden
		GridBagConstraints discriptionPanelGC=new GridBagConstraints();
		
		discriptionPanelGC.weightx=1.0;
		discriptionPanelGC.gridx=0;
		discriptionPanelGC.gridy=0;
		discriptionPanelGC.fill= GridBagConstraints.BOTH;
		discriptionPanel.add(datePanel,discriptionPanelGC);		
		
		
		
		//Time Panel befüllung
		
		JPanel  timeFront= new JPanel(new GridBagLayout());
		GridBagConstraints timeFrontGC=new GridBagConstraints();
		
		
			//zeile 1 
			timeFrontGC.insets=new Insets(20, 15, 0, 10);
			// Row 0 starts with an empty stretching label above the time label, so the unit
			// headings in columns 1 to 3 sit over their spinners.
			timeFrontGC.weightx=1.0;
			timeFrontGC.gridx=0;
			timeFrontGC.gridy=0;
			timeFrontGC.fill= GridBagConstraints.BOTH;
			timeFront.add(new JLabel(), timeFrontGC);	
			
			timeFrontGC.insets=new Insets(20, 0, 0, 10);
			timeFrontGC.gridx=1;
			timeFrontGC.gridy=0;
			timeFrontGC.fill= GridBagConstraints.BOTH;
			// getLangValue falls back to the given abbreviation when the key has no translation.
			String hourStr=LocationTransform.getInstance().getLangValue("GuiDruloHourLabel", "Std.");
			timeFront.add(new JLabel(hourStr,javax.swing.SwingConstants.CENTER), timeFrontGC);
			
			timeFrontGC.insets=new Insets(20, 0, 0, 10);
			timeFrontGC.gridx=2;
			timeFrontGC.gridy=0;
			timeFrontGC.fill= GridBagConstraints.BOTH;
			String minuteStr=LocationTransform.getInstance().getLangValue("GuiDruloMinuteLabel", "Min.");
			timeFront.add(new JLabel(minuteStr,javax.swing.SwingConstants.CENTER), timeFrontGC);
			
			
			timeFrontGC.insets=new Insets(20, 0, 0, 15);
			timeFrontGC.gridx=3;
			timeFrontGC.gridy=0;
			timeFrontGC.fill= GridBagConstraints.BOTH;
			String secondStr=LocationTransform.getInstance().getLangValue("GuiDruloSecondLabel", "Sek.");
			timeFront.add(new JLabel(secondStr,javax.swing.SwingConstants.CENTER), timeFrontGC);
		
			
			//zeile 2
			timeFrontGC.insets=new Insets(5, 15, 0, 10);
			timeFrontGC.gridx=0;
			timeFrontGC.gridy=1;
			timeFrontGC.fill= GridBagConstraints.BOTH;
			timeFront.add(time, timeFrontGC);
			
			
			
			timeFrontGC.insets=new Insets(5, 0, 0, 10);
			timeFrontGC.gridx=1;
			timeFrontGC.gridy=1;
			timeFrontGC.fill= GridBagConstraints.BOTH;
			timeFront.add(hourSpinner, timeFrontGC);	
			
			timeFrontGC.insets=new Insets(5, 0, 0, 10);
			timeFrontGC.gridx=2;
			timeFrontGC.gridy=1;
			timeFrontGC.fill= GridBagConstraints.BOTH;
			timeFront.add(minitSpinner, timeFrontGC);
			
			timeFrontGC.insets=new Insets(5, 0, 0, 15);
			timeFrontGC.gridx=3;
			timeFrontGC.gridy=1;
			timeFrontGC.fill= GridBagConstraints.BOTH;
			timeFront.add(secondSpinner, timeFrontGC);
		
		
		
		
			// zeile 3
			
			
			
			timeFrontGC.insets=new Insets(20, 15, 0, 15);
			// Set only after the first two rows were added, so earlier cells keep gridwidth 1
			// while the checkbox spans all four columns.
			timeFrontGC.gridwidth=4;
			timeFrontGC.gridx=0;
			timeFrontGC.gridy=2;
			timeFrontGC.fill= GridBagConstraints.BOTH;
			timeFront.add(setPcTime, timeFrontGC);
			
			
		
		
		// Time panel ende
		
		//Feld Panel mit   Time Panel verbinden
		
		GridBagConstraints discriptionPanelGC1=new GridBagConstraints();
		
		discriptionPanelGC1.weightx=1.0;
		discriptionPanelGC1.gridx=0;
		discriptionPanelGC1.gridy=1;
		discriptionPanelGC1.fill= GridBagConstraints.BOTH;
		discriptionPanel.add(timeFront,discriptionPanelGC1);
		
		
		//Feld Panel erzeugung ende
		
		
		mainPanel=new JPanel(new BorderLayout());
		mainPanel.add(discriptionPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		getContentPane().add(mainPanel);
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setSize(sizex, sizey);
		// Centers the window on the screen; on a 1920x1080 screen the 350x250 frame goes to 785,
		// 415.
		this.setLocation(java.awt.Toolkit.getDefaultToolkit().getScreenSize().width/2-sizex/2, java.awt.Toolkit.getDefaultToolkit().getScreenSize().height/2-sizey/2);
		this.setResizable(false);
		okButton.addActionListener(this);
		chancelButton.addActionListener(this);
		setPcTime.addActionListener(this);
		// Both buttons stay disabled until setDate supplies a device time.
		okButton.setEnabled(false);
		chancelButton.setEnabled(false);
		allLogger.setVisible(false);
	}
	
	

	
	@Override
	public void actionPerformed(ActionEvent e) {
		// OK builds the date and forwards it only when a view exists and a port is set; otherwise
		// an error is sent to the view.
		if(e.getSource()==okButton){
			Date choosenDate = getChoosenDate3();
			if (choosenDate!=null){
				if(view!=null&&port>-1){
					// The hidden checkbox's state decides the boolean flag; both calls otherwise
					// pass identical arguments.
					if(allLogger.isSelected()){
						view.actionPreformedSetDruloTime(choosenDate,port,druloSoftwareVersion,true);
					}
					else{
						view.actionPreformedSetDruloTime(choosenDate,port,druloSoftwareVersion,false);
					}
				}
				else{
					view.fireNullPointerException(new NullPointerException("Port was not be set!"));
				}
			}
			else{
				// Reached when getChoosenDate3 returned null, meaning reading the picker or
				// spinners threw.
				view.fireNullPointerException(new NullPointerException("Time could not be set, becaus it was null"));
			}
			// Runs after every OK outcome, successful or not, so the window closes once the result
			// or error has been reported.
			clear();
			dispose();
		}
		
		if(e.getSource()==chancelButton){
			clear();
			dispose();
		}
		// Ticked shows the current PC time; unticked restores the date from setDate, and before
		// any setDate call the fields stay unchanged.
		if(e.getSource()==setPcTime){
			if(setPcTime.isSelected()){
				resetDate(new Date());
			}else if(tempLoggerdate!=null){
				resetDate(tempLoggerdate);
			}
			
		}
	}
	
 
	
	/**
	 * Takes the picker's day and overwrites hour, minute and second from the spinners, zeroing
	 * milliseconds; a picker day with spinners 8, 30 and 0 gives that day at 08:30:00.000. Any
	 * exception, such as a null picker date or a non-Integer spinner value, yields null.
	 */
	private Date getChoosenDate3() {
		try {
			Date datum = datePicker.getCurrentDate();	

			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(datum);

			Integer h = (Integer) hourSpinner.getValue();
			Integer m =(Integer) minitSpinner.getValue();
			Integer s =(Integer) secondSpinner.getValue();
			
			cal.set(GregorianCalendar.HOUR_OF_DAY, h);
			cal.set(GregorianCalendar.MINUTE, m);
			cal.set(GregorianCalendar.SECOND, s);
			cal.set(GregorianCalendar.MILLISECOND,0);
			return cal.getTime();
		} catch (Exception e) {		
			return null;
		}
	}
	
	/**
	 * Removes this frame as listener of both buttons so further clicks have no effect, then
	 * removes the frame's child components.
	 */
	public void clear() {
		okButton.removeActionListener(this);
		chancelButton.removeActionListener(this);
		removeAll();
	}
	
	/**
	 * Returns the port passed to the constructor.
	 */
	public int getPort() {
		return port;
	}

}
