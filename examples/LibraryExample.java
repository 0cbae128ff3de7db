package examples;

import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.LogicalVolume;
import com.quadefen.raidclass.Partition;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.event.DateTime;
import com.quadefen.raidclass.event.RaidEvent;
import com.quadefen.raidclass.extSpec.cfgController31;
import com.quadefen.raidclass.extSpec.cfgController52;
import com.quadefen.raidclass.extSpec.cfgPartition;
import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.extSpec.cmdDateTime;
import com.quadefen.raidclass.extSpec.cmdGetChannel;
import com.quadefen.raidclass.extSpec.cmdGetController;
import com.quadefen.raidclass.extSpec.cmdLogicalDrive;
import com.quadefen.raidclass.extSpec.cmdLogicalVolume;
import com.quadefen.raidclass.extSpec.cmdPartition;
import com.quadefen.raidclass.method.Method;
import com.quadefen.raidclass.util.OutputCdataStream;
import com.quadefen.raidclass.util.parsingAgent;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * The library's public calls against an agent (the stand-in): devices, lock, configuration,
 * channels, disks, logical drives and volumes, partitions, volume changes, enclosure, events;
 * then the cmd packets and the cfgController31/52 records. The volume changes stay in the agent.
 * Run: java -cp target/classes examples.LibraryExample [address [port]]
 */
public class LibraryExample {
	static void p(String s) { System.out.println(s); }

