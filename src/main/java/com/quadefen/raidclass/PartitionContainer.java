package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgPartition;

import java.util.Vector;

/**
 *  A PartitionContainer is a virtual class which concrete members are either
 * a logical volume or a logical drive.
 */

public class PartitionContainer
{

      /**
       * Constructs a partition container.

       * @param     isPhysicalDrive whether to skip loading the partitions.
       * @param     logicalId the logical device id of the physical drive or the
       * logical volume.
       * @param     device the device object of the physical drive or logical
       * volume.
       */
      public PartitionContainer(boolean isPhysicalDrive,
              int logicalId, Device device)
      {
            // device and logicalId must be set before getPartition, which queries the device with
            // them.
            this.logicalId=logicalId;
            this.device=device;
            // Physical drives skip the load and start with a null array, so their partition count
            // is 0.
            if(!isPhysicalDrive)
                  partition=getPartition(false);
      }

      public int hashCode()
      {
            // cfgIndex is 0 unless a subclass assigns it.
            return cfgIndex;
      }


      /**
       * Return the number of partitions in this PartitionContainer.
       *
       * @return the number of partitions.
       */
      public int getPartitionCount()
      {
            // A null array counts as zero partitions.
            return partition==null?0:partition.length;
      }

      /**
       * Update the partitions in this PartitionContainer.
       *
       * @param fromCache Whether the partitions information is taken from the
       * cache.
       * @return the array of partitions.
       */
      public Partition[] getPartition(boolean fromCache)
      {
            int count,rc;

            count=getPartitionCount();
            rc=0;
           
            // With fromCache true, an empty cache still forces a device query.
            if((!fromCache)||(count==0))
            {

                  rc=device.getPartition(logicalId);
                  // The count and the entries come from cfgPartition's static accessors, so they
                  // must be read after device.getPartition has filled them for this logicalId.
                  count=cfgPartition.getPartitionCount();
                  Partition p[]=null;

                  // On a device error or zero partitions, the previous array is kept and returned,
                  // possibly null.
                  if((rc==0)&&(count!=0))
                  {
                  	
                        p=new Partition[count];
                        cfgPartition cp[]=cfgPartition.getPartition();
                        for(int i=0;i<count;i++)
                        {
                        	// size unit 0: offset and size are scaled down by 2048
                        	if (cp[i].getsizeunit() == 0) {
                             
                            	  p[i]=new Partition(i,
                                          cp[i].getOffsetL()>>11,
                                          cp[i].getSizeL()>>11,
                                          cp[i].getName(),
                                          cp[i].getsizeunit(),
                                          this);
                               
                              }
                              else {
                            	  // Any other size unit keeps the firmware offset and size
                            	  // unscaled.
                            	  p[i]=new Partition(i,
                                          cp[i].getOffsetL(),
                                          cp[i].getSizeL(),
                                          cp[i].getName(),
                                          cp[i].getsizeunit(),
                                          this);
                              }

                        }
                        partition=p;
                  }
            }
            return partition;
      }

      /**
       * Return the capacity of the partition container.
       *
       * @return the capacity of the logical volume or, 0 for a logical drive.
       */
      public long getCapacity()
      {
            return 0;
      }

      /**
       * Return the index of the partition container object in the
       * configuration cache.
       *
       * @return the cache index.
       */
      public int getCfgIndex()
      {
            return 0;
      }


      /**
       * Expands the logical volume, to which the container is a member, by
       * a specified size.
       *
       * @param addedSize How much to add to the logical volume.
       * @return status 0 = success.
       */
      public int expand(long addedSize)
      {
            return 0;
      }


      /**
       * Obtain the logical device identifier of the partition container.
       *
       * @return the logical device identifier.
       */
      public int getLogicalId()
      {
            return logicalId;
      }


      /**
       * Create partitions in a partition container via a sequence of
       * offsets and sizes.
       *
       * @param offset sequence of offsets into the partition container.
       * @param size sequence of sizes for the corresponding offsets.
       * @return status 0 = success.
       */
      public int createPartition(long offset[], long size[])
      {
         	int offsetSize,rc, sizeSize;


         	offsetSize=offset.length;
            sizeSize=size.length;
            // Mismatched lengths return 5 without contacting the device. Null arrays throw before
            // that point.
            if(offsetSize!=sizeSize)
                  rc=5;
            else
            {
                  rc=device.createPartitions(offset,size, logicalId);
                  if(rc==0)
                  {
                        Partition p[];

                        // A non-null result may also be the previously cached array, since
                        // getPartition keeps it when the refetch yields nothing.
                        p=getPartition(false);
                        if(p!=null)
                              rc=0;
                        else
                              rc=2;
                  }
            }
            return rc;
      }
      
      
      /**
       * Same as the two-array form, but passes stripeIdx through to the device.
       */
      public int createPartition(long offset[], long size[], byte stripeIdx)
      {
         	int offsetSize,rc, sizeSize;


         	offsetSize=offset.length;
            sizeSize=size.length;
            if(offsetSize!=sizeSize)
                  rc=5;
            else
            {
                  rc=device.createPartitions(offset,size, logicalId, stripeIdx);
                  if(rc==0)
                  {
                        Partition p[];

                        p=getPartition(false);
                        if(p!=null)
                              rc=0;
                        else
                              rc=2;
                  }
            }
            return rc;
      }



      /**
       * Return whether this partition container is currently mapped.
       *
       * @return Whether the partition container is mapped.
       */
      public boolean isMapped()
      {
            Vector chlList;
            int chlCount;
            boolean mapped;

            mapped=false;
            chlList=device.getScsiChannelList();
            chlCount=chlList.size();
            for(int i=0;i<chlCount;i++)
            {
                  // Only channels in mode 1 are searched.
                  if(((Channel)chlList.elementAt(i)).getMode()==1)
                  {
                        int[][] idList;

                        idList=new int[2][];
                        // Both id lists of the channel are checked; a null list is treated as
                        // empty.
                        idList[0]=((Channel)chlList.elementAt(i)).getAllId(true);
                        idList[1]=((Channel)chlList.elementAt(i)).getAllId(false);
                        for(int j=0;j<2;j++)
                        {
                        	if(idList[j]==null)
                           	idList[j]=new int[0];
                        	int idCount = idList[j].length;
                        	for(int k=0;k<idCount;k++)
                        	{
                        		// check LUNs 0..7 of each target id
                        		for(int l=0;l<8;l++)
                        		{
                              	Partition p;
                              
                              	p=device.getPartitionAt(((Channel)chlList.elementAt(i)).getLogicalChannelId(),
                                    idList[j][k],l);
                              	if(p!=null)
                              	{
                                   PartitionContainer pc=p.getContainer();
                                    
                                    // Ownership is matched by logicalId, not by object identity.
                                    if((pc!=null)&&(pc.logicalId==logicalId))
                                    {
                                          mapped=true;
                                          return mapped;
                                    }
                              	}
                        		}
                        	}
                        }
                  }
            }
            return mapped;
      }


      public void destroy()
      {
            // After this, setAssignment and setLvWritePolicy on a LogicalVolume return 4.
            state=STS_DESTROYED;
      }


      static final int STS_OK=0,STS_DESTROYED=1;


      int logicalId=0;
      Device device=null;
      Partition partition[]=null;
      protected int cfgIndex;
      int state=STS_OK;

}
