package com.quadefen.raidclass;

/**
 * A plain TCP session without CRC trailers.
 */
public class Agent3 extends Agent2
{
	/**
	 * @param myIp the address LOGON sends when enableSendMyIpWhenLogon(true) is set.
	 */
	public Agent3(String ip, int port, String myIp)
	{
		super(ip,port,0);
		this.myIp=myIp;
	}

	Agent3(String ip, int port, int type)
	{
		super(ip,port,type);
	}
}
