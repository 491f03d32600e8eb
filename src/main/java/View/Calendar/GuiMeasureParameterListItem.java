package View.Calendar;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.DruloUtilities;
import Model.com.Drulo.Connection.MeasuredParameterListItem;

import View.Utillitis.Calendar.DateCoosingField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * In dieser Klase wird der Bildschirm zum Hinzuf?gen von Messparameterlisteneintr?gen
 * generiert. In dieser Klase werden alle Bedienelemente zum Auswaehlen eines Messlisteneinrages
 * erzeugt. Die Klase erkennt interne Bedienfehler selbstst?neig und zeigt die Fehlermeldungen an.
 * Wenn die Eingabe erfolgt ist, wird das Ergebnis ?ber das Interface ActionPerformedAddParameterListItemInterface
 * zur?ckgegeben.
 */

public class GuiMeasureParameterListItem extends JDialog implements  ActionListener, ChangeListener {

    private JButton close, accept;

    private JLabel measureDateLabel, startTimeLabel, intervallTimeLabel, endDateLabel,measureCountLabelDis,measureCountLabel;

    private JSpinner startTimeHour,startTimeMinute,startTimeSecond,
            intervallTimeHour,intervallTimeMinute,intervallTimeSecond,
            endDateHour,endDateMinute,endDateSecond;

    private JPanel buttonPanel;

    private int sizex = 550;

    private int sizey = 340;

    private JPanel selectionPanel;

    private ActionPerformedAddParameterListItemInterface actionAdd;

    private Date startDate;

    private JLabel dateLabel;

    private Calendar changeCalendar,changeCalendar2;

    private Font systemFont;

    private final int FONT_SIZE = 17;

   // In diesem Objecteintrag wird festgelegt, ob in der Klasse bereits vorhandenen
   // Daten geaendert werden ( Editiermodus ) oder ob neue Daten erzeugt/eingegeben werden
   // ( Neuanlagemodus ).
    private boolean reloadFlag;

   // In diesem Objeckt wird ein vorhandenes Enddatum zwischengespeichert.
    private Date itemEndDate;

    // In diesem Objeckt wird ein vorhandener Messlisteneintrag zwischengespeichert. Erfolgt
    // ein Abbrechen der Aktionen, so wird der Messlisteneintrag wieder hergeladen.
    private MeasuredParameterListItem oldItem;

   // Eigener Spinner, mit dem beim Enddatum auch das Jahr, der Monat und der Tag ausgewaehlt werden.
    private DateCoosingField endDateSpinner;

    /**
     * Konstruktor fuer diese Klase.
     * Fuer das Erzeugten dieses Dialoges ist ein Startdatum erforderlich
     * Zusaetzlich ist die Angabe eines Objektes, welches das Interface
     * ActionPerformedAddParameterListItemInterface implementiert notwendig.
     */
    public GuiMeasureParameterListItem(java.util.Date startDate, ActionPerformedAddParameterListItemInterface actionAdd)
            throws HeadlessException
    {
        // JDialog's no-argument constructor gives an owner-less, non-modal dialog. actionAdd may
        // be null, and every callback in this class checks it first.
        this.actionAdd = actionAdd;
        this.reloadFlag = false;
        this.itemEndDate = null;
        this.oldItem = null;
        try
        {
            // Any exception while building the dialog is only logged. The constructor still
            // returns, possibly with a partly built dialog; a null startDate, for example, fails
            // at the date formatting in jbInit.
            jbInit(startDate);
        }
        catch(Exception exc)
        {
            ProgramProperties.getInstance().loggException("GuiMeasureParameterListItem GuiMeasureParameterListItem Methode",exc);
        }
    }

 /**
   * Konstruktor fuer diese Klase.
   * Fuer das Erzeugten dieses Dialoges ist ein Startdatum erforderlich
   * Zusaetzlich ist die Angabe eines Objektes, welches das Interface
   * ActionPerformedAddParameterListItemInterface implementiert notwendig.
   * Zusaetzlich kann ein Frame als Parent uebergeben werden.
   */
    public GuiMeasureParameterListItem(java.awt.Frame frame,java.util.Date startDate,ActionPerformedAddParameterListItemInterface actionAdd)
          throws HeadlessException
    {
        // The dialog is always modal with this constructor.
        super(frame,true);
        this.actionAdd = actionAdd;
        this.reloadFlag = false;
        this.itemEndDate = null;
        this.oldItem = null;
        try
        {
            jbInit(startDate);
        }
        catch(Exception exc)
        {
            ProgramProperties.getInstance().loggException("GuiMeasureParameterListItem GuiMeasureParameterListItem Methode",exc);
        }
    }

