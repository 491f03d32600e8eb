/*
 * Listener contract with one callback per kind of failure (connection settings, interruption, I/O,
 * SQL, missing class), so an implementer can react to each separately.
 */
package Model.Utilitie.ChangeDb;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Meldungen von {@link ChangeDatabase}: Fehler und das Ende der Umstellung.
 */
public interface ChangeDbErrorInterface {

    public void fireConnectionSettingsException(Exception ex);

    public void fireInterruptedException(InterruptedException ex);

    public void fireIOException(IOException ex);

    public void fireSQLException(SQLException ex);

    public void fireClassNotFoundException(ClassNotFoundException ex);

    /**
     * The flag tells the listener whether the database change succeeded.
     */
    public void fireChangeDbCompleted(boolean isSuccessfull);
}
