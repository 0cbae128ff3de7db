package com.quadefen.raidclass;

/**
 * A SAF-TE controller (enclosure unit type 1) at a channel and SCSI id.
 */
public class SAFTEManagementDevice extends SAFTELogicalUnit
{
	int channelId,deviceId;

	SAFTEManagementDevice(Device device, int channelId, int deviceId, RawData[] data)
	{
		super(device,1,data);
		this.channelId=channelId;
		this.deviceId=deviceId;
	}

	public int getChannelId()
	{
		return channelId;
	}

	public int getDeviceId()
	{
		return deviceId;
	}

	public String toString()
	{
		return "SAF-TE (CHL "+channelId+", ID "+deviceId+")";
	}
}
