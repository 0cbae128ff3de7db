/*
 * Builds logical-volume commands with opcodes from 97. opKind 0 sends only the base header, other
 * kinds add the volume id, and kind 2 (opcode 99) adds a count byte whose value decides what
 * follows. A count of 0 means an added-size request, 255 a prebuilt property block in data, and
 * any other value a flag and a list of member volume ids. Constructors record the choice, and
 * copyByteArray writes it four bytes after startIndex.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdLogicalVolume extends cmd {
    int opKind = 0, logicalId = 0, logicalCount = 0, flag = 0;
    byte[] data;
    int[] idData;
    int addedSize;

    public cmdLogicalVolume() {
        super(97);
    }

    /**
     * The opcode is 97 + op. With op 2, logicalCount stays 0, so the body is the added-size form
     * with addedSize 0.
     */
    public cmdLogicalVolume(int op, int id) {
        super(97 + op, 0, 0);
        logicalId = id;
        opKind = op;
    }


    /**
     * Count 255 selects the property form. data holds 8, code 0x80 and para1, and para2 is not
     * written.
     */
    public cmdLogicalVolume(int id, int para1, int para2) {
        super(99,0,0);
        logicalId = id;
        opKind = 2;
        logicalCount = 255;

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        OutputCdataStream ocs = new OutputCdataStream(os);

        try {
           ocs.writeCLong(8);
	   ocs.writeCLong(0x80);
	   ocs.writeCLong(para1);
	   data = os.toByteArray();
	} catch (IOException e) { }
	
    }


    /**
     * Like the int form but uses code 0x60; the byte para1 is widened before it is written.
     */
    public cmdLogicalVolume(int id, byte para1, int para2) {
        super(99,0,0);
        logicalId = id;
        opKind = 2;
        logicalCount = 255;

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        OutputCdataStream ocs = new OutputCdataStream(os);

        try {
           ocs.writeCLong(8);
	   ocs.writeCLong(0x60);
	   ocs.writeCLong(para1);
	   data = os.toByteArray();
	} catch (IOException e) { }

    }

    /**
     * Count 0 selects the added-size form. addedSize is narrowed to int, so values above 2^31-1
     * lose their high bits.
     */
    public cmdLogicalVolume(int id, long addedSize) {
        super(99,0,0);
        opKind = 2;
        this.logicalId = id;
        this.logicalCount = 0;
        this.addedSize = (int) addedSize;
    }


    /**
     * count is sent as a single byte and is not compared with lgArray.length; every entry of
     * lgArray is written. A count of 0 or 255 would select one of the other two forms instead.
     */
    public cmdLogicalVolume(int id, int count, int[] lgArray, int flag) {
        super(99,0,0);
        logicalId = id;
        logicalCount = count;
        idData = lgArray;
        this.flag = flag;
        opKind = 2;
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
                if (opKind != 0) {
                    out.writeCLong(logicalId);
                    if (opKind == 2) {
                        out.writeCChar((byte) logicalCount);
                        // The counts 0 and 255 are markers that pick a form, not list lengths.
                        if (logicalCount == 0 || logicalCount == 255) {
                            if (logicalCount == 0) {
                                out.write(0,3);
                                out.writeCLong(addedSize);
                            }else {
                                out.writeCChar(0);
                                // The length of data is written before the property bytes.
                                out.writeCInt(data.length);
                                out.write(data);
                            }
                        } else {
                            out.writeCChar(0);
                            out.writeCChar(flag);
                            out.writeCChar(0);
                            // Each member volume id is written as a long, in array order.
                            for (int i = 0; i < idData.length; i++) {
                                out.writeCLong(idData[i]);
                            }
                        }
                     }
                  }

                byte[] array = bs.toByteArray();
                // The length is capped to the room after the four header bytes at startIndex.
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
