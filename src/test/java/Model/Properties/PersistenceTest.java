package Model.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import Model.com.Drulo.Connection.DruloIntervalTime;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.DruloMeasurementProgrammInfo;
import Model.com.Drulo.DruloMesurement;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmAlertParameter;
import Model.com.GSM.GsmSimParameter;
import Model.com.GSM.GsmTimeSlot;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Date;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import kodo.query.KodoQuery;

import org.junit.Test;

/**
 * JDO-Rundreise ueber ProgramProperties (Kodo-Stand-in, DataNucleus, MySQL/MariaDB):
 * speichern, in einem neuen PersistenceManager mit den Abfragen des Programms wieder lesen,
 * danach loeschen.
 */
public class PersistenceTest {

    @Test
    public void roundTrip() {
        String key = Long.toString(System.currentTimeMillis());
        String serial = ("8949" + key + "0000000000").substring(0, 20);
        Date start = new Date(1500000000000L);
        Date end = new Date(1500003600000L);

        // Speichern
        PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
        pm.currentTransaction().begin();
        DruloGsmConnectionInfo connection = new DruloGsmConnectionInfo("0170" + key, "Teststandort", true);
        for (int i = 0; i < 5; i++) {
            connection.setTimeSlot(new GsmTimeSlot(new Date(start.getTime() + i * 86400000L),
                    new Date(end.getTime() + i * 86400000L), i, null), i);
        }
        // Antwort des GSM-Moduls: Zustand, Fehler, PIN aktiv, PIN (8), Seriennummer (20)
        String simAnswer = "\u0001\u0001\u00011234    " + serial;
        GsmSimParameter simParameter = new GsmSimParameter(simAnswer);
        assertEquals(simAnswer, new String(simParameter.toByteArray(), StandardCharsets.ISO_8859_1));
        connection.setGsmSimParameter(simParameter);
        connection.setSmsAlertParameter(new GsmAlertParameter());
        pm.makePersistent(connection);

        DruloMeasuredStoreInfo storeInfo = new DruloMeasuredStoreInfo();
        storeInfo.setStartTime(start);
        storeInfo.setIntervallTime(new DruloIntervalTime(0, 1, 30));
        storeInfo.setMeasuredValueCount(3);
        DruloMesurement measurement = new DruloMesurement(storeInfo, new float[] {1.5f, 2.5f, 3.5f});
        measurement.setIdentifier("Test-" + key);
        DruloMeasurementProgrammInfo programmInfo = new DruloMeasurementProgrammInfo(measurement);
        programmInfo.setCustomer("Kunde " + key);
        pm.makePersistent(programmInfo);

        DruloMeasuredStoreInfoEKM storeInfoEkm = new DruloMeasuredStoreInfoEKM();
        storeInfoEkm.setLimitMax(77);
        storeInfoEkm.setStartTriggerTime(end);
        DruloMesurement measurementEkm = new DruloMesurement(storeInfoEkm, new float[] {4.5f});
        measurementEkm.setIdentifier("TestEKM-" + key);
        pm.makePersistent(measurementEkm);
        pm.currentTransaction().commit();
        pm.close();

        // Lesen in einem neuen PersistenceManager
        PersistenceManager pm2 = ProgramProperties.getInstance().getPersistenceManager();
        assertNotSame(pm, pm2);

        // wie GuiMobNummerInput.isSimIdInDatadase
        KodoQuery simQuery = (KodoQuery) pm2.newQuery(GsmSimParameter.class, "simSerialNumber == simIdParam");
        simQuery.declareParameters("String simIdParam");
        Collection sims = (Collection) simQuery.execute(serial);
        assertEquals(1, sims.size());
        GsmSimParameter sim = (GsmSimParameter) sims.iterator().next();
        assertEquals("1234", sim.getPin());
        assertTrue(sim.isPinActive());
        assertEquals(1, sim.getSimError());
        assertTrue(sim.isSimSerialNumberReaded());
        simQuery.close(sims);

        Collection connections = (Collection) pm2.newQuery(DruloGsmConnectionInfo.class, "mobileNumber == :nr")
                .execute("0170" + key);
        assertEquals(1, connections.size());
        DruloGsmConnectionInfo readConnection = (DruloGsmConnectionInfo) connections.iterator().next();
        assertEquals("Teststandort", readConnection.getLocationName());
        assertTrue(readConnection.isAuslesen());
        assertEquals(serial, readConnection.getGsmSimParameter().getSimSerialNumber());
        assertNotNull(readConnection.getSmsAlertParameter());
        GsmTimeSlot[] slots = readConnection.getTimeSlots();
        assertEquals(5, slots.length);
        assertEquals(new Date(start.getTime() + 3 * 86400000L), slots[3].getStartDate());
        assertEquals(new Date(end.getTime() + 3 * 86400000L), slots[3].getEndDate());

        Query measurementQuery = pm2.newQuery(DruloMesurement.class);
        measurementQuery.setFilter("identifier == idParam");
        measurementQuery.declareParameters("String idParam");
        Collection measurements = (Collection) measurementQuery.execute("Test-" + key);
        assertEquals(1, measurements.size());
        DruloMesurement readMeasurement = (DruloMesurement) measurements.iterator().next();
        assertEquals(3, readMeasurement.getMeasuredValues().length);
        assertEquals(2.5f, readMeasurement.getMeasuredValues()[1], 0f);
        assertEquals(start, readMeasurement.getMeasuredStoreInfo().getStartTime());
        assertEquals(90, readMeasurement.getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds());

        // wie GuiAddOnInfoDialog.loadProgrammInfoFromDb
        Collection infos = (Collection) pm2.newQuery(DruloMeasurementProgrammInfo.class, "measurement == :tt")
                .execute(readMeasurement);
        assertEquals(1, infos.size());
        assertEquals("Kunde " + key, ((DruloMeasurementProgrammInfo) infos.iterator().next()).getCustomer());

        Collection ekms = (Collection) pm2.newQuery(DruloMesurement.class, "identifier == :id")
                .execute("TestEKM-" + key);
        DruloMesurement readEkm = (DruloMesurement) ekms.iterator().next();
        assertEquals(77, readEkm.getMeasuredStoreInfoEKM().getLimitMax());
        assertEquals(end, readEkm.getMeasuredStoreInfoEKM().getStartTriggerTime());

        // Aufraeumen
        pm2.currentTransaction().begin();
        for (int i = 0; i < slots.length; i++) {
            pm2.deletePersistent(slots[i]);
        }
        pm2.deletePersistent(readConnection.getGsmSimParameter());
        pm2.deletePersistent(readConnection.getSmsAlertParameter());
        pm2.deletePersistent(readConnection);
        DruloMeasuredStoreInfo readStoreInfo = readMeasurement.getMeasuredStoreInfo();
        DruloIntervalTime readIntervall = readStoreInfo.getIntervallTime();
        DruloMeasuredStoreInfoEKM readStoreInfoEkm = readEkm.getMeasuredStoreInfoEKM();
        pm2.deletePersistentAll(infos);
        pm2.deletePersistent(readMeasurement);
        pm2.deletePersistent(readStoreInfo);
        pm2.deletePersistent(readIntervall);
        pm2.deletePersistent(readEkm);
        pm2.deletePersistent(readStoreInfoEkm);
        pm2.currentTransaction().commit();
        assertFalse(((Collection) pm2.newQuery(DruloGsmConnectionInfo.class, "mobileNumber == :nr")
                .execute("0170" + key)).iterator().hasNext());
    }
}
