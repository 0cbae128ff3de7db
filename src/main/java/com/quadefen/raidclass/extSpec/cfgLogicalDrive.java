/*
 * Holds one logical-drive entry filled through the pattern rows and setByField: an id, a size
 * stored from FD_UNUSEDSIZE, eight option bytes and a size stored from FD_SIZEAFTERADD. option[0]
 * is a shift count that scales both sizes in getCapacity and getSizeAfterAction. The other option
 * bytes are exposed as mode, status and state, plus per-kind drive counts indexed by TOTAL,
 * ONLINE, SPARE and FAILED.
 */
package com.quadefen.raidclass.extSpec;

public class cfgLogicalDrive extends extSpecObject {
	int logicalId;
	long usedSize;
	byte[] option;
	long sizeAfterAdd;

	public cfgLogicalDrive() {
		super();
		logicalId = 0;
		usedSize = 0;
		option = new byte[8];
		sizeAfterAdd = 0;
	}

	public static final int TOTAL = 0;
	public static final int ONLINE = 1;
	public static final int SPARE = 2;
	public static final int FAILED = 3;

	public void setByField(int fieldId, int value) {
		switch (fieldId) {
		case FD_LOGICALID:
			this.logicalId = value;
			break;
		default:
			super.setByField(fieldId, value);
			break;
		}
	}

	public void setByField(int fieldId, long value) {
		switch (fieldId) {
		case FD_UNUSEDSIZE:
			this.usedSize = value;
			break;
		case FD_SIZEAFTERADD:
			this.sizeAfterAdd = value;
			break;
		default:
			super.setByField(fieldId, value);
			break;
		}
	}

	/**
	 * Copies into the existing 8-byte option array, at most the shorter of the two lengths, so
	 * shorter input leaves the tail bytes unchanged.
	 */
	public void setByField(int fieldId, byte[] value) {
		byte[] from = null;
		byte[] to = null;
		switch (fieldId) {
		case FD_OPTION:
			from = value;
			to = option;
			break;
		default:
			super.setByField(fieldId, value);
			break;
		}
		if (to != null)
			System.arraycopy(from, 0, to, 0, Math.min(to.length, from.length));

	}

	static final int FD_LOGICALID = 0x00000004;
	static final int FD_UNUSEDSIZE = 0x00000008;
	static final int FD_OPTION = 0x00000010;
	static final int FD_SIZEAFTERADD = 0x00000020;

	public static final int[][] pattern = {
		{ FD_LOGICALID, 2, 0 },
		{ FD_UNUSEDSIZE, 4, 0 },
		{ FD_OPTION, 3, 8 },
		{ FD_SIZEAFTERADD, 4, 0 } };

	/**
	 * Holds the same rows as pattern.
	 */
	public static final int[][] pattern_valid_value = { { FD_LOGICALID, 2, 0 },
			{ FD_UNUSEDSIZE, 4, 0 }, { FD_OPTION, 3, 8 },
			{ FD_SIZEAFTERADD, 4, 0 } };

	public int getId() {
		return logicalId;
	}

	public long getCapacity() {
		// Masking with 0xff reads option[0] as unsigned. For example, a size of 1000 with
		// option[0] = 11 gives 1000·2048 = 2048000. Java masks shift counts to six bits, so values
		// above 63 wrap.
		return usedSize * (1L << (0xff & option[0]));
	}

	public byte getStripeIdx() {
		return option[0];
	}

	public byte getMode() {
		return option[1];
	}

	public byte getStatus() {
		return option[2];
	}

	public byte getState() {
		return option[3];
	}

	/**
	 * An id from 0 to 3 (TOTAL to FAILED) reads option bytes 4 to 7; a larger id throws.
	 */
	public byte getDriveCount(int id) {
		return option[4 + id];
	}

	public long getSizeAfterAction() {
		return sizeAfterAdd * (1L << (0xff & option[0]));
	}
}
