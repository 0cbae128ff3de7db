/*
 * Decodes a byte range field by field according to a pattern table and hands selected fields to a
 * parsingTarget. Each pattern row holds an ID, a type and, for byte arrays, a length. run walks
 * the rows in order, reading every field from an InputCdataStream so the stream position stays
 * aligned, and passes the value to setByField only when the row's ID shares a bit with the mask.
 */
package com.quadefen.raidclass.util;

import com.quadefen.raidclass.Debug;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class parsingAgent{
	int[][] pattern;
	parsingTarget target;
	byte[] buffer;
	int offset = 0;
	int len = 0;

	/**
	 * Leaves every field unset, so init must be called before run.
	 */
	public parsingAgent () {}
	
	public void init(byte[] buffer, int offset, int len, int pattern[][], parsingTarget target)
	{
		this.pattern = pattern;
		this.target = target;
		this.buffer = buffer;
		this.offset = offset;
		this.len = len;
	};
	
	public parsingAgent(byte[] buffer, int pattern[][], parsingTarget target)
	{
		init(buffer, 0, buffer.length, pattern, target);
	}
	
	public parsingAgent(byte[] buffer, int offset, int len, int pattern[][], parsingTarget target)
	{
		init(buffer, offset, len, pattern, target);
	}

	
	static final int ID_COL = 0;
	static final int TYPE_COL = 1; 
	static final int LENGTH_COL = 2;
	public static final int TYPE_CINT = 0;
	public static final int TYPE_CCHAR = 1;
	public static final int TYPE_CLONG = 2;
	public static final int TYPE_BYTE_ARRAY = 3;
	public static final int TYPE_CLONGL = 4;


	public void run(int fieldsMask) throws IOException
	{
		InputCdataStream ics = new InputCdataStream(new ByteArrayInputStream(buffer, offset,len));
		int value = 0;
		
		for (int i = 0; i < pattern.length; i++) {
			// A field is delivered if its ID ANDs nonzero with the mask; for example, mask 0x4
			// with ID 0x6 gives 0x4, so it is set, while an ID of 0 is never set.
			boolean setFlag = ((fieldsMask&pattern[i][ID_COL]) != 0);
			switch(pattern[i][TYPE_COL]) {
				case TYPE_CINT:
					value = ics.readCInt();
					if(setFlag)  target.setByField(pattern[i][ID_COL], value);
					break;
				case TYPE_CCHAR:
					value = ics.readCChar();
					if(setFlag)  target.setByField(pattern[i][ID_COL], (byte)value);
					break;
				case TYPE_CLONG:
					value = ics.readCLong();
					if(setFlag)  target.setByField(pattern[i][ID_COL], value);
					break;
				case TYPE_BYTE_ARRAY:
					// The length column is only read for byte-array rows.
					byte[] b = new byte[pattern[i][LENGTH_COL]]; 
					ics.read(b, 0, b.length);
					if(setFlag)  target.setByField(pattern[i][ID_COL], b);
					b = null;
					break;
				case TYPE_CLONGL:
					long l = ics.readCLongL();
					if(setFlag)  target.setByField(pattern[i][ID_COL], l);
					break;
				// An unknown type consumes no bytes, so the rows after it are decoded from the
				// same position.
				default:
					System.out.println("parseAgent error");
					//complaint bad pattern.
					Debug.stdout("parseAgent:bad patern on Type-"+pattern[i][TYPE_COL]);
					break;
			}
			
		}
	}
	
	public void run () throws IOException
	{
		// A mask of -1 has every bit set, so each row with a nonzero ID is delivered.
		run(-1);
	}
}
