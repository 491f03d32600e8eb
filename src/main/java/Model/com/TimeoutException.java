/*
 * A checked exception separate from java.util.concurrent.TimeoutException; its constructors only
 * forward message and cause.
 */
package Model.com;

public class TimeoutException extends Exception
{
	public TimeoutException() 
	{
		super();
	}
	public TimeoutException(String message) 
	{
		super(message);
	}
	public TimeoutException(String message, Throwable cause)
	{
		super(message, cause);
	}
	public TimeoutException(Throwable cause)
	{
		super(cause);
	}
}
