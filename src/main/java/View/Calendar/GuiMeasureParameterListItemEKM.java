/*
 * Swing dialog for editing one measurement-parameter entry: start and end time, alarm minimum and
 * maximum, monitoring interval, save interval, averaging flag and trigger count. Each constructor
 * builds the form in jbInit, may load an existing DruloMeasuredParameterListEKM into the widgets,
 * and then shows the dialog. On accept, the times and limits are checked, the widgets are turned
 * into a new DruloMeasuredParameterListEKM, and that item is passed with the start date to the
 * ActionPerformedAddParameterListItemInterface callback. If an existing entry was loaded and the
 * dialog closes without accepting, the original entry is passed back instead. Times move between
 * widgets and list item through the DruloUtilities seconds-from-2000 conversions.
 */
package View.Calendar;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.DruloUtilities;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;

import View.Utillitis.Calendar.DateCoosingField;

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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog that acts as its own listener for the accept, close and "permanent" controls; results
 * leave only through the actionView callback.
 */
public class GuiMeasureParameterListItemEKM extends JDialog implements
	ActionListener {

    /**
     * Close button: returns any loaded entry unchanged, then disposes the dialog.
     */
    private JButton close;
    /**
     * Accept button: validates, builds a new list item and reports it.
     */
    private JButton accept;

    private JLabel dateLabel;
    private JLabel measureDateLabel;
    private JLabel startTimeLabel;
    private JLabel endDateLabel;
    private JLabel measurementCountLabel;
    private JLabel intervallLabel;
    private JLabel saveIntervallLabel;
    private JLabel minLimitLabel;
    private JLabel maxLinitLabel;

    private JSpinner startTimeHour;
    private JSpinner startTimeMinute;
    private JSpinner endDateHour;
    private JSpinner endDateMinute;
    private JSpinner measurementCountSpinner;
    private JComboBox<String> intervallComboBox;
    private JSpinner saveIntervallSpinner;
    private JSpinner minLimitSpinner;
    private JSpinner maxLimitSpinner;

    private JRadioButton middelYesRadioButton;
    private JRadioButton middelNoRadioButton;
    private ButtonGroup rButtonGroup;

    private JCheckBox messPermaChBo;

    private JPanel buttonPanel;
    private JPanel headerPanel;
    private JPanel spinnerPanel;

    /**
     * Day of the measurement start; hour and minute come from the start spinners.
     * getDruloMeasuredParameterListEKM overwrites it with the combined date and time. In the
     * list-item constructors it is still null while jbInit runs.
     */
    private Date startDate;

    /**
     * Interval choices in seconds with a decimal comma, from "10" down to "0,1".
     * getIntValueFromString and parseDruloMeasuredParameterListEKM depend on every fractional
     * entry having a zero integer part.
     */
    private String[] combobixObj;

    /**
     * Receiver of the finished entry; may be null, in which case fireLiteItemResult reports
     * nothing.
     */
    private ActionPerformedAddParameterListItemInterface actionView;

    private Font systemFont;
    /**
     * Point size applied to most labels and spinners; the family and style come from the dialog's
     * own font.
     */
    private final int FONT_SIZE = 20;

    /**
     * Width and height used for setSize and for centring on screen before pack() resizes the
     * dialog.
     */
    private int sizex = 420;
    private int sizey = 500;

    /**
     * Picks the calendar day of the end time; endDateHour and endDateMinute supply the time of
     * day.
     */
    private DateCoosingField endDateSpinner;

    /**
     * Entry loaded for editing, or null for a new one. While it is set, closing the window reports
     * it back unchanged. Accept and close clear it before disposing so that windowClosed does not
     * report it a second time.
     */
    private DruloMeasuredParameterListEKM reloadedListItem;

    /**
     * Builds and shows the form for a new entry on the given day. Construction errors are logged
     * through ProgramProperties and are not rethrown.
     */
    public GuiMeasureParameterListItemEKM(Date date) {
	try {
	    startDate = date;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    /**
     * Same as the Date-only form, but results go to the given callback.
     */
    public GuiMeasureParameterListItemEKM(Date date,
	    ActionPerformedAddParameterListItemInterface actionPerformedInter) {
	try {
	    startDate = date;
	    actionView = actionPerformedInter;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    /**
     * Edit form: jbInit runs first with startDate still null, so the spinners start from the
     * current time until parseDruloMeasuredParameterListEKM overwrites them. With a null item,
     * startDate is set to now only after jbInit, so the header date label stays blank.
     */
    public GuiMeasureParameterListItemEKM(
	    ActionPerformedAddParameterListItemInterface actionPerformedInter,
	    DruloMeasuredParameterListEKM listItem) {
	try {
	    actionView = actionPerformedInter;
	    jbInit();
	    if (listItem != null) {
		parseDruloMeasuredParameterListEKM(listItem);
	    } else {
		startDate = new Date();
	    }

	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    /**
     * The Frame, Dialog and Window overloads below repeat the three patterns above (date only,
     * date plus callback, callback plus item) with the owner, modality or ModalityType passed to
     * JDialog.
     */
    public GuiMeasureParameterListItemEKM(Frame owner, Date date) {
	super(owner);
	try {
	    startDate = date;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    public GuiMeasureParameterListItemEKM(Frame owner, Date date,
	    ActionPerformedAddParameterListItemInterface actionPerformedInter) {
	super(owner);
	try {
	    startDate = date;
	    actionView = actionPerformedInter;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    public GuiMeasureParameterListItemEKM(Frame owner,
	    ActionPerformedAddParameterListItemInterface actionPerformedInter,
	    DruloMeasuredParameterListEKM listItem) {
	super(owner);
	try {
	    actionView = actionPerformedInter;
	    jbInit();
	    if (listItem != null) {
		parseDruloMeasuredParameterListEKM(listItem);
	    } else {
		startDate = new Date();
	    }
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    /**
     * For a modal dialog, setVisible(true) blocks until the dialog closes, so the constructor
     * returns only after the user has finished.
     */
    public GuiMeasureParameterListItemEKM(Frame owner, boolean modal, Date date) {
	super(owner, modal);
	try {
	    startDate = date;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    public GuiMeasureParameterListItemEKM(Frame owner, boolean modal,
	    Date date, ActionPerformedAddParameterListItemInterface action) {
	super(owner, modal);
	try {
	    startDate = date;
	    actionView = action;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    public GuiMeasureParameterListItemEKM(Frame owner, boolean modal,
	    ActionPerformedAddParameterListItemInterface actionPerformedInter,
	    DruloMeasuredParameterListEKM listItem) {
	super(owner, modal);
	try {
	    actionView = actionPerformedInter;
	    jbInit();
	    if (listItem != null) {
		parseDruloMeasuredParameterListEKM(listItem);
	    } else {
		startDate = new Date();
	    }
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    public GuiMeasureParameterListItemEKM(Dialog owner, Date date) {
	super(owner);
	try {
	    startDate = date;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    public GuiMeasureParameterListItemEKM(Dialog owner, Date date,
	    ActionPerformedAddParameterListItemInterface actionPerformedInter) {
	super(owner);
	try {
	    startDate = date;
	    actionView = actionPerformedInter;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    public GuiMeasureParameterListItemEKM(Dialog owner,
	    ActionPerformedAddParameterListItemInterface actionPerformedInter,
	    DruloMeasuredParameterListEKM listItem) {
	super(owner);
	try {
	    actionView = actionPerformedInter;
	    jbInit();
	    if (listItem != null) {
		parseDruloMeasuredParameterListEKM(listItem);
	    } else {
		startDate = new Date();
	    }
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    public GuiMeasureParameterListItemEKM(Dialog owner, boolean modal,
	    Date date) {
	super(owner, modal);
	try {
	    startDate = date;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    public GuiMeasureParameterListItemEKM(Dialog owner, boolean modal,
	    ActionPerformedAddParameterListItemInterface actionPerformedInter,
	    DruloMeasuredParameterListEKM listItem) {
	super(owner, modal);
	try {
	    actionView = actionPerformedInter;
	    jbInit();
	    if (listItem != null) {
		parseDruloMeasuredParameterListEKM(listItem);
	    } else {
		startDate = new Date();
	    }
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    public GuiMeasureParameterListItemEKM(Dialog owner, boolean modal,
	    Date date, ActionPerformedAddParameterListItemInterface action) {
	super(owner, modal);
	try {
	    startDate = date;
	    actionView = action;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    public GuiMeasureParameterListItemEKM(Window owner, Date date) {
	super(owner);
	try {
	    startDate = date;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    public GuiMeasureParameterListItemEKM(Window owner, Date date,
	    ActionPerformedAddParameterListItemInterface actionPerformedInter) {
	super(owner);
	try {
	    startDate = date;
	    actionView = actionPerformedInter;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    /**
     * ModalityType here is the JDialog-inherited Dialog.ModalityType.
     */
    public GuiMeasureParameterListItemEKM(Window owner,
	    ModalityType modalityType, Date date) {
	super(owner, modalityType);
	try {
	    startDate = date;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    public GuiMeasureParameterListItemEKM(Window owner,
	    ModalityType modalityType, Date date,
	    ActionPerformedAddParameterListItemInterface actionPerformedInter) {
	super(owner, modalityType);
	try {
	    startDate = date;
	    actionView = actionPerformedInter;
	    jbInit();
	    setVisible(true);
	} catch (Exception ex) {
	    ProgramProperties
		    .getInstance()
		    .loggException(
			    "GuiMeasureParameterListItemEKM GuiMeasureParameterListItemEKM Methode",
			    ex);
	}
    }

    /**
     * Builds all widgets and panels, wires the listeners, sets the close and size behaviour, and
     * registers the windowClosed hook. It must run before parseDruloMeasuredParameterListEKM,
     * which writes into the widgets created here.
     */
    private void jbInit() throws Exception {
	// Uses the dialog's font family and style at FONT_SIZE, or Times bold when the dialog has no
	// font.
	systemFont = getFont();
	if (systemFont == null) {
	    systemFont = new Font("Times", Font.BOLD, FONT_SIZE);
	} else {
	    systemFont = new Font(systemFont.getFamily(), systemFont.getStyle(),
		    FONT_SIZE);
	}

	// Accept and close buttons, centred and shown at the bottom of the dialog.
	buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

	String accetpText = LocationTransform.getInstance().getLangValue(
		"GuiMeasureParameterListItemAcceptButton", "\u00dcbernehmen");
	accept = new JButton(accetpText);
	accept.addActionListener(this);

	String closeText = LocationTransform.getInstance().getLangValue(
		"GuiMeasureParameterListItemCloseButton", "Schlie\u00dfen");

	close = new JButton(closeText);
	close.addActionListener(this);

	buttonPanel.add(accept);
	buttonPanel.add(close);

	headerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

	String dateText = LocationTransform.getInstance().getLangValue(
		"GuiMeasureParameterListItemEKMDateLabel", "Datum: ");
	measureDateLabel = new JLabel(dateText);
	measureDateLabel.setFont(systemFont);
	// Header shows the start day as day.month.year, for example " 05.03.2021", with a leading
	// space after the "Datum" label.
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
	if (startDate != null) {
	    dateLabel = new JLabel(" " + simpleDateFormat.format(startDate));
	} else {
	    dateLabel = new JLabel(" ");
	}

	dateLabel.setFont(systemFont);

	headerPanel.add(measureDateLabel);
	headerPanel.add(dateLabel);

	spinnerPanel = new JPanel(new GridBagLayout());

	// Calendar that seeds the start spinners and, after being moved one hour forward, the end
	// widgets. It falls back to the current time when no start date is known.
	GregorianCalendar date = new GregorianCalendar();
	if (startDate != null) {
	    date.setTime(startDate);
	} else {
	    date.setTime(new Date());
	}

	String sDateText = LocationTransform.getInstance().getLangValue(
		"GuiMeasureParameterListItemstartTimeLabel", "Starzeit: ");
	startTimeLabel = new JLabel(sDateText);
	startTimeLabel.setFont(systemFont);
	// Hour spinner for 0 to 23, starting at the seeded hour.
	startTimeHour = new JSpinner(new SpinnerNumberModel(date
		.get(GregorianCalendar.HOUR_OF_DAY), 0, 23, 1));
	startTimeHour.setFont(systemFont);
	// The minute model receives the hour spinner it belongs to.
	startTimeMinute = new JSpinner(new SpinnerDateNumberModel(date
		.get(GregorianCalendar.MINUTE), 0, 59, 1, startTimeHour));
	startTimeMinute.setFont(systemFont);

	// End time defaults to one hour after the start. From 23:30 this becomes 00:30 on the next
	// day, and the end date field below also gets that next day.
	date.add(GregorianCalendar.HOUR_OF_DAY, 1);
	String measuredCountText = LocationTransform.getInstance().getLangValue(
		"GuiMeasureParameterListItemmeasuredCountLabel", "Endzeit: ");
	endDateLabel = new JLabel(measuredCountText);
	endDateLabel.setFont(systemFont);

	endDateHour = new JSpinner(new SpinnerNumberModel(date
		.get(GregorianCalendar.HOUR_OF_DAY), 0, 23, 1));
	endDateHour.setFont(systemFont);
	endDateMinute = new JSpinner(new SpinnerDateNumberModel(date
		.get(GregorianCalendar.MINUTE), 0, 59, 1, endDateHour));
	endDateMinute.setFont(systemFont);

	// The end date field is built with the current language locale and the already advanced date.
	Locale local = LocationTransform.getInstance().getCurrentLocal();
	endDateSpinner = new DateCoosingField(local, date.getTime());
	endDateSpinner.setFont(systemFont);

	// "Messungen" group: trigger count spinner and the "permanent" checkbox.
	JPanel messPanel = new JPanel(new GridBagLayout());

	messPanel.setBorder(BorderFactory.createTitledBorder(LocationTransform
		.getInstance().getLangValue("GuiMeasureParameterListItemEKMBorder1",
			"Messungen")));

	String mCountText = LocationTransform.getInstance().getLangValue(
		"GuiMeasureParameterListItemEKMmeaCountLabel", "Anzahl: ");
	measurementCountLabel = new JLabel(mCountText);
	measurementCountLabel.setFont(systemFont);
	// Trigger count from 1 to 40, default 1.
	measurementCountSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 40,
		1));
	measurementCountSpinner.setFont(systemFont);

	String permaText = LocationTransform.getInstance().getLangValue(
		"GuiMeasureParameterListItemEKMpermaCb", "permanent");
	// Toggling this checkbox enables or disables the count spinner in actionPerformed.
	messPermaChBo = new JCheckBox(permaText);
	messPermaChBo.addActionListener(this);

	// One GridBagConstraints object is reused for every cell. Each field is set again before every
	// add, and a REMAINDER gridwidth ends the current row.
	GridBagConstraints messPanConstrain = new GridBagConstraints();

	messPanConstrain.insets = new Insets(0, 5, 0, 0);
	messPanConstrain.weightx = 1;
	messPanConstrain.fill = GridBagConstraints.BOTH;
	messPanel.add(measurementCountLabel, messPanConstrain);

	messPanConstrain.insets = new Insets(0, 0, 0, 5);
	messPanConstrain.weightx = 1;
	messPanConstrain.gridwidth = GridBagConstraints.REMAINDER;
	messPanConstrain.fill = GridBagConstraints.BOTH;
	messPanel.add(measurementCountSpinner, messPanConstrain);

	messPanConstrain.insets = new Insets(0, 5, 2, 0);
	messPanConstrain.weightx = 1;
	// An empty label fills the first cell so the checkbox sits under the spinner column.
	messPanConstrain.gridwidth = 21;
	messPanConstrain.fill = GridBagConstraints.BOTH;
	messPanel.add(new JLabel(), messPanConstrain);

	messPanConstrain.insets = new Insets(0, 0, 2, 5);
	messPanConstrain.weightx = 1;
	messPanConstrain.gridwidth = GridBagConstraints.REMAINDER;
	messPanConstrain.fill = GridBagConstraints.BOTH;
	messPanel.add(messPermaChBo, messPanConstrain);

	JPanel differeneBeachPanel = new JPanel(new GridBagLayout());
	differeneBeachPanel.setBorder(BorderFactory
		.createTitledBorder(LocationTransform.getInstance().getLangValue(
			"GuiMeasureParameterListItemEKMBorder2",
			"\u00dcberwachungsintervall in Sekunden")));

	String intervallText = LocationTransform.getInstance().getLangValue(
		"GuiMeasureParameterListItemEKMIntervallLabel", "Intervall: ");
	intervallLabel = new JLabel(intervallText);
	intervallLabel.setFont(systemFont);
	// Order matters only for display; the value stored is tenths of a second: "10" becomes 100 and
	// "0,3" becomes 3.
	combobixObj = new String[] { "10", "9", "8", "7", "6", "5", "4", "3",
		"2", "1", "0,9", "0,8", "0,7", "0,6", "0,5", "0,4", "0,3",
		"0,2", "0,1" };

	intervallComboBox = new JComboBox<String>(combobixObj);

	GridBagConstraints diffConstrain = new GridBagConstraints();
	diffConstrain.insets = new Insets(0, 5, 5, 0);
	diffConstrain.weightx = 0.5;
	diffConstrain.fill = GridBagConstraints.BOTH;
	differeneBeachPanel.add(intervallLabel, diffConstrain);

	diffConstrain.insets = new Insets(0, 0, 5, 5);
	diffConstrain.weightx = 1;
	diffConstrain.gridwidth = GridBagConstraints.REMAINDER;
	diffConstrain.fill = GridBagConstraints.BOTH;
	differeneBeachPanel.add(intervallComboBox, diffConstrain);

	JPanel savePanel = new JPanel(new GridBagLayout());
	savePanel.setBorder(BorderFactory.createTitledBorder(LocationTransform
		.getInstance().getLangValue("GuiMeasureParameterListItemEKMBorder3",
			"Speicherintervall Messwerte")));

	String saveText = LocationTransform.getInstance().getLangValue(
		"GuiMeasureParameterListItemEKMAllLabel", "Jeder: ");
	saveIntervallLabel = new JLabel(saveText);
	saveIntervallLabel.setFont(systemFont);
	// Save interval from 1 to 10, default 1.
	saveIntervallSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10, 1));
	saveIntervallSpinner.setFont(systemFont);

	GridBagConstraints saveIntConstrains = new GridBagConstraints();

	saveIntConstrains.insets = new Insets(0, 5, 5, 0);
	saveIntConstrains.weightx = 1;
	saveIntConstrains.fill = GridBagConstraints.BOTH;
	savePanel.add(saveIntervallLabel, saveIntConstrains);

	saveIntConstrains.insets = new Insets(0, 0, 5, 5);
	saveIntConstrains.weightx = 1;
	saveIntConstrains.gridwidth = GridBagConstraints.REMAINDER;
	saveIntConstrains.fill = GridBagConstraints.BOTH;
	savePanel.add(saveIntervallSpinner, saveIntConstrains);

	// Averaging yes/no radio pair; the ButtonGroup allows only one to be selected.
	JPanel average = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 10));
	average.setBorder(BorderFactory.createTitledBorder(LocationTransform
		.getInstance().getLangValue("GuiMeasureParameterListItemEKMBorder4",
			"Werte mitteln")));

	String yesText = LocationTransform.getInstance().getLangValue(
		"MainPanelResetDruloYes", "Ja");
	middelYesRadioButton = new JRadioButton(yesText);
	middelYesRadioButton.setFont(systemFont);
	String noText = LocationTransform.getInstance().getLangValue(
		"MainPanelResetDruloNo", "Nein");
	middelNoRadioButton = new JRadioButton(noText);
	middelNoRadioButton.setFont(systemFont);

	rButtonGroup = new ButtonGroup();
	rButtonGroup.add(middelYesRadioButton);
	rButtonGroup.add(middelNoRadioButton);
	// Averaging defaults to off.
	middelNoRadioButton.setSelected(true);
	average.add(middelYesRadioButton);
	average.add(middelNoRadioButton);

	// limits

	JPanel limitPanel = new JPanel(new GridBagLayout());
	limitPanel.setBorder(BorderFactory.createTitledBorder(LocationTransform
		.getInstance().getLangValue("GuiMeasureParameterListItemEKMBorder5",
			"Alarmschwellwerte in mBar")));

	String mText = LocationTransform.getInstance().getLangValue(
		"GuiMeasureParameterListItemEKMMinLabel", "Minimum: ");
	minLimitLabel = new JLabel(mText);
	minLimitLabel.setFont(systemFont);

	// Alarm limits range from 0 to 20000 in steps of 500; the defaults of 500 and 1000 already
	// satisfy isLimitValit.
	minLimitSpinner = new JSpinner(new SpinnerNumberModel(500, 0, 20000, 500));
	minLimitSpinner.setFont(systemFont);

	String mText1 = LocationTransform.getInstance().getLangValue(
		"GuiMeasureParameterListItemEKMMaxLabel", "Maximum: ");

	maxLinitLabel = new JLabel(mText1);
	maxLinitLabel.setFont(systemFont);

	maxLimitSpinner = new JSpinner(
		new SpinnerNumberModel(1000, 0, 20000, 500));
	maxLimitSpinner.setFont(systemFont);

	GridBagConstraints limitConstrains = new GridBagConstraints();
	limitConstrains.insets = new Insets(0, 5, 0, 0);
	limitConstrains.weightx = 1;
	limitConstrains.fill = GridBagConstraints.BOTH;
	limitPanel.add(minLimitLabel, limitConstrains);

	limitConstrains.insets = new Insets(0, 5, 0, 5);
	limitConstrains.weightx = 0.2;
	limitConstrains.gridheight = 1;
	limitConstrains.gridwidth = GridBagConstraints.REMAINDER;
	limitConstrains.fill = GridBagConstraints.BOTH;
	limitPanel.add(minLimitSpinner, limitConstrains);

	limitConstrains.insets = new Insets(10, 5, 5, 0);
	limitConstrains.weightx = 1;
	limitConstrains.gridwidth = 21;
	limitConstrains.fill = GridBagConstraints.BOTH;
	limitPanel.add(maxLinitLabel, limitConstrains);

	limitConstrains.insets = new Insets(10, 5, 5, 5);
	limitConstrains.weightx = 0.2;
	limitConstrains.gridheight = 1;
	limitConstrains.gridwidth = GridBagConstraints.REMAINDER;
	limitConstrains.fill = GridBagConstraints.BOTH;
	limitPanel.add(maxLimitSpinner, limitConstrains);

	// Main grid rows: a header row with hour and minute captions, the start row, the end row with
	// date, hour and minute, the limit panel, the interval and save panels side by side, and the
	// averaging and count panels side by side.
	GridBagConstraints constraints = new GridBagConstraints();

	constraints.insets = new Insets(10, 20, 0, 0);
	constraints.weightx = 1;
	constraints.gridwidth = 21;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(new JLabel(), constraints);

	constraints.insets = new Insets(10, 5, 0, 10);
	constraints.weightx = 1;
	constraints.gridheight = 1;
	constraints.gridwidth = 3;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(new JLabel(), constraints);

	constraints.insets = new Insets(10, 10, 0, 20);
	constraints.weightx = 1;
	constraints.gridheight = 1;
	constraints.gridwidth = 3;
	constraints.fill = GridBagConstraints.BOTH;
	String hourText = LocationTransform.getInstance().getLangValue(
		"GuiDruloHourLabel", "Std.");
	spinnerPanel.add(new JLabel(hourText, JLabel.CENTER), constraints);

	constraints.insets = new Insets(10, 5, 0, 20);
	constraints.weightx = 1;
	constraints.gridheight = 1;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.fill = GridBagConstraints.BOTH;
	String minuteText = LocationTransform.getInstance().getLangValue(
		"GuiDruloMinuteLabel", "Min.");
	spinnerPanel.add(new JLabel(minuteText, JLabel.CENTER), constraints);

	constraints.insets = new Insets(5, 20, 0, 0);
	constraints.weightx = 1;
	constraints.gridwidth = 21;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(startTimeLabel, constraints);

	constraints.insets = new Insets(5, 5, 0, 10);
	constraints.weightx = 1;
	constraints.gridheight = 1;
	constraints.gridwidth = 3;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(new JLabel(), constraints);

	constraints.insets = new Insets(5, 5, 0, 20);
	constraints.weightx = 1;
	constraints.gridheight = 1;
	constraints.gridwidth = 3;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(startTimeHour, constraints);

	constraints.insets = new Insets(5, 0, 0, 20);
	constraints.weightx = 1;
	constraints.gridheight = 1;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(startTimeMinute, constraints);

	constraints.insets = new Insets(20, 20, 0, 0);
	constraints.weightx = 1;
	constraints.gridwidth = 21;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(endDateLabel, constraints);

	constraints.insets = new Insets(20, 5, 0, 10);
	constraints.weightx = 1;
	constraints.gridheight = 1;
	constraints.gridwidth = 3;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(endDateSpinner, constraints);

	constraints.insets = new Insets(20, 5, 0, 20);
	constraints.weightx = 1;
	constraints.gridheight = 1;
	constraints.gridwidth = 3;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(endDateHour, constraints);

	constraints.insets = new Insets(20, 0, 0, 20);
	constraints.weightx = 1;
	constraints.gridheight = 1;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(endDateMinute, constraints);

	constraints.insets = new Insets(10, 20, 0, 20);
	constraints.weightx = 1;
	constraints.gridheight = 1;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(limitPanel, constraints);

	constraints.insets = new Insets(10, 20, 0, 0);
	constraints.weightx = 1;
	constraints.gridheight = 1;
	constraints.gridwidth = 25;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(differeneBeachPanel, constraints);

	constraints.insets = new Insets(10, 0, 0, 20);
	constraints.weightx = 1;
	constraints.gridheight = 1;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(savePanel, constraints);

	constraints.insets = new Insets(10, 20, 0, 0);
	constraints.weightx = 1;
	constraints.gridwidth = 25;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(average, constraints);

	constraints.insets = new Insets(10, 0, 0, 20);
	constraints.weightx = 1;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.fill = GridBagConstraints.BOTH;
	spinnerPanel.add(messPanel, constraints);

	// Header at the top, the form in the centre, buttons at the bottom.
	setLayout(new BorderLayout());
	getContentPane().add(headerPanel, BorderLayout.NORTH);
	getContentPane().add(spinnerPanel, BorderLayout.CENTER);
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);

	// Closing through the window frame disposes the dialog, which fires the windowClosed listener
	// below.
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	setSize(sizex, sizey);
	setResizable(false);
	// Centres the dialog using the fixed 420x500 size. On a 1920x1080 screen that gives (750,
	// 290), even though pack() changes the real size afterwards.
	setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2
		- sizex / 2, Toolkit.getDefaultToolkit().getScreenSize().height
		/ 2 - sizey / 2);

	// Fires on every close, including dispose() from the buttons. Only a still-set
	// reloadedListItem is reported, so cancelling an edit returns the original entry and its own
	// start time.
	addWindowListener(new WindowAdapter() {
	    @Override
	    public void windowClosed(WindowEvent e) {
		if (reloadedListItem != null) {
		    startDate = DruloUtilities
			    .getRealTimeInSecondsFrom2000(reloadedListItem
				    .getStartzeit());
		    fireLiteItemResult(reloadedListItem, startDate);
		}
	    }
	});

	// Shrinks or grows the dialog to the preferred size of its layout, replacing the earlier
	// setSize.
	this.pack();
    }

    /**
     * Handles the three registered sources; more than one branch never matches, because each
     * compares the source against a different component.
     */
    public void actionPerformed(ActionEvent e) {
	// Checking "permanent" locks the count spinner; unchecking unlocks it and resets the count to
	// 1.
	if (e.getSource() == messPermaChBo) {
	    if (messPermaChBo.isSelected()) {
		measurementCountSpinner.setEnabled(false);
		measurementCountSpinner.setValue(new Integer(255));
	    } else {
		measurementCountSpinner.setEnabled(true);
		measurementCountSpinner.setValue(new Integer(1));
	    }
	}
	// Cancel path: a loaded entry is sent back unchanged and then cleared. Clearing it stops the
	// windowClosed listener, triggered by dispose(), from sending it again.
	if (e.getSource() == close) {

	    if (reloadedListItem != null) {
		startDate = DruloUtilities
			.getRealTimeInSecondsFrom2000(reloadedListItem
				.getStartzeit());
		fireLiteItemResult(reloadedListItem, startDate);
		reloadedListItem = null;
	    }
	    this.dispose();
	}
	// Dates are checked before limits, so a dialog with both errors shows only the date message.
	if (e.getSource() == accept) {

	    if (isDatesValid()) {
		if (isLimitValit()) {
		    // Arguments are evaluated left to right, so getDruloMeasuredParameterListEKM updates
		    // startDate with the chosen hour and minute before startDate is read. If building the
		    // item fails it returns null, nothing is reported, and the dialog still closes.
		    fireLiteItemResult(getDruloMeasuredParameterListEKM(),
			    startDate);
		    // Cleared so the windowClosed listener does not also report the original entry after
		    // the new one.
		    reloadedListItem = null;
		    this.dispose();
		} else {
		    JOptionPane
			    .showMessageDialog(
				    this,
				    LocationTransform
					    .getInstance()
					    .getLangValue(
						    "GuiMeasureParameterListItemEkmWarning1",
						    "Das Minimum muss kleiner als das Maximum sein!"),
				    LocationTransform
					    .getInstance()
					    .getLangValue(
						    "GuiMeasureParameterListItemEkmWarning1Frame",
						    "Datenfehler"),
				    JOptionPane.ERROR_MESSAGE);
		}
	    } else {
		JOptionPane
			.showMessageDialog(
				this,
				LocationTransform
					.getInstance()
					.getLangValue(
						"GuiMeasureParameterListItemEkmWarning2",
						"Das Daten und/oder die Uhrzeit stimmen nicht!"),
				LocationTransform
					.getInstance()
					.getLangValue(
						"GuiMeasureParameterListItemEkmWarning2Frame",
						"Datenfehler"),
				JOptionPane.ERROR_MESSAGE);
	    }
	}
    }

    /**
     * Forwards an entry and its start time to the callback. It does nothing when there is no
     * callback or when either argument is null.
     */
    private void fireLiteItemResult(DruloMeasuredParameterListEKM listItem,
	    Date date) {
	if (actionView != null) {
	    if (listItem != null && date != null) {

		// Seconds and milliseconds are zeroed, so 10:15:42.300 is reported as 10:15:00.000.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.set(GregorianCalendar.SECOND, 0);
		calendar.set(GregorianCalendar.MILLISECOND, 0);

		actionView.actionPerformedAddParameterListItem(listItem, calendar
			.getTime());
	    }
	}
    }

    /**
     * Key listener that lets only single digits, backspace and delete through; any other typed
     * character beeps and is consumed.
     */
    private KeyAdapter getKeyAdapter() {
	return new KeyAdapter() {
	    public void keyTyped(KeyEvent e) {
		try {
		    // Parsing the typed character as an int is the digit test; for example 'a' throws and
		    // is rejected.
		    Integer.parseInt("" + e.getKeyChar());
		} catch (NumberFormatException ex) {
		    if (e.getKeyChar() != KeyEvent.VK_BACK_SPACE
			    && e.getKeyChar() != KeyEvent.VK_DELETE) {
			Toolkit.getDefaultToolkit().beep();
			e.consume();
		    }
		}
	    }
	};
    }

    /**
     * True only when the start (startDate's day plus the start spinners) is strictly before the
     * end (the end date field's day plus the end spinners). Equal times or any exception while
     * reading the widgets give false.
     */
    private boolean isDatesValid() {

	try {

	    // Built the same way as in getDruloMeasuredParameterListEKM, so validation and the stored
	    // start time agree.
	    GregorianCalendar startDateCalendar = new GregorianCalendar();
	    startDateCalendar.setTime(startDate);
	    startDateCalendar.set(GregorianCalendar.HOUR_OF_DAY,
		    ((Integer) startTimeHour.getValue()).intValue());
	    startDateCalendar.set(GregorianCalendar.MINUTE,
		    ((Integer) startTimeMinute.getValue()).intValue());
	    startDateCalendar.set(GregorianCalendar.SECOND, 0);
	    startDateCalendar.set(GregorianCalendar.MILLISECOND, 0);

	    // With start 05.03 23:30 and end 06.03 00:30 the check passes; with the end date left on
	    // 05.03 the end becomes 00:30 on 05.03 and the check fails.
	    GregorianCalendar endDateCalendar = new GregorianCalendar();

	    endDateCalendar.setTime(endDateSpinner.getCurrentDate());
	    endDateCalendar.set(GregorianCalendar.HOUR_OF_DAY,
		    ((Integer) endDateHour.getValue()).intValue());
	    endDateCalendar.set(GregorianCalendar.MINUTE,
		    ((Integer) endDateMinute.getValue()).intValue());
	    endDateCalendar.set(GregorianCalendar.SECOND, 0);
	    endDateCalendar.set(GregorianCalendar.MILLISECOND, 0);

	    if (startDateCalendar.before(endDateCalendar)) {
		return true;
	    } else {
		return false;
	    }
	} catch (Exception ex) {
	    return false;
	}

    }

    /**
     * The minimum must be strictly below the maximum, so 500 and 500 fails. A spinner value that
     * is not an Integer also gives false.
     */
    private boolean isLimitValit() {
	try {

	    int maxValuse = ((Integer) maxLimitSpinner.getValue()).intValue();
	    int minValues = ((Integer) minLimitSpinner.getValue()).intValue();

	    if (minValues >= maxValuse) {
		return false;
	    }

	    return true;
	} catch (Exception e) {
	    return false;
	}

    }

    /**
     * Converts the form into a new list item: start and stop as seconds since 2000, limits,
     * averaging flag, trigger count, save interval and measurement interval. As a side effect it
     * stores the combined start in startDate, and it returns null if any step throws.
     */
    private DruloMeasuredParameterListEKM getDruloMeasuredParameterListEKM() {
	try {

	    DruloMeasuredParameterListEKM listItem = new DruloMeasuredParameterListEKM();

	    GregorianCalendar startDateCalendar = new GregorianCalendar();
	    startDateCalendar.setTime(startDate);
	    startDateCalendar.set(GregorianCalendar.HOUR_OF_DAY,
		    ((Integer) startTimeHour.getValue()).intValue());
	    startDateCalendar.set(GregorianCalendar.MINUTE,
		    ((Integer) startTimeMinute.getValue()).intValue());
	    startDateCalendar.set(GregorianCalendar.SECOND, 0);
	    startDateCalendar.set(GregorianCalendar.MILLISECOND, 0);
	    // Kept in the field because actionPerformed passes startDate to the callback right after
	    // this call.
	    startDate = startDateCalendar.getTime();
	    listItem.setStartzeit(DruloUtilities
		    .getDruloTimeInSecondsFrom2000(startDateCalendar.getTime()));

	    // The stop time uses the day from the end date field, not startDate, so entries can span
	    // midnight.
	    GregorianCalendar endDateCalendar = new GregorianCalendar();

	    endDateCalendar.setTime(endDateSpinner.getCurrentDate());
	    endDateCalendar.set(GregorianCalendar.HOUR_OF_DAY,
		    ((Integer) endDateHour.getValue()).intValue());
	    endDateCalendar.set(GregorianCalendar.MINUTE,
		    ((Integer) endDateMinute.getValue()).intValue());
	    endDateCalendar.set(GregorianCalendar.SECOND, 0);
	    endDateCalendar.set(GregorianCalendar.MILLISECOND, 0);
	    listItem.setStopzeit(DruloUtilities
		    .getDruloTimeInSecondsFrom2000(endDateCalendar.getTime()));

	    // Limits are copied as chosen; isLimitValit has already ensured that min < max on the
	    // accept path.
	    listItem.setMaximum(((Integer) maxLimitSpinner.getValue())
		    .intValue());
	    listItem.setMinimum(((Integer) minLimitSpinner.getValue())
		    .intValue());
	    if (middelYesRadioButton.isSelected()) {
		listItem.setMitteln(true);
	    } else {
		listItem.setMitteln(false);
	    }
	    // Spinner values are Integers narrowed to short; their ranges (1 to 40 and 1 to 10) fit
	    // without loss.
	    listItem.setTriggerAnzahl(((Integer) measurementCountSpinner
		    .getValue()).shortValue());
	    listItem.setSpeicherIntervall(((Integer) saveIntervallSpinner
		    .getValue()).shortValue());

	    // Turns the selected text into tenths: "5" becomes 50 and "0,7" becomes 7.
	    short messIntervall = getIntValueFromString((String) intervallComboBox
		    .getSelectedItem());
	    if (messIntervall > -1) {
		listItem.setMessIntervall(messIntervall);
	    } else {
		// A parse result of -1 falls back to 100, the same value the "10" entry produces.
		listItem.setMessIntervall((short) 100);
	    }

	    return listItem;
	} catch (Exception ex) {
	    return null;
	}
    }

    /**
     * Loads an existing entry into the widgets and remembers it as reloadedListItem. It must run
     * after jbInit because it writes into the widgets created there.
     */
    private void parseDruloMeasuredParameterListEKM(
	    DruloMeasuredParameterListEKM listItem) {
	if (listItem != null) {

	    reloadedListItem = listItem;

	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
	    GregorianCalendar date = new GregorianCalendar();
	    // Start seconds since 2000 are turned back into a Date, which sets the header label (now
	    // without a leading space) and the start spinners.
	    startDate = DruloUtilities.getRealTimeInSecondsFrom2000(listItem
		    .getStartzeit());
	    dateLabel.setText(simpleDateFormat.format(startDate));

	    date.setTime(startDate);
	    startTimeHour.setValue(new Integer(date.get(GregorianCalendar.HOUR_OF_DAY)));
	    startTimeMinute.setValue(new Integer(date.get(GregorianCalendar.MINUTE)));

	    // The stop time gives the end date field its day and the end spinners their hour and
	    // minute.
	    date.setTime(DruloUtilities.getRealTimeInSecondsFrom2000(listItem
		    .getStopzeit()));
	    endDateSpinner.setCurrentDate(date.getTime());

	    endDateHour.setValue(new Integer(date.get(GregorianCalendar.HOUR_OF_DAY)));
	    endDateMinute.setValue(new Integer(date.get(GregorianCalendar.MINUTE)));

	    // Reverses getIntValueFromString. Values above 9 are shown as whole seconds: 100 becomes
	    // "10" and 30 becomes "3". Smaller values become a decimal with a comma: 5 becomes 0.5 and
	    // then "0,5".
	    double messIntervall = listItem.getMessIntervall();
	    String intervall = "";
	    // For 15, (int)(1.5) gives "1", so the fractional part is dropped.
	    if (messIntervall > 9) {
		intervall = Integer.toString((int) (messIntervall / 10D));
	    } else {
		intervall = Double.toString((messIntervall / 10D)).replace('.',
			',');
	    }
	    // The combo is not editable, so a text that matches no entry leaves the current selection
	    // unchanged.
	    intervallComboBox.setSelectedItem(intervall);

	    minLimitSpinner.setValue(new Integer(listItem.getMinimum()));
	    maxLimitSpinner.setValue(new Integer(listItem.getMaximum()));

	    saveIntervallSpinner
		    .setValue(new Integer(listItem.getSpeicherIntervall()));
	    measurementCountSpinner.setValue(new Integer(listItem
		    .getTriggerAnzahl()));

	    // Selecting one radio button deselects the other through rButtonGroup.
	    if (listItem.isMitteln()) {
		middelYesRadioButton.setSelected(true);
	    } else {
		middelNoRadioButton.setSelected(true);
	    }
	}
    }

    /**
     * Parses an interval entry into tenths of a second, returning -1 when parsing fails. For text
     * with a comma only the digits after it are used, which is correct only because every
     * fractional entry starts with "0,". For example "0,4" gives 4 and "7" gives 70.
     */
    private short getIntValueFromString(String value) {

	// Comma position, or -1 for whole-second entries.
	int punkt = value.indexOf(",");
	short returnValue = -1;

	try {
	    if (punkt > -1) {
		returnValue = Short.parseShort(value.substring(punkt + 1, value
			.length()));

	    } else {
		// Whole seconds times ten: "10" gives 100.
		returnValue = (short) (Short.parseShort(value) * 10);

	    }
	} catch (Exception e) {

	}

	// Still -1 here if either parse threw, which the caller replaces with 100.
	return returnValue;

    }

}
