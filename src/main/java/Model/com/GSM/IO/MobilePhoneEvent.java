/*
 * Carries the outcome of one MobilePhoneReader command to its listener: the command code plus
 * either an exception or an array of result objects.
 */
package Model.com.GSM.IO;

import java.util.EventObject;

public class MobilePhoneEvent extends EventObject {
	private Exception mobilePhoneException;
	private int processCommand;
	/**
	 * Stays null when MobilePhoneReader reports an exception.
	 */
	private Object[] resultObjects;
	
	public MobilePhoneEvent(Object source) {
		super(source);
	}
	
	public void setMobilePhoneException(Exception mobilePhoneException) {
		this.mobilePhoneException = mobilePhoneException;
	}
	public void setProcessCommand(int processCommand) {
		this.processCommand = processCommand;
	}
	public void setResultObjects(Object[] resultObjects) {
		this.resultObjects = resultObjects;
	}
	public Exception getMobilePhoneException() {
		return mobilePhoneException;
	}
	public int getProcessCommand() {
		return processCommand;
	}
	public Object[] getResultObjects() {
		return resultObjects;
	}
}
