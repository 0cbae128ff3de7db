/*
 * Holds a controller configuration page that is filled one field at a time. Each pattern row gives
 * a field id, a kind code and a count. The setByField overloads (int, byte, byte[]) store a value
 * by field id and pass any id they do not match to extSpecObject. getByField returns values boxed,
 * or returns the live arrays. The getters decode the raw bytes: baud-rate indices to bits per
 * second, the delay byte in steps of five, the period word to a float, version bytes to
 * "major.minorLetter", and the CPU bytes up to the first blank or control terminator.
 */
package com.quadefen.raidclass.extSpec;

public class cfgController00 extends extSpecObject {

	// /////////////////////Raid Configurations///////////////////////////////
	int hwId;
	int hwVer;
	byte controllerclass;

	public static final int MJ = 0;
	public static final int MN = 1;
	public static final int EN = 2;
	public static final int IN = 3;

	byte [] brVersion;
	byte [] fwVersion;

	int serialNo;
	byte memoryType;

	/**
	 * Indices into channelCount, read by getChannelCount, getHostChannelCount and
	 * getDriveChannelCount.
	 */
	public static final int TOTAL = 0;
	public static final int HOST = 1;
	public static final int DRIVE = 2;
	byte [] channelCount;

	int cacheSize;
	byte ECCFunctionality;
	int period;
	byte [] cpuString;
	int mode;

	// //////////////Options//////////////////////////////////
	static final int MAX_PASSWD_LEN = 0;
	/**
	 * Indices into options; only DELAY is read in this class.
	 */
	static final int REDUNTDANT_STATUS = 1;
	static final int BASE1542 = 2;
	static final int DELAY = 3;

	// ////////////////Baudrate//////////////////////////////
	public byte [] options;
	/**
	 * Indices into baudrateIndex. getMinBaudrate and setMinBaudrate use the SAVED slot.
	 */
	static final int MAX = 0;
	static final int SAVED = 1;
	static final int CURRENT = 2;
	public byte [] baudrateIndex;

	// //////////////LUN/////////////////////////////////////
	public byte [] lvCount;
	public byte [] ldCount;
	public byte [] partionCount;

	// //////////////Drive Count/////////////////////////////
	public int maxDriveCount;
	public int savedDriveCount;
	public int currentDriveCount;
	public int maxPartitionCount;
	public int savedPartitionCount;
	public int currentPartitionCount;

	/**
	 * Index 0 means 0; any other index gives 300·2^(index-1). For example, 1 gives 300, 6 gives
	 * 9600 and 7 gives 19200.
	 */
	private int decodeBaudrate(byte index) {
		return index == 0 ? 0 : 300 * (0x1 << (index - 1));
	}

	/**
	 * Inverse of decodeBaudrate for powers of two. The rate is divided by 300 and the bits are
	 * counted as it is shifted down. For 9600, 9600/300 = 32 takes six shifts to reach 0, giving
	 * index 6, which decodes back to 9600. Rates that are not powers of two round down, and 0
	 * encodes as 0.
	 */
	private byte encodeBaudrate(int baudrate) {
		// handle 14400 exceptional value.
		if (baudrate == 14400)
			baudrate = 19200;

		baudrate /= 300;
		byte retByte = 0;
		while (baudrate != 0) {
			baudrate >>= 1;
			++retByte;
		}

		return retByte;
	}

	public int getMaxBaudrate() {
		return decodeBaudrate(baudrateIndex[MAX]);
	}

	public void setMaxBaudrate(int baudrate) {
		baudrateIndex[MAX] = encodeBaudrate(baudrate);
	}

	public int getMinBaudrate() {
		return decodeBaudrate(baudrateIndex[SAVED]);
	}

	public void setMinBaudrate(int baudrate) {
		baudrateIndex[SAVED] = encodeBaudrate(baudrate);
	}

	public int getCurrentBaudrate() {
		return decodeBaudrate(baudrateIndex[CURRENT]);
	}

