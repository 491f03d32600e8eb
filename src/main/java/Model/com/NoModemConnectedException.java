/*
 * A checked exception with no extra fields; each constructor passes its message, cause or both
 * unchanged to Exception, so callers must catch or declare it.
 */
package Model.com;

public class NoModemConnectedException extends Exception
{
	public NoModemConnectedException()
	{
		super();
	}
	public NoModemConnectedException(String message)
	{
		super(message);
	}
	public NoModemConnectedException(String message, Throwable cause)
	{
		super(message, cause);
	}
	public NoModemConnectedException(Throwable cause)
	{
		super(cause);
	}
}
