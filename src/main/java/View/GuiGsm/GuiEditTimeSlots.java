/*
 * Shows a dialog for editing the start and end of one GSM time slot of a connection info object
 * and writes the changes back through a JDO persistence manager. Every constructor stores the
 * connection info and slot index and then runs jbInit, which builds the grid of date, hour, minute
 * and second spinners, fills it via loadTimeSettings, centres the dialog and makes it visible, so
 * creating the object is what opens it. All three buttons go to actionPerformed: the PC-time
 * button refills the spinners with now and now plus 30 minutes, close discards the dialog, and
 * save builds two dates in getTimeSettings, asks for confirmation if either lies in the past, and
 * then stores them in saveTimeSettings. The slot index is used directly as an array index into the
 * connection info's time slots, both when loading and when saving.
 */
package View.GuiGsm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmTimeSlot;

import View.Calendar.SpinnerDateNumberModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to its own buttons; the slot being edited is fixed by the connection info and a
 * zero-based index that stay the same for the dialog's lifetime.
 */
public class GuiEditTimeSlots extends  javax.swing.JDialog  implements ActionListener, ChangeListener {

    /**
     * Owner of the time slot array; when null, the title has no mobile number, the spinners keep
     * their current-time defaults, and saving writes nothing.
     */
    private DruloGsmConnectionInfo tempConnectionInfo = null;
    /**
     * Zero-based index into getTimeSlots(); whenever the connection info is non-null it must be
     * within that array's bounds, and the title shows it plus one.
     */
    private int slotNumber = 0;

    private JLabel statDateLabel;
    private JLabel endDateLabel;
    private JSpinner startTimeHour;
    private JSpinner startTimeMinute;
    private JSpinner startTimeSecond;
    private JSpinner startDateSpinner;
    private JSpinner endDateHour;
    private JSpinner endDateMinute;
    private JSpinner endDateSecond;
    private JSpinner endDateSpinner;
    private JButton closeButton;
    private JButton saveButton;
    private Font systemFont;
    private JButton takePcTimeButton;

    /**
     * Fallback size for centring, used only if pack() yields a zero or negative width or height;
     * otherwise it is replaced by the packed size.
     */
    private int sizex =500;
    private int sizey =200;

    /**
     * Ownerless variant. In every constructor the fields are assigned before jbInit because jbInit
     * reads them for the title and the slot lookup; any exception while building is logged and not
     * rethrown, so the caller gets the object either way.
     */
    public GuiEditTimeSlots(DruloGsmConnectionInfo tempConnectionInfo, int slotNumber) {
        this.tempConnectionInfo = tempConnectionInfo;
        this.slotNumber = slotNumber;
        try {
            jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiEditTimeSlots GuiEditTimeSlots Methode", e);
        }
    }

    public GuiEditTimeSlots(Frame owner, DruloGsmConnectionInfo tempConnectionInfo, int slotNumber) {
        super(owner);
        this.tempConnectionInfo = tempConnectionInfo;
        this.slotNumber = slotNumber;
        try {
            jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiEditTimeSlots GuiEditTimeSlots Methode", e);
        }
    }

    /**
     * With modal true, the setVisible call at the end of jbInit blocks, so this constructor
     * returns only after the dialog has been closed.
     */
    public GuiEditTimeSlots(Frame owner, boolean modal, DruloGsmConnectionInfo tempConnectionInfo, int slotNumber) {
        super(owner, modal);
        this.tempConnectionInfo = tempConnectionInfo;
        this.slotNumber = slotNumber;
        try {
            jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiEditTimeSlots GuiEditTimeSlots Methode", e);
        }
    }

    public GuiEditTimeSlots(Frame owner, String title, boolean modal, DruloGsmConnectionInfo tempConnectionInfo, int slotNumber) {
        super(owner, title, modal);
        this.tempConnectionInfo = tempConnectionInfo;
        this.slotNumber = slotNumber;
        try {
            jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiEditTimeSlots GuiEditTimeSlots Methode", e);
        }
    }

    /**
     * Same as the Frame-owned constructors but with a Dialog as owner.
     */
    public GuiEditTimeSlots(Dialog owner, DruloGsmConnectionInfo tempConnectionInfo, int slotNumber) {
        super(owner);
        this.tempConnectionInfo = tempConnectionInfo;
        this.slotNumber = slotNumber;
        try {
            jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiEditTimeSlots GuiEditTimeSlots Methode", e);
        }
    }

