/*
 * Event object that pairs a source with a GSM line active flag, which is false when only a source
 * is given, set by the two-argument constructor or the setter, and read back through isLineActive.
 */
package Model.com.GSM.LineListener;

import java.util.EventObject;

/**
 * <p>Title: GsmLineEvent</p>
 * <p>Description: Event for changing GSM Line status</p>
 */
public class GsmLineEvent extends EventObject
{
    private boolean lineActive;

    public GsmLineEvent(Object source) 
    {
        super(source);
        this.lineActive = false;
    }
    
    
    public GsmLineEvent(Object source, boolean lineActive)
    {
        super(source);
        this.lineActive = lineActive;
    }
    
    
    //###########################################################################
    //Getter and Setter methods
    //###########################################################################
    public void setLineActive(boolean lineActive)
    {
        // The flag stays mutable after construction, so any receiver reads whatever value was last
        // set here.
        this.lineActive = lineActive;
    }
            
    public boolean isLineActive()
    {
        return this.lineActive;
    }
}