	public void setCurrentBaudrate(int baudrate) {
		baudrateIndex[CURRENT] = encodeBaudrate(baudrate);
	}

	public int getDelay() {
		// The signed byte holds the delay divided by 5, so byte 12 reads as 60. setDelay(62) also
		// stores 12, which drops the remainder. Delays above 635 wrap: 700/5 = 140 is stored as
		// -116.
		return options[DELAY] * 5;
	}

	public void setDelay(int delay) {
		options[DELAY] = (byte) (delay / 5);
	}

	public float getClockTickPeriod() {
		// The low 25 bits form a fraction over 2^25 that is added to 1, and the arithmetic shift
		// by 26 gives a power-of-two exponent. For example, 0x04000000 has fraction 0 and exponent
		// 1, giving 2.0. A negative period yields a negative exponent.
		return ( (float) ( ( period & 0x01ffffff ) + 0x02000000 ) / 0x02000000 ) * 
			(float) Math.pow( 2.0, ( period >> 26 ) );
	}

	// ///////////////////////////////////////////////////////
	public cfgController00() {
		// Allocates the arrays at the counts their pattern rows use (4, 4, 3, 16, 4, 4, 4, 4). The
		// drive and partition counts stay 0 until they are set.
		super();

		// ////////////////Basic Parameters//////////////////////////////
		hwId = 0;
		hwVer = 0;
		controllerclass = 0x00;

		brVersion = new byte [4];
		fwVersion = new byte [4];

		serialNo = 0;
		memoryType = 0x00;

		channelCount = new byte [3];

		cacheSize = 0;
		period = 0;
		cpuString = new byte [16];
		mode = 0;
		ECCFunctionality = 0x00;

		// //////////////Options//////////////////////////////////
		options = new byte [4];

		// ////////////////Baudrate//////////////////////////////
		baudrateIndex = new byte [4];

		// //////////////LUN/////////////////////////////////////
		lvCount = new byte [4];
		ldCount = new byte [4];
		partionCount = new byte [4];
	}

	/**
	 * Each field id is a distinct single bit. FD_ECCFUNCTIONALITY uses the highest bit,
	 * 0x01000000, although its row sits between cache and period in pattern.
	 */
	static final int		 FD_HWID				  = 0x00000004;
	static final int		 FD_HWVER				  = 0x00000008;

	static final int		 FD_CLASS				  = 0x00000010;

	static final int		 FD_BR					  = 0x00000020;
	static final int		 FD_FW					  = 0x00000040;

	static final int		 FD_SERIALNO			  = 0x00000080;
	static final int		 FD_MEM					  = 0x00000100;

	static final int		 FD_CHANNEL				  = 0x00000200;

	static final int		 FD_CACHE				  = 0x00000400;
	
	static final int		 FD_ECCFUNCTIONALITY	  = 0x01000000;

	static final int		 FD_PERIOD				  = 0x00000800;
	static final int		 FD_CPU					  = 0x00001000;
	static final int		 FD_MODE				  = 0x00002000;

	static final int		 FD_OPTION				  = 0x00004000;
	static final int		 FD_BAUDRATE			  = 0x00008000;
	static final int		 FD_LVCOUNT				  = 0x00010000;
	static final int		 FD_LDCOUNT				  = 0x00020000;
	static final int		 FD_MAXPARTITIONCOUNT	  = 0x00040000;
	static final int		 FD_SAVEDPARTITIONCOUNT	  = 0x00080000;
	static final int		 FD_CURPARTITIONCOUNT	  = 0x00100000;

	static final int		 FD_MAXDRIVECOUNT		  = 0x00200000;
	static final int		 FD_SAVEDDRIVECOUNT		  = 0x00400000;
	static final int		 FD_CURDRIVECOUNT		  = 0x00800000;