    public GuiEditTimeSlots(Dialog owner, boolean modal, DruloGsmConnectionInfo tempConnectionInfo, int slotNumber) {
        super(owner, modal);
        this.tempConnectionInfo = tempConnectionInfo;
        this.slotNumber = slotNumber;
        try {
            jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiEditTimeSlots GuiEditTimeSlots Methode", e);
        }
    }

    public GuiEditTimeSlots(Dialog owner, String title, boolean modal, DruloGsmConnectionInfo tempConnectionInfo, int slotNumber) {
        super(owner, title, modal);
        this.tempConnectionInfo = tempConnectionInfo;
        this.slotNumber = slotNumber;
        try {
            jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiEditTimeSlots GuiEditTimeSlots Methode", e);
        }
    }

    /**
     * jbInit
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {

        // Localized label, reused in both title variants, where slot index 0 appears as 1.
        String timeslotString = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsTimeslot", "Timeslot number: ");

        // Dialog Titel setzen
        if (tempConnectionInfo != null) {
            // For slot index 2 the title ends with the label followed by 3.
            this.setTitle("Drulo mob.num.: " + tempConnectionInfo.getMobileNumber() + " - " + timeslotString + (slotNumber + 1));
        }else{
            this.setTitle(timeslotString + (slotNumber + 1));
        }



        this.setLayout(new BorderLayout());

        // Gleiche Schriftart fuer alle Felder
        systemFont = new Font("Arial", Font.BOLD, 15);

        // panel1 holds a five-column, three-row grid (header row, start row, end row); panel2
        // holds the action buttons in one centred row.
        JPanel panel1 = new JPanel(new GridBagLayout());
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));

        // Buttons fuer die Aktionen
        String buttonString = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsCloseButton", "Schlie\u00dfen");

        closeButton  = new JButton(buttonString);

        buttonString = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsSaveButton", "Speicher");

        saveButton = new JButton(buttonString);

        String str = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsPcTimeButton", "PC-Zeit");
        takePcTimeButton = new JButton(str);

        panel2.add(takePcTimeButton);
        // Blank label that acts as a spacer between the PC-time button and the save and close
        // buttons.
        panel2.add(new JLabel("    "));
        panel2.add(saveButton);
        panel2.add(closeButton);

        // .................................

        GregorianCalendar gc;

        // Set gregorian calendar for spinner...
        gc = new GregorianCalendar();

        // ---------------
        // Datum
        str = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsDatumLabel", "Datum");
        JLabel dateLabel = new JLabel(str);
        dateLabel.setFont(systemFont);

        // Stundenfeld
        str = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsStundenLabel", "Stunde");
        JLabel hoursLabel = new JLabel(str);
        hoursLabel.setFont(systemFont);

        // Minutefeld
        str = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsMinuteLabel", "Minute");
        JLabel minutesLabel = new JLabel(str);
        minutesLabel.setFont(systemFont);

        // Sekundenfeld
        str = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsSekundenLabel", "Sekunde");
        JLabel secondsLabel = new JLabel(str);
        secondsLabel.setFont(systemFont);

        // ---------------
        // Startzeit
        str = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsStatDateLabel", "Starzeit: ");
        statDateLabel = new JLabel(str);
        statDateLabel.setFont(systemFont);

        // A SpinnerDateModel built with no arguments starts at the current date and time; the
        // editor shows only day, month and two-digit year, so the time of day it carries is hidden
        // and is replaced on save by the separate spinners.
        startDateSpinner = new JSpinner(new SpinnerDateModel());
        startDateSpinner.setFont(systemFont);
        JSpinner.DateEditor startDateDateEditor1 = new JSpinner.DateEditor(startDateSpinner, "dd.MM.yy");
        startDateSpinner.setEditor(startDateDateEditor1);

        // The hour spinner starts at the current hour from gc and is bounded 0 to 23 with step 1;
        // loadTimeSettings later overwrites this value.
        startTimeHour = new JSpinner(new SpinnerNumberModel(gc.get(Calendar.HOUR_OF_DAY), 0, 23, 1));
        startTimeHour.setFont(systemFont);
        // The minute spinner's model is given the hour spinner, and the second spinner's model the
        // minute spinner, linking each unit to the next larger one; what the model does with that
        // spinner is defined in SpinnerDateNumberModel.
        startTimeMinute = new JSpinner(new SpinnerDateNumberModel(gc.get(Calendar.MINUTE), 0, 59, 1,
                                                             startTimeHour));
        startTimeMinute.setFont(systemFont);
        startTimeSecond = new JSpinner(new SpinnerDateNumberModel(gc.get(Calendar.SECOND), 0, 59, 1,
                                                             startTimeMinute));
        startTimeSecond.setFont(systemFont);

        // -----------
        // Endzeit
        str = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsEndDateLabel", "Endzeit: ");
        endDateLabel = new JLabel(str);
        endDateLabel.setFont(systemFont);

        endDateSpinner = new JSpinner(new SpinnerDateModel());
        JSpinner.DateEditor endDateDateEditor = new JSpinner.DateEditor(endDateSpinner, "dd.MM.yy");
        endDateSpinner.setEditor(endDateDateEditor);
        endDateSpinner.setFont(systemFont);

        // The end row mirrors the start row, with its own spinners and the same ranges.
        endDateHour = new JSpinner(new SpinnerNumberModel(gc.get(Calendar.HOUR_OF_DAY), 0, 23, 1));
        endDateHour.setFont(systemFont);
        endDateMinute = new JSpinner(new SpinnerDateNumberModel(gc.get(Calendar.MINUTE), 0, 59, 1,
                                                           endDateHour));
        endDateMinute.setFont(systemFont);
        endDateSecond = new JSpinner(new SpinnerDateNumberModel(gc.get(Calendar.SECOND), 0, 59, 1,
                                                           endDateMinute));
        endDateSecond.setFont(systemFont);

        // ------------


        GridBagConstraints c1 = new GridBagConstraints();

        // One constraints object is reused for every cell; GridBagLayout copies the constraints
        // when a component is added, so later changes to c1 do not affect cells already placed.
        c1.insets = new Insets(20, 15, 0, 5);
        c1.weightx = 0.0;
        c1.gridx = 0;
        c1.gridy = 0;
        c1.fill = GridBagConstraints.BOTH;
        // Empty label filling the header cell above the start and end labels, so the column
        // headings line up over their spinners.
        panel1.add(new JLabel(), c1);

        c1.insets = new Insets(20, 0, 0, 30);
        c1.weightx = 0.0;
        c1.gridx = 1;
        c1.gridy = 0;
        c1.fill = GridBagConstraints.BOTH;
        panel1.add(dateLabel, c1);

        c1.insets = new Insets(20, 0, 0, 10);
        c1.weightx = 0.0;
        c1.gridx = 2;
        c1.gridy = 0;
        c1.fill = GridBagConstraints.BOTH;
        panel1.add(hoursLabel, c1);

        c1.insets = new Insets(20, 0, 0, 10);
        c1.weightx = 0.0;
        c1.gridx = 3;
        c1.gridy = 0;
        c1.fill = GridBagConstraints.BOTH;
        panel1.add(minutesLabel, c1);

        c1.insets = new Insets(20, 0, 0, 15);
        c1.weightx = 0.0;
        c1.gridx = 4;
        c1.gridy = 0;
        c1.fill = GridBagConstraints.BOTH;
        panel1.add(secondsLabel, c1);

        // fill is not reset here, so it keeps BOTH from the previous cell.
        c1.insets = new Insets(10, 15, 0, 5);
        c1.weightx = 0.0;
        c1.gridx = 0;
        c1.gridy = 1;
        panel1.add(statDateLabel, c1);

        c1.insets = new Insets(10, 0, 0, 30);
        // Only the date column gets horizontal weight, so any extra width goes to the date
        // spinners.
        c1.weightx = 1.0;
        c1.gridx = 1;
        c1.gridy = 1;
        c1.fill = GridBagConstraints.BOTH;
        panel1.add(startDateSpinner, c1);

        c1.insets = new Insets(10, 0, 0, 10);
        c1.weightx = 0.0;
        c1.gridx = 2;
        c1.gridy = 1;
        c1.fill = GridBagConstraints.BOTH;
        panel1.add(startTimeHour, c1);

        c1.insets = new Insets(10, 0, 0, 10);
        c1.weightx = 0.0;
        c1.gridx = 3;
        c1.gridy = 1;
        c1.fill = GridBagConstraints.BOTH;
        panel1.add(startTimeMinute, c1);

        c1.insets = new Insets(10, 0, 0, 15);
        c1.weightx = 0.0;
        c1.gridx = 4;
        c1.gridy = 1;
        c1.fill = GridBagConstraints.BOTH;
        panel1.add(startTimeSecond, c1);

        // The bottom inset of 10 on the end row separates the grid from the button panel.
        c1.insets = new Insets(20, 15, 10, 5);
        c1.weightx = 0.0;
        c1.gridx = 0;
        c1.gridy = 2;
        c1.fill = GridBagConstraints.BOTH;
        panel1.add(endDateLabel, c1);

        c1.insets = new Insets(20, 0, 10, 30);
        c1.weightx = 1.0;
        c1.gridx = 1;
        c1.gridy = 2;
        c1.fill = GridBagConstraints.BOTH;
        panel1.add(endDateSpinner, c1);

        c1.insets = new Insets(20, 0, 10, 10);
        c1.weightx = 0.0;
        c1.gridx = 2;
        c1.gridy = 2;
        c1.fill = GridBagConstraints.BOTH;
        panel1.add(endDateHour, c1);

        c1.insets = new Insets(20, 0, 10, 10);
        c1.weightx = 0.0;
        c1.gridx = 3;
        c1.gridy = 2;
        c1.fill = GridBagConstraints.BOTH;
        panel1.add(endDateMinute, c1);

        c1.insets = new Insets(20, 0, 10, 15);
        c1.weightx = 0.0;
        c1.gridx = 4;
        c1.gridy = 2;
        c1.fill = GridBagConstraints.BOTH;
        panel1.add(endDateSecond, c1);

        // Listener fuer die Buttons
        closeButton.addActionListener(this);
        saveButton.addActionListener(this);
        takePcTimeButton.addActionListener(this);

        // Buttons u. Felder zur Gui hinzufuegen
        this.add(panel1, BorderLayout.NORTH);
        // Components are added and listeners wired before loadTimeSettings runs; loading has to
        // come after the spinners are created because it writes their values.
        this.add(panel2, BorderLayout.SOUTH);

        // Settings aus der Datenbank lesen und anzeigen
        loadTimeSettings();

        // Wenn Dialog geschlossen wird, dann wird er disposed und muss neu instanziiert werden
        this.setDefaultCloseOperation(
                JDialog.DISPOSE_ON_CLOSE);

        // The size is fixed, so the packed size used for centring stays the size of the dialog.
        this.setResizable(false);

        // pack() sizes the dialog to its contents, and that size then replaces sizex and sizey for
        // centring.
        this.pack();

        Dimension prefDim = this.getSize();

        if (prefDim != null) {
            if (prefDim.width >0 &&  prefDim.height>0) {
                this.sizex = prefDim.width;
                this.sizey = prefDim.height;
            }
        }
        // Centres on the screen: for example, a 1920x1080 screen and a 480x180 dialog give a
        // top-left corner at 720, 450.
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2,
                         Toolkit.getDefaultToolkit().getScreenSize().height / 2 -
                         sizey / 2);

        // Shown as the last step, after content, size and position are final; for a modal dialog
        // this call blocks until the dialog is disposed.
        this.setVisible(true);

    }

    /**
     * loadTimeSettings
     * <p/>
     * Laed die Zeiteinstellungen aus der Datenbank
     */
    private void loadTimeSettings() {

        // Daten aus Datenbank lesen und darstellen
        GregorianCalendar gc = new GregorianCalendar();

        // Without connection info the spinners keep the current-time values set in jbInit.
        if (tempConnectionInfo != null) {

            // Timeslots aus der Connection Info holen...
            GsmTimeSlot timeSlot[] = tempConnectionInfo.getTimeSlots();

            Date startDate = null;
            Date endDate = null;


            // Throws ArrayIndexOutOfBoundsException if slotNumber is outside the array; a null
            // entry is allowed and handled below.
            GsmTimeSlot currentTimeSlot = timeSlot[slotNumber];
            if (currentTimeSlot != null) {
                startDate = currentTimeSlot.getStartDate();
                endDate = currentTimeSlot.getEndDate();
            }

            // Both dates must be present to show the slot; a slot with either date missing is
            // treated like an empty one and shows PC time instead.
            if (currentTimeSlot != null && endDate != null && startDate != null) {
                // --------------

                gc.setTime(startDate);

                // Startzeit setzen
                startDateSpinner.setValue(gc.getTime());
                // The date spinner receives the full Date, but its editor shows only the day;
                // hour, minute and second go into their own spinners and are taken in the
                // calendar's default time zone.
                startTimeHour.setValue(new Integer(gc.get(Calendar.HOUR_OF_DAY)));
                startTimeMinute.setValue(new Integer(gc.get(Calendar.MINUTE)));
                startTimeSecond.setValue(new Integer(gc.get(Calendar.SECOND)));

                // -------------

                // Endzeit setzen
                gc.setTime(endDate);

                // gc is reused for the end date; setTime replaces all fields, so nothing from the
                // start date carries over.
                endDateSpinner.setValue(gc.getTime());
                endDateHour.setValue(new Integer(gc.get(Calendar.HOUR_OF_DAY)));
                endDateMinute.setValue(new Integer(gc.get(Calendar.MINUTE)));
                endDateSecond.setValue(new Integer(gc.get(Calendar.SECOND)));
            } else {
                // Fallback for a new or incomplete slot: start now and end 30 minutes later.
                this.setPcTimeOnGUI();
            }


        }

    }

