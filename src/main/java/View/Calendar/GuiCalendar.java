/*
 * Builds a Swing dialog for planning a schedule of measurement items for a Drulo device and
 * sending that schedule to it. A month grid (CalendarTable) and month/year combo boxes select a
 * day, which becomes selectedDate. The add buttons open item dialogs that report back through the
 * callback methods, and those callbacks store items in the measurements map keyed by start Date.
 * The value table, the two counter labels and the enabled state of the controls are all rebuilt
 * from that map. The commit button reads the map, the recurrence radio buttons and the repetition
 * spinner, then hands the list and any alert parameters to FireDruloEventsInterface. The commit,
 * close and alert buttons stay disabled until setAlertParameter supplies alert parameters.
 */
package View.Calendar;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.AlertParameter;
import Model.Utilitie.DruloUtilities;
import Model.com.Drulo.Connection.DruloIntervalTime;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.MeasuredParameterListItem;
import Model.com.Drulo.Drulo;

import View.GuiDruloControl.FireDruloEventsInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Listens to its own buttons, combo boxes and value table, and is also the callback target that
 * the item dialogs and CalendarTable report back to.
 */
public class GuiCalendar extends JDialog implements ItemListener, ActionListener,
        ActionPerformedAddParameterListItemInterface, SelectTableValueInterface, MouseListener {

    /**
     * Holds the localized full month names; their order matches Calendar.MONTH indexes, so
     * getMonthIndex can map a selection back to a month number.
     */
    private JComboBox<String> monthBox;
    /**
     * Offers only the current system year and the next two years.
     */
    private JComboBox<Integer> yearBox;
    /**
     * Maps each localized month name to the day count that generateMonthDataset read from
     * getActualMaximum(DATE).
     */
    private Hashtable<String, Integer> month;
    /**
     * The day grid; jbInit hands it the same measurements map instance it gives this dialog.
     */
    private CalendarTable dateTable;
    private JTable valueTable;
    private JButton closeButton;
    private JButton addDateZKM;
    private JButton removeDate;
    /**
     * Scheduled items keyed by start Date; each value is either a MeasuredParameterListItem or a
     * DruloMeasuredParameterListEKM, and an EKM item is only stored while the map is otherwise
     * empty.
     */
    private HashMap<Date, Object> measurements;
    /**
     * Day picked in the grid, carrying the current clock time; the add buttons may move it forward
     * in place before opening an item dialog.
     */
    private Date selectedDate;
    private Drulo drulo;
    private FireDruloEventsInterface druloEvent = null;
    private JButton programm;
    /**
     * Default size only; jbInit replaces both values with the packed size before centring the
     * dialog.
     */
    private int sizex = 800;
    private int sizey = 380;
    private JRadioButton dayPeriod;
    private JRadioButton weekPeriod;
    private JRadioButton dayAwayPeriod;
    private ButtonGroup radioGroup;
    private JSpinner anzSpinner;
    /**
     * Device clock passed to the constructor; new items must start after it.
     */
    private Date druloDate;
    /**
     * True lists every stored item in the value table; false lists only items whose start falls on
     * selectedDate's calendar day.
     */
    private boolean showAll = true;
    private JCheckBox showAllCheck;
    private JLabel measurementValueCountdis;
    private JLabel measurementValueCountval;
    private JLabel measurementCountdis;
    private JLabel measurementCountval;
    /**
     * Running total shown in measurementCountval; it changes only through deltas, except where the
     * EKM paths reset it to zero.
     */
    private int druloMeasurements = 0;
    /**
     * Running total shown in measurementValueCountval, kept alongside druloMeasurements.
     */
    private long druloMeasurementValue = 0L;
    private Locale language;
    private JCheckBox permanent;
    private JButton addDateEKM;
    private JToolBar toolBar;
    private JButton alertOnButton;
    private AlertParameter alertParameter;
    /**
     * Set when a double-click takes an item out of the map for editing;
     * actionPreformedAddAbortetEditListItem puts the item back only while this is true.
     */
    private boolean editListItemFlag = false;

    /**
     * drulo is set to null first, so the counter block below never runs and both counters start at
     * zero. Any exception from jbInit is logged and swallowed, which can leave a partly built
     * dialog.
     */
    public GuiCalendar() {
        super();
        this.drulo = null;
        if (drulo != null) {
            this.druloMeasurements = drulo.getNumberOfMeasurements();
            this.druloMeasurementValue = drulo.getNumberOfMeasurementValues();
        }
        try {
            jbInit("", new Date());
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendar GuiCalendar Methode", e);
        }
    }

    /**
     * Creates a modeless dialog with no owner; the counters start from the device's current totals
     * when a device is given.
     */
    public GuiCalendar(Drulo d, FireDruloEventsInterface druloEvent, String title, Date dDate) {
        super();
        this.drulo = d;
        this.druloEvent = druloEvent;
        if (drulo != null) {
            this.druloMeasurements = drulo.getNumberOfMeasurements();
            this.druloMeasurementValue = drulo.getNumberOfMeasurementValues();
        }
        try {
            jbInit(title, dDate);
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendar GuiCalendar Methode", e);
        }
    }

    /**
     * Same as the previous constructor, but the dialog is modal to the given owner frame.
     */
    public GuiCalendar(Frame owner, Drulo d, FireDruloEventsInterface druloEvent, String title, Date dDate)
            throws HeadlessException {
        super(owner, true);
        this.drulo = d;
        this.druloEvent = druloEvent;
        if (drulo != null) {
            this.druloMeasurements = drulo.getNumberOfMeasurements();
            this.druloMeasurementValue = drulo.getNumberOfMeasurementValues();
        }
        try {
            jbInit(title, dDate);
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiCalendar GuiCalendar Methode", e);
        }
    }

    /**
     * Builds and lays out every component, then selects the starting day. measurements must exist
     * before CalendarTable is created because the map is passed in, and both combo boxes must
     * exist before the final actionPreformedSelectTabel call because that method reads their
     * selections.
     */
    private void jbInit(String title, Date dDate) throws Exception {
        ClassLoader loader = this.getClass().getClassLoader();
        this.language = LocationTransform.getInstance().getCurrentLocal();
        // druloDate is the cut-off that the add buttons compare against.
        this.druloDate = dDate;//Uhrzeit des Druloggers
        this.setTitle(title);
        this.month = new Hashtable<>();
        this.measurements = new HashMap<>();

        // The locale decides the first day of the week that setCalendar uses for its column order.
        Calendar now = new GregorianCalendar(this.language);
        now.setTime(dDate);

        this.dateTable = new CalendarTable(setCalendar(now, this.language),
                this.measurements, this);
        this.dateTable.getTableHeader().setVisible(true);
        this.dateTable.getTableHeader().setReorderingAllowed(false);
        this.dateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Seven fixed 30-pixel columns; the viewport below is 7 * 30 + 2 = 212 pixels wide to fit
        // them.
        for (int i = 0; i < this.dateTable.getColumnCount(); ++i) {
            this.dateTable.getColumnModel().getColumn(i).setPreferredWidth(30);
        }
        this.dateTable.setPreferredScrollableViewportSize(new Dimension(this.dateTable.getColumnCount() * 30 + 2,
                300));
        this.dateTable.validate();
        JPanel datePanel = new JPanel(new BorderLayout());
        datePanel.add(this.dateTable, BorderLayout.CENTER);
        datePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        datePanel.validate();

        this.monthBox = new JComboBox<>(generateMonthDataset(this.language));
        // Calendar.MONTH is zero-based, which matches the index order of generateMonthDataset.
        this.monthBox.setSelectedIndex(now.get(Calendar.MONTH));
        // Listeners are attached after the initial selection so that setting it does not fire
        // itemStateChanged.
        this.monthBox.addItemListener(this);

        this.yearBox = new JComboBox<>(generateYearDataset());
        // The year is autoboxed to Integer to match the combo items. If dDate's year is outside
        // the three-year list, a non-editable JComboBox keeps its current selection, which is the
        // first item (the current year).
        this.yearBox.setSelectedItem(now.get(Calendar.YEAR));
        this.yearBox.addItemListener(this);

        JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        controlPanel.add(this.monthBox);
        controlPanel.add(this.yearBox);

        this.closeButton = new JButton("Schließen");
        this.closeButton.setText(LocationTransform.getInstance().getLangKey("GuiCalendarCloseButton"));
        this.closeButton.addActionListener(this);

        this.addDateZKM = new JButton();
        this.addDateZKM.setIcon(new ImageIcon(loader.getResource("images/CalenderZKM.gif")));
        this.addDateZKM.setMargin(new Insets(0, 0, 0, 0));
        this.addDateZKM.setBorderPainted(false);
        this.addDateZKM.setFocusPainted(false);
        this.addDateZKM.setToolTipText(LocationTransform.getInstance().getLangKey("GuiCalendarToolTipAddButton"));
        this.addDateZKM.addActionListener(this);

        this.removeDate = new JButton();
        this.removeDate.setIcon(new ImageIcon(loader.getResource("images/CalenderDeleteMe.gif")));
        this.removeDate.setMargin(new Insets(0, 0, 0, 0));
        this.removeDate.setBorderPainted(false);
        this.removeDate.setFocusPainted(false);
        this.removeDate.setToolTipText(LocationTransform.getInstance().getLangKey("GuiCalendarToolTipRemoveButton"));
        this.removeDate.addActionListener(this);

        this.programm = new JButton("Übertragen");
        this.programm.setText(LocationTransform.getInstance().getLangKey("GuiCalendarCommitButton"));
        this.programm.setToolTipText(LocationTransform.getInstance().getLangKey("GuiCalendarToolTipCommitButton"));
        this.programm.addActionListener(this);

        this.addDateEKM = new JButton();
        this.addDateEKM.setIcon(new ImageIcon(loader.getResource("images/CalenderEKM.gif")));
        this.addDateEKM.setMargin(new Insets(0, 0, 0, 0));
        this.addDateEKM.setBorderPainted(false);
        this.addDateEKM.setFocusPainted(false);
        this.addDateEKM.setToolTipText(LocationTransform.getInstance().getLangKey("GuiCalendarToolTipAddEkmButton"));
        this.addDateEKM.addActionListener(this);

        // The commit and close buttons sit at the lower right; only the commit cell takes extra
        // width, because of weightx 1.0.
        JPanel buttonPanel = new JPanel(new GridBagLayout());

//	    Hier werden die Buttons angeordnet
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonConstraints.gridx = 0;
        buttonConstraints.gridy = 0;
        buttonConstraints.weightx = 1.0d;
        buttonConstraints.weighty = 1.0d;
        buttonConstraints.insets.bottom = 5;
        buttonConstraints.anchor = GridBagConstraints.LAST_LINE_END;
        buttonPanel.add(this.programm, buttonConstraints);
        buttonConstraints.gridx = 1;
        buttonConstraints.gridy = 0;
        buttonConstraints.weightx = 0.0d;
        buttonConstraints.insets.left = 10;
        buttonConstraints.insets.right = 5;
        buttonConstraints.anchor = GridBagConstraints.LAST_LINE_END;
        buttonPanel.add(this.closeButton, buttonConstraints);

        this.alertOnButton = new JButton();
        this.alertOnButton.setIcon(new ImageIcon(loader.getResource("images/CalenderAlarmSMS.gif")));
        this.alertOnButton.setMargin(new Insets(0, 0, 0, 0));
        this.alertOnButton.setBorderPainted(false);
        this.alertOnButton.setFocusPainted(false);
        this.alertOnButton.setToolTipText(LocationTransform.getInstance().getLangKey("GuiCalendarToolTipAlertButton"));
        this.alertOnButton.addActionListener(this);

        this.toolBar = new JToolBar();
        this.toolBar.add(addDateEKM);
        this.toolBar.add(addDateZKM);
        this.toolBar.add(removeDate);
        this.toolBar.addSeparator();
        this.toolBar.add(alertOnButton);

        // Single-row selection lets removeDate and mouseClicked read exactly one start time from
        // column 0.
        this.valueTable = new ValueMeasureTable();
        this.valueTable.getTableHeader().setReorderingAllowed(false);
        this.valueTable.setColumnSelectionAllowed(false);
        this.valueTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.valueTable.addMouseListener(this);
        JPanel valuePanel = new JPanel(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(this.valueTable);
        scrollPane.setPreferredSize(new Dimension(520, 150));
        valuePanel.add(scrollPane, BorderLayout.CENTER);
        valuePanel.validate();

        JPanel tableDatePanel = new JPanel(new BorderLayout());
        tableDatePanel.add(controlPanel, BorderLayout.NORTH);
        tableDatePanel.add(datePanel, BorderLayout.CENTER);
        tableDatePanel.validate();

        // These three radio buttons map to recurrence codes 0, 1 and 2 in getRecurrences.
        this.dayPeriod = new JRadioButton("keine");
        this.dayPeriod.addActionListener(this);
        this.dayPeriod.setText(LocationTransform.getInstance().getLangKey("GuiCalendarRadioButtonDayPeriod"));
        this.weekPeriod = new JRadioButton("täglich");
        this.weekPeriod.addActionListener(this);
        this.weekPeriod.setText(LocationTransform.getInstance().getLangKey("GuiCalendarRadioButtonWeekPeriod"));
        this.dayAwayPeriod = new JRadioButton("24 Stunden fortlaufend");
        this.dayAwayPeriod.setText(LocationTransform.getInstance().getLangKey("GuiCalendarRadioButtonDayAwayPeriod"));
        this.dayAwayPeriod.addActionListener(this);
        this.radioGroup = new ButtonGroup();
        this.radioGroup.add(this.dayPeriod);
        this.radioGroup.add(this.weekPeriod);
        this.radioGroup.add(this.dayAwayPeriod);

        // The spinner allows 0 to 99. The permanent check box and the 24-hour option store 100
        // instead, and setMeasuredDatesZKM shows any value above 99 as the permanent label.
        this.anzSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 99, 1));
        this.anzSpinner.setPreferredSize(new Dimension(50, 20));

        this.permanent = new JCheckBox(LocationTransform.getInstance().getLangKey("GuiCalendarPermCheckBox"));
        this.permanent.setSelected(false);
        this.permanent.addActionListener(this);

        JPanel framePanel = new JPanel(new BorderLayout());
        JPanel radioPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets.left = 4;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.BOTH;
        radioPanel.add(this.dayPeriod, constraints);
        constraints.insets.right = 4;
        constraints.gridx = 1;
        constraints.gridy = 0;
        radioPanel.add(this.weekPeriod, constraints);
        constraints.insets.left = 4;
        constraints.insets.right = 0;
        constraints.insets.top = 4;
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        radioPanel.add(this.dayAwayPeriod, constraints);
        radioPanel.setBorder(BorderFactory.createTitledBorder(LocationTransform.getInstance().getLangKey("GuiCalendarTaktBord")));

        JPanel anzPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 1));
        anzPanel.setBorder(BorderFactory.createTitledBorder(LocationTransform.getInstance().getLangKey("GuiCalendarAnzLabel")));

        anzPanel.add(this.anzSpinner);
        anzPanel.add(this.permanent);

        framePanel.add(radioPanel, BorderLayout.NORTH);
        framePanel.add(anzPanel, BorderLayout.SOUTH);
        TitledBorder border = BorderFactory.createTitledBorder("Wiederholungen");
        border.setTitle(LocationTransform.getInstance().getLangKey("GuiCalendarAnzBorder"));
        framePanel.setBorder(border);

        // Starting with dayPeriod selected makes getRecurrences return 0 until the user changes
        // the selection.
        this.dayPeriod.setSelected(true);

        this.showAllCheck = new JCheckBox("alle Datensätze zeigen");
        this.showAllCheck.setText(LocationTransform.getInstance().getLangKey("GuiCalendarCheckBoxButton"));
        this.showAllCheck.setSelected(true);
        this.showAllCheck.addActionListener(this);

        this.measurementCountdis = new JLabel("Drulo Messungen: ");
        this.measurementCountdis.setText(LocationTransform.getInstance().getLangKey("GuiCalendarMeasurESLabel"));
        // Both counter labels start from the totals read in the constructor.
        this.measurementCountval = new JLabel(new Integer(this.druloMeasurements).toString());

        this.measurementValueCountdis = new JLabel("Messwerte: ");
        this.measurementValueCountdis.setText(LocationTransform.getInstance().getLangKey("GuiCalendarMeasurCountLabel"));
        this.measurementValueCountval = new JLabel(new Long(this.druloMeasurementValue).toString());

        JPanel measPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        measPanel.add(this.measurementCountdis);
        measPanel.add(this.measurementCountval);
        measPanel.add(new JLabel("  "));
        measPanel.add(this.measurementValueCountdis);
        measPanel.add(this.measurementValueCountval);

        JPanel checkPanel = new JPanel(new BorderLayout());
        checkPanel.add(measPanel, BorderLayout.WEST);
        checkPanel.add(this.showAllCheck, BorderLayout.EAST);

        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.add(this.toolBar, BorderLayout.NORTH);

        // setzt Elemente in Dialog
        JPanel mainPanel = new JPanel(new GridBagLayout());

        GridBagConstraints mainConstraints = new GridBagConstraints();

        mainConstraints.insets = new Insets(0, 0, 5, 0);
        mainConstraints.weightx = 1.0d;
        mainConstraints.gridx = 0;
        mainConstraints.gridy = 1;
        mainConstraints.fill = GridBagConstraints.BOTH;
        mainPanel.add(tableDatePanel, mainConstraints);

        mainConstraints.insets = new Insets(0, 5, 5, 5);
        mainConstraints.weightx = 1.0d;
        mainConstraints.gridx = 1;
        mainConstraints.gridy = 1;
        mainPanel.add(valuePanel, mainConstraints);

        mainConstraints.insets = new Insets(0, 0, 0, 0);
        mainConstraints.weighty = 0.0d;
        mainConstraints.gridheight = 2;
        mainConstraints.gridx = 0;
        mainConstraints.gridy = 2;
        mainPanel.add(framePanel, mainConstraints);

        mainConstraints.insets = new Insets(0, 5, 0, 5);
        mainConstraints.weighty = 0.0d;
        mainConstraints.gridheight = 1;
        mainConstraints.gridx = 1;
        mainConstraints.gridy = 2;
        mainPanel.add(checkPanel, mainConstraints);

        mainConstraints.insets = new Insets(0, 0, 0, 0);
        mainConstraints.weighty = 1.0d;
        mainConstraints.gridheight = 1;
        mainConstraints.gridx = 1;
        mainConstraints.gridy = 3;
        mainPanel.add(buttonPanel, mainConstraints);

