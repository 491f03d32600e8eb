/*
 * Drives the main window of the program, built as the real start builds it, through its menus,
 * toolbar buttons, tree, chart and dialogs, with no measuring device attached. Before the window
 * is made, startProgram stores three measurements under serials from SERIAL up. The program then
 * loads them, and each test finds its own copies in the tree. All tests share one frame, one
 * MainPanel and one database, so closeDialogs disposes leftover windows after each test and
 * endProgram deletes every row under the serials of this run. Most waiting is polling on the Event
 * Dispatch Thread through await, and actions that open modal dialogs are queued with later so the
 * test thread can go on to find and operate the dialog.
 */
package View;

import static View.DruloMenueBar.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.ChangeDb.ChangeDatabase;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMeasurementProgrammInfo;
import Model.com.Drulo.DruloMesurement;
import Model.com.Drulo.DruloSetAsciException;
import Model.com.Drulo.Connection.DruloSystemInfo;
import View.GuiAddOnInfo.GuiAddOnInfoDialog;
import View.GuiDruloControl.DruloMeasurementInfo.JChartPanel;
import View.GuiInfoPanel.GuiProgrammInfoPanel;
import View.GuiInfoPanel.InfoPanel;
import View.Utillitis.GuiMobilePhoneList;
import View.Utillitis.ProcessingBar;
import View.Utillitis.Process.ProcessInProgressDialog;

import com.Ostermiller.util.ExcelCSVParser;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.jdo.PersistenceManager;
import javax.print.*;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.Layer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Die Auftraege von Drulo Control, die kein Geraet brauchen, im Hauptfenster, wie View.Run.Main es
 * baut: ausgeloest ueber Menue und Werkzeugleisten; Dialoge werden gesucht und bedient. Gespeichert
 * wird in der Datenbank drulo; alles unter den Seriennummern dieses Laufs wird am Ende geloescht.
 */
public class MainPanelTest {

    /**
     * Default limit in milliseconds for await, awaitWindow and awaitMessage; slow database
     * conversions pass a longer one.
     */
    private static final long TIMEOUT = 30000;
    /** erste Seriennummer dieses Laufs; benutzt werden SERIAL .. SERIAL + 9 */
    private static final int SERIAL = 900000000 + (int) (System.nanoTime() % 100000) * 10;
    /** Start der Messungen (ganze Sekunden: die Datenbank speichert keine Millisekunden) */
    private static final long START = 1500000000000L;
    /**
     * Name that the fake print service reports; the print test selects this entry in the printer
     * combo box and asserts the selection held.
     */
    private static final String PRINTER = "Test-Bilddrucker";
    /** A: 40 Werte im Minutentakt, 2000 mbar, ab Wert 10 1500, ab Wert 20 1000 + i */
    private static final float[] A = new float[40];
    /** B: 25 Werte, beginnt 10 Minuten nach A, endet 5 Minuten vor A */
    private static final float[] B = new float[25];
    /**
     * Filled by the fake print job, one image per printed page; static because the proxy job
     * outlives single tests, so the print test clears it before printing.
     */
    private static final List<BufferedImage> PAGES = new ArrayList<BufferedImage>();

    /**
     * The window objects below are set once in startProgram and shared by all tests, so a test
     * that changes mode, language or selection must leave them as the others expect.
     */
    private static JFrame frame;
    private static MainPanel main;
    private static JMenuBar menuBar;
    private static JTree tree;
    private static JChartPanel chart;
    /** die drei Messungen, wie das Programm sie beim Start aus der Datenbank gelesen hat */
    private static DruloMesurement zkmA, zkmB, ekm;
    /**
     * Value of DruloCommPort before the run; null means it was absent, and endProgram then removes
     * the key instead of restoring it.
     */
    private static Object oldPort;

    /**
     * Gives each test its own new folder for exported and opened CSV files, deleted after the
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Order matters: the measurements are stored and the port is redirected before MainPanel is
     * built, because the program reads both while starting.
     */
    @BeforeClass
    public static void startProgram() throws Exception {
        // For example A[5] is 2000, A[15] is 1500 and A[25] is 1000 + 25 = 1025, so A[39], the
        // last value, is 1039.
        for (int i = 0; i < A.length; i++) {
            A[i] = i < 10 ? 2000 : i < 20 ? 1500 : 1000 + i;
        }
        // Falls by 10 per value: B[0] is 1800 and B[24] is 1800 - 240 = 1560.
        for (int i = 0; i < B.length; i++) {
            B[i] = 1800 - 10 * i;
        }
        // 520 values that repeat every 50: 1500, 1510, up to 1990, then 1500 again.
        float[] e = new float[520];
        for (int i = 0; i < e.length; i++) {
            e[i] = 1500 + (i % 50) * 10;
        }
        // im Format, das "Speichern" schreibt; gespeichert, bevor das Programm startet
        DruloMesurement a = zkm("Test A " + SERIAL + ": 14.07.17", SERIAL, START, A);
        // Starts 600000 ms, 10 minutes, after A; with 25 values a minute apart its last value is
        // at minute 34, while A's is at minute 39.
        DruloMesurement b = zkm("Test B " + SERIAL + ": 14.07.17", SERIAL + 1, START + 600000, B);
        // Third measurement, serial SERIAL + 2, with its own header and 520 values; the marker and
        // limit test selects it.
        DruloMesurement k = measurement("EKM File version 1.0|" + START + "|" + (START + 3600000) + "|" + (START + 250000)
                + "|" + (START + 260000) + "|1200|2400|3600|0|100|520|5|1|7|0|1000.0|100|#|Test E " + SERIAL
                + ": 14.07.17|" + (SERIAL + 2) + "|-1.0|-1.0|-1.0E9||100000|#|", e);
        DruloMeasurementProgrammInfo info = new DruloMeasurementProgrammInfo();
        // The add-on info is tied to b; its customer and nominal size, with umlauts and an
        // ampersand, must come back unchanged after the CSV round trip.
        info.setAsciInfo("Nord|Schacht 7|Hauptleitung|M\u00fcller & S\u00f6hne|A-17|P-3|GGG|DN 150|" + START + "|#|", b);
        PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
        pm.currentTransaction().begin();
        // b is not passed here; it must reach the database through info, to which it was handed,
        // since JDO also stores objects reachable from persisted ones.
        pm.makePersistentAll(a, k, info);
        pm.currentTransaction().commit();
        // The identifiers are kept as strings because the tests work on the copies the program
        // loads itself, found again by identifier through inTree.
        String[] ids = { a.getIdentifier(), b.getIdentifier(), k.getIdentifier() };
        pm.close(); // das Programm liest aus der Datenbank, nicht aus diesem PersistenceManager

        // keine Ausleseeinheit: die eingestellte Schnittstelle gibt es nicht
        oldPort = ProgramProperties.getInstance().get("DruloCommPort");
        // Points the serial connection at a file that does not exist, so a serial read ends with
        // the error message the mode test expects.
        ProgramProperties.getInstance().setProperty("DruloCommPort", new File("target", "kein-port").getAbsolutePath());
        // Builds and shows the window on the Event Dispatch Thread, as Swing requires.
        edt(() -> {
            frame = new JFrame();
            main = new MainPanel(frame);
            frame.getContentPane().add(main);
            frame.setJMenuBar(main.getMenueBar());
            frame.setSize(1000, 700);
            frame.setVisible(true);
        });
        // menu, tool, find and select all search from these fields, so they must be set before any
        // test runs.
        menuBar = frame.getJMenuBar();
        tree = find(main, JTree.class);
        chart = find(main, JChartPanel.class);
        // These are the objects the program loaded, not a, b and k; node compares by identity, so
        // only the loaded ones are found in the tree.
        zkmA = inTree(ids[0]);
        zkmB = inTree(ids[1]);
        ekm = inTree(ids[2]);
        // Makes the fake image printer visible to the print dialog, so printing never reaches a
        // real printer.
        PrintServiceLookup.registerService(imagePrinter());
    }

