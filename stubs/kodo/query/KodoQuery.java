/*
 * Stand-in fuer Kodo JDO (kodo.query.KodoQuery), geschrieben nach den Aufrufern im Programm
 * (GuiMobNummerInput castet das Ergebnis von pm.newQuery(...) und ruft declareParameters,
 * execute und close). Die Arbeit macht DataNucleus 3.2: die Klasse ist eine JDOQuery von
 * DataNucleus, die der PersistenceManager der Stand-in-Factory
 * (kodo.jdbc.runtime.JDBCPersistenceManagerFactory) bei jedem newQuery(...) zurueckgibt.
 * Kein Code von Kodo.
 */
package kodo.query;

import javax.jdo.PersistenceManager;

import org.datanucleus.api.jdo.JDOQuery;
import org.datanucleus.store.query.Query;

/**
 * Die Abfrage, wie sie der PersistenceManager der Stand-in-Factory liefert.
 * Alle Methoden kommen unveraendert von DataNucleus' JDOQuery.
 */
public class KodoQuery extends JDOQuery {

    private static final long serialVersionUID = 1L;

    /**
     * @param pm PersistenceManager, zu dem die Abfrage gehoert
     * @param query die interne Abfrage von DataNucleus
     * @param language Abfragesprache (z.B. JDOQL)
     */
    public KodoQuery(PersistenceManager pm, Query query, String language) {
        super(pm, query, language);
    }
}
