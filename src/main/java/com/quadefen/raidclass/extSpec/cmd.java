package com.quadefen.raidclass.extSpec;

/**
 * Base of the controller commands: copyByteArray writes the 4-byte command header (CChar major,
 * CChar minor, CInt opcode); subclasses put their parameters after it.
 */
public class cmd {
	protected int opCode;
	protected int protocolMajor;
	protected int protocolMinor;

	public cmd(int opcode) {
		this(opcode, 0, 0);
	}

	public cmd(int opcode, int major, int minor) {
		opCode = opcode;
		protocolMajor = major;
		protocolMinor = minor;
	}

	/**
	 * Returns 1 without writing when pack has no room for the header at startIndex, otherwise 0.
	 */
	public int copyByteArray(byte[] pack, int startIndex) {
		if (pack.length < startIndex + 4)
			return 1;
		pack[startIndex] = (byte) protocolMajor;
		pack[startIndex + 1] = (byte) protocolMinor;
		pack[startIndex + 2] = (byte) opCode;
		pack[startIndex + 3] = (byte) (opCode >> 8);
		return 0;
	}
}
