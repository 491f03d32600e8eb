/*
 * Decodes an error record from a GSM unit into a timestamp and ten error codes and prints them as
 * a text block. The string constructor parses at once; the no-argument constructor leaves both
 * fields null, which toString reports as empty messages.
 */
package Model.com.GSM;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GsmOnlineErrors
{
   private Date errorDate;
   private String[] errorMessages;
   
   public GsmOnlineErrors()
   {
      this.errorDate     = null;
      this.errorMessages = null;
   }
   
   public GsmOnlineErrors( String info)
   {
      parseInfoString( info);
   }
   
   public Date getErrorDate()
   {
      return this.errorDate;
   }
   
   public String[] getErrorMessages()
   {
      return this.errorMessages;
   }
   
   public void setErrorDate( Date ed)
   {
      this.errorDate = ed;
   }
   
   public void setErrorMessages( String[] em)
   {
      this.errorMessages = em;
   }
   
   private void parseInfoString( String info)
   {
      // A null string throws NullPointerException; a string under 16 characters gives ten null
      // messages and no date.
      if( !info.equals("") && info.length() > 15)
      {
         GregorianCalendar tempDate = new GregorianCalendar();
         // Each character is cast to byte, so only its low 8 bits count and values above 127 turn
         // negative. The month is reduced by 1 because Calendar months start at 0, so a value of 3
         // becomes Calendar.MARCH.
         tempDate.set(Calendar.YEAR,   (2000 + (byte)info.charAt(0)) );
         tempDate.set(Calendar.MONTH,  (byte)info.charAt(1) - 1);
         tempDate.set(Calendar.DATE,   (byte)info.charAt(2));
         tempDate.set(Calendar.HOUR_OF_DAY, (byte)info.charAt(3));

         tempDate.set(Calendar.MINUTE, (byte)info.charAt(4));
         tempDate.set(Calendar.SECOND, (byte)info.charAt(5));
         // The calendar starts at the current time, so the milliseconds are cleared to keep them
         // out of the resulting date.
         tempDate.set(Calendar.MILLISECOND, 0);

         this.errorDate = tempDate.getTime();

         this.errorMessages = new String[10];

         for( int i=6; i < 16; i++)
         {
            // Each error message is the decimal code of one character, e.g. a character of value 7
            // becomes "7".
            this.errorMessages[i-6] = String.valueOf( (int)info.charAt( i));
         }

      }
      else
      {
         this.errorMessages = new String[10];
      }
   }
   
   public String toString()
   {
      StringBuffer temp = new StringBuffer( 20);
      
      temp.append("###################\n");
      if( this.errorDate != null)
      {
         temp.append( this.errorDate ).append( "\n");
         temp.append("-------------------\n");
      }
      if( this.errorMessages != null && this.errorMessages.length > 0)
      {
         for( int i =0; i < this.errorMessages.length; i++)
         {
            temp.append("Error message ").append( (i+1) ).append(": ").append( errorMessages[i]).append( "\n");
         }
      }
      else
      {
         temp.append("Error message are empty");
      }
      
      return temp.toString();
   }
}
