/*
 * Runs the program's GSM jobs end to end against device threads attached to two pseudo-terminal
 * pairs, one for the serial link and one for the modem. Before each test, setUp starts both pairs
 * and points the serialio.ports property and the program properties at the program ends. It then
 * starts DruloGeraet and GsmModem on the device ends, sharing one GsmLogger, and creates a fresh
 * DruloConnectionSecondGSM; tearDown undoes all of this. Dialled jobs run through DruloGsmReader
 * (auftrag) and report to the Ansicht recorder, while serial-link jobs use MobilePhoneReader or
 * MobilePhoneWriter (lese, schreibe), each on its own new connection, and every job is awaited
 * through a blocking queue. Dialogs are driven by finding their components and clicking buttons on
 * the Swing event thread.
 */
package Model.com.GSM.IO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Threads.GsmRealTimeReadingThread;
import Model.Utilitie.AlertParameter;
import Model.Utilitie.ComPortWizzard.SerialParametersWizzard;
import Model.Utilitie.DruloUtilities;
import Model.Utilitie.FloatTransferArray;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Connection.MeasuredParameterListItem;
import Model.com.Drulo.Drulo;
import Model.com.Drulo.DruloMesurement;
import Model.com.DruloReaderEvent;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmAlertParameter;
import Model.com.GSM.GsmBatteryStateInfo;
import Model.com.GSM.GsmIoErrors;
import Model.com.GSM.GsmOnlineErrors;
import Model.com.GSM.GsmOnlineTimeParameter;
import Model.com.GSM.GsmResetSource;
import Model.com.GSM.GsmSimParameter;
import Model.com.GSM.GsmTimeSlot;
import Model.com.GSM.GsmTraceSpeicher;
import Model.com.ModemResponseException;
import Model.com.NewCon.DruloConnectionSecondGSM;
import Model.com.NoCarrierException;
import Model.com.NoModemConnectedException;
import Model.com.SerialConnectionException;
import Model.com.SerialParameters;
import Model.com.SerialParametersDrulo;
import Model.com.SerialParametersGsmDrulo;

import View.GuiDruloControl.DruloInfo.ModemInfo.GSMModem;
import View.GuiDruloControl.DruloInfo.ModemInfo.GuiModem;
import View.GuiDruloControl.DruloInfo.ModemInfo.ModemInfoThread;
import View.GuiDruloControl.DruloMeasurementInfo.FireChartPanellEditingMarkerInterface;
import View.GuiDruloControl.DruloMeasurementInfo.JChartPanel;
import View.GuiDruloControl.FireDruloEventsInterface;
import View.GuiGsm.GuiGsmPinQuestion;
import View.GuiGsm.GuiMobNummerInput;
import View.Utillitis.GuiMobilePhoneList;
import View.Utillitis.ProcessingBar;

import device.DruloGeraet;
import device.GsmLogger;
import device.GsmModem;
import device.Pty;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jdo.PersistenceManager;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Die GSM-Aufträge über die Klassen des Programms (DruloGsmReader auf DruloConnectionSecondGSM,
 * MobilePhoneReader / MobilePhoneWriter, ModemInfoThread) gegen den Geräteersatz an zwei Paaren
 * Pseudo-Terminals (socat): das GSM-Modem device.GsmModem ruft den GSM-Logger device.GsmLogger an
 * (3107, Version 22, 16 bar, eine Intervall- und eine laufende Messung, Modemuhr 2 h nach,
 * Batterie wechseln); die Ausleseeinheit device.DruloGeraet an der seriellen Verbindung reicht die
 * Rahmen seines GSM-Moduls weiter. Für zwei Fehlerfälle spielt der Test das Modem selbst.
 */
public class DruloGsmReaderTest {

    /** Rufnummer, die der Test mit GuiMobNummerInput speichert */
    private static final String TESTNUMMER = "01799000017";

    /**
     * Temporary directory holding the four port paths; tearDown deletes it last, after the files
     * inside.
     */
    private File dir;
    /**
     * Program end of the serial-link pair, stored as DruloCommPort; its partner seriellGeraet is
     * served by the DruloGeraet thread.
     */
    private File seriell;
    private File seriellGeraet;
    /**
     * Program end of the modem pair, stored as DruloGSMCommPort and opened directly by
     * modemInformation; its partner modemGeraet is served by GsmModem, or by the test's own reader
     * thread after spieleModem.
     */
    private File modemPort;
    private File modemGeraet;
    /**
     * The two pair processes started in setUp, one per pair, and stopped in tearDown.
     */
    private final List<Process> socat = new ArrayList<>();
    /**
     * One logger object is handed to both DruloGeraet and GsmModem, so serial-link jobs and
     * dialled jobs work on the same logger, and tests can inspect its module clock after either
     * kind of job.
     */
    private GsmLogger gsmLogger;
    private DruloGeraet geraet;
    private GsmModem modem;
    private Thread geraetThread;
    private Thread modemThread;
    /**
     * Loop flag for the thread that spieleModem starts; volatile so that tearDown clearing it on
     * the test thread is seen by that reader thread, which then leaves its loop.
     */
    private volatile boolean fremdesModem;
    /**
     * Connection shared by the DruloGsmReader jobs and the dial and hang-up helpers; serial-link
     * jobs never use it and open their own.
     */
    private DruloConnectionSecondGSM con;
    /**
     * Receives every callback of DruloGsmReader and GsmRealTimeReadingThread, so tests assert on
     * what the program would have shown.
     */
    private final Ansicht ansicht = new Ansicht();
    /**
     * Line states in the order the line listeners of auftrag report them; synchronized because
     * reader threads append while the test thread reads.
     */
    private final List<Boolean> leitung = Collections.synchronizedList(new ArrayList<>());
    /**
     * Thread returned by Pty.answerQuestions, started once for the whole class and interrupted in
     * tearDownClass.
     */
    private static Thread antworten;

    @BeforeClass
    public static void setUpClass() throws Exception {
        // A failed assumption here makes JUnit skip every test of the class, so the tests do not
        // fail when the socat binary is not executable.
        Assume.assumeTrue("socat fehlt", new File(Pty.SOCAT).canExecute());
        antworten = Pty.answerQuestions();
    }

