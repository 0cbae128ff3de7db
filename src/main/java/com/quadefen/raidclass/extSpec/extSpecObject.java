package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.parsingTarget;

/**
 * Base of the configuration records. Field ids 1 and 2 (the first pattern rows of a page) are the
 * page version major and minor; other ids reaching this class are ignored.
 */
public class extSpecObject implements parsingTarget {
	static final int FD_PAGEMAJOR = 1;
	static final int FD_PAGEMINOR = 2;
	byte pageMajor;
	byte pageMinor;

	public void setByField(int fieldId, int value) {
		setPageVersion(fieldId, (byte) value);
	}

	public void setByField(int fieldId, byte value) {
		setPageVersion(fieldId, value);
	}

	public void setByField(int fieldId, byte[] value) {
		// no field of this class is an array
	}

	public void setByField(int fieldId, long value) {
		// no field of this class is a CLongL
	}

	private void setPageVersion(int fieldId, byte value) {
		if (fieldId == FD_PAGEMAJOR)
			pageMajor = value;
		else if (fieldId == FD_PAGEMINOR)
			pageMinor = value;
	}

	/**
	 * The page version as Integer; null for any other id.
	 */
	public Object getByField(int fieldId) {
		if (fieldId == FD_PAGEMAJOR)
			return Integer.valueOf(pageMajor & 0xff);
		if (fieldId == FD_PAGEMINOR)
			return Integer.valueOf(pageMinor & 0xff);
		return null;
	}
}