//Gui-Hauptpanel für Dialog Fenster
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(rightPanel, BorderLayout.NORTH);
        contentPanel.add(mainPanel, BorderLayout.CENTER);

        this.add(contentPanel);

        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // pack computes the natural size, which is then fixed as the window size and used to
        // centre the dialog on screen.
        this.pack();
        Dimension sizexy = this.getSize();
        if (sizexy != null) {
            this.sizex = (int) sizexy.getWidth();
            this.sizey = (int) sizexy.getHeight();
        }
        this.setSize(sizex, sizey);
        this.setResizable(false);
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - this.sizex / 2,
                Toolkit.getDefaultToolkit().getScreenSize().height / 2 - this.sizey / 2);
        // Selects the starting day so that selectedDate and the value table exist before the user
        // does anything; the row and column arguments are not used by actionPreformedSelectTabel.
        this.dateTable.setDate(now.getTime());
        actionPreformedSelectTabel(0, 0, new SimpleDateFormat("dd", this.language).format(now.getTime()));
        // These stay disabled until setAlertParameter supplies alert parameters; the window's
        // close box still disposes the dialog.
        this.alertOnButton.setEnabled(false);
        this.programm.setEnabled(false);
        this.closeButton.setEnabled(false);
        // Applies the software-version rules: the EKM button needs a version above 14, and the
        // 24-hour option follows the rule in enable24HourRadioButtonBySwVersion.
        this.enableEkmButtonForSwVersion(14);
        this.enable24HourRadioButtonBySwVersion(36);
    }

    /**
     * Returns a read-only 6x7 model for the month in now. Headers are short weekday names starting
     * at the locale's first weekday, and cells hold two-digit day strings, with empty cells before
     * day 1 and after the last day.
     */
    private DefaultTableModel setCalendar(Calendar now, Locale l) {
        DefaultTableModel model = new DefaultTableModel() {

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };

        int i, j;//i=zeilen (rows), j=spalten(columns)
        Calendar Cal;
        // Works on a clone so the caller's Calendar is not moved to day 1.
        Cal = (Calendar) now.clone();

        Date date;
        String valueName[] = new String[7];
        String value[][] = new String[6][7];

        Cal.set(Calendar.DATE, 1);
        int firstDayOfWeek = Cal.getFirstDayOfWeek();

        // Berechnung des ersten Tages des Monats relativ zum ersten Wochentag
        int weekDayStart = Cal.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek;
        // Example: Monday-first locale (firstDayOfWeek 2) and a month starting on Sunday
        // (DAY_OF_WEEK 1) gives -1, which becomes 6, so "01" goes in the last column.
        if (weekDayStart < 0) {
            weekDayStart = 7 + weekDayStart;
        }

        // Wochentage + Ziffern in arrays schreiben
        DateFormatSymbols symbols = new DateFormatSymbols(l);
        // getShortWeekdays is indexed 1 to 7, with index 0 unused. The loop wraps 7 back to 1, so
        // a Monday-first locale reads indexes 2, 3, 4, 5, 6, 7, 1.
        String[] wd = symbols.getShortWeekdays();
        i = firstDayOfWeek;
        for (j = 0; j < 7; j++) {
            valueName[j] = wd[i];
            if (i < 7) {
                i = i + 1;
            } else {
                i = i - 6;
            }
        }

        // Tage in array schreiben
        Cal.add(Calendar.MONTH, 1);
        Date nextMonth = Cal.getTime();
        Cal.add(Calendar.MONTH, -1);
        date = Cal.getTime();
        j = weekDayStart;
        i = 0;
        // Fills the grid row by row, starting a new row after column 6. Six rows always suffice:
        // at most 6 leading blanks plus 31 days is 37, and the grid holds 42 cells.
        while (date.before(nextMonth)) {
            SimpleDateFormat format = new SimpleDateFormat("dd", l);
            if (j == 7) {
                j = 0;
                i = i + 1;
            }
            value[i][j] = format.format(date);
            j = j + 1;
            Cal.add(Calendar.DATE, 1);
            date = Cal.getTime();
        }

        model.setDataVector(value, valueName);

        return model;
    }

    /**
     * Counts the rows setMeasuredDatesZKM will emit, using the same showAll rule and dd.MM.yyyy
     * day comparison so that its row array is sized exactly.
     */
    private int countValues(HashMap<Date, Object> list, Date dDate) {
        int count = 0;
        Iterator<Date> it = list.keySet().iterator();
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        while (it.hasNext()) {
            Date key = it.next();
            if (!this.showAll) {
                if (format.format(key).equals(format.format(dDate))) {
                    ++count;
                }
            } else {
                ++count;
            }
        }
        return count;
    }

    /**
     * Builds the read-only ZKM value table with columns start, end (or "---"), value count,
     * interval text and repetitions (the permanent label above 99). Rows follow HashMap iteration
     * order, not time order, and every value reached is cast to MeasuredParameterListItem.
     */
    private DefaultTableModel setMeasuredDatesZKM(HashMap<Date, Object> list, Date dDate) {
        int i = 0;
        DefaultTableModel model = new DefaultTableModel() {

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };

        String col1Name = LocationTransform.getInstance().getLangKey("GuiCalendarColum1");
        String col11Name = LocationTransform.getInstance().getLangKey("GuiCalendarColum11");
        String col2Name = LocationTransform.getInstance().getLangKey("GuiCalendarColum2");
        String col3Name = LocationTransform.getInstance().getLangKey("GuiCalendarColum3");
        String col4Name = LocationTransform.getInstance().getLangKey("GuiCalendarColum4");
        String infinite = LocationTransform.getInstance().getLangKey("GuiCalendarPermCheckBox");
        String[] col = {col1Name, col11Name, col2Name, col3Name, col4Name};
        // anz must equal the number of rows written below; both use the same filter.
        int anz = countValues(list, dDate);
        if (anz > 0) {
            Object[][] rows = new Object[anz][col.length];

            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss");
            SimpleDateFormat format2 = new SimpleDateFormat("dd.MM.yyyy");
            Iterator<Date> it = list.keySet().iterator();
            while (it.hasNext()) {
                Date key = it.next();
                if (!this.showAll) {
                    if (format2.format(key).equals(format2.format(dDate))) {
                        MeasuredParameterListItem item = (MeasuredParameterListItem)
                                list.get(key);
                        rows[i][0] = format.format(key);
                        if (item.getEndTime() != null) {
                            rows[i][1] = format.format(item.getEndTime());
                        } else {
                            rows[i][1] = new String("---");
                        }
                        rows[i][2] = Integer.valueOf(item.getMeasuredValueCount());
                        rows[i][3] = new DruloIntervalTime(item.getIntervalTime()).toString();
                        // Example: 100 repetitions shows the permanent label, while 5 shows "5".
                        if (item.getRepetings() > 99) {
                            rows[i][4] = infinite;
                        } else {
                            rows[i][4] = Integer.valueOf(item.getRepetings()).toString();
                        }
                        ++i;
                    }
                } else {
                    MeasuredParameterListItem item = (MeasuredParameterListItem) list.get(key);
                    rows[i][0] = format.format(key);
                    if (item.getEndTime() != null) {
                        rows[i][1] = format.format(item.getEndTime());
                    } else {
                        rows[i][1] = new String("---");
                    }
                    rows[i][2] = Integer.valueOf(item.getMeasuredValueCount());
                    rows[i][3] = new DruloIntervalTime(item.getIntervalTime()).toString();
                    if (item.getRepetings() > 99) {
                        rows[i][4] = infinite;
                    } else {
                        rows[i][4] = Integer.valueOf(item.getRepetings()).toString();
                    }
                    ++i;
                }
            }

            model.setDataVector(rows, col);

        } else {

            // With nothing to show, one row of empty strings keeps the headers visible; programm
            // then fails to parse row 0 and falls back to sending an empty list.
            Object[][] rows = new Object[1][col.length];
            for (i = 0; i < rows[0].length; ++i) {
                rows[0][i] = new String("");
            }
            model.setDataVector(rows, col);

        }
        return model;
    }

    /**
     * Builds a one-row table for an EKM item: start and stop times converted with
     * DruloUtilities.getRealTimeInSecondsFrom2000, then the maximum, minimum and trigger count as
     * text; the three specific headers fall back to fixed German labels.
     */
    private DefaultTableModel setMeasuredDatesEKM(DruloMeasuredParameterListEKM ekmItem) {

        DefaultTableModel model = new DefaultTableModel() {

			@Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };

        String col1Name = LocationTransform.getInstance().getLangKey("GuiCalendarColum1");
        String col11Name = LocationTransform.getInstance().getLangKey("GuiCalendarColum11");
        String col2Name = LocationTransform.getInstance().getLangValue("GuiCalendarEkmColum2", "Max-Schwelle");
        String col3Name = LocationTransform.getInstance().getLangValue("GuiCalendarEkmColum3", "Min-Schwelle");
        String col4Name = LocationTransform.getInstance().getLangValue("GuiCalendarEkmColum4", "Anzahl Messungen");
        String[] col = {col1Name, col11Name, col2Name, col3Name, col4Name};

        Object[][] rows = new Object[1][col.length];

        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss");

        Date sTime = DruloUtilities.getRealTimeInSecondsFrom2000(ekmItem.getStartzeit());
        rows[0][0] = format.format(sTime);

        Date eTime = DruloUtilities.getRealTimeInSecondsFrom2000(ekmItem.getStopzeit());
        rows[0][1] = format.format(eTime);

        rows[0][2] = String.valueOf(ekmItem.getMaximum());
        rows[0][3] = String.valueOf(ekmItem.getMinimum());
        rows[0][4] = String.valueOf(ekmItem.getTriggerAnzahl());

        model.setDataVector(rows, col);

        return model;
    }

    /**
     * Sets a column's preferred width to the widest of its header and all its cells, plus margin
     * on both sides; callers pass 8, which adds 16 pixels.
     */
    private void packColumn(JTable table, int vColIndex, int margin) {
        TableColumn col = table.getColumnModel().getColumn(vColIndex);
        if (col == null) {
            return;
        }
        int width;

        // Get width of column header
        TableCellRenderer renderer = col.getHeaderRenderer();

        // A column without its own header renderer uses the table header's default renderer, so
        // the header width is measured the way the header is drawn.
        if (renderer == null) {
            renderer = table.getTableHeader().getDefaultRenderer();
        }

        Component comp = renderer.getTableCellRendererComponent(
                table, col.getHeaderValue(), false, false, 0, 0);

        width = comp.getPreferredSize().width;

        // Get maximum width of column data
        for (int r = 0; r < table.getRowCount(); r++) {
            renderer = table.getCellRenderer(r, vColIndex);
            comp = renderer.getTableCellRendererComponent(
                    table, table.getValueAt(r, vColIndex), false, false, r, vColIndex);
            width = Math.max(width, comp.getPreferredSize().width);
        }

        // Add margin
        width += 2 * margin;

        // Set the width
        col.setPreferredWidth(width);
    }

    /**
     * Maps a localized full month name back to its zero-based index, returning 0 (January) when no
     * name matches. Only the first 12 entries are checked, because getMonths also returns a
     * thirteenth entry.
     */
    private int getMonthIndex(String monthName, Locale l) {

        DateFormatSymbols symbols = new DateFormatSymbols(l);
        String[] months = symbols.getMonths();

        for (int i = 0; i <= 11; i++) {
            if (months[i].equals(monthName)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Produces the 12 month names for monthBox from LocationTransform's current locale rather than
     * from l; jbInit passes that same locale, so both agree. It also records each month's day
     * count in the month table.
     */
    private String[] generateMonthDataset(Locale l) {
        String[] month = new String[12];
        Calendar cal = new GregorianCalendar(LocationTransform.getInstance().getCurrentLocal());
        DateFormatSymbols symbols = new DateFormatSymbols(LocationTransform.getInstance().getCurrentLocal());
        String[] months = symbols.getMonths();
        for (int i = 0; i <= 11; i++) {
            month[i] = months[i];
            cal.set(Calendar.MONTH, i);
            this.month.put(months[i], cal.getActualMaximum(Calendar.DATE));
        }

        return month;
    }

    /**
     * Returns the current system year Y and the two following years (Y, Y+1, Y+2), independent of
     * the device date.
     */
    private Integer[] generateYearDataset() {
        Calendar cur = new GregorianCalendar();
        int year = cur.get(Calendar.YEAR);
        Integer[] years = new Integer[3];
        for (int i = 0; i < years.length; i++) {
            years[i] = year + i;
        }
        return years;
    }

    /**
     * 1 is ItemEvent.SELECTED; the DESELECTED event a combo box also fires is ignored. Each branch
     * rebuilds the grid for the new month and year, keeping the current day of month, then
     * reapplies the 30-pixel widths that setModel discards and reselects that day.
     */
    @Override
    public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == this.monthBox) {
            if ((1 == event.getStateChange())) {
                Integer years = (Integer) this.yearBox.getSelectedItem();
                String month = (String) event.getItem();
                Calendar cal = new GregorianCalendar(language);
                cal.set(Calendar.YEAR, years);
                cal.set(Calendar.MONTH, getMonthIndex(month, language));
                dateTable.setModel(setCalendar(cal, language));
                dateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                for (int i = 0; i < dateTable.getColumnCount(); ++i) {
                    dateTable.getColumnModel().getColumn(i).setPreferredWidth(30);
                }
                dateTable.setDate(cal.getTime());
                actionPreformedSelectTabel(0, 0, new SimpleDateFormat("dd").format(cal.getTime()));
                dateTable.updateUI();
            }
        }
        if (event.getSource() == this.yearBox) {
            if ((1 == event.getStateChange())) {
                Integer years = (Integer) event.getItem();
                String month = (String) this.monthBox.getSelectedItem();
                Calendar cal = new GregorianCalendar(language);
                cal.set(Calendar.YEAR, years);
                cal.set(Calendar.MONTH, getMonthIndex(month, language));
                dateTable.setModel(setCalendar(cal, language));
                dateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                for (int i = 0; i < dateTable.getColumnCount(); ++i) {
                    dateTable.getColumnModel().getColumn(i).setPreferredWidth(30);
                }
                dateTable.setDate(cal.getTime());
                actionPreformedSelectTabel(0, 0, new SimpleDateFormat("dd").format(cal.getTime()));
                dateTable.updateUI();
            }
        }
    }

    /**
     * Once items exist, the recurrence and repetition controls are frozen, because programm builds
     * the whole list from a single getRecurrences value and spinner reading.
     */
    private void lockButtons() {
        this.dayPeriod.setEnabled(false);
        this.weekPeriod.setEnabled(false);
        this.dayAwayPeriod.setEnabled(false);
		this.anzSpinner.setEnabled(false);
        this.permanent.setEnabled(false);
    }

    private void unlockButtons() {
        this.dayPeriod.setEnabled(true);
        this.weekPeriod.setEnabled(true);
        this.dayAwayPeriod.setEnabled(true);
		this.anzSpinner.setEnabled((true));
        this.permanent.setEnabled(true);
    }

    /**
     * Dispatches on the event source. The checks are independent ifs, and each handles one
     * component.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // Rebuilds the value table with the new filter around selectedDate.
        if (e.getSource() == this.showAllCheck) {
            if (this.showAllCheck.isSelected()) {
                this.showAll = true;
                valueTable.setModel(setMeasuredDatesZKM(measurements, this.selectedDate));
                valueTable.updateUI();
            } else {
                this.showAll = false;
                valueTable.setModel(setMeasuredDatesZKM(measurements, this.selectedDate));
                valueTable.updateUI();
            }
        }

        // On the device's own day, the start moves to device time plus 30 minutes with seconds
        // zeroed, e.g. 10:15:42 becomes 10:45:00. selectedDate is changed in place and then must
        // lie strictly after druloDate, or an error message is shown instead of the item dialog.
        if (e.getSource() == this.addDateZKM) {
            if (this.druloDate != null) {
                if (isSelctetDayEqual(this.selectedDate, druloDate)) {
                    GregorianCalendar gc = new GregorianCalendar();
                    gc.setTime(druloDate);
                    gc.add(Calendar.MINUTE, 30);//erhoeht die Startzeit da keine doppelten Messen auf einen Tag moeglich
                    gc.set(Calendar.SECOND, 0);
                    gc.set(Calendar.MILLISECOND, 0);
                    selectedDate.setTime(gc.getTimeInMillis());
                }
            }

            //Selektiertes Datum größer aktuelles Datum ?
            if (this.selectedDate != null && this.selectedDate.after(this.druloDate)) {
                new GuiMeasureParameterListItem(this, this.selectedDate, this);
            } else {
                JOptionPane.showMessageDialog(this,
                        LocationTransform.getInstance().getLangValue("GuiCalendarAddDateErrorMessage", "Fehler!!!"),
                        LocationTransform.getInstance().getLangValue("GuiCalendarAddDateErrorFrameText",
                                "Achtung!"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }

        // Same rule for EKM, but exactly 1,800,000 ms (30 minutes) is added and seconds are kept,
        // e.g. 10:15:42 becomes 10:45:42.
        if (e.getSource() == this.addDateEKM) {
            if (this.druloDate != null) {
                if (isSelctetDayEqual(this.selectedDate, druloDate)) {
                    // Startzeit um 30 Minuten nach hinten verschieben
                    selectedDate.setTime(this.druloDate.getTime() + 1800000L);
                }
            }

            //Selektiertes Datum größer aktuelles Datum ?
            if (this.selectedDate != null && this.selectedDate.after(this.druloDate)) {
                new GuiMeasureParameterListItemEKM(this, true, this.selectedDate, this);
            } else {
                JOptionPane.showMessageDialog(this,
                        LocationTransform.getInstance().getLangValue("GuiCalendarAddDateErrorMessage", "Fehler!!!"),
                        LocationTransform.getInstance().getLangValue("GuiCalendarAddDateErrorFrameText",
                                "Achtung!"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }

        if (e.getSource() == this.closeButton) {
            dispose();
        }

        // Parses the selected row's start text back into a Date to find the map key. The text has
        // whole seconds, so only a key with zero milliseconds can match; a parse failure deletes
        // nothing.
        if (e.getSource() == this.removeDate) {
            if (this.valueTable.getSelectedRow() != -1) {
                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss");
                try {
                    Date date = format.parse((String) this.valueTable.getValueAt(this.valueTable.getSelectedRow(), 0));
                    if (this.measurements.containsKey(date)) {
                        Object ob = this.measurements.remove(date);
                        if (ob instanceof MeasuredParameterListItem) {
                            MeasuredParameterListItem item = (MeasuredParameterListItem) ob;
                            // A ZKM item runs repetitions + 1 times, so the counters drop by that
                            // many measurements and by that many times its value count; e.g. 3
                            // repetitions with 50 values gives -4 and -200.
                            actionPreformedUpdateNumberOfMeasurement(
                                    -1 * (item.getRepetings() + 1),
                                    -1L * (item.getMeasuredValueCount() * (item.getRepetings() + 1)));

                            this.valueTable.setModel(setMeasuredDatesZKM(this.measurements, date));
                            // Five is the item limit enforced in
                            // actionPerformedAddParameterListItem, so removing one reopens the ZKM
                            // add button.
                            if (this.measurements.size() < 5) {
                                this.addDateZKM.setEnabled(true);
                            }
                        } else if (ob instanceof DruloMeasuredParameterListEKM) {
                            // The EKM item was the only entry, so both counters are zeroed; the
                            // zero delta only refreshes the labels, and every control the EKM add
                            // had locked is reopened.
                            this.druloMeasurements = 0;
                            this.druloMeasurementValue = 0L;

                            actionPreformedUpdateNumberOfMeasurement(0, 0L);

                            this.addDateZKM.setEnabled(true);
                            this.addDateEKM.setEnabled(true);
                            this.anzSpinner.setEnabled(true);
                            this.dayPeriod.setEnabled(true);
                            this.weekPeriod.setEnabled(true);
                            this.dayAwayPeriod.setEnabled(true);
                            this.permanent.setEnabled(true);

                            valueTable.setModel(setMeasuredDatesZKM(this.measurements, date));
                            this.showAllCheck.setEnabled(true);

                        }

                        for (int i = 0; i < valueTable.getColumnCount(); ++i) {
                            packColumn(valueTable, i, 8);
                        }
                        valueTable.updateUI();
                        dateTable.updateUI();
                    }
                } catch (ParseException pe) {
                    //do nothing - no deletion
                }
            }
            // An empty map frees the repetition controls; the EKM button is restored by version
            // unless the 24-hour option is selected, which excludes EKM.
            if (this.measurements.isEmpty()) {
                this.unlockButtons();
                if (!this.dayAwayPeriod.isSelected()) {
                    this.enableEkmButtonForSwVersion(14);
                }
            }
        }

        // The button disables itself first. Row 0's start text decides what the list holds: a ZKM
        // item, the single EKM item, or nothing parseable.
        if (e.getSource() == this.programm) {
            this.programm.setEnabled(false);
            Object ob = null;
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss");

            try {
                Date start = format.parse((String) this.valueTable.getValueAt(0, 0));
                ob = this.measurements.get(start);
            } catch (ParseException pe) {
                ob = null;
            }

            if (ob instanceof MeasuredParameterListItem) {
                // ZKM items are sent in ascending start order, not in the table's HashMap order.
                ArrayList<Date> calenderDateData = new ArrayList<>(this.measurements.keySet());
                Collections.sort(calenderDateData);

                Iterator<Date> arrayIterator = calenderDateData.iterator();
                int repetings = (Integer) this.anzSpinner.getValue();
                // Arguments are the item count, the recurrence code from getRecurrences and the
                // spinner repetitions shared by all items.
                DruloMeasuredParameterList mItem =
                        new DruloMeasuredParameterList(this.measurements.size(),
                                this.getRecurrences(), repetings);

                while (arrayIterator.hasNext()) {
                    mItem.addMeasuredParameterListItem(
                            (MeasuredParameterListItem) this.measurements.get(arrayIterator.next()));
                }
                // ZKM data is sent only when both the device and the event sink exist. The calling
                // thread then pauses one second before the alert parameters follow on the same
                // port.
                if (drulo != null && druloEvent != null) {
                    this.programmZKM(mItem, this.drulo.getPort());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                    }
                    if (this.alertParameter != null) {
                        this.programmAlertParameter(this.alertParameter, this.drulo.getPort());
                    }
                }
            } else if (ob instanceof DruloMeasuredParameterListEKM) {
                if (drulo != null) {
                    this.programmEKM((DruloMeasuredParameterListEKM) ob, this.drulo.getPort());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                    }
                    if (this.alertParameter != null) {
                        this.programmAlertParameter(this.alertParameter, this.drulo.getPort());
                    }
                }
            } else {
                // With no parseable start in row 0, an empty list (0 items, code 0, 0 repetitions)
                // is sent.
                if (drulo != null) {
                    DruloMeasuredParameterList mItem = new DruloMeasuredParameterList(0, 0, 0);
                    this.programmZKM(mItem, this.drulo.getPort());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                    }
                    if (this.alertParameter != null) {
                        this.programmAlertParameter(this.alertParameter, this.drulo.getPort());
                    }
                }
            }
        }

        // Permanent is stored as 100 with the spinner disabled; unchecking returns to 0 and
        // re-enables it.
        if (e.getSource() == this.permanent) {
            if (this.permanent.isSelected()) {
                this.anzSpinner.setEnabled(false);
                this.anzSpinner.setValue(Integer.valueOf(100));
            } else {
                this.anzSpinner.setEnabled(true);
                this.anzSpinner.setValue(Integer.valueOf(0));
            }
        }

        // Alert parameters can be edited only on software version 20 or later, and only after
        // alert parameters were supplied; without a device the stored parameters are cleared.
        if (e.getSource() == this.alertOnButton) {
            if (this.drulo != null) {

//				Softwareversion des Druloggers überprüfen
                if (this.drulo.getDruloInfo().getSoftwareVersion() >= 20) {
                    if (this.alertParameter != null) {
                        new GuiAlertParameter(this, true, this.alertParameter, this);
                    }
                } else {
                    String title = LocationTransform.getInstance().getLangValue("MainPanelDruloSwVersionFrameText",
                            "Inkompatible Druckloggerversion !");
                    String message =
                            LocationTransform.getInstance().getLangValue("MainPanelDruloSwVersionMessage",
                                    "Achtung!\nDie Softwareversion des Drucklogger unterstützt diese Funktion nicht!");
                    JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
                }
            } else {
                this.alertParameter = null;
            }
        }

        // The 24-hour option excludes EKM and forces permanent repetition (100).
        if (e.getSource() == this.dayAwayPeriod) {
//			Wenn auf kontiniuerliche Messung geklickt wird
//			muss  der Button für EKM deaktiviert werden
            this.addDateEKM.setEnabled(false);
            this.permanent.setSelected(true);
			this.anzSpinner.setEnabled((false));
            this.anzSpinner.setValue(Integer.valueOf(100));
        }

        // Leaving the 24-hour option restores the EKM button by version and resets repetitions to
        // 0.
        if (e.getSource() == this.weekPeriod) {
            this.enableEkmButtonForSwVersion(14);
            this.permanent.setSelected(false);
			this.anzSpinner.setEnabled((true));
            this.anzSpinner.setValue(Integer.valueOf(0));
        }

        if (e.getSource() == this.dayPeriod) {
            this.enableEkmButtonForSwVersion(14);
            this.permanent.setSelected(false);
			this.anzSpinner.setEnabled((true));
            this.anzSpinner.setValue(Integer.valueOf(0));
        }
    }

    /**
     * Returns the recurrence code sent with the list: 0 for dayPeriod, 1 for weekPeriod, 2 for
     * dayAwayPeriod; 0 also when nothing is selected.
     */
    private int getRecurrences() {
        int result = 0;
        if (this.dayPeriod.isSelected()) {
            result = 0;
        } else if (this.weekPeriod.isSelected()) {
            result = 1;
        } else if (this.dayAwayPeriod.isSelected()) {
            result = 2;
        }
        return result;
    }

    /**
     * Does nothing when no event sink was given.
     */
    private void programmZKM(DruloMeasuredParameterList mItem, int port) {
        if (druloEvent != null) {
            this.druloEvent.actionPreformedSetMeasuredParameterList(mItem, port);
        }
    }

    private void programmEKM(DruloMeasuredParameterListEKM ekmItem, int port) {
        if (druloEvent != null) {
            this.druloEvent.actionPreformedSetMeasuredParameterListEKM(ekmItem, port);
        }
    }

    /**
     * Limits are reset to defaults (min 1.0, max 2.0, interval 1, deactivated) when min is not
     * below max or either is above 25.0; e.g. min 3.0 with max 2.0 is reset. The reset changes the
     * passed object, which is this.alertParameter, so it persists.
     */
    private void programmAlertParameter(AlertParameter aP, int port) {
        if (druloEvent != null) {
            if (aP != null) {
//				Ungültige Grenzwerte werden auf Standardwerte zurückgesetzt
                if (aP.getLinitMin() >= aP.getLimitMax() ||
                        aP.getLinitMin() > 25.0F ||
                        aP.getLimitMax() > 25.0F) {
                    aP.setLimitMin(1.0F);
                    aP.setLimitMax(2.0F);
                    aP.setIntervall(1);
                    aP.setActivated(false);
                }

                this.druloEvent.actionPreformedSetAlertParameter(aP, port);
            }
        }
    }

    /**
     * Receives day clicks from the grid; row and column are ignored, and value is the two-digit
     * day string. Month, year and day are all set before getTime resolves them, and the time of
     * day comes from the current clock.
     */
    @Override
    public void actionPreformedSelectTabel(int row, int column, String value) {
        int monthIndex = getMonthIndex((String) this.monthBox.getSelectedItem(), this.language);
        int year = (Integer) this.yearBox.getSelectedItem();
        int dayValue = new Integer(value);
        Calendar cal = new GregorianCalendar(this.language);
        Date date = new Date();
        cal.setTime(date);
        cal.set(Calendar.MONTH, monthIndex);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DAY_OF_MONTH, dayValue);
        this.selectedDate = cal.getTime();

        // While showAll is true and items exist, the table is left as it is, because it already
        // lists everything.
        if (!this.showAll) {
            valueTable.setModel(setMeasuredDatesZKM(this.measurements, selectedDate));
        } else {
            if (measurements.isEmpty()) {
                valueTable.setModel(setMeasuredDatesZKM(this.measurements, selectedDate));
            }
        }
        valueTable.updateUI();
    }

    /**
     * prüft die aktuelle ZKM Einheit gegen die vorhandenen Messungen,
     * abhängig von der Softwareversion des Druckloggers
     *
     * @param zkmItem aktuelle ZKM Einheit
     * @param date    aktuelles Datum
     * @param actSW_version Softwareversion des Druckloggers
     */
    private boolean checkOverlap(MeasuredParameterListItem zkmItem,
                                 Date date,
                                 int actSW_version) {
        // The shared CheckDates instance is reset both before and after use so that no state leaks
        // between checks. It also receives the current spinner and radio settings, so the result
        // depends on the UI state.
        CheckDates cD = CheckDates.getInstance();
        cD.reset();
        cD.addMeasurementItem(zkmItem);
        cD.addMeasurementParameterList(this.measurements);
        cD.setDate(date);
        cD.setRetry((Integer) this.anzSpinner.getValue());
        cD.setDayPeriodSelected(this.dayPeriod.getModel().isSelected());
        cD.setWeekPeriodSelected(this.weekPeriod.getModel().isSelected());

        // The three ranges together cover every int, so each call ends in isValid_Ver1. A true
        // result means the new item conflicts, and the caller then rejects it.
        if (actSW_version <= 38) {
            boolean retval = cD.isValid_Ver1();
            cD.reset();
            return retval;
        } else if (actSW_version >= 60) {
            boolean retval = cD.isValid_Ver1();
            cD.reset();
            return retval;
        } else if (actSW_version >= 38 &&
                actSW_version < 60) {
            boolean retval = cD.isValid_Ver1();
            cD.reset();
            return retval;
        } else {
            return true;
        }

    }

    /**
     * Receives a new or edited ZKM item. It needs a non-null drulo for the version lookup, and it
     * stores the item only if checkOverlap reports no conflict; otherwise it shows the error and
     * refreshes the table.
     */
    @Override
    public void actionPerformedAddParameterListItem(MeasuredParameterListItem zkm_item, Date date) {
        this.editListItemFlag = false;
        if (!checkOverlap(zkm_item, date, drulo.getDruloInfo().getSoftwareVersion())) {
            //Wieder holung auf Spinner zurückführen wenn < 1
            if (zkm_item.getRepetings() <= 0) {
                zkm_item.setRepetings((Integer) this.anzSpinner.getValue());
            }

            // put replaces any item already stored under the same start Date.
            this.measurements.put(date, zkm_item);
            this.valueTable.setModel(setMeasuredDatesZKM(this.measurements, date));
            for (int i = 0; i < valueTable.getColumnCount(); ++i) {
                packColumn(valueTable, i, 8);
            }

            valueTable.updateUI();
            dateTable.updateUI();

            // Example: 2 repetitions with 100 values adds 3 measurements and 300 values.
            int c = zkm_item.getRepetings() + 1;
            actionPreformedUpdateNumberOfMeasurement(1 * c, zkm_item.getMeasuredValueCount() * c);
        } else {
            String message =
                    LocationTransform.getInstance().getLangValue("GuiCalendarTimeOverlapErrorMessage", "Fehler!!!");
            String title = LocationTransform.getInstance().getLangValue("GuiCalendarErrorTimeOverlapFrameText",
                    "Achtung!");
            this.valueTable.setModel(setMeasuredDatesZKM(this.measurements, date));
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);

            for (int i = 0; i < valueTable.getColumnCount(); ++i) {
                packColumn(valueTable, i, 8);
            }
            valueTable.updateUI();
            dateTable.updateUI();
        }

        // Any stored ZKM item freezes the repetition controls and blocks EKM, since an EKM item
        // must be alone in the map.
        if (!this.measurements.isEmpty()) {
            this.lockButtons();
            this.addDateEKM.setEnabled(false);
        } else {
            this.unlockButtons();
            if (!this.dayAwayPeriod.isSelected()) {
                this.enableEkmButtonForSwVersion(14);
            }
        }

        // At most five ZKM items are allowed, and none may be added while the 24-hour option is
        // selected.
        if (this.measurements.size() >= 5) {
            this.addDateZKM.setEnabled(false);
        } else if (this.dayAwayPeriod.isSelected()) {
            this.addDateZKM.setEnabled(false);
        } else {
            this.addDateZKM.setEnabled(true);
        }
    }

    /**
     * Adds signed deltas to both totals and refreshes their labels; removals pass negative values.
     */
    public void actionPreformedUpdateNumberOfMeasurement(int i, long l) {
        this.druloMeasurements += i;
        this.druloMeasurementValue += l;
        this.measurementCountval.setText(new Integer(this.druloMeasurements).toString());
        this.measurementCountval.updateUI();
        this.measurementValueCountval.setText(new Long(this.druloMeasurementValue).toString());
        this.measurementValueCountval.updateUI();
    }

    /**
     * True when both dates fall on the same dd.MM.yyyy day; any exception from formatting, e.g. a
     * null first date, yields false.
     */
    private boolean isSelctetDayEqual(Date date1, Date date2) {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        try {
            String zw1 = format.format(date1);
            String zw2 = format.format(date2);
            if (zw1 != null && date2 != null && zw1.equals(zw2)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Wenn SMS Optionen verändert werden, muss das Gui übertragen geklickt werden
     */
    public void setAlertParameter(AlertParameter aP) {
        // A null argument is ignored, so the alert, commit and close buttons stay disabled.
        if (aP != null) {
            this.alertParameter = aP;
            this.alertOnButton.setEnabled(true);
            this.programm.setEnabled(true);
            this.closeButton.setEnabled(true);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A left double-click takes the clicked item out of the map and opens its editor. The
        // edited item comes back through the add callbacks, and an aborted edit comes back through
        // actionPreformedAddAbortetEditListItem.
        if (e.getSource() == this.valueTable && this.valueTable != null) {
//			Doppelklick
            if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {

                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss");
                Object valueStr = this.valueTable.getValueAt(this.valueTable.getSelectedRow(), 0);
                if (valueStr != null && valueStr instanceof String && !((String) valueStr).equals("")) {
                    try {
                        Date date = format.parse((String) valueStr);
                        if (this.measurements != null && this.measurements.containsKey(date)) {
                            Object ob = this.measurements.remove(date);
                            this.editListItemFlag = true;

                            if (ob instanceof MeasuredParameterListItem) {
                                MeasuredParameterListItem item = (MeasuredParameterListItem) ob;
                                // The counters are lowered now because re-adding the item, edited
                                // or not, adds its full count again; the int product is widened to
                                // long.
                                int c = item.getRepetings() + 1;
                                actionPreformedUpdateNumberOfMeasurement(-1 * c, -1 * item.getMeasuredValueCount() * c);
                                new GuiMeasureParameterListItem(this, item, date, this);
                                this.valueTable.updateUI();
                            } else if (ob instanceof DruloMeasuredParameterListEKM) {
                                new GuiMeasureParameterListItemEKM(this,
                                        true,
                                        this,
                                        (DruloMeasuredParameterListEKM) ob);
                                this.valueTable.updateUI();

                            }
                        }
                    } catch (ParseException pe) {
                        //do nothing
                    }
                }
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    //Wenn EKM
    @Override
    public void actionPerformedAddParameterListItem(DruloMeasuredParameterListEKM ekmItem,
                                                    Date dateToSet) {
        this.editListItemFlag = false;

        if (this.measurements.isEmpty()) {
            this.measurements.put(dateToSet, ekmItem);

            this.valueTable.setModel(setMeasuredDatesEKM(ekmItem));

            for (int i = 0; i < valueTable.getColumnCount(); ++i) {
                packColumn(valueTable, i, 8);
            }

            valueTable.updateUI();
            dateTable.updateUI();

            short anzTrig = ekmItem.getTriggerAnzahl();
            this.druloMeasurements = 0;
            actionPreformedUpdateNumberOfMeasurement(anzTrig, 0L);

            this.addDateZKM.setEnabled(false);
            this.addDateEKM.setEnabled(false);
            this.anzSpinner.setEnabled(false);
            this.dayPeriod.setEnabled(false);
            this.weekPeriod.setEnabled(false);
            this.dayAwayPeriod.setEnabled(true);
            this.permanent.setEnabled(false);

            // showAll is forced on and the check box locked, because setMeasuredDatesZKM could not
            // render an EKM value.
            this.showAll = true;
            this.showAllCheck.setSelected(showAll);
            this.showAllCheck.setEnabled(false);
        }
    }

    /**
     * Stores or clears the alert parameters without touching button states, unlike
     * setAlertParameter.
     */
    @Override
    public void actionPerformedAddAlertParameter(AlertParameter ap) {
        if (ap != null) {
            this.alertParameter = ap;
        } else {
            this.alertParameter = null;
        }
    }

    /**
     * Puts back an item that a double-click removed for editing, through the normal add path, so a
     * ZKM item is overlap-checked again and its counts re-added. Without the edit flag the call is
     * ignored.
     */
    @Override
    public void actionPreformedAddAbortetEditListItem(Object o, Date dume) {
        if (this.editListItemFlag) {
            this.editListItemFlag = false;
            if (o instanceof MeasuredParameterListItem && dume != null) {
                this.actionPerformedAddParameterListItem((MeasuredParameterListItem) o, dume);
            } else if (o instanceof DruloMeasuredParameterListEKM && dume != null) {
                this.actionPerformedAddParameterListItem((DruloMeasuredParameterListEKM) o, dume);
            }
        }
    }

    public void enableProgrammButton(boolean buttonBehav) {
        if (this.programm != null) {
            this.programm.setEnabled(buttonBehav);
        }
    }

    /**
     * 100 is the permanent marker and also ticks the permanent box; any other value unticks it.
     */
    public void setanzSpinnerValue(int value) {
        if (value == 100)//infinity
        {
            this.anzSpinner.setValue(100);
            this.permanent.getModel().setSelected(true);
        } else {
            this.anzSpinner.setValue(value);
            this.permanent.getModel().setSelected(false);
        }
    }

    /**
     * setSelected does not fire ActionEvents, so these setters do not adjust the spinner or the
     * EKM button the way a user click does.
     */
    public void setIntervallSettingsDay() {
        this.dayPeriod.setSelected(true);
        this.weekPeriod.setSelected(false);
        this.dayAwayPeriod.setSelected(false);
    }

    public void setIntervallSettingsWeek() {
        this.weekPeriod.setSelected(true);
        this.dayPeriod.setSelected(false);
        this.dayAwayPeriod.setSelected(false);
    }

    public void setIntervallSettingsDayAway() {
        this.weekPeriod.setSelected(false);
        this.dayPeriod.setSelected(false);
        this.dayAwayPeriod.setSelected(true);
    }

    /**
     * Enables the EKM button only for software versions strictly above versionID (with 14, version
     * 15 and up); without a device the button is left unchanged.
     */
    private void enableEkmButtonForSwVersion(int versionID) {
        if (drulo != null) {
            if (drulo.getDruloInfo() != null) {
                if (drulo.getDruloInfo().getSoftwareVersion() > versionID) {
                    this.addDateEKM.setEnabled(true);
                } else {
                    this.addDateEKM.setEnabled(false);
                }
            } else {
                this.addDateEKM.setEnabled(false);
            }
        }
    }

    /**
     * With versionID 36, the 24-hour option shows for versions above 36 and for 27 to 29 (above 26
     * and below 30); e.g. 28 and 37 show it, while 30 hides it.
     */
    private void enable24HourRadioButtonBySwVersion(int versionID) {
        if (drulo != null) {
            if (drulo.getDruloInfo() != null) {
                int swVer = drulo.getDruloInfo().getSoftwareVersion();
                if (swVer > versionID) {
                    this.dayAwayPeriod.setVisible(true);
                } else if ((swVer > (versionID - 10)) && (swVer < 30)) { //Berücksichtigung älterer Softwareversionen
                    this.dayAwayPeriod.setVisible(true);
                } else {
                    this.dayAwayPeriod.setVisible(false);
                }
            } else {
                this.dayAwayPeriod.setVisible(false);
            }
        }
    }
}