    /**
     * getTimeSettings
     * <p/>
     * Liest die Zeiteinstellungen von der GUI
     */
    private TimeSlotTimes getTimeSettings() {

        Date startDate = null;
        Date endDate = null;

        // Starts at the current time; the branches below overwrite the date and the time of day.
        GregorianCalendar gc = new GregorianCalendar();

        // Initialisieren
        if (startDateSpinner.getModel() instanceof SpinnerDateModel) {
            SpinnerDateModel sdm = (SpinnerDateModel) startDateSpinner.getModel();
            // Takes day, month and year from the date spinner; its time of day is replaced by the
            // three spinners below.
            gc.setTime(sdm.getDate());
        } else {
            // Falls Model kein "SpinnerDateModel" ist

            gc.set(Calendar.DAY_OF_MONTH, 1);
            // The fallback date is day 1 of month index 1 in the year 2000; because Calendar
            // months count from 0, this is February.
            gc.set(Calendar.MONTH, 1);
            gc.set(Calendar.YEAR, 2000);

        }

        // Setze Zeiten
        if (startTimeHour.getValue() instanceof Integer) {
            // Each field is set only if its spinner holds an Integer; otherwise the value from the
            // date spinner stays. Example: hour 8, minute 30 and second 15 on the chosen day give
            // that day at 08:30:15.
            gc.set(Calendar.HOUR_OF_DAY, ((Integer) startTimeHour.getValue()).intValue());
        }
        if (startTimeMinute.getValue() instanceof Integer) {
            gc.set(Calendar.MINUTE, ((Integer) startTimeMinute.getValue()).intValue());
        }
        if (startTimeSecond.getValue() instanceof Integer) {
            gc.set(Calendar.SECOND, ((Integer) startTimeSecond.getValue()).intValue());
        }
        // Milliseconds are zeroed, so the stored times have whole-second precision.
        gc.set(Calendar.MILLISECOND, 0);

        // Nun auslesen
        startDate = gc.getTime();


        // -----------------------

        // Setze wieder neu Datum und Zeit...
        if (endDateSpinner.getModel() instanceof SpinnerDateModel) {
            // Same assembly for the end date; gc is reset from the end date spinner, which
            // overwrites the start date's day.
            SpinnerDateModel sdm2 = (SpinnerDateModel) endDateSpinner.getModel();
            gc.setTime(sdm2.getDate());
        } else {
            // Falls Model kein "SpinnerDateModel" ist

            gc.set(Calendar.DAY_OF_MONTH, 1);
            gc.set(Calendar.MONTH, 1);
            gc.set(Calendar.YEAR, 2000);

        }

        // Setze Zeiten
        if (endDateHour.getValue() instanceof Integer) {
            gc.set(Calendar.HOUR_OF_DAY, ((Integer) endDateHour.getValue()).intValue());
        }
        if (endDateMinute.getValue() instanceof Integer) {
            gc.set(Calendar.MINUTE, ((Integer) endDateMinute.getValue()).intValue());
        }
        if (endDateSecond.getValue() instanceof Integer) {
            gc.set(Calendar.SECOND, ((Integer) endDateSecond.getValue()).intValue());
        }
        gc.set(Calendar.MILLISECOND, 0);

        // Nun auslesen
        endDate = gc.getTime();
        // -----------------------
        
        // Timeslot Daten zurueckgeben...
        if (startDate != null && endDate != null){
           // Both dates come from gc.getTime(), which creates a new Date on each call, so start
           // and end are separate objects.
           return new TimeSlotTimes(startDate, endDate);
        }

        // Falls ein Fehler aufgetreten ist
        return (TimeSlotTimes)null;

    }

