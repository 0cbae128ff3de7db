/*
 * Builds two agent request frames on top of createRequest: op 62 carries a controller command in a
 * fixed 512-byte packet, and op 81 asks for a range of events.
 */
package com.quadefen.raidclass.message;

import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class IftMessageManager3 extends IftMessageManager2 {
	static final int PACKET_SIZE = 512;

	/**
	 * Op 62 frame: CLong packet length, then the 512-byte packet that c.copyByteArray fills.
	 */
	public byte[] createCommandRequest(int requestID, cmd c) throws IOException
	{
		byte[] packet = new byte[PACKET_SIZE];
		// The return code is not checked. The packet is always sent whole, and bytes the command
		// leaves unwritten stay 0, so the payload is 4+512 = 516 bytes.
		c.copyByteArray(packet, 0);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputCdataStream ps = new OutputCdataStream(baos);
		ps.writeCLong(packet.length);
		ps.write(packet);
		return createRequest(requestID, 62, baos.toByteArray());
	}

	/**
	 * Op 81 frame: CLong from, CLong count.
	 */
	public byte[] createGetEventsRequest(int requestID, int from, int count) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputCdataStream ps = new OutputCdataStream(baos);
		ps.writeCLong(from);
		ps.writeCLong(count);
		return createRequest(requestID, 81, baos.toByteArray());
	}
}
