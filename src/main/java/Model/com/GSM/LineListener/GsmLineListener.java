package Model.com.GSM.LineListener;

/**
 * Wird benachrichtigt, wenn eine GSM-Leitung aufgebaut oder beendet wird.
 */
public interface GsmLineListener {

    public void gsmLineEvent(GsmLineEvent event);
}
