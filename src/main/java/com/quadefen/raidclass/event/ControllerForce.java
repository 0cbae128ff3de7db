/*
 * Holds a force event's type byte and cause code as given, with no range check, and toString
 * builds a line from the base event text followed by readable labels for both in parentheses.
 */
package com.quadefen.raidclass.event;

/**
 * ControllerForce object wraps a controller event into a Java object retrieved
 * from the event queue or a message box.
 */
public class ControllerForce extends ControllerEvent
{

   /**
    * Constructs a ControllerForce object.
    */
   public ControllerForce(byte type, int tcause)
   {
      this.type = type;
      this.tcause = tcause;
   }

   /**
    * Returns the force event type.
    *
    * @return the type.
    */
   public byte getErrorType()
   {
      return type;
   }
   public int getCause()
   {
      return tcause;
   }
   public String toString()
   {
      StringBuffer buffer = new StringBuffer(super.toString());
      buffer.append("(");
      // Types 0 to 3 have labels; any other type adds nothing, so the text goes straight from "("
      // to " cause ".
      switch(type)
      {
      case 0x00:
         buffer.append("Generic - details not available");
         break;
      case 0x01:
         buffer.append("Force Write Through on trigger");
         break;
      case 0x02:
         buffer.append("Force Controller Shutdown initiated");
         break;
      case 0x03:
         buffer.append("Force Controller Shutdown Complete");
         break;
      default:
         break;
      }
      
      buffer.append(" cause ");
      // Causes 0x05 and anything above 0x06 fall to default and add no label: type 1 with cause 5
      // gives "(Force Write Through on trigger cause )".
      switch(tcause)
      {
      case 0x00:
         buffer.append("Controller Failure");
         break;
      case 0x01:
         buffer.append("BBU Low or Failed");
         break;
      case 0x02:
         buffer.append("UPS AC Power Loss");
         break;
      case 0x03:
         buffer.append("Power Supply Failure");
         break;
      case 0x04:
         buffer.append("Fan Failure");
         break;
      case 0x06:
         buffer.append("Temperature exceeds threshold");
         break;
      default:
         break;
      }
      
      buffer.append(")");
      return buffer.toString();
   }
   int tcause;
   byte type;
 

}
