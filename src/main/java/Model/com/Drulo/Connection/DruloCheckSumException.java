/*
 * Checked exception with the four standard Exception constructors; callers must catch or declare
 * it, and it carries only a message and/or a cause.
 */
package Model.com.Drulo.Connection;

public class DruloCheckSumException extends Exception{
    public DruloCheckSumException(){
        super();
    }
    public DruloCheckSumException(String message){
        super(message);
    }
    public DruloCheckSumException(String message, Throwable cause){
        super(message, cause);
    }
    public DruloCheckSumException(Throwable cause){
        super(cause);
    }
}
