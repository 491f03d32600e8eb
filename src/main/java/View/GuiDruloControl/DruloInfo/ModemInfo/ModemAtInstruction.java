/*
 * Gathers, as interface constants, the AT command strings for a GSM modem and the two result
 * tokens a modem reports after a command. In standard AT syntax, a command ending in "?" reads the
 * current setting, one ending in "=?" lists the supported values, and one ending in "=" is a
 * prefix that needs its parameters appended. Fields in an interface are implicitly public, static
 * and final.
 */
package View.GuiDruloControl.DruloInfo.ModemInfo;

/**
 * 
 * Alle Modem AT Befehle.
 */
public interface ModemAtInstruction {
	/**
	 * Together with the next constant, these are the final result codes that end a modem's reply
	 * to an AT command.
	 */
	String COMMUNICATION_ERROR = "ERROR";
	
	String CUMMUNICATION_CONFIRM = "OK"; 
	
	/**
	 * Holds a single control character rather than printable text.
	 */
	String PDU_END_COMMAND = "\u001A";
	
	String INIT_COMMUNICATION = "at";
	
	/**
	 * In standard AT syntax, ATE0 turns command echo off and ATE1 turns it back on.
	 */
	String INIT_NO_COMMAND_RESPONSE = "ate0";
	
	String INIT_COMMAND_RESPONSE = "ate1";
	
	String HANG_UP = "at+chup";
	
	String GET_BATTERY_STATE = "at+cbc";
	
	String GET_MODEM_TIME = "at+cclk?";
	
	String SET_MODEM_TIME = "at+cclk=";
	
	String GET_IMPLEMENTED_FEATURES = "at+gcap";
	
	String GET_PRODUCER_INFORMATION = "at+cgmi";
	
	String GET_MODEL_INFORMATION = "at+cgmm";
	
	String GET_REVISION_NUMBER = "at+cgmr";
	
	String GET_SERIAL_NUMBER = "at+cgsn";
	
	String GET_SIM_CART_ID = "at+cimi";
	
	String GET_SIGNAL_QUALITY = "at+csq";
	
	String GET_PINCODE_STATE = "at+cpin?";
	
	String SET_PINCODE = "at+cpin=";
	
	String GET_SUPPORTED_SMS_TEXT_FORMATS = "at+cmgf=?";
	
	String GET_ACTUAL_SET_SMS_TEXT_FORMAT = "at+cmgf?";
	
	String SET_SMS_TEXT_FORMAT = "at+cmgf=";
	
	String SEND_SMS = "at+cmgs=";
	
	String GET_SUPPORTED_SMS_READING_STATES = "at+cmgl=?";
	
	String GET_SMS_WITH_SUPPORTED_READING_STATES = "at+cmgl=";
	
	/**
	 * This prefix needs a message index appended, whereas the constant after it adds "=?" to ask
	 * for the allowed range.
	 */
	String GET_SMS_BY_INDEX_FROM_ACTUAL_STORAGE_SPACE = "at+cmgr="; 
	
	String GET_ALLOWED_RANGE_FROM_SMS_STORAGE_SPACE = "at+cmgr=?";
	
	String GET_SUPPORTED_DELET_OPTIONS = "at+cmgd=?";
	
	String DELET_SMS = "at+cmgd=";
	
	String GET_SUPPORTED_STORAGE_SPACE = "at+cpms=?";
	
	String GET_ACTUAL_SET_STORAGE_SPACE = "at+cpms?";
	
	String SET_STORAGE_SPACE = "at+cpms=";
	
	String GET_NETWORK_STATE = "at+creg?";
	
	String SET_NETWORK_STATE = "at+creg=";
	
	String GET_MESSAGE_ROUTING = "at+cnmi?";
	
	String SET_MESSAGE_ROUTING = "at+cnmi=";
	
	String GET_SMSC_NUMBER = "at+csca?";
	
	String SET_SMSC_NUMBER = "at+csca=";
	
	String GET_SUPPORTED_BAUD_RATES = "at+cbst=?";
	
	String SET_SUPPORTED_BAUD_RATES = "at+cbst=";
}