    /**
     * saveTimeSettings
     *
     * Speichert die Einstellung der Zeitslots in der
     * Datenbank
     */


    private void saveTimeSettings()  {

        // Lesen der Zeiteinstellungen von GUI...
        TimeSlotTimes timeSlotTimes = this.getTimeSettings();

        // Nothing is written when the dialog has no connection info.
        if (this.tempConnectionInfo != null && timeSlotTimes.getStartDate() != null && timeSlotTimes.getEndDate() != null) {

            // Timeslot Info holen...
            GsmTimeSlot timeSlot[] = tempConnectionInfo.getTimeSlots();
            // The same slot index as in loadTimeSettings selects the persistent slot object to
            // change; a null slot means nothing is saved.
            GsmTimeSlot currentTimeSlot = timeSlot[this.slotNumber];

            if (currentTimeSlot != null && timeSlotTimes.getEndDate() != null && timeSlotTimes.getStartDate() != null) {
                // ----------------------

                PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
                // The setters run between begin and commit, so the JDO persistence manager tracks
                // the change to the managed slot and writes it on commit.
                pm.currentTransaction().begin();

                // Zeitslots aktualisieren
                currentTimeSlot.setStartDate(timeSlotTimes.getStartDate());
                currentTimeSlot.setEndDate(timeSlotTimes.getEndDate());

                // When everything is saved, commit...
                pm.currentTransaction().commit();

                // After the commit, refreshAll reloads the manager's cached persistent instances
                // from the datastore.
                pm.refreshAll();

                // --------------------
            }

        } // end if
    }