 /**
   * Konstruktor fuer diese Klase.
   * Fuer das Erzeugten dieses Dialoges ist ein Startdatum erforderlich
   * Zusaetzlich ist die Angabe eines Objektes, welches das Interface
   * ActionPerformedAddParameterListItemInterface implementiert notwendig.
   * Zusaetzlich kann ein Frame als Parent uebergeben werden.
   * Ausserdem kann eingestellt werden, ob diese Dialog Modal ist oder nicht.
   */
    public GuiMeasureParameterListItem(java.awt.Frame frame,boolean modal,java.util.Date startDate,ActionPerformedAddParameterListItemInterface actionAdd)
          throws HeadlessException
    {
        super(frame,modal);
        this.actionAdd = actionAdd;
        this.reloadFlag = false;
        this.itemEndDate = null;
        this.oldItem = null;
        try
        {
          jbInit(startDate);
        }
        catch(Exception ex)
        {
            ProgramProperties.getInstance().loggException("GuiMeasureParameterListItem GuiMeasureParameterListItem Methode",ex);
        }
    }

 /**
   * Konstruktor fuer diese Klase.
   * Fuer das Erzeugten dieses Dialoges ist ein Startdatum erforderlich
   * Zusaetzlich ist die Angabe eines Objektes, welches das Interface
   * ActionPerformedAddParameterListItemInterface implementiert notwendig.
   */
    public GuiMeasureParameterListItem(java.awt.Dialog dialog,java.util.Date startDate,ActionPerformedAddParameterListItemInterface actionAdd)
          throws HeadlessException
    {
        // The dialog is always modal with this constructor.
        super(dialog,true);
        this.actionAdd = actionAdd;
        this.reloadFlag = false;
        this.itemEndDate = null;
        this.oldItem = null;
        try
        {
            jbInit(startDate);
        }
        catch(Exception ex)
        {
            ProgramProperties.getInstance().loggException("GuiMeasureParameterListItem GuiMeasureParameterListItem Methode",ex);
        }
    }

/**
   * Konstruktor fuer diese Klase.
   * Fuer das Erzeugten dieses Dialoges ist ein Startdatum erforderlich
   * Zusaetzlich ist die Angabe eines Objektes, welches das Interface
   * ActionPerformedAddParameterListItemInterface implementiert notwendig.
   * Ausserdem kann eingestellt werden, ob diese Dialog Modal ist oder nicht.
   */
    public GuiMeasureParameterListItem(java.awt.Dialog dialog,boolean modal,java.util.Date startDate,ActionPerformedAddParameterListItemInterface actionAdd)
          throws HeadlessException
    {
        super(dialog,modal);
        this.actionAdd = actionAdd;
        this.reloadFlag = false;
        this.itemEndDate = null;
        this.oldItem = null;
        try
        {
          jbInit(startDate);
        }
        catch(Exception ex)
        {
            ProgramProperties.getInstance().loggException("GuiMeasureParameterListItem GuiMeasureParameterListItem Methode",ex);
        }
    }

/**
   * Konstruktor fuer diese Klase.
   * Bei diesem Konstruktor muss ein vorhandener Messlisten-Eintrag uebergeben werden.
   * Mit diesem Messlisten-Eintrag arbeitet der Eiditor, wenn er ueber das Interface
   * ActionPerformedAddParameterListItemInterface uebergeben wurde.
   * Ist ein Messlisteneintrag uebergeben worden, so wird der Dialog innerhalb des Konstruktors
   * angezeigt.
   */
    public GuiMeasureParameterListItem(java.awt.Dialog dialog,MeasuredParameterListItem oldItem,java.util.Date startDate,ActionPerformedAddParameterListItemInterface actionAdd)
          throws HeadlessException
    {
        // The edit dialog is always modal.
        super(dialog,true);
        this.actionAdd = actionAdd;
        // Edit mode is set even when oldItem is null; this.oldItem and itemEndDate then keep their
        // default null.
        this.reloadFlag = true;

        try
        {
            if(oldItem != null)
            {
                this.oldItem = oldItem;
                this.itemEndDate = oldItem.getEndTime();
                // When oldItem is null, jbInit is never called. No controls are built, no
                // listeners are added and the dialog is not shown.
                jbInit(startDate);
            }
        }
        catch(Exception exc)
        {
            ProgramProperties.getInstance().loggException("GuiMeasureParameterListItem GuiMeasureParameterListItem Methode",exc);
        }
    }

