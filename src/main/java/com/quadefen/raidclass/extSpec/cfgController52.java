/*
 * Holds the redundant-controller page in two steps. First the fixed fields arrive through
 * setByField following pattern. Then parseVariablePart reads a variable section that starts
 * offsetToParameter bytes past the caller's offset, filling configurability, the channel-type
 * count and bitmap, and one channel-index bitmap per type. parseVariablePart must run after
 * FD_OFFSETTOPARAMETER is set, since a zero offset makes it return 4 without parsing. A return of
 * 5 means the data is too short, and 0 means success.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.message.IftMessageManager;

public class cfgController52 extends extSpecObject {
	int		 currentCfg				 = 0;
	int		 currentMode			 = 0;
	int		 currentChannelType		 = 0;
	int		 currentChannelIndex	 = 0;
	/**
	 * Has no pattern row; it is set only when setByField(byte) is called with
	 * FD_CURRENTCHANNELINDEX.
	 */
	int		 currentChannelIndexBitMap = 0;

	int		 offsetToParameter		 = 0;
	
	int		 numberOfChannelType	 = 0;
	int		 rcModesConfigurability	 = 0;
	int		 channelTypeBitMap		 = 0;
	int		[] channelIndexBitmapArray;
	
	static final int		FD_CURRENTCFG					= 0x00000004;
	static final int		FD_CURRENTMODE					= 0x00000008;
	static final int		FD_CURRENTCHANNELTYPE			= 0x00000010;
	static final int		FD_CURRENTCHANNELINDEX			= 0x00000020;
	static final int		FD_OFFSETTOPARAMETER			= 0x00000040;
	static final int		FD_CURRENTCHANNELINDEXBMAP		= 0x00000080;

	public static final int		   [][] pattern						= {
			{ FD_PAGEMAJOR, 1, 0 },
			{ FD_PAGEMINOR, 1, 0 },
			{ 0, 3, 18 },
			{ FD_OFFSETTOPARAMETER, 0, 0 },
			{ 0, 3, 2 },
			{ FD_CURRENTCFG, 1, 0 },
			{ 0, 3, 3 },
			{ FD_CURRENTMODE, 0, 0 },
			{ 0, 0, 0 },
			{ FD_CURRENTCHANNELTYPE, 1, 0 },
			{ 0, 1, 0 },
			{ FD_CURRENTCHANNELINDEXBMAP, 0, 0 } };

	public void setByField(int fieldId, int value) {
		switch (fieldId) {
		case FD_CURRENTMODE:
			currentMode = value;
			break;
		case FD_OFFSETTOPARAMETER:
			offsetToParameter = value;
			break;
		case FD_CURRENTCHANNELINDEXBMAP:
			currentChannelIndexBitMap = value;
			break;
		default:
			super.setByField(fieldId, value);
			break;
		}
	}

	public void setByField(int fieldId, byte value) {
		switch (fieldId) {
		case FD_CURRENTCFG:
			currentCfg = value;
			break;
		case FD_CURRENTCHANNELTYPE:
			currentChannelType = value;
			break;
		case FD_CURRENTCHANNELINDEX:
			currentChannelIndex = value;
			break;
		default:
			super.setByField(fieldId, value);
			break;
		}
	}

	public int getRedundantChannelType() {
		return currentChannelType;
	}

	public int getOffsetToParameter() {
		return offsetToParameter;
	}
	
	public cfgController52() {
		super();
	}
	
	public void setNumberOfChannelType(int numberOfChannelType) {
		this.numberOfChannelType = numberOfChannelType;
	}
	
	public int getNumberOfChannelType() {
		return this.numberOfChannelType;
	}
	
	public int getRCModesConfigurability() {
		return rcModesConfigurability;
	}
	
	public void setChannelTypeBitmap(int channelTypeBitMap) {
		this.channelTypeBitMap = channelTypeBitMap;
	}
	
	public void setRCModesConfigurability(int rcModesConfigurability) {
		this.rcModesConfigurability = rcModesConfigurability;
	}
	
	public int getChannelTypeBitmap() {
		return channelTypeBitMap;
	}

	public int getRemoteRedundantStatus() {
		// Bit 2 of currentMode, reported as 1 or 0; getWriteThroughSync does the same with bit 3.
		return ((currentMode & 0x4) == 0) ? 0 : 1;
	}
	
	public int getWriteThroughSync() {
		return ((currentMode & 0x8) == 0) ? 0 : 1;
	}

	/**
	 * Needs two bytes per channel type from offset onward. For example, 3 types at offset 40 need
	 * data.length of at least 46; otherwise the method returns 5 and leaves the previous array in
	 * place. A count of 0 skips the check and creates an empty array.
	 */
	public int setChannelIndexBitmapArray(byte[] data, int offset) {
		int result = 0;
		
		// each channel index bitmap takes 2 bytes
		if (numberOfChannelType != 0 && data.length < offset + (numberOfChannelType<<1)) {
			result = 5; 
		} else {
			channelIndexBitmapArray = new int[numberOfChannelType];
			for(int i = 0, position = offset; i < numberOfChannelType; i++, position+=2)
				channelIndexBitmapArray[i] = IftMessageManager. getInt(data, 2, position );
		}
		
		return result;
	}
	
	public int getChannelIndexBitmap() {
		return currentChannelIndexBitMap;
	}
	
	public int[] getChannelIndexBitmapArray() {
		return channelIndexBitmapArray;
	}
	
	public int parseVariablePart(byte[] data, int offset) {
		int result = 0;
		
		if (offsetToParameter == 0) {
			result = 4;
		} else {
			// Reads a 2-byte configurability value at the section start, a 1-byte count at +4 and
			// a 2-byte bitmap at +6, and the bitmaps begin at +8. With offset 10 and
			// offsetToParameter 20, the reads fall at 30, 34 and 36, and the bitmaps start at 38.
			int position = offset+offsetToParameter;

			setRCModesConfigurability( IftMessageManager. getInt(data, 2, position ) );
			position += 4;
			setNumberOfChannelType( IftMessageManager. getInt(data, 1, position ) );
			position += 2;
			setChannelTypeBitmap( IftMessageManager. getInt(data, 2, position ) );
			position += 2;
			result = setChannelIndexBitmapArray(data, position);
		}
		
		return result;
	}
}
