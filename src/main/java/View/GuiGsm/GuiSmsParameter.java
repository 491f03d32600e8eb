/*
 * Shows a dialog for editing a GsmAlertParameter: the monitoring period, two interval values,
 * three phone numbers and the alert texts. Every constructor stores the parameter object and
 * connection info, then calls jbInit, which builds three GridBag panels and a button row, fills
 * them from the parameter through parseSmsParameterObject and shows the dialog. Pressing save
 * copies the values back into the same object with setSmsParameterToObject inside a JDO
 * transaction and then disposes the dialog. Cancel or closing the window disposes it without
 * writing anything. The object passed in is therefore both the source and the target of the edit.
 */
package View.GuiGsm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmAlertParameter;

import View.Calendar.SpinnerDateNumberModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.jdo.PersistenceManager;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

public class GuiSmsParameter extends JDialog implements ActionListener{
	private JLabel statDateLabel;
	private JLabel endDateLabel;
	private JSpinner startTimeHour;
	private JSpinner startTimeMinute;
	private JSpinner startDateSpinner;
	private JSpinner endDateHour;
	private JSpinner endDateMinute;
	private JSpinner endDateSpinner;
	private JLabel intervallLabel;
	private JTextField intertvallTextField;
	private JLabel anzahlIntervallLabel;
	private JTextField anzahlIntervallTextField;
	private JLabel userTelLabel;
	private JTextField userTelTextField;
	private JLabel pcTelLabel;
	private JTextField pcTelTextField;
	private JLabel emailTelLabel;
	private JTextField emailTelTextField;
	private JLabel userAlarmTextLabel;
	private JTextField userAlarmTextTextField;
	private JLabel userAlarmTextEndeLabel;
	private JTextField userAlarmTextEndeTextField;
	private JLabel userTextAlarmNrLabel;
	private JTextField userTextAlarmNrTextField;
	private JLabel userTextDruckLabel;
	private JTextField userTextDruckTextField;
	private JLabel userLimitMinLabel;
	private JTextField userLimitMinTextField;
	private JLabel userLimitMaxLabel;
	private JTextField userLimitMaxTextField;
	private JLabel userTextDatumLabel;
	private JTextField userTextDatumSpinner;
	private JLabel userTextZeitLabel;
	private JTextField userTextZeitTextField;
	private JLabel userTextIoErrorLabel;
	private JTextField userTextIoErrorTextField;
	private JLabel emailTextLabel;
	private JTextField emailTextTextField;
	private JLabel emailAdressLabel;
	private JTextField emailAdressTextField;
	private JButton closeButton;
	private JButton saveButton;
	private JPanel footerPan;
	private JPanel centerPan;
	private JPanel topPan;
	
	//Fenstergröse
	private int sizex = 400;
	/**
	 * Fixed width and height in pixels, used both for setSize and for centering on the screen. The
	 * dialog is not resizable, so these stay its final size.
	 */
	private int sizey = 580;
	/**
	 * Top inset in pixels for most rows, giving the vertical gap between rows in all three panels.
	 */
	private int vGap = 5;
	
	/**
	 * The edited object, read once when the dialog is built and written back only on save.
	 */
	private GsmAlertParameter smsParameter;
	/**
	 * Used only to append a mobile number to the window title; it may be null.
	 */
	private DruloGsmConnectionInfo tempConnectionInfo;
	
	
	//-------------------------------------------------------------------------------
	//  Konstruktoren
	//-------------------------------------------------------------------------------
		public GuiSmsParameter(GsmAlertParameter smsParameter, DruloGsmConnectionInfo tempConnectionInfo) {
			// The fields must be assigned before jbInit, because jbInit reads both of them for the
			// title and the initial values. The same pattern repeats in every constructor.
			try {
				this.smsParameter = smsParameter;
				this.tempConnectionInfo = tempConnectionInfo;
				jbInit();
			}
			catch (Exception e) {
				// Any exception from building the dialog is logged and not rethrown, so the caller
				// receives the dialog object either way.
				ProgramProperties.getInstance().loggException("GuiSmsParameter GuiSmsParameter Methode", e);
			}
		}
		public GuiSmsParameter(Frame frame,GsmAlertParameter smsParameter, DruloGsmConnectionInfo tempConnectionInfo){
			super(frame);
			try {
				this.smsParameter = smsParameter;
				this.tempConnectionInfo = tempConnectionInfo;
				jbInit();}
			catch (Exception e) {
				ProgramProperties.getInstance().loggException("GuiSmsParameter GuiSmsParameter Methode", e);
			}
		}
		public GuiSmsParameter(Frame frame, boolean modal, GsmAlertParameter smsParameter, DruloGsmConnectionInfo tempConnectionInfo) {
			super(frame, modal);
			try {
				this.smsParameter = smsParameter;
				this.tempConnectionInfo = tempConnectionInfo;
				jbInit();}
			catch (Exception e) {
				ProgramProperties.getInstance().loggException("GuiSmsParameter GuiSmsParameter Methode", e);
			}
		}
		public GuiSmsParameter(Frame frame, String title, GsmAlertParameter smsParameter, DruloGsmConnectionInfo tempConnectionInfo) {
			super(frame, title);
			try {
				this.smsParameter = smsParameter;
				this.tempConnectionInfo = tempConnectionInfo;
				jbInit();}
			catch (Exception e) {
				ProgramProperties.getInstance().loggException("GuiSmsParameter GuiSmsParameter Methode", e);
			}
		}
		
