package com.quadefen.raidclass.event;

/**
 * ControllerUserInit object wraps a controller event into a Java object retrieved
 * from the event queue or a message box.
 */
public class ControllerUserInit extends ControllerEvent
{

   /**
    * Constructs a ControllerUserInit object.
    */
   public ControllerUserInit(byte type)
   {
      this.type = type;
   }

   /**
    * Returns the user-initiated event type.
    *
    * @return the type.
    */
   public byte getErrorType()
   {
      return type;
   }
   
   public String toString()
   {
      StringBuffer buffer = new StringBuffer(super.toString());
      buffer.append("(");
      // Values outside 0x00–0x03 append nothing, giving "()".
      switch(type)
      {
      case 0x00:
         buffer.append("Generic - details not available");
         break;
      case 0x01:
         buffer.append("Default Write-plicy restored");
         break;
      case 0x02:
         buffer.append("User-initiated Controller Shutdown Initiated");
         break;
      case 0x03:
         buffer.append("User-initiated Controller Shutdown Complete");
         break;
      default:
         break;
      }
      
      buffer.append(")");
      return buffer.toString();
   }
   byte type;
}