	/**
	 * Keep the array-row counts equal to the constructor's array sizes, because setByField(byte[])
	 * copies only the shorter of the two lengths. Rows with id 0 match no case in the setters.
	 */
	public static final int			[][] pattern				  = {
			{ FD_PAGEMAJOR, 1, 0 },
			{ FD_PAGEMINOR, 1, 0 },
			{ FD_HWID, 0, 0 },
			{ FD_HWVER, 0, 0 },
			{ FD_CLASS, 1, 0 },
			{ 0, 1, 0 },
			{ FD_BR, 3, 4 },
			{ FD_FW, 3, 4 },
			{ FD_SERIALNO, 2, 0 },
			{ FD_MEM, 1, 0 },
			{ FD_CHANNEL, 3, 3 },
			{ FD_CACHE, 0, 0 },
			{ FD_ECCFUNCTIONALITY, 1, 0 },
			{ 0, 1, 0 },
			{ FD_PERIOD, 2, 0 },
			{ FD_CPU, 3, 16 },
			{ FD_MODE, 2, 0 },
			{ FD_OPTION, 3, 4 },
			{ 0, 3, 8 },
			{ FD_BAUDRATE, 3, 4 },
			{ 0, 3, 8 },
			{ FD_LVCOUNT, 3, 4 },
			{ FD_LDCOUNT, 3, 4 },
			{ FD_MAXPARTITIONCOUNT, 1, 0 },
			{ FD_SAVEDPARTITIONCOUNT, 1, 0 },
			{ FD_CURPARTITIONCOUNT, 1, 0 },
			{ 0, 3, 1 },
			{ FD_MAXDRIVECOUNT, 0, 0 },
			{ FD_SAVEDDRIVECOUNT, 0, 0 },
			{ FD_CURDRIVECOUNT, 0, 0 }
	};

	/**
	 * Handles the int-sized fields. Ids not matched here, such as page major and minor, go to
	 * extSpecObject.
	 */
	public void setByField(int fieldId, int value) {
		switch (fieldId) {
		case FD_HWID:
			hwId = value;
			break;
		case FD_HWVER:
			hwVer = value;
			break;
		case FD_SERIALNO:
			serialNo = value;
			break;
		case FD_CACHE:
			cacheSize = value;
			break;
		case FD_PERIOD:
			period = value;
			break;
		case FD_MODE:
			mode = value;
			break;
		case FD_MAXDRIVECOUNT:
			maxDriveCount = value;
			break;
		case FD_SAVEDDRIVECOUNT:
			savedDriveCount = value;
			break;
		case FD_CURDRIVECOUNT:
			currentDriveCount = value;
			break;
		default:
			super.setByField(fieldId, value);
			break;
		}
	}

	/**
	 * The partition counts are widened from a signed byte, so a raw 200 is stored as -56.
	 */
	public void setByField(int fieldId, byte value) {
		switch (fieldId) {
		case FD_CLASS:
			controllerclass = value;
			break;
		case FD_MEM:
			memoryType = value;
			break;
		case FD_MAXPARTITIONCOUNT:
			maxPartitionCount = value;
			break;
		case FD_SAVEDPARTITIONCOUNT:
			savedPartitionCount = value;
			break;
		case FD_CURPARTITIONCOUNT:
			currentPartitionCount = value;
			break;
		case FD_ECCFUNCTIONALITY:
			ECCFunctionality = value;
			break; 
		default:
			super.setByField(fieldId, value);
			break;
		}
	}

	/**
	 * Copies into the existing arrays instead of replacing them, so arrays already returned by
	 * getByField see the new bytes. Shorter input leaves the tail bytes unchanged. An unmatched id
	 * leaves dst null, so nothing further is copied here after the superclass call.
	 */
	public void setByField(int fieldId, byte[] value) {
		byte[] dst =null;
		switch (fieldId) {
		case FD_BR:
			dst = brVersion;
			break;
		case FD_FW:
			dst = fwVersion;
			break;
		case FD_CHANNEL:
			dst = channelCount;
			break;
		case FD_CPU:
			dst = cpuString;
			break;
		case FD_OPTION:
			dst = options;
			break;
		case FD_BAUDRATE:
			dst = baudrateIndex;
			break;
		case FD_LVCOUNT:
			dst = lvCount;
			break;
		case FD_LDCOUNT:
			dst = ldCount;
			break;
		default:
			super.setByField(fieldId, value);
			break;			
		}
		
		if ( dst != null )
			System.arraycopy(value, 0, dst, 0, Math.min(value.length, dst.length));
	}

