package com.quadefen.raidclass.method;

/**
 * A way the agent reaches a device (GET_DEVICES method type) and the host that reaches it.
 */
public class Method
{
	static final String[] NAME={"Unknown","RS-232","In-Band SCSI","PCI Bus","Ethernet"};

	int type;
	String ip;

	public Method(int type, String ip)
	{
		this.type=type;
		this.ip=ip;
	}

	public String getIp()
	{
		return ip;
	}

	public String toString()
	{
		return NAME[(type>0&&type<NAME.length)?type:0];
	}
}
