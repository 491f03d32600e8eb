/*
 * Stand-in fuer Kodo JDO (kodo.jdbc.runtime.JDBCPersistenceManagerFactory), geschrieben nach
 * den Aufrufern im Programm: ProgramProperties nennt die Klasse unter
 * javax.jdo.PersistenceManagerFactoryClass, und JDOHelper.getPersistenceManagerFactory(props)
 * ruft ihre statische Methode getPersistenceManagerFactory(Map). Die Arbeit macht
 * DataNucleus 3.2 (datanucleus-api-jdo / -core / -rdbms). Kein Code von Kodo.
 *
 * - Einstellungen kodo.* werden auf die von DataNucleus umgesetzt, wo es eine gibt
 *   (kodo.InverseManager -> datanucleus.manageRelationships); die anderen entfallen
 *   (kodo.jdbc.DBDictionary nennt ein Kodo-Plug-in, kodo.jdbc.ForeignKeyConstraints bleibt bei
 *   der Vorgabe von DataNucleus, kodo.LicenseKey ist der Produktschluessel von Kodo: er wird
 *   weder erzeugt noch geprueft, nur weggelassen).
 * - Die Tabellen legt DataNucleus selbst an (datanucleus.autoCreateSchema=true).
 * - Jede Abfrage aus pm.newQuery(...) ist eine kodo.query.KodoQuery (siehe GuiMobNummerInput).
 * - DataNucleus 3.2 kennt nur Java-Versionen der Form "1.x": "17.0.x" liest es als 17.0, und
 *   JavaUtils.isGreaterEqualsThan("1.3") ist dann falsch, womit keine Typen abgebildet werden
 *   ("java.lang.Integer cant be mapped"). Vor dem Anlegen der Factory wird deshalb die in
 *   JavaUtils gemerkte Version auf 1.8 gesetzt.
 */
package kodo.jdbc.runtime;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;

import kodo.query.KodoQuery;

import org.datanucleus.api.jdo.JDOPersistenceManager;
import org.datanucleus.api.jdo.JDOPersistenceManagerFactory;
import org.datanucleus.api.jdo.JDOQuery;
import org.datanucleus.util.JavaUtils;

/**
 * PersistenceManagerFactory fuer die JDBC-Datenbank, ausgefuehrt von DataNucleus.
 */
public class JDBCPersistenceManagerFactory extends JDOPersistenceManagerFactory {

    private static final long serialVersionUID = 1L;

    /** Vorsilbe der Einstellungen von Kodo */
    private static final String KODO_PREFIX = "kodo.";

    /** Bereits angelegte Factories, je umgesetzter Einstellung eine */
    private static final Map<Map<String, Object>, JDBCPersistenceManagerFactory> FACTORIES =
            new HashMap<Map<String, Object>, JDBCPersistenceManagerFactory>();

    /**
     * Wird von JDOHelper.getPersistenceManagerFactory(...) aufgerufen.
     * Eine offene Factory mit denselben Einstellungen wird wieder benutzt.
     * @param props Einstellungen des Programms (javax.jdo.* und kodo.*)
     * @return die Factory
     */
    public static synchronized PersistenceManagerFactory getPersistenceManagerFactory(Map props) {
        Map<String, Object> dnProps = toDataNucleusProperties(props);

        JDBCPersistenceManagerFactory pmf = FACTORIES.get(dnProps);
        if (pmf == null || pmf.isClosed()) {
            setJavaVersionForDataNucleus();
            pmf = new JDBCPersistenceManagerFactory(dnProps);
            pmf.freezeConfiguration();
            FACTORIES.put(dnProps, pmf);
        }
        return pmf;
    }

    /**
     * @param props bereits umgesetzte Einstellungen fuer DataNucleus
     */
    public JDBCPersistenceManagerFactory(Map props) {
        super(props);
    }

    /**
     * Setzt die Einstellungen von Kodo auf die von DataNucleus um.
     */
    private static Map<String, Object> toDataNucleusProperties(Map props) {
        Map<String, Object> result = new HashMap<String, Object>();
        if (props != null) {
            Iterator it = props.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (!(entry.getKey() instanceof String) || entry.getValue() == null) {
                    continue;
                }
                String key = (String) entry.getKey();
                if (key.equals("kodo.InverseManager")) {
                    // Kodo: "true", "false" oder "true(Option=...)"
                    String value = entry.getValue().toString().trim();
                    boolean manage = !value.toLowerCase().startsWith("false");
                    result.put("datanucleus.manageRelationships", String.valueOf(manage));
                } else if (!key.startsWith(KODO_PREFIX)) {
                    result.put(key, entry.getValue());
                }
                // sonst: Einstellung gibt es nur bei Kodo, sie entfaellt
            }
        }
        if (!result.containsKey("datanucleus.autoCreateSchema")) {
            result.put("datanucleus.autoCreateSchema", "true");
        }
        return result;
    }

    /**
     * DataNucleus 3.2 liest "17.0.x" als Version 17.0 und haelt sie dann fuer aelter als 1.3.
     * Fuer Java ab 9 wird deshalb 1.8 eingetragen.
     */
    private static void setJavaVersionForDataNucleus() {
        String version = System.getProperty("java.version");
        if (version == null || version.startsWith("1.")) {
            return;
        }
        try {
            setStaticField("majorVersion", Integer.valueOf(1));
            setStaticField("minorVersion", Integer.valueOf(8));
            setStaticField("versionInitialised", Boolean.TRUE);
        } catch (Exception ex) {
            throw new IllegalStateException("Java-Version fuer DataNucleus nicht setzbar", ex);
        }
    }

    private static void setStaticField(String name, Object value) throws Exception {
        Field field = JavaUtils.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Override
    protected JDOPersistenceManager newPM(JDOPersistenceManagerFactory pmf, String userName, String password) {
        return new KodoPersistenceManager(pmf, userName, password);
    }

    /**
     * PersistenceManager von DataNucleus, dessen Abfragen KodoQuery sind.
     * Alle newQuery-Varianten laufen ueber newQuery(String, Object).
     */
    private static class KodoPersistenceManager extends JDOPersistenceManager {

        KodoPersistenceManager(JDOPersistenceManagerFactory pmf, String userName, String password) {
            super(pmf, userName, password);
        }

        @Override
        public Query newQuery(String language, Object query) {
            JDOQuery jdoQuery = (JDOQuery) super.newQuery(language, query);
            return new KodoQuery(this, jdoQuery.getInternalQuery(), jdoQuery.getLanguage());
        }
    }
}
