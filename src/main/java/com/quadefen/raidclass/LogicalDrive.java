package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgLogicalDrive;

/**
 * A logical drive: its record of command 49 and, as a PartitionContainer, its partitions.
 */
public class LogicalDrive extends PartitionContainer
{
	cfgLogicalDrive cfg;

	public LogicalDrive(int cfgIndex, cfgLogicalDrive cfg, Device device)
	{
		super(false,cfg.getId(),device);
		this.cfgIndex=cfgIndex;
		this.cfg=cfg;
	}

	public int hashCode()
	{
		return cfgIndex;
	}

	public int getStatus()
	{
		return cfg.getStatus()&0xff;
	}

	public int getState()
	{
		return cfg.getState()&0xff;
	}

	/**
	 * Bits 0-3 of the mode byte.
	 */
	public int getRaidLevel()
	{
		return cfg.getMode()&0x0f;
	}

	/**
	 * Bit 7 of the mode byte: 0 primary, 1 secondary controller.
	 */
	public int getAssignment()
	{
		return (cfg.getMode()>>7)&0x01;
	}

	/**
	 * The capacity in MB (the record's size unit, scaled by its stripe index).
	 */
	public long getCapacity()
	{
		return cfg.getCapacity();
	}

	public String toString()
	{
		return "LD "+cfgIndex;
	}
}