		public GuiSmsParameter(Frame frame, String title, boolean modal, GsmAlertParameter smsParameter, DruloGsmConnectionInfo tempConnectionInfo) {
			super(frame, title, modal);
			try {
				this.smsParameter = smsParameter;
				this.tempConnectionInfo = tempConnectionInfo;
				jbInit();}
			catch (Exception e) {
				ProgramProperties.getInstance().loggException("GuiSmsParameter GuiSmsParameter Methode", e);
			}
		}
		public GuiSmsParameter(Dialog dialog, GsmAlertParameter smsParameter, DruloGsmConnectionInfo tempConnectionInfo){
			super(dialog);
			try {
				this.smsParameter = smsParameter;
				this.tempConnectionInfo = tempConnectionInfo;
				jbInit();}
			catch (Exception e) {
				ProgramProperties.getInstance().loggException("GuiSmsParameter GuiSmsParameter Methode", e);
			}
		}
		public GuiSmsParameter(Dialog dialog, boolean modal, GsmAlertParameter smsParameter, DruloGsmConnectionInfo tempConnectionInfo) {
			super(dialog, modal);
			try {
				this.smsParameter = smsParameter;
				this.tempConnectionInfo = tempConnectionInfo;
				jbInit();
			}
			catch (Exception e) {
				ProgramProperties.getInstance().loggException("GuiSmsParameter GuiSmsParameter Methode", e);
			}
		}
		public GuiSmsParameter(Dialog dialog, String title, GsmAlertParameter smsParameter, DruloGsmConnectionInfo tempConnectionInfo){
			super(dialog, title);
			try {
				this.smsParameter = smsParameter;
				this.tempConnectionInfo = tempConnectionInfo;
				jbInit();
			}
			catch (Exception e) {
				ProgramProperties.getInstance().loggException("GuiSmsParameter GuiSmsParameter Methode", e);
			}
		}
		public GuiSmsParameter(Dialog dialog, String title, boolean modal, GsmAlertParameter smsParameter, DruloGsmConnectionInfo tempConnectionInfo){
			super(dialog, title, modal);
			try {
				this.smsParameter = smsParameter;
				this.tempConnectionInfo = tempConnectionInfo;
				jbInit();
			}
			catch (Exception e) {
				ProgramProperties.getInstance().loggException("GuiSmsParameter GuiSmsParameter Methode", e);
			}
		}
		