	/**
	 * Each byte is masked with 0xff so a negative byte prints as two digits, for example (byte)-1
	 * as "ff" rather than "ffffffff"; the final trim drops the trailing space.
	 */
	static String hex(byte[] b) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < b.length; i++)
			s.append(String.format("%02x ", b[i] & 0xff));
		return s.toString().trim();
	}

	/**
	 * A null array gives an empty string; trim also strips NUL padding, since it removes every
	 * char up to a space.
	 */
	static String text(byte[] b) { return (b == null) ? "" : new String(b).trim(); }

	/**
	 * A null partition array prints nothing.
	 */
	static void partitions(LogicalVolume lv) {
		Partition[] part = lv.getPartition(false);
		for (int i = 0; part != null && i < part.length; i++)
			p("    " + part[i] + ": offset " + part[i].getOffsetL() + " MB, size " + part[i].getSizeL() + " MB, name '" + text(part[i].getName()) + "'");
	}

	/**
	 * The caller picks the buffer length for each command, for example 6 for cmdGetChannel; bytes
	 * the packet does not fill stay zero in the dump.
	 */
	static void packet(String name, cmd c, int length) {
		byte[] b = new byte[length];
		p("  " + name + ": rc " + c.copyByteArray(b, 0) + ", " + hex(b));
	}

	public static void main(String[] args) throws Exception {
		String ip = (args.length > 0) ? args[0] : "127.0.0.1";
		int port = (args.length > 1) ? Integer.parseInt(args[1]) : 58632;

		Agent4 agent = new Agent4(ip, port, 1);	// plain TCP with CRC32 trailers
		// connect gives the logon rc, or 4 when the agent cannot be reached; any nonzero rc ends
		// the run with exit status 1.
		int rc = agent.connect();
		if (rc != 0) {
			p("connect " + ip + ":" + port + " failed: rc " + rc);
			System.exit(1);
		}
		p("connect " + ip + ":" + port + ": rc 0, agent protocol " + agent.getpversionmajor());
		// getAllComm returns an empty Vector when the request fails, so no device is printed and d
		// stays null.
		Vector devices = agent.getAllComm();
		Device d = null;
		for (int i = 0; i < devices.size(); i++) {
			Device x = (Device) devices.elementAt(i);
			p("device ID " + x.getMyId() + ", class " + x.getControllerClass() + ", methods " + Arrays.toString(x.getMethod())
					+ " via " + x.getMethod()[0].getIp());
			// Only the first class-1 device is used below; the others are only printed.
			if (d == null && x.getControllerClass() == 1)
				d = x;
		}
		// readOnlyLock and getControllerCfg store m in the Device, and getScsiChannelList uses it
		// if the configuration has to be read again.
		Method m = d.getMethod()[0];
		// rc 0 means locked and 9 means another session holds the lock; the run goes on either
		// way.
		p("readOnlyLock: rc " + d.readOnlyLock(m));
		// getSetFwVersion reads the page that getControllerCfg has just parsed, so it must come
		// second; without that page it returns null.
		p("getControllerCfg (cfgController00): rc " + d.getControllerCfg(m) + ", FW " + d.getSetFwVersion());
		// Each call is its own op 72 request; toString then shows only the texts that are
		// non-empty.
		d.getSetLogo(); d.getSetModel(); d.getSetVender(); d.getSetName();
		p("controller: " + d);

		// One channel command per channel that the configuration counts; channels whose reply
		// fails are left out. This also stores the list that getPartitionAt searches further down.
		Vector chl = d.getScsiChannelList();
		for (int i = 0; i < chl.size(); i++) {
			Channel c = (Channel) chl.elementAt(i);
			p(c + ": logical id " + c.getLogicalChannelId() + ", type " + c.getChannelType() + ", mode " + c.getMode() + ", "
					+ c.getClockString(1) + ", primary " + c.getAllIdString(true) + ", secondary " + c.getAllIdString(false));
			Vector disks = c.getScsiDiskList();
			for (int k = 0; k < disks.size(); k++) {
				Disk k1 = (Disk) disks.elementAt(k);
				p("  " + k1 + ": status " + k1.getStatus() + ", " + k1.getSize() + " MB, " + k1.getXferRateString() + ", '"
						+ k1.getVendorString() + "', LD " + Integer.toHexString(k1.getLogicalDriveId()));
			}
		}
		// Both list calls return copies, and when the request fails they return the last list
		// read, which starts out empty.
		Vector lds = d.getLogicalDriveList();
		for (int i = 0; i < lds.size(); i++) {
			LogicalDrive ld = (LogicalDrive) lds.elementAt(i);
			p(ld + ": id " + Integer.toHexString(ld.getLogicalId()) + ", RAID level " + ld.getRaidLevel() + ", status " + ld.getStatus()
					+ ", state " + ld.getState() + ", " + ld.getCapacity() + " MB, assignment " + ld.getAssignment()
					+ ", " + ld.getPartitionCount() + " partition(s)");
		}
		Vector lvs = d.getLogicalVolumeList();
		for (int i = 0; i < lvs.size(); i++) {
			LogicalVolume lv = (LogicalVolume) lvs.elementAt(i);
			p(lv + ": id " + Integer.toHexString(lv.getLogicalId()) + ", " + lv.getCapacity() + " MB, write policy 0x"
					+ Integer.toHexString(lv.getWritePolicy()) + ", assignment " + lv.getAssignment() + ", drives " + lv.getLogicalDriveList());
		}

		LogicalVolume lv = (LogicalVolume) lvs.elementAt(0);
		int id = lv.getLogicalId();
		// getPartition fills cfgPartition's shared static list, and getPartitionCount reads that
		// list.
		p("getPartition(" + Integer.toHexString(id) + "): rc " + d.getPartition(id) + ", " + cfgPartition.getPartitionCount() + " partition(s)");
		partitions(lv);
		// One MB holds 1048576/512 = 2048 blocks, so 1000 MB gives 2048000 blocks and halves of
		// 1024000. The second size is blocks - half, so an odd count loses nothing: 5 blocks split
		// into 2 and 3.
		long blocks = lv.getCapacity() * 2048, half = blocks / 2;	// 512-byte blocks
		p("createPartitions (two halves): rc " + d.createPartitions(new long[] { 0, half }, new long[] { half, blocks - half }, id));
		partitions(lv);
		// Each "now" value is read after the change call returns, so it shows what the library
		// holds afterwards.
		p("expand by 1000 MB: rc " + lv.expand(1000) + ", now " + lv.getCapacity() + " MB");
		p("setAssignment(TO_SECONDARY): rc " + lv.setAssignment(LogicalVolume.TO_SECONDARY) + ", now " + lv.getAssignment());
		p("setLvWritePolicy(0x40): rc " + lv.setLvWritePolicy(0x40) + ", now 0x" + Integer.toHexString(lv.getWritePolicy()));
		p(lv + " isMapped: " + lv.isMapped());
		// Searches the LUN maps of the channels read above; the result is null when no map matches
		// or the partition index is past the container's list, and the ternary avoids calling
		// getContainer on null.
		Partition at = d.getPartitionAt(1, 1, 0);
		p("getPartitionAt(channel 1, ID 1, LUN 0): " + at + ((at == null) ? "" : " of " + at.getContainer()));

		// Both masks come from one op 70 read, made only if the enclosure has not been read yet
		// (bits: 1 power supply, 2 fan, 4 temperature, 8 UPS).
		p("fault bus 0x" + Integer.toHexString(d.getFaultBusStatus()) + ", failed 0x" + Integer.toHexString(d.getPeripheralDeviceStatus()));
		// getSafteLogicalUnit makes a fresh op 70 read and returns null when there are no units,
		// which the loop condition handles.
		SAFTELogicalUnit[] units = d.getSafteLogicalUnit();
		for (int i = 0; units != null && i < units.length; i++) {
			p(units[i] + ":");
			SAFTEDevice[] dev = units[i].getDevices();
			for (int k = 0; k < dev.length; k++)
				p("  " + dev[k] + ": type " + dev[k].getDeviceTypeCode() + ", status " + dev[k].getStatus() + ", value " + dev[k].getValue());
		}

		// A one-element array serves as the out-parameter; first[0] stays 0 when the request
		// fails.
		int[] first = new int[1];
		// Concatenation runs left to right, so getFirstEventIndex has filled first[0] before it is
		// read. getFirstOldAgentEventIndex sends a second op 80 request and yields -1 when that
		// fails.
		p("getFirstEventIndex: rc " + d.getFirstEventIndex(first) + ", first " + first[0] + ", next " + d.getFirstOldAgentEventIndex());
		Vector events = new Vector();
		// Events are appended to the Vector; their number comes from the reply and may be fewer
		// than 5.
		p("getEvent(" + first[0] + ", 5): rc " + d.getEvent(first[0], 5, events));
		for (int i = 0; i < events.size(); i++) {
			RaidEvent e = (RaidEvent) events.elementAt(i);
			DateTime t = e.getDateTime();
			p(String.format("  #%d %04d-%02d-%02d %02d:%02d:%02d severity %d source %d code 0x%x %s", e.getEventIndex(), t.getYear(),
					t.getMonth(), t.getDay(), t.getHour(), t.getMinute(), t.getSecond(), e.getSeverity(), e.getSource(), e.getCode(), e));
		}
		p("unlockCheck: rc " + d.unlockCheck() + ", unlock: rc " + d.unlock());
		// LOGOFF makes the agent release this session's locks; nothing after this line needs the
		// connection.
		p("disconnect: rc " + agent.disconnect());

		p("command packets (hex):");
		cmdDateTime dt = new cmdDateTime(1);
		dt.SetDateTime(1704067200);
		packet("cmdDateTime(1) set 2024-01-01", dt, 20);
		packet("cmdGetChannel(1, 0)", new cmdGetChannel(1, 0), 6);
		cmdGetController gc = new cmdGetController(0, 1, 1, 1);
		gc.setPageVersion(1, 0);
		gc.setPortIndex(2);
		byte[] b = new byte[12];
		p("  cmdGetController(0, 1, page 1, subpage 1) port 2: rc " + gc.copyByteArray(b) + ", " + hex(b));
		packet("cmdLogicalDrive(0, 0, null)", new cmdLogicalDrive(0, 0, null), 8);
		// The long argument selects the expand form that expandLogicalVolume also builds, not the
		// (id, assignTo, 0) form.
		packet("cmdLogicalVolume(" + Integer.toHexString(id) + ", 1000)", new cmdLogicalVolume(id, 1000L), 16);
		// Mode 1 is the replace command that createPartitions sends, here with two partitions
		// given in blocks.
		cmdPartition cp = new cmdPartition(1, id);
		cp.addPartition(0, 2048);
		cp.addPartition(2048, 4096);
		packet("cmdPartition(1, " + Integer.toHexString(id) + ") two partitions", cp, 28);

		// The fields written here are the bytes that cfgController31.pattern is parsed against.
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		OutputCdataStream o = new OutputCdataStream(bs);
		o.writeCChar(1); o.writeCChar(0); o.writeCInt(0);
		o.writeCLong(0x101); o.writeCChar(3); o.write(0, 3);	// write-back, sequential; 4096-byte blocks
		o.writeCLong(16384); o.writeCLong(1200);
		cfgController31 c31 = new cfgController31();
		// This form of parsingAgent parses the whole array, while the cfgController52 parse below
		// passes an offset and length.
		new parsingAgent(bs.toByteArray(), cfgController31.pattern, c31).run();
		p("cfgController31 " + hex(bs.toByteArray()) + ":\n  page " + c31.getByField(1) + "." + c31.getByField(2) + ", block " + c31.getBlockSize()
				+ " bytes, " + c31.getTotalBlocks() + " blocks (" + c31.getTotalDirtyBlocks() + " dirty), cache " + c31.getCacheSize()
				+ " MB, write-back " + c31.isWriteBack() + ", sequential " + c31.isSequentialOptimized());

		bs = new ByteArrayOutputStream();
		o = new OutputCdataStream(bs);
		o.writeCChar(1); o.writeCChar(0); o.write(0, 18);
		o.writeCInt(36); o.write(0, 2); o.writeCChar(1); o.write(0, 3);	// parameters at 36; current configuration 1
		o.writeCInt(0x0c); o.writeCInt(0); o.writeCChar(2); o.writeCChar(0); o.writeCInt(0x03);
		o.writeCInt(0x07); o.write(0, 2); o.writeCChar(2); o.writeCChar(0); o.writeCInt(0x05);	// the variable part
		o.writeCInt(0x03); o.writeCInt(0x0c);
		byte[] r52 = bs.toByteArray();
		cfgController52 c52 = new cfgController52();
		// Only the first 36 bytes go to the pattern; the bytes after them are left to
		// parseVariablePart, which the print calls before the getters that follow it in the
		// concatenation.
		new parsingAgent(r52, 0, 36, cfgController52.pattern, c52).run();
		p("cfgController52 " + hex(r52) + ":\n  parseVariablePart rc " + c52.parseVariablePart(r52, 0) + ", page " + c52.getByField(1) + "."
				+ c52.getByField(2) + ", redundant channel type " + c52.getRedundantChannelType() + ", remote redundant "
				+ c52.getRemoteRedundantStatus() + ", write-through sync " + c52.getWriteThroughSync() + ", channel index bitmap 0x"
				+ Integer.toHexString(c52.getChannelIndexBitmap()) + ", modes 0x" + Integer.toHexString(c52.getRCModesConfigurability())
				+ ", " + c52.getNumberOfChannelType() + " channel types (bitmap 0x" + Integer.toHexString(c52.getChannelTypeBitmap())
				+ ") with index bitmaps " + Arrays.toString(c52.getChannelIndexBitmapArray()));
	}
}
