package com.quadefen.raidclass;

/**
 * A Partition object interfaces with a logical volume/drive to manage its
 * partition(s).
 */

public class Partition implements Cloneable
{

      public String getFilterTypeString()
      {
            // Only 0 means Include; any other value reads as Exclude.
            if(ftype==0)
                  return "Include";
            else
                  return "Exclude";
      }

      public String getAccessModeString()
      {
            // Only 0 means Read/Write; any other value reads as Read Only.
            if(amode==0)
                  return "Read/Write";
            else
                  return "Read Only";
      }

      public byte[] getGroupName()
      {
	     // Returns the stored array itself, so changes by the caller affect this partition.
	     return grpName;
      }
      
      public String getGroupNameTotal()
      {
	     return groupName;
      }
      
      public String getWwnNameTotal()
      {
	     return wwnName;
      }

      /**
       * Reads the argument, not the grpName field. The argument must not be null.
       */
      public String getGroupNameString(byte[] grpName)
      {
            StringBuffer buffer=new StringBuffer();

            // Stops at the first zero byte or at the end of the array. Each byte is cast with sign
            // extension, so bytes 0x00–0x7F map to the same character, but 0x80 becomes U+FF80.
            for(int i=0;(i<grpName.length)&&(grpName[i]!=(byte)0);i++)
                  buffer.append((char)grpName[i]);
            return buffer.toString();
      }
      
      public byte[] getHostId()
      {
             return hid;
      }
      
      public byte[] getIdMask()
      {
            return mask;
      }
      
      public int getFilterType()
      {
            return ftype;
      }
      
      public int getAccessMode()
      {
            return amode;
      }
      


	/**
	 * Shallow copy: hid, mask, name and grpName are shared with the clone. The catch cannot run,
	 * because this class implements Cloneable.
	 */
	public Object clone()
	{
		Object o = new Object();
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}



      byte[] hid;
      /**
       * Defaults to eight 0xFF bytes until it is replaced.
       */
      byte[] mask = new byte[]{(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF,(byte)0xFF};
      int ftype;
      int amode;

      /**
       * This form leaves sizeunit at 0.
       */
      public Partition(int index, int offset, int size, byte[] name,
            PartitionContainer container)
      {
            this.index=index;
            this.offset=offset;
            this.size=size;
            this.name=name;
            this.container=container;
      }

      /**
       * The size unit comes from the firmware partition entry; ifstripecount() is true only when
       * it is exactly 1.
       */
      public Partition(int index, long offset, long size, byte[] name, byte sizeunit,
            PartitionContainer container)
      {
            this.index=index;
            this.offset=offset;
            this.size=size;
            this.name=name;
            this.container=container;
            this.sizeunit=sizeunit;
      }


      /**
       * An empty placeholder: index, offset and size are 0, and there is no name.
       */
      public Partition(PartitionContainer container)
      {
            offset=0;size=0;
            name=null;
            this.container=container;
   
      }

      /**
       * Obtain the size of the partition.
       *
       * @return the partition size.
       */
      public int getSize()
      {
            // Narrowing cast keeps only the low 32 bits, so 0x1_0000_0000 reads as 0. Use getSizeL
            // for large sizes.
            return (int)size;
      }


      /**
       * Set the size of the partition.
       *
       * @param size The partition size.
       */
      public void setSize(int size)
      {
            this.size=size;
      }


      /**
       * Obtain the long size of the partition.
       *
       * @return the long partition size.
       */
      public long getSizeL()
      {
            return size;
      }


      /**
       * Set the long size of the partition.
       *
       * @param size The long partition size.
       */
      public void setSizeL(long size)
      {
            this.size=size;
      }



      /**
       * Obtain the offset of the partition from the origin of base.
       *
       * @return the offset from the base of the logical volume.
       */
      public int getOffset()
      {
            // Same 32-bit truncation as getSize; use getOffsetL for large offsets.
            return (int)offset;
      }


      /**
       * Set the offset of the partition from the origin of base.
       *
       * @param offset The offset.
       */
      public void setOffset(int offset)
      {
            this.offset=offset;
      }


      /**
       * Obtain the offset of the partition from the origin of base.
       *
       * @return the offset from the base of the logical volume.
       */
      public long getOffsetL()
      {
            return offset;
      }


      /**
       * Set the offset of the partition from the origin of base.
       *
       * @param offset The offset.
       */
      public void setOffsetL(long offset)
      {
            this.offset=offset;
      }


      /**
       * Obtain the optional name of the partition.
       *
       * @return the partition name.
       */
      public byte[] getName()
      {
            // Returns the stored array, not a copy.
            return name;
      }


      /**
       * Set the optional name of the partition.
       *
       * @param name the partition name.
       */
      public void setName(byte[] name)
      {
            this.name=name;
      }

      /**
       * Obtain the partition stripecount flag.
       *
       * @return true if the size unit flag is 1.
       */
      public boolean ifstripecount()
      {
    	  if (this.sizeunit==0x1) {
    		  return true;
    	  }
          else
        	  return false;

      }

      /**
       * Obtain the partition identifier.
       *
       * @return the partition identifier.
       */
      public int getIndex()
      {
            return index;
      }


      /**
       * Obtain the physical drive/logical volume container of the partition.
       *
       * @return the physical drive/logical volume object that this partition
       * belongs.
       */
      public PartitionContainer getContainer()
      {
            return container;
      }


      /**
       * Return a string representation of the partition.
       *
       * @return the string representation.
       */
      public String toString()
      {
            return "Partition ".concat(String.valueOf(index));
      }


      int index;
      long offset,size;
      PartitionContainer container;
      byte[] name,grpName;
      
      /**
       * Empty strings by default, so these getters never return null unless a value is assigned.
       */
      String groupName="";	//Host group name
      String wwnName="";	//WWN name

      byte sizeunit=0;

}
