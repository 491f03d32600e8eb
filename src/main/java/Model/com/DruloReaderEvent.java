/*
 * Carries an integer action code and an array of result objects from a source to event listeners;
 * the code stays -1 and the array null until their setters run.
 */
package Model.com;

import java.util.EventObject;

@SuppressWarnings("serial")
public class DruloReaderEvent extends EventObject
{
	private int actionCommand=-1;
	
	private Object[] resultObjects=null;
	
	public DruloReaderEvent(Object src) 
	{
		super(src);
	}

	public void setActionCommand(int actionCommand)
	{	this.actionCommand=actionCommand;
	}
	
	public void setResultObjects(Object[] resultObjects )
	{	this.resultObjects= resultObjects;
	}
	
	public int getActionCommand()
	{	return actionCommand;
	}
	
	public Object[] getResultObjects()
	{	return resultObjects;
	}
}
