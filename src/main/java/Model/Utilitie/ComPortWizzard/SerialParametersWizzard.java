package Model.Utilitie.ComPortWizzard;

import Model.com.SerialParameters;

/**
 * Just extending the SerialParameters class.
 */
public class SerialParametersWizzard extends SerialParameters {

	/**
	 * Constructor
	 */
	public SerialParametersWizzard() {
		// Values are set afterwards through the setters, as ComPortWizzard does.
		super();
	}

	/**
	 * To create an instance of the object to get the api of the class (serialparameters)
	 * @param portName
	 * @param baudRate
	 * @param databits
	 * @param stopbits
	 * @param parity
	 * @param flowControlIn
	 * @param flowControlOut
	 */
	public SerialParametersWizzard(String portName, int baudRate, int databits, int stopbits, int parity, int flowControlIn,
			int flowControlOut) {
		// All seven values go to SerialParameters unchanged and in this order; nothing is checked
		// here.
		super(portName, baudRate, databits, stopbits, parity, flowControlIn, flowControlOut);
	}
}
