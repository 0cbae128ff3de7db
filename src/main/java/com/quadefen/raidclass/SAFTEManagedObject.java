package com.quadefen.raidclass;

/**
 * An enclosure device with a status (power supply, fan, UPS, door lock, speaker, slot ...).
 */
public class SAFTEManagedObject extends SAFTEDevice
{
	public SAFTEManagedObject(int dataIndex, Device device, SAFTELogicalUnit unit)
	{
		super(dataIndex,device,unit);
	}
}
