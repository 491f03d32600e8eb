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
			super.setFlowControlIn(0);
			super.setFlowControlOut(0);
		}
		else
		{
			super.setFlowControlIn(ProgramProperties.getInstance().get("DruloGSMFlowControl").toString());
			super.setFlowControlOut(ProgramProperties.getInstance().get("DruloGSMFlowControl").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DruloGSMParity") == false)
		{
			super.setParity(0);
		}
		else
		{
			super.setParity(ProgramProperties.getInstance().get("DruloGSMParity").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DruloGSMDataBits") == false)
		{
			super.setDatabits(8);
		}
		else
		{
			super.setDatabits(ProgramProperties.getInstance().get("DruloGSMDataBits").toString());
		}

		if (ProgramProperties.getInstance().containsKey("DruloGSMStopBits") == false)
		{
			super.setStopbits(1);
		}
		else
		{
			super.setStopbits(ProgramProperties.getInstance().get("DruloGSMStopBits").toString());
		}
	}

	public SerialParametersGsmDrulo(String portName, int baudRate, int flowControlIn, int flowControlOut,
			int databits, int stopbits, int parity)
	{
		super(portName, baudRate, flowControlIn, flowControlOut, databits, stopbits, parity);
	}
}