    /**
     * Runs after each test: waits until no ProcessingBar thread is left, then disposes every
     * showing window except the frame, so that a dialog left by a failed test is not picked up by
     * awaitWindow in the next one.
     */
    @After
    public void closeDialogs() throws Exception {
        await("Diagramm fertig", () -> !barRunning());
        edt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !(w instanceof JFrame)) {
                    w.dispose();
                }
            }
        });
    }

    /**
     * frame stays null if startProgram failed before building it; the property and database
     * cleanup still runs then.
     */
    @AfterClass
    public static void endProgram() throws Exception {
        if (frame != null) {
            edt(() -> {
                // Switching back to German also stores that language in the properties, so the
                // next start of the program is not left in English.
                menu(ACTION_COMMAND_LANGUAGE_GERMAN).doClick();
                frame.dispose();
            });
        }
        if (oldPort == null) {
            ProgramProperties.getInstance().remove("DruloCommPort");
        } else {
            ProgramProperties.getInstance().put("DruloCommPort", oldPort);
        }
        PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
        // A transaction left open by the program would block close, so it is rolled back first.
        if (pm.currentTransaction().isActive()) {
            pm.currentTransaction().rollback();
        }
        pm.close();
        // One multi-table DELETE removes each measurement of serials SERIAL to SERIAL + 9 together
        // with its joined store info, interval, EKM info and add-on info rows. Foreign key checks
        // are off so that MySQL may delete the joined rows in any order.
        try (Connection c = db(); Statement s = c.createStatement()) {
            s.execute("SET FOREIGN_KEY_CHECKS=0");
            s.executeUpdate("DELETE m, s, i, e, p FROM DRULOMESUREMENT m LEFT JOIN DRULOMEASUREDSTOREINFO s"
                    + " ON s.DRULOMEASUREDSTOREINFO_ID = m.MEASUREDSTOREINFO_DRULOMEASUREDSTOREINFO_ID_OID"
                    + " LEFT JOIN DRULOINTERVALTIME i ON i.DRULOINTERVALTIME_ID = s.INTERVALLTIME_DRULOINTERVALTIME_ID_OID"
                    + " LEFT JOIN DRULOMEASUREDSTOREINFOEKM e"
                    + " ON e.DRULOMEASUREDSTOREINFOEKM_ID = m.MEASUREDSTOREINFOEKM_DRULOMEASUREDSTOREINFOEKM_ID_OID"
                    + " LEFT JOIN DRULOMEASUREMENTPROGRAMMINFO p ON p.MEASUREMENT_DRULOMESUREMENT_ID_OID = m.DRULOMESUREMENT_ID"
                    + " WHERE m.DRULOSERIALNUMBER BETWEEN " + SERIAL + " AND " + (SERIAL + 9));
            // Turned back on before the connection closes, so the session ends with normal key
            // checks.
            s.execute("SET FOREIGN_KEY_CHECKS=1");
        }
    }

    // ************************************ die Auftraege ************************************

    /** Gespeicherte Messungen stehen beim Start unter ihrem Drucklogger; Auswahl fuellt InfoPanel und Diagramm */
    @Test
    public void listLoadedAtStartFillsInfoAndChartOnSelection() throws Exception {
        // The parent node of a measurement carries the serial number as its user object; the int
        // is boxed so equals can compare it.
        assertEquals(SERIAL, edt(() -> ((DefaultMutableTreeNode) node(zkmA).getParent()).getUserObject()));
        assertEquals(text("MainPanelTreeLogger") + " " + SERIAL, loggerText(zkmA));
        assertArrayEquals(A, zkmA.getMeasuredValues(), 0f);
        assertEquals(new Date(START), zkmA.getMeasuredStoreInfo().getStartTime());

        select(zkmA);
        // A[0] is 2000 mbar; the chart shows it as 2000 / 1000 = 2.0 bar.
        assertEquals(2.0, edt(() -> dataset().getYValue(0, 0)), 1e-9);   // in bar
        List<String> labels = edt(() -> texts(find(main, InfoPanel.class)));
        // "40" is A.length, the count of values the InfoPanel shows for A.
        assertTrue(labels.toString(), labels.contains("40"));
        assertTrue(edt(() -> menu(ACTION_COMMAND_SAVE).isEnabled()));
    }

    /** Liest "Alle Drucklogger auslesen" den ausgewaehlten Drucklogger neu, so zeigt das InfoPanel den neuen */
    @Test
    public void replacedSelectedLoggerIsShown() throws Exception {
        // Two reads of the same logger, serial SERIAL + 5, told apart only by their value counts
        // 1000 and 1001.
        Drulo[] gelesen = new Drulo[2];
        for (int i = 0; i < gelesen.length; i++) {
            gelesen[i] = new Drulo(new DruloSystemInfo(SERIAL + 5, 10, new Date(START), new short[11], 0, 14, 0, 0), 1);
            gelesen[i].setNumberOfMeasurementValues(1000 + i);
        }
        main.actionPreformedAddDruloObject(gelesen[0]);
        // der neue Drucklogger steht zuletzt in der Liste
        edt(() -> tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel()
                .getRoot()).getLastChild()).getPath())));
        assertTrue(edt(() -> texts(find(main, InfoPanel.class))).contains("1000"));
        // Adding the second read while its logger is selected must replace the shown data: the
        // InfoPanel then lists 1001, not 1000.
        main.actionPreformedAddDruloObject(gelesen[1]);
        List<String> labels = edt(() -> texts(find(main, InfoPanel.class)));
        assertTrue(labels.toString(), labels.contains("1001"));
    }

    /** Speichern und Oeffnen: CSV-Rundreise einer Messung mit Zusatzinformationen; eine kaputte Datei */
    @Test
    public void saveAndOpenCsvRoundTripAndBrokenFile() throws Exception {
        select(zkmB);
        // Measurements of B's logger before the test; awaitNew reports only those added after this
        // point.
        List<DruloMesurement> before = measurements(SERIAL + 1);
        File dir = tmp.newFolder("export.csv-dateien");
        later(() -> menu(ACTION_COMMAND_SAVE).doClick());
        // The chooser is given the name without an extension, and the file is then expected as
        // messung.csv.
        choose(new File(dir, "messung"));
        File written = new File(dir, "messung.csv");   // Oeffnen zeigt nur *.csv
        await("CSV geschrieben", () -> written.length() > 0);
        String csv = new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8);
        // B[0] is 1800 mbar, written as 1.8 bar with a decimal comma and quoted by the CSV writer.
        assertTrue(csv, csv.contains("\"1,8\""));   // 1800 mbar in bar, deutsches Zahlenformat
        // jeder Messwert in einer eigenen Zeile
        assertEquals(B.length, Arrays.stream(new ExcelCSVParser(new StringReader(csv)).getAllValues())
                .filter(row -> row.length == 1 && row[0].matches("[0-9.,]+")).count());

        // Opening the written file must add exactly one new measurement for serial SERIAL + 1,
        // stored once in the database.
        later(() -> menu(ACTION_COMMAND_OPEN).doClick());
        choose(written);
        List<DruloMesurement> added = awaitNew(SERIAL + 1, before);
        assertEquals(1, added.size());
        DruloMesurement read = added.get(0);
        // The loaded copy keeps B's identifier with the suffix shown here, which keeps it apart
        // from B in the tree and in the database.
        assertEquals(zkmB.getIdentifier() + "-File loaded", read.getIdentifier());
        assertArrayEquals(B, read.getMeasuredValues(), 0f);
        assertEquals(new Date(START + 600000), read.getMeasuredStoreInfo().getStartTime());
        // The 60 second interval comes from the header written by zkm, so the whole header
        // survives the round trip.
        assertEquals(60, read.getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds());
        assertEquals(read, edt(() -> ((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()).getUserObject()));
        // The add-on info stored with b must come back from the file and be stored again for the
        // new measurement.
        assertEquals("M\u00fcller & S\u00f6hne|DN 150", dbString("SELECT p.CUSTOMER, p.NOMINALSIZE FROM DRULOMEASUREMENTPROGRAMMINFO p"
                + " JOIN DRULOMESUREMENT m ON p.MEASUREMENT_DRULOMESUREMENT_ID_OID = m.DRULOMESUREMENT_ID WHERE m.IDENTIFIER = ?",
                read.getIdentifier()));

        // Puts a date text in front of the field that follows the version, so the header no longer
        // matches what the program accepts and the import must end with MainPanelErrorImport.
        File broken = tmp.newFile("kaputt.csv");
        Files.write(broken.toPath(), csv.replace("File version 3.0|", "File version 3.0|14.07.2017 ")
                .getBytes(StandardCharsets.UTF_8));
        // Waits until the chart of the loaded measurement (1 series, 25 values) is done, so the
        // next open does not run alongside that drawing.
        awaitChart(1, B.length);
        later(() -> menu(ACTION_COMMAND_OPEN).doClick());
        choose(broken);
        assertTrue(awaitMessage().startsWith(text("MainPanelErrorImport")));
        // Still only one more measurement than before: the rejected file added nothing.
        assertEquals(before.size() + 1, measurements(SERIAL + 1).size());
    }

    /** Datei > Zusatzinformationen der ausgewaehlten Messung, mit JDO gespeichert */
    @Test
    public void addOnInfoIsStored() throws Exception {
        select(zkmA);
        later(() -> menu(ACTION_COMMAND_ADD_ON_INFORMATION).doClick());
        // The predicate accepts any window of this class, since only one add-on info dialog is
        // open.
        GuiAddOnInfoDialog dialog = awaitWindow(GuiAddOnInfoDialog.class, d -> true);
        edt(() -> {
            // Field 0 is the customer and field 3 the order number, as the database check below
            // confirms.
            List<JTextField> fields = findAll(dialog, JTextField.class, f -> true);
            fields.get(0).setText("Stadtwerke Test");
            fields.get(3).setText("Auftrag 4711");
            button(dialog, LocationTransform.getInstance().getLangKey("GuiAddOnInfoDialogAcceptButton")).doClick();
        });
        // Accept must close the dialog; otherwise closeDialogs would hide a dialog that stayed
        // open.
        assertFalse(dialog.isDisplayable());
        // Reads through a fresh JDBC connection, so this sees what was committed, not what the
        // program holds in memory.
        assertEquals("Stadtwerke Test|Auftrag 4711", dbString("SELECT p.CUSTOMER, p.ORDERNUMBER FROM DRULOMEASUREMENTPROGRAMMINFO p"
                + " JOIN DRULOMESUREMENT m ON p.MEASUREMENT_DRULOMESUREMENT_ID_OID = m.DRULOMESUREMENT_ID WHERE m.IDENTIFIER = ?",
                zkmA.getIdentifier()));
    }

    /** Einstellungen > Sprache; "Language" stellt die Sprache beim naechsten Start wieder her */
    @Test
    public void languageSwitchIsRememberedAndRestoredAtStart() throws Exception {
        // The finally block restores German even when an assertion fails, since the language is
        // global and kept in the properties.
        try {
            edt(() -> menu(ACTION_COMMAND_LANGUAGE_ENGLISH).doClick());
            assertEquals("File", menuBar.getMenu(0).getText());
            assertEquals("Logger no. " + SERIAL, loggerText(zkmA));
            // English is stored as "1" and German as "0".
            assertEquals("1", ProgramProperties.getInstance().getProperty("Language"));
            edt(() -> menu(ACTION_COMMAND_LANGUAGE_GERMAN).doClick());
            assertEquals("Datei", menuBar.getMenu(0).getText());
            assertEquals("0", ProgramProperties.getInstance().getProperty("Language"));

            // Neustart mit der gespeicherten, einer nicht verfuegbaren und einer unlesbaren Sprache
            String[][] cases = { { "1", ACTION_COMMAND_LANGUAGE_ENGLISH, "File" },
                    { "2", ACTION_COMMAND_LANGUAGE_GERMAN, "Datei" }, { "englisch", ACTION_COMMAND_LANGUAGE_GERMAN, "Datei" } };
            // Each case writes the property and builds a new MainPanel in a frame that is never
            // shown. "2" and "englisch" must both fall back to German, with the German item
            // selected and "Datei" as the first menu.
            for (String[] c : cases) {
                ProgramProperties.getInstance().setProperty("Language", c[0]);
                JMenuBar bar = edt(() -> new MainPanel(new JFrame()).getMenueBar());
                assertTrue(c[0], edt(() -> item(bar, c[1]).isSelected()));
                assertEquals(c[0], c[2], bar.getMenu(0).getText());
            }
        } finally {
            edt(() -> menu(ACTION_COMMAND_LANGUAGE_GERMAN).doClick());
        }
        // The language switch changes the LocationTransform locale as well as the menu texts.
        assertEquals(Locale.GERMANY, LocationTransform.getInstance().getCurrentLocal());
    }

    /** Werkzeugleisten: jeder Knopf liegt im Fenster (1000 Pixel breit), keiner dahinter */
    @Test
    public void everyToolbarButtonShowsInTheWindow() throws Exception {
        // Each button's bounds are turned into MainPanel coordinates, so buttons in nested
        // toolbars are measured against the 1000 pixel wide window too.
        edt(() -> {
            for (JToolBar bar : findAll(main, JToolBar.class, b -> true)) {
                for (AbstractButton b : findAll(bar, AbstractButton.class, x -> true)) {
                    Rectangle r = SwingUtilities.convertRectangle(bar, b.getBounds(), main);
                    // The button text names the failing button when its right edge lies past the
                    // panel.
                    assertTrue(b.getText(), r.x + r.width <= main.getWidth());
                }
            }
        });
    }

    /** Markierungspunkte und Grenzwertlinien an / aus: Diagramm und Auswahl im Menue */
    @Test
    public void markerPointsAndLimitMarkerSwitches() throws Exception {
        // In its first state the EKM chart shows shapes and has no background range markers.
        select(ekm);
        assertTrue(edt(() -> renderer().getBaseShapesVisible()));
        assertNull(edt(() -> chart.getChart().getXYPlot().getRangeMarkers(Layer.BACKGROUND)));

        edt(() -> menu(ACTION_COMMAND_SHAPES_OFF).doClick());
        // Each switch redraws the chart, so the test waits for the 520 values again before reading
        // the renderer or the markers.
        awaitChart(1, 520);
        assertFalse(chart.isMesspunkte());
        assertFalse(edt(() -> renderer().getBaseShapesVisible()));
        // Shape on and off act as a pair: selecting one clears the other.
        assertTrue(menu(ACTION_COMMAND_SHAPES_OFF).isSelected());
        assertFalse(menu(ACTION_COMMAND_SHAPES_ON).isSelected());

        edt(() -> menu(ACTION_COMMAND_LIMIT_MARKER_ON).doClick());
        awaitChart(1, 520);
        assertTrue(menu(ACTION_COMMAND_LIMIT_MARKER_ON).isSelected());
        List<Double> limits = new ArrayList<Double>();
        for (Object m : edt(() -> chart.getChart().getXYPlot().getRangeMarkers(Layer.BACKGROUND))) {
            limits.add(((ValueMarker) m).getValue());
        }
        // Limits are shown in bar, upper first: 2.4 then 1.2.
        assertEquals(Arrays.asList(2.4, 1.2), limits);   // Grenzwerte in bar

        edt(() -> menu(ACTION_COMMAND_LIMIT_MARKER_OFF).doClick());
        awaitChart(1, 520);
        edt(() -> menu(ACTION_COMMAND_SHAPES_ON).doClick());
        awaitChart(1, 520);
        assertTrue(menu(ACTION_COMMAND_LIMIT_MARKER_OFF).isSelected());
        assertNull(edt(() -> chart.getChart().getXYPlot().getRangeMarkers(Layer.BACKGROUND)));
        assertTrue(edt(() -> renderer().getBaseShapesVisible()));
    }

    /** Modus GSM / Seriell: Menue, Knoepfe und welcher Leser ueber welche Verbindung arbeitet */
    @Test
    public void modeSwitchChoosesReaderAndConnection() throws Exception {
        // The two buttons are looked up once, so the same button objects are checked in both
        // modes.
        AbstractButton connect = tool("mainPanelGsmConnect");
        AbstractButton language = tool("mainPanelLanguage");
        try {
            edt(() -> menu(ACTION_COMMAND_MODUS_GSM).doClick());
            assertTrue(menu(ACTION_COMMAND_MODUS_GSM).isSelected());
            assertFalse(menu(ACTION_COMMAND_MODUS_SERIALL_USB).isSelected());
            assertFalse(menu(ACTION_COMMAND_PLATIN_VERSION).isEnabled());
            assertFalse(menu(ACTION_COMMAND_GSM_NUMBERS).isEnabled());
            assertTrue(connect.isEnabled());
            assertFalse(language.isEnabled());
            // Auftraege gehen an den ueber GSM verbundenen Logger: ohne Leitung keiner
            later(() -> tool("mainPanelClock").doClick());
            // In GSM mode a device order needs a GSM line; with none open the clock button only
            // reports MainPanelNoGsmLine.
            assertEquals(text("MainPanelNoGsmLine"), awaitMessage());
            // alle Logger ueber GSM lesen beginnt mit der Auswahl der Rufnummern (DruloGsmReader, Befehl 1000)
            later(() -> tool("mainPanelReadAll").doClick());
            // Reading all loggers over GSM starts with the phone number list, which is closed
            // again without choosing.
            GuiMobilePhoneList numbers = awaitWindow(GuiMobilePhoneList.class, d -> true);
            edt(() -> numbers.dispose());

            edt(() -> menu(ACTION_COMMAND_MODUS_SERIALL_USB).doClick());
            assertTrue(menu(ACTION_COMMAND_MODUS_SERIALL_USB).isSelected());
            assertTrue(menu(ACTION_COMMAND_PLATIN_VERSION).isEnabled());
            assertFalse(connect.isEnabled());
            assertTrue(language.isEnabled());
            // seriell liest DruloReader (5000) ueber die Ausleseeinheit an der eingestellten Schnittstelle
            later(() -> tool("mainPanelReadAll").doClick());
            // The serial read fails because DruloCommPort points at a file that does not exist.
            assertTrue(awaitMessage().startsWith(text("MainPanelErrorSerial")));
        } finally {
            // Serial mode is restored whatever happened, since the other tests expect its buttons.
            edt(() -> menu(ACTION_COMMAND_MODUS_SERIALL_USB).doClick());
        }
    }

    /** Hilfe > Info zeigt Version und Adresse und schliesst mit OK */
    @Test
    public void infoDialogShowsVersionAndAddress() throws Exception {
        // Queued with later because the modal dialog would block an EDT call until it closes.
        later(() -> menu(ACTION_COMMAND_INFO).doClick());
        GuiProgrammInfoPanel dialog = awaitWindow(GuiProgrammInfoPanel.class, d -> true);
        List<String> labels = edt(() -> texts(dialog));
        // The label texts are compared one by one, each as a whole label.
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("3.0.4.55", "Example Company GmbH",
                "Musterstra\u00dfe 1", "12345 Musterstadt", "www.example.com")));
        // OK must close the info dialog itself, not leave that to closeDialogs.
        edt(() -> button(dialog, "OK").doClick());
        assertFalse(dialog.isDisplayable());
    }

    /** Schneiden: jeder markierte Bereich wird eine gespeicherte Teilmessung, eine Marke ohne Breite keine */
    @Test
    public void cutStoresMarkedPieces() throws Exception {
        // before lets awaitNew pick out the piece the cut adds for SERIAL.
        select(zkmA);
        List<DruloMesurement> before = measurements(SERIAL);
        AbstractButton cut = tool("mainPanelCut");
        // The cut button toggles editing mode: the first click starts marking, the second ends it
        // and stores the marked pieces.
        edt(() -> cut.doClick());
        assertTrue(chart.isEditingMode());
        // 330000 ms is minute 5.5 and 750000 minute 12.5; the whole minutes 6 to 12 inside are 7
        // values, A[6] to A[12].
        drag(START + 330000, START + 750000);     // Minute 5,5 bis 12,5: Werte 6 bis 12
        // A mark of zero width must not create a piece, so only one new measurement is expected.
        drag(START + 1230000, START + 1230000);   // zweimal an derselben Stelle geklickt
        edt(() -> cut.doClick());
        assertFalse(chart.isEditingMode());
        List<DruloMesurement> pieces = awaitNew(SERIAL, before);
        assertEquals(1, pieces.size());
        DruloMesurement piece = pieces.get(0);
        assertTrue(piece.getIdentifier(), piece.getIdentifier().startsWith("Test A " + SERIAL + "/Sub-"));
        // The piece starts at its first value, minute 6 (360000 ms), and ends at its last, minute
        // 12 (720000 ms).
        assertEquals(new Date(START + 360000), piece.getMeasuredStoreInfo().getStartTime());
        assertEquals(new Date(START + 720000), piece.getMeasuredStoreInfo().getEndTime());
        assertEquals(7, piece.getMeasuredStoreInfo().getMeasuredValueCount());
        assertArrayEquals(Arrays.copyOfRange(A, 6, 13), piece.getMeasuredValues(), 0f);
    }

    /** Druckdifferenz: Mittel zweier markierter Bereiche, der hoehere ist der Startdruck; gespeichert */
    @Test
    public void pressureDifferenceIsStored() throws Exception {
        // Each drag marks a range of A, and the program stores start, end and difference in the
        // database once two ranges are marked.
        select(zkmA);
        AbstractButton compute = tool("mainPanelCompute");
        edt(() -> compute.doClick());
        // Minute 1.5 to 6.5 holds A[2] to A[6], all 2000 mbar.
        drag(START + 90000, START + 390000);      // Werte 2 bis 6: 2000 mbar
        // Minute 11.5 to 16.5 holds A[12] to A[16], all 1500 mbar, so the start is 2000, the end
        // 1500 and the difference 500.
        drag(START + 690000, START + 990000);     // Werte 12 bis 16: 1500 mbar
        awaitPressures(2000, 1500);
        // Minute 24.5 to 29.5 holds 1025 to 1029, mean 1027; together with the first range marked
        // again, the stored pair is 2000 and 1027.
        drag(START + 1470000, START + 1770000);   // Werte 25 bis 29: 1025 bis 1029 mbar
        drag(START + 90000, START + 390000);
        awaitPressures(2000, 1027);
        edt(() -> compute.doClick());
        assertFalse(chart.isComputingMode());
        // 2000 - 1027 = 973; the difference is kept on the loaded measurement object as well.
        assertEquals(973f, zkmA.getPressureDelte(), 0f);
        // von rechts nach links gezogen: dieselben Bereiche, dasselbe Mittel
        edt(() -> compute.doClick());
        // Dragging from right to left must give the same ranges and means as left to right.
        drag(START + 390000, START + 90000);
        drag(START + 990000, START + 690000);
        awaitPressures(2000, 1500);
        edt(() -> compute.doClick());
    }

    /** Exportbereich: Vergleich ausgewaehlter Messungen, Ueberlagern, Export des markierten Bereichs */
    @Test
    public void compareOverlayAndExportRange() throws Exception {
        // With no selection, the compare dialog offers the stored measurements in a table; it is
        // found as the dialog that holds a JTable.
        edt(() -> tree.clearSelection());
        later(() -> tool("mainPanelCompare").doClick());
        JDialog dialog = awaitWindow(JDialog.class, d -> find(d, JTable.class) != null);
        edt(() -> {
            JTable table = find(dialog, JTable.class);
            // nach dem Ende sortiert (B vor A) B gehakt, dann nach dem Start sortiert: der Haken bleibt bei B
            sortBy(table, 2);
            table.setValueAt(Boolean.TRUE, row(table, zkmB), 0);
            sortBy(table, 1);
            assertTrue(row(table, zkmA) < row(table, zkmB));
            table.setValueAt(Boolean.TRUE, row(table, zkmA), 0);
            button(dialog, text("MainPanelOkButton")).doClick();
        });
        // Two series, one per ticked measurement; -1 skips the value count check, which differs
        // between the series.
        awaitChart(2, -1);
        List<String> shown = new ArrayList<String>();
        for (Object a : edt(() -> chart.getChart().getXYPlot().getAnnotations())) {
            shown.add(((XYTextAnnotation) a).getText());
        }
        // One label per series, A first, each with logger number and identifier.
        assertEquals(Arrays.asList("Drulo Nr. " + SERIAL + ": " + zkmA.getIdentifier(),
                "Drulo Nr. " + (SERIAL + 1) + ": " + zkmB.getIdentifier()), shown);
        assertTrue(tool("mainPanelOverlay").isEnabled());
        // Cutting is disabled while several measurements are compared.
        assertFalse(tool("mainPanelCut").isEnabled());

        // je Messung einen Wert anklicken und ueberlagern: A5 (Minute 5) und B2 (Minute 12) fallen zusammen
        clickItem(0, 5);
        clickItem(1, 2);
        edt(() -> tool("mainPanelOverlay").doClick());
        assertEquals(START + 300000, (long) edt(() -> dataset().getSeries(1).getTimePeriod(2).getFirstMillisecond()));

        // Minute 8,5 bis 20,5: A9 bis A20 und das um 7 Minuten verschobene B6 bis B17, je eine Datei
        AbstractButton export = tool("mainPanelExportRange");
        edt(() -> export.doClick());
        assertTrue(chart.isExportingMode());
        // Minute 8.5 to 20.5 holds A[9] to A[20]. Shifted B has value j at minute 3 + j, so the
        // range holds B[6] to B[17], and B's file carries the shift -420000 ms (-7 minutes).
        drag(START + 510000, START + 1230000);
        assertTrue(edt(() -> menu(ACTION_COMMAND_SAVE).isEnabled()));
        later(() -> menu(ACTION_COMMAND_SAVE).doClick());
        File a = new File(tmp.getRoot(), "bereich-a.csv");
        File b = new File(tmp.getRoot(), "bereich-b.csv");
        // The program asks for one file per series that has values in the range, first A, then B.
        choose(a);
        choose(b);
        assertExported(a, "0", Arrays.copyOfRange(A, 9, 21));
        assertExported(b, "-420000", Arrays.copyOfRange(B, 6, 18));
        // Minute 0,5 bis 2,5: nur A hat dort Werte, also nur eine Datei
        drag(START + 30000, START + 150000);
        later(() -> menu(ACTION_COMMAND_SAVE).doClick());
        File only = new File(tmp.getRoot(), "bereich-nur-a.csv");
        choose(only);
        assertFalse(edt(() -> Arrays.stream(Window.getWindows()).anyMatch(
                w -> w.isShowing() && w instanceof JDialog && find((JDialog) w, JFileChooser.class) != null)));
        assertExported(only, "0", Arrays.copyOfRange(A, 1, 3));
        // A second click leaves exporting mode, so the compare view does not stay in it for later
        // tests.
        edt(() -> export.doClick());
    }

    /** Drucken der ganzen Messung in der Breite der Ansicht: jede Seite von MyPageable wird gezeichnet */
    @Test
    public void printDrawsEveryPage() throws Exception {
        // Zooming in twice narrows the view so that A's 39 minutes need several pages when printed
        // at the view width.
        select(zkmA);
        edt(() -> tool("mainPanelZoomIn").doClick());
        edt(() -> tool("mainPanelZoomIn").doClick());
        Range view = edt(() -> chart.getChart().getXYPlot().getDomainAxis().getRange());
        // For example a 10 minute view gives ceil(2340000 / 600000) = ceil(3.9) = 4 pages.
        int pages = (int) Math.ceil(39 * 60000 / view.getLength());
        assertTrue(pages > 1);
        PAGES.clear();
        later(() -> tool("mainPanelPrint").doClick());
        JDialog question = awaitWindow(JDialog.class, d -> find(d, JOptionPane.class) != null);
        // The question is answered with the button for printing the complete measurement.
        edt(() -> button(question, text("MainPanelPrintComplete")).doClick());
        JDialog printDialog = awaitWindow(JDialog.class, d -> find(d, JComboBox.class) != null);
        edt(() -> {
            JComboBox<?> printers = find(printDialog, JComboBox.class);
            // The assertion stops the test before printing if the fake printer could not be
            // selected.
            printers.setSelectedItem(PRINTER);
            assertEquals(PRINTER, printers.getSelectedItem());   // nie auf einen echten Drucker
            printDialog.getRootPane().getDefaultButton().doClick();
        });
        await("gedruckt", () -> PAGES.size() == pages);
        for (BufferedImage page : PAGES) {
            // Counts the pixels that are not white; more than 2000 per page means the chart was
            // really drawn there, not just an empty page.
            int ink = 0;
            for (int x = 0; x < page.getWidth(); x++) {
                for (int y = 0; y < page.getHeight(); y++) {
                    ink += page.getRGB(x, y) == Color.WHITE.getRGB() ? 0 : 1;
                }
            }
            assertTrue(ink > 2000);
        }
        // Printing page by page must leave the view range as it was.
        assertEquals(view, edt(() -> chart.getChart().getXYPlot().getDomainAxis().getRange()));
    }

    /** Einstellungen > Datenbank: eine UTF-8-Datenbank bleibt, eine mit latin1-Spalten wird umgestellt */
    @Test
    public void databaseConversion() throws Exception {
        // On the UTF-8 test database the menu item only reports that nothing needs converting.
        later(() -> menu(ACTION_COMMAND_CREATE_DATABASE).doClick());
        assertEquals(text("MainPanelDbAlreadyUtf8"), awaitMessage());

        // The conversion runs mysqldump and mysql; the first PATH folder holding both is used, and
        // the folder itself is what the chooser is given.
        File mysql = Arrays.stream(System.getenv("PATH").split(File.pathSeparator)).map(File::new)
                .filter(d -> new File(d, "mysqldump").canExecute() && new File(d, "mysql").canExecute()).findFirst().orElse(null);
        assertNotNull("mysqldump und mysql im PATH", mysql);
        // The stored values are binary; their hex text before conversion is compared afterwards.
        String values = dbString("SELECT HEX(MEASUREDVALUES) FROM DRULOMESUREMENT WHERE IDENTIFIER = ?", zkmB.getIdentifier());
        try (Connection c = db(); Statement s = c.createStatement()) {
            s.execute("DROP TABLE IF EXISTS TESTLATIN");
            // A latin1 table makes the schema need conversion; its umlauts must survive it.
            s.execute("CREATE TABLE TESTLATIN (NAME varchar(20)) DEFAULT CHARSET=latin1");
            s.execute("INSERT INTO TESTLATIN VALUES ('M\u00fcller \u00c4\u00df')");
        }
        try {
            // falsches Passwort: mysqldump bricht ab, gemeldet wird der Fehler, nicht die Umstellung
            ChangeDatabase refused = new ChangeDatabase(main);
            refused.setDatabaseUser(ProgramProperties.getInstance().getProperty("javax.jdo.option.ConnectionUserName"));
            refused.setDatabaseUserPassword("falsch");
            refused.setDatabaseSchema("drulo");
            refused.setMySqlServerPath(mysql.getPath());
            refused.start();
            String said = awaitMessage(120000) + "\n" + awaitMessage();
            assertTrue(said, said.contains(text("MainPanelDbErrorIO")) && said.contains(text("MainPanelDbChangeFailed")));
            // Removes this file from the user's home folder before the real conversion.
            new File(System.getProperty("user.home"), "BackupFromDBlatin.txt").delete();

            later(() -> menu(ACTION_COMMAND_CREATE_DATABASE).doClick());
            // The chooser asks for the folder holding the MySQL tools.
            choose(mysql);
            assertEquals(text("MainPanelDbChangeOk"), awaitMessage(120000));
            assertEquals("M\u00fcller \u00c4\u00df", dbString("SELECT NAME FROM TESTLATIN"));
            // After conversion the test table's column reports a utf8 character set.
            assertTrue(dbString("SELECT CHARACTER_SET_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = 'drulo'"
                    + " AND TABLE_NAME = 'TESTLATIN'").startsWith("utf8"));
            // die Messwerte (binaer) sind unveraendert
            assertEquals(values, dbString("SELECT HEX(MEASUREDVALUES) FROM DRULOMESUREMENT WHERE IDENTIFIER = ?",
                    zkmB.getIdentifier()));
        } finally {
            // The test table is dropped even when the conversion fails, so the next run starts
            // from a UTF-8 schema.
            try (Connection c = db(); Statement s = c.createStatement()) {
                s.execute("DROP TABLE IF EXISTS TESTLATIN");
            }
        }
    }

    /** der Dialog der GSM-Auftraege (wie MainPanel ihn oeffnet), mit dem Fensterknopf geschlossen, beendet seinen Fortschritts-Thread */
    @Test
    public void progressDialogClosedByWindowButtonEndsItsThread() throws Exception {
        // Built on the EDT; as a modal dialog it is shown with later, since setVisible blocks
        // until it closes.
        ProcessInProgressDialog dialog = edt(() -> new ProcessInProgressDialog(frame, true));
        later(() -> dialog.setVisible(true));
        awaitWindow(ProcessInProgressDialog.class, d -> d == dialog);
        assertTrue(progressThreadRunning());
        // Sends the same close event as the window's close button, which must dispose the dialog
        // and end its progress thread.
        edt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertFalse(dialog.isDisplayable());
        await("Fortschritts-Thread beendet", () -> !progressThreadRunning(), 5000);
    }

    /**
     * True while any thread runs code of a nested or anonymous class of ProcessInProgressDialog,
     * told by the "$" after the class name in any stack frame.
     */
    private static boolean progressThreadRunning() {
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(f -> f.getClassName().startsWith(ProcessInProgressDialog.class.getName() + "$"));
    }

    // ************************************ Hilfen ************************************

    private static DruloMesurement zkm(String id, int serial, long start, float[] v) throws DruloSetAsciException {
        // Header for values one minute apart: the end time is start + (n - 1) * 60000, so for A's
        // 40 values START + 2340000.
        return measurement("File version 3.0|" + start + "|" + (start + (v.length - 1) * 60000L) + "|60|0|100|" + v.length
                + "|3600|1013|1012|20|21|false|1|0|1000.0|100|#|" + id + "|" + serial + "|-1.0|-1.0|-1.0E9||0|#|", v);
    }

    /** Messung aus dem ASCII-Text, den "Speichern" in die CSV-Datei schreibt, mit angehaengten Werten */
    private static DruloMesurement measurement(String asci, float[] values) throws DruloSetAsciException {
        // Appends each value followed by "|"; with null values the text is parsed as it stands, as
        // assertExported does with a row that already holds its values.
        StringBuilder text = new StringBuilder(asci);
        for (int i = 0; values != null && i < values.length; i++) {
            text.append(values[i]).append('|');
        }
        DruloMesurement m = new DruloMesurement();
        m.setAsciInfo(text.toString());
        return m;
    }

    /** die Knoten der Messungen in der Liste, die test erfuellen */
    private static List<DefaultMutableTreeNode> nodes(Predicate<DruloMesurement> test) {
        // Searches the whole tree depth first and returns the nodes in that order; callers run it
        // on the EDT, since it reads the tree model.
        List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
        Enumeration<?> all = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (all.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) all.nextElement();
            if (n.getUserObject() instanceof DruloMesurement && test.test((DruloMesurement) n.getUserObject())) {
                nodes.add(n);
            }
        }
        return nodes;
    }

    private static DefaultMutableTreeNode node(DruloMesurement m) {
        // Matches by identity and takes the first node; throws IndexOutOfBoundsException when the
        // object is not in the tree.
        return nodes(x -> x == m).get(0);
    }

    private static DruloMesurement inTree(String identifier) throws Exception {
        // Finds the program's own loaded object by identifier, taking the first match.
        return edt(() -> (DruloMesurement) nodes(m -> identifier.equals(m.getIdentifier())).get(0).getUserObject());
    }

    private static List<DruloMesurement> measurements(int serial) throws Exception {
        // Every measurement node of one logger, in depth-first order.
        return edt(() -> nodes(m -> m.getDruloSerialNumber() == serial).stream()
                .map(n -> (DruloMesurement) n.getUserObject()).collect(Collectors.toList()));
    }

    /** wartet auf neue Messungen des Loggers in der Liste (nicht in before) und prueft, dass sie gespeichert sind */
    private static List<DruloMesurement> awaitNew(int serial, List<DruloMesurement> before) throws Exception {
        // Recomputed on each poll: the current list of the logger minus before, using equals. Each
        // new measurement must then appear exactly once in the database.
        List<DruloMesurement> added = new ArrayList<DruloMesurement>();
        await("neue Messung von " + serial, () -> {
            added.clear();
            added.addAll(measurements(serial));
            added.removeAll(before);
            return !added.isEmpty();
        });
        for (DruloMesurement m : added) {
            assertEquals(m.getIdentifier(), "1", dbString("SELECT COUNT(*) FROM DRULOMESUREMENT WHERE IDENTIFIER = ?",
                    m.getIdentifier()));
        }
        return added;
    }

    /** Text der Liste fuer den Drucklogger der Messung */
    private static String loggerText(DruloMesurement m) throws Exception {
        // Renders the parent (logger) node as it would look unselected, expanded and not a leaf,
        // and returns the label text.
        return edt(() -> ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node(m).getParent(), false,
                true, false, 0, false)).getText());
    }

    /** waehlt die Messung in der Liste und wartet auf ihr Diagramm */
    private static void select(DruloMesurement m) throws Exception {
        // Clearing first makes the selection change even when m is already selected, so the chart
        // is redrawn and awaitChart has something to wait for.
        edt(() -> {
            tree.clearSelection();
            tree.setSelectionPath(new TreePath(node(m).getPath()));
        });
        awaitChart(1, m.getMeasuredValues().length);
    }

    /**
     * The query returns 1 only when start, end and their difference all match; for example start
     * 2000 and end 1500 need a stored difference of 500.
     */
    private static void awaitPressures(int start, int end) throws Exception {
        await("Druckdifferenz gespeichert", () -> "1".equals(dbString("SELECT PRESSURESTART = ? AND PRESSUREEND = ?"
                + " AND PRESSUREDELTE = ? FROM DRULOMESUREMENT WHERE IDENTIFIER = ?", start, end, start - end,
                zkmA.getIdentifier())));
    }

    /** die exportierte Datei: Zeitverschiebung im Kopf, der Bereich als Messung am Ende */
    private static void assertExported(File file, String offset, float[] values) throws Exception {
        // Waits until the file has content, then takes the shift from the row labelled with the
        // export offset text and parses the row that starts with the version as a measurement.
        await("geschrieben: " + file, () -> file.length() > 0);
        String shift = null;
        DruloMesurement part = null;
        try (FileInputStream in = new FileInputStream(file)) {
            for (String[] row : new ExcelCSVParser(in).getAllValues()) {
                if (row[0].equals(text("MainPanelExportOffset"))) {
                    shift = row[1];
                } else if (row[0].startsWith("File version")) {
                    part = measurement(row[0], null);
                }
            }
        }
        assertEquals(offset, shift);
        assertArrayEquals(values, part.getMeasuredValues(), 0f);
    }

    /**
     * Column 4 holds the identifier; rows are searched in view order, so the result follows the
     * current sorting.
     */
    private static int row(JTable table, DruloMesurement m) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (m.getIdentifier().equals(table.getValueAt(row, 4))) {
                return row;
            }
        }
        throw new AssertionError("nicht in der Tabelle: " + m.getIdentifier());
    }

    /** Klick auf den Spaltenkopf */
    private static void sortBy(JTable table, int column) {
        // Sends a single click at the centre of the column header, as a user click would, so the
        // table's sorter sees it.
        Rectangle2D header = table.getTableHeader().getHeaderRect(column);
        table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, (int) header.getCenterX(), (int) header.getCenterY(), 1, false));
    }

    /** wartet, bis setChart fertig ist (seine ProcessingBar beendet) und das Diagramm die Reihen hat */
    private static void awaitChart(int series, int items) throws Exception {
        // The chart is done when no ProcessingBar runs, the inner ChartPanel shows the current
        // chart, and the series count and, unless items is below 0, the value count of series 0
        // match.
        await("Diagramm", () -> {
            ChartPanel inner = find(chart, ChartPanel.class);
            return !barRunning() && inner != null && inner.getChart() == chart.getChart()
                    && dataset().getSeriesCount() == series && (items < 0 || dataset().getItemCount(0) == items);
        });
        // Painting into an offscreen image fills the ChartRenderingInfo with the data area and
        // item entities, which mouse and clickItem need.
        edt(() -> {
            ChartPanel inner = find(chart, ChartPanel.class);
            inner.paint(new BufferedImage(inner.getWidth(), inner.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
        });
    }

    /**
     * Any live thread that is a ProcessingBar counts as a chart still being built.
     */
    private static boolean barRunning() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof ProcessingBar);
    }

    private static TimeSeriesCollection dataset() {
        // Series of the main dataset, 0; values are in bar.
        return (TimeSeriesCollection) chart.getChart().getXYPlot().getDataset(0);
    }

    private static XYLineAndShapeRenderer renderer() {
        // Shapes shown or hidden are read from this renderer.
        return (XYLineAndShapeRenderer) chart.getChart().getXYPlot().getRenderer();
    }

    /** Maus im Diagramm: Klick beim Zeitpunkt from, Bewegung nach to, Klick */
    private static void drag(long from, long to) throws Exception {
        // Marks a range as the chart expects: click at from, move to to, click again; a drag of
        // zero width clicks twice at the same place.
        mouse(MouseEvent.MOUSE_CLICKED, from);
        mouse(MouseEvent.MOUSE_MOVED, to);
        mouse(MouseEvent.MOUSE_CLICKED, to);
    }

    /**
     * Turns a time into an x position in the data area from the last paint; the y position is the
     * middle of the plot.
     */
    private static void mouse(int id, long time) throws Exception {
        edt(() -> {
            ChartPanel inner = find(chart, ChartPanel.class);
            Rectangle2D area = inner.getChartRenderingInfo().getPlotInfo().getDataArea();
            XYPlot plot = chart.getChart().getXYPlot();
            double x = plot.getDomainAxis().valueToJava2D(time, area, plot.getDomainAxisEdge());
            click(inner, id, new Point2D.Double(x, area.getCenterY()));
        });
    }

    /** Klick auf einen Messwert einer Reihe */
    private static void clickItem(int series, int item) throws Exception {
        // Clicks the centre of the drawn shape of the value; throws when that value was not drawn
        // in the last paint.
        edt(() -> {
            ChartPanel inner = find(chart, ChartPanel.class);
            for (Object o : inner.getChartRenderingInfo().getEntityCollection().getEntities()) {
                if (o instanceof XYItemEntity && ((XYItemEntity) o).getSeriesIndex() == series
                        && ((XYItemEntity) o).getItem() == item) {
                    Rectangle2D box = ((XYItemEntity) o).getArea().getBounds2D();
                    click(inner, MouseEvent.MOUSE_CLICKED, new Point2D.Double(box.getCenterX(), box.getCenterY()));
                    return;
                }
            }
            throw new AssertionError("Messwert nicht sichtbar: " + series + "/" + item);
        });
    }

    /**
     * Points are given in chart coordinates and scaled to the panel; move events carry no button,
     * clicks carry button 1.
     */
    private static void click(ChartPanel inner, int id, Point2D java2D) {
        Point p = inner.translateJava2DToScreen(java2D);
        inner.dispatchEvent(new MouseEvent(inner, id, System.currentTimeMillis(), 0, p.x, p.y, 1, false,
                id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
    }

    /** setzt im naechsten Dateidialog die Datei und bestaetigt */
    private static void choose(File file) throws Exception {
        // Waits for the next dialog holding a file chooser, then sets the file and approves it, as
        // the Save or Open button would.
        JDialog dialog = awaitWindow(JDialog.class, d -> find(d, JFileChooser.class) != null);
        edt(() -> {
            JFileChooser chooser = find(dialog, JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    private static String awaitMessage() throws Exception {
        return awaitMessage(TIMEOUT);
    }

    /** wartet auf eine Meldung, liefert ihren Text und schliesst sie mit ihrem Knopf */
    private static String awaitMessage(long timeout) throws Exception {
        // Clicks the first button found in the message pane, then returns the message as text.
        JDialog dialog = awaitWindow(JDialog.class, d -> find(d, JOptionPane.class) != null, timeout);
        return edt(() -> {
            JOptionPane pane = find(dialog, JOptionPane.class);
            find(pane, JButton.class).doClick();
            return String.valueOf(pane.getMessage());
        });
    }

    private static <T extends Window> T awaitWindow(Class<T> type, Predicate<T> test) throws Exception {
        return awaitWindow(type, test, TIMEOUT);
    }

    /**
     * Polls all windows; when several match, the last one in the window list is returned.
     */
    private static <T extends Window> T awaitWindow(Class<T> type, Predicate<T> test, long timeout) throws Exception {
        AtomicReference<T> found = new AtomicReference<T>();
        await(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    found.set(type.cast(w));
                }
            }
            return found.get() != null;
        }, timeout);
        return found.get();
    }

    private static String text(String key) {
        // Falls back to the key itself when the current language has no text for it.
        return LocationTransform.getInstance().getLangValue(key, key);
    }

    private static JMenuItem menu(String command) {
        return item(menuBar, command);
    }

    private static JMenuItem item(JMenuBar bar, String command) {
        // Menu items are searched inside the menus as well, and the command must match exactly one
        // item.
        return the(bar, JMenuItem.class, i -> command.equals(i.getActionCommand()));
    }

    /** Knopf der Werkzeugleisten */
    private static AbstractButton tool(String command) {
        // Searches the whole MainPanel, so a command must belong to exactly one button there.
        return the(main, AbstractButton.class, b -> command.equals(b.getActionCommand()));
    }

    private static AbstractButton button(Container c, String label) {
        return the(c, AbstractButton.class, b -> label.equals(b.getText()));
    }

    /**
     * The predicate only collects texts; add returns true, so every label is also kept in the list
     * findAll returns.
     */
    private static List<String> texts(Container c) {
        List<String> texts = new ArrayList<String>();
        findAll(c, JLabel.class, l -> texts.add(l.getText()));
        return texts;
    }

    private static <T> T find(Container c, Class<T> type) {
        List<T> all = findAll(c, type, t -> true);
        // First match in depth-first order, or null, so callers can test whether a container holds
        // the type at all.
        return all.isEmpty() ? null : all.get(0);
    }

    private static <T> T the(Container c, Class<T> type, Predicate<T> test) {
        List<T> all = findAll(c, type, test);
        // Exactly one match is required; the message names the type when there are none or more.
        assertEquals(type.getSimpleName(), 1, all.size());
        return all.get(0);
    }

    /** Komponenten der Art in c (auch in Menues), die test erfuellen */
    private static <T> List<T> findAll(Container c, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<T>();
        // A JMenu keeps its items in its popup menu, so they are reached through getMenuComponents
        // rather than getComponents.
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (Component child : children) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                // Children are searched after the child itself, so results are in depth-first
                // order.
                found.addAll(findAll((Container) child, type, test));
            }
        }
        return found;
    }

    // ************************* Warten, Event-Dispatch-Thread, Datenbank, Drucker *************************

    private interface Check {
        boolean ok() throws Exception;
    }

    private static void await(String what, Check check) throws Exception {
        await(what, check, TIMEOUT);
    }

    /**
     * Evaluates the check on the EDT, so Swing state is read on the thread that owns it, every 20
     * ms until it holds or the limit passes.
     */
    private static void await(String what, Check check, long timeout) throws Exception {
        long end = System.currentTimeMillis() + timeout;
        while (!edt(check::ok)) {
            if (System.currentTimeMillis() > end) {
                fail("nicht eingetreten: " + what);
            }
            Thread.sleep(20);
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void edt(Job job) throws Exception {
        // Wraps a job without a result as a Callable returning null.
        edt(() -> {
            job.run();
            return null;
        });
    }

    private static <T> T edt(Callable<T> call) throws Exception {
        // invokeAndWait may not be called from the EDT itself, so calls from there run directly.
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        // Catches everything the call throws on the EDT and throws it again on the calling thread,
        // so assertion failures there fail the test.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Throwable e) {
                error.set(e);
            }
        });
        if (error.get() instanceof Exception) {
            throw (Exception) error.get();
        } else if (error.get() != null) {
            throw (Error) error.get();
        }
        return result.get();
    }

    private static void later(Runnable r) {
        // For actions that open a modal dialog: they run later on the EDT, and the test thread
        // goes on to wait for the dialog.
        SwingUtilities.invokeLater(r);
    }

    private static Connection db() throws Exception {
        ProgramProperties p = ProgramProperties.getInstance();
        // Opens a new JDBC connection with the JDO connection settings, so the tests see what the
        // program has committed.
        return DriverManager.getConnection(p.getProperty("javax.jdo.option.ConnectionURL"),
                p.getProperty("javax.jdo.option.ConnectionUserName"), p.getProperty("javax.jdo.option.ConnectionPassword"));
    }

    /** die Spalten der ersten Zeile mit "|" verbunden (null ohne Zeile) */
    private static String dbString(String sql, Object... args) throws Exception {
        // Binds each argument by position, starting at 1.
        try (Connection c = db(); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                s.setObject(i + 1, args[i]);
            }
            try (ResultSet r = s.executeQuery()) {
                if (!r.next()) {
                    return null;
                }
                // String.valueOf turns a NULL first column into the text "null"; later columns are
                // appended as JDBC returns them.
                StringBuilder row = new StringBuilder(String.valueOf(r.getString(1)));
                for (int i = 2; i <= r.getMetaData().getColumnCount(); i++) {
                    row.append('|').append(r.getString(i));
                }
                return row.toString();
            }
        }
    }

    /** ein Drucker, der die Seiten des Pageable (MyPageable) in Bilder zeichnet */
    private static PrintService imagePrinter() {
        // The service offers pageable and printable documents only, the flavors the print dialog
        // checks it for.
        DocFlavor[] flavors = { DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE };
        // An array, so the job's handler can return the service that is created after the job.
        PrintService[] service = new PrintService[1];
        DocPrintJob job = (DocPrintJob) Proxy.newProxyInstance(MainPanelTest.class.getClassLoader(),
                new Class<?>[] { DocPrintJob.class }, (proxy, method, args) -> {
                    if (method.getName().equals("print")) {
                        // Draws each page of the Pageable on a white 600 by 850 image and keeps it
                        // in PAGES, instead of sending it anywhere.
                        Pageable pageable = (Pageable) ((Doc) args[0]).getPrintData();
                        for (int i = 0; i < pageable.getNumberOfPages(); i++) {
                            BufferedImage page = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
                            Graphics2D g = page.createGraphics();
                            g.setColor(Color.WHITE);
                            g.fillRect(0, 0, 600, 850);
                            g.setColor(Color.BLACK);
                            pageable.getPrintable(i).print(g, pageable.getPageFormat(i), i);
                            PAGES.add(page);
                        }
                    }
                    // The job answers getPrintService with the fake service and returns null for
                    // every other method.
                    return method.getName().equals("getPrintService") ? service[0] : null;
                });
        // The service answers by method name: its name, the job, the flavors, identity equals and
        // a fixed hash code.
        service[0] = (PrintService) Proxy.newProxyInstance(MainPanelTest.class.getClassLoader(),
                new Class<?>[] { PrintService.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getName":
                    case "toString":
                        return PRINTER;
                    case "createPrintJob":
                        return job;
                    case "getSupportedDocFlavors":
                        return flavors;
                    case "isDocFlavorSupported":
                        return Arrays.asList(flavors).contains(args[0]);
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return 1;
                    case "getSupportedAttributeCategories":
                        // No attribute categories and an empty attribute set, so the print dialog
                        // has nothing to show for this printer.
                        return new Class<?>[0];
                    case "getAttributes":
                        return new HashPrintServiceAttributeSet();
                    default:
                        // Any other method returns false when it returns boolean, and null
                        // otherwise.
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        return service[0];
    }
}
