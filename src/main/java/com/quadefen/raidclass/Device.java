package com.quadefen.raidclass;

import com.quadefen.raidclass.event.ControllerEvent;
import com.quadefen.raidclass.event.ControllerForce;
import com.quadefen.raidclass.event.ControllerUserInit;
import com.quadefen.raidclass.event.LogicalDriveEvent;
import com.quadefen.raidclass.event.RaidEvent;
import com.quadefen.raidclass.extSpec.cfgController00;
import com.quadefen.raidclass.extSpec.cfgLogicalDrive;
import com.quadefen.raidclass.extSpec.cfgLogicalVolume;
import com.quadefen.raidclass.extSpec.cfgPartition;
import com.quadefen.raidclass.extSpec.cmdGetChannel;
import com.quadefen.raidclass.extSpec.cmdLogicalDrive;
import com.quadefen.raidclass.extSpec.cmdLogicalVolume;
import com.quadefen.raidclass.extSpec.cmdPartition;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.method.Method;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.parsingAgent;

import java.io.IOException;
import java.util.Vector;

/**
 * A controller (or other device) reached through an agent session. Requests go to the agent with
 * this device's id as target; the logical drives, volumes, channels and enclosure units last read
 * are kept, and the same LogicalDrive/LogicalVolume objects are handed out while they stay in
 * place.
 */
public class Device
{
	Agent agent;
	int myId;
	int controllerClass;
	Method[] methods;
	Method method=null;
	String password=null;
	boolean statistic=true;

	cfgController00 cfg=null;
	String logo,model,vendor,name,fwVersion;

	Vector ldList=new Vector();
	Vector lvList=new Vector();
	cfgLogicalVolume[] lvCfg=new cfgLogicalVolume[0];
	Vector chList=new Vector();

	SAFTELogicalUnit[] units=null;
	int faultBus,peripheral;
	boolean enclosureRead=false;

	int oldAgentNext=-1;	// the next event index when getFirstOldAgentEventIndex last asked

	Device(Agent agent, int id, int controllerClass, Method[] methods)
	{
		this.agent=agent;
		myId=id;
		this.controllerClass=controllerClass;
		this.methods=methods;
	}

	public int getMyId()
	{
		return myId;
	}

	public int getControllerClass()
	{
		return controllerClass;
	}

	public Method[] getMethod()
	{
		return methods;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password=password;
	}

	/**
	 * For example "QDF QR-2400 (ID: 12, Quadefen, FW 3.47C, ctl-A)"; the id is followed by "," or
	 * ")".
	 */
	public String toString()
	{
		StringBuffer b=new StringBuffer();
		String[] lead={logo,model};
		String[] tail={vendor,(fwVersion==null)?null:"FW "+fwVersion,name};

		for(int i=0;i<lead.length;i++)
			if(lead[i]!=null&&lead[i].length()>0)
				b.append(lead[i]).append(' ');
		b.append("(ID: ").append(myId);
		for(int i=0;i<tail.length;i++)
			if(tail[i]!=null&&tail[i].length()>0)
				b.append(", ").append(tail[i]);
		return b.append(')').toString();
	}

	// ---------------------------------------------------------------- identity, configuration

	/**
	 * Reads configuration page 0/0 (op 60) into cfgController00.
	 *
	 * @return 0 = ok.
	 */
	public int getControllerCfg(Method m)
	{
		byte[] frame=new byte[44];
		int id=agent.nextRequestId();
		int rc;

		method=m;
		try
		{
			synchronized(agent.mm)
			{
				agent.mm.createGetConfigureMessage(frame,myId,id,512,1,0,0,null);
			}
		}
		catch(IOException e)
		{
			return 5;
		}
		byte[] r=agent.send(id,frame);
		rc=Agent.rc(r);
		if(rc==0)
		{
			cfgController00 c=new cfgController00();
			try
			{
				new parsingAgent(r,4,r.length-4,cfgController00.pattern,c).run();
				cfg=c;
			}
			catch(IOException e)
			{
				rc=5;
			}
		}
		return rc;
	}

