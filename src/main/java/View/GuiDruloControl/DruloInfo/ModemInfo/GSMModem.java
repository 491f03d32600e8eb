package View.GuiDruloControl.DruloInfo.ModemInfo;

/**
 * This Class describes all required Information about the Modem.
 * 
 */
public class GSMModem {
	/**
	 * The text fields start as empty strings, so a default-built object returns "" rather than
	 * null. The setters and the full constructor store whatever they receive, null included.
	 */
	private String producer = "";
	private String model = "";
	private String producerInformation = "";
	private String version = "";
	private String serialNumber = "";
	/**
	 * Starts at 99, not 0, so a GuiModem built from a default object shows "99" in the signal
	 * field until setSignalQuality is called.
	 */
	private int signalQuality = 99;
	/**
	 * Starts at -1. GuiModem prints the number as it is, so an unset state appears as "-1".
	 */
	private int networkState  = -1; 
	private String pinState = "";
	private String smsc = "";
	
	/**
	 *  Default Constructor
	 */
	public GSMModem() 
	{	
	}
	
	/**
	 * Constructor with all Modem Information
	 * @param producer - the Modem Producer
	 * @param model - the Model
	 * @param producerInformation - the Producer Information
	 * @param version - the Version
	 * @param serialNumber - the Serial Number
	 * @param signalQuality - the signal quality
	 * @param networkState - the State of the Network
	 * @param pinState - the Pin State
	 * @param smsc - The SMS Center Number
	 */
	public GSMModem(String producer, 
					String model,
					String producerInformation, 
					String version, 
					String serialNumber,
					int signalQuality,
					int networkState,
					String pinState, 
					String smsc) {
		
		// Values are stored exactly as given with no checks, so ranges and null handling are left
		// to the caller.
		this.producer = producer;
		this.model = model;
		this.producerInformation = producerInformation;
		this.version = version;
		this.serialNumber = serialNumber;
		this.signalQuality = signalQuality;
		this.networkState = networkState;
		this.pinState = pinState;
		this.smsc = smsc;
	}
	
	
	
	/**
	 * Set the Producer
	 * @param producer the producer to set
	 */
	public void setProducer(String producer) {
		this.producer = producer;
	}



	/**
	 * Set the Model
	 * @param model - the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}



	/**
	 * Set the Producer Information
	 * @param producerInformation - the producerInformation to set
	 */
	public void setProducerInformation(String producerInformation) {
		this.producerInformation = producerInformation;
	}



	/**
	 * Set the Version
	 * @param version - the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}



	/**
	 * Set the Serial Number
	 * @param serialNumber - the serialNumber to set
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}



	/**
	 * Set the Signal Quality
	 * @param signalQuality - the signalQuality to set
	 */
	public void setSignalQuality(int signalQuality) {
		this.signalQuality = signalQuality;
	}



	/**
	 * set the Network State
	 * @param networkState - the networkState to set
	 */
	public void setNetworkState(int networkState) {
		this.networkState = networkState;
	}



	/**
	 * Set the Pin Code State
	 * @param pinState - the pinState to set
	 */
	public void setPinState(String pinState) {
		this.pinState = pinState;
	}
	
	

	/**
	 * Set the SMSC Number
	 * @param smsc - the smsc to set
	 */
	public void setSmsc(String smsc) {
		this.smsc = smsc;
	}



	/**
	 * Get the Producer
	 * @return - the Producer
	 */
	public String getProducer() {
		return producer;
	}



	/**
	 * Get the Modemtype
	 * @return - the Modemtype
	 */
	public String getModel() {
		return model;
	}



	/**
	 * Get the Producer Information Text
	 * @return - the producerInformation
	 */
	public String getProducerInformation() {
		return producerInformation;
	}



	/**
	 * Get The Modemversion
	 * @return - the version
	 */
	public String getVersion() {
		return version;
	}



	/**
	 * Get The Modemserial Number
	 * @return - the serialNumber
	 */
	public String getSerialNumber() {
		return serialNumber;
	}



	/**
	 * Get the field strength
	 * @return - the signalQuality
	 */
	public int getSignalQuality() {
		return signalQuality;
	}



	/**
	 * Get the Network State
	 * @return - the networkState
	 */
	public int getNetworkState() {
		return networkState;
	}



	/**
	 * Get the pin code State
	 * @return - the pinState
	 */
	public String getPinState() {
		return pinState;
	}



	/**
	 * Get the SMSC Number
	 * @return - the SMSC Number
	 */
	public String getSmsc() {
		return smsc;
	}
	
	
		
}
