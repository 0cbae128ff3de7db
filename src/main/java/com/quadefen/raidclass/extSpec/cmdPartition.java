/*
 * Builds partition commands with opcode 0x41 + opKind. The constructor sets the logical id,
 * addPartition collects offset and size pairs, and copyByteArray writes the id four bytes after
 * startIndex. For the set kind it also writes the count, the stripe flag and each pair. The arrays
 * are created on the first add and have room for 32 pairs, and a get request sends only the id.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 *
 * This class is partition command<br>
 * opcode:  0x41 + opKind<br>
 * param:<br>
 *   1. logicalId: 4 bytes
 *   2. opKind:
 *		   case 0: Get Partition
 *		   case 1: Set Partition, followed by the partition list
 *
 */
public class cmdPartition extends cmd {
   /**
    * partitionCount is a byte and also serves as the index of the next free slot.
    */
   byte opKind, partitionCount = 0;
   int logicalId;
   int[] offsetArray = null, sizeArray = null;
   byte usestripe=0;
   
   public cmdPartition(int op, int id) {
       super(65 + op);
       opKind = (byte) op;
       logicalId = id;
   }
   
   public void addPartition(int offset, int size) {      
        // The arrays are allocated only on the first add, so a command with no partitions keeps
        // them null.
        if (partitionCount == 0) {
           offsetArray = new int[32];
           sizeArray = new int[32];
        }
        
        offsetArray[partitionCount] = offset;
        sizeArray[partitionCount] = size;
        partitionCount++;
   }
   
    public void addPartition(int offset, int size, byte usestripe) {      
        if (partitionCount == 0) {
           offsetArray = new int[32];
           sizeArray = new int[32];
        }
        
        offsetArray[partitionCount] = offset;
        sizeArray[partitionCount] = size;
        partitionCount++;
        // The stripe flag applies to the whole command, so the last value given wins.
        this.usestripe=usestripe;
   }

   public int copyByteArray(byte[] pack, int startIndex) {
      ByteArrayOutputStream bs;
      OutputCdataStream out;
      int errorCode = 0;
      
      errorCode = super.copyByteArray(pack, startIndex);
      if (errorCode == 0) {
        bs = new ByteArrayOutputStream();
        out = new OutputCdataStream(bs);
        
        try {
         out.writeCLong(logicalId);
         if (opKind == 1) {
             // The set header is the count, a zero byte, the stripe flag and another zero byte,
             // followed by one offset and size pair per partition; two partitions send two pairs.
             out.writeCChar(partitionCount);
             out.write(0, 1);
             out.write(usestripe, 1);
             out.write(0, 1);
             if (partitionCount != 0) {
                 for (int i=0; i < partitionCount; i++) {
                     out.writeCLong(offsetArray[i]);
                     out.writeCLong(sizeArray[i]);
                 }
             }
         }
         byte[] array = bs.toByteArray();
         int len = Math.min(pack.length, array.length);
         System.arraycopy(array, 0, pack, startIndex + 4, len);
         
         array = null;
         bs = null;
         out = null;
			
	   } catch (IOException e) {
           // A stream failure reports code 3 here.
           errorCode = 3;
         }
      }
 
      return errorCode;
   }
   
   /**
    * Writes starting at the beginning of pack.
    */
   public int copyByteArray(byte[] pack) {
      return copyByteArray(pack, 0);
   }

}