	//-------------------------------------------------------------------------------
	//  Initialisierungs-Funktion -> Baut die Simple Gui
	//-------------------------------------------------------------------------------
		private void jbInit() throws java.lang.Exception {
			// The localized prefix is followed by the connection's mobile number when connection
			// info exists; otherwise only the prefix is used as the title.
			String string = LocationTransform.getInstance().getLangValue("GuiSmsParameterFrameText","Modem Handynummer: ");
			if(tempConnectionInfo!=null)
				this.setTitle(string+tempConnectionInfo.getMobileNumber());
			else
				this.setTitle(string);
			
			this.setLayout(new BorderLayout());
			//-------------------------------------------------------------------------------
			//  CenterPan
			//-------------------------------------------------------------------------------
			centerPan              = new JPanel(new BorderLayout());
			footerPan              = new JPanel(new FlowLayout(FlowLayout.CENTER));
			topPan                 = new JPanel(new GridBagLayout());
			
			String string1 = LocationTransform.getInstance().getLangValue("GuiSmsParameterBorderOneText","Überwachungszeiten");
			topPan.setBorder(BorderFactory.createTitledBorder(string1));
			
			// The current time supplies the initial hour and minute of both the start and end
			// spinners, so an unparsed dialog opens with start and end at the same moment.
			java.util.GregorianCalendar cal = new java.util.GregorianCalendar();
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterStatDateLabel","Starzeit: ");
			statDateLabel = new JLabel(string);
			startDateSpinner = new JSpinner(new SpinnerDateModel());
			// The editor shows only day, month and two-digit year. The hour and minute come from
			// the separate spinners and replace the time part of this date on save.
			JSpinner.DateEditor startDateEditor = new JSpinner.DateEditor(startDateSpinner, "dd.MM.yy");
			startDateSpinner.setEditor(startDateEditor);
			// Hours are bounded 0 to 23 in steps of 1. The model holds Integer values, which the
			// casts in setSmsParameterToObject rely on.
			startTimeHour  = new JSpinner(new SpinnerNumberModel(cal.get(Calendar.HOUR_OF_DAY),0,23,1));
			// The minute model gets the hour spinner of its own pair as its last argument. The end
			// pair below passes endDateHour the same way.
			startTimeMinute   = new JSpinner(new SpinnerDateNumberModel(cal.get(Calendar.MINUTE),0,59,1,startTimeHour));	
			
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterEndDateLabel","Endzeit: ");
			endDateLabel = new JLabel(string);
			endDateSpinner = new JSpinner(new SpinnerDateModel());
			JSpinner.DateEditor endDateEditor = new JSpinner.DateEditor(endDateSpinner, "dd.MM.yy");
			endDateSpinner.setEditor(endDateEditor);
			endDateHour  = new JSpinner(new SpinnerNumberModel(cal.get(Calendar.HOUR_OF_DAY),0,23,1));
			endDateMinute   = new JSpinner(new SpinnerDateNumberModel(cal.get(Calendar.MINUTE),0,59,1,endDateHour));
			
			
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterIntervallLabel","Intervallzeit: ");
			intervallLabel = new JLabel(string);
			intertvallTextField = new JTextField();
			// The defaults 1 and 5 stay in place when parseSmsParameterObject skips the time
			// block, for example when the start time is not before the stop time.
			intertvallTextField.setText("1");
			intertvallTextField.addKeyListener(new NumberKeyListener(10));
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterAnzahlIntervallLabel","Fehler Interv.: ");
			anzahlIntervallLabel = new JLabel(string);
			anzahlIntervallTextField = new JTextField();
			anzahlIntervallTextField.setText("5");
			anzahlIntervallTextField.addKeyListener(new NumberKeyListener(10));
			
			
			// One constraints object is reused for every add to topPan. GridBagLayout copies the
			// constraints on each add, so changing c afterwards does not affect components already
			// added.
			GridBagConstraints c = new GridBagConstraints();
			
			// Labels span 21 grid cells with weightx 1. The fields after them span 3 cells with
			// weightx 3, so the fields get a larger share of any extra width.
			c.insets = new Insets(vGap,30,0,3);
			c.weightx = 1;
			c.gridwidth = 21;
			c.fill = GridBagConstraints.BOTH;
			topPan.add(statDateLabel,c);
			
			c.insets = new Insets(vGap,0,0,30);
			c.weightx = 3;
			c.gridheight = 1;
			c.gridwidth = 3;
			c.fill = GridBagConstraints.BOTH;
			topPan.add(startDateSpinner,c);
			
			c.insets = new Insets(vGap,0,0,30);
			c.weightx = 3;
			c.gridheight = 1;
			c.gridwidth = 3;
			c.fill = GridBagConstraints.BOTH;
			topPan.add(startTimeHour,c);
			
			c.insets = new Insets(vGap,0,0,30);
			c.weightx = 3;
			c.gridheight = 1;
			// REMAINDER makes the minute spinner the last cell of its row, so the end-date label
			// starts a new row.
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.BOTH;
			topPan.add(startTimeMinute,c);
			
			c.insets = new Insets(vGap,30,0,3);
			c.weightx = 1;
			c.gridwidth = 21;
			c.fill = GridBagConstraints.BOTH;
			topPan.add(endDateLabel,c);
			
			c.insets = new Insets(vGap,0,0,30);
			c.weightx = 3;
			c.gridheight = 1;
			c.gridwidth = 3;
			c.fill = GridBagConstraints.BOTH;
			topPan.add(endDateSpinner,c);
			
			c.insets = new Insets(vGap,0,0,30);
			c.weightx = 3;
			c.gridheight = 1;
			c.gridwidth = 3;
			c.fill = GridBagConstraints.BOTH;
			topPan.add(endDateHour,c);
			
			c.insets = new Insets(vGap,0,0,30);
			c.weightx = 3;
			c.gridheight = 1;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.BOTH;
			topPan.add(endDateMinute,c);
			
			c.insets = new Insets(vGap,20,0,20);
			c.weightx = 4;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.BOTH;
			// The separator spans the whole row and divides the time rows from the interval row.
			topPan.add(new JSeparator(JSeparator.HORIZONTAL) ,c);
			
			// This row and the last rows of the other panels use a bottom inset of 5 instead of 0,
			// leaving space above the panel border.
			c.insets = new Insets(vGap,30,5,3);
			c.weightx = 1;
			c.gridwidth = 21;
			c.fill = GridBagConstraints.BOTH;
			topPan.add(intervallLabel,c);
			
			c.insets = new Insets(vGap,0,5,30);
			c.weightx = 1;
			c.gridheight = 1;
			c.gridwidth = 3;
			c.fill = GridBagConstraints.BOTH;
			topPan.add(intertvallTextField,c);
			
			c.insets = new Insets(vGap,0,5,3);
			c.weightx = 1;
			c.gridwidth = 3;
			c.fill = GridBagConstraints.BOTH;
			topPan.add(anzahlIntervallLabel,c);
			
			c.insets = new Insets(vGap,0,5,30);
			c.weightx = 1;
			c.gridheight = 1;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.BOTH;
			topPan.add(anzahlIntervallTextField,c);
			
			
			
			
			// The second panel holds the three phone-number rows, each a label followed by a field
			// that takes the rest of the row.
			JPanel userPan = new JPanel(new GridBagLayout());
			string1 = LocationTransform.getInstance().getLangValue("GuiSmsParameterBorderTwoText","Telefonnummern");
			userPan.setBorder(BorderFactory.createTitledBorder(string1));
			
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterUserTelLabel","Handy: ");
			userTelLabel = new JLabel(string);
			userTelTextField = new JTextField();
			// The three phone fields each get a NumberKeyListener created with 16, while the two
			// interval fields above use 10.
			userTelTextField.addKeyListener(new NumberKeyListener(16));
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterPcTelLabel","PC: ");
			pcTelLabel = new JLabel(string);
			pcTelTextField = new JTextField();
			pcTelTextField.addKeyListener(new NumberKeyListener(16));
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterEmailTelLabel","E-Mail: ");
			emailTelLabel = new JLabel(string);
			emailTelTextField = new JTextField();
			emailTelTextField.addKeyListener(new NumberKeyListener(16));
			
			// A separate constraints object for this panel, built with the same label and field
			// scheme as topPan.
			GridBagConstraints c1 = new GridBagConstraints();
			
			c1.insets = new Insets(5,30,0,3);
			c1.weightx = 1;
			c1.gridwidth = 21;
			c1.fill = GridBagConstraints.BOTH;
			userPan.add(userTelLabel,c1);
			
			c1.insets = new Insets(5,0,0,30);
			c1.weightx = 3;
			c1.gridheight = 1;
			c1.gridwidth = GridBagConstraints.REMAINDER;
			c1.fill = GridBagConstraints.BOTH;
			userPan.add(userTelTextField,c1);
			
			c1.insets = new Insets(vGap,30,0,3);
			c1.weightx = 1;
			c1.gridwidth = 21;
			c1.fill = GridBagConstraints.BOTH;
			userPan.add(pcTelLabel,c1);
			
			c1.insets = new Insets(vGap,0,0,30);
			c1.weightx = 3;
			c1.gridheight = 1;
			c1.gridwidth = GridBagConstraints.REMAINDER;
			c1.fill = GridBagConstraints.BOTH;
			userPan.add(pcTelTextField,c1);
			
			c1.insets = new Insets(vGap,30,5,3);
			c1.weightx = 1;
			c1.gridwidth = 21;
			c1.fill = GridBagConstraints.BOTH;
			userPan.add(emailTelLabel,c1);
			
			c1.insets = new Insets(vGap,0,5,30);
			c1.weightx = 3;
			c1.gridheight = 1;
			c1.gridwidth = GridBagConstraints.REMAINDER;
			c1.fill = GridBagConstraints.BOTH;
			userPan.add(emailTelTextField,c1);
			
			
			
			// The third panel holds eleven rows of alert texts, limits and the e-mail address.
			JPanel userPan1 = new JPanel(new GridBagLayout());
			string1 = LocationTransform.getInstance().getLangValue("GuiSmsParameterBorderThreeText","Info-Texte");
			userPan1.setBorder(BorderFactory.createTitledBorder(string1));
			
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterUserAlarmTextLabel","Alarm: ");
			userAlarmTextLabel = new JLabel(string);
			userAlarmTextTextField = new JTextField();
			// Each text field gets its own TextLengthKeyAdapter with the number passed here, which
			// is 31, 16 or 11 depending on the field.
			userAlarmTextTextField.addKeyListener(new TextLengthKeyAdapter(31));
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterUserAlarmTextEndeLabel","Alarmende: ");
			userAlarmTextEndeLabel = new JLabel(string);
			userAlarmTextEndeTextField = new JTextField();
			userAlarmTextEndeTextField.addKeyListener(new TextLengthKeyAdapter(31));
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterUserTextAlarmNrLabel","Alarmnum.: ");
			userTextAlarmNrLabel = new JLabel(string);
			userTextAlarmNrTextField = new JTextField();
			userTextAlarmNrTextField.addKeyListener(new TextLengthKeyAdapter(16));
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterUserTextDruckLabel","Druck: ");
			userTextDruckLabel = new JLabel(string);
			userTextDruckTextField = new JTextField();
			userTextDruckTextField.addKeyListener(new TextLengthKeyAdapter(16));
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterUserLimitMinLabel","Min-Limit: ");
			userLimitMinLabel = new JLabel(string);
			userLimitMinTextField = new JTextField();
			userLimitMinTextField.addKeyListener(new TextLengthKeyAdapter(16));
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterUserLimitMaxLabel","Max-Limit: ");
			userLimitMaxLabel = new JLabel(string);
			userLimitMaxTextField = new JTextField();
			userLimitMaxTextField.addKeyListener(new TextLengthKeyAdapter(16));
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterUserTextDatumLabel","Datum: ");
			userTextDatumLabel = new JLabel(string);
			// Despite its name this is a plain JTextField, read and written as text like the other
			// info fields.
			userTextDatumSpinner = new JTextField();
			userTextDatumSpinner.addKeyListener(new TextLengthKeyAdapter(11));
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterUserTextZeitLabel","Zeit: ");
			userTextZeitLabel = new JLabel(string);
			userTextZeitTextField = new JTextField();
			userTextZeitTextField.addKeyListener(new TextLengthKeyAdapter(11));
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterUserTextIoErrorLabel","IO-Fehler: ");
			userTextIoErrorLabel = new JLabel(string);
			userTextIoErrorTextField = new JTextField();
			userTextIoErrorTextField.addKeyListener(new TextLengthKeyAdapter(31));
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterEmailTextLabel","Email Text: ");
			emailTextLabel = new JLabel(string);
			emailTextTextField = new JTextField();
			emailTextTextField.addKeyListener(new TextLengthKeyAdapter(31));
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterEmailAdresLabel","E-Mail Adresse: ");
			emailAdressLabel = new JLabel(string);
			emailAdressTextField = new JTextField();
			emailAdressTextField.addKeyListener(new TextLengthKeyAdapter(31));
			
			
			// The constraints here follow the same pattern: a label with width 21, then a field
			// with REMAINDER, one pair per row.
			GridBagConstraints c2 = new GridBagConstraints();
			
			c2.insets = new Insets(5,30,0,3);
			c2.weightx = 1;
			c2.gridwidth = 21;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userAlarmTextLabel,c2);
			
