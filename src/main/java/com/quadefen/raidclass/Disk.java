package com.quadefen.raidclass;

import com.quadefen.raidclass.util.InputCdataStream;

import java.io.IOException;

/**
 * A physical drive on a channel (a 32-byte disk record of channel command 0x11).
 */
public class Disk
{
	int channel;
	int scsiId;
	int status;
	int logicalDriveId;
	int size;	// MB, negative = unknown
	int xferRate;	// MB/s
	String vendor;

	Disk(int channel, InputCdataStream in) throws IOException
	{
		byte[] b=new byte[16];

		this.channel=channel;
		scsiId=in.readCChar();
		status=in.readCChar();
		in.readCInt();
		logicalDriveId=in.readCLong();
		size=in.readCLong();
		xferRate=in.readCLong();
		in.read(b,0,16);
		vendor=Agent.text(b,0,16);
	}

	public int getStatus()
	{
		return status;
	}

	public int getPhysicalChannelId()
	{
		return channel;
	}

	public int getScsiId()
	{
		return scsiId;
	}

	public int getSize()
	{
		return size;
	}

	public String getXferRateString()
	{
		return xferRate+"MB";
	}

	public String getVendorString()
	{
		return vendor;
	}

	/**
	 * @return the logical drive the disk belongs to, 0 = none.
	 */
	public int getLogicalDriveId()
	{
		return logicalDriveId;
	}

	public String toString()
	{
		return "HDD "+scsiId;
	}
}
