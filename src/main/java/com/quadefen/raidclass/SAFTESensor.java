package com.quadefen.raidclass;

/**
 * A temperature sensor (device type 3); getValue is its reading.
 */
public class SAFTESensor extends SAFTEDevice
{
	public SAFTESensor(int dataIndex, Device device, SAFTELogicalUnit unit)
	{
		super(dataIndex,device,unit);
	}
}
