/*
 * Holds the cache page. The pattern rows feed mode, the block-size index and the block totals
 * through setByField. The getters derive the block size, two mode flags and the total cache size
 * in MiB from those fields.
 */
package com.quadefen.raidclass.extSpec;

public class cfgController31 extends extSpecObject {

	// This is ONLY cache related.

	int mode;
	byte cacheBlockSizeIndex;
	// Cache block size is 512 * 2^(N) bytes.

	int totalBlocks;
	int totalDirtyBlocks;

	// fields & constants

	static final int	  FD_MODE				 = 0x00000004;
	static final int	  FD_CACHEBLOCKSIZEINDEX = 0x00000008;
	static final int	  FD_TOTALBLOCKS		 = 0x00000010;
	static final int	  FD_TOTALDIRTYBLOCKS	 = 0x00000020;

	static final int	  BIT8					 = 0x00000100;

	public static final int		 [][] pattern			 = {
			{ FD_PAGEMAJOR, 1, 0 },
			{ FD_PAGEMINOR, 1, 0 },
			{ 0, 0, 0 },
			{ FD_MODE, 2, 0 },
			{ FD_CACHEBLOCKSIZEINDEX, 1, 0 },
			{ 0, 3, 3 },
			{ FD_TOTALBLOCKS, 2, 0 },
			{ FD_TOTALDIRTYBLOCKS, 2, 0 } };

	public void setByField(int fieldId, int value) {
		switch (fieldId) {
		case FD_MODE:
			mode = value;
			break;
		case FD_TOTALBLOCKS:
			totalBlocks = value;
			break;
		case FD_TOTALDIRTYBLOCKS:
			totalDirtyBlocks = value;
			break;
		default:
			super.setByField(fieldId, value);
			break;
		}
	}

	public void setByField(int fieldId, byte value) {
		switch (fieldId) {
		case FD_CACHEBLOCKSIZEINDEX:
			cacheBlockSizeIndex = value;
			break;
		default:
			super.setByField(fieldId, value);
			break;
		}
	}

	public int getTotalBlocks() {
		return totalBlocks;
	}

	public int getTotalDirtyBlocks() {
		return totalDirtyBlocks;
	}

	public int getBlockSize() {
		// Only the low four bits count. Index 3 gives 512·8 = 4096 bytes, and the largest index,
		// 15, gives 16 MiB.
		return ( 512 * ( 0x1 << ( cacheBlockSizeIndex & 0xf ) ) );
	}

	public boolean isWriteBack() {
		// Bit 0 of mode marks write-back; bit 8 (BIT8) marks sequential optimisation.
		return ( ( mode & 0x00000001 ) == 0x00000001 );
	}

	public boolean isSequentialOptimized() {
		return ( ( mode & BIT8 ) == BIT8 );
	}

	public long getCacheSize() {
		// Both factors are widened to long before multiplying, so large counts cannot overflow
		// int. The shift by 20 converts bytes to MiB and truncates, so 262144 blocks of 4096 bytes
		// give 1024.
		return ( ( ( (long) totalBlocks ) * ( (long) getBlockSize() ) ) >> 20 );
	}

}
