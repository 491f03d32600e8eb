package Model.AntTask;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that prints the program version and sets it as the project property proVersion. The
 * same literal is in getProperty, so change both together.
 */
public class AntTaskProgrammVersion extends Task {
	
	/**
	 * Erstellt eine neue Instanz der Klasse
	 */
    public AntTaskProgrammVersion() {

    }

    
    public void setProperty(String date){
    	//Attribute brauche ich nicht
    }
	
	
    /**
     * @return Programmversion
     */
	public String getProperty(){
		return "3.0.4.55";
	}
		
	
	/* (non-Javadoc)
	 * @see org.apache.tools.ant.Task#execute()
	 */
	public void execute() throws BuildException {
	    System.out.println("Programmversion: 3.0.4.55");
	    this.getProject().setProperty("proVersion", "3.0.4.55");
	}
}
