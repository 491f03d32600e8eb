/*
 * Holds a list of available port numbers, the chosen target port and an identifier. toString
 * prints each port followed by ":", then "/target:identifier". For example, ports {1,2}, target 2
 * and identifier 7 give "1:2:/2:7".
 */
package Model.com.Drulo.Connection;

public class DruloPortInfo {
	private int[] availablePorts;
	private int targetPort = -1;
	private int identifier = -1;

	public DruloPortInfo( int[] availablePorts, int targetPort, int identifier ) {
		// The array reference is stored and returned as given, so changes the caller makes to it
		// show up here.
		this.availablePorts = availablePorts;
		this.targetPort = targetPort;
		this.identifier = identifier;
	}

	public void setAvailablePorts( int[] availablePorts ) {
		this.availablePorts = availablePorts;
	}

	public void setTargetPort( int targetPort ) {
		this.targetPort = targetPort;
	}

	public void setIdentifier( int identifier ) {
		this.identifier = identifier;
	}

	public int[] getAvailablePorts() {
		return this.availablePorts;
	}

	public int getTargetPort() {
		return this.targetPort;
	}

	public int getIdentifier() {
		return this.identifier;
	}

	/**
	 * availablePorts must be non-null, or this loop throws.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		for ( int i = 0; i < this.availablePorts.length; i++ ) {
			buffer.append( this.availablePorts[i] ).append( ":" );
		}
		buffer.append( "/" ).append( this.targetPort ).append( ":" ).append( this.identifier );
		return buffer.toString();
	}
}
