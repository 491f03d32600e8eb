/*
 * Fills serial settings for the Drulo port from ProgramProperties keys prefixed with "Drulo", such
 * as DruloCommPort and DruloBaud. Missing keys fall back to port name " ", 115200 baud, no flow
 * control, no parity, 8 data bits and 1 stop bit. Present values are turned to text and parsed by
 * the parent's String setters, so unknown labels either keep the default or, for flow control,
 * become none.
 */
package Model.com;

import Model.Properties.ProgramProperties;

public class SerialParametersDrulo extends SerialParameters
{

	public SerialParametersDrulo()
	{
		if (ProgramProperties.getInstance().containsKey("DruloCommPort") == false)
		{
			super.setPortName(" ");
		}
		else
		{
			super.setPortName(ProgramProperties.getInstance().get("DruloCommPort").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DruloBaud") == false)
		{
			super.setBaudRate(115200);
		}
		else
		{
			// DruloBaud text goes through Integer.parseInt, so a value like "fast" throws
			// NumberFormatException here.
			super.setBaudRate(ProgramProperties.getInstance().get("DruloBaud").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DruloFlowControl") == false)
		{
			super.setFlowControlIn(FLOWCONTROL_NONE);
			super.setFlowControlOut(FLOWCONTROL_NONE);
		}
		else
		{
			// Reading DruloFlowControl twice gives both directions the same code.
			super.setFlowControlIn(ProgramProperties.getInstance().get("DruloFlowControl").toString());
			super.setFlowControlOut(ProgramProperties.getInstance().get("DruloFlowControl").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DruloParity") == false)
		{
			super.setParity(PARITY_NONE);
		}
		else
		{
			super.setParity(ProgramProperties.getInstance().get("DruloParity").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DruloDataBits") == false)
		{
			super.setDatabits(DATABITS_8);
		}
		else
		{
			super.setDatabits(ProgramProperties.getInstance().get("DruloDataBits").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DruloStopBits") == false)
		{
			super.setStopbits(STOPBITS_1);
		}
		else
		{
			super.setStopbits(ProgramProperties.getInstance().get("DruloStopBits").toString());
		}
	}

	/**
	 * Takes explicit values instead of properties, with no validation.
	 */
	public SerialParametersDrulo(String portName, int baudRate, int flowControlIn, int flowControlOut, int databits,
			int stopbits, int parity)
	{
		super(portName, baudRate, flowControlIn, flowControlOut, databits, stopbits, parity);
	}
}
