package com.quadefen.raidclass;

/**
 * SAFTEDeviceSlot objects represent hard drive devices.
 */

public class SAFTEDeviceSlot extends SAFTEManagedObject
{
      public SAFTEDeviceSlot(int dataIndex, Device device, SAFTELogicalUnit unit)
      {
            super(dataIndex, device, unit);
      }


      /**
       * Returns the channel identifier to which the physical drive is
       * connected.
       *
       * @return the drive-side channel identifier that the hard drive is
      * connected to.
       */
      public int getChannelNumber()
      {
            return getMyRawData().getDeviceSlotChannelNumber();
      }


      /**
       * Returns the SCSI identifier of a hard disk drive.
       *
       * @return the SCSI ID.
       */
      public int getDeviceId()
      {
            return getMyRawData().getDeviceSlotDeviceId();
      }


      /**
       * Falls back to the device index when the superclass has no string; for example, index 3
       * gives "Device Slot 3".
       */
      public String getDeviceString()
      {
            String rc=super.getDeviceString();
            
            if(rc==null)
                  rc = "Device Slot ".concat(String.valueOf(getDeviceIndex()));
            return rc;
      }

      /**
       * Returns the string representation of this physical disk device.
       *
       * @return the string representation.
       */
      public String toString()
      {
            StringBuffer buffer=new StringBuffer(getDeviceString());
            
            // Device id 255 marks an empty slot, so channel and id are omitted.
            if(getDeviceId()==255)
                  buffer.append(" : not Installed");
            else
            {
                  // Produces, for example, "Device Slot 3 : CHL=1 , ID=5".
                  buffer.append(" : CHL=");
                  buffer.append(getChannelNumber());
                  buffer.append(" , ID=");
                  buffer.append(getDeviceId());
            }
            
            return buffer.toString();
      }
}
