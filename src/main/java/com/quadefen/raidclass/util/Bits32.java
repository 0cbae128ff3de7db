/*
 * True when value and mask share any set bit, so isSet(6,4) is true.
 */
package com.quadefen.raidclass.util;

public class Bits32 {
	public static boolean isSet(int value, int mask)
	{
		return (value & mask) != 0;
	}
}
