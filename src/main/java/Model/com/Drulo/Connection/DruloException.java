package Model.com.Drulo.Connection;

/**
 * <p>Bei der Ausführung oder dem einrichten des Drulos ist etwas schief
 * gelaufen. </p>
 */
public class DruloException extends Exception{

    /**
     * Checked exception; each constructor only forwards message and cause to Exception unchanged.
     */
    public DruloException(){
        super();
    }
    public DruloException(String message){
        super(message);
    }
    public DruloException(String message, Throwable cause){
        super(message, cause);
    }
    public DruloException(Throwable cause){
        super(cause);
    }
}
