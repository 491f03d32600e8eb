/*
 * Builds serial settings from the shared ProgramProperties keys CommPort, Baud, FlowControl,
 * Parity, DataBits and StopBits. Each key that is missing gets a default: port name " ", 9600
 * baud, no flow control, no parity, 8 data bits and 1 stop bit. Present values pass through
 * toString() and the parent's String setters, so they must use its label spellings.
 */
package Model.com;

import Model.Properties.ProgramProperties;

public class SerialParametersAz extends SerialParameters
{
	public SerialParametersAz()
	{
		if (ProgramProperties.getInstance().containsKey("CommPort") == false)
		{
			super.setPortName(" ");
		}
		else
		{
			super.setPortName(ProgramProperties.getInstance().get("CommPort").toString());
		}

		if (ProgramProperties.getInstance().containsKey("Baud") == false)
		{
			super.setBaudRate(9600);
		}
		else
		{
			// A non-numeric Baud value makes parseInt throw NumberFormatException out of this
			// constructor.
			super.setBaudRate(ProgramProperties.getInstance().get("Baud").toString());
		}

		if (ProgramProperties.getInstance().containsKey("FlowControl") == false)
		{
			super.setFlowControlIn(FLOWCONTROL_NONE);
			super.setFlowControlOut(FLOWCONTROL_NONE);
		}
		else
		{
			// The one FlowControl label sets both directions, so in and out always get the same
			// code here.
			super.setFlowControlIn(ProgramProperties.getInstance().get("FlowControl").toString());
			super.setFlowControlOut(ProgramProperties.getInstance().get("FlowControl").toString());
		}

		if (ProgramProperties.getInstance().containsKey("Parity") == false)
		{
			super.setParity(PARITY_NONE);
		}
		else
		{
			super.setParity(ProgramProperties.getInstance().get("Parity").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DataBits") == false)
		{
			super.setDatabits(DATABITS_8);
		}
		else
		{
			super.setDatabits(ProgramProperties.getInstance().get("DataBits").toString());
		}

		if (ProgramProperties.getInstance().containsKey("StopBits") == false)
		{
			super.setStopbits(STOPBITS_1);
		}
		else
		{
			super.setStopbits(ProgramProperties.getInstance().get("StopBits").toString());
		}
	}

	/**
	 * Skips the properties entirely and stores the given values unchecked.
	 */
	public SerialParametersAz(String portName, int baudRate, int flowControlIn, int flowControlOut, int databits,
			int stopbits, int parity)
	{
		super(portName, baudRate, flowControlIn, flowControlOut, databits, stopbits, parity);
	}
}
