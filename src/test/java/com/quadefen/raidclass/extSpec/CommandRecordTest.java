/*
 * Checks the bytes that each command object writes with copyByteArray, and how parsingAgent
 * decodes configuration records built in little-endian buffers. The commands are compared by
 * prefix, so bytes past the compared length are not checked. Records are filled with distinct
 * values so that each getter's result shows which bytes it read, and masked runs show which fields
 * stay at their defaults.
 */
package com.quadefen.raidclass.extSpec;

import static org.junit.Assert.*;

import com.quadefen.raidclass.util.parsingAgent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

/** The command packets the agent reads and the configuration records parsingAgent decodes. */
public class CommandRecordTest {
	/**
	 * Keeps the low 8 bits of each value, so 0x80 or 0xe8 can be written as plain ints.
	 */
	static byte[] b(int... v) {
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			r[i] = (byte) v[i];
		return r;
	}

	/**
	 * Writes the command at offset 0 of a zeroed 512-byte buffer, asserts the 0 return, and keeps
	 * only the first n bytes.
	 */
	static byte[] packet(cmd c, int n) {
		byte[] p = new byte[512];
		assertEquals(0, c.copyByteArray(p, 0));
		return Arrays.copyOf(p, n);
	}

	/**
	 * Multi-byte fields are little-endian, e.g. putShort(0x1234) stores 34 12.
	 */
	static ByteBuffer le(int n) {
		return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
	}

	@Test
	public void commandPackets() {
		// The command code sits in byte 2 (0x11 here). The four-argument form puts its first two
		// arguments in bytes 0 and 1 and its two bytes in 4 and 5.
		assertArrayEquals(b(0, 0, 0x11, 0, 3, 0, 0), packet(new cmdGetChannel(3, 0), 7));
		assertArrayEquals(b(1, 2, 0x11, 0, 4, 1), packet(new cmdGetChannel(1, 2, (byte) 4, (byte) 1), 6));
		// Only 3 bytes remain after offset 2 of a 5-byte array, and the call returns 1 instead of
		// 0.
		assertEquals(1, new cmdGetChannel(0, 0).copyByteArray(new byte[5], 2));

		// Each constructor picks its own command code: 49, 51, 53 or 55.
		assertArrayEquals(b(0, 0, 49, 0, 0, 0, 0, 0, 0), packet(new cmdLogicalDrive(0, 0, null), 9));
		assertArrayEquals(b(0, 0, 51, 0, 7, 0, 0, 0, 12, 0, 0, 0, 4, 0, 0, 0, 0x80, 0, 0, 0, 1, 0, 0, 0),
				packet(new cmdLogicalDrive(7, 1), 24));
		assertArrayEquals(b(0, 0, 53, 0, 1, 2, 3, 0, 9, 0, 0, 0), packet(new cmdLogicalDrive(1, 2, 3, 9), 12));
		assertArrayEquals(b(0, 1, 55, 0, 0, 0, 0, 0, 0), packet(new cmdLogicalDrive(0, 9L), 9));
		// A null drive list gives the same leading bytes as the long form.
		assertArrayEquals(b(0, 1, 55, 0, 0, 0, 0, 0, 0), packet(new cmdLogicalDrive(0, (byte[][]) null), 9));

		assertArrayEquals(b(0, 0, 97, 0, 0), packet(new cmdLogicalVolume(), 5));
		// 1000 = 0x3E8 is stored at bytes 12-15 as e8 03 00 00.
		assertArrayEquals(b(0, 0, 99, 0, 0x21, 0, 0, 0, 0, 0, 0, 0, 0xe8, 3, 0, 0),
				packet(new cmdLogicalVolume(0x21, 1000L), 16));
		assertArrayEquals(b(0, 0, 99, 0, 0x21, 0, 0, 0, 255, 0, 12, 0, 8, 0, 0, 0, 0x80, 0, 0, 0, 1, 0, 0, 0),
				packet(new cmdLogicalVolume(0x21, 1, 0), 24));
		// With write policy 0x40, bytes 16-23 read 0x60 and then 0x40.
		assertArrayEquals(Arrays.copyOfRange(packet(new cmdLogicalVolume(0x21, (byte) 0x40, 0), 24), 16, 24),
				b(0x60, 0, 0, 0, 0x40, 0, 0, 0));
		// Byte 4 holds 5, byte 8 holds 2 and byte 10 holds 1, and each drive id then takes 4 bytes
		// from byte 12.
		assertArrayEquals(b(0, 0, 99, 0, 5, 0, 0, 0, 2, 0, 1, 0, 0x11, 0, 0, 0, 0x12, 0, 0, 0),
				packet(new cmdLogicalVolume(5, 2, new int[] {0x11, 0x12}, 1), 20));

		assertArrayEquals(b(0, 0, 65, 0, 0x11, 0, 0, 0, 0), packet(new cmdPartition(0, 0x11), 9));
		cmdPartition set = new cmdPartition(1, 0x11);
		set.addPartition(0, 100);
		set.addPartition(100, 200, (byte) 1);
		// Count 2 at byte 8 and 1 at byte 10, then offset and size pairs (0, 100) and (100, 200)
		// as 4-byte values from byte 12.
		assertArrayEquals(b(0, 0, 66, 0, 0x11, 0, 0, 0, 2, 0, 1, 0, 0, 0, 0, 0, 100, 0, 0, 0, 100, 0, 0, 0, 200, 0, 0, 0),
				packet(set, 28));

		assertArrayEquals(b(0, 0, 5, 0, 0), packet(new cmdDateTime(0), 5));
		cmdDateTime dt = new cmdDateTime(1);
		dt.SetDateTime(0x01020304);
		// Mode 1 uses code 6, and 0x01020304 lands in bytes 16-19 as 04 03 02 01.
		assertArrayEquals(b(0, 0, 6, 0, 12, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 4, 3, 2, 1), packet(dt, 20));
		dt.setTimeZone(8);
		// After setTimeZone(8), byte 8 becomes 5 and bytes 16-19 hold 32 in place of the date
		// value.
		assertArrayEquals(b(5, 0, 0, 0, 0, 0, 0, 0, 32, 0, 0, 0), Arrays.copyOfRange(packet(dt, 20), 8, 20));

		byte[] g = new byte[4];
		assertEquals(0, new cmdGetController().copyByteArray(g));
		assertArrayEquals(b(0, 0, 1, 0), g);
		cmdGetController pv = new cmdGetController(0, 1, 1, 1);
		pv.setPageVersion(2, 3);
		pv.setPortIndex(6);
		g = new byte[12];
		assertEquals(0, pv.copyByteArray(g));
		// Page version 2, 3 lands in bytes 4 and 5, the last two constructor arguments in bytes 6
		// and 7, and port index 6 at byte 8.
		assertArrayEquals(b(0, 1, 1, 0, 2, 3, 1, 1, 6, 0, 0, 0), g);
		// A first argument of 2 makes copyByteArray return 5.
		assertEquals(5, new cmdGetController(2, 0, 0, 0).copyByteArray(g));
	}

