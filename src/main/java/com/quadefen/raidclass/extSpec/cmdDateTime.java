/*
 * Builds the controller date/time command. The constructor picks the operation, SetDateTime or
 * setTimeZone chooses which parameter block follows, and copyByteArray lets the base class fill
 * the header before writing that block four bytes after startIndex. Both setters overwrite
 * dataidx, so the one called last decides the block.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 *
 *  Command to get or set the controller date/time and time zone.<br>
 *  The opcode is 5 + opKind; opKind 0 sends no parameters.
 *
 */
public class cmdDateTime extends cmd {
   /**
    * zone holds the time zone already multiplied by four.
    */
   int opKind = 0, zone = 0;
   int time, dataidx = 0;
   
   public cmdDateTime(int op) {
      super(5 + op);
      opKind = op;
   }


   /**
    * Parameter index 4 makes copyByteArray append ts after the fixed fields.
    */
   public void SetDateTime(int ts) {
      dataidx = 4;
      time = ts;
   }


   public void setTimeZone(int tz) {
        dataidx = 5;
        // Stored pre-scaled: a tz of 2 is kept and later written as 8.
        zone = tz * 4;
   }

   public int copyByteArray(byte[] pack, int startIndex) {
      ByteArrayOutputStream bs;
      OutputCdataStream out;
      int errorCode = 0;
      
      errorCode = super.copyByteArray(pack, startIndex);
      // Operation kind 0 stops after the base header, so no parameter block is written.
      if (opKind == 0)
        return errorCode;
      
      if (errorCode == 0) {
        bs = new ByteArrayOutputStream();
        out = new OutputCdataStream(bs);
        
        try {
	   // Block layout is the value 12, two zero chars, the parameter index, a zero long, and then
	   // the value that index selects.
	   out.writeCInt(12);
           out.writeCChar((byte) 0);
           out.writeCChar((byte) 0);
           out.writeCLong(dataidx);          
           out.writeCLong(0);                  
           // If neither setter was called, dataidx stays 0 and only the fixed fields are written.
           if (dataidx == 4)  {
              out.writeCLong(time);                           
           }
          
	  if (dataidx == 5) {
              out.writeCChar(zone);
              out.writeCChar((byte) 0);
              out.writeCChar((byte) 0);
              out.writeCChar((byte) 0);
	  }
		
           byte[] array = bs.toByteArray();
           int len = Math.min(pack.length, array.length);
           // Parameters start four bytes after startIndex, and the bytes before them are left as
           // the base copy wrote them.
           System.arraycopy(array, 0, pack, startIndex + 4, len);
           array = null;
           bs = null;
           out = null;
	 } catch (IOException e) {
           // A stream failure reports code 1, while nonzero codes from the base copy are returned
           // unchanged.
           errorCode = 1;
          }
      }
 
      return errorCode;
   }

}
