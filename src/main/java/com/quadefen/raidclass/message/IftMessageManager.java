package com.quadefen.raidclass.message;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Builds the frames sent to the agent: a 20-byte header (signature, request id, opcode, flag, 0,
 * target, payload length), the payload, then a CLong trailer from getCRC32.
 */
public class IftMessageManager {
	public static final int HEADER_LENGTH = 20;
	public static final byte[] SIGNATURE = { 'Q', 'D', 'F', 'N' };

	protected OutputCdataStream oms;
	protected int target = 0;

	/**
	 * 0 for agent requests, the controller id for controller requests.
	 */
	public void setTarget(int target)
	{
		this.target = target;
	}

	protected void createHeader(int requestID, int opcode, int flag, int length) throws IOException
	{
		oms.write(SIGNATURE);
		oms.writeCLong(requestID);
		oms.writeCInt(opcode);
		oms.writeCChar(flag);
		oms.writeCChar(0);
		oms.writeCLong(target);
		oms.writeCLong(length);
	}

	/**
	 * No CRC here: the trailer is 0.
	 */
	protected long getCRC32(byte[] data)
	{
		return 0;
	}

	/**
	 * Little-endian value of length 1, 2 or 4 bytes at position; 4 bytes give a signed int.
	 */
	public static int getInt(byte[] data, int length, int position)
	{
		int v = 0;
		for (int i = length - 1; i >= 0; i--)
			v = (v << 8) | (data[position + i] & 0xff);
		return v;
	}

	/**
	 * Op 60 frame for controller targetID: CLong targetID, CLong buffSize, CLong packet length,
	 * packet. Copies at most outbuf.length bytes of the frame into outbuf.
	 */
	public int createPassThroughRequestNondestructive(int targetID, int jobID, byte[] outbuf,
		int buffSize, byte[] packet) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputCdataStream ps = new OutputCdataStream(baos);
		ps.writeCLong(targetID);
		ps.writeCLong(buffSize);
		ps.writeCLong(packet.length);
		ps.write(packet);
		int saved = target;
		target = targetID;
		byte[] frame = createRequest(jobID, 60, baos.toByteArray());
		target = saved;
		System.arraycopy(frame, 0, outbuf, 0, Math.min(frame.length, outbuf.length));
		return 0;
	}

	/**
	 * A whole frame with flag 0 and the current target; a null payload is sent as empty.
	 */
	public byte[] createRequest(int requestID, int opcode, byte[] payload) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		oms = new OutputCdataStream(baos);
		createHeader(requestID, opcode, 0, payload == null ? 0 : payload.length);
		if (payload != null)
			oms.write(payload);
		oms.writeCLong(getCRC32(baos.toByteArray()));
		return baos.toByteArray();
	}
}
