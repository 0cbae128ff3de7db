package com.quadefen.raidclass.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the little-endian C scalars that OutputCdataStream writes. End of stream throws
 * EOFException.
 */
public class InputCdataStream {
	InputStream is;

	public InputCdataStream(InputStream is)
	{
		this.is = is;
	}

	public int readCChar() throws IOException
	{
		int b = is.read();
		if (b < 0)
			throw new EOFException();
		return b;
	}

	public int readCInt() throws IOException
	{
		return (int) readLE(2);
	}

	public int readCLong() throws IOException
	{
		return (int) readLE(4);
	}

	public long readCLongL() throws IOException
	{
		return readLE(8);
	}

	/**
	 * Reads exactly len bytes into b from off.
	 */
	public int read(byte[] b, int off, int len) throws IOException
	{
		for (int n = 0; n < len; ) {
			int r = is.read(b, off + n, len - n);
			if (r < 0)
				throw new EOFException();
			n += r;
		}
		return len;
	}

	private long readLE(int n) throws IOException
	{
		long v = 0;
		for (int i = 0; i < n; i++)
			v |= ((long) readCChar()) << (8 * i);
		return v;
	}
}