    /* (non-Javadoc)
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    @Override
    public void stateChanged(ChangeEvent e) {

    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {


       // Falls die Uhrzeit vom PC geholt werden soll
       if (e.getSource() == takePcTimeButton) {
           // Only overwrites the spinners; nothing is stored until save is pressed.
           setPcTimeOnGUI();
       }


       // Falls das Dialogfenster geschlossen werden soll
        if (e.getSource() == closeButton) {
            // Closes without saving, so any edits in the spinners are discarded.
            this.dispose();
        }

        // Falls gespeichert werden soll
        if (e.getSource() == saveButton) {

            // Besorge die Zeiteinstellungen...
            TimeSlotTimes timeSlotTimes = this.getTimeSettings();

            // Save path: if the start or end lies before the current PC time, the user must
            // confirm, and answering No or closing the question keeps this dialog open with its
            // values; otherwise it saves and closes at once.
            if (timeSlotTimes != null && timeSlotTimes.getStartDate() != null && timeSlotTimes.getEndDate() != null){
                // Pruefen, ob die Zeiten in der Zukunft liegen...
                if (this.isDateBeforeTime(timeSlotTimes.getStartDate()) == true ||
                    this.isDateBeforeTime(timeSlotTimes.getEndDate()) == true) {

                    String stringYes = LocationTransform.getInstance().getLangValue("MainPanelResetDruloYes", "Yes");
                    String stringNo = LocationTransform.getInstance().getLangValue("MainPanelResetDruloNo", "No");

                    String stringTitle = "";
                    String stringQuestion = LocationTransform.getInstance().getLangValue("GuiEditTimeSlotsTimeSlotError",
                            "Der gew\u00e4hlte zeitliche Bereich des Timeslots, liegt vermutlich \n" +
                            "vor der aktuellen Uhrzeit des GSM-Modems! \n" +
                            "Sollen die Einstellungen dennoch gespeichert werden?");

                    String[] answers = new String[]{stringYes, stringNo};
                    // True only when the first option (Yes) is chosen; the second option is
                    // preselected.
                    boolean answer = showQuestionWindow(answers, stringTitle, stringQuestion);

                    if (answer) {
                        // Einstellungen abspeichern und dann sich beenden
                        this.saveTimeSettings();
                        this.dispose();
                    }

                } else {
                    this.saveTimeSettings();
                    this.dispose();
                }

            }



        }

    }

    /**
     * setPcTimeOnGUI
     *
     * Setzt die Uhrzeit und das Datum vom PC
     */
    private void setPcTimeOnGUI() {
        // Both calendars read the PC clock, and gcPlus30 is moved 30 minutes ahead, with add
        // rolling the hour and date as needed: at 23:50 the end becomes 00:20 and the end date
        // spinner gets the next day.
        GregorianCalendar gc = new GregorianCalendar();
        GregorianCalendar gcPlus30 = new GregorianCalendar();
        gcPlus30.add(GregorianCalendar.MINUTE, 30);

        // SetzeStartzeit aus PC im GUI
        startDateSpinner.setValue(gc.getTime());
        startTimeHour.setValue(new Integer(gc.get(Calendar.HOUR_OF_DAY)));
        startTimeMinute.setValue(new Integer(gc.get(Calendar.MINUTE)));
        // Seconds are set to 0 rather than taken from the clock, so the start falls on a whole
        // minute.
        startTimeSecond.setValue(new Integer(0));

        // Setze Endzeit (PC-Zeit plus 30 Minuten) im GUI
        endDateSpinner.setValue(gcPlus30.getTime());
        endDateHour.setValue(new Integer(gcPlus30.get(Calendar.HOUR_OF_DAY)));
        endDateMinute.setValue(new Integer(gcPlus30.get(Calendar.MINUTE)));
        endDateSecond.setValue(new Integer(0));
    }