    private void jbInit(java.util.Date startDate) throws Exception {

       this.systemFont = new Font("SansSerif", Font.BOLD, FONT_SIZE);
       this.startDate = startDate;
        // Erzeugen der Bedienelemente im unteren Bereich.
       buttonPanel = new JPanel( new FlowLayout(FlowLayout.CENTER ) );
       accept = new JButton("Übernehmen");
       accept.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemAcceptButton"));
       accept.addActionListener(this);
       close = new JButton("Schließen");
       close.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemCloseButton"));
       close.addActionListener(this);
       buttonPanel.add(accept);buttonPanel.add(close);

       SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
       // The title shows only the day of startDate in dd.MM.yyyy form. The same day is used for
       // the start time built in stateChanged and getStartDateFromSpinner.
       dateLabel = new JLabel(" "+format.format(this.startDate));       // Erzeugeun des Startdatums in der Titelbereich
       dateLabel.setFont(new Font("Arial", Font.PLAIN, 20));
       measureDateLabel = new JLabel("Datum: ");
       measureDateLabel.setFont(new Font("Arial", Font.PLAIN, 20));
       measureDateLabel.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemMeasureDateLabel"));

      // Erzeugen aller Bedienelemente auf dem Eingabebildschirm .. als erstes die Startzeit...
       GridBagConstraints gridBagConstraints = new GridBagConstraints();                   // Layout mit GridBadlayoutManager
       selectionPanel = new JPanel(new GridBagLayout());
       GregorianCalendar startCal = new GregorianCalendar();        // mit Kalender Instanz die Stunden auslesen
       startCal.setTime(this.startDate);
       startTimeLabel = new JLabel("Startzeit: ");
       startTimeLabel.setFont(this.systemFont);
       startTimeLabel.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemstartTimeLabel"));
       // The start spinners open at the hour, minute and second of startDate. Each minute and
       // second model is given the spinner to its left.
       startTimeHour = new JSpinner(new SpinnerNumberModel(startCal.get(Calendar.HOUR_OF_DAY), 0, 23, 1)); // sliderModel fuer 24 stunden Starthour
       startTimeHour.setFont(this.systemFont);
       startTimeMinute = new JSpinner(new SpinnerDateNumberModel(startCal.get(Calendar.MINUTE),0,59,1,startTimeHour,SpinnerDateNumberModel.MINUTE)); // ModelFuer Minuten Init,0 befor,59 after,1 intervall
       startTimeMinute.setFont(this.systemFont);
       startTimeSecond = new JSpinner(new SpinnerDateNumberModel(startCal.get(Calendar.SECOND),0,59,1,startTimeMinute,SpinnerDateNumberModel.SECOND));
       startTimeSecond.setFont(this.systemFont);
       // From here on startCal no longer holds the start time. It is moved to the end time that
       // seeds the end spinners and the date field, so the start spinners must be built before
       // this point. In edit mode the old item's end time is used; otherwise the end is one minute
       // (60000 ms) after the start.
       if(this.reloadFlag && this.itemEndDate != null) startCal.setTime(this.itemEndDate);
       else startCal.setTimeInMillis(this.startDate.getTime() + 60000);

      // Vorbereiten und auselesen des Enddatums..., Datumsanzeige,Datumsauswahl und 24h Stundenauswahlbox
       endDateLabel = new JLabel("Endzeit: ");
       endDateLabel.setFont(this.systemFont);
       endDateLabel.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemmeasuredCountLabel"));
       // Seeded from startCal after it was moved to the end time, not from the start time.
       endDateHour = new JSpinner(new SpinnerNumberModel(startCal.get(Calendar.HOUR_OF_DAY), 0, 23, 1));
       endDateHour.setFont(this.systemFont);
       endDateMinute = new JSpinner(new SpinnerDateNumberModel(startCal.get(Calendar.MINUTE),0,59,1,endDateHour,SpinnerDateNumberModel.MINUTE));
       endDateMinute.setFont(this.systemFont);
       endDateSecond = new JSpinner(new SpinnerDateNumberModel(startCal.get(Calendar.SECOND),0,59,1,endDateMinute,SpinnerDateNumberModel.SECOND));
       endDateSecond.setFont(this.systemFont);

       Locale locale = LocationTransform.getInstance().getCurrentLocal();
       // The date field receives the full end date from startCal. Only its date part is read back
       // in stateChanged and getEndDateFromSpinner; the time comes from the three end spinners.
       this.endDateSpinner = new DateCoosingField(locale,startCal.getTime());
       endDateSpinner.setFont(this.systemFont);

      // Vorbereiten und auslesen der Intervallzeit..., Stundenauswahlbox
       intervallTimeLabel = new JLabel("Intervallzeit: ");
       intervallTimeLabel.setFont(this.systemFont);
       intervallTimeLabel.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemintervallTimeLabel"));
       // The interval hour spinner allows only 0 to 17 hours.
       intervallTimeHour = new JSpinner(new SpinnerNumberModel(0, 0, 17, 1)); // kein Tage Messung
       intervallTimeHour.setFont(this.systemFont);
       intervallTimeMinute = new JSpinner(new SpinnerDateNumberModel(0,0,59,1,intervallTimeHour)); //Minute
       intervallTimeMinute.setFont(this.systemFont);
       // A new entry starts with a 10-second interval.
       intervallTimeSecond = new JSpinner(new SpinnerDateNumberModel(10,0,59,1,intervallTimeMinute));
       intervallTimeSecond.setFont(this.systemFont);

       // Vorbereiten der Messwertanzeige, es wird ganz unten die Anzahl der Messwerte angezeigt
       measureCountLabelDis = new JLabel("Messwerte: ");
       measureCountLabelDis.setFont(this.systemFont);
       measureCountLabelDis.setText(LocationTransform.getInstance().getLangKey("GuiMeasureParameterListItemMeasureValuesLabel"));
       measureCountLabel = new JLabel("0");
       measureCountLabel.setFont(this.systemFont);

     // Anordnen der Bedienelemente im GridBagLayout...
       gridBagConstraints.insets = new Insets(10,30,0,3);
       gridBagConstraints.weightx = 1;
       // Each row is a 21-column label, a 3-column cell, then hour and minute cells and a
       // REMAINDER cell for seconds that ends the row. The first row uses empty labels and unit
       // captions as a header. The end row puts the date field in the 3-column cell.
       gridBagConstraints.gridwidth = 21;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(new JLabel(),gridBagConstraints);

       gridBagConstraints.insets = new Insets(10,0,0,30);
       gridBagConstraints.weightx = 1;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(new JLabel(),gridBagConstraints);

       gridBagConstraints.insets = new Insets(10,0,0,30);
       gridBagConstraints.weightx = 1;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       String label = LocationTransform.getInstance().getLangValue("GuiDruloHourLabel","Std.");
       selectionPanel.add(new JLabel(label,JLabel.CENTER),gridBagConstraints);


       gridBagConstraints.insets = new Insets(10,0,0,30);
       gridBagConstraints.weightx = 1;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       label = LocationTransform.getInstance().getLangValue("GuiDruloMinuteLabel","Min.");
       selectionPanel.add(new JLabel(label,JLabel.CENTER),gridBagConstraints);

       gridBagConstraints.insets = new Insets(10,0,0,30);
       gridBagConstraints.weightx = 1;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       label = LocationTransform.getInstance().getLangValue("GuiDruloSecondLabel","Sek.");
       selectionPanel.add(new JLabel(label,JLabel.CENTER),gridBagConstraints);

       gridBagConstraints.insets = new Insets(5,30,0,3);
       gridBagConstraints.weightx = 1;
       gridBagConstraints.gridwidth = 21;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.startTimeLabel,gridBagConstraints);

