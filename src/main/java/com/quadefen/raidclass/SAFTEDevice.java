package com.quadefen.raidclass;

/**
 * A device an enclosure unit reports; its values are read from the unit's current record, so
 * refreshSafteDeviceStatus updates them.
 */
public class SAFTEDevice
{
	int dataIndex;
	Device device;
	SAFTELogicalUnit unit;

	public SAFTEDevice(int dataIndex, Device device, SAFTELogicalUnit unit)
	{
		this.dataIndex=dataIndex;
		this.device=device;
		this.unit=unit;
	}

	public SAFTELogicalUnit.RawData getMyRawData()
	{
		return unit.data[dataIndex];
	}

	/**
	 * @return 1 power, 2 fan, 3 temperature sensor, 4 UPS, 8 temperature out of range, 9 door
	 * lock, 10 speaker, 17 device slot.
	 */
	public int getDeviceTypeCode()
	{
		return getMyRawData().getDeviceTypeCode();
	}

	public int getStatus()
	{
		return getMyRawData().getStatus();
	}

	public int getDeviceIndex()
	{
		return getMyRawData().getDeviceIndex();
	}

	public int getValue()
	{
		return getMyRawData().getValue();
	}

	/**
	 * The device's name; without one, null for a device slot (which then names itself) and
	 * "Device n" for the others.
	 */
	public String getDeviceString()
	{
		String s=getMyRawData().getName();

		if(s.length()>0)
			return s;
		return (this instanceof SAFTEDeviceSlot)?null:"Device "+getDeviceIndex();
	}

	public String toString()
	{
		return "SAF-TE Device "+getDeviceIndex()+" ("+getDeviceString()+")";
	}
}