	/**
	 * One of the four 16-byte identity texts (op 72), null when the request fails.
	 */
	String getIdentity(int n)
	{
		byte[] r=agent.request(myId,72,null);

		if(Agent.rc(r)!=0||r.length<4+16*(n+1))
			return null;
		return Agent.text(r,4+16*n,16);
	}

	public String getSetLogo()
	{
		return logo=getIdentity(0);
	}

	public String getSetModel()
	{
		return model=getIdentity(1);
	}

	public String getSetVender()
	{
		return vendor=getIdentity(2);
	}

	public String getSetName()
	{
		return name=getIdentity(3);
	}

	public String getSetFwVersion()
	{
		return fwVersion=(cfg==null)?null:cfg.getFwVersion();
	}

	// ---------------------------------------------------------------- lock

	/**
	 * A read-only lock (op 54).
	 *
	 * @return 0 = locked, 9 = another session holds the lock.
	 */
	public int readOnlyLock(Method m)
	{
		byte[] frame=new byte[20+12+((password==null)?0:password.length())+4];
		int id=agent.nextRequestId();

		method=m;
		try
		{
			synchronized(agent.mm)
			{
				agent.mm.setTarget(myId);
				agent.mm.createLockMessage(frame,frame.length,id,0,this);
			}
		}
		catch(IOException e)
		{
			return 5;
		}
		return Agent.rc(agent.send(id,frame));
	}

	/**
	 * Op 55. Without a session there is nothing left pending (the agent released this
	 * session's locks when it ended), so that answers 0 as well.
	 */
	public int unlockCheck()
	{
		byte[] r=agent.request(myId,55,null);

		return (r==null)?0:Agent.rc(r);
	}

	/**
	 * Op 56: 0 = unlocked, 13 = this session holds no lock (also when the session is gone), 14 =
	 * the controller is gone.
	 */
	public int unlock()
	{
		byte[] r=agent.request(myId,56,null);

		return (r==null)?13:Agent.rc(r);
	}

	/**
	 * Drops what this object read in the session, as after an unlock answered 13 or 14.
	 */
	public void reinit()
	{
		cfg=null;
		ldList=new Vector();
		lvList=new Vector();
		lvCfg=new cfgLogicalVolume[0];
		chList=new Vector();
		units=null;
		enclosureRead=false;
		oldAgentNext=-1;
	}

	public void setStatistic(boolean enable)
	{
		statistic=enable;
	}

	// ---------------------------------------------------------------- channels and disks

	/**
	 * One channel request (command 0x11) per channel that configuration page 0/0 counts.
	 *
	 * @return a Vector of Channel.
	 */
	public Vector getScsiChannelList()
	{
		Vector v=new Vector();

		if(cfg==null&&getControllerCfg(method)!=0)
			return v;
		for(int i=0;i<cfg.getChannelCount();i++)
		{
			byte[] r=agent.command(myId,new cmdGetChannel(i,0));
			try
			{
				if(Agent.rc(r)==0)
					v.addElement(new Channel(i,Agent.data(r)));
			}
			catch(IOException e)
			{
				Debug.stdout("Device.getScsiChannelList: short reply for channel "+i);
			}
		}
		chList=v;
		return v;
	}

