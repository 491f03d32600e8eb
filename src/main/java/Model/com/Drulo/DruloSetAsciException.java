package Model.com.Drulo;

/**
 * <p>Bei der Ausführung oder dem einrichten des Drulos ist etwas schief
 * gelaufen. </p>
 */
public class DruloSetAsciException extends Exception{
    /**
     * Checked exception; each constructor just hands message and cause to Exception unchanged.
     */
    public DruloSetAsciException(){
        super();
    }
    public DruloSetAsciException(String message){
        super(message);
    }
    public DruloSetAsciException(String message, Throwable cause){
        super(message, cause);
    }
    public DruloSetAsciException(Throwable cause){
        super(cause);
    }
}
