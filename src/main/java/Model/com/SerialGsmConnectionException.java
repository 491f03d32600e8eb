/*
 * A checked exception with no added state or logic; the four constructors relay their optional
 * message and cause to Exception, which stores both for callers.
 */
package Model.com;

public class SerialGsmConnectionException extends Exception
{
	public SerialGsmConnectionException()
	{
		super();
	}
	public SerialGsmConnectionException(String message)
	{
		super(message);
	}
	public SerialGsmConnectionException(String message, Throwable cause)
	{
		super(message, cause);
	}
	public SerialGsmConnectionException(Throwable cause)
	{
		super(cause);
	}
}
