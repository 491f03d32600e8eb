package View.Calendar;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.AlertParameter;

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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog zum Einstellen der Alarmparameter (Aktivierung, Schwellwerte
 * und Intervall f&uuml;r die Alarmstornierung).
 */
public class GuiAlertParameter extends JDialog implements ActionListener {
	
	// property and components
	private int sizex = 300;
	/**
	 * The dialog is fixed at sizex by sizey and cannot be resized, so added rows need a larger
	 * size here.
	 */
	private int sizey = 320;
	private Font systemFont;
	/**
	 * Every label, spinner and radio button gets this size, whatever size the dialog font has.
	 */
	private final int FONT_SIZE = 20;
	
	private JButton close;
	private JButton accept;
	private JLabel intervallLabel;
	private JLabel minLimitLabel;
	private JLabel maxLinitLabel;
	private JSpinner intervallSpinner;
	private JSpinner minLimitSpinner;
	private JSpinner maxLimitSpinner;
	private JPanel buttonPanel;
	private JPanel spinnerPanel;
	private JRadioButton alertOnRadioButton;
	private JRadioButton alertOffRadioButton;
	private ButtonGroup rButtonGroup;
	
	private AlertParameter alertParameter; // for data handling
	/**
	 * Only constructors 8 and 10 set this. Otherwise accepting writes into alertParameter and
	 * notifies no one.
	 */
	private ActionPerformedAddParameterListItemInterface viewItem; // for controlling

	
	/**
	 * Default-Konstruktor
	 */
	public GuiAlertParameter() {
	    try {
	        // jbInit ends by making the dialog visible, so constructing it already shows it.
	        // Without an AlertParameter the defaults are shown and accepting stores nothing.
	        jbInit();    
	    } catch (Exception e) {
			// A failure in jbInit is only logged. The caller still gets an instance, which may be
			// partly built and already visible.
			ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
		}
	}
	
	/**
	 * Konstruktor 2
	 * @param alertParameter - Object for data handling
	 */
	public GuiAlertParameter(AlertParameter alertParameter) {
	    try {
	    	// The field must be set before jbInit, because jbInit loads the spinner values from
	    	// it.
	    	this.alertParameter = alertParameter;
	        jbInit();    
	    } catch (Exception e) {
	        ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
	    }
	}
	
