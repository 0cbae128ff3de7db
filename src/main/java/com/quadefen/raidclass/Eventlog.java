package com.quadefen.raidclass;

import com.quadefen.raidclass.event.RaidEvent;

import java.util.Vector;

/**
 * Reads the events of one controller as they arrive.
 */
public class Eventlog
{
	Device device;
	int next=-1;	// index of the next event to hand out; -1 until the first read

	Eventlog(Device device)
	{
		this.device=device;
	}

	/**
	 * The events that arrived since the last call. When there are none (or the agent does not
	 * answer) it waits about a second first; an interrupt ends the wait at once.
	 *
	 * @return a Vector of RaidEvent, maybe empty.
	 */
	public Vector readEvent()
	{
		Vector v=new Vector();
		int[] range=new int[2];

		if(device.getEventRange(range)==0)
		{
			if(next<0)
				next=(device.oldAgentNext>=0)?device.oldAgentNext:range[1];
			if(next<range[0])
				next=range[0];
			if(range[1]>next)
				device.getEvent(next,range[1]-next,v);
			if(!v.isEmpty())
			{
				next=((RaidEvent)v.lastElement()).getEventIndex()+1;
				return v;
			}
		}
		try
		{
			Thread.sleep(1000);
		}
		catch(InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		return v;
	}
}
