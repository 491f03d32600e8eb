/*
 * A checked exception with no state of its own; each of its four constructors hands message and
 * cause straight to Exception.
 */
package Model.com;

public class ModemResponseException extends Exception
{
	public ModemResponseException()
	{
		super();
	}
	public ModemResponseException(String message)
	{
		super(message);
	}
	public ModemResponseException(String message, Throwable cause)
	{
		super(message, cause);
	}
	public ModemResponseException(Throwable cause)
	{
		super(cause);
	}
}
