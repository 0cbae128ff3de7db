package com.quadefen.raidclass.util;

/**
 * Receives the fields parsingAgent reads, by field id and by the type of the pattern row.
 */
public interface parsingTarget {
	void setByField(int fieldId, int value);
	void setByField(int fieldId, byte value);
	void setByField(int fieldId, byte[] value);
	void setByField(int fieldId, long value);
}
