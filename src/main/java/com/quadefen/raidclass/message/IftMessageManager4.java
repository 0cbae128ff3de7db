/*
 * Builds outgoing request frames into caller-supplied byte arrays, adding a CRC32 trailer to logon
 * and lock frames. Each builder points the inherited oms at a fresh ByteArrayOutputStream, writes
 * the header and fields, and then copies the collected bytes into outbuf. The CRC is only computed
 * when the connection type given to the constructor is 1, and is 0 otherwise.
 */
package com.quadefen.raidclass.message;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class IftMessageManager4 extends IftMessageManager3 {
	/**
	 * Computes the checksum over the whole array passed in; with any connection type other than 1
	 * it returns 0, and that 0 is still written as the trailer.
	 */
	protected long getCRC32(byte[] data)
	{
		CRC32 c = new CRC32();
		if(connecttype == 1){
			c.update(data);
			long crc = c.getValue();
			c = null;
			return(crc);
		}
		return(0);
	}

	private int connecttype;
	
	public IftMessageManager4(int type)
	{
		connecttype=type;
	}		
	
	public int createGetConfigureMessage(byte[] outbuf, int targetID, int jobID,
		 int buffSize, int goMode, int page, int subPage, byte[] updatePage) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// The packet size is fixed here before writing: 4 bytes, 8 in goMode 1, plus the length of
		// updatePage when one is given.
		int headLength = 4;
		byte[] packet;
		if (goMode == 1) {
			headLength = 8;
		}
		if (updatePage != null) {
			headLength += updatePage.length;
		}
		packet = new byte[headLength];
		
		oms = new OutputCdataStream(baos);

		byte continuation = 0;
		byte nonDestructive = (byte) (goMode == 1 ? 0x01 : 0x00);

		oms.writeCChar(continuation);
		oms.writeCChar(nonDestructive);
		oms.writeCInt(1); // ILQ_number 

		if (goMode == 1) { // non destructive mode
			// Pages 0/0 and 5/2 are written with the changeableData byte set to 1, while every
			// other page gets two zero bytes.
			if ((page == 0x00 && subPage == 0x00) ||
				(page == 0x05 && subPage == 0x02)) {
				oms.writeCChar(0x00); // decodeBy_cdb
				oms.writeCChar(0x01); // changeableData
			} else {
				oms.writeCChar(0x00);
				oms.writeCChar(0x00);
			}
			oms.writeCChar(page);
			oms.writeCChar(subPage);
			if (page == 0x01 && subPage == 0x01 && updatePage != null) {
				oms.write(updatePage);
			}
		
		} else { // destructive mode
			if (page == 0x01 && subPage == 0x01 && updatePage != null) {
				oms.write(0x00, 4);
				oms.writeCChar(updatePage[0]);
				oms.writeCChar(0x00);
				oms.writeCInt(0x00);
			}
		}
		byte[] outdata=baos.toByteArray();
		// The copy is cut or zero-padded to the size computed above, so anything written beyond
		// that size is dropped.
		System.arraycopy(outdata , 0 , packet , 0 , Math.min(outdata.length , packet.length));
		return createPassThroughRequestNondestructive(targetID, jobID, outbuf, buffSize, packet);
	}
	
	public int createLogonRequest(byte[] outbuf, int headerLength,
		int requestID, int sessionType, String ip) throws IOException
	{
		byte[]	ipbuf = new byte[4];
		// A nonzero code from the IP parser is returned at once, and outbuf is left untouched.
		int rc = IftMessageManager2.ipString2IpArray(ip, ipbuf);
		if (rc != 0) {
			ipbuf = null;
			return rc;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(headerLength);
		oms = new OutputCdataStream(baos);
		// oms already points at the new baos here, which is why it is assigned on the line before
		// this call.
		createHeader(requestID, 50, 16, 24);
		oms.writeCChar(sessionType);
		oms.writeCChar(0);
		oms.writeCChar(3); // CPU_set
		oms.writeCChar(2); // ID_length
		oms.write(ipbuf);
		oms.write(0x00, 16); // not used;

		// add CRC32
		oms.writeCLong(getCRC32(baos.toByteArray())); 

		// Copies exactly outbuf.length bytes, so outbuf must not be longer than the frame built
		// here.
		System.arraycopy(baos.toByteArray() , 0 , outbuf, 0, outbuf.length); 
  		ipbuf = null;
  		return rc;

	}
	
	public int createForceLockMessage(byte[] outbuf, int headerLength,
		int requestID, int isReserve, Device device) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(headerLength);
		oms = new OutputCdataStream(baos);
		// The declared length is 12 plus the password length, and the password must be non-null
		// here because length() is called without a check.
		createHeader(requestID, 58, 0, 12+device.getPassword().length());
		oms.writeCLong(isReserve);
		oms.writeCLong(0);
		oms.writeCChar(device.getPassword().length());
		oms.write(0, 3);
		oms.write(device.getPassword().getBytes());

		// add CRC32
		oms.writeCLong(getCRC32(baos.toByteArray())); 
			
		byte[] frame=baos.toByteArray();
		System.arraycopy(frame , 0 , outbuf , 0 , Math.min(frame.length , outbuf.length));
		return 0;
	}
	
	public  int createLockMessage(byte[] outbuf, int headerLength,
		int requestID, int isReserve, Device device) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(headerLength);
		oms = new OutputCdataStream(baos);
		// A null password gives a declared length of 12, a zero length byte and no password bytes.
		if(device.getPassword()!=null)
			createHeader(requestID, 54, 0, 12+device.getPassword().length());
		else
			createHeader(requestID, 54, 0, 12);
		oms.writeCLong(isReserve);
		oms.writeCLong(0);
		
		if(device.getPassword()!=null)
			oms.writeCChar(device.getPassword().length());
		else
			oms.writeCChar(0);
		oms.write(0, 3);
		if(device.getPassword()!=null)
			oms.write(device.getPassword().getBytes());

		// add CRC32
		oms.writeCLong(getCRC32(baos.toByteArray())); 

		byte[] frame=baos.toByteArray();
		System.arraycopy(frame , 0 , outbuf , 0 , Math.min(frame.length , outbuf.length));
		return 0;
	}
}
