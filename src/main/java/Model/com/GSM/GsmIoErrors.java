/*
 * Has the same parsing and output as GsmOnlineErrors and adds no state.
 */
package Model.com.GSM;

public class GsmIoErrors extends GsmOnlineErrors
{
   public GsmIoErrors()
   {
   }

   public GsmIoErrors( String info)
   {
      super( info);
   }
}
