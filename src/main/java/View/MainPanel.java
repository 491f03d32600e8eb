/*
 * Main window panel: a tree of pressure loggers and their measurements on the left, the info panel
 * and chart on the right, toolbars on top and a status bar below. actionPerformed dispatches every
 * command from the menu bar, the toolbars and the GSM setup dialog. Each logger job gets a new
 * reader thread, either DruloReader over the serial line or DruloGsmReader over a GSM call.
 * Results return through the implemented callback interfaces and are moved onto the event dispatch
 * thread by onEdt, then handleReaderResult dispatches them using the serial command numbers.
 * Database access goes through the shared JDO PersistenceManager and always synchronizes on it,
 * and serial GSM module tasks are tracked through activePhoneJob and activePhoneConnection.
 */
package View;

import Model.Compare.CompareTable;
import Model.Compare.DaefaultSortableTableModelZKM;
import Model.Excel.Exporter;
import Model.Excel.Inporter;
import Model.Language.LocationTransform;
import Model.Language.StringHolder;
import Model.Print.ChartPrintable;
import Model.Print.CompleteChartPrintable;
import Model.Print.MyPageable;
import Model.Properties.ProgramProperties;
import Model.Threads.GsmRealTimeReadingThread;
import Model.Threads.ReaderUnitVersionThread;
import Model.Threads.RealTimeReadingThread;
import Model.Utilitie.AlertParameter;
import Model.Utilitie.ChangeDb.ChangeDatabase;
import Model.Utilitie.ChangeDb.ChangeDbErrorInterface;
import Model.Utilitie.DruloUtilities;
import Model.Utilitie.FloatTransferArray;
import Model.Utilitie.PreassureAddOnInfo;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Connection.MeasuredParameterListItem;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMeasurementProgrammInfo;
import Model.com.Drulo.DruloMesurement;
import Model.com.Drulo.DruloReader;
import Model.com.Drulo.DruloSetAsciException;
import Model.com.DruloReaderEvent;
import Model.com.DruloReaderEventInterface;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmBatteryStateInfo;
import Model.com.GSM.GsmOnlineTimeParameter;
import Model.com.GSM.GsmSimParameter;
import Model.com.GSM.GsmTimeSlot;
import Model.com.GSM.IO.DruloGsmReader;
import Model.com.GSM.IO.MobilePhoneEvent;
import Model.com.GSM.IO.MobilePhoneEventsInterface;
import Model.com.GSM.IO.MobilePhoneReader;
import Model.com.GSM.IO.MobilePhoneWriter;
import Model.com.GSM.LineListener.GsmLineEvent;
import Model.com.GSM.LineListener.GsmLineListener;
import Model.com.ModemResponseException;
import Model.com.NewCon.DruloConnectionSecond;
import Model.com.NewCon.DruloConnectionSecondGSM;
import Model.com.NoCarrierException;
import Model.com.NoModemConnectedException;
import Model.com.SerialConnectionException;
import Model.com.SerialGsmConnectionException;
import Model.com.SerialIO.SerialIOConnection;
import Model.com.SerialParametersDrulo;
import Model.com.SerialParametersGsmDrulo;

import View.Calendar.GuiCalendar;
import View.GuiAddOnInfo.GuiAddOnInfoDialog;
import View.GuiComm.GuiComm;
import View.GuiDruloControl.DruloInfo.GuiDruloTimeSetting;
import View.GuiDruloControl.DruloMeasurementInfo.ExportOverlayDruloMeasurment;
import View.GuiDruloControl.DruloMeasurementInfo.FireChartPanellEditingMarkerInterface;
import View.GuiDruloControl.DruloMeasurementInfo.JChartPanel;
import View.GuiDruloControl.FireDruloEventsInterface;
import View.GuiGsm.GuiEditTimeSlots;
import View.GuiGsm.GuiGsmPinQuestion;
import View.GuiGsm.GuiMobNummerInput;
import View.GuiGsm.GuiModemInit;
import View.GuiGsm.GuiSmsParameter;
import View.GuiGsm.TimeSlotTableModel;
import View.GuiInfoPanel.GuiPlatinenInfo;
import View.GuiInfoPanel.GuiProgrammInfoPanel;
import View.GuiInfoPanel.InfoPanel;
import View.Language.GuiDruloLanguage;
import View.Utillitis.GuiDruloSystemParameter;
import View.Utillitis.GuiMobilePhoneList;
import View.Utillitis.Process.ProcessInProgressDialog;
import View.Utillitis.Process.StopProcessInProgressInterface;
import View.Utillitis.ProcessingBar;
import View.Utillitis.StatusBar2;

import de.java.print.PageFormatDinA4;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.Range;

/**
 * Hauptpanel von Drulo Control.
 * <p>
 * Links die Liste der Drucklogger und ihrer Messungen (gespeicherte aus der Datenbank,
 * ausgelesene kommen hinzu), rechts oben das {@link InfoPanel}, rechts unten das
 * Diagramm ({@link JChartPanel}), unten die {@link StatusBar2}. Zwei Werkzeugleisten
 * geben den Auftraegen an die Drucklogger und den Diagrammfunktionen einen Ausloeser,
 * die Menueleiste ({@link DruloMenueBar}) den uebrigen.
 * </p>
 * <p>
 * Die Auftraege an die Drucklogger laufen seriell ueber {@link DruloReader} oder ueber GSM
 * ueber {@link DruloGsmReader} (Befehlsnummer weniger 4000); jeder Auftrag bekommt einen
 * neuen Leser. Die Rueckmeldungen kommen aus den Lese-Threads; alles, was die Oberflaeche
 * beruehrt, wird deshalb auf dem Event-Dispatch-Thread ausgefuehrt.
 * </p>
 */
