/*
 * Builds the get-channel command for opcode 0x11. A constructor records a channel number and type.
 * copyByteArray lets the base class fill the header, then appends those two values as chars four
 * bytes after startIndex. The int constructor narrows both arguments to byte, so a channel of 300
 * becomes 44.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * This class is to get channel information from controller<br>
 * opcode:  0x11<br>
 * param : 2 bytes, channelNo and type<br>
 *
 */
public class cmdGetChannel extends cmd {
   byte channelNo, type;
     
   public cmdGetChannel(int chl, int chlType) {
      super(0x11);
      opCode = 0x11;
      setChannel((byte) chl, (byte) chlType);
   }
   
   public cmdGetChannel(byte chl, byte chlType) {
      super(0x11);
      opCode = 0x11;
      setChannel(chl, chlType);       
   } 

   /**
    * This constructor passes ma and mi to the base class along with the opcode, unlike the other
    * two.
    */
   public cmdGetChannel(int ma, int mi, byte chl, byte chlType) {
       super(0x11, ma, mi);
       setChannel(chl, chlType);
   }

   private void setChannel(byte chl, byte chlType) {
      channelNo = chl;
      type = chlType;      
   }
      
   public int copyByteArray(byte[] pack, int startIndex) {
      ByteArrayOutputStream bs;
      OutputCdataStream out;
      int errorCode = 0;
      
      // Parameters are written only after the base header succeeds; otherwise the base error code
      // is returned as is.
      errorCode = super.copyByteArray(pack, startIndex);
      if (errorCode == 0) {
        bs = new ByteArrayOutputStream();
        out = new OutputCdataStream(bs);
        
        try {
	 out.writeCChar(channelNo);
         out.writeCChar(type);
         byte[] array = bs.toByteArray();
         int len = Math.min(pack.length, array.length);
         System.arraycopy(array, 0, pack, startIndex + 4, len);
         
         array = null;
         bs = null;
         out = null;
			
	   } catch (IOException e) {
           // A stream failure reports code 1.
           errorCode = 1;
         }
      }
 
      return errorCode;
   }

}