	/**
	 * Konstruktor 3
	 * @param frame - given owner
	 */
	public GuiAlertParameter(Frame frame) {
	    super(frame);
	    try {
	        jbInit();    
	    } catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
		}
	}
	
	/**
	 * Konstruktor 4
	 * @param frame - given owner
	 * @param alertParameter - Object for data handling
	 */
	public GuiAlertParameter(Frame frame, AlertParameter alertParameter) {
	    super(frame);
	    try {
	    	this.alertParameter = alertParameter;
	        jbInit();    
	    } catch (Exception e) {
	        ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
	    }
	}
	
	/**
	 * Konstruktor 5
	 * @param frame - given owner
	 * @param modal - given modality
	 */
	public GuiAlertParameter(Frame frame, boolean modal) {
	    // With modal true this constructor returns only after the dialog is closed, because jbInit
	    // calls setVisible(true).
	    super(frame, modal);
	    try {
	        jbInit();    
	    } catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
		}
	}

	/**
	 * Konstruktor 6
	 * @param frame - given owner
	 * @param modal - given modality
	 * @param alertParameter - Object for data handling
	 */
	public GuiAlertParameter(Frame frame, boolean modal, AlertParameter alertParameter) {
	    super(frame, modal);
	    try {
	    	this.alertParameter = alertParameter;
	        jbInit();   
	    } catch (Exception e) {
	        ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
	    }
	}
	
	/**
	 * Konstruktor 7
	 * @param dialog - given owner
	 */
	public GuiAlertParameter(Dialog dialog) {
	    super(dialog);
	    try {
	        jbInit();     
	    } catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
		}
	}

	/**
	 * Konstruktor 8
	 * @param dialog - given owner
	 * @param alertParameter - Object for data handling
	 * @param viewItem - notified when the parameters are accepted
	 */
	public GuiAlertParameter(Dialog dialog, AlertParameter alertParameter, ActionPerformedAddParameterListItemInterface viewItem) {
	    super(dialog);
	    try {
	    	this.alertParameter = alertParameter;
	    	this.viewItem = viewItem;
	        jbInit();    
	    } catch (Exception e) {
	        ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
	    }
	}
	
	/**
	 * Konstruktor 9
	 * @param dialog - given owner
	 * @param modal - given modality
	 */
	public GuiAlertParameter(Dialog dialog, boolean modal) {
	    super(dialog, modal);
	    try {
	        jbInit();    
	    } catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
		}
	}

	/**
	 * Konstruktor 10
	 * @param dialog - given owner
	 * @param modal - given modality
	 * @param alertParameter - Object for data handling
	 * @param viewItem - notified when the parameters are accepted
	 */
	public GuiAlertParameter(Dialog dialog, boolean modal, AlertParameter alertParameter, ActionPerformedAddParameterListItemInterface viewItem) {
	    super(dialog, modal);
	    try {
	    	this.alertParameter = alertParameter;
	    	this.viewItem = viewItem;
	        jbInit();
	    } catch (Exception e) {
	        ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
	    }
	}

	/**
	 * Konstruktor 11
	 * @param window - given owner
	 */
	public GuiAlertParameter(Window window) {
	    super(window);
	    try {
	        jbInit();    
	    } catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
		}
	}
	
	/**
	 * Konstruktor 12
	 * @param window - given owner
	 * @param alertParameter - Object for data handling
	 */
	public GuiAlertParameter(Window window, AlertParameter alertParameter) {
	    super(window);
	    try {
	    	this.alertParameter = alertParameter;
	        jbInit();    
	    } catch (Exception e) {
	        ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
	    }
	}

	/**
	 * Konstruktor 13
	 * @param window - given owner
	 * @param modet - given modality type
	 */
	public GuiAlertParameter(Window window, Dialog.ModalityType modet) {
	    super(window, modet);
	    try {
	        jbInit();    
	    } catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
		}
	}

	/**
	 * Konstruktor 14
	 * @param window - given owner
	 * @param modet - given modality type
	 * @param alertParameter - Object for data handling
	 */
	public GuiAlertParameter(Window window, Dialog.ModalityType modet, AlertParameter alertParameter) {
	    super(window, modet);
	    try {
	    	this.alertParameter = alertParameter;
	        jbInit();    
	    } catch (Exception e) {
	        ProgramProperties.getInstance().loggException("GuiAlertParameter GuiAlertParameter Methode", e);
	    }
	}

	/**
	 * Hier wird die Oberfl&auml;che gebaut.
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// initial the system font
		systemFont = this.getFont(); 
		// define the system font if default is null
		if (systemFont == null){
			systemFont = new Font("Times", Font.BOLD, FONT_SIZE);
		} else {
			// otherwise derive a font of the same family and style with the fixed size
			String fontName = systemFont.getFamily();
			int fontStyle = systemFont.getStyle();
			// Keeps the family and style of the dialog font and forces only the size, e.g. a plain
			// 12pt font becomes plain 20pt.
			systemFont = new Font(fontName, fontStyle, FONT_SIZE);
		}
		// initial the button panel
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// initial the accept button
		accept = new JButton(
				LocationTransform.getInstance().getLangValue(
						"GuiMeasureParameterListItemAcceptButton", 
						"Übernehmen"));
		// Both buttons share this listener; actionPerformed tells them apart by event source.
		accept.addActionListener(this);
		// initial the close button
		close = new JButton(
				LocationTransform.getInstance().getLangValue(
						"GuiMeasureParameterListItemCloseButton", 
						"Schließen"));
		close.addActionListener(this);
		// add the buttons to the panel
		buttonPanel.add(accept);
		buttonPanel.add(close);
		// panel for the limit spinners
		JPanel limitPanel = new JPanel(new GridBagLayout());
		// set the border information
		limitPanel.setBorder(
				BorderFactory.createTitledBorder(
						LocationTransform.getInstance().getLangValue(
								"GuiAlertParameterBorder2", 
								"Alarmschwellwerte in Bar")));
		// initial the minLevel label
		minLimitLabel = new JLabel( 
			LocationTransform.getInstance().getLangValue(
					"GuiMeasureParameterListItemEKMMinLabel", 
					"Minimum: "));
		minLimitLabel.setFont(systemFont);
		// initial the minLimitSpinner
		minLimitSpinner = new JSpinner(new 
				SpinnerNumberModel(1, 0, 20, 1));
		// Starts at 1 within 0..20. loadAlertParameter may replace this model with one bounded by
		// the stored maximum pressure.
		minLimitSpinner.setFont(systemFont);
		// initial the maxLevel label
		maxLinitLabel = new JLabel( 
			LocationTransform.getInstance().getLangValue(
					"GuiMeasureParameterListItemEKMMaxLabel", 
					"Maximum: "));
		maxLinitLabel.setFont(systemFont);
		// initial the maxLimitSpinner
		maxLimitSpinner = new JSpinner(new 
				SpinnerNumberModel(2, 0, 20, 1));
		maxLimitSpinner.setFont(systemFont);
		// initial the constraint class for the limit panel
		GridBagConstraints gbcMeasure = new GridBagConstraints();
		gbcMeasure.insets = new Insets(0,5,0,0);
		gbcMeasure.weightx = 1;
		gbcMeasure.fill = GridBagConstraints.BOTH;
		limitPanel.add(minLimitLabel, gbcMeasure);
		gbcMeasure.insets = new Insets(0,5,0,5);
		gbcMeasure.weightx = 0.2;
		gbcMeasure.gridheight = 1;
		// REMAINDER on each spinner ends the row, so every label shares a row with its spinner.
		// The label takes most of the extra width (weight 1 against 0.2).
		gbcMeasure.gridwidth = GridBagConstraints.REMAINDER;
		gbcMeasure.fill = GridBagConstraints.BOTH;
		limitPanel.add(minLimitSpinner, gbcMeasure);
		gbcMeasure.insets = new Insets(10,5,5,0);
		gbcMeasure.weightx = 1;
		gbcMeasure.gridwidth = 21;
		gbcMeasure.fill = GridBagConstraints.BOTH;
		limitPanel.add(maxLinitLabel, gbcMeasure);
		gbcMeasure.insets = new Insets(10,5,5,5);
		gbcMeasure.weightx = 0.2;
		gbcMeasure.gridheight = 1;
		gbcMeasure.gridwidth = GridBagConstraints.REMAINDER;
		gbcMeasure.fill = GridBagConstraints.BOTH;
		limitPanel.add(maxLimitSpinner, gbcMeasure);
		// intervall spinners
		JPanel intervallPanel = new JPanel(new GridBagLayout());
		// set the border information
		intervallPanel.setBorder(
				BorderFactory.createTitledBorder(
						LocationTransform.getInstance().getLangValue(
								"GuiAlertParameterBorder3", 
								"Intervall für Alarmstornierung")));
		// initial the intervall label
		intervallLabel = new JLabel( 
				LocationTransform.getInstance().getLangValue(
						"GuiMeasureParameterListItemEKMAllLabel", 
						"Jeder: "));
		intervallLabel.setFont(systemFont);
		// initial the intervall spinner
		intervallSpinner = new JSpinner(
				new SpinnerNumberModel(1,1,20,1));
		// The interval starts at 1, and 0 cannot be chosen with the arrows.
		intervallSpinner.setFont(systemFont);
		// initial the constraints
		GridBagConstraints gbcIntervall = new GridBagConstraints();
		gbcIntervall.insets = new Insets(0,5,5,0);
		gbcIntervall.weightx = 1;
		gbcIntervall.fill = GridBagConstraints.BOTH;
		intervallPanel.add(intervallLabel, gbcIntervall);
		gbcIntervall.insets = new Insets(0,0,5,5);
		gbcIntervall.weightx = 1;
		gbcIntervall.gridwidth = GridBagConstraints.REMAINDER;
		gbcIntervall.fill = GridBagConstraints.BOTH;
		intervallPanel.add(intervallSpinner, gbcIntervall);
		// alert radio button panel
		JPanel alertPanel = new JPanel(new FlowLayout(1,30,5));
		alertPanel.setBorder(
				BorderFactory.createTitledBorder(
						LocationTransform.getInstance().getLangValue(
								"GuiAlertParameterBorder1", 
								"Alarm aktivieren")));
		// initial the alert radio buttons
		alertOnRadioButton = new JRadioButton(
				LocationTransform.getInstance().getLangValue(
						"MainPanelResetDruloYes",
						"Ja"));
		alertOnRadioButton.setFont(systemFont);
		alertOffRadioButton = new JRadioButton(
				LocationTransform.getInstance().getLangValue(
						"MainPanelResetDruloNo",
						"Nein"));
		alertOffRadioButton.setFont(systemFont);
		rButtonGroup = new ButtonGroup();
		rButtonGroup.add(alertOnRadioButton);
		rButtonGroup.add(alertOffRadioButton);
		// The group keeps exactly one of the two buttons selected. Off stays selected when no
		// AlertParameter is given.
		alertOffRadioButton.setSelected(true);
		alertPanel.add(alertOnRadioButton);
		alertPanel.add(alertOffRadioButton);
		// initial the spinner panel
		spinnerPanel = new JPanel(new BorderLayout(0, 10));
		spinnerPanel.add(alertPanel, BorderLayout.NORTH);
		spinnerPanel.add(limitPanel, BorderLayout.CENTER);
		spinnerPanel.add(intervallPanel, BorderLayout.SOUTH);
		// glue it all together
		this.setLayout(new BorderLayout(0, 10));
		this.getContentPane().add(spinnerPanel, BorderLayout.CENTER);
		// All components must exist before the data load that follows, which replaces their models
		// and values.
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// load data
		loadAlertParameter();
		// default close operation
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// define size
		this.setSize(sizex, sizey);
		// define resize
		this.setResizable(false);
		// define the location
		this.setLocation(
				((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2)-(sizex/2), 
				((int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()/2)-(sizey/2));
		// initial visibility
		this.setVisible(true);
	}
	
	/**
	 * Fills the components with the values of the alert parameter.
	 */
	private void loadAlertParameter(){
		// Without an AlertParameter the defaults from jbInit remain.
		if (alertParameter != null){
			// The stored maximum is divided by 1000, e.g. 16000 gives 16.0. The min spinner then
			// ranges 0..16 and the max spinner 0..15.
			float maxPressure = (alertParameter.getMaxPreassure()/1000f);
			if (maxPressure <= 0){
				// With no positive maximum the 0..20 models from jbInit are kept, and 20 serves
				// only as the bound for the checks below.
				maxPressure = 20.0f;
			} else {
				// A float bound selects the double constructor, so these models hold Double
				// values.
				minLimitSpinner.setModel(new SpinnerNumberModel(
						1,0, maxPressure, 1));
				maxLimitSpinner.setModel(new SpinnerNumberModel(
						1,0, maxPressure-1, 1));
			}
			// The cast drops any fraction. Only values above the bound are replaced (max by 2, min
			// by 1); values below 0 are not corrected here.
			int limitMax = (int) alertParameter.getLimitMax();
			if (limitMax > maxPressure){
				limitMax = 2;
			}
			maxLimitSpinner.setValue(
					new Integer(limitMax));
			int minLimit = (int) alertParameter.getLinitMin();
			if (minLimit > maxPressure){
				minLimit = 1;
			}
			minLimitSpinner.setValue(
					new Integer(minLimit));
			int intervall = alertParameter.getIntervall();
			// Only intervals above 20 fall back to 1; 0 or negative values are not corrected here.
			if (intervall > 20){
				intervall = 1;
			}
			intervallSpinner.setValue(
					new Integer(intervall));
			if (alertParameter.isActivated()){
				alertOnRadioButton.setSelected(true);
			} else {
				alertOffRadioButton.setSelected(true);
			}
		}
	}
	
	/**
	 * Writes the values of the components back to the alert parameter.
	 */
	private void saveAlertParameter() {
		int maxValue = 0;
		int minValue = 0;
		// Without an AlertParameter nothing is stored.
		if (alertParameter != null){
			// intValue truncates, so a Double from a model built in loadAlertParameter is stored
			// without its fraction.
			maxValue = ((SpinnerNumberModel)maxLimitSpinner.getModel()).getNumber().intValue();
			alertParameter.setLimitMax(maxValue);
			minValue = ((SpinnerNumberModel)minLimitSpinner.getModel()).getNumber().intValue();
			alertParameter.setLimitMin(minValue);
			int intervall = ((SpinnerNumberModel)intervallSpinner.getModel()).getNumber().intValue();
			alertParameter.setIntervall(intervall);
			if (alertOnRadioButton.isSelected()){
				alertParameter.setActivated(true);
			} else {
				alertParameter.setActivated(false);
			}
		}
	}
	
	/**
	 * @return true if the minimum is smaller than the maximum
	 */
	private boolean isLimitValit(){
		try {
			int maxValue = ((SpinnerNumberModel)maxLimitSpinner.getModel()).getNumber().intValue();
			int minValue = ((SpinnerNumberModel)minLimitSpinner.getModel()).getNumber().intValue();
			// Equal limits count as invalid, e.g. min 2 and max 2.
			if (minValue >= maxValue){
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			// Any failure reading the models, such as a model that is not a SpinnerNumberModel,
			// rejects the input.
			return false;
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// close action
		if (actionEvent.getSource() == close){
			// Closing discards the spinner changes; alertParameter is written only on accept.
			dispose();
		}
		// accept Action
		if (actionEvent.getSource() == accept){
			// check current spinner values
			if (isLimitValit()) {
				// Saving comes first, so viewItem receives the updated values.
				saveAlertParameter();
				if (viewItem != null && alertParameter != null){
					viewItem.actionPerformedAddAlertParameter(alertParameter);
				}
				this.dispose();
			} else {
				// With invalid limits the dialog stays open with its values, so the user can
				// correct them.
				JOptionPane.showMessageDialog(
						this, 
						LocationTransform.getInstance().getLangValue(
								"GuiMeasureParameterListItemEkmWarning1", "Das Minimum muss kleiner als das Maximum sein!"), 
						LocationTransform.getInstance().getLangValue(
								"GuiMeasureParameterListItemEkmWarning1Frame", "Datenfehler"), 
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

}
