package com.quadefen.raidclass.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes C scalars little-endian: CChar 1, CInt 2, CLong 4, CLongL 8 bytes.
 */
public class OutputCdataStream {
	OutputStream os;

	public OutputCdataStream(OutputStream os)
	{
		this.os = os;
	}

	public void writeCChar(int v) throws IOException
	{
		os.write(v & 0xff);
	}

	public void writeCInt(int v) throws IOException
	{
		writeLE(v, 2);
	}

	public void writeCLong(int v) throws IOException
	{
		writeLE(v, 4);
	}

	/**
	 * Only the low 32 bits are written (a CRC32 value fits).
	 */
	public void writeCLong(long v) throws IOException
	{
		writeLE(v, 4);
	}

	public void writeCLongL(long v) throws IOException
	{
		writeLE(v, 8);
	}

	/**
	 * count bytes, each the low byte of value.
	 */
	public void write(int value, int count) throws IOException
	{
		for (int i = 0; i < count; i++)
			os.write(value & 0xff);
	}

	public void write(byte[] b) throws IOException
	{
		os.write(b);
	}

	private void writeLE(long v, int n) throws IOException
	{
		for (int i = 0; i < n; i++)
			os.write((int) (v >>> (8 * i)) & 0xff);
	}
}