public class MainPanel extends JPanel implements ActionListener, FireDruloEventsInterface,
		FireChartPanellEditingMarkerInterface, DruloReaderEventInterface, MobilePhoneEventsInterface,
		GsmLineListener, StopProcessInProgressInterface, ChangeDbErrorInterface {

	// ********** Befehle der Werkzeugleisten **********
	private static final String CMD_READ_ALL = "mainPanelReadAll";
	/**
	 * Action commands of the two logger toolbars and the chart toolbar. actionPerformed matches on
	 * these strings together with the menu bar's and the setup dialog's, so every value must
	 * differ from all other commands it receives.
	 */
	private static final String CMD_GSM_CONNECT = "mainPanelGsmConnect";
	private static final String CMD_GSM_HANG_UP = "mainPanelGsmHangUp";
	private static final String CMD_PROGRAM = "mainPanelProgram";
	private static final String CMD_CLOCK = "mainPanelClock";
	private static final String CMD_LANGUAGE = "mainPanelLanguage";
	private static final String CMD_SYSTEM = "mainPanelSystem";
	private static final String CMD_RESET = "mainPanelReset";
	private static final String CMD_DELETE = "mainPanelDelete";
	private static final String CMD_ALERT_COUNTER = "mainPanelAlertCounter";
	private static final String CMD_VALUES = "mainPanelValues";
	private static final String CMD_LIVE = "mainPanelLive";
	private static final String CMD_ZOOM_IN = "mainPanelZoomIn";
	private static final String CMD_ZOOM_OUT = "mainPanelZoomOut";
	private static final String CMD_AUTO_RANGE = "mainPanelAutoRange";
	private static final String CMD_CUT = "mainPanelCut";
	private static final String CMD_COMPUTE = "mainPanelCompute";
	private static final String CMD_EXPORT_RANGE = "mainPanelExportRange";
	private static final String CMD_COMPARE = "mainPanelCompare";
	private static final String CMD_OVERLAY = "mainPanelOverlay";
	private static final String CMD_PRINT = "mainPanelPrint";
	private static final String CMD_GSM_SETUP = "mainPanelGsmSetup";

	// ********** Befehle des Dialogs "GSM-Logger einrichten" **********
	private static final String CMD_SETUP_CHECK = "gsmSetupCheck";
	/**
	 * Commands of the buttons that openGsmSetupDialog creates. Those buttons also use this panel
	 * as their listener, so these commands reach the same actionPerformed switch.
	 */
	private static final String CMD_SETUP_READ = "gsmSetupRead";
	private static final String CMD_SETUP_READ_SLOTS = "gsmSetupReadSlots";
	private static final String CMD_SETUP_EDIT_SLOT = "gsmSetupEditSlot";
	private static final String CMD_SETUP_WRITE_SLOTS = "gsmSetupWriteSlots";
	private static final String CMD_SETUP_EDIT_SMS = "gsmSetupEditSms";
	private static final String CMD_SETUP_WRITE_SMS = "gsmSetupWriteSms";
	private static final String CMD_SETUP_PIN = "gsmSetupPin";
	private static final String CMD_SETUP_READ_TIME = "gsmSetupReadTime";
	private static final String CMD_SETUP_WRITE_TIME = "gsmSetupWriteTime";
	private static final String CMD_SETUP_BATTERY = "gsmSetupBattery";
	private static final String CMD_SETUP_TRACE = "gsmSetupTrace";
	private static final String CMD_SETUP_BROWNOUT = "gsmSetupBrownout";
	private static final String CMD_SETUP_CLOSE = "gsmSetupClose";

	/** Sprachbefehle der Menueleiste, Index = Sprachkonstante von LocationTransform (0 - 16) */
	private static final String[] LANGUAGE_COMMANDS = {
			DruloMenueBar.ACTION_COMMAND_LANGUAGE_GERMAN, DruloMenueBar.ACTION_COMMAND_LANGUAGE_ENGLISH,
			DruloMenueBar.ACTION_COMMAND_LANGUAGE_FRENCH, DruloMenueBar.ACTION_COMMAND_LANGUAGE_SPANISH,
			DruloMenueBar.ACTION_COMMAND_LANGUAGE_ITALIAN, DruloMenueBar.ACTION_COMMAND_LANGUAGE_DANISH,
			DruloMenueBar.ACTION_COMMAND_LANGUAGE_NORWEGIAN, DruloMenueBar.ACTION_COMMAND_LANGUAGE_SWEDISH,
			DruloMenueBar.ACTION_COMMAND_LANGUAGE_PORTUGUESE, DruloMenueBar.ACTION_COMMAND_LANGUAGE_POLISH,
			DruloMenueBar.ACTION_COMMAND_LANGUAGE_RUSSIAN, DruloMenueBar.ACTION_COMMAND_LANGUAGE_CHINESE,
			DruloMenueBar.ACTION_COMMAND_LANGUAGE_CZECH, DruloMenueBar.ACTION_COMMAND_LANGUAGE_SLOVENIAN,
			DruloMenueBar.ACTION_COMMAND_LANGUAGE_TURKISH, DruloMenueBar.ACTION_COMMAND_LANGUAGE_SLOVAK,
			DruloMenueBar.ACTION_COMMAND_LANGUAGE_CROATIAN };

	/** Schluessel der Spracheinstellung in den Programmeigenschaften */
	private static final String PROPERTY_LANGUAGE = "Language";

	/** Abstand der GSM-Befehlsnummern von denen des seriellen Lesers */
	private static final int GSM_COMMAND_OFFSET = 4000;

	// ********** Fenster und Komponenten **********
	private JFrame frame;
	/**
	 * Created lazily by getMenueBar, so it is null until the frame asks for it;
	 * setCommunicationMode and actionPreformedSetExportEnabled check for null because they can run
	 * earlier.
	 */
	private DruloMenueBar menueBar;
	private JTree tree;
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode rootNode;
	private InfoPanel infoPanel;
	private JChartPanel chartPanel;
	private StatusBar2 statusBar;

	/**
	 * Kept as fields only because updateButtons enables and disables them by mode or chart state;
	 * the other toolbar buttons are created in jbInit and not referenced again.
	 */
	private JButton gsmConnectButton;
	private JButton gsmHangUpButton;
	private JButton languageButton;
	private JButton gsmSetupButton;
	private JButton overlayButton;
	/**
	 * liveCheck's selected state shows whether live reading runs. The three chart checkboxes are
	 * mutually exclusive modes: changeChartMode switches them and endChartModes clears them.
	 */
	private JCheckBox liveCheck;
	private JCheckBox cutCheck;
	private JCheckBox computeCheck;
	private JCheckBox exportCheck;

	/** Statustexte fuer RealTimeReadingThread und ReaderUnitVersionThread */
	private StringHolder[] readerTexts;

	// ********** Verbindungen und Zustand **********
	private DruloConnectionSecond druloConnection;
	/**
	 * Connection to the PC's GSM modem used to call loggers. It is null when createConnections
	 * could not build it, and every GSM job starter and updateButtons check for that.
	 */
	private DruloConnectionSecondGSM gsmConnection;
	/**
	 * Starts in serial mode and changes only through setCommunicationMode; isGsmMode and
	 * updateButtons read it to route jobs and to enable buttons.
	 */
	private int communicationMode = DruloMenueBar.COMMUNICATION_MODE_SERIAL;
	/** der ueber GSM verbundene Drucklogger (null ohne Verbindung) */
	private Drulo gsmDrulo;
	/** die im Diagramm gezeigte Messung (null beim Vergleich) */
	private DruloMesurement shownMeasurement;
	/** die im Vergleich gezeigten Messungen (null ohne Vergleich) */
	private DruloMesurement[] comparedMeasurements;
	/**
	 * Held here because the menu bar may be created after the chart; getMenueBar copies this flag
	 * into the new menu.
	 */
	private boolean showLimitMarker = false;
	/** gelesene Messprogramme, die auf die Alarmparameter (5900) warten */
	private Object[] pendingCalendar;
	/** laufendes Lesen der Live-Werte */
	private Thread liveThread;
	/**
	 * Guarded by processBarLock, because start and stop calls come from several threads; the flag
	 * keeps the status bar from starting its processing bar twice or stopping it when it is not
	 * running.
	 */
	private boolean processBarRunning = false;
	private final Object processBarLock = new Object();

	// ********** GSM-Logger ueber die serielle Verbindung **********
	private Thread activePhoneJob;
	/**
	 * The one serial GSM module task whose result is still wanted. handlePhoneEvent drops events
	 * from any other source, and stopProcessInProgress clears both fields to abandon the task.
	 */
	private DruloConnectionSecondGSM activePhoneConnection;
	private ProcessInProgressDialog phoneDialog;
	/**
	 * Progress bar given to the PIN dialog in openPinQuestion; handlePhoneEvent stops and drops it
	 * when the PIN write reports back, whatever the result.
	 */
	private ProcessingBar pinProcessBar;
	/**
	 * Valid only while the setup dialog is open, because openGsmSetupDialog clears them after the
	 * modal dialog returns. gsmSetupInfo holds the settings last read, and gsmSetupInfoButtons are
	 * the edit and write buttons that stay disabled until settings exist.
	 */
	private JDialog gsmSetupDialog;
	private JTable slotTable;
	private DruloGsmConnectionInfo gsmSetupInfo;
	private List<JButton> gsmSetupInfoButtons = new ArrayList<JButton>();

	/**
	 * Konstruktor
	 * 
	 * @param frame
	 *            Hauptfenster, Besitzer aller Dialoge
	 */
	public MainPanel(JFrame frame) {
		// BorderLayout: jbInit puts the toolbars in the north, the split panes in the centre and
		// the status bar in the south.
		super(new BorderLayout());
		this.frame = frame;
		// Any failure while building is only logged, so the constructor never throws and the panel
		// may be shown partly built.
		try {
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("MainPanel MainPanel Methode", e);
		}
	}

	/**
	 * Baut das Panel auf, stellt die Verbindungen her und laedt die gespeicherten Messungen.
	 */
	private void jbInit() throws Exception {
		// The same array goes to RealTimeReadingThread and ReaderUnitVersionThread, so keep its
		// order and length. The German texts are defaults until LocationTransform sets the
		// translation.
		this.readerTexts = new StringHolder[] {
				new StringHolder("initialisiere Ausleseplatine"),
				new StringHolder("suche nach Schnittstelle"),
				new StringHolder("Schnittstelle gesetzt, lese Messwerte"),
				new StringHolder("setze richtige Schnittstelle") };
		// Registering each holder lets LocationTransform replace its text whenever the language
		// changes.
		LocationTransform.getInstance().addItem(this.readerTexts[0], "MainPanelReaderInit");
		LocationTransform.getInstance().addItem(this.readerTexts[1], "MainPanelReaderSearchPort");
		LocationTransform.getInstance().addItem(this.readerTexts[2], "MainPanelReaderPortSet");
		LocationTransform.getInstance().addItem(this.readerTexts[3], "MainPanelReaderSetPort");

		this.infoPanel = new InfoPanel();
		// Created with no chart yet; this panel is its FireChartPanellEditingMarkerInterface and
		// receives the cut, compute, click and export callbacks.
		this.chartPanel = new JChartPanel(null, this);
		this.statusBar = new StatusBar2();

		// Liste der Drucklogger und Messungen
		this.rootNode = new DefaultMutableTreeNode();
		this.treeModel = new DefaultTreeModel(this.rootNode);
		this.tree = new JTree(this.treeModel);
		// With the root hidden, logger nodes show as top-level entries. Single selection keeps
		// getLastSelectedPathComponent unambiguous for getSelectedNode.
		this.tree.setRootVisible(false);
		this.tree.setShowsRootHandles(true);
		this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Logger nodes hold an Integer serial number when they were created from stored
		// measurements, or a Drulo once the logger was read. Both render as the translated label
		// plus the serial number, and measurement nodes keep the default text of their user
		// object.
		this.tree.setCellRenderer(new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean focus) {
				// The superclass call sets colours, icon and default text first; setText then
				// overrides only the label of logger nodes.
				super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, focus);
				Object object = ((DefaultMutableTreeNode) value).getUserObject();
				if (object instanceof Drulo || object instanceof Integer) {
					setText(getLangValue("MainPanelTreeLogger", "Drucklogger Nr.") + " " + getSerialNumber(object));
				}
				return this;
			}
		});
		// Every selection change, including the one importMeasurement makes in code, refreshes the
		// info panel and chart through showSelection.
		this.tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				showSelection();
			}
		});

		// Werkzeugleisten
		JToolBar loggerBar = new JToolBar();
		loggerBar.setFloatable(false);
		// addButton creates buttons without text and registers them under their key; they get
		// their text from the LocationTransform.updateAllObjects call at the end of jbInit.
		addButton(loggerBar, CMD_READ_ALL, "MainPanelButtonReadAll");
		this.gsmConnectButton = addButton(loggerBar, CMD_GSM_CONNECT, "MainPanelButtonGsmConnect");
		this.gsmHangUpButton = addButton(loggerBar, CMD_GSM_HANG_UP, "MainPanelButtonGsmHangUp");
		loggerBar.addSeparator();
		addButton(loggerBar, CMD_PROGRAM, "MainPanelButtonProgram");
		addButton(loggerBar, CMD_CLOCK, "MainPanelButtonClock");
		this.languageButton = addButton(loggerBar, CMD_LANGUAGE, "MainPanelButtonLanguage");
		addButton(loggerBar, CMD_SYSTEM, "MainPanelButtonSystem");
		// zweite Reihe: eine Werkzeugleiste bricht nicht um, in einer Reihe passt sie in kein 1024 Pixel breites Fenster
		JToolBar loggerBar2 = new JToolBar();
		loggerBar2.setFloatable(false);
		addButton(loggerBar2, CMD_RESET, "MainPanelButtonReset");
		addButton(loggerBar2, CMD_DELETE, "MainPanelButtonDelete");
		addButton(loggerBar2, CMD_ALERT_COUNTER, "MainPanelButtonAlertCounter");
		loggerBar2.addSeparator();
		addButton(loggerBar2, CMD_VALUES, "MainPanelButtonValues");
		// A checkbox rather than a button, so its selected state records whether live reading
		// runs; stopLiveReading and actionPreformedThreadEnds untick it.
		this.liveCheck = addCheckBox(loggerBar2, CMD_LIVE, "MainPanelButtonLive");
		loggerBar2.addSeparator();
		this.gsmSetupButton = addButton(loggerBar2, CMD_GSM_SETUP, "MainPanelButtonGsmSetup");

		JToolBar chartBar = new JToolBar();
		chartBar.setFloatable(false);
		addButton(chartBar, CMD_ZOOM_IN, "MainPanelButtonZoomIn");
		addButton(chartBar, CMD_ZOOM_OUT, "MainPanelButtonZoomOut");
		addButton(chartBar, CMD_AUTO_RANGE, "MainPanelButtonAutoRange");
		chartBar.addSeparator();
		// The three chart modes stay exclusive: changeChartMode clears all three boxes before it
		// reselects the one turned on.
		this.cutCheck = addCheckBox(chartBar, CMD_CUT, "MainPanelButtonCut");
		this.computeCheck = addCheckBox(chartBar, CMD_COMPUTE, "MainPanelButtonCompute");
		this.exportCheck = addCheckBox(chartBar, CMD_EXPORT_RANGE, "MainPanelButtonExportRange");
		chartBar.addSeparator();
		addButton(chartBar, CMD_COMPARE, "MainPanelButtonCompare");
		this.overlayButton = addButton(chartBar, CMD_OVERLAY, "MainPanelButtonOverlay");
		chartBar.addSeparator();
		addButton(chartBar, CMD_PRINT, "MainPanelButtonPrint");

		// A single-column GridLayout gives the three toolbars equal height, stacked in the order
		// they are added.
		JPanel toolPanel = new JPanel(new GridLayout(3, 1));
		toolPanel.add(loggerBar);
		toolPanel.add(loggerBar2);
		toolPanel.add(chartBar);

		// Aufteilung des Fensters
		JSplitPane rightSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.infoPanel, this.chartPanel);
		// The info panel gets 30 percent of any extra height and the chart 70 percent.
		rightSplit.setResizeWeight(0.3);
		rightSplit.setOneTouchExpandable(true);
		JSplitPane mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(this.tree), rightSplit);
		// The tree column starts 250 pixels wide.
		mainSplit.setDividerLocation(250);
		mainSplit.setOneTouchExpandable(true);

		this.add(toolPanel, BorderLayout.NORTH);
		this.add(mainSplit, BorderLayout.CENTER);
		this.add(this.statusBar, BorderLayout.SOUTH);

		// Schliessen des Fensters wie Datei > Beenden
		if (this.frame != null) {
			// DO_NOTHING_ON_CLOSE hands closing to the listener, so exitProgram can hang up GSM,
			// save the properties and close the database before System.exit. Without a frame this
			// step is skipped.
			this.frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			this.frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					exitProgram();
				}
			});
		}

		// Order: the connections come first, then the stored measurements fill the tree, then the
		// buttons are set from mode and connection, and last the translation pass fills every
		// registered text.
		createConnections();
		loadStoredMeasurements();
		updateButtons();
		LocationTransform.getInstance().updateAllObjects();
	}

	/**
	 * Legt einen Knopf in einer Werkzeugleiste an; der Text kommt ueber LocationTransform.
	 */
	private JButton addButton(JToolBar bar, String command, String languageKey) {
		JButton button = new JButton();
		button.setActionCommand(command);
		button.addActionListener(this);
		// No text is set here; the key gets its text on the next LocationTransform update.
		LocationTransform.getInstance().addItem(button, languageKey);
		bar.add(button);
		return button;
	}

	/**
	 * Legt einen Schalter (an / aus) in einer Werkzeugleiste an.
	 */
	private JCheckBox addCheckBox(JToolBar bar, String command, String languageKey) {
		JCheckBox box = new JCheckBox();
		box.setActionCommand(command);
		box.addActionListener(this);
		LocationTransform.getInstance().addItem(box, languageKey);
		bar.add(box);
		return box;
	}

	/**
	 * Liefert die Menueleiste; stellt die gespeicherte Sprache wieder her.
	 * 
	 * @return die Menueleiste, deren ActionListener dieses Panel ist
	 */
	public JMenuBar getMenueBar() {
		// Built once and then returned on every call, so its starting state copies the panel's
		// current shape, limit-marker and communication settings.
		if (this.menueBar == null) {
			this.menueBar = new DruloMenueBar(this);
			this.menueBar.setLanguage(getStoredLanguage());
			this.menueBar.setShowShapesOnOff(this.chartPanel.isMesspunkte());
			this.menueBar.setLimitMarkerOnOff(this.showLimitMarker);
			this.menueBar.setCommunicationMode(this.communicationMode);
			// MENUE_1_ITEM_2 starts disabled. The chart panel switches it through
			// actionPreformedSetExportEnabled, and showMeasurement disables it for measurements
			// without values.
			this.menueBar.setMenueItemEnabled(DruloMenueBar.MENUE_1_ITEM_2, false);
		}
		return this.menueBar;
	}

	/**
	 * @return die unter "Language" gespeicherte Sprache, wenn sie verfuegbar ist, sonst Deutsch
	 */
	private int getStoredLanguage() {
		int language = LocationTransform.GERMAN;
		try {
			// Both failure cases fall back to German: a property that is not a number, and a
			// number the locale table lacks or marks unavailable. For example "3" marked available
			// stays 3, while "x" or "99" gives German.
			language = Integer.parseInt(ProgramProperties.getInstance().getProperty(PROPERTY_LANGUAGE, "0").trim());
		} catch (NumberFormatException e) {
			language = LocationTransform.GERMAN;
		}
		Boolean available = LocationTransform.getInstance().getAvailableLocals().get(Integer.valueOf(language));
		if (available == null || !available.booleanValue()) {
			language = LocationTransform.GERMAN;
		}
		return language;
	}

	// ************************************************************************************
	// ActionListener: Menueleiste, Werkzeugleisten und Dialog "GSM-Logger einrichten"
	// ************************************************************************************

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// A null command comes from a component without an action command and is ignored.
		if (command == null) {
			return;
		}
		// Language commands are checked first in a loop because the array index is the
		// LocationTransform language number; the third entry, for example, switches to language 2.
		for (int i = 0; i < LANGUAGE_COMMANDS.length; i++) {
			if (LANGUAGE_COMMANDS[i].equals(command)) {
				changeLanguage(i);
				return;
			}
		}
		// A string switch needs compile-time constant labels, which both the DruloMenueBar fields
		// and the CMD strings are; two equal strings would not compile.
		switch (command) {
		// ********** Menueleiste **********
		case DruloMenueBar.ACTION_COMMAND_OPEN:
			importMeasurement();
			break;
		case DruloMenueBar.ACTION_COMMAND_SAVE:
			exportShownMeasurement();
			break;
		case DruloMenueBar.ACTION_COMMAND_ADD_ON_INFORMATION:
			// Prefers the measurement selected in the tree. Otherwise it uses the one in the
			// chart, which stays shown when the selection moves to a logger node.
			openAddOnInfo(getSelectedMeasurement() != null ? getSelectedMeasurement() : this.shownMeasurement);
			break;
		case DruloMenueBar.ACTION_COMMAND_EXIT:
			exitProgram();
			break;
		case DruloMenueBar.ACTION_COMMAND_SERIALL:
			// GuiComm is modal, so the next lines run after the user closes it: the new port
			// settings are saved and both connections are rebuilt from them.
			new GuiComm(this.frame, true, GuiComm.DRULO_SERIAL_VERSION);
			saveProperties();
			createConnections();
			break;
		case DruloMenueBar.ACTION_COMMAND_GSM:
			new GuiComm(this.frame, true, GuiComm.DRULO_GSM_VERSION);
			saveProperties();
			createConnections();
			break;
		case DruloMenueBar.ACTION_COMMAND_MODEM_INIT:
			// GuiModemInit speichert selbst und kann GuiComm (GSM) oeffnen
			new GuiModemInit(this.frame, true);
			createConnections();
			break;
		case DruloMenueBar.ACTION_COMMAND_SHAPES_ON:
		case DruloMenueBar.ACTION_COMMAND_SHAPES_OFF:
			// One case serves both menu items: the command says whether shapes are on, and the
			// menu's own state is set to match before the chart is rebuilt.
			boolean shapes = DruloMenueBar.ACTION_COMMAND_SHAPES_ON.equals(command);
			this.chartPanel.showMesspunkte(shapes);
			this.menueBar.setShowShapesOnOff(shapes);
			redrawChart();
			break;
		case DruloMenueBar.ACTION_COMMAND_LIMIT_MARKER_ON:
		case DruloMenueBar.ACTION_COMMAND_LIMIT_MARKER_OFF:
			this.showLimitMarker = DruloMenueBar.ACTION_COMMAND_LIMIT_MARKER_ON.equals(command);
			this.chartPanel.showLimitMarker(this.showLimitMarker);
			this.menueBar.setLimitMarkerOnOff(this.showLimitMarker);
			redrawChart();
			break;
		case DruloMenueBar.ACTION_COMMAND_GSM_NUMBERS:
			// Reads the logger's GSM connection info over the serial line; handlePhoneEvent opens
			// GuiMobNummerInput with the result, and on an error as well.
			startPhoneReader(MobilePhoneReader.MOB_PHON_COMMAND_GET_DRULO_GSM_CONNECTION_INFO_OVER_USB);
			break;
		case DruloMenueBar.ACTION_COMMAND_CREATE_DATABASE:
			changeDatabase();
			break;
		case DruloMenueBar.ACTION_COMMAND_MODUS_GSM:
			setCommunicationMode(DruloMenueBar.COMMUNICATION_MODE_GSM);
			break;
		case DruloMenueBar.ACTION_COMMAND_MODUS_SERIALL_USB:
			setCommunicationMode(DruloMenueBar.COMMUNICATION_MODE_SERIAL);
			break;
		case DruloMenueBar.ACTION_COMMAND_INFO:
			new GuiProgrammInfoPanel(this.frame, getLangValue("MenueBarInfo", "Info"), true).setVisible(true);
			break;
		case DruloMenueBar.ACTION_COMMAND_PLATIN_VERSION:
			GuiPlatinenInfo platinenInfo = new GuiPlatinenInfo(this.frame, getLangValue("MenueBarReader", "Reader"), true);
			// The platform version is read on ReaderUnitVersionThread, which gets the status texts
			// and the dialog it fills.
			new ReaderUnitVersionThread(this, this.readerTexts, platinenInfo).start();
			break;

		// ********** Auftraege an die Drucklogger **********
		case CMD_READ_ALL:
			readAllLoggers();
			break;
		case CMD_GSM_CONNECT:
			connectGsmLogger();
			break;
		case CMD_GSM_HANG_UP:
			hangUpGsm();
			break;
		case CMD_PROGRAM:
			// These are serial command numbers; in GSM mode startReaderJob subtracts 4000, so 5300
			// becomes 1300.
			startLoggerJob(5300);
			break;
		case CMD_CLOCK:
			startLoggerJob(5200);
			break;
		case CMD_LANGUAGE:
			// Language, delete and alert counter first pass isSoftwareVersionTwo, which warns and
			// stops for firmware below 20. Program, clock, reset and values have no such check.
			Drulo languageDrulo = getJobDrulo();
			if (languageDrulo != null && isSoftwareVersionTwo(languageDrulo)) {
				startReaderJob(5500, new Object[] { languageDrulo });
			}
			break;
		case CMD_SYSTEM:
			openSystemParameter();
			break;
		case CMD_RESET:
			Drulo resetDrulo = getJobDrulo();
			// askYesNo returns true only for the first option, so closing the question without an
			// answer also cancels the reset.
			if (resetDrulo != null && askYesNo("MainPanelResetDruloFrameText", "Drucklogger zurücksetzen",
					"MainPanelResetDruloMessage", "Soll der Drucklogger wirklich zurückgesetzt werden?")) {
				startReaderJob(5400, new Object[] { resetDrulo });
			}
			break;
		case CMD_DELETE:
			Drulo deleteDrulo = getJobDrulo();
			if (deleteDrulo != null && isSoftwareVersionTwo(deleteDrulo)) {
				// Delete and alert counter get the logger's port number instead of the Drulo
				// object.
				startReaderJob(6100, new Object[] { Integer.valueOf(deleteDrulo.getPort()) });
			}
			break;
		case CMD_ALERT_COUNTER:
			Drulo counterDrulo = getJobDrulo();
			if (counterDrulo != null && isSoftwareVersionTwo(counterDrulo)) {
				startReaderJob(6000, new Object[] { Integer.valueOf(counterDrulo.getPort()) });
			}
			break;
		case CMD_VALUES:
			readMeasurementValues();
			break;
		case CMD_LIVE:
			// The checkbox is already toggled when this event arrives, so its new state decides;
			// startLiveReading unticks it again when no logger is available.
			if (this.liveCheck.isSelected()) {
				startLiveReading();
			} else {
				stopLiveReading();
			}
			break;
		case CMD_GSM_SETUP:
			openGsmSetupDialog();
			break;

		// ********** Diagramm **********
		case CMD_ZOOM_IN:
			// Nothing happens without a chart; both axes get the same factor, 0.5 to zoom in and
			// 2.0 to zoom out.
			if (this.chartPanel.isChartSet()) {
				this.chartPanel.zoomHorizontal(0.5d);
				this.chartPanel.zoomVertical(0.5d);
			}
			break;
		case CMD_ZOOM_OUT:
			if (this.chartPanel.isChartSet()) {
				this.chartPanel.zoomHorizontal(2.0d);
				this.chartPanel.zoomVertical(2.0d);
			}
			break;
		case CMD_AUTO_RANGE:
			if (this.chartPanel.isChartSet()) {
				this.chartPanel.zoomToAutorange();
			}
			break;
		case CMD_CUT:
		case CMD_COMPUTE:
		case CMD_EXPORT_RANGE:
			// The cast holds because only the three chart checkboxes carry these commands.
			changeChartMode((JCheckBox) e.getSource());
			break;
		case CMD_COMPARE:
			openCompareDialog();
			break;
		case CMD_OVERLAY:
			// Overlay applies only to a comparison chart.
			if (this.comparedMeasurements != null && this.chartPanel.isChartSet()) {
				this.chartPanel.overlayChartpoints();
			}
			break;
		case CMD_PRINT:
			printChart();
			break;

		// ********** GSM-Logger ueber die serielle Verbindung **********
		case CMD_SETUP_CHECK:
			// Each setup button opens a new serial connection to the logger's GSM module through
			// startPhoneReader or startPhoneWriter. The task runs on its own thread while a modal
			// progress dialog blocks this call.
			startPhoneReader(MobilePhoneReader.MOB_PHON_COMMAND_CHECK_GSM_MODEM_AVALIBAL);
			break;
		case CMD_SETUP_READ:
			startPhoneReader(MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_CONNECTION_INFO);
			break;
		case CMD_SETUP_READ_SLOTS:
			startPhoneReader(MobilePhoneReader.MOB_PHON_COMMAND_GET_TIME_SLOTS_OVER_USB);
			break;
		case CMD_SETUP_EDIT_SLOT:
			editTimeSlot();
			break;
		case CMD_SETUP_WRITE_SLOTS:
			// getOnlineTimeParameter returns null before any settings were read, and
			// startPhoneWriter then does nothing.
			startPhoneWriter(MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_TIME_SLOT_PARAMETER, getOnlineTimeParameter());
			break;
		case CMD_SETUP_EDIT_SMS:
			if (this.gsmSetupInfo != null) {
				// Editing and writing are separate steps: the edited SMS alert parameter is only
				// sent by the write button.
				new GuiSmsParameter(this.gsmSetupDialog, "", true, this.gsmSetupInfo.getSmsAlertParameter(),
						this.gsmSetupInfo);
			}
			break;
		case CMD_SETUP_WRITE_SMS:
			if (this.gsmSetupInfo != null && this.gsmSetupInfo.getSmsAlertParameter() != null) {
				startPhoneWriter(MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_SMS_ALERT_PARAMETER,
						this.gsmSetupInfo.getSmsAlertParameter());
			}
			break;
		case CMD_SETUP_PIN:
			startPhoneReader(MobilePhoneReader.MOB_PHON_COMMAND_GET_INFO_FROM_MODEM);
			break;
		case CMD_SETUP_READ_TIME:
			startPhoneReader(MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_MODEM_TIME);
			break;
		case CMD_SETUP_WRITE_TIME:
			// Sends the PC's current time.
			startPhoneWriter(MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_GSM_MODEM_TIME, new Date());
			break;
		case CMD_SETUP_BATTERY:
			startPhoneReader(MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_MODEM_BAT_STATE);
			break;
		case CMD_SETUP_TRACE:
			startPhoneReader(MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_MODEM_TRACE_SPEICHER);
			break;
		case CMD_SETUP_BROWNOUT:
			// Brown-out reset is the only writer that startPhoneWriter allows without a transfer
			// object.
			startPhoneWriter(MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_RESET_BROWNOUT, null);
			break;
		case CMD_SETUP_CLOSE:
			if (this.gsmSetupDialog != null) {
				// dispose makes the modal setVisible in openGsmSetupDialog return, which then
				// clears the dialog's shared fields.
				this.gsmSetupDialog.dispose();
			}
			break;
		default:
			break;
		}
	}

	// ************************************************************************************
	// Menue: Sprache, Modus, Einstellungen, Beenden
	// ************************************************************************************

	/**
	 * Stellt die Sprache um und merkt sie sich unter "Language".
	 */
	private void changeLanguage(int language) {
		// The new language number is stored in the properties but written to disk only by a later
		// saveProperties or on exit. The tree repaints its logger labels, and showSelection
		// refills the info panel with the new texts.
		this.menueBar.setLanguage(language);
		ProgramProperties.getInstance().setProperty(PROPERTY_LANGUAGE, String.valueOf(language));
		this.tree.repaint();
		showSelection();
	}

	/**
	 * Setzt den Kommunikationsmodus (seriell oder GSM).
	 */
	private void setCommunicationMode(int mode) {
		// Switching the mode leaves the connections as they are; it only changes how later jobs
		// are routed and which buttons are enabled.
		this.communicationMode = mode;
		if (this.menueBar != null) {
			this.menueBar.setCommunicationMode(mode);
		}
		updateButtons();
	}

	/**
	 * Speichert die Programmeigenschaften.
	 */
	private void saveProperties() {
		try {
			ProgramProperties.getInstance().saveProperties();
		} catch (IOException e) {
			showError("MainPanelErrorFile", "Die Datei kann nicht gelesen oder geschrieben werden:", e);
		}
	}

	/**
	 * Baut die Verbindungen zur Ausleseeinheit (seriell) und zum GSM-Modem mit den gespeicherten
	 * Einstellungen (neu) auf.
	 */
	private void createConnections() {
		try {
			// Replaces the serial connection each time. If building it fails, this field keeps its
			// previous value, while a failed GSM connection below is set to null.
			this.druloConnection = new DruloConnectionSecond(new SerialIOConnection(new SerialParametersDrulo()));
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("MainPanel createConnections Methode", e);
		}
		try {
			this.gsmConnection = new DruloConnectionSecondGSM(new SerialParametersGsmDrulo());
		} catch (Exception e) {
			this.gsmConnection = null;
			ProgramProperties.getInstance().loggException("MainPanel createConnections Methode", e);
		}
		// A rebuilt GSM connection has no line, so the logger remembered from an earlier call is
		// forgotten.
		this.gsmDrulo = null;
		updateButtons();
	}

	/**
	 * Beendet das Programm: stoppt laufende Threads, legt eine GSM-Verbindung auf, speichert die
	 * Eigenschaften und schliesst den PersistenceManager.
	 */
	private void exitProgram() {
		// Order: live reading stops first, an active GSM line is hung up before the modem
		// communication ends, then the serial link closes, the properties are saved, an open
		// transaction is rolled back, the persistence manager closes, and only then does the
		// program exit.
		stopLiveReading();
		if (this.gsmConnection != null) {
			if (this.gsmConnection.isLineActive()) {
				try {
					this.gsmConnection.endGsmModem();
				} catch (Exception e) {
					ProgramProperties.getInstance().loggException("MainPanel exitProgram Methode", e);
				}
			}
			this.gsmConnection.endCommunication();
		}
		if (this.druloConnection != null) {
			this.druloConnection.communicationEnd();
		}
		try {
			ProgramProperties.getInstance().saveProperties();
		} catch (IOException e) {
			ProgramProperties.getInstance().loggException("MainPanel exitProgram Methode", e);
		}
		try {
			PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
			if (!pm.isClosed()) {
				// JDO refuses to close a manager with an active transaction, so any transaction is
				// rolled back first.
				if (pm.currentTransaction().isActive()) {
					pm.currentTransaction().rollback();
				}
				pm.close();
			}
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("MainPanel exitProgram Methode", e);
		}
		System.exit(0);
	}

	/**
	 * Stellt die Datenbank mit {@link ChangeDatabase} auf UTF-8 um (Verbindungsdaten aus den
	 * Programmeigenschaften); die Ergebnisse kommen ueber {@link ChangeDbErrorInterface}.
	 */
	private void changeDatabase() {
		ProgramProperties properties = ProgramProperties.getInstance();
		String user = properties.getProperty("javax.jdo.option.ConnectionUserName", "");
		String password = properties.getProperty("javax.jdo.option.ConnectionPassword", "");
		String schema = properties.getProperty("javax.jdo.option.ConnectionURL", "");
		// The schema name is the last path segment of the connection URL without its query; for
		// example a URL ending in /drulo?useUnicode=true yields drulo.
		if (schema.indexOf('?') > -1) {
			schema = schema.substring(0, schema.indexOf('?'));
		}
		schema = schema.substring(schema.lastIndexOf('/') + 1);

		ChangeDatabase changeDatabase = new ChangeDatabase(this);
		changeDatabase.setDatabaseUser(user);
		changeDatabase.setDatabaseUserPassword(password);
		changeDatabase.setDatabaseSchema(schema);

		// The database is asked for the schema's charset with the stored user and password.
		String charset = changeDatabase.getSchemataCharset(user, password, schema);
		// MySQL/MariaDB nennen UTF-8 auch utf8mb3 und utf8mb4
		if (charset.toLowerCase(Locale.ENGLISH).startsWith(ChangeDatabase.CHARSET_UTF8)) {
			showInfo(getLangValue("MainPanelDbAlreadyUtf8", "Die Datenbank ist schon auf UTF-8 umgestellt."));
			return;
		}
		// An empty answer means the charset could not be found, and nothing is changed.
		if (charset.trim().equals("")) {
			showInfo(getLangValue("MainPanelDbNoCharset", "Der Zeichensatz der Datenbank konnte nicht ermittelt werden."));
			return;
		}

		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(getLangValue("MainPanelDbMySqlPath", "Ordner der MySQL-Programme wählen"));
		// The user picks the folder of the database tools that ChangeDatabase runs. After start()
		// the conversion reports through the ChangeDbErrorInterface methods, and most of them stop
		// the processing bar started here.
		if (chooser.showOpenDialog(this.frame) == JFileChooser.APPROVE_OPTION) {
			changeDatabase.setMySqlServerPath(chooser.getSelectedFile().getPath());
			actionPreformedStartProcessBar();
			actionPreformedSetSatusText(getLangValue("Datenbank", "Datenbank"));
			changeDatabase.start();
		}
	}

	// ************************************************************************************
	// Liste der Drucklogger und Messungen
	// ************************************************************************************

	/**
	 * Laedt die gespeicherten Messungen aus der Datenbank in die Liste.
	 */
	private void loadStoredMeasurements() {
		try {
			// Loads every stored DruloMesurement without a filter; each goes under the node of its
			// serial number, which becomes an Integer node if that logger has not been read.
			PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
			// Every use of the persistence manager in this class synchronizes on it, because
			// callback methods such as isDruloMesurementPersistent may be called from reader
			// threads.
			synchronized (pm) {
				Collection<?> stored = (Collection<?>) pm.newQuery(DruloMesurement.class).execute();
				for (Object object : stored) {
					if (object instanceof DruloMesurement) {
						addMeasurementToTree((DruloMesurement) object);
					}
				}
			}
		} catch (Exception e) {
			showError("MainPanelErrorDatabase", "Fehler beim Zugriff auf die Datenbank:", e);
		}
	}

	/**
	 * @return Seriennummer eines Knotens der Drucklogger (Drulo oder Integer)
	 */
	private int getSerialNumber(Object loggerObject) {
		if (loggerObject instanceof Drulo) {
			return ((Drulo) loggerObject).getDruloInfo().getSerialnumber();
		}
		// Logger nodes hold only Drulo or Integer (getLoggerNode creates Integers, addDruloToTree
		// swaps in a Drulo), so this cast does not fail for them.
		return ((Integer) loggerObject).intValue();
	}

	/**
	 * Liefert den Knoten des Druckloggers mit der Seriennummer und legt ihn an, wenn es ihn nicht gibt.
	 */
	private DefaultMutableTreeNode getLoggerNode(int serialNumber) {
		// Linear search by serial number; because new logger nodes are created only here, each
		// serial number has a single node.
		for (int i = 0; i < this.rootNode.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.rootNode.getChildAt(i);
			if (getSerialNumber(node.getUserObject()) == serialNumber) {
				return node;
			}
		}
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(Integer.valueOf(serialNumber));
		// insertNodeInto notifies the model, so the tree shows the new node, which a direct add to
		// rootNode would not do.
		this.treeModel.insertNodeInto(node, this.rootNode, this.rootNode.getChildCount());
		// die unsichtbare Wurzel ist anfangs leer und damit zugeklappt
		this.tree.expandPath(new TreePath(this.rootNode));
		return node;
	}

	/**
	 * Traegt einen ausgelesenen Drucklogger in die Liste ein.
	 */
	private void addDruloToTree(Drulo drulo) {
		if (drulo != null && drulo.getDruloInfo() != null) {
			DefaultMutableTreeNode node = getLoggerNode(drulo.getDruloInfo().getSerialnumber());
			// Replacing the Integer, or an older Drulo, with the new Drulo keeps the measurement
			// children; nodeChanged makes the renderer redraw the label.
			node.setUserObject(drulo);
			this.treeModel.nodeChanged(node);
			// If that logger is selected, the info panel shows the new data at once instead of
			// waiting for the next selection.
			if (node == getSelectedNode()) {
				this.infoPanel.setInfo(drulo);
			}
		}
	}

	/**
	 * Traegt eine Messung unter ihrem Drucklogger in die Liste ein (einmal).
	 * 
	 * @return der Knoten der Messung
	 */
	private DefaultMutableTreeNode addMeasurementToTree(DruloMesurement measurement) {
		DefaultMutableTreeNode loggerNode = getLoggerNode(measurement.getDruloSerialNumber());
		// Duplicates are found by identity, not equals: the same object is added once, but another
		// object for the same measurement would get a second node.
		for (int i = 0; i < loggerNode.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) loggerNode.getChildAt(i);
			if (node.getUserObject() == measurement) {
				return node;
			}
		}
		// allowsChildren false makes the measurement node a leaf.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(measurement, false);
		this.treeModel.insertNodeInto(node, loggerNode, loggerNode.getChildCount());
		return node;
	}

	/**
	 * @return alle Messungen der Liste
	 */
	private Vector<DruloMesurement> getAllMeasurements() {
		Vector<DruloMesurement> measurements = new Vector<DruloMesurement>();
		// Walks two levels, loggers and their measurements, which is all the tree holds.
		for (int i = 0; i < this.rootNode.getChildCount(); i++) {
			DefaultMutableTreeNode loggerNode = (DefaultMutableTreeNode) this.rootNode.getChildAt(i);
			for (int j = 0; j < loggerNode.getChildCount(); j++) {
				Object object = ((DefaultMutableTreeNode) loggerNode.getChildAt(j)).getUserObject();
				if (object instanceof DruloMesurement) {
					measurements.add((DruloMesurement) object);
				}
			}
		}
		return measurements;
	}

	private DefaultMutableTreeNode getSelectedNode() {
		return (DefaultMutableTreeNode) this.tree.getLastSelectedPathComponent();
	}

	/**
	 * @return die ausgewaehlte Messung oder null
	 */
	private DruloMesurement getSelectedMeasurement() {
		DefaultMutableTreeNode node = getSelectedNode();
		if (node != null && node.getUserObject() instanceof DruloMesurement) {
			return (DruloMesurement) node.getUserObject();
		}
		return null;
	}

	/**
	 * @return der ausgewaehlte (ausgelesene) Drucklogger, auch der einer ausgewaehlten Messung, oder null
	 */
	private Drulo getSelectedDrulo() {
		DefaultMutableTreeNode node = getSelectedNode();
		// A selected measurement resolves to its parent logger; if that node still holds an
		// Integer because the logger was never read, the result is null.
		if (node != null && node.getUserObject() instanceof DruloMesurement) {
			node = (DefaultMutableTreeNode) node.getParent();
		}
		if (node != null && node.getUserObject() instanceof Drulo) {
			return (Drulo) node.getUserObject();
		}
		return null;
	}

	/**
	 * Zeigt den ausgewaehlten Eintrag: Drucklogger im InfoPanel, Messung im InfoPanel und im Diagramm.
	 */
	private void showSelection() {
		DefaultMutableTreeNode node = getSelectedNode();
		// Without a selection the panels stay as they are; an Integer logger node clears the info
		// panel because nothing was read for it.
		if (node == null) {
			return;
		}
		Object object = node.getUserObject();
		if (object instanceof DruloMesurement) {
			showMeasurement((DruloMesurement) object);
		} else if (object instanceof Drulo) {
			this.infoPanel.setInfo((Drulo) object);
		} else {
			this.infoPanel.clear();
		}
	}

	/**
	 * Zeigt eine Messung im InfoPanel und im Diagramm.
	 */
	private void showMeasurement(DruloMesurement measurement) {
		// The old chart's modes are turned off while it is still set; this also clears the
		// checkboxes before the new measurement is shown.
		endChartModes();
		this.shownMeasurement = measurement;
		this.comparedMeasurements = null;
		this.infoPanel.setInfo(measurement);
		// A measurement without values (null or an empty array) gets no chart, and the export menu
		// item is disabled until values arrive through job 5700.
		if (measurement.getMeasuredValues() != null && measurement.getMeasuredValues().length > 0) {
			this.chartPanel.setChart(measurement, this);
		} else {
			this.chartPanel.clear();
			actionPreformedSetExportEnabled(false);
		}
		updateButtons();
	}

	/**
	 * Zeichnet das Diagramm neu (nach dem Umschalten der Markierungspunkte oder Grenzwertlinien).
	 */
	private void redrawChart() {
		endChartModes();
		// The comparison takes precedence; showMeasurement and openCompareDialog each clear the
		// other field, so at most one of the two is set.
		if (this.comparedMeasurements != null) {
			this.chartPanel.setChart(this.comparedMeasurements, this, true);
		} else if (this.shownMeasurement != null && this.shownMeasurement.getMeasuredValues() != null) {
			this.chartPanel.setChart(this.shownMeasurement, this);
		}
	}

	/**
	 * Schaltet die Knoepfe je nach Modus und Diagramm frei.
	 */
	private void updateButtons() {
		// Returns while jbInit has not yet created the buttons.
		if (this.gsmConnectButton == null) {
			return;
		}
		boolean gsm = this.communicationMode == DruloMenueBar.COMMUNICATION_MODE_GSM;
		this.gsmConnectButton.setEnabled(gsm);
		// Hang-up needs GSM mode, a connection and an active line. The state is only read here, so
		// gsmLineEvent calls this method whenever the line changes.
		this.gsmHangUpButton.setEnabled(gsm && this.gsmConnection != null && this.gsmConnection.isLineActive());
		// DruloGsmReader kennt keine Sprachbefehle; die Einrichtung des GSM-Loggers geht ueber die serielle Verbindung
		this.languageButton.setEnabled(!gsm);
		this.gsmSetupButton.setEnabled(!gsm);
		// Cut and compute work on a single measurement, export range and overlay only on a
		// comparison, so at most one group is enabled and neither is while live reading or with an
		// empty chart.
		boolean single = this.shownMeasurement != null && this.comparedMeasurements == null;
		this.cutCheck.setEnabled(single);
		this.computeCheck.setEnabled(single);
		this.exportCheck.setEnabled(this.comparedMeasurements != null);
		this.overlayButton.setEnabled(this.comparedMeasurements != null);
	}

	// ************************************************************************************
	// Diagramm: Modi, Vergleich, Drucken
	// ************************************************************************************

	/**
	 * Schaltet Schneiden, Druckdifferenz oder Exportbereich an oder aus (immer nur einen Modus).
	 */
	private void changeChartMode(JCheckBox source) {
		// Without a chart the click is undone. Turning a mode on first ends all modes and clears
		// all three boxes, then reselects the source, so only one stays on; turning a mode off
		// affects only the source.
		if (!this.chartPanel.isChartSet()) {
			source.setSelected(false);
			return;
		}
		boolean on = source.isSelected();
		if (on) {
			JCheckBox selected = source;
			endChartModes();
			selected.setSelected(true);
		}
		if (source == this.cutCheck) {
			this.chartPanel.setEditingMode(on);
		} else if (source == this.computeCheck) {
			this.chartPanel.setComputingMode(on);
		} else if (source == this.exportCheck) {
			this.chartPanel.setExportingMode(on);
		}
	}

	/**
	 * Beendet die Modi des Diagramms; beim Schneiden werden dabei die markierten Teilmessungen gemeldet.
	 */
	private void endChartModes() {
		// Modes are switched off only on an existing chart, but the checkboxes are cleared in
		// every case so the toolbar never shows a mode the chart lacks.
		if (this.chartPanel.isChartSet() && this.chartPanel.getChart() != null) {
			if (this.chartPanel.isEditingMode()) {
				this.chartPanel.setEditingMode(false);
			}
			if (this.chartPanel.isComputingMode()) {
				this.chartPanel.setComputingMode(false);
			}
			if (this.chartPanel.isExportingMode()) {
				this.chartPanel.setExportingMode(false);
			}
		}
		// Clearing the boxes with setSelected fires no action event, so changeChartMode is not
		// called again.
		this.cutCheck.setSelected(false);
		this.computeCheck.setSelected(false);
		this.exportCheck.setSelected(false);
	}

	/**
	 * Auswahl der Intervallmessungen fuer den Vergleich (CompareTable) und ihre Anzeige im Diagramm.
	 */
	private void openCompareDialog() {
		Vector<DruloMesurement> measurements = new Vector<DruloMesurement>();
		// Only measurements with values are offered, because a comparison chart needs points.
		for (DruloMesurement measurement : getAllMeasurements()) {
			if (measurement.getMeasuredValues() != null && measurement.getMeasuredValues().length > 0) {
				measurements.add(measurement);
			}
		}
		Object[] columns = { "", getLangValue("MainPanelCompareStart", "Start"),
				getLangValue("MainPanelCompareEnd", "Ende"), getLangValue("MainPanelCompareInterval", "Intervall"),
				getLangValue("MainPanelCompareIdentifier", "Messung") };
		// The model holds the filtered list; getSelectedItems returns the rows the user marked.
		final DaefaultSortableTableModelZKM model = new DaefaultSortableTableModelZKM(columns, measurements);
		CompareTable table = new CompareTable(model);

		final JDialog dialog = new JDialog(this.frame, getLangValue("MainPanelCompareTitle", "Messungen vergleichen"), true);
		// A one-element array, because the anonymous listener cannot assign a local variable.
		// setVisible blocks on the modal dialog, so accepted[0] is read after the dialog closes.
		final boolean[] accepted = { false };
		JButton okButton = new JButton(getLangValue("MainPanelOkButton", "OK"));
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				accepted[0] = true;
				dialog.dispose();
			}
		});
		JButton cancelButton = new JButton(getLangValue("MainPanelCancelButton", "Abbrechen"));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		dialog.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setSize(600, 350);
		dialog.setLocationRelativeTo(this.frame);
		dialog.setVisible(true);

		if (accepted[0]) {
			Vector<DruloMesurement> selected = model.getSelectedItems();
			// An empty selection leaves the current chart unchanged.
			if (!selected.isEmpty()) {
				endChartModes();
				// Entering a comparison drops shownMeasurement and clears the info panel;
				// updateButtons then enables export range and overlay.
				this.comparedMeasurements = selected.toArray(new DruloMesurement[selected.size()]);
				this.shownMeasurement = null;
				this.infoPanel.clear();
				this.chartPanel.setChart(this.comparedMeasurements, this, true);
				updateButtons();
			}
		}
	}

	/**
	 * Druckt das Diagramm: die aktuelle Ansicht (ChartPrintable) oder die ganze Messung in der Breite
	 * der aktuellen Ansicht ueber mehrere Seiten (CompleteChartPrintable).
	 */
	private void printChart() {
		if (!this.chartPanel.isChartSet() || this.chartPanel.getChart() == null) {
			return;
		}
		String header = this.shownMeasurement != null ? this.shownMeasurement.getIdentifier() : getLangValue(
				"MainPanelPrintHeaderCompare", "Vergleich von Messungen");
		String pageText = getLangValue("MainPanelPrintPage", "Seite");
		Object[] options = { getLangValue("MainPanelPrintView", "Aktuelle Ansicht"),
				getLangValue("MainPanelPrintComplete", "Gesamte Messung"),
				getLangValue("MainPanelCancelButton", "Abbrechen") };
		int choice = JOptionPane.showOptionDialog(this.frame,
				getLangValue("MainPanelPrintQuestion", "Was soll gedruckt werden?"),
				getLangValue("MainPanelButtonPrint", "Drucken"), JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		// showOptionDialog returns the option index, or -1 when the dialog is closed; anything
		// other than the two print choices cancels.
		if (choice != 0 && choice != 1) {
			return;
		}

		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat format = new PageFormatDinA4();
		MyPageable pageable = new MyPageable();
		// The visible x range is captured here and set back on the axis in the finally block after
		// printing, whether printing succeeds or fails.
		ValueAxis axis = this.chartPanel.getChart().getXYPlot().getDomainAxis();
		Range view = axis.getRange();

		Date start = this.chartPanel.getMessungStartDate();
		Date stop = this.chartPanel.getMessungStopDate();
		// Falls back to one page of the current view when the user asked for it, when start or
		// stop date is missing, or when the view has no width.
		if (choice == 0 || start == null || stop == null || view.getLength() <= 0) {
			pageable.append(new ChartPrintable(this.chartPanel, header, pageText), format, 1);
		} else {
			double length = view.getLength();
			double first = start.getTime();
			// Pages equal the measurement duration divided by the view width, rounded up and at
			// least one: 10 hours of data viewed 3 hours wide gives ceil(3.33) = 4 pages.
			int pages = Math.max(1, (int) Math.ceil((stop.getTime() - first) / length));
			for (int i = 0; i < pages; i++) {
				CompleteChartPrintable printable = new CompleteChartPrintable(this.chartPanel, header, pageText);
				printable.setAnzPages(pages);
				// Page i covers start + i*width to start + (i+1)*width; in the example above the
				// pages span 0-3, 3-6, 6-9 and 9-12 hours, so the last one can reach past the stop
				// time.
				printable.setRange(new Range(first + i * length, first + (i + 1) * length));
				// The slider position is passed only for a single measurement whose chart has a
				// slider.
				if (this.shownMeasurement != null && this.chartPanel.getJSlider() != null) {
					printable.setSliderPosition(this.chartPanel.getSliderValue());
				}
				pageable.append(printable, format, 1);
			}
		}
		job.setPageable(pageable);
		// Cancelling the print dialog prints nothing.
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException e) {
				showError("MainPanelErrorPrint", "Fehler beim Drucken:", e);
			} finally {
				axis.setRange(view);
			}
		}
	}

	// ************************************************************************************
	// Datei: Oeffnen, Speichern, Zusatzinformationen
	// ************************************************************************************

	/**
	 * Liest eine Messung aus einer CSV-Datei (Inporter, setAsciInfo), speichert und zeigt sie.
	 */
	private void importMeasurement() {
		String[][] values;
		try {
			// A null result means there is nothing to import, and the method returns quietly.
			values = Inporter.getInstance().inportData();
		} catch (IOException e) {
			showError("MainPanelErrorFile", "Die Datei kann nicht gelesen oder geschrieben werden:", e);
			return;
		}
		if (values == null) {
			return;
		}
		DruloMesurement measurement = null;
		DruloMeasurementProgrammInfo programmInfo = null;
		try {
			// Scans every cell row by row: the first cell containing "File version" starts the
			// measurement, after that the first cell containing "|#|" becomes its program info,
			// and earlier cells are skipped.
			for (int row = 0; row < values.length; row++) {
				for (int column = 0; values[row] != null && column < values[row].length; column++) {
					String cell = values[row][column];
					if (cell == null) {
						continue;
					}
					if (measurement == null) {
						if (cell.contains("File version")) {
							measurement = new DruloMesurement();
							measurement.setAsciInfo(cell);
						}
					} else if (programmInfo == null && cell.contains("|#|")) {
						programmInfo = new DruloMeasurementProgrammInfo();
						programmInfo.setAsciInfo(cell, measurement);
					}
				}
			}
		} catch (DruloSetAsciException e) {
			showError("MainPanelErrorImport", "Die Datei enthält keine lesbare Messung.", e);
			return;
		}
		// A header that parsed but set neither store info is treated as unreadable too.
		if (measurement == null
				|| (measurement.getMeasuredStoreInfo() == null && measurement.getMeasuredStoreInfoEKM() == null)) {
			showError("MainPanelErrorImport", "Die Datei enthält keine lesbare Messung.", null);
			return;
		}
		// When program info was found, both objects are stored in one transaction.
		boolean stored = programmInfo != null ? storeObjects(measurement, programmInfo) : storeObjects(measurement);
		// Only a stored measurement enters the tree; selecting its node triggers showSelection,
		// which shows it.
		if (stored) {
			DefaultMutableTreeNode node = addMeasurementToTree(measurement);
			TreePath path = new TreePath(node.getPath());
			this.tree.setSelectionPath(path);
			this.tree.scrollPathToVisible(path);
		}
	}

	/**
	 * Speichert die gezeigte Messung oder im Exportmodus den markierten Bereich als CSV-Datei.
	 */
	private void exportShownMeasurement() {
		// In a comparison only the marked export range is written, one exportMeasurement call per
		// part with its time offset; outside export mode nothing happens. A single measurement is
		// written whole, without an offset.
		if (this.comparedMeasurements != null) {
			if (this.chartPanel.isExportingMode() && this.chartPanel.isExportMakerSet()) {
				ExportOverlayDruloMeasurment[] parts = this.chartPanel.getExportIntervallMeasurement();
				if (parts != null) {
					for (ExportOverlayDruloMeasurment part : parts) {
						if (part != null) {
							exportMeasurement(part.getDruloMeasurement(), part.getTimeOffset(), true);
						}
					}
				}
			}
		} else if (this.shownMeasurement != null) {
			exportMeasurement(this.shownMeasurement, 0L, false);
		}
	}

	/**
	 * Schreibt eine Messung mit dem Exporter: Kopf zum Lesen, die Messwerte in der Einheit des Diagramms
	 * und am Ende die ASCII-Informationen der Messung und ihrer Zusatzinformationen fuer das Oeffnen.
	 */
	private void exportMeasurement(DruloMesurement measurement, long timeOffset, boolean withOffset) {
		Exporter exporter = Exporter.getInstance();
		int scaleMode = this.chartPanel.getChartScaleMode();
		// 1000 is the fallback density when the measurement has neither store info; the density
		// goes with every value to the exporter.
		double density = 1000.0d;
		Date start = null;
		Date end = null;
		// Normal measurements take their times from MeasuredStoreInfo and EKM ones from the
		// trigger times of MeasuredStoreInfoEKM; isDruloMesurementPersistent makes the same
		// choice.
		if (measurement.getMeasuredStoreInfo() != null) {
			density = measurement.getMeasuredStoreInfo().getLiquidTight();
			start = measurement.getMeasuredStoreInfo().getStartTime();
			end = measurement.getMeasuredStoreInfo().getEndTime();
		} else if (measurement.getMeasuredStoreInfoEKM() != null) {
			density = measurement.getMeasuredStoreInfoEKM().getLiquidTight();
			start = measurement.getMeasuredStoreInfoEKM().getStartTriggerTime();
			end = measurement.getMeasuredStoreInfoEKM().getEndTriggerTime();
		}
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

		List<String[]> header = new ArrayList<String[]>();
		header.add(new String[] { getLangValue("MainPanelExportSerial", "Drucklogger Nr."),
				String.valueOf(measurement.getDruloSerialNumber()) });
		header.add(new String[] { getLangValue("MainPanelExportIdentifier", "Messung"), measurement.getIdentifier() });
		header.add(new String[] { getLangValue("MainPanelExportStart", "Start"),
				start != null ? dateFormat.format(start) : "" });
		header.add(new String[] { getLangValue("MainPanelExportEnd", "Ende"), end != null ? dateFormat.format(end) : "" });
		header.add(new String[] { getLangValue("MainPanelExportUnit", "Einheit"), exporter.getValueUnitFromChart(scaleMode) });
		// The offset row is written only for parts of a comparison.
		if (withOffset) {
			header.add(new String[] { getLangValue("MainPanelExportOffset", "Zeitverschiebung [ms]"),
					String.valueOf(timeOffset) });
		}

		Vector<String> rows = new Vector<String>();
		float[] values = measurement.getMeasuredValues();
		for (int i = 0; values != null && i < values.length; i++) {
			rows.add(exporter.getMeasurementValueForExport(scaleMode, values[i], density, false));
		}

		// The footer holds the ASCII info that importMeasurement searches for, so an exported file
		// can be opened again; program info is found only for measurements that are already
		// stored.
		List<String[]> footer = new ArrayList<String[]>();
		footer.add(new String[] { measurement.getAsciInfo() });
		DruloMeasurementProgrammInfo programmInfo = findProgrammInfo(measurement);
		if (programmInfo != null) {
			footer.add(new String[] { programmInfo.getAsciInfo() });
		}
		try {
			exporter.exportData(header.toArray(new String[header.size()][]), rows,
					footer.toArray(new String[footer.size()][]));
		} catch (IOException e) {
			showError("MainPanelErrorFile", "Die Datei kann nicht gelesen oder geschrieben werden:", e);
		}
	}

	/**
	 * @return die gespeicherten Zusatzinformationen einer gespeicherten Messung oder null
	 */
	private DruloMeasurementProgrammInfo findProgrammInfo(DruloMesurement measurement) {
		// A measurement that is not persistent has no row to match, so the query is skipped.
		if (!JDOHelper.isPersistent(measurement)) {
			return null;
		}
		try {
			PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
			synchronized (pm) {
				// :tt is an implicit JDOQL parameter bound to the measurement; only the first
				// result is used.
				Collection<?> infos = (Collection<?>) pm.newQuery(DruloMeasurementProgrammInfo.class,
						"measurement == :tt").execute(measurement);
				Iterator<?> iterator = infos.iterator();
				if (iterator.hasNext()) {
					return (DruloMeasurementProgrammInfo) iterator.next();
				}
			}
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("MainPanel findProgrammInfo Methode", e);
		}
		return null;
	}

	/**
	 * Oeffnet die Zusatzinformationen einer Messung.
	 */
	private void openAddOnInfo(DruloMesurement measurement) {
		// Both the menu and a chart double-click arrive here, and either may pass null.
		if (measurement == null) {
			showInfo(getLangValue("MainPanelNoMeasurementSelected", "Bitte zuerst eine Messung auswählen."));
			return;
		}
		new GuiAddOnInfoDialog(this.frame, getLangValue("AddOnInfo", "Zusatzinformationen"), true, measurement);
	}

	/**
	 * Speichert Objekte mit JDO in einer Transaktion.
	 * 
	 * @return true, wenn gespeichert
	 */
	private boolean storeObjects(Object... objects) {
		// All objects are made persistent in one transaction, so either all are committed or none.
		// If makePersistent or commit throws, finally rolls back the still active transaction, and
		// the outer catch reports the error and returns false.
		try {
			PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
			synchronized (pm) {
				Transaction tx = pm.currentTransaction();
				try {
					tx.begin();
					for (Object object : objects) {
						pm.makePersistent(object);
					}
					tx.commit();
					return true;
				} finally {
					// After a successful commit the transaction is no longer active, so this
					// rollback runs only on failure.
					if (tx.isActive()) {
						tx.rollback();
					}
				}
			}
		} catch (Exception e) {
			showError("MainPanelErrorDatabase", "Fehler beim Zugriff auf die Datenbank:", e);
			return false;
		}
	}

	// ************************************************************************************
	// Auftraege an die Drucklogger
	// ************************************************************************************

	/**
	 * @return true im GSM-Modus
	 */
	private boolean isGsmMode() {
		return this.communicationMode == DruloMenueBar.COMMUNICATION_MODE_GSM;
	}

	/**
	 * Der Drucklogger eines Auftrags: seriell der ausgewaehlte, ueber GSM der verbundene.
	 * 
	 * @return der Drucklogger oder null (dann wurde ein Hinweis gezeigt)
	 */
	private Drulo getJobDrulo() {
		// A GSM job always targets the logger of the current call, and the tree selection is
		// ignored in GSM mode.
		if (isGsmMode()) {
			if (this.gsmConnection == null || !this.gsmConnection.isLineActive() || this.gsmDrulo == null) {
				showInfo(getLangValue("MainPanelNoGsmLine", "Es besteht keine GSM-Verbindung zu einem Drucklogger."));
				return null;
			}
			return this.gsmDrulo;
		}
		Drulo drulo = getSelectedDrulo();
		if (drulo == null) {
			showInfo(getLangValue("MainPanelNoDruloSelected",
					"Bitte zuerst einen ausgelesenen Drucklogger auswählen."));
		}
		return drulo;
	}

	/**
	 * Sprache, Alarmzaehler und Stoppen/Loeschen kennt erst der Befehlssatz der Softwareversion 20.
	 * 
	 * @return true, wenn der Drucklogger die Funktion kennt, sonst wird ein Hinweis gezeigt
	 */
	private boolean isSoftwareVersionTwo(Drulo drulo) {
		// Firmware below 20, for example 14, gets the error dialog and false; 20 and above pass.
		if (drulo.getDruloInfo().getSoftwareVersion() >= 20) {
			return true;
		}
		String title = getLangValue("MainPanelDruloSwVersionFrameText", "Inkompatible Druckloggerversion !");
		String message = getLangValue("MainPanelDruloSwVersionMessage",
				"Achtung!\nDie Softwareversion des Drucklogger unterstützt diese Funktion nicht!");
		showMessage(message, title, JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Startet einen Auftrag, der nur den Drucklogger braucht (5200, 5300).
	 */
	private void startLoggerJob(int command) {
		Drulo drulo = getJobDrulo();
		if (drulo != null) {
			startReaderJob(command, new Object[] { drulo });
		}
	}

	/**
	 * Startet einen Auftrag mit einem neuen Leser: seriell DruloReader, ueber GSM DruloGsmReader
	 * (Befehl weniger 4000; dieser nimmt nur das erste Uebergabeobjekt, den Port braucht er nicht).
	 * 
	 * @param command
	 *            Befehl des seriellen Lesers (5000 - 6200)
	 * @param transferObjects
	 *            Uebergabeobjekte des seriellen Lesers
	 */
	private void startReaderJob(int command, Object[] transferObjects) {
		// Each job gets a new reader. In GSM mode the number is shifted down by 4000 (5310 becomes
		// 1310), and druloReaderEndsEvent adds 4000 back, so handleReaderResult sees a single
		// numbering.
		if (isGsmMode()) {
			if (this.gsmConnection == null) {
				showError("MainPanelErrorSerial", "Die Schnittstelle kann nicht benutzt werden:", null);
				return;
			}
			DruloGsmReader reader = new DruloGsmReader(this, this.gsmConnection);
			reader.setActionCommand(command - GSM_COMMAND_OFFSET);
			if (transferObjects != null && transferObjects.length > 0) {
				// Only the first transfer object is passed on, in a new one-element array; for
				// 5700, for example, the measurement is sent and the port is dropped.
				reader.setTransferObject(new Object[] { transferObjects[0] });
			}
			reader.setEventInterface(this);
			// The line listener lets this panel follow the line going up or down, for the status
			// text and the hang-up button.
			reader.addGsmLineListener(this);
			reader.start();
		} else {
			if (this.druloConnection == null) {
				showError("MainPanelErrorSerial", "Die Schnittstelle kann nicht benutzt werden:", null);
				return;
			}
			DruloReader reader = new DruloReader(this, this.druloConnection);
			reader.setActionCommand(command);
			reader.setTransferObject(transferObjects);
			reader.setEventInterface(this);
			reader.start();
		}
	}

	/**
	 * Liest alle Drucklogger: seriell an allen Ports, ueber GSM die ausgewaehlten Rufnummern.
	 */
	private void readAllLoggers() {
		if (!isGsmMode()) {
			// 5000 without transfer objects reads the loggers on all ports.
			startReaderJob(5000, null);
			return;
		}
		// Only numbers marked isAuslesen are offered for reading, whereas connectGsmLogger offers
		// all stored numbers.
		Vector<DruloGsmConnectionInfo> numbers = new Vector<DruloGsmConnectionInfo>();
		for (DruloGsmConnectionInfo info : loadGsmNumbers().values()) {
			if (info.isAuslesen()) {
				numbers.add(info);
			}
		}
		HashMap<String, DruloGsmConnectionInfo> selected = selectGsmNumbers(numbers);
		if (selected != null && this.gsmConnection != null) {
			// 1000 is the GSM counterpart of 5000 and takes the map of selected numbers directly;
			// its end event arrives as 5000, for which handleReaderResult has no case.
			DruloGsmReader reader = new DruloGsmReader(this, this.gsmConnection, selected, 1000);
			reader.setEventInterface(this);
			reader.addGsmLineListener(this);
			reader.start();
		}
	}

	/**
	 * Verbindet sich ueber GSM mit einem Drucklogger und haelt die Leitung (1100).
	 */
	private void connectGsmLogger() {
		HashMap<String, DruloGsmConnectionInfo> selected = selectGsmNumbers(new Vector<DruloGsmConnectionInfo>(
				loadGsmNumbers().values()));
		if (selected != null && this.gsmConnection != null) {
			// nur die erste ausgewaehlte Nummer wird angerufen
			String number = selected.keySet().iterator().next();
			HashMap<String, DruloGsmConnectionInfo> call = new HashMap<String, DruloGsmConnectionInfo>();
			call.put(number, selected.get(number));
			// 1100 keeps the line open; its end event arrives as 5100, where the connected logger
			// becomes gsmDrulo.
			DruloGsmReader reader = new DruloGsmReader(this, this.gsmConnection, call, 1100);
			reader.setEventInterface(this);
			reader.addGsmLineListener(this);
			reader.start();
		}
	}

	/**
	 * Auswahl von GSM-Rufnummern mit GuiMobilePhoneList.
	 * 
	 * @return die ausgewaehlten Nummern oder null
	 */
	private HashMap<String, DruloGsmConnectionInfo> selectGsmNumbers(Vector<DruloGsmConnectionInfo> numbers) {
		Vector<DruloGsmConnectionInfo> selected = GuiMobilePhoneList.showDialog(numbers, this.frame, true);
		// A cancelled or empty selection yields null, so the caller starts nothing.
		if (selected == null || selected.isEmpty()) {
			return null;
		}
		// Keyed by mobile number, so two entries with the same number collapse to the last one.
		HashMap<String, DruloGsmConnectionInfo> map = new HashMap<String, DruloGsmConnectionInfo>();
		for (DruloGsmConnectionInfo info : selected) {
			map.put(info.getMobileNumber(), info);
		}
		return map;
	}

	/**
	 * @return die gespeicherten GSM-Rufnummern (Schluessel: Rufnummer)
	 */
	private HashMap<String, DruloGsmConnectionInfo> loadGsmNumbers() {
		// After a database error the message is shown and an empty map returned, so callers go on
		// with no numbers.
		HashMap<String, DruloGsmConnectionInfo> numbers = new HashMap<String, DruloGsmConnectionInfo>();
		try {
			PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
			synchronized (pm) {
				Collection<?> stored = (Collection<?>) pm.newQuery(DruloGsmConnectionInfo.class).execute();
				for (Object object : stored) {
					if (object instanceof DruloGsmConnectionInfo) {
						DruloGsmConnectionInfo info = (DruloGsmConnectionInfo) object;
						numbers.put(info.getMobileNumber(), info);
					}
				}
			}
		} catch (Exception e) {
			showError("MainPanelErrorDatabase", "Fehler beim Zugriff auf die Datenbank:", e);
		}
		return numbers;
	}

	/**
	 * Legt die GSM-Leitung auf.
	 */
	private void hangUpGsm() {
		// Copied into a final local because the thread runs later and createConnections may
		// replace the field in the meantime.
		final DruloConnectionSecondGSM connection = this.gsmConnection;
		if (connection == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				actionPreformedStartProcessBar();
				// The lock keeps other users off the connection while it hangs up. finally always
				// ends communication, unlocks, stops the bar and sends a line-down event, so
				// gsmDrulo is cleared and the buttons update even after an error.
				connection.lockConnection();
				try {
					if (connection.isLineActive()) {
						connection.endGsmModem();
					}
				} catch (SerialGsmConnectionException e) {
					// The GSM exception is wrapped again with its message so the serial-error
					// dialog can show it.
					fireSerialConnectionException(new SerialConnectionException(e.getMessage()));
				} catch (SerialConnectionException e) {
					fireSerialConnectionException(e);
				} catch (DruloException e) {
					fireDruloException(e);
				} finally {
					connection.endCommunication();
					connection.unlockConnection();
					actionPreformedStopProcessBar();
					gsmLineEvent(new GsmLineEvent(this, false));
				}
			}
		}.start();
	}

	/**
	 * Oeffnet die Systemparameter des Druckloggers.
	 */
	private void openSystemParameter() {
		Drulo drulo = getJobDrulo();
		if (drulo != null) {
			GuiDruloSystemParameter dialog = new GuiDruloSystemParameter(this.frame, true);
			dialog.setTitle(getLangValue("MainPanelButtonSystem", "Systemparameter"));
			// This panel becomes the dialog's event receiver;
			// actionPreformedSetDruloSystemParameter then starts job 6200.
			dialog.setDruloEvent(this);
			dialog.setDrulo(drulo);
			dialog.setVisible(true);
		}
	}

	/**
	 * Liest die Messwerte der ausgewaehlten Messung vom Drucklogger (5700).
	 */
	private void readMeasurementValues() {
		DruloMesurement measurement = getSelectedMeasurement();
		if (measurement == null) {
			showInfo(getLangValue("MainPanelNoMeasurementSelected", "Bitte zuerst eine Messung auswählen."));
			return;
		}
		// In serial mode the logger also comes from the selection, as the measurement's parent
		// node.
		Drulo drulo = getJobDrulo();
		if (drulo != null) {
			// 5700 returns the measurement with a FloatTransferArray; handleReaderResult stores
			// and shows the values.
			startReaderJob(5700, new Object[] { measurement, Integer.valueOf(drulo.getPort()) });
		}
	}

	/**
	 * Startet das Lesen der Live-Werte des Druckloggers in das Diagramm.
	 */
	private void startLiveReading() {
		// Without a logger the checkbox is unticked again.
		Drulo drulo = getJobDrulo();
		if (drulo == null) {
			this.liveCheck.setSelected(false);
			return;
		}
		// The live thread takes over the chart, so the shown and compared measurements are dropped
		// and the chart-mode buttons disabled.
		endChartModes();
		this.shownMeasurement = null;
		this.comparedMeasurements = null;
		updateButtons();
		if (isGsmMode()) {
			this.liveThread = new GsmRealTimeReadingThread(this.gsmConnection, this, drulo, this.chartPanel);
		} else {
			this.liveThread = new RealTimeReadingThread(this, drulo, this.chartPanel, this.readerTexts);
		}
		this.liveThread.start();
	}

	/**
	 * Beendet das Lesen der Live-Werte.
	 */
	private void stopLiveReading() {
		// The thread is asked to stop through setRunning(false) but not joined.
		if (this.liveThread instanceof RealTimeReadingThread) {
			((RealTimeReadingThread) this.liveThread).setRunning(false);
		} else if (this.liveThread instanceof GsmRealTimeReadingThread) {
			((GsmRealTimeReadingThread) this.liveThread).setRunning(false);
		}
		// The field is cleared at once, so a late actionPreformedThreadEnds from this thread no
		// longer matches and is ignored.
		this.liveThread = null;
		// The null check covers calls made before the toolbar exists.
		if (this.liveCheck != null) {
			this.liveCheck.setSelected(false);
		}
	}

	// ************************************************************************************
	// DruloReaderEventInterface: Ergebnisse der Auftraege
	// ************************************************************************************

	@Override
	public void druloReaderEndsEvent(final DruloReaderEvent event) {
		// Reader threads call this; all handling moves to the event dispatch thread.
		onEdt(new Runnable() {
			@Override
			public void run() {
				int command = event.getActionCommand();
				// GSM readers report their own numbers; adding 4000 maps them back, so 1200
				// becomes 5200.
				if (event.getSource() instanceof DruloGsmReader) {
					command = command + GSM_COMMAND_OFFSET;
				}
				handleReaderResult(command, event.getResultObjects());
			}
		});
	}

	/**
	 * Wertet das Ergebnis eines Auftrags aus (Befehlsnummern des seriellen Lesers).
	 */
	private void handleReaderResult(int command, Object[] result) {
		switch (command) {
		case 5100:
			// GSM: Leitung zu einem Drucklogger aufgebaut
			if (this.gsmConnection != null && this.gsmConnection.isLineActive()
					&& this.gsmConnection.getConnectedDruloSystem() != null) {
				// Port 0, because DruloGsmReader receives only the first transfer object and never
				// a port; addDruloToTree files the logger under its serial number.
				this.gsmDrulo = new Drulo(this.gsmConnection.getConnectedDruloSystem(), 0);
				addDruloToTree(this.gsmDrulo);
			}
			updateButtons();
			break;
		case 5200:
			// Expects {Drulo, date read from the logger}; the time dialog is built with the
			// logger's port and firmware version, and its write comes back as
			// actionPreformedSetDruloTime, job 5210.
			if (result != null && result.length > 1 && result[0] instanceof Drulo && result[1] instanceof Date) {
				Drulo drulo = (Drulo) result[0];
				new GuiDruloTimeSetting(drulo.getPort(), this, drulo.getDruloInfo().getSoftwareVersion())
						.setDate((Date) result[1]);
			}
			break;
		case 5300:
			// Needs four entries, {Drulo, date, program list, EKM program}, as openCalendar reads
			// them.
			if (result != null && result.length > 3 && result[0] instanceof Drulo && result[1] instanceof Date) {
				Drulo drulo = (Drulo) result[0];
				if (drulo.getDruloInfo().getSoftwareVersion() >= 20) {
					// erst die Alarmparameter lesen, dann den Kalender oeffnen
					this.pendingCalendar = result;
					// The result waits in pendingCalendar until 5900 answers; in GSM mode that
					// request goes out as 1900.
					startReaderJob(5900, new Object[] { drulo });
				} else {
					openCalendar(result, null);
				}
			}
			break;
		case 5900:
			// A 5900 result with nothing pending is ignored. The calendar also opens when the
			// alert read failed, then without alert parameters.
			if (this.pendingCalendar != null) {
				Object[] calendarData = this.pendingCalendar;
				this.pendingCalendar = null;
				AlertParameter alert = null;
				if (result != null && result.length > 1 && result[1] instanceof AlertParameter) {
					alert = (AlertParameter) result[1];
				}
				openCalendar(calendarData, alert);
			}
			break;
		case 5500:
			// -1 in the second entry means no language was read, and no dialog opens.
			if (result != null && result.length > 1 && result[0] instanceof Drulo && result[1] instanceof Integer
					&& ((Integer) result[1]).intValue() > -1) {
				new GuiDruloLanguage(this.frame, "", true, (Drulo) result[0], this, ((Integer) result[1]).intValue());
			}
			break;
		case 5700:
			// Only a non-null float array from a FloatTransferArray is taken over.
			if (result != null && result.length > 1 && result[0] instanceof DruloMesurement
					&& result[1] instanceof FloatTransferArray && ((FloatTransferArray) result[1]).getFloatArray() != null) {
				updateMeasurementValues((DruloMesurement) result[0], ((FloatTransferArray) result[1]).getFloatArray());
			}
			break;
		case 5800:
			// nach dem Uebertragen der Messprogramme: nur ein Fehler wird gemeldet
			if (!isTransferOk(result)) {
				showTransferResult(result);
			}
			break;
		// Write jobs: 5210 time, 5310 and 5320 program lists, 5400 reset, 5600 language, 6000
		// alert counter, 6100 delete, 6200 system parameters; each reports success as Boolean.TRUE
		// in the first entry.
		case 5210:
		case 5310:
		case 5320:
		case 5400:
		case 5600:
		case 6000:
		case 6100:
		case 6200:
			showTransferResult(result);
			break;
		default:
			break;
		}
	}

	/**
	 * Oeffnet den Kalender der Messprogramme mit den gelesenen Daten.
	 * 
	 * @param result
	 *            {Drulo, Datum des Druckloggers, Messprogramme, EKM-Programm}
	 * @param alert
	 *            gelesene Alarmparameter oder null
	 */
	private void openCalendar(Object[] result, AlertParameter alert) {
		Drulo drulo = (Drulo) result[0];
		GuiCalendar calendar = new GuiCalendar(this.frame, drulo, this, getLangValue("MainPanelCalendarTitle",
				"Messprogramme"), (Date) result[1]);
		if (result[2] instanceof DruloMeasuredParameterList) {
			DruloMeasuredParameterList list = (DruloMeasuredParameterList) result[2];
			// WEEK_PERIOD and DAY_AWAY_PERIOD select their interval modes, and any other period is
			// treated as daily.
			switch (list.getPeriod()) {
			case DruloMeasuredParameterList.WEEK_PERIOD:
				calendar.setIntervallSettingsWeek();
				break;
			case DruloMeasuredParameterList.DAY_AWAY_PERIOD:
				calendar.setIntervallSettingsDayAway();
				break;
			default:
				calendar.setIntervallSettingsDay();
				break;
			}
			// The period repeat count goes to the calendar's spinner.
			calendar.setanzSpinnerValue(list.getPeriodRetry());
			// die Tabelle hat feste Plaetze; belegt sind die ersten getMeasurementParateterSets()
			int sets = Math.min(list.getMeasurementParateterSets(), list.getMeasuredParameterListSize());
			// Taking the smaller of the declared set count and the list size keeps the loop inside
			// the list: 5 declared sets in a list of 3 items add only 3.
			for (int i = 0; i < sets; i++) {
				MeasuredParameterListItem item = list.getMeasuredParameterListItem(i);
				// Start times are converted with getRealTimeInSecondsFrom2000 before they are
				// added to the calendar.
				calendar.actionPerformedAddParameterListItem(item,
						DruloUtilities.getRealTimeInSecondsFrom2000(item.getStartTime()));
			}
		}
		// The EKM program is added only when isValide reports it valid.
		if (result[3] instanceof DruloMeasuredParameterListEKM && ((DruloMeasuredParameterListEKM) result[3]).isValide()) {
			DruloMeasuredParameterListEKM ekm = (DruloMeasuredParameterListEKM) result[3];
			calendar.actionPerformedAddParameterListItem(ekm, DruloUtilities.getRealTimeInSecondsFrom2000(ekm
					.getStartzeit()));
		}
		// With alert parameters, which only firmware 20 and above reads, the calendar receives
		// them; otherwise its program button is enabled directly.
		if (alert != null) {
			calendar.setAlertParameter(alert);
		} else {
			calendar.enableProgrammButton(true);
		}
		calendar.setVisible(true);
	}

	/**
	 * Uebernimmt vom Drucklogger gelesene Messwerte in die Messung und zeigt sie.
	 */
	private void updateMeasurementValues(DruloMesurement measurement, float[] values) {
		// The values are set inside a transaction so that a persistent measurement writes them on
		// commit. A failure rolls back and is reported, and the redraw below runs either way.
		try {
			PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
			synchronized (pm) {
				Transaction tx = pm.currentTransaction();
				try {
					tx.begin();
					measurement.setMeasuredValues(values);
					tx.commit();
				} finally {
					if (tx.isActive()) {
						tx.rollback();
					}
				}
			}
		} catch (Exception e) {
			showError("MainPanelErrorDatabase", "Fehler beim Zugriff auf die Datenbank:", e);
		}
		// Redrawn only while it is still selected; otherwise the values appear at its next
		// selection.
		if (measurement == getSelectedMeasurement()) {
			showMeasurement(measurement);
		}
	}

	private boolean isTransferOk(Object[] result) {
		// Anything other than Boolean.TRUE in the first entry, including a null or empty result,
		// counts as failure.
		return result != null && result.length > 0 && Boolean.TRUE.equals(result[0]);
	}

	/**
	 * Meldet, ob ein Schreibauftrag gelungen ist.
	 */
	private void showTransferResult(Object[] result) {
		if (isTransferOk(result)) {
			showInfo(getLangValue("MainPanelTransferOk", "Die Daten wurden zum Drucklogger übertragen."));
		} else {
			showMessage(getLangValue("MainPanelTransferFailed", "Die Übertragung zum Drucklogger ist fehlgeschlagen."),
					getLangValue("MainPanelErrorFrameText", "Fehler"), JOptionPane.ERROR_MESSAGE);
		}
	}

	// ************************************************************************************
	// FireDruloEventsInterface
	// ************************************************************************************

	@Override
	public DruloConnectionSecond getDruloConnection() {
		return this.druloConnection;
	}

	@Override
	public boolean isDruloMesurementPersistent(Date startTime, int druloSerialNumber) {
		// Matches stored measurements on serial number in the query and on the exact start time in
		// milliseconds in memory; a measurement with neither store info never matches, and errors
		// count as not stored.
		if (startTime == null) {
			return false;
		}
		try {
			PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
			synchronized (pm) {
				// :sn is an implicit JDOQL parameter bound to the boxed serial number.
				Collection<?> stored = (Collection<?>) pm.newQuery(DruloMesurement.class, "druloSerialNumber == :sn")
						.execute(Integer.valueOf(druloSerialNumber));
				for (Object object : stored) {
					DruloMesurement measurement = (DruloMesurement) object;
					Date start = null;
					if (measurement.getMeasuredStoreInfo() != null) {
						start = measurement.getMeasuredStoreInfo().getStartTime();
					} else if (measurement.getMeasuredStoreInfoEKM() != null) {
						start = measurement.getMeasuredStoreInfoEKM().getStartTriggerTime();
					}
					// Start times are compared by getTime, so both dates must agree to the
					// millisecond.
					if (start != null && start.getTime() == startTime.getTime()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("MainPanel isDruloMesurementPersistent Methode", e);
		}
		return false;
	}

	@Override
	public void actionPreformedAddDruloObject(final Drulo drulo) {
		// The Drulo arrives from a reader thread, and the tree is changed only on the event
		// dispatch thread.
		onEdt(new Runnable() {
			@Override
			public void run() {
				addDruloToTree(drulo);
			}
		});
	}

	@Override
	public void actionPreformedAddMeasurement(final DruloMesurement measurement) {
		// Stored first, on the calling thread, so a measurement that cannot be stored never
		// appears in the tree.
		if (measurement != null && storeObjects(measurement)) {
			onEdt(new Runnable() {
				@Override
				public void run() {
					addMeasurementToTree(measurement);
				}
			});
		}
	}

	@Override
	public void actionPreformedGsmBatteryStateInfo(GsmBatteryStateInfo info) {
		// Builds one warning text: the header, then the phone number, the logger's serial number
		// and the internal and external battery voltage and state on separate lines.
		StringBuffer text = new StringBuffer(getLangValue("MainPanelGsmBatteryMessage",
				"Achtung, Batteriezustand des GSM-Modems:"));
		text.append("\n").append(getLangValue("MainPanelGsmBatteryNumber", "Rufnummer")).append(": ")
				.append(info.getMobileNumber());
		text.append("\n").append(getLangValue("MainPanelTreeLogger", "Drucklogger Nr.")).append(" ")
				.append(info.getDruloSerialNumber());
		text.append("\n").append(getLangValue("MainPanelGsmBatteryInternal", "interne Batterie")).append(": ")
				.append(info.getInternalBatterieVoltage()).append(" / ").append(info.getInternalBatteryState());
		text.append("\n").append(getLangValue("MainPanelGsmBatteryExternal", "externe Batterie")).append(": ")
				.append(info.getExternalBatterieVoltage()).append(" / ").append(info.getExternalBatteryState());
		showMessage(text.toString(), getLangValue("MainPanelMessageFrameText", "Hinweis"), JOptionPane.WARNING_MESSAGE);
	}

	@Override
	public void actionPreformedSetAlertParameter(AlertParameter alertParameter, int port) {
		// The calendar's alert write becomes job 5800, which reports only failures.
		startReaderJob(5800, new Object[] { alertParameter, Integer.valueOf(port) });
	}

	@Override
	public void actionPreformedSetDruloSystemParameter(DruloSystemParameter parameter, int port) {
		startReaderJob(6200, new Object[] { parameter, Integer.valueOf(port) });
	}

	@Override
	public void actionPreformedSetDruloTime(Date date, int port, int swVersion, boolean allLogger) {
		startReaderJob(5210, new Object[] { date, Integer.valueOf(port) });
	}

	@Override
	public void actionPreformedSetLanguageOnDrulo(int language, int port) {
		// -1: im Dialog abgebrochen
		if (language > -1 && port > -1) {
			startReaderJob(5600, new Object[] { Integer.valueOf(language), Integer.valueOf(port) });
		}
	}

	@Override
	public void actionPreformedSetMeasuredParameterList(DruloMeasuredParameterList list, int port) {
		startReaderJob(5310, new Object[] { list, Integer.valueOf(port) });
	}

	@Override
	public void actionPreformedSetMeasuredParameterListEKM(DruloMeasuredParameterListEKM list, int port) {
		startReaderJob(5320, new Object[] { list, Integer.valueOf(port) });
	}

	@Override
	public void actionPreformedSetSatusText(String text) {
		this.statusBar.setMassage(text);
	}

	@Override
	public void actionPreformedStartProcessBar() {
		// Repeated starts from several jobs do no harm: only the first starts the bar, and a stop
		// acts only while it runs, so one stop ends it however many starts came before.
		synchronized (this.processBarLock) {
			if (!this.processBarRunning) {
				this.processBarRunning = true;
				this.statusBar.startProcessingbar();
			}
		}
	}

	@Override
	public void actionPreformedStopProcessBar() {
		synchronized (this.processBarLock) {
			if (this.processBarRunning) {
				this.processBarRunning = false;
				this.statusBar.stopProcessingBar();
			}
		}
	}

	@Override
	public void actionPreformedThreadEnds(final Thread thread) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				// Only the current live thread clears the field and the checkbox; a thread that
				// was stopped or replaced and ends later is ignored.
				if (thread == MainPanel.this.liveThread) {
					MainPanel.this.liveThread = null;
					MainPanel.this.liveCheck.setSelected(false);
				}
			}
		});
	}

	@Override
	public void fireDruloCheckSumException(DruloCheckSumException ex) {
		// Each fire method maps one exception type to a translated message through showError,
		// which logs it and can be called from any thread.
		showError("MainPanelErrorCheckSum", "Prüfsummenfehler beim Lesen der Messwerte:", ex);
	}

	@Override
	public void fireDruloException(DruloException ex) {
		showError("MainPanelErrorDrulo", "Fehler in der Kommunikation mit dem Drucklogger:", ex);
	}

	@Override
	public void fireModemResponseException(ModemResponseException ex) {
		showError("MainPanelErrorModemResponse", "Das Modem antwortet nicht wie erwartet:", ex);
	}

	@Override
	public void fireNoCarrierException(NoCarrierException ex) {
		showError("MainPanelErrorNoCarrier", "Keine Verbindung zum Modem des Druckloggers:", ex);
	}

	@Override
	public void fireNoModemConnectedException(NoModemConnectedException ex) {
		showError("MainPanelErrorNoModem", "Am Rechner wurde kein Modem gefunden:", ex);
	}

	@Override
	public void fireNullPointerException(NullPointerException ex) {
		showError("MainPanelErrorNullPointer", "Es fehlen Angaben:", ex);
	}

	@Override
	public void fireSerialConnectionException(SerialConnectionException ex) {
		showError("MainPanelErrorSerial", "Die Schnittstelle kann nicht benutzt werden:", ex);
	}

	// ************************************************************************************
	// FireChartPanellEditingMarkerInterface
	// ************************************************************************************

	@Override
	public JFrame getOwnerFrame() {
		return this.frame;
	}

	@Override
	public void actionPreformedAddPreassureComputingResult(final DruloMesurement measurement) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				// Stores the measurement with its computed result. If it is the one shown, the
				// info panel is refilled, with the pressure add-on when the panel has one, and the
				// selected page index is restored so the user stays on the same page.
				if (measurement == null || !storeObjects(measurement)) {
					return;
				}
				if (measurement == MainPanel.this.shownMeasurement) {
					PreassureAddOnInfo addOn = MainPanel.this.infoPanel.getPreassureAddOn(measurement);
					int index = MainPanel.this.infoPanel.getSelectedMeasurementInfoPanelIndex();
					if (addOn != null) {
						MainPanel.this.infoPanel.setInfo(measurement, addOn);
					} else {
						MainPanel.this.infoPanel.setInfo(measurement);
					}
					MainPanel.this.infoPanel.setSelectedMeasurementInfoPanelIndex(index);
				}
			}
		});
	}

	@Override
	public void actionPreformedAddAbsolutePreassureComputingResult(final DruloMesurement measurement,
			final PreassureAddOnInfo info) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				// Only updates the display for the shown measurement; unlike the result above,
				// nothing is stored here.
				if (measurement != null && measurement == MainPanel.this.shownMeasurement) {
					int index = MainPanel.this.infoPanel.getSelectedMeasurementInfoPanelIndex();
					MainPanel.this.infoPanel.setInfo(measurement, info);
					MainPanel.this.infoPanel.setSelectedMeasurementInfoPanelIndex(index);
				}
			}
		});
	}

	@Override
	public void actionPreformedDoubleClickChart(final DruloMesurement measurement) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				openAddOnInfo(measurement);
			}
		});
	}

	@Override
	public void actionPreformedGetEditingMarker(final DruloMesurement[] measurements) {
		if (measurements == null || measurements.length == 0) {
			return;
		}
		onEdt(new Runnable() {
			@Override
			public void run() {
				// Each cut piece that stores successfully appears in the tree under its logger;
				// pieces that fail are reported by storeObjects and left out.
				for (DruloMesurement piece : measurements) {
					if (piece != null && storeObjects(piece)) {
						addMeasurementToTree(piece);
					}
				}
				// die Marken sind uebernommen und werden nicht noch einmal gemeldet
				MainPanel.this.chartPanel.removeEditingMarker();
			}
		});
	}

	@Override
	public void actionPreformedSelectMultChartGradient(final DruloMesurement measurement) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				// A null measurement, when no curve is chosen, clears the info panel.
				if (measurement != null) {
					MainPanel.this.infoPanel.setInfo(measurement);
				} else {
					MainPanel.this.infoPanel.clear();
				}
			}
		});
	}

	@Override
	public void actionPreformedSetExportEnabled(final boolean enabled) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				// The menu bar may not exist yet when the chart reports early.
				if (MainPanel.this.menueBar != null) {
					MainPanel.this.menueBar.setMenueItemEnabled(DruloMenueBar.MENUE_1_ITEM_2, enabled);
				}
			}
		});
	}

	// ************************************************************************************
	// GsmLineListener
	// ************************************************************************************

	@Override
	public void gsmLineEvent(final GsmLineEvent event) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				// A line-up event only changes the status text; gsmDrulo is set separately by the
				// 5100 result.
				if (event.isLineActive()) {
					actionPreformedSetSatusText(getLangValue("MainPanelGsmLineActive", "GSM-Verbindung aufgebaut"));
				} else {
					// With the line down the GSM logger is forgotten, so getJobDrulo refuses GSM
					// jobs until the next successful connect.
					MainPanel.this.gsmDrulo = null;
					actionPreformedSetSatusText(getLangValue("MainPanelGsmLineClosed", "GSM-Verbindung beendet"));
				}
				updateButtons();
			}
		});
	}

	// ************************************************************************************
	// GSM-Logger ueber die serielle Verbindung (MobilePhoneReader / MobilePhoneWriter)
	// ************************************************************************************

	/**
	 * Dialog zum Einrichten eines GSM-Loggers, der seriell angeschlossen ist.
	 */
	private void openGsmSetupDialog() {
		// Modal: setVisible below blocks until Close or the window's close button, and the fields
		// set here are the shared state that the button handlers in actionPerformed use while the
		// dialog is open.
		JDialog dialog = new JDialog(this.frame, getLangValue("MainPanelGsmSetupTitle", "GSM-Logger einrichten"), true);
		this.gsmSetupDialog = dialog;
		this.gsmSetupInfo = null;
		this.gsmSetupInfoButtons.clear();
		// Starts with an empty slot table until settings or slots are read.
		this.slotTable = new JTable(new TimeSlotTableModel());
		this.slotTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		String[][] buttons = { { CMD_SETUP_CHECK, "MainPanelGsmSetupCheck", "Verbindung prüfen" },
				{ CMD_SETUP_READ, "MainPanelGsmSetupRead", "Einstellungen lesen" },
				{ CMD_SETUP_READ_SLOTS, "MainPanelGsmSetupReadSlots", "Zeitfenster lesen" },
				{ CMD_SETUP_EDIT_SLOT, "MainPanelGsmSetupEditSlot", "Zeitfenster bearbeiten" },
				{ CMD_SETUP_WRITE_SLOTS, "MainPanelGsmSetupWriteSlots", "Zeitfenster übertragen" },
				{ CMD_SETUP_EDIT_SMS, "MainPanelGsmSetupEditSms", "SMS-Alarm bearbeiten" },
				{ CMD_SETUP_WRITE_SMS, "MainPanelGsmSetupWriteSms", "SMS-Alarm übertragen" },
				{ CMD_SETUP_PIN, "MainPanelGsmSetupPin", "SIM-Karte / PIN" },
				{ CMD_SETUP_READ_TIME, "MainPanelGsmSetupReadTime", "Modemzeit lesen" },
				{ CMD_SETUP_WRITE_TIME, "MainPanelGsmSetupWriteTime", "Modemzeit stellen" },
				{ CMD_SETUP_BATTERY, "MainPanelGsmSetupBattery", "Batteriezustand" },
				{ CMD_SETUP_TRACE, "MainPanelGsmSetupTrace", "Trace-Speicher" },
				{ CMD_SETUP_BROWNOUT, "MainPanelGsmSetupBrownout", "Brown-out-Reset" },
				{ CMD_SETUP_CLOSE, "MainPanelCloseButton", "Schließen" } };
		// Two-column grid with 5-pixel gaps; the 14 buttons fill 7 rows.
		JPanel buttonPanel = new JPanel(new GridLayout(0, 2, 5, 5));
		for (String[] definition : buttons) {
			JButton button = new JButton(getLangValue(definition[1], definition[2]));
			button.setActionCommand(definition[0]);
			button.addActionListener(this);
			buttonPanel.add(button);
			// bearbeiten und uebertragen erst, wenn Einstellungen gelesen sind
			if (definition[0].equals(CMD_SETUP_EDIT_SLOT) || definition[0].equals(CMD_SETUP_WRITE_SLOTS)
					|| definition[0].equals(CMD_SETUP_EDIT_SMS) || definition[0].equals(CMD_SETUP_WRITE_SMS)) {
				// These four buttons become usable only in showGsmSetupInfo, once there are
				// settings to edit or send.
				button.setEnabled(false);
				this.gsmSetupInfoButtons.add(button);
			}
		}
		dialog.getContentPane().add(new JScrollPane(this.slotTable), BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setSize(500, 450);
		dialog.setLocationRelativeTo(this.frame);
		dialog.setVisible(true);

		// Cleared after the modal dialog returns, so getPhoneOwner falls back to the frame and
		// showGsmSetupInfo skips the table for results that arrive later.
		this.gsmSetupDialog = null;
		this.gsmSetupInfo = null;
		this.slotTable = null;
	}

	/**
	 * Zeigt die gelesenen Einstellungen im Dialog "GSM-Logger einrichten".
	 */
	private void showGsmSetupInfo(DruloGsmConnectionInfo info) {
		// Enables the edit and write buttons; the table gets a new model built from the info's
		// time slots.
		this.gsmSetupInfo = info;
		if (this.slotTable != null) {
			this.slotTable.setModel(new TimeSlotTableModel(info.getTimeSlots()));
		}
		for (JButton button : this.gsmSetupInfoButtons) {
			button.setEnabled(true);
		}
	}

	/**
	 * Bearbeitet das ausgewaehlte der gelesenen Zeitfenster.
	 */
	private void editTimeSlot() {
		// Needs both read settings and an open dialog.
		if (this.gsmSetupInfo == null || this.slotTable == null) {
			return;
		}
		int row = this.slotTable.getSelectedRow();
		if (row < 0) {
			showInfo(getLangValue("MainPanelGsmSelectSlot", "Bitte zuerst ein Zeitfenster in der Tabelle auswählen."));
			return;
		}
		// The table row serves as the slot index. After the modal editor closes, the table is
		// rebuilt from the same info to show the changes.
		new GuiEditTimeSlots(this.gsmSetupDialog, "", true, this.gsmSetupInfo, row);
		showGsmSetupInfo(this.gsmSetupInfo);
	}

	/**
	 * @return die Zeitfenster der gelesenen Einstellungen zum Uebertragen
	 */
	private GsmOnlineTimeParameter getOnlineTimeParameter() {
		if (this.gsmSetupInfo == null) {
			return null;
		}
		// Copies slots 0 to 4 into the five named fields plus period length and repeat count;
		// handlePhoneEvent does the reverse mapping when slots are read.
		GsmTimeSlot[] slots = this.gsmSetupInfo.getTimeSlots();
		GsmOnlineTimeParameter parameter = new GsmOnlineTimeParameter();
		parameter.setTimeSlotOne(slots[0]);
		parameter.setTimeSlotTwo(slots[1]);
		parameter.setTimeSlotThree(slots[2]);
		parameter.setTimeSlotFour(slots[3]);
		parameter.setTimeSlotFive(slots[4]);
		parameter.setPeriode(this.gsmSetupInfo.getPeriodenDauer());
		parameter.setWiederhollungen(this.gsmSetupInfo.getPeriodenAnzahl());
		return parameter;
	}

	/**
	 * @return eine neue Verbindung zum GSM-Modul des Loggers ueber die serielle Verbindung, oder null
	 */
	private DruloConnectionSecondGSM createSerialGsmConnection() {
		try {
			// Uses the serial logger parameters, not the modem ones, because the logger's GSM
			// module is reached over its serial line here.
			return new DruloConnectionSecondGSM(new SerialParametersDrulo());
		} catch (SerialGsmConnectionException e) {
			showError("MainPanelErrorSerial", "Die Schnittstelle kann nicht benutzt werden:", e);
			return null;
		}
	}

	/**
	 * @return Besitzer der Dialoge der GSM-Einrichtung
	 */
	private Window getPhoneOwner() {
		// The setup dialog owns messages and progress dialogs while it is open, so they appear in
		// front of it.
		return this.gsmSetupDialog != null ? this.gsmSetupDialog : this.frame;
	}

	/**
	 * Startet einen MobilePhoneReader (100 - 107).
	 */
	private void startPhoneReader(int command) {
		DruloConnectionSecondGSM connection = createSerialGsmConnection();
		if (connection != null) {
			MobilePhoneReader reader = new MobilePhoneReader(this, connection);
			reader.setActionCommand(command);
			startPhoneJob(reader, connection);
		}
	}

	/**
	 * Startet einen MobilePhoneWriter (300 - 304).
	 */
	private void startPhoneWriter(int command, Object transferObject) {
		// A missing transfer object means there is nothing to send, for example no slots read yet;
		// only brown-out reset needs none.
		if (transferObject == null && command != MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_RESET_BROWNOUT) {
			return;
		}
		DruloConnectionSecondGSM connection = createSerialGsmConnection();
		if (connection != null) {
			MobilePhoneWriter writer = new MobilePhoneWriter(this, connection);
			writer.setActionCommand(command);
			writer.setTransferObject(transferObject);
			startPhoneJob(writer, connection);
		}
	}

	/**
	 * Startet einen Auftrag an das GSM-Modul und zeigt bis zu seinem Ende den ProcessInProgressDialog
	 * (mit Stop-Knopf, siehe {@link #stopProcessInProgress(Object)}).
	 */
	private void startPhoneJob(Thread job, DruloConnectionSecondGSM connection) {
		// The job fields are set and the thread started before setVisible. Results are posted to
		// the event dispatch thread, and the modal dialog's event loop runs them, so
		// handlePhoneEvent can close the dialog while setVisible still blocks here.
		Window owner = getPhoneOwner();
		// The progress dialog takes the setup dialog as owner when that is open, otherwise the
		// frame.
		ProcessInProgressDialog dialog = owner instanceof Dialog ? new ProcessInProgressDialog((Dialog) owner, true)
				: new ProcessInProgressDialog(this.frame, true);
		dialog.setInformationText(getLangValue("MainPanelGsmProcessText", "Das GSM-Modem wird ausgelesen!"));
		dialog.setStopProcessInterface(this);
		this.activePhoneJob = job;
		this.activePhoneConnection = connection;
		this.phoneDialog = dialog;
		// From here on a result is accepted only when its source is this job.
		job.start();
		dialog.setVisible(true);
	}

	/**
	 * Schliesst den ProcessInProgressDialog (dispose beendet auch seinen Fortschritts-Thread).
	 */
	private void closePhoneDialog() {
		if (this.phoneDialog != null) {
			this.phoneDialog.dispose();
			this.phoneDialog = null;
		}
	}

	@Override
	public void stopProcessInProgress(Object obj) {
		// der Auftrag wird verlassen, sein Ergebnis nicht mehr ausgewertet
		if (this.activePhoneConnection != null) {
			// Ending the connection stops the exchange with the module; clearing activePhoneJob
			// makes handlePhoneEvent ignore the job's later event.
			this.activePhoneConnection.endCommunication();
		}
		this.activePhoneJob = null;
		this.activePhoneConnection = null;
		this.phoneDialog = null;
	}

	@Override
	public void mobilePhoneAction(final MobilePhoneEvent event) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				handlePhoneEvent(event);
			}
		});
	}

	/**
	 * Wertet das Ergebnis eines MobilePhoneReader oder MobilePhoneWriter aus.
	 */
	private void handlePhoneEvent(MobilePhoneEvent event) {
		// Events from abandoned or replaced jobs are dropped; the PIN writer passes because
		// openPinQuestion registers it as the active job.
		if (event.getSource() != this.activePhoneJob) {
			return;
		}
		this.activePhoneJob = null;
		this.activePhoneConnection = null;
		closePhoneDialog();
		// The PIN dialog's progress bar, if there is one, is stopped whatever the outcome.
		if (this.pinProcessBar != null) {
			this.pinProcessBar.stopProcessingBar();
			this.pinProcessBar = null;
		}

		int command = event.getProcessCommand();
		Object[] results = event.getResultObjects();
		// Most commands carry their payload in the first result entry.
		Object result = results != null && results.length > 0 ? results[0] : null;
		if (event.getMobilePhoneException() != null) {
			showError("MainPanelErrorGsmModem", "Fehler in der Kommunikation mit dem GSM-Modem:",
					event.getMobilePhoneException());
			if (command == MobilePhoneReader.MOB_PHON_COMMAND_GET_DRULO_GSM_CONNECTION_INFO_OVER_USB) {
				// die Rufnummern koennen auch ohne gelesene Daten eingegeben werden
				new GuiMobNummerInput(this.frame, getLangValue("GsmNummern", "GSM-Nummern"), true, loadGsmNumbers());
			}
			return;
		}

		switch (command) {
		// Only Boolean.TRUE counts as an answer from the module.
		case MobilePhoneReader.MOB_PHON_COMMAND_CHECK_GSM_MODEM_AVALIBAL:
			if (Boolean.TRUE.equals(result)) {
				showInfo(getLangValue("MainPanelGsmCheckOk", "Das GSM-Modem des Druckloggers antwortet."));
			} else {
				showInfo(getLangValue("MainPanelGsmCheckFailed", "Das GSM-Modem des Druckloggers antwortet nicht."));
			}
			break;
		case MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_CONNECTION_INFO:
			if (result instanceof DruloGsmConnectionInfo) {
				showGsmSetupInfo((DruloGsmConnectionInfo) result);
			}
			break;
		case MobilePhoneReader.MOB_PHON_COMMAND_GET_DRULO_GSM_CONNECTION_INFO_OVER_USB:
			// GuiMobNummerInput gets the stored numbers and, when it was read, the logger's own
			// connection info.
			new GuiMobNummerInput(this.frame, getLangValue("GsmNummern", "GSM-Nummern"), true, loadGsmNumbers(),
					result instanceof DruloGsmConnectionInfo ? (DruloGsmConnectionInfo) result : null, true);
			break;
		case MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_MODEM_TIME:
			if (result instanceof Date) {
				showInfo(getLangValue("MainPanelGsmModemTime", "Uhrzeit des GSM-Modems:") + " "
						+ DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format((Date) result));
			}
			break;
		case MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_MODEM_BAT_STATE:
		case MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_MODEM_TRACE_SPEICHER:
			// Battery and trace results are shown as text, one line per non-null entry, in a
			// read-only scrollable area of 15 rows by 50 columns.
			StringBuffer text = new StringBuffer();
			for (int i = 0; results != null && i < results.length; i++) {
				if (results[i] != null) {
					text.append(results[i].toString()).append("\n");
				}
			}
			JTextArea area = new JTextArea(text.toString(), 15, 50);
			area.setEditable(false);
			JOptionPane.showMessageDialog(getPhoneOwner(), new JScrollPane(area),
					getLangValue("MainPanelMessageFrameText", "Hinweis"), JOptionPane.INFORMATION_MESSAGE);
			break;
		case MobilePhoneReader.MOB_PHON_COMMAND_GET_TIME_SLOTS_OVER_USB:
			if (result instanceof GsmOnlineTimeParameter) {
				GsmOnlineTimeParameter parameter = (GsmOnlineTimeParameter) result;
				// Without earlier settings a new info object collects the slots, so the table can
				// show them and the edit and write buttons become enabled.
				DruloGsmConnectionInfo info = this.gsmSetupInfo != null ? this.gsmSetupInfo : new DruloGsmConnectionInfo();
				info.setTimeSlot(parameter.getTimeSlotOne(), 0);
				info.setTimeSlot(parameter.getTimeSlotTwo(), 1);
				info.setTimeSlot(parameter.getTimeSlotThree(), 2);
				info.setTimeSlot(parameter.getTimeSlotFour(), 3);
				info.setTimeSlot(parameter.getTimeSlotFive(), 4);
				info.setPeriodenAnzahl(parameter.getWiederhollungen());
				info.setPeriodenDauer(parameter.getPeriode());
				showGsmSetupInfo(info);
			}
			break;
		case MobilePhoneReader.MOB_PHON_COMMAND_GET_INFO_FROM_MODEM:
			// A SIM parameter result opens the PIN question on a new connection.
			if (result instanceof GsmSimParameter) {
				openPinQuestion((GsmSimParameter) result);
			}
			break;
		case MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_SMS_ALERT_PARAMETER:
		case MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_TIME_SLOT_PARAMETER:
		case MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_GSM_MODEM_TIME:
		case MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_PIN_CODE:
		case MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_RESET_BROWNOUT:
			// Every writer reports success as Boolean.TRUE in the first entry.
			if (Boolean.TRUE.equals(result)) {
				showInfo(getLangValue("MainPanelGsmWriteOk", "Die Einstellungen wurden zum GSM-Modem übertragen."));
			} else {
				showMessage(getLangValue("MainPanelGsmWriteFailed", "Die Übertragung zum GSM-Modem ist fehlgeschlagen."),
						getLangValue("MainPanelErrorFrameText", "Fehler"), JOptionPane.ERROR_MESSAGE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Oeffnet die PIN-Abfrage auf den gelesenen SIM-Parametern; sie schreibt die PIN selbst (303).
	 */
	private void openPinQuestion(GsmSimParameter simParameter) {
		// The PIN dialog gets its own connection and writer and shows pinProcessBar instead of a
		// progress dialog.
		DruloConnectionSecondGSM connection = createSerialGsmConnection();
		if (connection == null) {
			return;
		}
		Window owner = getPhoneOwner();
		GuiGsmPinQuestion question = owner instanceof Dialog ? new GuiGsmPinQuestion((Dialog) owner, true, simParameter)
				: new GuiGsmPinQuestion(this.frame, true, simParameter);
		MobilePhoneWriter writer = new MobilePhoneWriter(this, connection);
		this.pinProcessBar = new ProcessingBar("", owner);
		question.setPhoneWriter(writer);
		question.setProcessBar(this.pinProcessBar);
		// Registering the writer as the active job lets its result pass the source check in
		// handlePhoneEvent, which then stops the bar and reports the write.
		this.activePhoneJob = writer;
		this.activePhoneConnection = connection;
		question.setVisible(true);
	}

	// ************************************************************************************
	// ChangeDbErrorInterface
	// ************************************************************************************

	@Override
	public void fireConnectionSettingsException(Exception ex) {
		// These three errors stop the processing bar started in changeDatabase before they show
		// their message.
		actionPreformedStopProcessBar();
		showError("MainPanelDbErrorSettings", "Die Verbindungseinstellungen sind unvollständig:", ex);
	}

	@Override
	public void fireInterruptedException(InterruptedException ex) {
		actionPreformedStopProcessBar();
		showError("MainPanelDbErrorInterrupted", "Die Umstellung wurde unterbrochen:", ex);
	}

	@Override
	public void fireIOException(IOException ex) {
		actionPreformedStopProcessBar();
		showError("MainPanelDbErrorIO", "Fehler beim Ausführen der MySQL-Programme:", ex);
	}

	@Override
	public void fireSQLException(SQLException ex) {
		showError("MainPanelErrorDatabase", "Fehler beim Zugriff auf die Datenbank:", ex);
	}

	@Override
	public void fireClassNotFoundException(ClassNotFoundException ex) {
		showError("MainPanelDbErrorDriver", "Der Datenbanktreiber fehlt:", ex);
	}

	@Override
	public void fireChangeDbCompleted(boolean isSuccessfull) {
		actionPreformedStopProcessBar();
		if (isSuccessfull) {
			showInfo(getLangValue("MainPanelDbChangeOk", "Die Datenbank wurde auf UTF-8 umgestellt."));
		} else {
			showMessage(getLangValue("MainPanelDbChangeFailed", "Die Umstellung der Datenbank ist fehlgeschlagen."),
					getLangValue("MainPanelErrorFrameText", "Fehler"), JOptionPane.ERROR_MESSAGE);
		}
	}

	// ************************************************************************************
	// Hilfsmethoden
	// ************************************************************************************

	private String getLangValue(String key, String defaultValue) {
		return LocationTransform.getInstance().getLangValue(key, defaultValue);
	}

	/**
	 * Fuehrt etwas auf dem Event-Dispatch-Thread aus (sofort, wenn man schon dort ist).
	 */
	private void onEdt(Runnable runnable) {
		// On the event dispatch thread the work runs at once and in order; from other threads
		// invokeLater queues it and returns immediately, so callers cannot rely on it being done
		// on return.
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	/**
	 * Zeigt eine Meldung (aus jedem Thread).
	 */
	private void showMessage(final String text, final String title, final int type) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				// getPhoneOwner is evaluated when the message is shown, so messages sit above the
				// setup dialog while it is open.
				JOptionPane.showMessageDialog(getPhoneOwner(), text, title, type);
			}
		});
	}

	private void showInfo(String text) {
		showMessage(text, getLangValue("MainPanelMessageFrameText", "Hinweis"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Zeigt einen Fehler mit dem Text der Ausnahme und schreibt ihn ins Protokoll.
	 */
	private void showError(String key, String defaultText, Exception ex) {
		String text = getLangValue(key, defaultText);
		// The exception is logged under the message key and its message added on a new line when
		// there is one; a null exception shows only the text and logs nothing.
		if (ex != null) {
			ProgramProperties.getInstance().loggException("MainPanel " + key, ex);
			if (ex.getMessage() != null) {
				text = text + "\n" + ex.getMessage();
			}
		}
		showMessage(text, getLangValue("MainPanelErrorFrameText", "Fehler"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Frage mit den Knoepfen MainPanelResetDruloYes / MainPanelResetDruloNo.
	 * 
	 * @return true bei Ja
	 */
	private boolean askYesNo(String titleKey, String titleDefault, String messageKey, String messageDefault) {
		// No is the default button; only index 0 (Yes) returns true, so closing the dialog, which
		// returns -1, counts as No.
		Object[] options = { getLangValue("MainPanelResetDruloYes", "Ja"), getLangValue("MainPanelResetDruloNo", "Nein") };
		int answer = JOptionPane.showOptionDialog(this.frame, getLangValue(messageKey, messageDefault), getLangValue(
				titleKey, titleDefault), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
				options[1]);
		return answer == 0;
	}
}