    @AfterClass
    public static void tearDownClass() {
        // antworten stays null when the assumption above aborted setUpClass, hence the check.
        if (antworten != null) {
            antworten.interrupt();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets its own directory for the port paths.
        dir = Files.createTempDirectory("drulo-gsm").toFile();
        seriell = new File(dir, "ttyDrulo");
        seriellGeraet = new File(dir, "ttyDruloDevice");
        modemPort = new File(dir, "ttyDruloGsm");
        modemGeraet = new File(dir, "ttyDruloGsmDevice");
        // One pair links seriell with seriellGeraet, the other links modemPort with modemGeraet.
        socat.add(Pty.start(seriell, seriellGeraet));
        socat.add(Pty.start(modemPort, modemGeraet));
        // The two program ends, separated by a colon; tearDown clears the property again.
        System.setProperty("serialio.ports", seriell.getPath() + ":" + modemPort.getPath());

        // Built with its own RUFNUMMER, the number dialled by the tests that expect a logger to
        // answer.
        gsmLogger = new GsmLogger(GsmLogger.RUFNUMMER);
        geraet = new DruloGeraet(seriellGeraet, false, gsmLogger);
        geraetThread = new Thread(geraet);
        geraetThread.start();
        modem = new GsmModem(modemGeraet, false, gsmLogger);
        modemThread = new Thread(modem);
        modemThread.start();

        // wie nach GuiComm (seriell und GSM) und GuiModemInit ("GSM"-Vorgaben, ohne Null vorwählen)
        ProgramProperties properties = ProgramProperties.getInstance();
        // ProgramProperties is a singleton shared by all tests, so every value here is rewritten
        // before each test; this also undoes the change that modemInitStringsUsedWhenDialling
        // makes to GsmModemInitText3.
        properties.setProperty("DruloCommPort", seriell.getPath());
        properties.setProperty("DruloGSMCommPort", modemPort.getPath());
        // Eight texts stored as GsmModemInitText1 to GsmModemInitText8, the index shifted by one
        // because the property numbers start at 1.
        String[] init = {"AT&F", "ATE0", "AT+CBST=7,0,1", "AT+CSNS=4", "AT+FCLASS=0", "ATS0=2", "ATX3", "AT&W"};
        for (int i = 0; i < init.length; i++) {
            properties.setProperty("GsmModemInitText" + (i + 1), init[i]);
        }
        // "0" switches zero prefix dialling off, which modemInitStringsUsedWhenDialling relies on:
        // text 7 is then not sent and the modem keeps X4.
        properties.setProperty("GsmModemInitZeroCall", "0");
        // wie MainPanel.createConnections
        con = new DruloConnectionSecondGSM(new SerialParametersGsmDrulo());
    }

    @After
    public void tearDown() throws Exception {
        // The program connection is closed first, then the device threads stop, then the pair
        // processes.
        con.endCommunication();
        // Clearing the flag ends the loop of a thread started by spieleModem; in the other tests
        // it is already false.
        fremdesModem = false;
        geraet.stop();
        modem.stop();
        // Each join is bounded to 2 s, so a thread that does not stop cannot hold up teardown; the
        // outcome is not checked.
        geraetThread.join(2000);
        modemThread.join(2000);
        for (Process p : socat) {
            Pty.stop(p);
        }
        System.clearProperty("serialio.ports");
        // Delete results are ignored; the directory delete only succeeds once the files inside are
        // gone.
        for (File f : new File[] {seriell, seriellGeraet, modemPort, modemGeraet}) {
            f.delete();
        }
        dir.delete();
    }

    // ********************************* Modem ****************************************************

    @Test
    public void modemInformation() throws Exception {
        // wie GuiComm (GSM), Knopf des Modems: Parameter aus der Auswahl, ModemInfoThread, dann GuiModem
        SerialParameters parameter = new SerialParametersWizzard(modemPort.getPath(), 0, 0, 0, 0, 0, 0);
        // 115200 baud, 8 data bits, 1 stop bit, no parity and no flow control, all given as
        // strings the way the selection dialog supplies them.
        parameter.setBaudRate("115200");
        parameter.setDatabits("8");
        parameter.setStopbits("1");
        parameter.setFlowControlIn("none");
        parameter.setFlowControlOut("none");
        parameter.setParity("none");
        // The GSMModem is wrapped in a one-element array because LinkedBlockingQueue rejects null
        // elements, so even a null result would still arrive.
        BlockingQueue<Object[]> ende = new LinkedBlockingQueue<>();
        new ModemInfoThread(parameter, m -> ende.add(new Object[] {m})).start();
        // poll returns null after 60 s without a result, which the next assertion turns into a
        // failure.
        Object[] ergebnis = ende.poll(60, TimeUnit.SECONDS);
        assertNotNull("ModemInfoThread endet nicht", ergebnis);
        GSMModem info = (GSMModem) ergebnis[0];
        assertEquals("Drulo Geraeteersatz", info.getProducer());
        assertEquals("GSM-Modem-Ersatz", info.getModel());
        assertEquals("+CGSM,+DS,+ES", info.getProducerInformation());
        assertEquals("REVISION 01.000", info.getVersion());
        assertEquals("354000000000017", info.getSerialNumber());
        assertEquals(19, info.getSignalQuality());
        assertEquals(1, info.getNetworkState());
        assertEquals("READY", info.getPinState());
        assertEquals("+491700000000", info.getSmsc());

        // One-element holder because the lambda cannot assign a local variable; the dialog is
        // built on the event thread.
        GuiModem[] dialog = new GuiModem[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new GuiModem(info));
        // finde returns fields in build order, so the list is compared with the expected field
        // order of the dialog.
        List<String> felder = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (JTextField f : finde(dialog[0], JTextField.class)) {
                felder.add(f.getText());
            }
            // Disposed within the same event-thread call that read it, so the window does not
            // outlive the test.
            dialog[0].dispose();
        });
        // Numeric values appear as their text, e.g. signal quality 19 as "19".
        assertEquals(List.of("Drulo Geraeteersatz", "GSM-Modem-Ersatz", "+CGSM,+DS,+ES", "REVISION 01.000",
                "354000000000017", "19", "1", "READY", "+491700000000"), felder);
    }

    @Test
    public void modemInitStringsUsedWhenDialling() throws Exception {
        // Text 3 is changed only after setUp, while the modem still holds "0,0,1", so the values
        // after dialling show that the init strings are read from the properties at dial time.
        ProgramProperties.getInstance().setProperty("GsmModemInitText3", "AT+CBST=71,0,1");
        assertEquals("0,0,1", modem.getEinstellung("+CBST"));
        verbinde();
        assertEquals("71,0,1", modem.getEinstellung("+CBST"));
        assertEquals("4", modem.getEinstellung("+CSNS"));
        assertEquals("0", modem.getEinstellung("+FCLASS"));
        assertEquals("2", modem.getEinstellung("S0"));
        assertEquals("0", modem.getEinstellung("E"));
        // Text 7 (ATX3) sendet initModem nur mit "Null vorwählen": es bleibt X4 von AT&F
        assertEquals("4", modem.getEinstellung("X"));
        // Hangs up and waits for the modem to drop the line, so the next test starts without a
        // call.
        auflegen();
        ansicht.keineFehler();
    }

    // ********************************* GSM-Nummern und alle Logger lesen ************************

    @Test
    public void gsmNumbersReadOverSerialLinkAndStored() throws Exception {
        // Cleared first, because DruloGsmReader and GuiMobNummerInput refresh the shared
        // persistence manager.
        loescheRufnummern();
        try {
            // Read over the serial link on a new connection, without dialling.
            DruloGsmConnectionInfo gelesen = (DruloGsmConnectionInfo) ergebnis(lese(
                    MobilePhoneReader.MOB_PHON_COMMAND_GET_DRULO_GSM_CONNECTION_INFO_OVER_USB));
            assertEquals(GsmLogger.SIM_SERIENNUMMER, gelesen.getGsmSimParameter().getSimSerialNumber());
            assertNotNull(gelesen.getSmsAlertParameter());
            assertEquals(1440, gelesen.getPeriodenDauer());
            assertEquals(7, gelesen.getPeriodenAnzahl());
            Date start = gelesen.getTimeSlots()[0].getStartDate();
            // The first time slot lasts 15 minutes: 15 × 60000 = 900000 ms between start and end.
            assertEquals(15 * 60000L, gelesen.getTimeSlots()[0].getEndDate().getTime() - start.getTime());
            // ein zweites Mal gelesen: eigene SIM- und SMS-Parameter mit denselben Werten, also gleich
            assertEquals(gelesen, ergebnis(lese(MobilePhoneReader.MOB_PHON_COMMAND_GET_DRULO_GSM_CONNECTION_INFO_OVER_USB)));

            // wie MainPanel: GuiMobNummerInput mit den gelesenen Daten, Rufnummer eingeben, übernehmen
            Thread dialog = new Thread(() -> new GuiMobNummerInput((JFrame) null, "GSM-Nummern", true,
                    new HashMap<String, DruloGsmConnectionInfo>(), gelesen, true));
            dialog.start();
            // Components are touched only once the window is showing.
            GuiMobNummerInput eingabe = warteAufFenster(GuiMobNummerInput.class);
            // By build order, field 0 takes the number and field 1 the location name. The first
            // checkbox is ticked. JCheckBox is itself an AbstractButton, so it is filtered out to
            // reach the first real button.
            SwingUtilities.invokeAndWait(() -> {
                List<JTextField> felder = finde(eingabe, JTextField.class);
                felder.get(0).setText(TESTNUMMER);
                felder.get(1).setText("Hochbehälter Test");
                finde(eingabe, JCheckBox.class).get(0).setSelected(true);
                finde(eingabe, AbstractButton.class).stream().filter(b -> !(b instanceof JCheckBox))
                        .findFirst().get().doClick();
            });
            // Bounded wait; isAlive being false confirms the dialog has closed.
            dialog.join(30000);
            assertFalse(dialog.isAlive());

            // in einem neuen PersistenceManager gelesen
            ProgramProperties.getInstance().getPersistenceManager().close();
            PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
            // JDOQL filter with the named parameter :nr, bound by the argument of execute.
            Collection<?> infos = (Collection<?>) pm.newQuery(DruloGsmConnectionInfo.class, "mobileNumber == :nr")
                    .execute(TESTNUMMER);
            // Exactly one entry, so saving did not create a duplicate for the number.
            assertEquals(1, infos.size());
            DruloGsmConnectionInfo gespeichert = (DruloGsmConnectionInfo) infos.iterator().next();
            assertEquals("Hochbehälter Test", gespeichert.getLocationName());
            assertTrue(gespeichert.isAuslesen());
            assertEquals(GsmLogger.SIM_SERIENNUMMER, gespeichert.getGsmSimParameter().getSimSerialNumber());
            assertNotNull(gespeichert.getSmsAlertParameter());
            assertEquals(start, gespeichert.getTimeSlots()[0].getStartDate());
        } finally {
            // Runs even when an assertion above fails, so later tests find no leftover entry.
            loescheRufnummern();
        }
        // Checked only after cleanup; a failure here still leaves the store empty.
        ansicht.keineFehler();
    }

    @Test
    public void readAllLoggersOverGsm() throws Exception {
        loescheRufnummern();
        // The entry is stored in its own committed transaction before the list dialog reads it.
        PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
        pm.currentTransaction().begin();
        DruloGsmConnectionInfo info = new DruloGsmConnectionInfo(GsmLogger.RUFNUMMER, "Hochbehälter", true);
        pm.makePersistent(info);
        pm.currentTransaction().commit();
        try {
            // Precondition: the module clock is two hours off. Integer division of the
            // milliseconds by 3600000 gives whole hours, e.g. 7250000 ms gives 2.
            assertEquals(2, Math.abs(gsmLogger.getModulzeit().getTime() - System.currentTimeMillis()) / 3600000);
            // wie MainPanel: Auswahl in GuiMobilePhoneList
            HashMap<String, DruloGsmConnectionInfo> nummern = new HashMap<>();
            // The selection is keyed by mobile number, as DruloGsmReader expects.
            for (DruloGsmConnectionInfo gewaehlt : waehleInListe(info)) {
                nummern.put(gewaehlt.getMobileNumber(), gewaehlt);
            }
            assertEquals(Collections.singleton(GsmLogger.RUFNUMMER), nummern.keySet());
            // Taken before the job and compared below with the stored last-connection date.
            Date vorher = new Date();
            // Job 1000 runs over all selected numbers and yields no result objects; its outcome
            // arrives through ansicht.
            assertNull(auftrag(1000, nummern));

            assertEquals(1, ansicht.drulos.size());
            assertEquals(3107, ansicht.drulos.get(0).getDruloInfo().getSerialnumber());
            assertEquals(2, ansicht.messungen.size());
            // 240 values for the first measurement, the first of them between 0 and 16000
            // exclusive.
            assertEquals(240, ansicht.messungen.get(0).getMeasuredValues().length);
            float wert = ansicht.messungen.get(0).getMeasuredValues()[0];
            assertTrue("Wert " + wert, wert > 0 && wert < 16000);
            // Batteriewarnung: interne Batterie "wechseln", keine externe
            assertEquals(1, ansicht.batterie.size());
            GsmBatteryStateInfo batterie = ansicht.batterie.get(0);
            assertEquals(GsmLogger.RUFNUMMER, batterie.getMobileNumber());
            assertEquals(GsmBatteryStateInfo.BATTERY_IS_CHANGE, batterie.getInternalBatteryState());
            assertEquals(GsmBatteryStateInfo.BATTERY_NOT_CONNECTED, batterie.getExternalBatteryState());
            // Uhr des Moduls korrigiert
            long abstand = Math.abs(gsmLogger.getModulzeit().getTime() - System.currentTimeMillis());
            assertTrue("Abstand " + abstand, abstand < 60000);
            // aufgelegt
            assertEquals(List.of(true, false), leitung.subList(0, 2));
            assertFalse(modem.isVerbunden());
            assertFalse(con.isLineActive());
            // Datum der letzten Verbindung gespeichert (in einem neuen PersistenceManager gelesen)
            pm.close();
            pm = ProgramProperties.getInstance().getPersistenceManager();
            Collection<?> infos = (Collection<?>) pm.newQuery(DruloGsmConnectionInfo.class, "mobileNumber == :nr")
                    .execute(GsmLogger.RUFNUMMER);
            DruloGsmConnectionInfo gespeichert = (DruloGsmConnectionInfo) infos.iterator().next();
            assertEquals(3107, gespeichert.getConnectedPreassureLogger());
            // vorher is truncated to whole seconds, e.g. 12:00:00.750 becomes 12:00:00.000, so a
            // date stored without milliseconds still counts as not earlier.
            assertFalse(gespeichert.getLastConnectedDate().before(new Date(vorher.getTime() / 1000 * 1000)));
        } finally {
            loescheRufnummern();
        }
        ansicht.keineFehler();
    }

    // ********************************* Ein GSM-Logger am Telefon **********************************

    @Test
    public void connectAndReadWritePrograms() throws Exception {
        verbinde();
        // Job 1300 returns the logger time at index 1 and its parameter list at index 2; before
        // writing, the list holds one set.
        Object[] gelesen = auftrag(1300, null, gsmDrulo());
        assertEquals(1, ((DruloMeasuredParameterList) gelesen[2]).getMeasurementParateterSets());
        // Logger time in seconds since 2000, plus 86400 s, so the new items start one day after
        // the logger's own clock.
        int morgen = DruloUtilities.getDruloTimeInSecondsFrom2000((Date) gelesen[1]) + 86400;
        DruloMeasuredParameterList liste = new DruloMeasuredParameterList(2, DruloMeasuredParameterList.WEEK_PERIOD, 3);
        liste.addMeasuredParameterListItem(new MeasuredParameterListItem(morgen, 10, 500));
        // The second item starts 7200 s, that is 2 hours, after the first.
        liste.addMeasuredParameterListItem(new MeasuredParameterListItem(morgen + 7200, 60, 100));
        // Job 1310 writes the list and reports TRUE at index 0.
        assertEquals(Boolean.TRUE, auftrag(1310, null, liste)[0]);
        gelesen = auftrag(1300, null, gsmDrulo());
        // The round trip is compared byte for byte, so every field of the list must survive
        // writing and reading.
        assertArrayEquals(liste.toByteArray(), ((DruloMeasuredParameterList) gelesen[2]).toByteArray());
        auflegen();
        ansicht.keineFehler();
    }

    @Test
    public void connectAndSetReadLoggerClock() throws Exception {
        verbinde();
        Date neu = DruloUtilities.parseIntToDate(31, 3, 15, 8, 30, 0);
        assertEquals(Boolean.TRUE, auftrag(1210, null, neu)[0]);
        Date gelesen = (Date) auftrag(1200, null, gsmDrulo())[1];
        // The logger clock keeps running between setting and reading, so the read time must be no
        // earlier than the set time and at most 30 s later.
        long abstand = gelesen.getTime() - neu.getTime();
        assertTrue("Abstand " + abstand, abstand >= 0 && abstand < 30000);
        auflegen();
        ansicht.keineFehler();
    }

    @Test
    public void connectAndReadMeasurementValues() throws Exception {
        verbinde();
        HashMap<Integer, Object> index;
        // Direct calls on the shared connection are made under its lock; the finally block
        // releases it even if the call throws.
        con.lockConnection();
        try {
            index = con.getMeasuredInfo();
        } finally {
            con.unlockConnection();
        }
        // Entry 0 of the store index describes the first stored measurement.
        DruloMesurement messung = new DruloMesurement((DruloMeasuredStoreInfo) index.get(0));
        // A 16000 sensor range, matching the upper bound that the first value is checked against.
        messung.setPressureSensor(16000);
        Object[] ergebnis = auftrag(1700, null, messung);
        // Job 1700 returns the values as a FloatTransferArray at index 1.
        float[] werte = ((FloatTransferArray) ergebnis[1]).getFloatArray();
        assertEquals(240, werte.length);
        assertTrue("Wert " + werte[0], werte[0] > 0 && werte[0] < 16000);
        auflegen();
        ansicht.keineFehler();
    }

    @Test
    public void connectAndWriteSystemParameters() throws Exception {
        verbinde();
        short[] kali = {11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21};
        // The serial number 3108 differs from the logger's 3107, so reading it back after a new
        // call proves the write reached the logger.
        DruloSystemParameter parameter = new DruloSystemParameter((short) 15, 3108, 20000, new Date(), kali, 4711);
        assertEquals(Boolean.TRUE, auftrag(2200, null, parameter)[0]);
        // DruloGsmReader beendet danach die Kommunikation (schließt die Schnittstelle, ohne aufzulegen).
        // Ein echtes Modem legt dabei auf (DTR); das Pseudo-Terminal zeigt das nicht: der Test legt auf.
        assertFalse(con.isLineActive());
        // The interface is opened only to hang up the modem and then closed again.
        con.initCommunication();
        con.endGsmModem();
        con.endCommunication();
        // The test waits until the modem has dropped the line before dialling again.
        warteBis(() -> !modem.isVerbunden());
        DruloSystemInfo info = verbinde();
        assertEquals(3108, info.getSerialnumber());
        assertEquals(20000, info.getPressure());
        assertArrayEquals(kali, info.getKaliValue());
        auflegen();
        ansicht.keineFehler();
    }

    @Test
    public void connectAndResetLogger() throws Exception {
        verbinde();
        con.lockConnection();
        try {
            // Two measurement sets before the reset; job 1400 must bring this to zero.
            assertEquals(2, con.getMeasuredParameter().getMeasuredInfo());
        } finally {
            con.unlockConnection();
        }
        assertEquals(Boolean.TRUE, auftrag(1400, null, gsmDrulo())[0]);
        con.lockConnection();
        try {
            assertEquals(0, con.getMeasuredParameter().getMeasuredInfo());
        } finally {
            con.unlockConnection();
        }
        auflegen();
        ansicht.keineFehler();
    }

    @Test
    public void connectAndStopAndDeleteMeasurements() throws Exception {
        verbinde();
        // Job 2100 needs no transfer objects and reports TRUE at index 0.
        assertEquals(Boolean.TRUE, auftrag(2100, null)[0]);
        con.lockConnection();
        try {
            // kein belegter Speicherplatz mehr
            assertNull(con.getMeasuredInfo());
        } finally {
            con.unlockConnection();
        }
        auflegen();
        ansicht.keineFehler();
    }

    @Test
    public void connectAndResetAlarmCounter() throws Exception {
        verbinde();
        // Job 1900 returns the alarm parameters at index 1; the counter is 1 before job 2000 and 0
        // after it.
        assertEquals(1, ((AlertParameter) auftrag(1900, null, gsmDrulo())[1]).getNumber());
        assertEquals(Boolean.TRUE, auftrag(2000, null)[0]);
        assertEquals(0, ((AlertParameter) auftrag(1900, null, gsmDrulo())[1]).getNumber());
        auflegen();
        ansicht.keineFehler();
    }

    @Test
    public void connectAndLiveValues() throws Exception {
        verbinde();
        List<Float> werte = Collections.synchronizedList(new ArrayList<>());
        DruloMesurement[] gezeigt = new DruloMesurement[1];
        // The chart panel is subclassed only to capture the chart measurement and every live
        // value; it is built with two null arguments.
        JChartPanel panel = new JChartPanel(null, null) {
            public void setChart(DruloMesurement m, FireChartPanellEditingMarkerInterface i) {
                gezeigt[0] = m;
            }
            public void addMeasurementValue(float wert) {
                werte.add(wert);
            }
        };
        GsmRealTimeReadingThread thread = new GsmRealTimeReadingThread(con, ansicht, gsmDrulo(), panel);
        thread.start();
        // At least two live values must arrive before the thread is told to stop.
        warteBis(() -> werte.size() >= 2);
        // The loop is ended through setRunning(false), then the thread gets 30 s to finish.
        thread.setRunning(false);
        thread.join(30000);
        assertFalse(thread.isAlive());
        // seit 10 Minuten alle 5 s ein Wert
        assertTrue(gezeigt[0].getMeasuredValues().length >= 120);
        assertTrue(werte.toString(), werte.get(0) > 0 && werte.get(0) < 16000);
        auflegen();
        ansicht.keineFehler();
    }

    // ********************************* GSM-Logger an der seriellen Verbindung *******************

    @Test
    public void setupCheckAndBattery() throws Exception {
        // Like every lese call, this uses a new DruloConnectionSecondGSM over
        // SerialParametersDrulo and not the shared con.
        assertEquals(Boolean.TRUE, ergebnis(lese(MobilePhoneReader.MOB_PHON_COMMAND_CHECK_GSM_MODEM_AVALIBAL)));
        GsmBatteryStateInfo batterie = (GsmBatteryStateInfo) ergebnis(lese(
                MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_MODEM_BAT_STATE));
        // Version, serial number and voltage as the logger unit reports them; the internal battery
        // state is "change" and no external battery is connected.
        assertEquals(61, batterie.getSoftwareVersion());
        assertEquals(3107, batterie.getSerialNumber());
        assertEquals(3250, batterie.getInternalBatterieVoltage());
        assertEquals(GsmBatteryStateInfo.BATTERY_IS_CHANGE, batterie.getInternalBatteryState());
        assertEquals(GsmBatteryStateInfo.BATTERY_NOT_CONNECTED, batterie.getExternalBatteryState());
        assertTrue(batterie.isInternalMode());
    }

    @Test
    public void setupSimAndPin() throws Exception {
        // wie MainPanel: SIM-Parameter lesen (107), dann GuiGsmPinQuestion, die die PIN schreibt (303)
        MobilePhoneEvent event = lese(MobilePhoneReader.MOB_PHON_COMMAND_GET_INFO_FROM_MODEM);
        // The SIM parameters are the first of three result objects.
        assertNull(event.getMobilePhoneException());
        assertEquals(3, event.getResultObjects().length);
        GsmSimParameter sim = (GsmSimParameter) event.getResultObjects()[0];
        assertEquals(GsmLogger.SIM_SERIENNUMMER, sim.getSimSerialNumber());
        assertEquals(1, sim.getSimState());
        assertEquals(8, sim.getSimError());
        assertFalse(sim.isPinActive());

        // 303 meldet, ob die Karte da ist (checkSimCard); ob die PIN stimmt, sagt der Fehlercode
        assertEquals(Boolean.TRUE, pinEingeben(sim, "4321"));
        sim = (GsmSimParameter) lese(MobilePhoneReader.MOB_PHON_COMMAND_GET_INFO_FROM_MODEM).getResultObjects()[0];
        assertEquals(11, sim.getSimError());
        // With the correct PIN the error code becomes 1, and the PIN is stored and active.
        assertEquals(Boolean.TRUE, pinEingeben(sim, GsmLogger.SIM_PIN));
        sim = (GsmSimParameter) lese(MobilePhoneReader.MOB_PHON_COMMAND_GET_INFO_FROM_MODEM).getResultObjects()[0];
        assertEquals(1, sim.getSimError());
        assertEquals(GsmLogger.SIM_PIN, sim.getPin());
        assertTrue(sim.isPinActive());
    }

    @Test
    public void setupSmsAlarmWrittenAndReadBack() throws Exception {
        // wie GuiSmsParameter sie füllt
        GsmAlertParameter alarm = new GsmAlertParameter();
        Date start = DruloUtilities.parseIntToDate(30, 1, 1, 0, 0, 0);
        Date stop = DruloUtilities.parseIntToDate(30, 12, 31, 23, 59, 0);
        alarm.setStartTime(start);
        alarm.setStopTime(stop);
        alarm.setIntervallTime(15);
        alarm.setIoErrorItervall(20);
        alarm.setUserTelNumber("01719876543");
        alarm.setPcTelNumber("0301234567");
        alarm.setUserTextAlarm("Druck ausserhalb");
        alarm.setUserTextAlarmEnde("Druck wieder gut");
        alarm.setLimitMin("2,5 bar");
        alarm.setLimitMax("6,0 bar");
        alarm.setEmailAdresse("leitstelle@example.org");
        // Written with MobilePhoneWriter, then read back as part of the connection info by a
        // different command, so every field is checked after a full round trip.
        assertEquals(Boolean.TRUE, ergebnis(schreibe(MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_SMS_ALERT_PARAMETER,
                alarm)));
        GsmAlertParameter gelesen = ((DruloGsmConnectionInfo) ergebnis(lese(
                MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_CONNECTION_INFO))).getSmsAlertParameter();
        assertEquals(start, gelesen.getStartTime());
        assertEquals(stop, gelesen.getStopTime());
        assertEquals(15, gelesen.getIntervallTime());
        assertEquals(20, gelesen.getIoErrorItervall());
        assertEquals("01719876543", gelesen.getUserTelNumber());
        assertEquals("0301234567", gelesen.getPcTelNumber());
        assertEquals("Druck ausserhalb", gelesen.getUserTextAlarm());
        assertEquals("Druck wieder gut", gelesen.getUserTextAlarmEnde());
        assertEquals("2,5 bar", gelesen.getLimitMin());
        assertEquals("6,0 bar", gelesen.getLimitMax());
        assertEquals("leitstelle@example.org", gelesen.getEmailAdresse());
        assertTrue(gelesen.isSmsAlarmAktive());
    }

    @Test
    public void setupTimeSlotsWrittenAndReadBack() throws Exception {
        GsmOnlineTimeParameter gelesen = (GsmOnlineTimeParameter) ergebnis(lese(
                MobilePhoneReader.MOB_PHON_COMMAND_GET_TIME_SLOTS_OVER_USB));
        // Initially only slot one is valid, and slot two has no start date.
        assertEquals(1, gelesen.getValideTimeSlots());
        assertNull(gelesen.getTimeSlotTwo().getStartDate());
        // wie MainPanel nach GuiEditTimeSlots
        Date start = gelesen.getTimeSlotOne().getStartDate();
        GsmOnlineTimeParameter neu = new GsmOnlineTimeParameter();
        // Slot one lasts 1800000 ms (30 min). Slot two starts 36000000 ms (10 h) after slot one
        // and ends 36900000 ms (10 h 15 min) after it.
        neu.setTimeSlotOne(new GsmTimeSlot(start, new Date(start.getTime() + 1800000L), 1, null));
        neu.setTimeSlotTwo(new GsmTimeSlot(new Date(start.getTime() + 36000000L),
                new Date(start.getTime() + 36900000L), 2, null));
        neu.setPeriode(720);
        neu.setWiederhollungen(14);
        assertEquals(Boolean.TRUE, ergebnis(schreibe(MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_TIME_SLOT_PARAMETER,
                neu)));
        gelesen = (GsmOnlineTimeParameter) ergebnis(lese(MobilePhoneReader.MOB_PHON_COMMAND_GET_TIME_SLOTS_OVER_USB));
        // After the write, two slots are valid, and slot three still has no start date.
        assertEquals(2, gelesen.getValideTimeSlots());
        assertEquals(new Date(start.getTime() + 1800000L), gelesen.getTimeSlotOne().getEndDate());
        assertEquals(new Date(start.getTime() + 36000000L), gelesen.getTimeSlotTwo().getStartDate());
        assertEquals(new Date(start.getTime() + 36900000L), gelesen.getTimeSlotTwo().getEndDate());
        assertNull(gelesen.getTimeSlotThree().getStartDate());
        assertEquals(720, gelesen.getPeriode());
        assertEquals(14, gelesen.getWiederhollungen());
    }

    @Test
    public void setupModemClock() throws Exception {
        Date gelesen = (Date) ergebnis(lese(MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_MODEM_TIME));
        // The modem clock is two hours behind: 7200000 ms, with 60 s of tolerance.
        long abstand = System.currentTimeMillis() - gelesen.getTime();
        assertTrue("Abstand " + abstand, Math.abs(abstand - 7200000L) < 60000);
        assertEquals(Boolean.TRUE, ergebnis(schreibe(MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_GSM_MODEM_TIME,
                new Date())));
        gelesen = (Date) ergebnis(lese(MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_MODEM_TIME));
        abstand = System.currentTimeMillis() - gelesen.getTime();
        // After writing the current time, the clock read back must be at most 30 s behind and
        // never ahead.
        assertTrue("Abstand " + abstand, abstand >= 0 && abstand < 30000);
    }

    @Test
    public void setupBrownOutReset() throws Exception {
        // The brown-out flag is set at first; resetting it needs no transfer object.
        assertTrue(((GsmBatteryStateInfo) ergebnis(lese(MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_MODEM_BAT_STATE)))
                .isBrownoutDetected());
        assertEquals(Boolean.TRUE, ergebnis(schreibe(MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_RESET_BROWNOUT, null)));
        assertFalse(((GsmBatteryStateInfo) ergebnis(lese(MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_MODEM_BAT_STATE)))
                .isBrownoutDetected());
        // 304 stellt auch die Uhr des Moduls
        long abstand = Math.abs(gsmLogger.getModulzeit().getTime() - System.currentTimeMillis());
        assertTrue("Abstand " + abstand, abstand < 30000);
    }

    @Test
    public void setupTraceMemory() throws Exception {
        // Four result objects, taken by position: trace memory, reset sources, online errors and
        // I/O errors.
        MobilePhoneEvent event = lese(MobilePhoneReader.MOB_PHON_COMMAND_GET_GSM_MODEM_TRACE_SPEICHER);
        assertNull(event.getMobilePhoneException());
        Object[] ergebnis = event.getResultObjects();
        GsmTraceSpeicher trace = (GsmTraceSpeicher) ergebnis[0];
        assertEquals(3107, trace.getSerialnumber());
        // Total runtime in seconds; integer division by 86400 gives whole days, expected 30.
        assertEquals(30, trace.getTotalRuntime() / 86400);
        assertEquals(95, trace.getTotalConnectTime());
        // ein Anruf gestern (Uhr des Moduls: 2 Stunden nach)
        long vorGestern = System.currentTimeMillis() - 86400000L - 7200000L - trace.getConnectionDateTime().getTime();
        // The expected connection time lies one day and two hours before now, within 60 s.
        assertTrue("Abstand " + vorGestern, Math.abs(vorGestern) < 60000);
        assertEquals(20, trace.getBestSignalQuality());
        assertEquals(32, trace.getInternalBatLevel());
        GsmResetSource resets = (GsmResetSource) ergebnis[1];
        assertEquals(2, resets.getLastResetSource());
        // The separator " / " is removed from the first reset source text before it is compared.
        assertEquals(GsmResetSource.ERROR_BROWN_OUT, resets.getResetSources()[0].replace(" / ", ""));
        assertEquals(GsmResetSource.ERROR_POWER_ON, resets.getResetSources()[1]);
        GsmOnlineErrors online = (GsmOnlineErrors) ergebnis[2];
        // The online error date must lie three days (3 × 86400000 ms) before now, within 60 s.
        long vorDreiTagen = System.currentTimeMillis() - 3 * 86400000L - online.getErrorDate().getTime();
        assertTrue("Abstand " + vorDreiTagen, Math.abs(vorDreiTagen) < 60000);
        assertEquals("4", online.getErrorMessages()[0]);
        assertEquals("0", ((GsmIoErrors) ergebnis[3]).getErrorMessages()[0]);
    }

    // ********************************* Fehlerfälle **********************************************

    @Test
    public void numberWithoutLoggerGivesNoCarrier() throws Exception {
        // No logger answers this number; the job's result is ignored, and only the
        // NoCarrierException recorded by ansicht counts.
        auftrag(1100, nummer("01709999999"));
        assertEquals(1, ansicht.keinTraeger.size());
        assertFalse(con.isLineActive());
        assertFalse(modem.isVerbunden());
        // Only the no-carrier report is expected; the general error list must stay empty.
        assertTrue(ansicht.fehler.isEmpty());
    }

    @Test
    public void noModemOnPort() throws Exception {
        // niemand bedient das Modemende des Pseudo-Terminal-Paars
        modem.stop();
        modemThread.join(2000);
        auftrag(1100, nummer(GsmLogger.RUFNUMMER));
        // The failed dial is reported once as NoModemConnectedException.
        assertEquals(1, ansicht.keinModem.size());
        assertFalse(con.isLineActive());
    }

    @Test
    public void modemAnswersError() throws Exception {
        // ein Modem, das alles mit OK beantwortet, nur das Wählen mit ERROR
        spieleModem(zeile -> zeile.toUpperCase().startsWith("ATD") ? "\r\nERROR\r\n" : "\r\nOK\r\n");
        auftrag(1100, nummer(GsmLogger.RUFNUMMER));
        assertEquals(1, ansicht.modemFehler.size());
        // The reported message carries the modem's ERROR reply.
        assertTrue(ansicht.modemFehler.get(0).getMessage(), ansicht.modemFehler.get(0).getMessage().contains("ERROR"));
        assertFalse(con.isLineActive());
    }

    // ********************************* Hilfen ***************************************************

    /** Startet einen Auftrag wie MainPanel und wartet auf sein Ende */
    private Object[] auftrag(int befehl, HashMap<String, DruloGsmConnectionInfo> nummern, Object... transfer)
            throws InterruptedException {
        // Receives the end event that DruloGsmReader hands to its event interface.
        BlockingQueue<DruloReaderEvent> ende = new LinkedBlockingQueue<>();
        // nummern may be null for jobs that work on the line that is already connected.
        DruloGsmReader reader = new DruloGsmReader(ansicht, con, nummern, befehl);
        // Transfer objects are set only when given, so jobs without arguments keep the reader's
        // default.
        if (transfer.length > 0) {
            reader.setTransferObject(transfer);
        }
        reader.setEventInterface(ende::add);
        // Each line-state change is appended to leitung in the order it is reported.
        reader.addGsmLineListener(e -> leitung.add(e.isLineActive()));
        reader.start();
        // Up to 300 s, enough for the longer multi-logger jobs; null means the job did not end.
        DruloReaderEvent event = ende.poll(300, TimeUnit.SECONDS);
        assertNotNull("Auftrag " + befehl + " endet nicht", event);
        // The event must belong to the job that was started.
        assertEquals(befehl, event.getActionCommand());
        return event.getResultObjects();
    }

    /** Verbindet wie MainPanel (1100) mit dem GSM-Logger des Ersatzes */
    private DruloSystemInfo verbinde() throws InterruptedException {
        auftrag(1100, nummer(GsmLogger.RUFNUMMER));
        // On failure the message shows the recorded errors.
        assertTrue(ansicht.fehler.toString(), con.isLineActive());
        assertTrue(modem.isVerbunden());
        // At least one listener report of an active line is expected.
        assertTrue(leitung.contains(Boolean.TRUE));
        assertNotNull(con.getConnectedDruloSystem());
        return con.getConnectedDruloSystem();
    }

    /** Der verbundene Logger, wie MainPanel ihn nach 1100 anlegt */
    private Drulo gsmDrulo() {
        // Wraps the system info of the connected logger the way MainPanel does after job 1100; the
        // second argument is 0.
        return new Drulo(con.getConnectedDruloSystem(), 0);
    }

    /** Legt auf wie MainPanel (GSM-Leitung beenden) */
    private void auflegen() throws Exception {
        // Runs under the connection lock. The finally block closes the interface and unlocks even
        // when the line was not active and the assertion fails.
        con.lockConnection();
        try {
            assertTrue(con.isLineActive());
            con.endGsmModem();
        } finally {
            con.endCommunication();
            con.unlockConnection();
        }
        // Blocks until the modem reports the call ended, at most 60 s.
        warteBis(() -> !modem.isVerbunden());
    }

    /**
     * A one-entry map with location "Test" and the flag true, in the form DruloGsmReader takes
     * numbers.
     */
    private static HashMap<String, DruloGsmConnectionInfo> nummer(String nummer) {
        HashMap<String, DruloGsmConnectionInfo> nummern = new HashMap<>();
        nummern.put(nummer, new DruloGsmConnectionInfo(nummer, "Test", true));
        return nummern;
    }

    /** Ein MobilePhoneReader wie MainPanel.startPhoneReader: neue Verbindung über die serielle Schnittstelle */
    private MobilePhoneEvent lese(int befehl) throws Exception {
        BlockingQueue<MobilePhoneEvent> ende = new LinkedBlockingQueue<>();
        // Each call opens a new connection with SerialParametersDrulo, whereas con uses
        // SerialParametersGsmDrulo.
        MobilePhoneReader reader = new MobilePhoneReader(ende::add,
                new DruloConnectionSecondGSM(new SerialParametersDrulo()));
        reader.setActionCommand(befehl);
        reader.start();
        // Up to 120 s; a missing event fails the test with the command number.
        MobilePhoneEvent event = ende.poll(120, TimeUnit.SECONDS);
        assertNotNull("Auftrag " + befehl + " endet nicht", event);
        return event;
    }

    /** Ein MobilePhoneWriter wie MainPanel.startPhoneWriter */
    private MobilePhoneEvent schreibe(int befehl, Object transfer) throws Exception {
        BlockingQueue<MobilePhoneEvent> ende = new LinkedBlockingQueue<>();
        // Like lese, a new serial connection for each job.
        MobilePhoneWriter writer = new MobilePhoneWriter(ende::add,
                new DruloConnectionSecondGSM(new SerialParametersDrulo()));
        writer.setActionCommand(befehl);
        // The transfer object may be null, as for the brown-out reset.
        writer.setTransferObject(transfer);
        writer.start();
        MobilePhoneEvent event = ende.poll(120, TimeUnit.SECONDS);
        assertNotNull("Auftrag " + befehl + " endet nicht", event);
        return event;
    }

    private static Object ergebnis(MobilePhoneEvent event) {
        // The assertion message is the exception's text, and String.valueOf keeps it printable
        // when there is none. The method returns the first result object.
        assertNull(String.valueOf(event.getMobilePhoneException()), event.getMobilePhoneException());
        return event.getResultObjects()[0];
    }

    /** Gibt in GuiGsmPinQuestion die PIN ein und übernimmt sie, wie MainPanel.openPinQuestion sie öffnet */
    private Object pinEingeben(GsmSimParameter sim, String pin) throws Exception {
        BlockingQueue<MobilePhoneEvent> ende = new LinkedBlockingQueue<>();
        MobilePhoneWriter writer = new MobilePhoneWriter(ende::add,
                new DruloConnectionSecondGSM(new SerialParametersDrulo()));
        // The dialog needs a progress bar; it is stopped once the job has reported.
        ProcessingBar balken = new ProcessingBar("", null);
        // The localized caption of the commit button, with its default, so that only that button
        // is clicked.
        String uebernehmen = LocationTransform.getInstance().getLangValue("GuiGsmPinQuestionCommitButton",
                "Übernehmen");
        // The dialog is built, filled and committed in one event-thread call; its writer then runs
        // the PIN job and reports to the queue.
        SwingUtilities.invokeAndWait(() -> {
            GuiGsmPinQuestion frage = new GuiGsmPinQuestion(sim);
            frage.setPhoneWriter(writer);
            frage.setProcessBar(balken);
            finde(frage, JTextField.class).get(0).setText(pin);
            for (AbstractButton b : finde(frage, AbstractButton.class)) {
                if (uebernehmen.equals(b.getText())) {
                    b.doClick();
                }
            }
        });
        MobilePhoneEvent event = ende.poll(120, TimeUnit.SECONDS);
        balken.stopProcessingBar();
        assertNotNull("PIN-Auftrag endet nicht", event);
        // The event must come from the PIN command and not from another job of the same writer.
        assertEquals(MobilePhoneWriter.MOB_PHON_COMMAND_WRITE_PIN_CODE, event.getProcessCommand());
        return ergebnis(event);
    }

    /** Wählt in GuiMobilePhoneList (wie MainPanel) die eine Nummer aus */
    private Vector<DruloGsmConnectionInfo> waehleInListe(DruloGsmConnectionInfo info) throws Exception {
        BlockingQueue<Object[]> ende = new LinkedBlockingQueue<>();
        // showDialog runs on its own thread, and its return value, the chosen entries, is put into
        // the queue once the dialog closes.
        Thread t = new Thread(() -> ende.add(new Object[] {GuiMobilePhoneList.showDialog(
                new Vector<>(List.of(info)), null, true)}));
        t.start();
        GuiMobilePhoneList liste = warteAufFenster(GuiMobilePhoneList.class);
        String waehlen = LocationTransform.getInstance().getLangValue("GuiMobilePhoneListAcceptButton", "Wählen");
        SwingUtilities.invokeAndWait(() -> {
            // Ticks the value in row 0, column 0 of the table model, the only listed number.
            finde(liste, JTable.class).get(0).getModel().setValueAt(Boolean.TRUE, 0, 0);
            for (AbstractButton b : finde(liste, AbstractButton.class)) {
                if (waehlen.equals(b.getText())) {
                    b.doClick();
                }
            }
        });
        // Up to 30 s for the dialog to return its selection.
        Object[] ergebnis = ende.poll(30, TimeUnit.SECONDS);
        assertNotNull(ergebnis);
        @SuppressWarnings("unchecked")
        Vector<DruloGsmConnectionInfo> gewaehlt = (Vector<DruloGsmConnectionInfo>) ergebnis[0];
        return gewaehlt;
    }

    private static <T extends Window> T warteAufFenster(Class<T> art) throws InterruptedException {
        // Polls all windows every 50 ms for up to 30 s and returns the first showing instance of
        // the wanted type.
        long ende = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < ende) {
            for (Window w : Window.getWindows()) {
                if (art.isInstance(w) && w.isShowing()) {
                    return art.cast(w);
                }
            }
            Thread.sleep(50);
        }
        // Thrown as an AssertionError, so the test fails rather than erroring.
        throw new AssertionError(art.getSimpleName() + " erscheint nicht");
    }

    /** Die Komponenten einer Art in der Reihenfolge des Aufbaus */
    private static <T> List<T> finde(Container c, Class<T> art) {
        // Depth-first: each component is added before its children, so the result follows build
        // order, parents first.
        List<T> gefunden = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (art.isInstance(k)) {
                gefunden.add(art.cast(k));
            }
            // Swing components are Containers, so the search descends into every nested panel.
            if (k instanceof Container) {
                gefunden.addAll(finde((Container) k, art));
            }
        }
        return gefunden;
    }

    /**
     * Condition polled by warteBis, given as a lambda.
     */
    private interface Bedingung {
        boolean erfuellt();
    }

    private static void warteBis(Bedingung bedingung) throws InterruptedException {
        // The condition is checked every 50 ms. It is tested before the deadline, so one that
        // already holds returns at once, and after 60 s the assertion fails.
        long ende = System.currentTimeMillis() + 60000;
        while (!bedingung.erfuellt()) {
            assertTrue("Zeit abgelaufen", System.currentTimeMillis() < ende);
            Thread.sleep(50);
        }
    }

    /**
     * Löscht die Rufnummern des Tests und Reste früherer Läufe (auch über die Seriennummer der SIM-Karte), in
     * einem neuen PersistenceManager: DruloGsmReader und GuiMobNummerInput rufen refreshAll() auf dem
     * gemeinsamen, darin darf nichts von früheren Tests liegen.
     */
    private static void loescheRufnummern() {
        // Closing the shared manager first gives a fresh one, free of objects cached by earlier
        // tests.
        ProgramProperties.getInstance().getPersistenceManager().close();
        PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
        pm.currentTransaction().begin();
        List<DruloGsmConnectionInfo> infos = new ArrayList<>();
        // Entries for both numbers the tests use are collected.
        for (String nr : new String[] {TESTNUMMER, GsmLogger.RUFNUMMER}) {
            for (Object o : (Collection<?>) pm.newQuery(DruloGsmConnectionInfo.class, "mobileNumber == :nr")
                    .execute(nr)) {
                infos.add((DruloGsmConnectionInfo) o);
            }
        }
        // Entries that carry the logger's SIM serial number are added as well, skipping any
        // already collected.
        for (Object o : (Collection<?>) pm.newQuery(DruloGsmConnectionInfo.class,
                "gsmSimParameter.simSerialNumber == :s").execute(GsmLogger.SIM_SERIENNUMMER)) {
            if (!infos.contains(o)) {
                infos.add((DruloGsmConnectionInfo) o);
            }
        }
        for (DruloGsmConnectionInfo info : infos) {
            // Time slots, SIM parameters and alarm parameters are deleted before the entry itself,
            // all in one transaction committed at the end.
            for (GsmTimeSlot slot : info.getTimeSlots()) {
                pm.deletePersistent(slot);
            }
            if (info.getGsmSimParameter() != null) {
                pm.deletePersistent(info.getGsmSimParameter());
            }
            if (info.getSmsAlertParameter() != null) {
                pm.deletePersistent(info.getSmsAlertParameter());
            }
            pm.deletePersistent(info);
        }
        pm.currentTransaction().commit();
    }

    /**
     * Maps one received command line to the raw text sent back.
     */
    private interface Antwort {
        String auf(String zeile);
    }

    /** Ersetzt das Modem des Ersatzes: der Test antwortet je Zeile selbst */
    private void spieleModem(Antwort antwort) throws Exception {
        // GsmModem is stopped first, so only the new thread reads the device end.
        modem.stop();
        modemThread.join(2000);
        // Set before the thread starts, so its loop runs from the beginning.
        fremdesModem = true;
        modemThread = new Thread(() -> {
            // The device end is opened once for reading and once for writing. ISO-8859-1 maps
            // every byte to exactly one char, in both directions.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(modemGeraet),
                    StandardCharsets.ISO_8859_1)); OutputStream out = new FileOutputStream(modemGeraet)) {
                StringBuilder zeile = new StringBuilder();
                while (fremdesModem) {
                    // Checking ready and sleeping 5 ms keeps the thread from blocking in read, so
                    // it notices within about 5 ms when tearDown clears the flag.
                    if (!in.ready()) {
                        Thread.sleep(5);
                        continue;
                    }
                    int c = in.read();
                    // A carriage return ends a command. The reply is sent and flushed at once and
                    // the buffer cleared; every other byte, including any line feed, is appended
                    // to the next line.
                    if (c == '\r') {
                        out.write(antwort.auf(zeile.toString()).getBytes(StandardCharsets.ISO_8859_1));
                        out.flush();
                        zeile.setLength(0);
                    } else {
                        zeile.append((char) c);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // Ende
            }
        });
        modemThread.start();
    }

    /** Die Seite von MainPanel, die DruloGsmReader und die Threads rufen: merkt sich alles */
    private class Ansicht implements FireDruloEventsInterface {
        final List<Drulo> drulos = Collections.synchronizedList(new ArrayList<>());
        final List<DruloMesurement> messungen = Collections.synchronizedList(new ArrayList<>());
        final List<GsmBatteryStateInfo> batterie = Collections.synchronizedList(new ArrayList<>());
        final List<Exception> fehler = Collections.synchronizedList(new ArrayList<>());
        final List<NoCarrierException> keinTraeger = Collections.synchronizedList(new ArrayList<>());
        final List<NoModemConnectedException> keinModem = Collections.synchronizedList(new ArrayList<>());
        final List<ModemResponseException> modemFehler = Collections.synchronizedList(new ArrayList<>());

        /**
         * Passes only when all four error lists are empty; the message lists their contents.
         */
        void keineFehler() {
            assertTrue(fehler + " " + keinTraeger + " " + keinModem + " " + modemFehler, fehler.isEmpty()
                    && keinTraeger.isEmpty() && keinModem.isEmpty() && modemFehler.isEmpty());
        }

        /**
         * No serial connection is offered to the callers.
         */
        public Model.com.NewCon.DruloConnectionSecond getDruloConnection() {
            return null;
        }
        /**
         * Reports every measurement as not yet stored.
         */
        public boolean isDruloMesurementPersistent(Date startTime, int druloSerialNumber) {
            return false;
        }
        public void actionPreformedAddDruloObject(Drulo drulo) {
            drulos.add(drulo);
        }
        public void actionPreformedAddMeasurement(DruloMesurement measurement) {
            messungen.add(measurement);
        }
        public void actionPreformedGsmBatteryStateInfo(GsmBatteryStateInfo info) {
            batterie.add(info);
        }
        public void actionPreformedSetAlertParameter(AlertParameter alertParameter, int port) {}
        public void actionPreformedSetDruloSystemParameter(DruloSystemParameter parameter, int port) {}
        public void actionPreformedSetDruloTime(Date date, int port, int swVersion, boolean allLogger) {}
        public void actionPreformedSetLanguageOnDrulo(int language, int port) {}
        public void actionPreformedSetMeasuredParameterList(DruloMeasuredParameterList list, int port) {}
        public void actionPreformedSetMeasuredParameterListEKM(DruloMeasuredParameterListEKM list, int port) {}
        public void actionPreformedSetSatusText(String text) {}
        public void actionPreformedStartProcessBar() {}
        public void actionPreformedStopProcessBar() {}
        public void actionPreformedThreadEnds(Thread thread) {}
        /**
         * Checksum, Drulo, null-pointer and serial errors all go to fehler; the three modem cases
         * have their own lists, so the error-case tests can expect exactly one entry.
         */
        public void fireDruloCheckSumException(DruloCheckSumException ex) {
            fehler.add(ex);
        }
        public void fireDruloException(DruloException ex) {
            fehler.add(ex);
        }
        public void fireModemResponseException(ModemResponseException ex) {
            modemFehler.add(ex);
        }
        public void fireNoCarrierException(NoCarrierException ex) {
            keinTraeger.add(ex);
        }
        public void fireNoModemConnectedException(NoModemConnectedException ex) {
            keinModem.add(ex);
        }
        public void fireNullPointerException(NullPointerException ex) {
            fehler.add(ex);
        }
        public void fireSerialConnectionException(SerialConnectionException ex) {
            fehler.add(ex);
        }
    }
}