       gridBagConstraints.insets = new Insets(5,0,0,30);
       gridBagConstraints.weightx = 1;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(new JLabel(),gridBagConstraints);

       gridBagConstraints.insets = new Insets(5,0,0,30);
       gridBagConstraints.weightx = 1;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.startTimeHour,gridBagConstraints);

       gridBagConstraints.insets = new Insets(5,0,0,30);
       gridBagConstraints.weightx = 1;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.startTimeMinute,gridBagConstraints);

       gridBagConstraints.insets = new Insets(5,0,0,30);
       gridBagConstraints.weightx = 1;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.startTimeSecond,gridBagConstraints);

       gridBagConstraints.insets = new Insets(20,30,0,3);
       gridBagConstraints.weightx = 1;
       gridBagConstraints.gridwidth = 21;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.endDateLabel,gridBagConstraints);

       gridBagConstraints.insets = new Insets(20,0,0,30);
       gridBagConstraints.weightx = 3;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.endDateSpinner,gridBagConstraints);

       gridBagConstraints.insets = new Insets(20,0,0,30);
       gridBagConstraints.weightx = 3;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.endDateHour,gridBagConstraints);

       gridBagConstraints.insets = new Insets(20,0,0,30);
       gridBagConstraints.weightx = 3;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.endDateMinute, gridBagConstraints);

       gridBagConstraints.insets = new Insets(20,0,0,30);
       gridBagConstraints.weightx = 3;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.endDateSecond, gridBagConstraints);

       gridBagConstraints.insets = new Insets(20,30,0,3);
       gridBagConstraints.weightx = 1;
       gridBagConstraints.gridwidth = 21;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.intervallTimeLabel,gridBagConstraints);

       gridBagConstraints.insets = new Insets(20,0,0,30);
       gridBagConstraints.weightx = 3;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(new JLabel(),gridBagConstraints);

       gridBagConstraints.insets = new Insets(20,0,0,30);
       gridBagConstraints.weightx = 3;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.intervallTimeHour,gridBagConstraints);

       gridBagConstraints.insets = new Insets(20,0,0,30);
       gridBagConstraints.weightx = 3;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.intervallTimeMinute, gridBagConstraints);

       gridBagConstraints.insets = new Insets(20,0,0,30);
       gridBagConstraints.weightx = 3;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.intervallTimeSecond, gridBagConstraints);

       gridBagConstraints.insets = new Insets(20,30,0,3);
       gridBagConstraints.weightx = 1;
       gridBagConstraints.gridwidth = 21;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.measureCountLabelDis,gridBagConstraints);

       gridBagConstraints.insets = new Insets(20,0,0,30);
       gridBagConstraints.weightx = 3;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = 3;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(new JLabel(),gridBagConstraints);

       gridBagConstraints.insets = new Insets(20,0,0,30);
       gridBagConstraints.weightx = 3;
       gridBagConstraints.gridheight = 1;
       gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       selectionPanel.add(this.measureCountLabel, gridBagConstraints);


       this.setLayout(new BorderLayout());

       //Erzeugen des Hauptdialoges ...zusammenbauen.
       //**********************************************************************************

       // Buttons unten im Dialog
       add(buttonPanel,BorderLayout.SOUTH);

       // dann kommen die Parameter im Mitelteil
       add(selectionPanel,BorderLayout.CENTER);

       // Zum Schluss noch die Datumszeile
       JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
       datePanel.add(measureDateLabel);
       datePanel.add(dateLabel);
       add(datePanel,BorderLayout.NORTH);

       startTimeHour.addChangeListener(this);
       startTimeMinute.addChangeListener(this);
       startTimeSecond.addChangeListener(this);
       endDateHour.addChangeListener(this);
       endDateMinute.addChangeListener(this);
       endDateSecond.addChangeListener(this);
       endDateSpinner.addChangeListener(this);
       intervallTimeHour.addChangeListener(this);
       intervallTimeMinute.addChangeListener(this);
       intervallTimeSecond.addChangeListener(this);

       // Runs after the change listeners are attached, so setting the interval spinners here
       // already triggers stateChanged.
       loadItemState();

       // The window close box disposes the dialog rather than only hiding it.
       setDefaultCloseOperation(DISPOSE_ON_CLOSE);
       setSize(this.sizex,this.sizey);
       setResizable(false);
       // Centres the dialog on the screen using the fixed 550 by 340 size.
       setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - this.sizex / 2,Toolkit.getDefaultToolkit().getScreenSize().height / 2 - this.sizey / 2);
       // Called once with a null event so the count label is filled before the dialog appears. The
       // null checks in stateChanged skip the counter resets for this call.
       stateChanged(null);

       addWindowListener(new WindowAdapter()
       {
           // DISPOSE_ON_CLOSE makes the window close box dispose the dialog, which delivers this
           // event. In edit mode the old item is then handed back to the receiver.
           public void windowClosed(WindowEvent e)
           {
             if(GuiMeasureParameterListItem.this.reloadFlag && GuiMeasureParameterListItem.this.oldItem != null
                && GuiMeasureParameterListItem.this.actionAdd != null && GuiMeasureParameterListItem.this.startDate != null)
             {
                // Wenn die Klase im Editiermodus laeuft so wird immer der alte Eintrag zuruekgegeben...
                // Egal, wie die Fensterschliesung erfolget.
                GuiMeasureParameterListItem.this.actionAdd.actionPreformedAddAbortetEditListItem(GuiMeasureParameterListItem.this.oldItem,
                                                                                                      GuiMeasureParameterListItem.this.startDate);
             }
           }
       });

       // pack() replaces the size set above with the layout's preferred size, while the screen
       // position was computed from sizex and sizey.
       pack();
       // jbInit ends by showing the dialog, so every constructor displays it. For a modal dialog
       // this call does not return until the dialog is hidden or disposed, so the constructor
       // blocks as well.
       setVisible(true);
    } // ...Ende .. init


    /**
     * Fuer alle Actionevents wir diese Methode aufgerufen, auch fuer das Dialog-
     * Schliesfen... In dieser Methode wird festgestellt, ob der User uebernehmen oder
     * abbrechen gedrueckt hat. Wird uerbnehmen gedrueckt so wird ein neuer Listenpunkt
     * dem Interface ActionPerformedAddParameterListItemInterface zurueckgegeben.
     */
    public void actionPerformed(ActionEvent actionEvent) {

        // In edit mode, Close first hands the unchanged old item back to the receiver, then
        // detaches the change listeners before disposing.
        if(actionEvent.getSource() == this.close)
        {
          // Wenn die Klase im Editiermodus laeuft so wird immer der alte Eintrag zuruekgegeben...
          if(this.reloadFlag && this.oldItem != null
             && this.actionAdd != null && this.startDate != null)
          {
             this.actionAdd.actionPreformedAddAbortetEditListItem(this.oldItem,this.startDate);
          }
          removeAllChangeListener();
          dispose();
        }

        if(actionEvent.getSource() == this.accept)
        {
            // In dieser Methode wird nun der neue Eintrag uebernommen. Zuvor muss aber aus den Einstellungen diae neue Messwertparameterliste
            // ermittelt werden. Als erstes wird das neue Startdatum ermittelt.
            Date calcStartDate = this.getStartDateFromSpinner();
            // Nun wird das neue Enddatum ermittelt
            Date calcEndDate = this.getEndDateFromSpinner();
            // mit diesen Datumsinformationen wird jetzt sowohl der MesswertlisteneintragErstelt, als auch das Startdatum für den
            // neuen Listeneintrag. Nur wenn der Messlisteneintragerstellt werden konnte so wird ein korrektes Ergebnis retourniert.
            MeasuredParameterListItem erg = this.getMeasurementParameterListItem(calcStartDate,calcEndDate);

            // On null the dialog stays open with its current values so the user can correct them;
            // the error dialog has already been shown.
            if( erg != null) // Wenn der Eintrag erzeuget wurde
            {
                // Wenn die Parnterklase vorhanden ist so wird dieser der neue Messlisteneintrag zurückgemeldet.
                if(this.actionAdd != null) this.actionAdd.actionPerformedAddParameterListItem(erg,calcStartDate);
                // Listeners are detached before dispose so no further stateChanged runs on the
                // closing dialog.
                this.removeAllChangeListener();
                this.dispose();
            }
            // sonst wird nichts zurückgemeldet, die Fehlermediung wird bereits im Verlauf der Erzeugung ausgegeben.
        } // ...Ende...  if(actionEvent.getSource() == this.accept)
        // .. Ende von public void actionPerformed(ActionEvent e)
    }


    /**
     * Für alle Scrolbewegungen wird diese Methode aufgerufen. Bei einer Scrollbewegetierung werden sofort die richtigen
     * Anzeigen/Texte für die einzelnen Bedienelemente geliefert.
     */
    public void stateChanged(ChangeEvent e) {

        // Zaehler des Minutenmodells wird auf "0" zurueckgesetzt.
        if(e != null && e.getSource() == this.startTimeMinute)
        {
           ((SpinnerDateNumberModel)this.startTimeMinute.getModel()).setZaehler(0);
        }
        // Zaehler des Minutenmodells wird auf "0" zurueckgesetzt.
        if(e != null && e.getSource() == this.endDateMinute)
        {
          ((SpinnerDateNumberModel)this.endDateMinute.getModel()).setZaehler(0);
        }

        // Recomputes the count preview after any spinner or end-date change. The start day always
        // comes from startDate, and only its time from the spinners. The end day comes from the
        // date field. Milliseconds are cleared on both so the difference is a whole number of
        // seconds.
        int startHour = ((Integer)this.startTimeHour.getValue()).intValue();
        int startMinute = ((Integer)this.startTimeMinute.getValue()).intValue();
        int startSecond = ((Integer)this.startTimeSecond.getValue()).intValue();
        int endH = ((Integer)this.endDateHour.getValue()).intValue();
        int endMi = ((Integer)this.endDateMinute.getValue()).intValue();
        int endSe = ((Integer)this.endDateSecond.getValue()).intValue();
        long intervallTimeShortValue = 0;
        // Interval in seconds is hours*3600 + minutes*60 + seconds; for example 0 h 1 min 30 s
        // gives 90. The same sum is built in getMeasurementParameterListItem and must stay
        // identical to it.
        intervallTimeShortValue +=  (((Integer)this.intervallTimeHour.getValue()).intValue() * 60 * 60);
        intervallTimeShortValue +=  (((Integer)this.intervallTimeMinute.getValue()).intValue() * 60);
        intervallTimeShortValue +=  ((Integer)this.intervallTimeSecond.getValue()).intValue();

        changeCalendar = new GregorianCalendar();
        changeCalendar.setTime(this.startDate);
        changeCalendar.set(Calendar.HOUR_OF_DAY,startHour);
        changeCalendar.set(Calendar.MINUTE,startMinute);
        changeCalendar.set(Calendar.SECOND,startSecond);
        changeCalendar.set(Calendar.MILLISECOND,0);
        Date startTime = changeCalendar.getTime();

        changeCalendar2 = new GregorianCalendar();
        changeCalendar2.setTime(this.endDateSpinner.getCurrentDate());
        changeCalendar2.set(Calendar.HOUR_OF_DAY,endH);
        changeCalendar2.set(Calendar.MINUTE,endMi);
        changeCalendar2.set(Calendar.SECOND,endSe);
        changeCalendar2.set(Calendar.MILLISECOND,0);
        Date endTime = changeCalendar2.getTime();

        // Wenn das Enddatum vor dem Startdatum liegt, so wird überall der Text "0" angezeigt.
        if(endTime.after(startTime))
        {
          int measureCount = 0;
          // The count includes a reading at the start time itself: 1 plus the whole intervals that
          // fit between start and end, with integer division dropping any remainder. Example:
          // start 08:00:00, end 08:00:59, interval 10 s gives 59 / 10 = 5, plus 1 = 6 readings.
          // With an interval of 0 the count stays 0.
          if(intervallTimeShortValue != 0)  measureCount = 1 + (int)(((endTime.getTime() - startTime.getTime())/1000)/intervallTimeShortValue);
          measureCountLabel.setText(new Integer(measureCount).toString());
          // Wenn Messwertanzahl höchter als 50000 werden traen die Bedintungen nicht zu und der Text wird
          // mit roter Schriftfarbe angezeigt.
          if(measureCount > 50000) measureCountLabel.setForeground(java.awt.Color.red);
          else  measureCountLabel.setForeground(java.awt.Color.black);
        }
        else
        {
          // Reached when the end is not after the start, including equal times. The label then
          // shows 0 in black.
          measureCountLabel.setText("0");
          measureCountLabel.setForeground(java.awt.Color.black);
        }
    }


    /**
     * Detaches this dialog from the same ten controls it was registered on in jbInit; the two
     * lists must match.
     */
    private void removeAllChangeListener()
    {
         startTimeHour.removeChangeListener(this);
         startTimeMinute.removeChangeListener(this);
         startTimeSecond.removeChangeListener(this);
         endDateHour.removeChangeListener(this);
         endDateMinute.removeChangeListener(this);
         endDateSecond.removeChangeListener(this);
         endDateSpinner.removeChangeListener(this);
         intervallTimeHour.removeChangeListener(this);
         intervallTimeMinute.removeChangeListener(this);
         intervallTimeSecond.removeChangeListener(this);
    }

    /**
     * Diese Methode zeigt die verschiedenen Fehlermeldungen an. Der User wird auf Fehler
     * Aufmerksam gemacht und die Programmerstellung im Fehlerfall ohne echte Fehlerausgabe
     * verhindert.
     * Werden ungültige Daten übergeben, so wird die Fehlermeldung nicht angezeigt.
     */
    private void viewErrorMessages(int messageType)
    {
        // Es ist ein Problem mit der Anzahl der Messwerte vorhanden
        if(messageType == 0 )
        {
             // Type 0 is a count problem (zero or above 50000), and type 1 is an end that is not
             // after the start. Any other value shows nothing.
             JOptionPane.showMessageDialog(this,LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemMeasurementCountErrorMessage","Fehler!!!"),
                                          LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemMeasurementCountErrorFrameText","Achtung!"),
                                          JOptionPane.ERROR_MESSAGE);
        }
        // Es ist ein Problem bei der Ermittlung des Endzeit/Datums vorhanden
        if(messageType == 1 )
        {
             JOptionPane.showMessageDialog(this,LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemAddDateErrorMessage","Fehler!!!"),
                                          LocationTransform.getInstance().getLangValue("GuiMeasureParameterListItemAddDateErrorFrameText","Achtung!"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Diese Methode ermittelt aus den Spinnerwerten das neue Startdatum. Die Startzeit
     * und das Startdatum entstammt aus den Spinnereinstellungen. Das Jahr, der Monat,
     * und der Tag aus dem Startdatum.
     */
    private Date getStartDateFromSpinner()
    {
        // Must build the start time exactly as stateChanged does, so the accepted count matches
        // the preview.
        int startHour = ((Integer)this.startTimeHour.getValue()).intValue();
        int startMinute = ((Integer)this.startTimeMinute.getValue()).intValue();
        int startSecond = ((Integer)this.startTimeSecond.getValue()).intValue();

        changeCalendar = new GregorianCalendar();
        changeCalendar.setTime(this.startDate);
        changeCalendar.set(Calendar.HOUR_OF_DAY,startHour);
        changeCalendar.set(Calendar.MINUTE,startMinute);
        changeCalendar.set(Calendar.SECOND,startSecond);
        changeCalendar.set(Calendar.MILLISECOND,0);

        // Ermitteln und NAchverarbeitung des Startdatums..., Startdatum weiterschicken
        return changeCalendar.getTime();
    }

    /**
     * Diese Methode ermittelt aus den Spinnerwerten das neue Enddatum. Die Endzeit
     * und das Enddatum entstammen aus den Spinnereinstellungen.
     */
    private Date getEndDateFromSpinner()
    {
        // Must build the end time exactly as stateChanged does, so the accepted count matches the
        // preview.
        int endH = ((Integer)this.endDateHour.getValue()).intValue();
        int endMi = ((Integer)this.endDateMinute.getValue()).intValue();
        int endSe = ((Integer)this.endDateSecond.getValue()).intValue();

        changeCalendar2 = new GregorianCalendar();
        changeCalendar2.setTime(this.endDateSpinner.getCurrentDate());
        changeCalendar2.set(Calendar.HOUR_OF_DAY,endH);
        changeCalendar2.set(Calendar.MINUTE,endMi);
        changeCalendar2.set(Calendar.SECOND,endSe);
        changeCalendar2.set(Calendar.MILLISECOND,0);

        // Ermitteln und NAchverarbeitung des EndDatums..., Enddatum weiterschicken
        return changeCalendar2.getTime();
    }


    /**
     * Aus den übergebenen Daten wird ein neuer Messwertlistenworkeintrag erzeuget.
     * Dabei wird geprüft ob die Daten plausibel sind, wenn nicht so wird ein
     * null Object zurückgemeldet.
     */
    private MeasuredParameterListItem getMeasurementParameterListItem(java.util.Date calcStartDate, java.util.Date calcEndDate)
    {
        long intervallTimeShortValue = 0;
        intervallTimeShortValue +=  (((Integer)this.intervallTimeHour.getValue()).intValue() * 60 * 60);
        intervallTimeShortValue +=  (((Integer)this.intervallTimeMinute.getValue()).intValue() * 60);
        intervallTimeShortValue +=  ((Integer)this.intervallTimeSecond.getValue()).intValue();

        // Equal start and end times are treated like an end before the start and give message 1.
        if(calcEndDate.after(calcStartDate))
        {
            int measureCount = 0;
            // Sollte der Intervallwert auf 0 gesetzt sein so wird die Messwertanzahl NULL angenommen.
            if(intervallTimeShortValue != 0) measureCount = 1 + (int)(((calcEndDate.getTime() - calcStartDate.getTime())/1000)/intervallTimeShortValue);
            // This uses the same formula as the preview in stateChanged. A count shown in red
            // there (above 50000) is rejected here with message 0, and so is a count of 0 from a
            // zero interval. The two formulas and the 50000 limit have to change together.
            if(measureCount <= 50000 && measureCount > 0)
            {
                // The start is handed over as the value returned by
                // DruloUtilities.getDruloTimeInSecondsFrom2000, while the end stays a Date.
                int druloTime = DruloUtilities.getDruloTimeInSecondsFrom2000(calcStartDate);
                // The interval is passed as whole seconds. The hour spinner stops at 17, so the
                // largest value is 17*3600 + 59*60 + 59 = 64799, which fits the int cast.
                return new MeasuredParameterListItem(druloTime,calcEndDate,(int)intervallTimeShortValue,measureCount);
            }
            else
            {
              this.viewErrorMessages(0);
              return null;
            }
        }
        else
        { // Wenn das Enddatum vor dem Startdatum ist so wird eine Fehlermeldung erzeuget
          this.viewErrorMessages(1);
          return null;
        }

    }

    /**
     * Der Editorindow wird mit Messdaten gefuellt. Die Daten werden aus dem
     * zwischengespeichertem Object oldItem entnommen. Besteht kein Object
     * oldItem so passiert gar nichts.
     */
    private void loadItemState()
    {
        if(this.reloadFlag && this.oldItem != null)
        {
            int interval = this.oldItem.getIntervalTime();
            // Splits the stored interval in seconds back into hours, minutes and seconds. Example:
            // 3725 s gives 1 h, leaving 125 s, then 2 min, leaving 5 s.
            int hour = interval / 3600;
            interval = interval - hour * 3600;
            int min = interval / 60;
            interval = interval - min * 60;
            this.intervallTimeHour.setValue(new Integer(hour));
            this.intervallTimeMinute.setValue(new Integer(min));
            this.intervallTimeSecond.setValue(new Integer(interval));
        }
    }

} // End des Dialoges --------------------------------------------------------------
