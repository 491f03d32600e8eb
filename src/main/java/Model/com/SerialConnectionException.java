/*
 * A checked exception that holds nothing beyond Exception; its four constructors relay message and
 * cause as given, so any detail lives only there.
 */
package Model.com;

public class SerialConnectionException extends Exception
{
	public SerialConnectionException()
	{
		super();
	}
	public SerialConnectionException(String message)
	{
		super(message);
	}
	public SerialConnectionException(String message, Throwable cause)
	{
		super(message, cause);
	}
	public SerialConnectionException(Throwable cause)
	{
		super(cause);
	}
}