			c2.insets = new Insets(5,0,0,30);
			c2.weightx = 3;
			c2.gridheight = 1;
			c2.gridwidth = GridBagConstraints.REMAINDER;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userAlarmTextTextField,c2);
			
			c2.insets = new Insets(vGap,30,0,3);
			c2.weightx = 1;
			c2.gridwidth = 21;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userAlarmTextEndeLabel,c2);
			
			c2.insets = new Insets(vGap,0,0,30);
			c2.weightx = 3;
			c2.gridheight = 1;
			c2.gridwidth = GridBagConstraints.REMAINDER;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userAlarmTextEndeTextField,c2);
			
			c2.insets = new Insets(vGap,30,0,3);
			c2.weightx = 1;
			c2.gridwidth = 21;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userTextAlarmNrLabel,c2);
			
			c2.insets = new Insets(vGap,0,0,30);
			c2.weightx = 3;
			c2.gridheight = 1;
			c2.gridwidth = GridBagConstraints.REMAINDER;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userTextAlarmNrTextField,c2);
			
			c2.insets = new Insets(vGap,30,0,3);
			c2.weightx = 1;
			c2.gridwidth = 21;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userTextDruckLabel,c2);
			
			c2.insets = new Insets(vGap,0,0,30);
			c2.weightx = 3;
			c2.gridheight = 1;
			c2.gridwidth = GridBagConstraints.REMAINDER;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userTextDruckTextField,c2);
			
			c2.insets = new Insets(vGap,30,0,3);
			c2.weightx = 1;
			c2.gridwidth = 21;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userLimitMinLabel,c2);
			
			c2.insets = new Insets(vGap,0,0,30);
			c2.weightx = 3;
			c2.gridheight = 1;
			c2.gridwidth = GridBagConstraints.REMAINDER;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userLimitMinTextField,c2);
			
			c2.insets = new Insets(vGap,30,0,3);
			c2.weightx = 1;
			c2.gridwidth = 21;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userLimitMaxLabel,c2);
			
			c2.insets = new Insets(vGap,0,0,30);
			c2.weightx = 3;
			c2.gridheight = 1;
			c2.gridwidth = GridBagConstraints.REMAINDER;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userLimitMaxTextField,c2);
			
			c2.insets = new Insets(vGap,30,0,3);
			c2.weightx = 1;
			c2.gridwidth = 21;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userTextDatumLabel,c2);
			
			c2.insets = new Insets(vGap,0,0,30);
			c2.weightx = 3;
			c2.gridheight = 1;
			c2.gridwidth = GridBagConstraints.REMAINDER;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userTextDatumSpinner,c2);
			
			c2.insets = new Insets(vGap,30,0,3);
			c2.weightx = 1;
			c2.gridwidth = 21;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userTextZeitLabel,c2);
			
			c2.insets = new Insets(vGap,0,0,30);
			c2.weightx = 3;
			c2.gridheight = 1;
			c2.gridwidth = GridBagConstraints.REMAINDER;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userTextZeitTextField,c2);
			
			c2.insets = new Insets(vGap,30,0,3);
			c2.weightx = 1;
			c2.gridwidth = 21;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userTextIoErrorLabel,c2);
			
			c2.insets = new Insets(vGap,0,0,30);
			c2.weightx = 3;
			c2.gridheight = 1;
			c2.gridwidth = GridBagConstraints.REMAINDER;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(userTextIoErrorTextField,c2);
			
			c2.insets = new Insets(vGap,30,0,3);
			c2.weightx = 1;
			c2.gridwidth = 21;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(emailTextLabel,c2);
			
			c2.insets = new Insets(vGap,0,0,30);
			c2.weightx = 3;
			c2.gridheight = 1;
			c2.gridwidth = GridBagConstraints.REMAINDER;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(emailTextTextField,c2);
			
			c2.insets = new Insets(vGap,30,5,3);
			c2.weightx = 1;
			c2.gridwidth = 21;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(emailAdressLabel,c2);
			
			c2.insets = new Insets(vGap,0,5,30);
			c2.weightx = 3;
			c2.gridheight = 1;
			c2.gridwidth = GridBagConstraints.REMAINDER;
			c2.fill = GridBagConstraints.BOTH;
			userPan1.add(emailAdressTextField,c2);
			
			
			
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterSaveButton","Speichern");
			saveButton = new JButton(string);
			string = LocationTransform.getInstance().getLangValue("GuiSmsParameterCloseButton","Abbrechen");
			closeButton = new JButton(string);
			// Both buttons report to this dialog's actionPerformed, which tells them apart by the
			// event source.
			saveButton.addActionListener(this);
			closeButton.addActionListener(this);
			footerPan.add(saveButton);
			footerPan.add(closeButton);
			
			// userPan sits at the top of centerPan and userPan1 fills the rest, so the info-text
			// panel receives any leftover height.
			centerPan.add(userPan,BorderLayout.NORTH);
			centerPan.add(userPan1,BorderLayout.CENTER);
			
			// Time settings go at the top, the two user panels in the middle and the buttons at
			// the bottom of the content pane.
			this.getContentPane().add(topPan,BorderLayout.NORTH);
			this.getContentPane().add(centerPan,BorderLayout.CENTER);
			this.getContentPane().add(footerPan,BorderLayout.SOUTH);
			
			// The fields are filled before the dialog becomes visible, so the user never sees the
			// defaults replaced.
			this.parseSmsParameterObject(this.smsParameter);
			// Closing the window disposes it without writing back, which has the same effect as
			// the cancel button.
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			this.setSize(sizex, sizey);
			this.setResizable(false);
			// Centers the dialog on the screen. For example, a screen 1280 pixels wide gives x =
			// 640 − 200 = 440.
			this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-sizex/2,
					Toolkit.getDefaultToolkit().getScreenSize().height/2-sizey/2);
			// Showing the dialog is the last step of construction. For a modal dialog this call
			// blocks until the dialog is disposed, so the constructor returns only after save or
			// cancel.
			this.setVisible(true);
		}
		
		//-------------------------------------------------------------------------------
		//  ActionEvenet für Button
		//-------------------------------------------------------------------------------
		public void actionPerformed(ActionEvent event) {
			// Save writes the values first and then disposes. If writing throws, for example on a
			// non-numeric interval, dispose is not reached and the dialog stays open.
			if(event.getSource()==this.saveButton){
				this.setSmsParameterToObject(this.smsParameter);
				this.dispose();
			}
			// The two checks are independent, but an event has only one source, so at most one
			// branch runs.
			if(event.getSource()==this.closeButton){
				this.dispose();
			}
		}
		
		//-------------------------------------------------------------------------------
		//  Setzt den Übergegeben Sms Parameter in die GUI
		//-------------------------------------------------------------------------------
		public void parseSmsParameterObject(GsmAlertParameter smsParameter){
			// Nothing is filled unless the object and both times are non-null. With a null start
			// or stop time, even the phone and text fields keep their empty defaults.
			if(smsParameter!=null && smsParameter.getStartTime()!=null && smsParameter.getStopTime()!=null){
				// The dates, times and interval values are loaded only when start is strictly
				// before stop. If start equals stop or is later, the spinners keep the current
				// time and the interval fields keep 1 and 5, while the text fields below are still
				// filled.
				if(smsParameter.getStartTime().before(smsParameter.getStopTime())){
					GregorianCalendar calendar = new GregorianCalendar();
					calendar.setTime(smsParameter.getStartTime());
					
					
					// The date spinner receives the full timestamp, but its editor shows only the
					// date. The hour and minute go to their own spinners below.
					this.startDateSpinner.getModel().setValue(calendar.getTime());
					// The values are passed as Integer objects to match the number models, since
					// saving casts them back to Integer.
					this.startTimeHour.getModel().setValue(new Integer(calendar.get(Calendar.HOUR_OF_DAY)));
					this.startTimeMinute.getModel().setValue(new Integer(calendar.get(Calendar.MINUTE)));
					
					calendar.setTime(smsParameter.getStopTime());
					this.endDateSpinner.getModel().setValue(calendar.getTime());
					this.endDateHour.getModel().setValue(new Integer(calendar.get(Calendar.HOUR_OF_DAY)));
					this.endDateMinute.getModel().setValue(new Integer(calendar.get(Calendar.MINUTE)));
					
					// Both interval ints are shown as decimal text. For example, 15 becomes "15".
					this.intertvallTextField.setText(new Integer(smsParameter.getIntervallTime()).toString());
					this.anzahlIntervallTextField.setText(new Integer(smsParameter.getIoErrorItervall()).toString());
				}
				// The phone and text fields are copied directly from the getters without any
				// trimming or length check at this point.
				this.userTelTextField.setText(smsParameter.getUserTelNumber());
				this.pcTelTextField.setText(smsParameter.getPcTelNumber());
				this.emailTelTextField.setText(smsParameter.getEmailTelNumber());
				this.userAlarmTextTextField.setText(smsParameter.getUserTextAlarm());
				this.userAlarmTextEndeTextField.setText(smsParameter.getUserTextAlarmEnde());
				this.userTextAlarmNrTextField.setText(smsParameter.getUserTextAlarmNumber());
				this.userTextDruckTextField.setText(smsParameter.getUserTextDruck());
				this.userLimitMinTextField.setText(smsParameter.getLimitMin());
				this.userLimitMaxTextField.setText(smsParameter.getLimitMax());
				this.userTextDatumSpinner.setText(smsParameter.getUserTextDatum());
				this.userTextZeitTextField.setText(smsParameter.getUserTextZeit());
				this.userTextIoErrorTextField.setText(smsParameter.getUserTextIoError());
				this.emailTextTextField.setText(smsParameter.getEmailText());
				this.emailAdressTextField.setText(smsParameter.getEmailAdresse());
			}
		}
		
		
		//-------------------------------------------------------------------------------
		//  Holt sich die Daten aus der Gui rüber in das Übergebene objeckt
		//-------------------------------------------------------------------------------
		public void setSmsParameterToObject(GsmAlertParameter smsParameter){
			// A null object makes saving a no-op, with no transaction started.
			if(smsParameter!=null){
				
				// The changes are made between begin and commit on the persistence manager from
				// ProgramProperties, so the object is updated within that transaction.
				PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
				pm.currentTransaction().begin();
				try {
				
				GregorianCalendar calendar = new GregorianCalendar();
				
				// The calendar starts from the date spinner's value, then its hour and minute are
				// replaced by the spinner values and seconds and milliseconds are cleared. For
				// example, a date spinner at some day 14:27:55.123 with hour 8 and minute 30 gives
				// that day 08:30:00.000.
				calendar.setTime((Date)startDateSpinner.getModel().getValue());
				calendar.set(Calendar.HOUR_OF_DAY, ((Integer)startTimeHour.getModel().getValue()).intValue());
				calendar.set(Calendar.MINUTE, ((Integer)startTimeMinute.getModel().getValue()).intValue());
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				smsParameter.setStartTime(calendar.getTime());
				
				// The stop time is built the same way on a separate calendar from the end
				// spinners. Start is not checked to be before stop here, although
				// parseSmsParameterObject reloads the times only when it is.
				GregorianCalendar calendar1 = new GregorianCalendar();
				calendar1.setTime((Date)endDateSpinner.getModel().getValue());
				calendar1.set(Calendar.HOUR_OF_DAY, ((Integer)endDateHour.getModel().getValue()).intValue());
				calendar1.set(Calendar.MINUTE, ((Integer)endDateMinute.getModel().getValue()).intValue());
				calendar1.set(Calendar.SECOND, 0);
				calendar1.set(Calendar.MILLISECOND, 0);
				smsParameter.setStopTime(calendar1.getTime());
				
				// new Integer(String) throws NumberFormatException on empty or non-numeric text.
				// The exception then leaves the method, and the finally block rolls back the open
				// transaction.
				smsParameter.setIntervallTime(new Integer(this.intertvallTextField.getText()));
				smsParameter.setIoErrorItervall(new Integer(this.anzahlIntervallTextField.getText()));
				
				// All text values are trimmed before storing, so leading or trailing spaces typed
				// by the user are not saved.
				smsParameter.setUserTelNumber(this.userTelTextField.getText().trim());
				smsParameter.setPcTelNumber(this.pcTelTextField.getText().trim());
				smsParameter.setEmailTelNumber(this.emailTelTextField.getText().trim());
				
				smsParameter.setUserTextAlarm(this.userAlarmTextTextField.getText().trim());
				smsParameter.setUserTextAlarmEnde(this.userAlarmTextEndeTextField.getText().trim());
				smsParameter.setUserTextAlarmNumber(this.userTextAlarmNrTextField.getText().trim());
				smsParameter.setUserTextDruck(this.userTextDruckTextField.getText().trim());
				smsParameter.setLimitMin(this.userLimitMinTextField.getText().trim());
				smsParameter.setLimitMax(this.userLimitMaxTextField.getText().trim());
				smsParameter.setUserTextDatum(this.userTextDatumSpinner.getText().trim());
				smsParameter.setUserTextZeit(this.userTextZeitTextField.getText().trim());
				smsParameter.setUserTextIoError(this.userTextIoErrorTextField.getText().trim());
				smsParameter.setEmailText(this.emailTextTextField.getText().trim());
				smsParameter.setEmailAdresse(this.emailAdressTextField.getText().trim());
				
				// After commit, refreshAll reloads the state of the persistence manager's objects
				// from the datastore.
				pm.currentTransaction().commit();
				pm.refreshAll();
				} finally {
					// After a successful commit the transaction is no longer active, so rollback
					// runs only when an exception stopped the method before commit.
					if(pm.currentTransaction().isActive())
						pm.currentTransaction().rollback();
				}
			}
		}
}
