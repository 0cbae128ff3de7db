package com.quadefen.raidclass;

/**
 * A session of connection type 1 (plain TCP, CRC32 trailers) or 2 (TLS through the JVM's default
 * SSL socket factory).
 */
public class Agent4 extends Agent3
{
	public Agent4(String ip, int port, int type)
	{
		super(ip,port,type);
	}

	public int getconnecttype()
	{
		return connectType;
	}

	/**
	 * The agent's protocol major version from the LOGON reply.
	 */
	public int getpversionmajor()
	{
		return pversionMajor;
	}
}
