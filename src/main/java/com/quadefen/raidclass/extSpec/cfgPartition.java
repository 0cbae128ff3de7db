/*
 * Holds one partition's offset, size, size unit and 8-byte name. The offset and size are stored as
 * longs and exposed through both int accessors, which cast and so keep only the low 32 bits, and
 * long accessors. A class-wide array and count let other code publish a partition table and read
 * it back through getPartition and getPartitionCount. They start as null and 0 and are replaced
 * together only by addToList.
 */
package com.quadefen.raidclass.extSpec;

public class cfgPartition extends extSpecObject{
   /**
    * Shared by every instance and set only through addToList, together with part.
    */
   static int count = 0;
   long offset = 0, size = 0;
   byte sizeunit;
   byte[] name = new byte[8];
   static cfgPartition[] part = null;
   
   public cfgPartition() {
     super();
   }
   
   public cfgPartition(int off, int length) {
     offset = off;
     size = length;
   }

   
   public int getOffset() {
      // A narrowing cast: an offset of 0x100000005 comes back as 5, so values past the int range
      // need getOffsetL.
      return (int)offset;
   }
   
   public void setOffset(int offset) {
      this.offset = offset;
   }

   public long getOffsetL() {
       return offset;
   }

   public void setOffsetL(long offset) {
       this.offset = offset;
   }

   public int getSize() {
      return (int)size;
   }
   
   public long getSizeL() {
       return size;
   }

   public void setSize(int size) {
      this.size = size;
   }
   
   public void setSizeL(long size) {
       this.size = size;
   }

   public byte[] getName() {
      return name;
   }
   
   public void setName(byte[] name) {
      this.name = name;
   }   


   public static int getPartitionCount() {
      return count;
   }

   public static cfgPartition[] getPartition() {
      return part;
   }
   
   /**
    * Replaces the shared table and its count in one step; the array is stored as given and ct is
    * taken without checking it against nparts.length.
    */
   public static void addToList(int ct, cfgPartition[] nparts) {      
        part = nparts;
        count = ct;
   }

    /**
     * @return the sizeunit
     */
    public byte getsizeunit() {
        return sizeunit;
    }

    /**
     * @param sizeunit the sizeunit to set
     */
    public void setsizeunit(byte sizeunit) {
        this.sizeunit = sizeunit;
    }

}
