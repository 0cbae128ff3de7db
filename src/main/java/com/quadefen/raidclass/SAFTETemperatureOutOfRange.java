package com.quadefen.raidclass;

/**
 * The temperature-out-of-range indicator (device type 8) and the sensors that report.
 */
public class SAFTETemperatureOutOfRange extends SAFTEManagedObject
{
	public SAFTETemperatureOutOfRange(int dataIndex, Device device, SAFTELogicalUnit unit)
	{
		super(dataIndex,device,unit);
	}

	/**
	 * @return bit n set = temperature sensor n reports out of range.
	 */
	public int getSignalBitMap()
	{
		return getMyRawData().getSignalBitMap();
	}
}
