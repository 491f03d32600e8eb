/*
 * Callback the progress dialog invokes when Stop is pressed, passing itself.
 */
package View.Utillitis.Process;

public interface StopProcessInProgressInterface {
	public void stopProcessInProgress(Object obj);
}
