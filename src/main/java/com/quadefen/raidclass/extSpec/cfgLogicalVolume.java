/*
 * Fills a logical volume record from the rows of pattern: each row's field id reaches the
 * setByField overload that matches the value's type, and ids this class does not handle go to
 * extSpecObject.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.message.IftMessageManager;

/**
 * Logical volume record of command 97, 52 bytes: id, capacity in bytes, mode, logical drive count,
 * 3 unused bytes, 8 logical drive ids.
 */
public class cfgLogicalVolume extends extSpecObject {
	int logicalId;
	long capacity;
	int mode;
	int count;
	int[] ldIds = new int[8];

	static final int FD_LOGICALID = 0x00000004;
	static final int FD_CAPACITY = 0x00000008;
	static final int FD_MODE = 0x00000010;
	static final int FD_COUNT = 0x00000020;
	static final int FD_LDLIST = 0x00000040;

	/**
	 * The row with id 0 covers the three unused bytes, and extSpecObject ignores that id. The last
	 * row's 32 bytes hold eight ids of four bytes each.
	 */
	public static final int[][] pattern = {
		{ FD_LOGICALID, 2, 0 },
		{ FD_CAPACITY, 4, 0 },
		{ FD_MODE, 2, 0 },
		{ FD_COUNT, 1, 0 },
		{ 0, 3, 3 },
		{ FD_LDLIST, 3, 32 } };

	public void setByField(int fieldId, int value) {
		switch (fieldId) {
		case FD_LOGICALID:
			logicalId = value;
			break;
		case FD_MODE:
			mode = value;
			break;
		default:
			super.setByField(fieldId, value);
			break;
		}
	}

	public void setByField(int fieldId, byte value) {
		if (fieldId == FD_COUNT)
			count = value & 0xff;
		else
			super.setByField(fieldId, value);
	}

	public void setByField(int fieldId, long value) {
		if (fieldId == FD_CAPACITY)
			capacity = value;
		else
			super.setByField(fieldId, value);
	}

	public void setByField(int fieldId, byte[] value) {
		if (fieldId == FD_LDLIST) {
			for (int i = 0; i < ldIds.length; i++)
				ldIds[i] = IftMessageManager.getInt(value, 4, i * 4);
		} else
			super.setByField(fieldId, value);
	}

	public int getId() {
		return logicalId;
	}

	public long getCapacity() {
		return capacity;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * The first count ids of the record.
	 */
	public int[] getLogicalDriveIdList() {
		// The 0xff mask keeps count between 0 and 255, so copyOf never gets a negative length; any
		// entries past 8 come back as 0.
		return java.util.Arrays.copyOf(ldIds, count);
	}
}