    /**
      * isDateBeforeTime
      *
      * @return boolean
      */
     private boolean isDateBeforeTime(Date d) {

         // Date Objekt anlegen
         Date currentDate = new Date();

         // A null date counts as not in the past.
         if (d != null) {
             // Testet, ob das eingegebene Datum kleiner als die aktuelle Uhrzeit/Datum ist
             boolean b = currentDate.after(d);

             if (b == true) {
                 // Falls das eingegebene Datum kleiner als die aktuelle Uhrzeit/Datum ist
                 return true;
             }
         }

         // Falls das eingegebene Datum groesser als die aktuelle Uhrzeit/Datum ist
         return false;
     }

    /**
     * showQuestionWindow
     *
     * @param string String[]
     * @return boolean
     */
    private boolean showQuestionWindow(String[] string, String title, String question) {

        // German defaults are used when fewer than two labels are passed.
        String booleanJa = "Ja";
        String booleanNo = "Nein";

        // boolean parameter string enthaelt die Sprachangabe von Ja und Nein
        if (string != null && string.length > 1) {
            booleanJa = string[0]; // 0 = YES
            booleanNo = string[1]; // 1 = NO
        }

        String selectionTitle = title;
        String selectionMessage = question;


        Object[] selectionValues = {booleanJa, booleanNo};

        // With DEFAULT_OPTION and a custom options array, the dialog shows one button per entry
        // and returns the chosen index, or CLOSED_OPTION (-1) if the window is closed, which
        // counts as No here.
        int selectedValue = JOptionPane.showOptionDialog(this,
                                                        selectionMessage,
                                                        selectionTitle,
                                                        JOptionPane.DEFAULT_OPTION,
                                                        JOptionPane.QUESTION_MESSAGE,
                                                        null, // Icon
                                                        selectionValues,
                                                        selectionValues[1]);

        
        // Index 0 entspricht "Ja"
        if (selectedValue == 0) {
           return true;
        }

        return false;


    }


    /**
     * Merkt sich die Daten, die bei der Methode
     * getTimeSettings abgefragt worden sind...
     */
    private class TimeSlotTimes{
        private Date startDate;
        private Date endDate;

        /**
         * Stores the given Date references as they are, without copying.
         */
        public TimeSlotTimes(Date startDate, Date endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public Date getStartDate() {
            return startDate;
        }
        public Date getEndDate() {
            return endDate;
        }

        public void setStartDate(Date startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(Date endDate) {
            this.endDate = endDate;
        }
    }

}
