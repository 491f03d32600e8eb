/*
 * Holds one serial port setup (port name, baud rate, flow control in and out, data bits, stop
 * bits, parity) as plain fields with paired int and String accessors. The int setters store any
 * value without checks, while the String setters translate fixed text labels into the int
 * constants below and the String getters translate back. Subclasses fill the fields from
 * properties through those String setters, so the label spellings here are the format those
 * properties must use. The class stores values but opens no port itself.
 */
package Model.com;

public abstract class SerialParameters implements SerialParameterInterface
{

	/**
	 * Data bit constants equal the bit count they name, so DATABITS_7 is simply 7.
	 */
	public final static int DATABITS_5 = 5;
	public final static int DATABITS_6 = 6;
	public final static int DATABITS_7 = 7;

	public final static int DATABITS_8 = 8;

	public final static int STOPBITS_1 = 1;
	public final static int STOPBITS_2 = 2;
	/**
	 * STOPBITS_1_5 is 3, not a count, so stop bit codes cannot be read as a number of bits.
	 */
	public final static int STOPBITS_1_5 = 3;

	public final static int PARITY_NONE = 0;
	public final static int PARITY_ODD = 1;
	public final static int PARITY_EVEN = 2;
	public final static int PARITY_MARK = 3;
	public final static int PARITY_SPACE = 4;

	/**
	 * Flow control codes are distinct powers of two, yet each field here holds one code and
	 * nothing in this class combines them.
	 */
	public final static int FLOWCONTROL_NONE = 0;
	public final static int FLOWCONTROL_RTSCTS_IN = 1;
	public final static int FLOWCONTROL_RTSCTS_OUT = 2;
	public final static int FLOWCONTROL_XONXOFF_IN = 4;
	public final static int FLOWCONTROL_XONXOFF_OUT = 8;

	/** The name of the communication port used in the SerialConnection */
	private String portName;
	/**
	 * The baudrate which is used within the SerialConnection
	 */
	private int baudRate;
	/** The flowControlIn which is used within the SerialConnection */
	private int flowControlIn;
	/** The flowControlOut which is used within the SerialConnection */
	private int flowControlOut;
	/** The number of databits in the SerialConnection */
	private int databits;
	/** The number of stopbits in the SerialConnection */
	private int stopbits;
	/** The parity in the SerialConnection */
	private int parity;

	/**
	 * Leaves every field at its Java default: a null port name and 0 in each int field; 0 equals
	 * PARITY_NONE and FLOWCONTROL_NONE but no data or stop bit constant.
	 */
	public SerialParameters()
	{

	}

	/**
	 * Stores every argument exactly as passed, with no range or constant check.
	 */
	public SerialParameters(String portName, int baudRate, int flowControlIn, int flowControlOut, int databits,
			int stopbits, int parity)
	{
		this.portName = portName;
		this.baudRate = baudRate;
		this.flowControlIn = flowControlIn;
		this.flowControlOut = flowControlOut;
		this.databits = databits;
		this.stopbits = stopbits;
		this.parity = parity;
	}

	@Override
	public void setPortName(String portName)
	{
		this.portName = portName;
	}

	@Override
	public String getPortName()
	{
		return portName;
	}

	@Override
	public void setBaudRate(int baudRate)
	{
		this.baudRate = baudRate;

	}

	@Override
	public void setBaudRate(String value)
	{
		// Integer.parseInt turns "9600" into 9600 but throws NumberFormatException for text such
		// as "9600 baud" or an empty string.
		baudRate = Integer.parseInt(value);

	}

	@Override
	public int getBaudRate()
	{
		return baudRate;

	}

	@Override
	public String getBaudRateString()
	{
		return Integer.toString(baudRate);
	}

	@Override
	public void setFlowControlIn(int flowControlIn)
	{
		this.flowControlIn = flowControlIn;

	}

	@Override
	public void setFlowControlIn(String value)
	{
		// Unknown labels map to FLOWCONTROL_NONE in stringToFlow instead of failing.
		this.flowControlIn = stringToFlow(value);

	}

	@Override
	public int getFlowControlIn()
	{
		return flowControlIn;

	}

	@Override
	public String getFlowControlInString()
	{
		return flowToString(flowControlIn);
	}

	@Override
	public void setFlowControlOut(int flowControlOut)
	{
		this.flowControlOut = flowControlOut;

	}

	@Override
	public void setFlowControlOut(String value)
	{
		this.flowControlOut = stringToFlow(value);

	}

	@Override
	public int getFlowControlOut()
	{
		return flowControlOut;

	}

