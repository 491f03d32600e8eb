/*
 * Checks how setAsciInfo parses the pipe-separated measurement lines of each file version, and
 * that getAsciInfo writes any line it read back as a version 3.0 line. It also checks that
 * malformed lines raise DruloSetAsciException, that the extra-info line round-trips, and how
 * Exporter formats values per chart unit.
 */
package Model.Excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import Model.Language.LocationTransform;
import Model.com.Drulo.DruloMeasurementProgrammInfo;
import Model.com.Drulo.DruloMesurement;
import Model.com.Drulo.DruloSetAsciException;

import java.util.Date;

import org.junit.Test;

/**
 * Die Regeln der CSV-Dateien von Datei > Speichern / Oeffnen: die ASCII-Zeile der Messung in allen
 * Dateiversionen (DruloMesurement.setAsciInfo), die der Zusatzinformationen und die Einheit der Werte.
 * Was gelesen wurde, zeigt getAsciInfo (die Zeile, die Speichern schreibt, Version 3.0).
 */
public class MeasurementCsvRulesTest {

    private static final long START = 1500000000000L;
    /**
     * The sixth field, 3, is the value count and must match the three values after the second # in
     * TAIL.
     */
    private static final String TIMES = START + "|" + (START + 120000) + "|60|10|130|3|3600|1013|1012";
    /** Kennung, Seriennummer, Druck Start / Ende / Differenz, Info, Sensor; drei Werte */
    private static final String TAIL = "|#|Leitung 3: 14.07.17|4711|1.5|0.5|1.0|Notiz|7|#|1000.0|1250.5|990.0|";
    /**
     * After reading, the identifier comes back with "-File loaded" appended, so round-trip
     * comparisons expect READ_TAIL instead of TAIL.
     */
    private static final String READ_TAIL = "|#|Leitung 3: 14.07.17-File loaded|4711|1.5|0.5|1.0|Notiz|7|#|1000.0|1250.5|990.0|";

    /**
     * Each line is parsed into a new measurement, so no state carries over between lines, and
     * parse errors reach the caller.
     */
    private static DruloMesurement read(String asci) throws DruloSetAsciException {
        DruloMesurement m = new DruloMesurement();
        m.setAsciInfo(asci);
        return m;
    }

    @Test
    public void everyFileVersionIsRead() throws Exception {
        String v3 = "File version 3.0|" + TIMES + "|20|21|true|2|4000|998.5|150";
        DruloMesurement m = read(v3 + TAIL);
        assertEquals(v3 + READ_TAIL, m.getAsciInfo());
        assertEquals(new Date(START), m.getMeasuredStoreInfo().getStartTime());
        // The third field of TIMES, 60, is read as the interval in seconds.
        assertEquals(60, m.getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds());
        // aeltere Versionen: was fehlt, bekommt seinen Standardwert
        assertEquals("File version 3.0|" + TIMES + "|20|21|true|2|4000|1000.0|100" + READ_TAIL,
                read("File version 2.0|" + TIMES + "|20|21|true|2|4000" + TAIL).getAsciInfo());
        // A line with no version prefix is read as the oldest format. It gets 0|0|false|1|0 for
        // the five fields after TIMES, plus 1000.0 and 100, the same two defaults a version 2.0
        // line receives.
        assertEquals("File version 3.0|" + TIMES + "|0|0|false|1|0|1000.0|100" + READ_TAIL, read(TIMES + TAIL).getAsciInfo());

        // The "EKM" prefix marks an event measurement. Its fields go to getMeasuredStoreInfoEKM
        // instead of getMeasuredStoreInfo. Here 2400 becomes LimitMax and the third timestamp
        // becomes the start trigger time.
        String ekm = "EKM File version 1.0|" + START + "|" + (START + 3600000) + "|" + (START + 600000) + "|" + (START + 660000)
                + "|1200|2400|3600|0|100|3|5|2|9|4100|1001.0|110";
        DruloMesurement e = read(ekm + TAIL);
        assertNull(e.getMeasuredStoreInfo());
        assertEquals(ekm + READ_TAIL, e.getAsciInfo());
        assertEquals(2400, e.getMeasuredStoreInfoEKM().getLimitMax());
        assertEquals(new Date(START + 600000), e.getMeasuredStoreInfoEKM().getStartTriggerTime());
    }

