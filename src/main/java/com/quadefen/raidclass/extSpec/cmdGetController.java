/*
 * Builds the get-controller request (opcode 1) into a caller-supplied buffer, choosing the layout
 * from the protocol version held by the base class. Both layouts start with initStream, which
 * writes the version and opcode into the shared stream fields. fillPageVersion then adds the page
 * version, page and subpage, and for page 1, subpage 1 also the port index and three zero bytes.
 * Callers set the page, page version and port index before calling copyByteArray, and the stream
 * fields are cleared after each successful fill.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdGetController extends cmd {
    /**
     * opcode: 1.
     * With protocol version 0.0 only the header (version and opcode) is sent.
     * With protocol version 0.1 the page version, page and subpage follow,
     * plus the port index for page 1 / subpage 1.
     */
    int paMajor = 0, paMinor = 0, page = 0, subpage = 0, portIndex = 0;
    ByteArrayOutputStream bs;
    OutputCdataStream out;


    public cmdGetController(int pg, int spg) {
       super(1);
       setPage(pg, spg);
    }

    public cmdGetController() {
       super(1);
    }
    
    public cmdGetController(int ma, int mi, int pg, int spg) {
       super(1,ma,mi);
       setPage(pg,spg);
    }


    public void setPage(int pg, int spg) {
        page = pg;
        subpage = spg;
    }

    public void setPageVersion(int ma, int mi) {
        paMajor = ma;
        paMinor = mi;
    }

    public int getPortIndex() {
        return portIndex;
    }

    public void setPortIndex(int portIndex) {
        this.portIndex = portIndex;
    }



    /**
     * Returns 5 when the protocol version is neither 0.0 nor 0.1, in which case nothing is
     * written; it returns 1 when a fill hits a stream failure and 0 on success.
     */
    public int copyByteArray(byte[] data) {
        int ec = 5;

        try {
            if (protocolMajor == 0 && protocolMinor == 0) {
               ec = fillBasic(data);
            } else if (protocolMajor == 0 && protocolMinor == 1) {
                ec = fillPageVersion(data);
            }
        } catch (IOException e) { ec = 3; }

        return ec;
    }


    /**
     * Recreates the stream on every call, so each fill starts from an empty buffer with the
     * version and opcode first.
     */
    private void initStream() throws IOException {
        bs = new ByteArrayOutputStream();
        out = new OutputCdataStream(bs);

        out.writeCChar(protocolMajor);
        out.writeCChar(protocolMinor);
        out.writeCInt(opCode);
    }


    private int fillBasic(byte[] data) throws IOException {
        int ec = 0;

        try {
            initStream();
            // Copies data.length bytes from the start of the built stream with no offset, so data
            // must be no longer than the built request or arraycopy throws.
            System.arraycopy(bs.toByteArray(), 0, data, 0, data.length);
            bs = null; out = null;
        } catch (IOException ie) {
            ec = 1;
        }
        
        return ec;
    }


    private int fillPageVersion(byte[] data) {
        int ec = 0;

        try {
            initStream();
            out.writeCChar(paMajor);
            out.writeCChar(paMinor);
            out.writeCChar(page);
            out.writeCChar(subpage);

            // Only page 1, subpage 1 carries a port index, followed by three zero bytes of
            // padding.
            if (page == 1 && subpage == 1) {
                out.writeCChar(portIndex);
                out.write(0, 3);
            }

            System.arraycopy(bs.toByteArray(), 0, data, 0, data.length);
            bs = null; out = null;
        } catch (IOException ie) {
            ec = 1;
        }
        
        return ec;
    }

}