	@Override
	public String getFlowControlOutString()
	{
		return flowToString(flowControlOut);
	}

	@Override
	public void setDatabits(int databits)
	{
		this.databits = databits;

	}

	@Override
	public void setDatabits(String value)
	{
		// Matches the exact text only; any other value, such as " 8", leaves databits unchanged,
		// and null throws NullPointerException.
		if (value.equals("5"))
		{
			this.databits = DATABITS_5;
		}
		if (value.equals("6"))
		{
			this.databits = DATABITS_6;
		}
		if (value.equals("7"))
		{
			this.databits = DATABITS_7;
		}
		if (value.equals("8"))
		{
			this.databits = DATABITS_8;
		}

	}

	@Override
	public int getDatabits()
	{
		return databits;

	}

	@Override
	public String getDatabitsString()
	{
		// A value outside the four constants, such as the default 0, reports "8" even though the
		// field holds something else.
		switch (databits)
		{
			case DATABITS_5:
				return "5";
			case DATABITS_6:
				return "6";
			case DATABITS_7:
				return "7";
			case DATABITS_8:
				return "8";

		}
		return "8";
	}

	@Override
	public void setStopbits(int stopbits)
	{
		this.stopbits = stopbits;

	}

	@Override
	public void setStopbits(String value)
	{
		// "1.5" maps to STOPBITS_1_5 (3); any unmatched text keeps the current stopbits value.
		if (value.equals("1"))
		{
			this.stopbits = STOPBITS_1;
		}
		if (value.equals("1.5"))
		{
			this.stopbits = STOPBITS_1_5;
		}
		if (value.equals("2"))
		{
			this.stopbits = STOPBITS_2;
		}

	}

	@Override
	public int getStopbits()
	{
		return stopbits;

	}

	@Override
	public String getStopbitsString()
	{
		switch (stopbits)
		{
			case STOPBITS_1:
				return "1";
			case STOPBITS_2:
				return "2";
			case STOPBITS_1_5:
				return "1.5";
		}

		// Unknown codes, including the default 0, read back as "1".
		return "1";
	}

	@Override
	public void setParity(int parity)
	{
		this.parity = parity;

	}

	@Override
	public void setParity(String value)
	{
		// Only "none", "even" and "odd" are recognised, so PARITY_MARK and PARITY_SPACE can be set
		// only through the int setter; other text keeps the old parity.
		if (value.equals("none"))
		{
			this.parity = PARITY_NONE;
		}
		if (value.equals("even"))
		{
			this.parity = PARITY_EVEN;
		}
		if (value.equals("odd"))
		{
			this.parity = PARITY_ODD;
		}

	}

	@Override
	public int getParity()
	{
		return parity;

	}

	@Override
	public String getParityString()
	{
		switch (parity)
		{
			case PARITY_NONE:
				return "none";
			case PARITY_ODD:
				return "odd";
			case PARITY_EVEN:
				return "even";
		}
		// PARITY_MARK (3) and PARITY_SPACE (4) have no case and fall through to "none".
		return "none";
	}

	/**
	 * The labels are exactly those flowToString returns, so each of the five codes survives a
	 * round trip through text; matching is case sensitive.
	 */
	private int stringToFlow(String value)
	{
		if (value.equals("none"))
		{
			return FLOWCONTROL_NONE;
		}
		else if (value.equals("Xon / Xoff Out"))
		{
			return FLOWCONTROL_XONXOFF_OUT;
		}
		else if (value.equals("Xon / Xoff In"))
		{
			return FLOWCONTROL_XONXOFF_IN;
		}
		else if (value.equals("Hardware In"))
		{
			return FLOWCONTROL_RTSCTS_IN;
		}
		else if (value.equals("Hardware Out"))
		{
			return FLOWCONTROL_RTSCTS_OUT;
		}
		return FLOWCONTROL_NONE;
	}

	public String flowToString(int flowControl)
	{
		// A combined value such as RTSCTS_IN | RTSCTS_OUT = 3 matches no case and yields "none".
		switch (flowControl)
		{
			case FLOWCONTROL_NONE:
				return "none";
			case FLOWCONTROL_RTSCTS_IN:
				return "Hardware In";
			case FLOWCONTROL_RTSCTS_OUT:
				return "Hardware Out";
			case FLOWCONTROL_XONXOFF_IN:
				return "Xon / Xoff In";
			case FLOWCONTROL_XONXOFF_OUT:
				return "Xon / Xoff Out";
		}
		return "none";
	}
}
