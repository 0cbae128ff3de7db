/*
 * Runs the library's device jobs against an AgentStandIn agent served in-process over a plain
 * connection: connect() writes a controllers file, starts the agent on a port it picks, connects
 * an Agent4 and keeps the device whose id is 1. close() disconnects and then stops the agent. Each
 * test reads the device's lists it needs before looking up containers, partitions or LUN maps by
 * id. The tests also check event decoding and the request frame layout, both with and without a
 * CRC.
 */
package com.quadefen.raidclass;

import static org.junit.Assert.*;

import com.quadefen.raidclass.event.ControllerEvent;
import com.quadefen.raidclass.event.ControllerForce;
import com.quadefen.raidclass.event.ControllerUserInit;
import com.quadefen.raidclass.event.LogicalDriveEvent;
import com.quadefen.raidclass.event.RaidEvent;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.message.IftMessageManager4;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import grem.AgentFixture;
import raidagent.AgentStandIn;

/** The library jobs only the RAID manager calls, against the agent stand-in (CRC session). */
public class DeviceJobsTest {
	AgentStandIn stand;
	Agent4 agent;
	Device dev;

	@Before
	public void connect() throws Exception {
		File f = AgentFixture.controllersFile();
		String lun = "lun id=112 lun=1 part=0 ld=0x21\n";
		// Adds a second LUN line after the existing one, mapping id 113, LUN 0 to partition 1 of
		// logical drive 0x11. The replace only changes the file if the resource holds that exact
		// line; otherwise the check at the getPartitionAt(1, 113, 0) call fails.
		Files.writeString(f.toPath(), Files.readString(f.toPath()).replace(lun, lun + "lun id=113 lun=0 part=1 ld=0x11\n"));
		// Port 0 lets the agent pick a free port, which getPort then reports. With false and null
		// it answers LOGON with the current protocol and serves no TLS.
		stand = new AgentStandIn(0, f, false, null);
		stand.start();
		agent = new Agent4("127.0.0.1", stand.getPort(), 1);
		assertEquals(0, agent.connect());
		// If no device reports id 1, dev stays null and every test fails on its first call.
		for (Object o : agent.getAllComm())
			if (((Device) o).getMyId() == 1)
				dev = (Device) o;
	}

	@After
	public void close() {
		// agent is still null when connect() threw before Agent4 was built.
		if (agent != null)
			agent.disconnect();
		stand.stop();
	}

	@Test(timeout = 20000)
	public void partitionsAreReadAndReplaced() {
		dev.getLogicalDriveList();
		PartitionContainer ld = dev.getPartitionContainer(0x11);
		Partition[] p = ld.getPartition(true);
		assertEquals(2, p.length);
		// Offset and size of the second of the two partitions, as written in the controllers file.
		assertEquals(40000, p[1].getOffsetL());
		assertEquals(30000, p[1].getSizeL());
		assertEquals("P1", new String(p[1].getName(), 0, 2));
		assertSame(ld, p[1].getContainer());

		// Offsets {0, 100<<11} and sizes {100<<11, 200<<11} read back as 100 and 200, so values
		// passed here are 2048 times what getOffsetL and getSizeL report.
		assertEquals(0, ld.createPartition(new long[] {0, 100 << 11}, new long[] {100 << 11, 200 << 11}));
		p = ld.getPartition(true);
		assertEquals(2, ld.getPartitionCount());
		assertEquals(100, p[1].getOffsetL());
		assertEquals(200, p[1].getSizeL());
		assertFalse(p[1].ifstripecount());

		// The overload with flag byte 1 sets ifstripecount, and here the size 5 reads back
		// unchanged rather than divided by 2048.
		assertEquals(0, ld.createPartition(new long[] {0}, new long[] {5}, (byte) 1));
		p = ld.getPartition(false);
		assertEquals(1, p.length);
		assertEquals(5, p[0].getSizeL());
		assertTrue(p[0].ifstripecount());

		// One offset with no size is refused with 5, the same code that getPartition gives for the
		// unknown id 0x99.
		assertEquals(5, ld.createPartition(new long[] {0}, new long[0]));
		assertEquals(5, dev.getPartition(0x99));
	}

