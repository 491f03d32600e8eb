package Model.com;

/**
 * Empfänger der Ergebnisse eines Drulo-Auftrags.
 */
public interface DruloReaderEventInterface {

    /**
     * @param event Auftrag (getActionCommand) und seine Ergebnisse (getResultObjects)
     */
    public void druloReaderEndsEvent(DruloReaderEvent event);
}