	@Test
	public void configurationRecords() throws Exception {
		ByteBuffer c = le(94);
		// A 94-byte record: hardware id 0x1234 at offset 2, firmware bytes 3, 47, 3 at 12, serial
		// at 16, cache size 512 at 24, CPU text at 32, 64 at offset 84 and drive count 5 in the
		// last short.
		c.put(b(1, 0)).putShort((short) 0x1234).putShort((short) 2).put((byte) 1).put((byte) 0)
				.put(b(1, 2, 1, 0)).put(b(3, 47, 3, 0)).putInt(99887).put((byte) 0).put(b(2, 1, 1))
				.putShort((short) 512).put((byte) 0).put((byte) 0).putInt(0x05000000).put("PPC750 rev2".getBytes())
				.position(48).putInt(0).put(b(0, 0, 0, 2)).position(84).put(b(64, 3, 2, 0))
				.putShort((short) 128).putShort((short) 6).putShort((short) 5);
		cfgController00 c0 = new cfgController00();
		new parsingAgent(c.array(), cfgController00.pattern, c0).run();
		assertEquals(Integer.valueOf(1), c0.getByField(1));
		assertEquals(0x1234, c0.getHwId());
		assertEquals("3.47C", c0.getFwVersion());
		assertEquals(99887, c0.getSerialNo());
		assertEquals(2, c0.getChannelCount());
		assertEquals(1, c0.getHostChannelCount());
		assertEquals(512, c0.getCacheSize());
		assertEquals(3.0f, c0.getClockTickPeriod(), 0f);
		// The CPU text stops at the first space; after setByField it also stops at a NUL.
		assertEquals("PPC750", c0.getCpuString());
		c0.setByField(cfgController00.FD_CPU, "Athlon\0".getBytes());
		assertEquals("Athlon", c0.getCpuString());
		c0.setMaxBaudrate(9600);
		c0.setCurrentBaudrate(14400);
		assertEquals(9600, c0.getMaxBaudrate());
		// A current rate of 14400 reads back as 19200, while the maximum keeps 9600 as set.
		assertEquals(19200, c0.getCurrentBaudrate());
		assertEquals(0, c0.getMinBaudrate());
		assertEquals(10, c0.getDelay());
		assertEquals(64, c0.getMaxPartition());
		assertEquals(5, c0.currentDriveCount);

		cfgController00 masked = new cfgController00();
		new parsingAgent(c.array(), cfgController00.pattern, masked)
				.run(cfgController00.FD_FW | cfgController00.FD_CURDRIVECOUNT);
		assertEquals("3.47C", masked.getFwVersion());
		assertEquals(5, masked.currentDriveCount);
		assertEquals(0, masked.getHwId());
		assertEquals(0, masked.getChannelCount());
		assertEquals(Integer.valueOf(0), masked.getByField(1));

		ByteBuffer d = le(28).putInt(0x11).putLong(1000).put(b(1, 0x86, 3, 2, 4, 3, 1, 1)).putLong(1500);
		cfgLogicalDrive ld = new cfgLogicalDrive();
		new parsingAgent(d.array(), cfgLogicalDrive.pattern, ld).run();
		assertEquals(0x11, ld.getId());
		// Capacity 1000 and size after action 1500 read back doubled, as 2000 and 3000.
		assertEquals(2000, ld.getCapacity());
		assertEquals(3000, ld.getSizeAfterAction());
		assertEquals((byte) 0x86, ld.getMode());
		assertEquals(3, ld.getStatus());
		assertEquals(2, ld.getState());
		assertEquals(1, ld.getDriveCount(cfgLogicalDrive.FAILED));

		ByteBuffer v = le(52).putInt(0x21).putLong(36000L << 20).putInt(0xE0).put((byte) 2).position(20)
				.putInt(0x11).putInt(0x12);
		cfgLogicalVolume lv = new cfgLogicalVolume();
		new parsingAgent(v.array(), cfgLogicalVolume.pattern, lv).run();
		assertEquals(0x21, lv.getId());
		// The volume capacity reads back unchanged, unlike the doubled drive sizes.
		assertEquals(36000L << 20, lv.getCapacity());
		assertEquals(0xE0, lv.getMode());
		// The two ids written from offset 20 come back as the id list; 2 sits at offset 16.
		assertArrayEquals(new int[] {0x11, 0x12}, lv.getLogicalDriveIdList());

		ByteBuffer k = le(20).put(b(1, 0, 0, 0)).putInt(0x101).put((byte) 3).position(12).putInt(16384).putInt(7);
		cfgController31 c31 = new cfgController31();
		new parsingAgent(k.array(), cfgController31.pattern, c31).run();
		assertTrue(c31.isWriteBack());
		assertTrue(c31.isSequentialOptimized());
		assertEquals(4096, c31.getBlockSize());
		assertEquals(64, c31.getCacheSize());
		assertEquals(7, c31.getTotalDirtyBlocks());

		ByteBuffer r = le(48).put(b(1, 0)).position(20).putShort((short) 36).position(24).put((byte) 1).position(28)
				.putShort((short) 0xC).putShort((short) 0).put((byte) 2).position(34).putShort((short) 5)
				.putShort((short) 3).position(40).put((byte) 2).position(42).putShort((short) 6).putShort((short) 0x0F)
				.putShort((short) 0xF0);
		cfgController52 c52 = new cfgController52();
		// Parses only the first 36 bytes; offset 20 holds 36, where the variable part starts.
		new parsingAgent(r.array(), 0, 36, cfgController52.pattern, c52).run();
		assertEquals(36, c52.getOffsetToParameter());
		assertEquals(2, c52.getRedundantChannelType());
		assertEquals(5, c52.getChannelIndexBitmap());
		assertEquals(1, c52.getRemoteRedundantStatus());
		assertEquals(1, c52.getWriteThroughSync());
		// Reads the variable part at offset 36: 3 there, 6 at 42 and two bitmaps at 44 and 46,
		// returning 0.
		assertEquals(0, c52.parseVariablePart(r.array(), 0));
		assertEquals(3, c52.getRCModesConfigurability());
		assertEquals(6, c52.getChannelTypeBitmap());
		assertArrayEquals(new int[] {0x0F, 0xF0}, c52.getChannelIndexBitmapArray());
		// A 46-byte copy lacks the second bitmap and returns 5; a record never parsed returns 4.
		assertEquals(5, c52.parseVariablePart(Arrays.copyOf(r.array(), 46), 0));
		assertEquals(4, new cfgController52().parseVariablePart(r.array(), 0));
	}
}