	@Test(timeout = 20000)
	public void logicalVolumeChangesAreReadBack() {
		dev.getLogicalDriveList();
		LogicalVolume lv = (LogicalVolume) dev.getLogicalVolumeList().get(0);
		assertEquals(36000, lv.getCapacity());
		assertSame(dev.getPartitionContainer(0x12), lv.getLogicalDriveList().get(0));

		// Expanding by 1000 raises the capacity from 36000 to 37000, and the list still holds the
		// same object, so it is updated in place.
		assertEquals(0, lv.expand(1000));
		assertEquals(37000, lv.getCapacity());
		assertSame(lv, dev.getLogicalVolumeList().get(0));

		assertEquals(LogicalVolume.TO_PRIMARY, lv.getAssignment());
		assertEquals(0, lv.setAssignment(LogicalVolume.TO_SECONDARY));
		assertEquals(LogicalVolume.TO_SECONDARY, lv.getAssignment());

		assertEquals(0x20, lv.getWritePolicy());
		assertEquals(0, lv.setLvWritePolicy(0x40));
		assertEquals(0x40, lv.getWritePolicy());
		// Changing the write policy leaves the assignment set just before it.
		assertEquals(LogicalVolume.TO_SECONDARY, lv.getAssignment());

		// An assignment value of 2 is refused with 5. Once the volume is destroyed, both setters
		// return 4.
		assertEquals(5, lv.setAssignment(2));
		lv.destroy();
		assertEquals(4, lv.setAssignment(LogicalVolume.TO_PRIMARY));
		assertEquals(4, lv.setLvWritePolicy(0x20));
	}

	@Test(timeout = 20000)
	public void lunMapsGiveMappedPartitions() {
		dev.getLogicalDriveList();
		// getPartitionAt resolves LUN lines against drive, volume and channel lists, so all three
		// are read first.
		dev.getLogicalVolumeList();
		dev.getScsiChannelList();
		PartitionContainer ld = dev.getPartitionContainer(0x11), lv = dev.getPartitionContainer(0x21);

		// Arguments 1, 112, 0 match the file's "id=112 lun=0" line and give partition 0 of 0x11;
		// LUN 1 gives partition 0 of volume 0x21, and id 113 gives the line added in connect().
		assertSame(ld.getPartition(true)[0], dev.getPartitionAt(1, 112, 0));
		assertSame(lv.getPartition(true)[0], dev.getPartitionAt(1, 112, 1));
		assertSame(ld.getPartition(true)[1], dev.getPartitionAt(1, 113, 0));
		assertNull(dev.getPartitionAt(1, 112, 2));
		assertNull(dev.getPartitionAt(0, 112, 0));

		assertTrue(ld.isMapped());
		assertTrue(lv.isMapped());
		// 0x12 is only a member of volume 0x21 and has no LUN line of its own.
		assertFalse(dev.getPartitionContainer(0x12).isMapped());
	}

	@Test(timeout = 20000)
	public void eventsDecodeIntoTheirClasses() {
		Vector v = new Vector();
		// Asks for 5 events starting at index 1 and appends them to v, returning 0.
		assertEquals(0, dev.getEvent(1, 5, v));
		assertEquals(5, v.size());
		String[] text = {"Ctlr: Controller Init Complete", "LD: SCSI Drive Failed",
				"Ctlr: Force-Controller-Shutdown/Write-Through(Force Write Through on trigger cause Temperature exceeds threshold)",
				"Ctlr: User-initiated-Controller-Shutdown/default-write-policy-restored(Default Write-plicy restored)",
				"Ctlr: Temperature Alter"};
		Class[] cls = {ControllerEvent.class, LogicalDriveEvent.class, ControllerForce.class,
				ControllerUserInit.class, ControllerEvent.class};
		int[] sev = {1, 3, 3, 2, 2};
		for (int i = 0; i < 5; i++) {
			RaidEvent e = (RaidEvent) v.get(i);
			assertSame(cls[i], e.getClass());
			assertEquals(text[i], e.toString());
			assertEquals(sev[i], e.getSeverity());
			// Event indexes run from 1, matching the start index passed to getEvent.
			assertEquals(i + 1, e.getEventIndex());
			assertEquals(Integer.valueOf(1), e.getDeviceInfo(RaidEvent.MyControllerId));
		}
		assertEquals(0x11, ((LogicalDriveEvent) v.get(1)).getLogicalDriveId());
		assertEquals(6, ((ControllerForce) v.get(2)).getCause());
		RaidEvent first = (RaidEvent) v.get(0);
		assertEquals(2023, first.getDateTime().getYear());
		assertEquals(5, first.getDateTime().getSecond());

		// Injects a sixth event, read back below with start index 6.
		stand.command("event ctlr=1 sev=3 src=3 code=1 ld=0x11 hw=0x173");
		v.clear();
		assertEquals(0, dev.getEvent(6, 1, v));
		RaidEvent ide = (RaidEvent) v.get(0);
		assertEquals("LD: IDE Drive Failed", ide.toString());
		assertEquals(Integer.valueOf(0x173), ide.getDeviceInfo(RaidEvent.HardwareId));

		v.clear();
		// A count of 0 still returns 0 and appends nothing.
		assertEquals(0, dev.getEvent(1, 0, v));
		assertTrue(v.isEmpty());
	}

