/*
 * Receives the queried GSMModem from ModemInfoThread, or null after failure.
 */
package View.GuiDruloControl.DruloInfo.ModemInfo;

public interface ModemInfoThreadEndInterface {

	public void fireModemInfoThreadEnd( GSMModem gsmModem );
}
