/*
 * A checked exception that adds nothing to Exception; its constructors only forward the message
 * and cause they get.
 */
package Model.com;

public class NoCarrierException extends Exception
{
	public NoCarrierException() {
		super();
	}

	public NoCarrierException(String message) {
		super(message);
	}

	public NoCarrierException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoCarrierException(Throwable cause) {
		super(cause);
	}
}