    @Test
    public void unreadableLinesAreRejected() {
        String v3 = "File version 3.0|" + TIMES + "|20|21|true|2|4000|998.5|150";
        // These lines are rejected: a date text instead of milliseconds, a value count of 2 with
        // three values, an EKM line with empty time fields, and a tail that lacks the field after
        // Notiz and all values.
        String[] broken = { v3.replace("|" + START, "|14.07.2017") + TAIL,
                v3.replace("|3|3600", "|2|3600") + TAIL,   // mehr Werte als die Messung zaehlt
                "EKM File version 1.0|" + START + "||||1200|2400|3600|0|100|3|5|2|9|4100|1001.0|110" + TAIL,
                v3 + "|#|Leitung 3|4711|1.5|0.5|1.0|Notiz|#|" };
        for (String line : broken) {
            try {
                read(line);
                fail("gelesen: " + line);
            } catch (DruloSetAsciException expected) {
                // Oeffnen meldet: Die Datei enthaelt keine lesbare Messung.
            }
        }
    }

    @Test
    public void programmInfoLineRoundTripWithAndWithoutDate() throws Exception {
        DruloMesurement m = new DruloMesurement();
        DruloMeasurementProgrammInfo info = new DruloMeasurementProgrammInfo();
        // The spaces around " Nord " are trimmed on reading, and the measurement passed in becomes
        // getMeasurement.
        info.setAsciInfo(" Nord |Schacht 7|Hauptleitung|M\u00fcller|A-17|P-3|GGG|DN 150|" + START + "|#|", m);
        assertEquals(m, info.getMeasurement());
        assertEquals("Nord|Schacht 7|Hauptleitung|M\u00fcller|A-17|P-3|GGG|DN 150|" + START + "|#|", info.getAsciInfo());
        // A line written without a date reads back with a null date and is written out
        // identically.
        info.setDate(null);
        DruloMeasurementProgrammInfo again = new DruloMeasurementProgrammInfo();
        again.setAsciInfo(info.getAsciInfo(), m);
        assertNull(again.getDate());
        assertEquals(info.getAsciInfo(), again.getAsciInfo());
        try {
            again.setAsciInfo(info.getAsciInfo(), null);
            fail("ohne Messung gelesen");
        } catch (DruloSetAsciException expected) {
            // Zusatzinformationen gehoeren immer zu einer Messung
        }
    }

    @Test
    public void exportedValuesFollowTheChartUnit() {
        LocationTransform.getInstance().setCurrentLocal(LocationTransform.GERMAN);
        Exporter exporter = Exporter.getInstance();
        // In the German locale, the decimal separator is a comma. Unit 100 gives bar (1500 mbar is
        // 1,5), and the flag appends " Bar". Unit 150 gives a water column height: with density
        // 1000 it is 1500·100/(1000·9.80665) = 15,296, and with density 1001 it is 15,281. Unit
        // 110 leaves the mbar value unchanged.
        assertEquals("1,5", exporter.getMeasurementValueForExport(100, 1500, 1000, false));
        assertEquals("1,5 Bar", exporter.getMeasurementValueForExport(100, 1500, 1000, true));
        // Hoehe der Wassersaeule: p[mbar] * 100 / (Dichte * g)
        assertEquals("15,296", exporter.getMeasurementValueForExport(150, 1500, 1000, false));
        assertEquals("15,281 m", exporter.getMeasurementValueForExport(150, 1500, 1001, true));
        assertEquals("1500", exporter.getMeasurementValueForExport(110, 1500, 1000, false));
        assertEquals("m", exporter.getValueUnitFromChart(150));
        assertEquals("mBar", exporter.getValueUnitFromChart(110));
    }
}
