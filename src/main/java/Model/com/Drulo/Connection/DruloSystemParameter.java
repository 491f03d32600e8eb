/*
 * A parameter entry that stores one extra int value and puts it in front of the base class's
 * serialized bytes and its text; paraId is passed to the base class as its first argument.
 */
package Model.com.Drulo.Connection;

import Model.Utilitie.DruloUtilities;

import java.util.Date;

public class DruloSystemParameter extends DruloSystem 
{
   private int paraValit;

   public DruloSystemParameter( int paraValit, int paraId, int volt, Date date, short[] verwendeteParas, int versionsnummer)
   {
      super( paraId, volt, date, verwendeteParas, versionsnummer);
      this.paraValit = paraValit;
   }

   /**
    * Only indexes 2 and 3 of the converted int are kept, written in swapped order as a two-byte
    * prefix, so whatever sits at indexes 0 and 1 is dropped; the base class bytes follow the
    * prefix.
    */
   public byte[] toByteArray()
   {
      byte[] retryBytes = null;
      byte[] tempBytes  = null;
      byte[] intByte    = null;

      intByte = DruloUtilities.intToByteArray(paraValit);

      tempBytes = new byte[2];

      tempBytes[1] = intByte[2];
      tempBytes[0] = intByte[3];

      retryBytes = DruloUtilities.connectArrays(tempBytes, super.toByteArray());

      return retryBytes;
   }
   
   /**
    * Same two-byte prefix as toByteArray, joined to the base class's V2 byte form instead.
    */
   public byte[] toByteArray_V2()
   {
      byte[] retryBytes = null;
      byte[] tempBytes  = null;
      byte[] intByte    = null;

      intByte = DruloUtilities.intToByteArray(paraValit);

      tempBytes = new byte[2];

      tempBytes[1] = intByte[2];
      tempBytes[0] = intByte[3];

      retryBytes = DruloUtilities.connectArrays(tempBytes, super.toByteArray_V2());

      return retryBytes;
   }   

   public String toString()
   {
      StringBuffer temp = new StringBuffer();

      temp.append( this.paraValit );
      temp.append( ";" );
      temp.append( super.toString() );

      return temp.toString();
   }
}
