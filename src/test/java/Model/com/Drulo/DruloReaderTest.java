/*
 * Drives DruloReader jobs end to end. Each test starts a reader with an action command and
 * transfer objects, waits on a queue for its DruloReaderEvent, and then checks the result objects
 * and what the Ansicht callback recorded. setUp links a socat pseudo-terminal pair, runs
 * DruloGeraet on the device end and builds a DruloConnectionSecond on the port end; tearDown
 * undoes this in reverse order. The failure tests swap DruloGeraet for a thread that sends fixed
 * bytes for each request. Reader threads and the test thread share con and the Ansicht, so every
 * recording list is synchronized.
 */
package Model.com.Drulo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Model.Properties.ProgramProperties;
import Model.Threads.ReaderUnitVersionThread;
import Model.Threads.RealTimeReadingThread;
import Model.Utilitie.AlertParameter;
import Model.Utilitie.ComPortWizzard.ComPortWizzard;
import Model.Utilitie.ComPortWizzard.ComPortWizzardEventInterface;
import Model.Utilitie.DruloUtilities;
import Model.Utilitie.FloatTransferArray;
import Model.com.Drulo.Connection.DruloCheckSumException;
import Model.com.Drulo.Connection.DruloException;
import Model.com.Drulo.Connection.DruloMeasuredParameterList;
import Model.com.Drulo.Connection.DruloMeasuredParameterListEKM;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.Connection.DruloSystemInfo;
import Model.com.Drulo.Connection.DruloSystemParameter;
import Model.com.Drulo.Connection.MeasuredParameterListItem;
import Model.com.DruloReaderEvent;
import Model.com.GSM.GsmBatteryStateInfo;
import Model.com.ModemResponseException;
import Model.com.NewCon.DruloConnectionSecond;
import Model.com.NoCarrierException;
import Model.com.NoModemConnectedException;
import Model.com.SerialConnectionException;
import Model.com.SerialIO.ComPortIdentifiereSerialIo;
import Model.com.SerialIO.SerialIOConnection;
import Model.com.SerialParametersDrulo;

import View.GuiDruloControl.DruloMeasurementInfo.FireChartPanellEditingMarkerInterface;
import View.GuiDruloControl.DruloMeasurementInfo.JChartPanel;
import View.GuiDruloControl.FireDruloEventsInterface;
import View.GuiInfoPanel.GuiPlatinenInfo;

import device.DruloGeraet;
import device.Pty;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Die Logger-Aufträge von DruloReader (und den Threads, die MainPanel dafür startet) über
 * DruloConnectionSecond, SerialIOConnection und ein Paar Pseudo-Terminals (socat) gegen den
 * Geräteersatz device.DruloGeraet: Port 1 Logger 1401 (Version 14, Druck 10000, eine laufende
 * Messung), Port 2 Logger 2102 (Version 21, Druck 25000, eine Intervall- und eine Ereignismessung).
 * Für die Fehlerfälle spielt der Test das Gerät selbst.
 */
public class DruloReaderTest {

    private File dir;
    private File portLink;
    private File deviceLink;
    private Process socat;
    private DruloGeraet geraet;
    private Thread geraetThread;
    /**
     * Keeps the replacement thread from spieleGeraet looping; volatile because tearDown clears it
     * from the test thread while that loop reads it.
     */
    private volatile boolean fremdesGeraet;
    private DruloConnectionSecond con;
    /**
     * JUnit creates a new instance for each test, so recorded objects and errors never carry over
     * between tests.
     */
    private final Ansicht ansicht = new Ansicht();
    /**
     * Set once for the class and interrupted in tearDownClass.
     */
    private static Thread antworten;

    @BeforeClass
    public static void setUpClass() throws Exception {
        // When the socat executable is missing, every test of the class is skipped instead of
        // failing.
        Assume.assumeTrue("socat fehlt", new File(Pty.SOCAT).canExecute());
        antworten = Pty.answerQuestions();
    }

