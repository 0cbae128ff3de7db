/*
 * Prints the library's diagnostic messages to standard output, one per line.
 */
package com.quadefen.raidclass;

public class Debug {
	public static void stdout(String s)
	{
		System.out.println(s);
	}
}
