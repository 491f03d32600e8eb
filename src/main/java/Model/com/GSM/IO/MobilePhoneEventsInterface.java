package Model.com.GSM.IO;

/**
 * Empfänger der Ergebnisse von {@link MobilePhoneReader} und {@link MobilePhoneWriter}.
 */
public interface MobilePhoneEventsInterface {

    public void mobilePhoneAction(MobilePhoneEvent event);
}
