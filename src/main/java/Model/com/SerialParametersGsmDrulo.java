/*
 * Sets up serial parameters for the Drulo GSM port from ProgramProperties keys with the "DruloGSM"
 * prefix, for example DruloGSMCommPort. When a key is missing the defaults are port name " ",
 * 115200 baud, no flow control, no parity, 8 data bits and 1 stop bit. Values that exist are
 * converted with toString() and passed to the parent's String setters, so they follow its text
 * labels, and a non-numeric baud value throws NumberFormatException.
 */
package Model.com;

import Model.Properties.ProgramProperties;

public class SerialParametersGsmDrulo extends SerialParameters
{

	public SerialParametersGsmDrulo()
	{
		if (ProgramProperties.getInstance().containsKey("DruloGSMCommPort") == false)
		{
			super.setPortName(" ");
		}
		else
		{
			super.setPortName(ProgramProperties.getInstance().get("DruloGSMCommPort").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DruloGSMBaud") == false)
		{
			super.setBaudRate(115200);
		}
		else
		{
			super.setBaudRate(ProgramProperties.getInstance().get("DruloGSMBaud").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DruloGSMFlowControl") == false)
		{
			super.setFlowControlIn(FLOWCONTROL_NONE);
			super.setFlowControlOut(FLOWCONTROL_NONE);
		}
		else
		{
			// One DruloGSMFlowControl label drives both the in and out direction.
			super.setFlowControlIn(ProgramProperties.getInstance().get("DruloGSMFlowControl").toString());
			super.setFlowControlOut(ProgramProperties.getInstance().get("DruloGSMFlowControl").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DruloGSMParity") == false)
		{
			super.setParity(PARITY_NONE);
		}
		else
		{
			super.setParity(ProgramProperties.getInstance().get("DruloGSMParity").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DruloGSMDataBits") == false)
		{
			super.setDatabits(DATABITS_8);
		}
		else
		{
			// A data bits label outside "5" to "8" leaves databits at the field default 0, since
			// no default is applied in this branch.
			super.setDatabits(ProgramProperties.getInstance().get("DruloGSMDataBits").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DruloGSMStopBits") == false)
		{
			super.setStopbits(STOPBITS_1);
		}
		else
		{
			super.setStopbits(ProgramProperties.getInstance().get("DruloGSMStopBits").toString());
		}
	}

	/**
	 * Stores explicit values as given, without consulting the properties.
	 */
	public SerialParametersGsmDrulo(String portName, int baudRate, int flowControlIn, int flowControlOut,
			int databits, int stopbits, int parity)
	{
		super(portName, baudRate, flowControlIn, flowControlOut, databits, stopbits, parity);
	}
}
