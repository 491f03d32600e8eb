/*
 * Shows an array of GSM time slots as a read-only Swing table with three columns: a running index,
 * the start time and the end time. The header captions are fetched once, at construction, from the
 * language lookup, with a default for each, and getColumnName serves them. The column and row
 * counts are zero while no array is set, so an empty model shows no columns at all. getValueAt
 * formats the dates of a slot again on every call.
 */
package View.GuiGsm;

import Model.Language.LocationTransform;
import Model.com.GSM.GsmTimeSlot;

import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TimeSlotTableModel extends AbstractTableModel {
    /**
     * Backing array. It may be null, and so may any of its entries. getGsmTimeSlots returns this
     * same reference.
     */
    private GsmTimeSlot[] timeSlots;
    private Vector<String> headerDate;
    
    public TimeSlotTableModel()
    {
        timeSlots=null;
        headerDate=new Vector<String>(3);
        buildHeader();       
    }
    
    public TimeSlotTableModel(GsmTimeSlot[] timeSlots)
    {
        this.timeSlots=timeSlots;
        headerDate=new Vector<String>(3);
        buildHeader();       
    }
    
    /**
     * Fills positions 0, 1 and 2 in that order. add(index, value) on the empty Vector works only
     * because each index equals the current size.
     */
    private void buildHeader()
    {
        String s=LocationTransform.getInstance().getLangValue("TimeSlotTableModelColumnOne","Index");
        headerDate.add(0,s);
        
        s=LocationTransform.getInstance().getLangValue("TimeSlotTableModelColumnTwo","Start");
        headerDate.add(1,s);
        
        s=LocationTransform.getInstance().getLangValue("TimeSlotTableModelColumnThree","Ende");
        headerDate.add(2,s);
    }
    

    public String getColumnName(int col)
    {
        // A column past the three captions gets an empty name instead of an exception.
        if(headerDate!=null&&col<headerDate.size())
        {
            return headerDate.get(col);
        }
        
        return "";
        
    }
    
    
    public int getColumnCount() {
        if(timeSlots!=null)
        {
            // Fixed at three, matching the header entries and the switch in getValueAt.
            return 3;
        }
        
        return 0;
    }

   
    public int getRowCount() {
        if(timeSlots!=null)
        {
            return timeSlots.length;
        }
        
        return 0;
    }

    
    public Object getValueAt(int row, int col) {
        // Built anew on each call: two-digit day, month and year, a dash, then the time on a
        // 24-hour clock.
        SimpleDateFormat simp=new SimpleDateFormat("dd.MM.yy - HH:mm");
        if(timeSlots!=null&&row<timeSlots.length)
        {
            GsmTimeSlot t=timeSlots[row];
            if(t!=null)
            {
               String startDate="";
               String endDate="";
               
               if(t.getStartDate()!=null)
               {
                   startDate=simp.format(t.getStartDate());
               }
               
               if(t.getEndDate()!=null)
               {
                   endDate=simp.format(t.getEndDate());
               }
                
                switch (col) {
                   case 0:
                       // Slot numbers are shown one-based, so slot number 0 appears as 1.
                       return new Integer(t.getTimeSoltNumber()+1);
                   case 1:
                       return startDate;
                   case 2:
                       return endDate;
                   default:
                        return "---";
                    }
            }
            
            // A null entry shows the literal text null in every column.
            return "null";
        }
      
        return "";
    }
    
    public GsmTimeSlot[] getGsmTimeSlots()
    {
        return timeSlots;
    }
        
    
    public boolean isCellEditable(int row, int col) {
        return false;
    }
}
