package com.quadefen.raidclass;

import com.quadefen.raidclass.util.InputCdataStream;

import java.io.IOException;
import java.util.Vector;

/**
 * A channel of a controller as channel command 0x11 describes it: its ids, disks and LUN maps.
 */
public class Channel
{
	int channel;
	int logicalChannelId;
	byte type,mode;
	int clock;	// kHz
	int[] primaryId,secondaryId;
	Vector disks=new Vector();
	int[][] lunMap;	// per map: id, LUN, partition index, logical id

	Channel(int channel, InputCdataStream in) throws IOException
	{
		this.channel=channel;
		logicalChannelId=in.readCChar();
		type=(byte)in.readCChar();
		mode=(byte)in.readCChar();
		in.readCChar();
		clock=in.readCLong();
		primaryId=new int[in.readCChar()];
		secondaryId=new int[in.readCChar()];
		int diskCount=in.readCChar();
		lunMap=new int[in.readCChar()][];
		for(int i=0;i<primaryId.length;i++)
			primaryId[i]=in.readCChar();
		for(int i=0;i<secondaryId.length;i++)
			secondaryId[i]=in.readCChar();
		for(int i=0;i<diskCount;i++)
			disks.addElement(new Disk(channel,in));
		for(int i=0;i<lunMap.length;i++)
			lunMap[i]=new int[]{in.readCChar(),in.readCChar(),in.readCInt(),in.readCLong()};
	}

	/**
	 * @return 0 drive channel, 1 host channel.
	 */
	public byte getMode()
	{
		return mode;
	}

	/**
	 * @return 0 SCSI, 2 Fibre, 3 IDE, 64 other.
	 */
	public byte getChannelType()
	{
		return type;
	}

	/**
	 * The clock in MHz with the given number of decimals, "Async" when there is none.
	 */
	public String getClockString(int decimals)
	{
		if(clock==0)
			return "Async";
		return String.format("%."+decimals+"f MHz",clock/1000.0);
	}

	public int[] getAllId(boolean primary)
	{
		return primary?primaryId:secondaryId;
	}

	/**
	 * @return a Vector of "ID n".
	 */
	public Vector getAllIdString(boolean primary)
	{
		int[] id=getAllId(primary);
		Vector v=new Vector();

		for(int i=0;i<id.length;i++)
			v.addElement("ID "+id[i]);
		return v;
	}

	public int getLogicalChannelId()
	{
		return logicalChannelId;
	}

	/**
	 * @return a new Vector of the channel's Disk objects.
	 */
	public Vector getScsiDiskList()
	{
		return new Vector(disks);
	}

	public String toString()
	{
		return "Channel "+channel;
	}
}
