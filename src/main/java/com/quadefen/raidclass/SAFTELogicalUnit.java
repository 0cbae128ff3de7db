package com.quadefen.raidclass;

import com.quadefen.raidclass.message.IftMessageManager;

/**
 * An enclosure unit of GET_ENCLOSURE (op 70): type 1 SAF-TE controller, 2 board sensor, 3 IIC
 * bus, and the devices it reports.
 */
public class SAFTELogicalUnit
{
	/**
	 * One 32-byte device record of the unit.
	 */
	public static class RawData
	{
		byte[] b;

		RawData(byte[] b)
		{
			this.b=b;
		}

		public int getDeviceTypeCode()
		{
			return b[0]&0xff;
		}

		public int getStatus()
		{
			return b[1]&0xff;
		}

		public int getDeviceIndex()
		{
			return b[2]&0xff;
		}

		public int getDeviceSlotChannelNumber()
		{
			return b[3]&0xff;
		}

		/**
		 * @return the SCSI id in the slot, 255 = empty.
		 */
		public int getDeviceSlotDeviceId()
		{
			return b[4]&0xff;
		}

		public int getValue()
		{
			return IftMessageManager.getInt(b,4,8);
		}

		public int getSignalBitMap()
		{
			return IftMessageManager.getInt(b,4,12);
		}

		public String getName()
		{
			return Agent.text(b,16,16);
		}
	}

	int typeCode;
	RawData[] data;
	SAFTEDevice[] devices;

	SAFTELogicalUnit(Device device, int typeCode, RawData[] data)
	{
		this.typeCode=typeCode;
		this.data=data;
		devices=new SAFTEDevice[data.length];
		for(int i=0;i<data.length;i++)
		{
			switch(data[i].getDeviceTypeCode())
			{
				case 3:
					devices[i]=new SAFTESensor(i,device,this);
					break;
				case 8:
					devices[i]=new SAFTETemperatureOutOfRange(i,device,this);
					break;
				case 17:
					devices[i]=new SAFTEDeviceSlot(i,device,this);
					break;
				default:
					devices[i]=new SAFTEManagedObject(i,device,this);
					break;
			}
		}
	}

	/**
	 * Takes new records when the unit type and its device types are unchanged.
	 *
	 * @return whether the records were taken.
	 */
	boolean update(int typeCode, RawData[] data)
	{
		if(typeCode!=this.typeCode||data.length!=this.data.length)
			return false;
		for(int i=0;i<data.length;i++)
			if(data[i].getDeviceTypeCode()!=this.data[i].getDeviceTypeCode())
				return false;
		this.data=data;
		return true;
	}

	public int getTypeCode()
	{
		return typeCode;
	}

	public SAFTEDevice[] getDevices()
	{
		return devices;
	}

	public String toString()
	{
		return "Enclosure Unit (type "+typeCode+")";
	}
}