	@Test(timeout = 20000)
	public void framesCarryHeaderPayloadAndCrc() throws Exception {
		byte[][] f = new byte[2][];
		for (int t = 0; t < 2; t++) {
			// Mode 1 appends a CRC32; mode 0 leaves the same four bytes zero.
			IftMessageManager4 mm = new IftMessageManager4(t);
			mm.setTarget(5);
			f[t] = mm.createRequest(7, 81, new byte[] {1, 2, 3});
		}
		byte[] h = f[1];
		// 20 header bytes, the 3 payload bytes and a 4-byte CRC give 27. getInt takes (buffer,
		// width, offset): request id at 4, command at 8, zero at 10, target at 12, payload length
		// at 16.
		assertEquals(27, h.length);
		assertEquals("QDFN", new String(h, 0, 4, "ISO-8859-1"));
		assertEquals(7, IftMessageManager.getInt(h, 4, 4));
		assertEquals(81, IftMessageManager.getInt(h, 2, 8));
		assertEquals(0, IftMessageManager.getInt(h, 2, 10));
		assertEquals(5, IftMessageManager.getInt(h, 4, 12));
		assertEquals(3, IftMessageManager.getInt(h, 4, 16));
		assertArrayEquals(new byte[] {1, 2, 3}, Arrays.copyOfRange(h, 20, 23));
		// The CRC covers every byte before it, here the first 23.
		assertEquals(crc(h, 23), IftMessageManager.getInt(h, 4, 23));
		assertArrayEquals(Arrays.copyOf(h, 23), Arrays.copyOf(f[0], 23));
		assertEquals(0, IftMessageManager.getInt(f[0], 4, 23));

		byte[] logon = new byte[48];
		assertEquals(0, new IftMessageManager4(1).createLogonRequest(logon, 48, 9, 1, "10.0.0.2"));
		// A 48-byte logon frame has a 24-byte payload, since 48 - 20 - 4 = 24. The address octets
		// 10, 0, 0, 2 sit at bytes 24-27.
		assertEquals(16, logon[10]);
		assertEquals(24, IftMessageManager.getInt(logon, 4, 16));
		assertArrayEquals(new byte[] {1, 0, 3, 2, 10, 0, 0, 2}, Arrays.copyOfRange(logon, 20, 28));
		assertEquals(crc(logon, 44), IftMessageManager.getInt(logon, 4, 44));
		// An address with only three parts is refused with a non-zero code.
		assertNotEquals(0, new IftMessageManager4(1).createLogonRequest(logon, 48, 9, 1, "10.0.2"));

		// The damaged frame goes first (bad = 1 flips the low bit of the last CRC byte and the
		// agent answers 8); the intact one then gets 0, so the session survives a rejected frame.
		for (int bad = 1; bad >= 0; bad--) {
			int id = agent.nextRequestId();
			agent.mm.setTarget(0);
			byte[] frame = agent.mm.createRequest(id, 52, null);
			frame[frame.length - 1] ^= bad;
			assertEquals(bad == 1 ? 8 : 0, Agent.rc(agent.send(id, frame)));
		}
	}

	/**
	 * CRC32 of the first n bytes; the cast keeps the low 32 bits so it compares with getInt's
	 * signed result.
	 */
	static int crc(byte[] b, int n) {
		CRC32 c = new CRC32();
		c.update(b, 0, n);
		return (int) c.getValue();
	}
}
