package com.quadefen.raidclass;

public class Agent2 extends Agent
{
	Agent2(String ip, int port, int type)
	{
		super(ip,port,type);
	}

	/**
	 * Whether LOGON carries this host's address (otherwise 0.0.0.0).
	 */
	public void enableSendMyIpWhenLogon(boolean enable)
	{
		sendMyIp=enable;
	}
}
