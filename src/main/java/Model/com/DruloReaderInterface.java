package Model.com;

/**
 * Kennzeichnet die Threads, die Aufträge an ein Drulo ausführen ({@link Model.com.Drulo.DruloReader} seriell,
 * {@link Model.com.GSM.IO.DruloGsmReader} über GSM).
 */
public interface DruloReaderInterface {
}
