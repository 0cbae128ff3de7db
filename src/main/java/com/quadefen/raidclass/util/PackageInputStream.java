package com.quadefen.raidclass.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Reads packages from a stream, resynchronising on a header pattern.
 */
public class PackageInputStream {
	InputStream is;
	
	// return code
	public static final int RC_OK = 0;
	public static final int RC_TIMEOUT = 100;
	public static final int RC_BADBUFFER = RC_TIMEOUT+1;
	public static final int RC_NETWORKFAIL = RC_BADBUFFER+1;
	
	static boolean debug =  false;
	
	public PackageInputStream(InputStream is)
	{
		this.is = is;
	}
	
	/**
	 * Fills buffer[0..headerLength) starting at the first occurrence of match. Returns
	 * RC_BADBUFFER without reading if buffer is shorter than headerLength, RC_NETWORKFAIL on an
	 * exception or end of stream, or RC_TIMEOUT.
	 */
	public int readHeader(byte[] buffer, int headerLength,
					      byte[] match, long timeoutSeconds) throws IOException
	{
		int filled = 0;
		int blockReturn = 0;
		int ret = RC_OK;
		long now = 0;
		long startTime = Calendar.getInstance().getTimeInMillis();
		boolean onTheRightTrack =false;
		if (buffer.length < headerLength) {
			ret = RC_BADBUFFER;
			return ret;
		}
		do {
			try {
				blockReturn = is.read(buffer, filled, headerLength-filled);
			} catch (IOException e) {
				ret = RC_NETWORKFAIL;
				e.printStackTrace();
				return ret;
			}
			// A zero-byte read neither advances nor fails, so the loop just reads again.
			if (blockReturn > 0) {
				if(debug)
				System.out.println("PackageInputStream:readHeader-got a suspected package");
				// Only blocks read before the pattern is found are scanned. Once synced, later
				// bytes are appended unchecked.
				if (!onTheRightTrack) {
					int p = 0;
					boolean found =false;
					blockReturn += filled;	// the start of a pattern kept from the last block
					filled = 0;
					for (p=0; p < blockReturn; p++) {
						if (matchesAt(buffer,p,blockReturn,match)) {
							onTheRightTrack = blockReturn-p >= match.length;
							found =true;
							break;
						}
					}
						if(found) {
							// Shifts the pattern to index 0 so the header always starts at the
							// front of the buffer.
							System.arraycopy(buffer, p, buffer, 0, blockReturn-p);
							if(debug)
								System.out.println("PackageInputStream::readHeader-got a package");
						}
						// bytes before the pattern (or all of them, if none matched) are dropped; a
						// pattern start cut off by the end of the block is kept for the next one
						blockReturn -= p;
				}
				filled += blockReturn;
				if (filled >= headerLength) {
					break; // we are done
				}
			} else if (blockReturn < 0) {
			        if(debug) {
				System.out.println("PackageInputStream:readHeader-unexpected returned value-"+blockReturn);
				System.out.println("Server has shutdowned");
			        }
				ret = RC_NETWORKFAIL;
				System.out.println("Socket read return = "+blockReturn);
				return ret;
			}
			now = Calendar.getInstance().getTimeInMillis();
			if ((now - startTime)/1000 > timeoutSeconds) {
				ret = RC_TIMEOUT;
				System.out.println("Socket read timeout!");
				return ret;
			}
		} while (true);
		
		return ret;
	}
	
	/**
	 * Keeps reading until filled reaches readLength, then returns RC_OK. The error codes are
	 * the same as for readHeader.
	 */
	public int readMessage(byte[] buffer, int readLength,
					      long timeoutSeconds) throws IOException
	{
		int filled = 0;
		int blockReturn = 0;
		int ret = RC_OK;
		long now = 0;
		long startTime = Calendar.getInstance().getTimeInMillis();
		do {
			try {
				blockReturn = is.read(buffer, filled, readLength-filled);
			} catch (IOException e) {
				ret = RC_NETWORKFAIL;
				e.printStackTrace();
				return ret;
			}
			if (blockReturn > 0) {
				filled += blockReturn;
				if (filled >= readLength) {
					break; // we are done
				}
			} else if (blockReturn < 0) {
				if(debug) {
				System.out.println("readMessage:unexpected returned value-"+blockReturn);
				System.out.println("server has shutdowned");
				}
				ret = RC_NETWORKFAIL;
				System.out.println("Socket read return = "+blockReturn);
				return ret;
			}
			now = Calendar.getInstance().getTimeInMillis();
			if ((now - startTime)/1000 > timeoutSeconds) {
				ret = RC_TIMEOUT;
				System.out.println("Socket read timeout!");
				return ret;
			}
		} while (true);
		
		return ret;
	}

	/**
	 * True if every byte of match equals buffer from offset, or if the bytes up to end are the
	 * start of match.
	 */
	private boolean matchesAt(byte[] buffer, int offset, int end, byte[] match)
	{
		int matched = 0;
		for (int i = offset; i < end && matched < match.length; i++, matched++) {
			if (buffer[i] != match[matched]) {
				break;
			}
		}
		
		return matched == match.length || offset + matched == end;
	}
}