    @AfterClass
    public static void tearDownClass() {
        if (antworten != null) {
            antworten.interrupt();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets its own temp directory, so the two link paths are never reused.
        dir = Files.createTempDirectory("drulo-pty").toFile();
        portLink = new File(dir, "ttyDrulo");
        deviceLink = new File(dir, "ttyDruloDevice");
        // The two links become the ends of one pseudo-terminal pair: the program talks on
        // portLink, DruloGeraet on deviceLink.
        socat = Pty.start(portLink, deviceLink);
        // Publishes the port-end link under serialio.ports; tearDown clears the property again.
        System.setProperty("serialio.ports", portLink.getPath());
        // Runs on its own thread until tearDown stops it.
        geraet = new DruloGeraet(deviceLink, false);
        geraetThread = new Thread(geraet);
        geraetThread.start();
        // wie MainPanel nach GuiComm: Port aus den Einstellungen
        ProgramProperties.getInstance().setProperty("DruloCommPort", portLink.getPath());
        // Built after the port setting is stored; missingPort repeats this order with a path that
        // does not exist.
        con = new DruloConnectionSecond(new SerialIOConnection(new SerialParametersDrulo()));
    }

    @After
    public void tearDown() throws Exception {
        // The program side closes first, then the device side stops, and only then do socat and
        // the files go.
        con.communicationEnd();
        fremdesGeraet = false;
        geraet.stop();
        // The wait is bounded, so a device thread stuck in a read cannot hang the suite.
        geraetThread.join(2000);
        Pty.stop(socat);
        System.clearProperty("serialio.ports");
        portLink.delete();
        deviceLink.delete();
        dir.delete();
    }

    // ********************************* Aufträge *************************************************

    @Test
    public void portWizardFindsReaderUnit() throws Exception {
        // Found port names arrive from the wizard thread, and the literal "Ende" marks the end of
        // the search.
        BlockingQueue<String> gefunden = new LinkedBlockingQueue<>();
        ComPortWizzard wizzard = new ComPortWizzard(0);
        wizzard.setFireEvents(new ComPortWizzardEventInterface() {
            public void actionPerformedAddCommPortIdentifier(ComPortIdentifiereSerialIo pId) {
                gefunden.add(pId.getName());
            }
            public void actionPerformedNoCommPortIdentifierFound() {}
            public void actionPerformedNoReadingUnitFound() {}
            public void actionPerformedComPortWizzardFinished() {
                gefunden.add("Ende");
            }
            public void fireIOException(IOException ex) {}
            public void fireSerialConnectionException(SerialConnectionException ex) {}
        });
        wizzard.start();
        List<String> ports = new ArrayList<>();
        // Each poll waits up to 60 s; the loop ends on "Ende" or on a timeout, which yields null.
        for (String p = gefunden.poll(60, TimeUnit.SECONDS); p != null && !p.equals("Ende");
                p = gefunden.poll(60, TimeUnit.SECONDS)) {
            ports.add(p);
        }
        // If the pty link is not among the found ports, the failure message lists every port that
        // was found.
        assertTrue(ports.toString(), ports.contains(portLink.getPath()));
    }

    @Test
    public void readerVersion() throws Exception {
        float[] version = new float[2];
        // The anonymous subclass records the software and hardware versions, and the empty
        // setVisible means the dialog never appears.
        GuiPlatinenInfo dialog = new GuiPlatinenInfo(null, "Reader", true) {
            public void setSoftwareVersion(float v) {
                version[0] = v;
            }
            public void setHardwareVersion(float v) {
                version[1] = v;
            }
            public void setVisible(boolean b) {
            }
        };
        ReaderUnitVersionThread thread = new ReaderUnitVersionThread(ansicht, null, dialog);
        thread.start();
        thread.join(30000);
        // Expects software 2.5 and hardware 1.2 within 0.001; a thread still running after 30 s
        // leaves zeros and fails here.
        assertArrayEquals(new float[] {2.5f, 1.2f}, version, 0.001f);
        ansicht.keineFehler();
    }

    @Test
    public void readAllLoggers() throws Exception {
        // The read-all job returns no result objects; everything it finds arrives through the
        // Ansicht callbacks.
        assertNull(auftrag(5000));
        assertEquals(2, ansicht.drulos.size());
        assertEquals(14, ansicht.drulos.get(0).getDruloInfo().getSoftwareVersion());
        assertEquals(21, ansicht.drulos.get(1).getDruloInfo().getSoftwareVersion());
        // Port 1: zwei Intervallmessungen und die laufende; Port 2: eine Intervall-, eine Ereignismessung
        List<Integer> anzahlen = new ArrayList<>();
        DruloMesurement ereignis = null;
        // Collects value counts in callback order; if several measurements carry event store info,
        // the last one is taken.
        for (DruloMesurement m : ansicht.messungen) {
            anzahlen.add(m.getMeasuredValues().length);
            if (m.getMeasuredStoreInfoEKM() != null) {
                ereignis = m;
            }
        }
        // Port 1's three measurements arrive before port 2's two, so the event measurement with
        // 1500 values comes last.
        assertEquals(List.of(120, 360, 900, 200, 1500), anzahlen);
        assertEquals(1500, ereignis.getMeasuredStoreInfoEKM().getMeasuredValueCount());
        // The event measurement's recording starts before its trigger time.
        assertTrue(ereignis.getMeasuredStoreInfoEKM().getStartTime().before(
                ereignis.getMeasuredStoreInfoEKM().getStartTriggerTime()));
        assertEquals(2102, ereignis.getDruloSerialNumber());
        float erster = ansicht.messungen.get(0).getMeasuredValues()[0];
        assertTrue(erster > 0 && erster < 10000);
        // gezeichnet wie nach dem Auswählen in der Liste
        JChartPanel chart = new JChartPanel(ereignis, null);
        assertEquals(1500, chart.getChart().getXYPlot().getDataset().getItemCount(0));
        ansicht.keineFehler();
    }

    @Test
    public void intervalProgramTransferredAndReadBack() throws Exception {
        // This read returns the logger time at index 1, the interval program at index 2 and the
        // event program at index 3.
        Object[] gelesen = auftrag(5300, drulo(1));
        assertEquals(1, ((DruloMeasuredParameterList) gelesen[2]).getMeasurementParateterSets());
        // Logger time in seconds since 2000 plus one day: a logger clock at 2000-01-02 00:00
        // (86400) gives 172800.
        int morgen = DruloUtilities.getDruloTimeInSecondsFrom2000((Date) gelesen[1]) + 86400;
        DruloMeasuredParameterList liste = new DruloMeasuredParameterList(2, DruloMeasuredParameterList.WEEK_PERIOD, 3);
        liste.addMeasuredParameterListItem(new MeasuredParameterListItem(morgen, 10, 500));
        // The second entry starts 7200 s, two hours, after the first.
        liste.addMeasuredParameterListItem(new MeasuredParameterListItem(morgen + 7200, 60, 100));
        // The transfer objects are the program and the port; index 0 of the result reports
        // success.
        assertEquals(Boolean.TRUE, auftrag(5310, liste, 1)[0]);
        gelesen = auftrag(5300, drulo(1));
        // Compared through toByteArray, so the program read back must match in every transferred
        // byte.
        assertArrayEquals(liste.toByteArray(), ((DruloMeasuredParameterList) gelesen[2]).toByteArray());
        assertNull(gelesen[3]);
        ansicht.keineFehler();
    }

    @Test
    public void eventProgramAndAlertParameterTransferredAndReadBack() throws Exception {
        // Index 1 of the alert read holds the AlertParameter; its maximum of 25000 matches the
        // pressure of the port-2 logger in drulo(2).
        AlertParameter alarm = (AlertParameter) auftrag(5900, drulo(2))[1];
        assertEquals(25000f, alarm.getMaxPreassure(), 0f);
        DruloMeasuredParameterListEKM ekm = new DruloMeasuredParameterListEKM();
        // Starts one hour after now in logger seconds and stops one day after the start.
        int start = DruloUtilities.getDruloTimeInSecondsFrom2000(new Date()) + 3600;
        ekm.setStartzeit(start);
        ekm.setStopzeit(start + 86400);
        ekm.setTriggerAnzahl((short) 3);
        ekm.setMessIntervall((short) 5);
        ekm.setSpeicherIntervall((short) 2);
        ekm.setMitteln(true);
        ekm.setMinimum(1500);
        ekm.setMaximum(8000);
        // The event program is written first and the alarm parameters second, both to port 2.
        assertEquals(Boolean.TRUE, auftrag(5320, ekm, 2)[0]);
        alarm.setActivated(true);
        alarm.setLimitMin(2f);
        alarm.setLimitMax(6f);
        alarm.setIntervall(5);
        assertEquals(Boolean.TRUE, auftrag(5800, alarm, 2)[0]);

        Object[] gelesen = auftrag(5300, drulo(2));
        // Once the event program is written no interval sets remain, and index 3 holds the event
        // program, equal in its sending bytes.
        assertEquals(0, ((DruloMeasuredParameterList) gelesen[2]).getMeasurementParateterSets());
        assertArrayEquals(ekm.getDataArrayForSending(), ((DruloMeasuredParameterListEKM) gelesen[3]).getDataArrayForSending());
        AlertParameter zurueck = (AlertParameter) auftrag(5900, drulo(2))[1];
        assertTrue(zurueck.isActivated());
        // getLinitMin is the getter's own spelling.
        assertEquals(2f, zurueck.getLinitMin(), 0f);
        assertEquals(6f, zurueck.getLimitMax(), 0f);
        assertEquals(5, zurueck.getIntervall());
        ansicht.keineFehler();
    }

    @Test
    public void loggerClockSetAndRead() throws Exception {
        // Year 31 counts from 2000, so this is 2031-03-15 08:30:00.
        Date neu = DruloUtilities.parseIntToDate(31, 3, 15, 8, 30, 0);
        assertEquals(Boolean.TRUE, auftrag(5210, neu, 2)[0]);
        Date gelesen = (Date) auftrag(5200, drulo(2))[1];
        // The logger clock keeps running between the set and the read, so up to 30 s later is
        // accepted; an earlier time is not.
        long abstand = gelesen.getTime() - neu.getTime();
        assertTrue("Abstand " + abstand, abstand >= 0 && abstand < 30000);
        ansicht.keineFehler();
    }

    @Test
    public void loggerLanguageSetAndRead() throws Exception {
        // Port 2 starts with language 0; the write passes language 3 and port 2.
        assertEquals(Integer.valueOf(0), auftrag(5500, drulo(2))[1]);
        assertEquals(Boolean.TRUE, auftrag(5600, 3, 2)[0]);
        assertEquals(Integer.valueOf(3), auftrag(5500, drulo(2))[1]);
        ansicht.keineFehler();
    }

    @Test
    public void systemParametersWrittenAndReadBack() throws Exception {
        short[] kali = {11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21};
        // Changes serial 1401 to 1402 and sets pressure 16000, eleven calibration values and a
        // value count of 4711, all written to port 1.
        DruloSystemParameter parameter = new DruloSystemParameter((short) 15, 1402, 16000, new Date(), kali, 4711);
        assertEquals(Boolean.TRUE, auftrag(6200, parameter, 1)[0]);
        // From here on, every persistence question during the read-all job is answered with true.
        ansicht.persistent = true;
        auftrag(5000);
        // Index 0 is port 1's logger, the one just written.
        DruloSystemInfo info = ansicht.drulos.get(0).getDruloInfo();
        assertEquals(1402, info.getSerialnumber());
        assertEquals(16000, info.getPressure());
        assertArrayEquals(kali, info.getKaliValue());
        assertEquals(4711, info.getMeasurementValueCount());
        ansicht.keineFehler();
    }

    @Test
    public void resetLoggerEndsRunningMeasurement() throws Exception {
        assertEquals(Boolean.TRUE, auftrag(5400, drulo(1))[0]);
        // Checked directly on the connection, outside any reader, after the reset job has
        // finished.
        con.initCommunication();
        assertEquals(0, con.getMeasuredParameter().getMeasuredInfo());
        ansicht.keineFehler();
    }

    @Test
    public void stopAndDeleteMeasurements() throws Exception {
        // The deletion job covers port 2 only; afterwards the read-all job asks only about
        // measurements of logger 1401, three times.
        assertEquals(Boolean.TRUE, auftrag(6100, 2)[0]);
        ansicht.persistent = true;
        auftrag(5000);
        // nur noch die Messungen von Logger 1401 werden geprüft
        assertEquals(List.of(1401, 1401, 1401), ansicht.gefragt);
        ansicht.keineFehler();
    }

    @Test
    public void resetAlarmCounter() throws Exception {
        // Port 2's alarm counter starts at 2; after the reset both the count and the first start
        // time are 0.
        assertEquals(2, ((AlertParameter) auftrag(5900, drulo(2))[1]).getNumber());
        assertEquals(Boolean.TRUE, auftrag(6000, 2)[0]);
        AlertParameter alarm = (AlertParameter) auftrag(5900, drulo(2))[1];
        assertEquals(0, alarm.getNumber());
        assertEquals(0L, alarm.getStartTimes()[0]);
        ansicht.keineFehler();
    }

    @Test
    public void readOneMeasurementsValues() throws Exception {
        // Reads the measurement index directly: open, select port 2, fetch the logger info, then
        // fetch the index.
        con.initCommunication();
        con.setPort(2);
        con.getDruloInfo();
        HashMap<Integer, Object> index = con.getMeasuredInfo();
        // Closed again before the reader job, which then works on the same connection object.
        con.communicationEnd();
        // Key 1 of the index is the event measurement, hence the cast to the event store info.
        DruloMesurement messung = new DruloMesurement((DruloMeasuredStoreInfoEKM) index.get(1));
        // 25000 is the pressure given for the port-2 logger in drulo(2).
        messung.setPressureSensor(25000);
        Object[] ergebnis = auftrag(5700, messung, 2);
        // Index 1 of the result wraps the values in a FloatTransferArray.
        float[] werte = ((FloatTransferArray) ergebnis[1]).getFloatArray();
        assertEquals(1500, werte.length);
        assertTrue(werte[0] > 10000 && werte[0] < 12000);
        ansicht.keineFehler();
    }

    @Test
    public void liveValues() throws Exception {
        List<Float> werte = Collections.synchronizedList(new ArrayList<>());
        DruloMesurement[] gezeigt = new DruloMesurement[1];
        // The overrides capture the measurement set on the chart and each live value added to it.
        JChartPanel panel = new JChartPanel(null, null) {
            public void setChart(DruloMesurement m, FireChartPanellEditingMarkerInterface i) {
                gezeigt[0] = m;
            }
            public void addMeasurementValue(float wert) {
                werte.add(wert);
            }
        };
        RealTimeReadingThread thread = new RealTimeReadingThread(ansicht, drulo(1), panel, null);
        thread.start();
        // Waits up to 60 s for two live values, checking every 200 ms.
        long ende = System.currentTimeMillis() + 60000;
        while (werte.size() < 2 && System.currentTimeMillis() < ende) {
            Thread.sleep(200);
        }
        // Ends the thread's loop, then waits up to 20 s for the thread to finish.
        thread.setRunning(false);
        thread.join(20000);
        // The chart received the running measurement with at least 120 stored values.
        assertTrue(gezeigt[0].getMeasuredValues().length >= 120);
        assertTrue(werte.toString(), werte.size() >= 2 && werte.get(0) > 0 && werte.get(0) < 10000);
        ansicht.keineFehler();
    }

    // ********************************* Fehlerfälle **********************************************

    @Test
    public void wrongChecksumOfDataBlock() throws Exception {
        // The 1000 data bytes of 0x10 sum to 16000, but the trailing big-endian checksum reads {0,
        // 0, 0, 1}, that is 1, so the check must fail.
        byte[] block = new byte[1004];
        java.util.Arrays.fill(block, 0, 1000, (byte) 0x10);
        block[1003] = 1;
        // Each key is the third byte of a request; all keys stay below 0x80 because that byte is
        // sign-extended when cast to int.
        spieleGeraet(Map.of(0x73, new byte[] {2, 1, 1}, 0x53, systeminfo(), 0x46, status(), 0x44, block));
        DruloMesurement messung = new DruloMesurement(new DruloMeasuredStoreInfo(new Date(0), new Date(), null, 0, 199,
                100, 0, 0, 0));
        messung.setPressureSensor(10000);
        // On a checksum error the values come back as null, and the error is reported once through
        // fireDruloCheckSumException.
        assertNull(((FloatTransferArray) auftrag(5700, messung, 1)[1]).getFloatArray());
        assertEquals(1, ansicht.pruefsummenFehler.size());
    }

    @Test
    public void noAnswerGivesErrorCode231() throws Exception {
        // Only one kind of request gets an answer, so the time read waits in vain.
        spieleGeraet(Map.of(0x73, new byte[] {2, 1, 1}));
        long start = System.currentTimeMillis();
        // When no time could be read, the result array has a single element.
        assertEquals("keine Uhrzeit", 1, auftrag(5200, drulo(1)).length);
        // More than 21 × 5000 ms, that is 105 s, must pass before the job gives up.
        assertTrue(System.currentTimeMillis() - start > 21 * 5000);
        // If the check fails, the message lists the recorded errors; the first one must end in
        // code 231.
        assertTrue(ansicht.fehler.toString(), ansicht.fehler.get(0).getMessage().endsWith("-> 231"));
    }

    @Test
    public void missingPort() throws Exception {
        // Points the port setting at a file that does not exist in the temp directory, then builds
        // the connection anew.
        ProgramProperties.getInstance().setProperty("DruloCommPort", new File(dir, "fehlt").getPath());
        con = new DruloConnectionSecond(new SerialIOConnection(new SerialParametersDrulo()));
        assertNull(auftrag(5000));
        // The missing port surfaces as exactly one SerialConnectionException.
        assertEquals(1, ansicht.verbindungsFehler.size());
    }

    // ********************************* Hilfen ***************************************************

    /** Startet einen Auftrag wie MainPanel und wartet auf sein Ende */
    private Object[] auftrag(int befehl, Object... transfer) throws InterruptedException {
        // Each job gets a new DruloReader that shares ansicht and con; the reader thread hands its
        // end event to this queue.
        BlockingQueue<DruloReaderEvent> ende = new LinkedBlockingQueue<>();
        DruloReader reader = new DruloReader(ansicht, con);
        reader.setActionCommand(befehl);
        // The varargs arrive as one Object[], which is empty when no transfer objects are given.
        reader.setTransferObject(transfer);
        reader.setEventInterface(ende::add);
        reader.start();
        // Waits up to 200 s, because failure paths such as the no-answer case take more than 105
        // s.
        DruloReaderEvent event = ende.poll(200, TimeUnit.SECONDS);
        assertNotNull("Auftrag " + befehl + " endet nicht", event);
        // The event must echo the command the job was started with.
        assertEquals(befehl, event.getActionCommand());
        return event.getResultObjects();
    }

    /** Der Logger am Port, wie ihn "alle Logger lesen" in die Liste bringt */
    private static Drulo drulo(int port) {
        // Port 1 gives logger 1401 with pressure 10000 and version 14; any other port gives logger
        // 2102 with 25000 and version 21. The other arguments are the same.
        return port == 1 ? new Drulo(new DruloSystemInfo(1401, 10000, new Date(), null, 0, 14, 3600, 1), 1)
                : new Drulo(new DruloSystemInfo(2102, 25000, new Date(), null, 0, 21, 3600, 1), 2);
    }

    /** Ersetzt den Geräteersatz: der Test antwortet je Befehl mit festen Bytes, andere bleiben ohne Antwort */
    private void spieleGeraet(Map<Integer, byte[]> antworten) throws Exception {
        // DruloGeraet stops first, so only one thread reads the device end.
        geraet.stop();
        geraetThread.join(2000);
        // Set before the thread starts; tearDown clears it and then joins geraetThread, which by
        // then is this replacement.
        fremdesGeraet = true;
        geraetThread = new Thread(() -> {
            // Reading and writing go through two separate streams on the same device link.
            try (DataInputStream in = new DataInputStream(new FileInputStream(deviceLink)); FileOutputStream out = new FileOutputStream(deviceLink)) {
                byte[] anfrage = new byte[3];
                while (fremdesGeraet) {
                    // Waits for a whole three-byte header, sleeping 5 ms between checks, so the
                    // flag is rechecked while idle.
                    if (in.available() < 3) {
                        Thread.sleep(5);
                        continue;
                    }
                    in.readFully(anfrage);
                    // A request whose third byte is 0x44 carries eight more bytes, which are read
                    // and dropped before the answer.
                    if (anfrage[2] == 0x44) {
                        in.readFully(new byte[8]);
                    }
                    // Requests without a mapped reply get no answer at all.
                    byte[] antwort = antworten.get((int) anfrage[2]);
                    if (antwort != null) {
                        out.write(antwort);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // Ende
            }
        });
        geraetThread.start();
    }

    private static byte[] systeminfo() {
        // 37 bytes, all zero except byte 2 = 14 and bytes 3–4 = 10000 in big-endian order: 10000 =
        // 0x2710 gives 0x27, 0x10, matching the version and pressure of the port-1 logger.
        byte[] info = new byte[37];
        info[2] = 14;
        info[3] = (byte) (10000 >> 8);
        info[4] = (byte) 10000;
        return info;
    }

    private static byte[] status() {
        // The fixed ten-byte reply for request byte 0x46.
        return new byte[] {(byte) 0xD0, (byte) 0xDA, 0x10, 0, 0x20, 0, 0x40, 0, (byte) 0x80, 0};
    }

    /** Die Seite von MainPanel, die DruloReader und die Threads rufen: merkt sich alles */
    private class Ansicht implements FireDruloEventsInterface {
        /**
         * volatile because reader threads read it while the test thread sets it.
         */
        volatile boolean persistent;
        /**
         * Synchronized lists, because reader and job threads add to them while the test thread
         * reads them.
         */
        final List<Drulo> drulos = Collections.synchronizedList(new ArrayList<>());
        final List<DruloMesurement> messungen = Collections.synchronizedList(new ArrayList<>());
        final List<Integer> gefragt = Collections.synchronizedList(new ArrayList<>());
        final List<Exception> fehler = Collections.synchronizedList(new ArrayList<>());
        final List<DruloCheckSumException> pruefsummenFehler = Collections.synchronizedList(new ArrayList<>());
        final List<SerialConnectionException> verbindungsFehler = Collections.synchronizedList(new ArrayList<>());

        /**
         * Passes only when no exception of any kind was reported; the message shows all three
         * lists.
         */
        void keineFehler() {
            assertTrue(fehler + " " + pruefsummenFehler + " " + verbindungsFehler,
                    fehler.isEmpty() && pruefsummenFehler.isEmpty() && verbindungsFehler.isEmpty());
        }

        /**
         * Returns the current con field, so a connection rebuilt inside a test is the one handed
         * out.
         */
        public DruloConnectionSecond getDruloConnection() {
            return con;
        }
        /**
         * Records each serial number asked about, then answers with the current flag.
         */
        public boolean isDruloMesurementPersistent(Date startTime, int druloSerialNumber) {
            gefragt.add(druloSerialNumber);
            return persistent;
        }
        public void actionPreformedAddDruloObject(Drulo drulo) {
            drulos.add(drulo);
        }
        public void actionPreformedAddMeasurement(DruloMesurement measurement) {
            messungen.add(measurement);
        }
        public void actionPreformedGsmBatteryStateInfo(GsmBatteryStateInfo batteryStateInfo) {}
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
         * Checksum errors go to a list of their own, kept apart from the other exceptions.
         */
        public void fireDruloCheckSumException(DruloCheckSumException ex) {
            pruefsummenFehler.add(ex);
        }
        public void fireDruloException(DruloException ex) {
            fehler.add(ex);
        }
        public void fireModemResponseException(ModemResponseException ex) {
            fehler.add(ex);
        }
        public void fireNoCarrierException(NoCarrierException ex) {
            fehler.add(ex);
        }
        public void fireNoModemConnectedException(NoModemConnectedException ex) {
            fehler.add(ex);
        }
        public void fireNullPointerException(NullPointerException ex) {
            fehler.add(ex);
        }
        /**
         * Connection errors also get their own list, which missingPort counts.
         */
        public void fireSerialConnectionException(SerialConnectionException ex) {
            verbindungsFehler.add(ex);
        }
    }
}