	/**
	 * The partition a host LUN maps, from the LUN maps of the channels last read.
	 */
	public Partition getPartitionAt(int chl, int id, int lun)
	{
		for(int i=0;i<chList.size();i++)
		{
			Channel c=(Channel)chList.elementAt(i);
			if(c.getLogicalChannelId()!=chl)
				continue;
			for(int k=0;k<c.lunMap.length;k++)
			{
				int[] m=c.lunMap[k];
				if(m[0]==id&&m[1]==lun)
				{
					PartitionContainer pc=getPartitionContainer(m[3]);
					Partition[] p=(pc==null)?null:pc.getPartition(true);
					return (p!=null&&m[2]<p.length)?p[m[2]]:null;
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- logical drives and volumes

	static PartitionContainer find(Vector v, int logicalId, int cfgIndex)
	{
		for(int i=0;i<v.size();i++)
		{
			PartitionContainer pc=(PartitionContainer)v.elementAt(i);
			if(pc.logicalId==logicalId&&pc.cfgIndex==cfgIndex)
				return pc;
		}
		return null;
	}

	/**
	 * Reads the logical drives (command 49). A drive still at the same place keeps its object.
	 *
	 * @return a Vector of LogicalDrive (the last list read when the request fails).
	 */
	public Vector getLogicalDriveList()
	{
		byte[] r=agent.command(myId,new cmdLogicalDrive(0,0,null));

		if(Agent.rc(r)==0)
		{
			try
			{
				int count=Agent.data(r).readCLong();
				Vector v=new Vector();
				for(int i=0;i<count;i++)
				{
					cfgLogicalDrive c=new cfgLogicalDrive();
					new parsingAgent(r,8+28*i,28,cfgLogicalDrive.pattern,c).run();
					LogicalDrive ld=(LogicalDrive)find(ldList,c.getId(),i);
					if(ld==null)
						ld=new LogicalDrive(i,c,this);
					else
						ld.cfg=c;
					v.addElement(ld);
				}
				ldList=v;
			}
			catch(IOException e)
			{
				Debug.stdout("Device.getLogicalDriveList: short reply");
			}
		}
		return new Vector(ldList);
	}

	/**
	 * Reads the logical volumes (command 97). A volume still at the same place keeps its object.
	 *
	 * @return a Vector of LogicalVolume (the last list read when the request fails).
	 */
	public Vector getLogicalVolumeList()
	{
		byte[] r=agent.command(myId,new cmdLogicalVolume());

		if(Agent.rc(r)==0)
		{
			try
			{
				int count=Agent.data(r).readCLong();
				cfgLogicalVolume[] c=new cfgLogicalVolume[count];
				for(int i=0;i<count;i++)
				{
					c[i]=new cfgLogicalVolume();
					new parsingAgent(r,8+52*i,52,cfgLogicalVolume.pattern,c[i]).run();
				}
				lvCfg=c;
				Vector v=new Vector();
				for(int i=0;i<count;i++)
				{
					PartitionContainer lv=find(lvList,c[i].getId(),i);
					v.addElement((lv!=null)?lv:new LogicalVolume(c[i].getId(),i,this));
				}
				lvList=v;
			}
			catch(IOException e)
			{
				Debug.stdout("Device.getLogicalVolumeList: short reply");
			}
		}
		return new Vector(lvList);
	}

	public cfgLogicalVolume getCfgLogicalVolume(int cfgIndex)
	{
		return lvCfg[cfgIndex];
	}

	/**
	 * The logical drive or volume with this logical id, from the lists last read.
	 */
	public PartitionContainer getPartitionContainer(int logicalId)
	{
		Vector[] lists={ldList,lvList};

		for(int l=0;l<lists.length;l++)
			for(int i=0;i<lists[l].size();i++)
				if(((PartitionContainer)lists[l].elementAt(i)).getLogicalId()==logicalId)
					return (PartitionContainer)lists[l].elementAt(i);
		return null;
	}

	/**
	 * Reads the partitions of a logical drive or volume (command 65) into cfgPartition's list.
	 *
	 * @return rc, 0 = ok.
	 */
	public int getPartition(int logicalId)
	{
		byte[] r=agent.command(myId,new cmdPartition(0,logicalId));
		int rc=Agent.rc(r);

		if(rc==0)
		{
			try
			{
				InputCdataStream in=Agent.data(r);
				int count=in.readCLong();
				cfgPartition[] p=new cfgPartition[count];
				for(int i=0;i<count;i++)
				{
					byte[] name=new byte[8];
					p[i]=new cfgPartition();
					p[i].setOffsetL(in.readCLongL());
					p[i].setSizeL(in.readCLongL());
					in.read(name,0,8);
					p[i].setName(name);
					p[i].setsizeunit((byte)in.readCChar());
					in.read(new byte[3],0,3);
				}
				cfgPartition.addToList(count,p);
			}
			catch(IOException e)
			{
				rc=5;
			}
		}
		return rc;
	}

	/**
	 * Replaces the partitions of a logical drive or volume (command 66).
	 */
	public int createPartitions(long[] offset, long[] size, int logicalId)
	{
		return createPartitions(offset,size,logicalId,(byte)0);
	}

	public int createPartitions(long[] offset, long[] size, int logicalId, byte stripeIdx)
	{
		cmdPartition c=new cmdPartition(1,logicalId);

		for(int i=0;i<offset.length;i++)
			c.addPartition((int)offset[i],(int)size[i],stripeIdx);
		return Agent.rc(agent.command(myId,c));
	}

	/**
	 * Sends a logical volume change (command 99); on success the volume list is read again.
	 */
	int changeLogicalVolume(cmdLogicalVolume c)
	{
		int rc=Agent.rc(agent.command(myId,c));

		if(rc==0)
			getLogicalVolumeList();
		return rc;
	}

	public int expandLogicalVolume(int logicalId, long addedSize, int cfgIndex)
	{
		return changeLogicalVolume(new cmdLogicalVolume(logicalId,addedSize));
	}

	public int assignLogicalVolume(int logicalId, int assignTo, int cfgIndex)
	{
		return changeLogicalVolume(new cmdLogicalVolume(logicalId,assignTo,0));
	}

	public int setLvWritePolicy(int logicalId, int mode, int cfgIndex)
	{
		return changeLogicalVolume(new cmdLogicalVolume(logicalId,(byte)mode,0));
	}

	// ---------------------------------------------------------------- enclosure

	/**
	 * Reads the fault-bus masks and the enclosure units (op 70). Units whose shape is unchanged
	 * keep their objects and take the new statuses.
	 */
	int readEnclosure()
	{
		byte[] r=agent.request(myId,70,null);
		int rc=Agent.rc(r);

		if(rc==0)
		{
			try
			{
				InputCdataStream in=Agent.data(r);
				int fb=in.readCLong();
				int ps=in.readCLong();
				SAFTELogicalUnit[] u=new SAFTELogicalUnit[in.readCLong()];
				for(int i=0;i<u.length;i++)
				{
					int type=in.readCChar();
					int chl=in.readCChar();
					int id=in.readCChar();
					SAFTELogicalUnit.RawData[] d=new SAFTELogicalUnit.RawData[in.readCChar()];
					for(int k=0;k<d.length;k++)
					{
						byte[] b=new byte[32];
						in.read(b,0,32);
						d[k]=new SAFTELogicalUnit.RawData(b);
					}
					if(units!=null&&i<units.length&&units[i].update(type,d))
						u[i]=units[i];
					else if(type==1)
						u[i]=new SAFTEManagementDevice(this,chl,id,d);
					else
						u[i]=new SAFTELogicalUnit(this,type,d);
				}
				units=u;
				faultBus=fb;
				peripheral=ps;
				enclosureRead=true;
			}
			catch(IOException e)
			{
				rc=5;
			}
		}
		return rc;
	}

	/**
	 * @return the enclosure units, null when there are none or the request fails.
	 */
	public SAFTELogicalUnit[] getSafteLogicalUnit()
	{
		if(readEnclosure()!=0||units.length==0)
			return null;
		return units;
	}

	public int refreshSafteDeviceStatus()
	{
		return readEnclosure();
	}

	/**
	 * Failed fault-bus devices (1 power supply, 2 fan, 4 temperature, 8 UPS) as last read.
	 */
	public int getPeripheralDeviceStatus()
	{
		if(!enclosureRead)
			readEnclosure();
		return peripheral;
	}

	/**
	 * Fault-bus devices present, same bits, as last read.
	 */
	public int getFaultBusStatus()
	{
		if(!enclosureRead)
			readEnclosure();
		return faultBus;
	}

	// ---------------------------------------------------------------- events

	/**
	 * A new reader of the events that arrive from now on (or from the index
	 * getFirstOldAgentEventIndex gives next).
	 */
	public Eventlog getEventlog()
	{
		oldAgentNext=-1;
		return new Eventlog(this);
	}

	/**
	 * Op 80: range[0] the first stored event index, range[1] the next one.
	 */
	int getEventRange(int[] range)
	{
		byte[] r=agent.request(myId,80,null);
		int rc=Agent.rc(r);

		if(rc==0)
		{
			range[0]=IftMessageManager.getInt(r,4,4);
			range[1]=IftMessageManager.getInt(r,4,8);
		}
		return rc;
	}

	/**
	 * @param first first[0] receives the first stored event index.
	 * @return rc, 0 = ok.
	 */
	public int getFirstEventIndex(int[] first)
	{
		int[] range=new int[2];
		int rc=getEventRange(range);

		if(rc==0)
			first[0]=range[0];
		return rc;
	}

	/**
	 * The index the next event will get, as the agent says now (-1 when it does not answer).
	 * The Eventlog from getEventlog reads on from here.
	 */
	public int getFirstOldAgentEventIndex()
	{
		int[] range=new int[2];

		oldAgentNext=(getEventRange(range)==0)?range[1]:-1;
		return oldAgentNext;
	}

	/**
	 * Reads num events from index from (op 81) into the Vector.
	 *
	 * @return rc, 0 = ok.
	 */
	public int getEvent(int from, int num, Vector into)
	{
		int id=agent.nextRequestId();
		byte[] frame;
		int rc;

		if(num<=0)
			return 0;
		try
		{
			synchronized(agent.mm)
			{
				agent.mm.setTarget(myId);
				frame=agent.mm.createGetEventsRequest(id,from,num);
			}
		}
		catch(IOException e)
		{
			return 5;
		}
		byte[] r=agent.send(id,frame);
		rc=Agent.rc(r);
		if(rc==0)
		{
			try
			{
				InputCdataStream in=Agent.data(r);
				int count=in.readCLong();
				for(int i=0;i<count;i++)
					into.addElement(readEvent(in));
			}
			catch(IOException e)
			{
				rc=5;
			}
		}
		return rc;
	}

	/**
	 * One 28-byte event record, as the event class its source byte names.
	 */
	RaidEvent readEvent(InputCdataStream in) throws IOException
	{
		int index=in.readCLong();
		int code=in.readCInt();
		int source=in.readCChar();
		int severity=in.readCChar();
		int year=in.readCInt();
		int month=in.readCChar();
		int day=in.readCChar();
		int hour=in.readCChar();
		int minute=in.readCChar();
		int second=in.readCChar();
		int type=in.readCChar();
		int hardwareId=in.readCLong();
		int ldId=in.readCLong();
		int cause=in.readCLong();
		RaidEvent e;

		switch(source)
		{
			case 1:
				e=new ControllerForce((byte)type,cause);
				break;
			case 2:
				e=new ControllerUserInit((byte)type);
				break;
			case 3:
				e=new LogicalDriveEvent(ldId);
				break;
			default:
				e=new ControllerEvent();
				break;
		}
		e.init(code,source,severity,index,year,month,day,hour,minute,second);
		e.setDeviceInfo(RaidEvent.HardwareId,Integer.valueOf(hardwareId));
		e.setDeviceInfo(RaidEvent.MyControllerId,Integer.valueOf(myId));
		e.addErrString((source==3)?"LD: ":"Ctlr: ");
		return e;
	}
}
