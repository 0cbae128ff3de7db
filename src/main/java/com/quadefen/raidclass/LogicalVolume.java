package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgLogicalVolume;

import java.util.Vector;

/**
 * A LogicalVolume object interfaces with the firmware configuration region
 * to retrieve the configuration data of a logical volume.
 */

public class LogicalVolume extends PartitionContainer
{

      /**
       * Resolved on every call rather than held, so each getter reads the device's current entry
       * at cfgIndex.
       */
      private cfgLogicalVolume getCfgLogicalVolume()
      {
            return device.getCfgLogicalVolume(cfgIndex);
      }

      /**
       * The superclass constructor loads the partitions before cfgIndex is assigned here; that
       * load uses only logicalId and device.
       */
      public LogicalVolume(int logicalIndex, int cfgIndex, Device device)
      {
            super(false,logicalIndex, device);
            this.cfgIndex=cfgIndex;
      }

      public int hashCode()
      {
            // Matches PartitionContainer.hashCode, which also returns cfgIndex.
            return cfgIndex;
      }


      /**
       * Get the capacity of the logical volume.
       *
       * @return the logical volume capacity, shifted right by 20 bits.
       */
      public long getCapacity()
      {
            // Drops the low 20 bits; for example, 1,073,741,824 becomes 1024.
            return getCfgLogicalVolume().getCapacity()>>20;
      }

      /**
       * Get the list of logical drives that comprise the logical volume.
       *
       * @return the list of logical drives.
       */
      public Vector getLogicalDriveList()
      {
            Vector v;
            int[] idList;

       
            v=new Vector();
            if(v!=null)
            {
                  cfgLogicalVolume clv;

                  clv=getCfgLogicalVolume();
                  idList=clv.getLogicalDriveIdList();
                  // A null id list gives an empty Vector. Each id is resolved through the device,
                  // in the order the configuration lists them.
                  for(int i=0;(idList!=null)&&(i<idList.length);i++)
                        v.addElement(device.getPartitionContainer(idList[i]));
            }
            return v;
      }


      /**
       * Return the logical volume number in string form.
       *
       * @return the string representation of this logical volume.
       */
      public String toString()
      {
            return "LV ".concat(String.valueOf(cfgIndex));
      }


      /**
       * Return the index into the configuration list.
       *
       * @return the configuration list index of the logical volume.
       */
      public int getCfgIndex()
      {
            return cfgIndex;
      }


      /**
       * Expands the logical volume by a specified size.
       *
       * @param addedSize How much to add to the logical volume.
       * @return status 0 = success.
       */
      public int expand(long addedSize)
      {
            int rc;

            // The volume is addressed by both logicalId and cfgIndex.
            rc=device.expandLogicalVolume(logicalId,addedSize,cfgIndex);
            if(rc==0)
                  getPartition(false); // force the cache to update
            return rc;
      }


      /**
       * These values match the bit that getAssignment extracts.
       */
      public static final int TO_PRIMARY=0x00;
      public static final int TO_SECONDARY=0x01;

      /**
       * Get the write policy of the logical volume.
       *
       * @return the write policy.
       */
      public int getWritePolicy()
      {
            // Keeps bits 5 and 6 in place without shifting, so the result is 0x00, 0x20, 0x40 or
            // 0x60; for example, mode 0xE5 gives 0x60.
            return getCfgLogicalVolume().getMode()&0x0060;
      }


      /**
       * Get the assignment of the logical volume.
       *
       * @return the assignment of the logical volume, either to the primary 
       * or the secondary controller.
       */
      public int getAssignment()
      {
            // Bit 7 of the mode: 0x80 gives 1 (TO_SECONDARY), and 0x60 gives 0 (TO_PRIMARY).
            return (getCfgLogicalVolume().getMode()>>7)&0x00001;
      }

      /**
       * Assign the writes for this logical volume to either the primary
       * or the secondary controller.
       *
       * @param assignTo The assignment of the logical volume.
       * @return status 0 = success, 5 = invalid assignment, 4 = destroyed.
       * @see
       * com.quadefen.raidclass.LogicalVolume#TO_PRIMARY 
       * @see
       * com.quadefen.raidclass.LogicalVolume#TO_SECONDARY
       */
      public int setAssignment(int assignTo)
      {
      	int rc;


            // The range is checked before the state, so a bad value returns 5 even on a destroyed
            // volume.
            if((assignTo<TO_PRIMARY)||(assignTo>TO_SECONDARY))
                  rc=5;
            else if(state!=STS_OK)
                  rc=4;
            else
                  rc=device.assignLogicalVolume(logicalId,assignTo,cfgIndex);
            return rc;
      }

      public int setLvWritePolicy(int mode)
      {
      	int rc;


            // The mode is not range-checked here; it goes to the device as given.
            if(state!=STS_OK)
                  rc=4;
            else
                  rc=device.setLvWritePolicy(logicalId,mode,cfgIndex);
            return rc;
      }

}