	/**
	 * Arrays are returned live, not copied. FD_PERIOD is boxed as a Long while the other scalars
	 * are Integer. FD_CLASS, FD_MEM and FD_ECCFUNCTIONALITY have no case here and fall through to
	 * extSpecObject.
	 */
	public Object getByField(int fieldId) {
		switch (fieldId) {
		case FD_HWID:
			return new Integer(hwId);
		case FD_HWVER:
			return new Integer(hwVer);
		case FD_BR:
			return brVersion;
		case FD_FW:
			return fwVersion;
		case FD_SERIALNO:
			return new Integer(serialNo);
		case FD_CHANNEL:
			return channelCount;
		case FD_CACHE:
			return new Integer(cacheSize);
		case FD_PERIOD:
			return new Long(period);
		case FD_CPU:
			return cpuString;
		case FD_OPTION:
			return options;
		case FD_BAUDRATE:
			return baudrateIndex;
		case FD_LVCOUNT:
			return lvCount;
		case FD_LDCOUNT:
			return ldCount;
		case FD_MODE:
			return new Integer(mode);
		case FD_MAXPARTITIONCOUNT:
			return new Integer(maxPartitionCount);
		case FD_SAVEDPARTITIONCOUNT:
			return new Integer(savedPartitionCount);
		case FD_CURPARTITIONCOUNT:
			return new Integer(currentPartitionCount);
		case FD_MAXDRIVECOUNT:
			return new Integer(maxDriveCount);
		case FD_SAVEDDRIVECOUNT:
			return new Integer(savedDriveCount);
		case FD_CURDRIVECOUNT:
			return new Integer(currentDriveCount);
		}
		return super.getByField(fieldId);
	}

	public int getChannelCount() {
		return channelCount[TOTAL];
	}

	public int getHostChannelCount() {
		return channelCount[HOST];
	}

	public int getDriveChannelCount() {
		return channelCount[DRIVE];
	}

	public String getCpuString() {

		// /do something with cpu string.
		// /returns only valid part, not the whole string.

		int len;
		for (len = 0; len < cpuString.length; ++len) {
			// stop at any of these terminator bytes.
			byte ch = cpuString[len];
			if (ch == 0x20 || ch == 0x00 || ch == 0x0d || ch == 0x09 || ch == 0x0a)
				break;
		}
		// Uses the platform default charset. For bytes "ABC 123" the result is "ABC". Sixteen
		// bytes with no terminator are all kept.
		return new String(cpuString, 0, len);
	}

	public int getMode() {
		return mode;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public byte getMemoryType() {
		return memoryType;
	}

	public int getMaxPartition() {
		return maxPartitionCount;
	}

	public byte getControllerClass() {
		return controllerclass;
	}

	public int getHwId() {
		return hwId;
	}

	public int getHwVer() {
		return hwVer;
	}

	public int getECCFunctionality() {
		return this.ECCFunctionality;
	}

	public int getCacheSize() {
		return cacheSize;
	}

	/**
	 * pre prints in decimal, mid is appended as a number, and post becomes a letter with 1 as 'A'.
	 * For example, {3, 21, 2} gives "3.21B". A post of 0 gives '@', and bytes of 0x80 or above
	 * print as negative numbers.
	 */
	private static String formatVersion(int pre, int mid, int post) {
		return (Integer.toString(pre, 10) + "."
				+ mid
				+ ( (char) ('A' + post - 1)));
	}

	/**
	 * Only the first three of the four version bytes are used.
	 */
	public String getBrVersion() {
		return formatVersion(brVersion[0], brVersion[1], brVersion[2]);
	}

	public String getFwVersion() {
		return formatVersion(fwVersion[0], fwVersion[1], fwVersion[2]);
	}
}
