/*
 * Builds logical-drive commands with opcodes 49 to 57. Each constructor picks an opcode and an
 * opKind and usually prebuilds the parameter bytes into data2. copyByteArray lets the base class
 * write the header, then lays the parameters four bytes after startIndex. For opKind 4 it sends
 * data2 alone. Every other kind starts with the drive id, followed by data2 for kind 5, for kind 6
 * when data2 is set and for kind 8 when the id is 0, or by a member list for kind 2. Exceptions
 * while prebuilding are swallowed, which leaves data2 null.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdLogicalDrive extends cmd {
    int opKind = 0, id = 0, raidLevel = 0, stripeIdx = 0, flag = 0, capacity = 0;
    byte[][] data, data1;
    byte[] data2;
    ByteArrayOutputStream bs;
    OutputCdataStream out;


    /**
     * The opcode is 49 + op. For drive 0, a block with 3 between two zero fields goes into data2,
     * but copyByteArray sends data2 only when op is 5, 6 or 8.
     */
    public cmdLogicalDrive(int op, int ld, byte[][] d) {
       super(49 + op);
       opKind = op;
       id = ld;
       data = d;

       if (ld == 0) {
	  ByteArrayOutputStream os = new ByteArrayOutputStream();
	  OutputCdataStream oc = new OutputCdataStream(os);
	  try {
             oc.write(0,4);
             oc.writeCLong(3);
             oc.write(0,4);
	     data2 = os.toByteArray();
	  } catch (IOException e) { }
       }

    }

    /**
     * Always uses opcode 50, whatever op is. stat goes between two zero fields in data2, which is
     * sent only when op is 5, 6 or 8.
     */
    public cmdLogicalDrive(int op, int ld, int stat) {
       super(50);
       opKind = op;
       id = ld;

       ByteArrayOutputStream os = new ByteArrayOutputStream();
       OutputCdataStream oc = new OutputCdataStream(os);

       try {
          oc.write(0,4);
          oc.writeCLong(stat);
          oc.write(0,4);
          data2 = os.toByteArray();
       } catch (IOException e) { }

    }


    /* sub-command 16 with a rate value */
    public cmdLogicalDrive(int id, long rate) {
       // Passes 0 and 1 to the base class with opcode 55. data2 holds sub-command 16, three zero
       // bytes and the rate.
       super(55, 0, 1);
       this.opKind = 6;
       this.id = id;
       
       // For id 0 no sub-command bytes are built and data2 stays null, so only the id is sent.
       if (id != 0) {
         ByteArrayOutputStream os = new ByteArrayOutputStream();
         OutputCdataStream oc = new OutputCdataStream(os);

         try {
            oc.writeCChar(16);
            oc.write(0, 3);
            oc.writeCLong(rate);
	    data2 = os.toByteArray();
         } catch (IOException e) { }
	

       }
       
    }
    
    
    /* sub-command 17 with an ordered list of entries */
    public cmdLogicalDrive(int id, byte[][] order) {
        // The block is 17, a zero char, the entry count (0 when order is null), then each entry's
        // bytes in list order. For id 0, data2 stays null and only the id is sent.
        super(55, 0, 1);
        this.opKind = 6;
        this.id = id;

        if (id != 0) {
           ByteArrayOutputStream os = new ByteArrayOutputStream();
           OutputCdataStream oc = new OutputCdataStream(os);

           try {
              oc.writeCChar(17);
              oc.writeCChar((byte) 0);
              if (order == null) oc.writeCInt(0);
              else {
                  oc.writeCInt(order.length);
                for (int i =0; i < order.length; i++)                     
                   oc.write(order[i]);
              }
	      data2 = os.toByteArray();
           } catch (IOException e) { }

            
        }
       
    }

    /**
     * opKind 4 makes copyByteArray send data2 with no leading id. For that reason drv is written
     * inside the block, after the three growth values and a zero char.
     */
    public cmdLogicalDrive(int growingCase, int stripeSize, int newStripe, int drv) {
      super(53);
      id = drv;
      opKind = 4;

      ByteArrayOutputStream os = new ByteArrayOutputStream();
      OutputCdataStream oc = new OutputCdataStream(os);

      try {
        oc.writeCChar(growingCase);
        oc.writeCChar(stripeSize);
        oc.writeCChar(newStripe);      
        oc.writeCChar(0);
        oc.writeCLong(drv);
        data2 = os.toByteArray();
      } catch (IOException e) { data = null; }
    }

    
    /**
     * Only param1 is sent unless both arrays are given; in that case three zero bytes, param2 and
     * then param3 follow it.
     */
    public cmdLogicalDrive(int drv, byte param1, byte[] param2, byte[] param3) {
        super(55,0,1);
        id = drv;
        this.opKind = 6;

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        OutputCdataStream oc = new OutputCdataStream(os);

        try {
          oc.writeCChar(param1);
          if (param2 != null && param3 != null) {
            oc.write(0,3);
            oc.write(param2);
            oc.write(param3);
          }
          data2 = os.toByteArray();
        } catch (IOException e) {  } 
    }


    /**
     * param2 and param3 are summed into one char between zero pads: 3 and 4 are sent as 7.
     */
    public cmdLogicalDrive(int drv, byte param1, int param2, int param3) {
      super(55,0,1);
      id = drv;
      this.opKind = 6;

      ByteArrayOutputStream os = new ByteArrayOutputStream();
      OutputCdataStream oc = new OutputCdataStream(os);

      try {
        oc.writeCChar(param1);
        oc.write(0,1);

        oc.writeCChar(param2 + param3);
        oc.write(0, 1);	
        data2 = os.toByteArray();
      } catch (IOException e) { } 

    }


    /**
     * Each array contributes its entries at indices 1 to 3 and then a zero, skipping index 0, so
     * {9,1,2,3} is sent as 1,2,3,0. A null array becomes four zeros. A non-null array needs at
     * least four entries.
     */
    public cmdLogicalDrive(int code, int[] para1, int[] para2) {
       super(55,0,1);
       id = 0;
       this.opKind = 6;

       ByteArrayOutputStream os = new ByteArrayOutputStream();
       OutputCdataStream oc = new OutputCdataStream(os);

       try {
          oc.writeCChar(code);
          oc.write(0,3);
          if (para1 != null) {
             for (int i=1; i < 4; i++) {
                oc.writeCChar(para1[i]);
	     }
	     oc.writeCChar(0);
	  } else {
             for (int i = 0; i < 4; i++) {
                oc.writeCChar(0);
	     }
	  }
          if (para2 != null) {
              for (int i=1; i < 4; i++) {
                 oc.writeCChar(para2[i]);
	      }
	      oc.writeCChar(0);
	  } else {
              for (int i=0; i < 4; i++) {
                 oc.writeCChar(0);
	      }
	  }
	  data2 = os.toByteArray();
       } catch (IOException e) { }
    }

    /**
     * Same layout as the three-argument form, except that the timeout replaces the zero in the
     * second char of the header.
     */
    public cmdLogicalDrive(int code, int[] para1, int[] para2, int timeout) {
       super(55,0,1);
       id = 0;
       this.opKind = 6;

       ByteArrayOutputStream os = new ByteArrayOutputStream();
       OutputCdataStream oc = new OutputCdataStream(os);

       try {
          oc.writeCChar(code);
          oc.write(0,1);
          oc.writeCChar(timeout);
          oc.write(0,1);
          if (para1 != null) {
             for (int i=1; i < 4; i++) {
                oc.writeCChar(para1[i]);
	     }
	     oc.writeCChar(0);
	  } else {
             for (int i = 0; i < 4; i++) {
                oc.writeCChar(0);
	     }
	  }
          if (para2 != null) {
              for (int i=1; i < 4; i++) {
                 oc.writeCChar(para2[i]);
	      }
	      oc.writeCChar(0);
	  } else {
              for (int i=0; i < 4; i++) {
                 oc.writeCChar(0);
	      }
	  }
	  data2 = os.toByteArray();
       } catch (IOException e) { }
    }
    
    /**
     * Variant with a single channel array and a timeout. Index 0 is skipped as in the other forms,
     * and a null array becomes four zeros.
     */
    public cmdLogicalDrive(int code, int[] ch, int timeout) {
       super(55,0,1);
       id = 0;
       this.opKind = 6;

       ByteArrayOutputStream os = new ByteArrayOutputStream();
       OutputCdataStream oc = new OutputCdataStream(os);

       try {
          oc.writeCChar(code);
          oc.write(0,1);
          oc.writeCChar(timeout);
          oc.write(0,1);
          if (ch != null) {
             for (int i=1; i < 4; i++) {
                oc.writeCChar(ch[i]);
	     }
	     oc.writeCChar(0);
	  } else {
             for (int i = 0; i < 4; i++) {
                oc.writeCChar(0);
	     }
	  }
	  data2 = os.toByteArray();
       } catch (IOException e) { }
    }


    /**
     * opKind 8 with id 0 sends the given bytes directly after the zero id.
     */
    public cmdLogicalDrive(byte[] svrPartition) {
        super(57, 0, 0);
        id = 0;
        this.opKind = 8;
        data2 = svrPartition;
    }


    /**
     * Create form: with id 0 and opKind 2, copyByteArray writes the member header, and stripe is
     * sent in the flag field.
     */
    public cmdLogicalDrive(int level, int stripe, int size, byte[][] mem, byte[][] spareMem) {
        super(51);
        id = 0;
        this.opKind = 2;
        this.data = mem;
        this.data1 = spareMem;
        raidLevel = level;
        flag = stripe;
        capacity = size;
        this.stripeIdx = stripeIdx;
    }
    

    /**
     * Same create form, but indexSize is written as the stripe-index char.
     */
    public cmdLogicalDrive(int level, int stripe, int size, byte[][] mem, byte[][] spareMem, int indexSize) {
        super(51);
        id = 0;
        this.opKind = 2;
        this.data = mem;
        this.data1 = spareMem;
        raidLevel = level;
        flag = stripe;
        capacity = size;
        stripeIdx = indexSize;
    }
    
    /**
     * Builds an opKind 5 block of 12, 0, 4, then code 0x80 followed by stat; the same bytes are
     * written whatever stat is.
     */
    public cmdLogicalDrive(int ld, int stat) {
        super(51);
        id = ld;
        opKind = 5;

	ByteArrayOutputStream os = new ByteArrayOutputStream();
	OutputCdataStream oc = new OutputCdataStream(os);
	try {
           oc.writeCInt(12);
           oc.writeCInt(0);
           oc.writeCLong(4);
           if (stat == 0) {
              oc.writeCLong(0x0080);
              oc.writeCLong(stat);
	   } else {
              oc.writeCLong(0x0080);
              oc.writeCLong(stat);
	   }
           data2 = os.toByteArray();
	} catch (IOException e) { }
    }


    /**
     * Same layout as the stat form, with code 0x60 followed by the type.
     */
    public cmdLogicalDrive(int ld, byte type) {
        super(51);
        id = ld;
        opKind = 5;

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        OutputCdataStream oc = new OutputCdataStream(os);
        try {
           oc.writeCInt(12);
           oc.writeCInt(0);
           oc.writeCLong(4);
           oc.writeCLong(0x0060);
           oc.writeCLong(type);
	   data2 = os.toByteArray();
        } catch (IOException e) { } 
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
                // Kind 4 already carries the drive number inside data2, so no id is written in
                // front of it.
                if (opKind == 4) {
                    out.write(data2); 
		} else {
                   out.writeCLong(id);
		   if (opKind == 6 && data2 != null) {
                     out.write(data2);
                   } else if (opKind == 8 && id == 0) {
                     out.write(data2);
                   } else if (opKind == 5) {
                     out.write(data2);
                   } else if (opKind == 2) {
                       // The create constructors set id to 0, so only the op/ld/data constructor
                       // with op 2 and a nonzero ld reaches this branch. It sends the length of
                       // data[0], a zero and data[0].
                       if (id != 0) {
                             out.writeCInt(data[0].length);           
                             out.writeCInt(0);
                            out.write(data[0]);
		      } else {
                         out.writeCChar((byte) raidLevel);
                         out.writeCChar((byte)stripeIdx);
                         out.writeCInt(flag);
                         out.writeCLong((long) capacity);
                         // Member and spare counts come before the entries, and spares follow the
                         // members: 3 members and no spares send the counts 3 and 0.
                         out.writeCChar(data.length);
                         out.writeCChar(data1 == null ? 0 : data1.length);
                         out.writeCInt(0);
                         for (int i = 0; i < data.length; i++)
                             out.write(data[i]);
                         if (data1 != null)
                             for (int i = 0; i < data1.length; i++)
                                  out.write(data1[i]);	
		      }
		   } 
		}
                byte[] array = bs.toByteArray();
                // The length is capped to the room left after the four bytes reserved at
                // startIndex, so a short pack truncates the parameters.
                int len = Math.min(pack.length - startIndex - 4, array.length);
                System.arraycopy(array, 0, pack, startIndex + 4, len);

                array = null;
                bs = null;
                out = null;
            } catch (IOException e) {
                errorCode = 1;
            }
        }

        return errorCode;
    }
    
}
