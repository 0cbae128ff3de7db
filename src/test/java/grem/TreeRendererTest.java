/*
 * Checks the monitor's status tree against an agent that the fixtures start, after connecting to
 * each controller by name. shows() looks a node up under a given parent, fails with the node name
 * if it is absent, then renders it and compares the text and icon file name. The second test
 * builds its own controllers text with nine logical drives to check the icon of the ninth.
 */
package grem;

import static org.junit.Assert.*;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class TreeRendererTest extends MonitorFixture {
	void shows(DefaultMutableTreeNode under, String node, String text, String icon) throws Exception {
		DefaultMutableTreeNode n = MonitorFixture.node(f, under, node);
		assertNotNull(node, n);
		String[] r = MonitorFixture.render(f, n);
		assertEquals(text, r[0]);
		// The node name is the assertion message, so a wrong icon names the node it belongs to.
		assertEquals(node, icon, r[1]);
	}

	@Test(timeout = 60000)
	public void statusTreeTextsAndIcons() throws Exception {
		agent = AgentFixture.start(false, null);
		f = MonitorFixture.open(agent);
		MonitorFixture.connect(f, "Array A");
		MonitorFixture.connect(f, "Array B");
		DefaultMutableTreeNode a = MonitorFixture.ctlr(f, "Array A"), b = MonitorFixture.ctlr(f, "Array B");
		assertEquals("Globe-Nb.gif", MonitorFixture.render(f, (DefaultMutableTreeNode) a.getRoot())[1]);
		assertEquals("Ctlrh1.GIF", MonitorFixture.render(f, a)[1]);
		shows(a, "LD 0", "LD 0 (Primary, ID 11, RAID 5, Size : 70000 MB, Degraded)", "LdY3-Nb.gif");
		shows(a, "LD 1", "LD 1 (Secondary, ID 12, RAID 0, Size : 36000 MB, Expanding in Good)", "LdC3-Nb.gif");
		shows(b, "LD 0", "LD 0 (Primary, ID 31, RAID 1, Size : 120000 MB, Good)", "LdY1-Nb.gif");
		shows(a, "LV 0", "LV 0 (Primary, ID 21, Size : 36000 MB)", "VolC1-Nb.gif");
		shows(a, "HDD 0", "HDD 0 (Chl : 0, ID : 0, 70007 MB, 160MB/S, On-Line, SEAGATE ST373405)", "DirY1.GIF");
		shows(a, "HDD 1", "HDD 1 (Chl : 0, ID : 1, 70007 MB, 160MB/S, Bad, SEAGATE ST373405)", "DirY4.GIF");
		shows(a, "HDD 2", "HDD 2 (Chl : 0, ID : 2, 36701 MB, 80MB/S, Global Spare, FUJITSU MAP3367)", "GSpare.GIF");
		shows(a, "Channel 0", "Channel 0 (PID : 7; SID : 6;Speed : 160.00 MHz)", "ScsiDri-Nb.gif");
		shows(a, "Channel 1", "Channel 1 (PID : 112; SID : 113;Speed : 2000.00 MHz)", "FibHost-Nb.gif");
		shows(b, "Channel 0", "Channel 0 (IDE Channel)", "ScsiDri-Nb.gif");
		shows(a, "ID 113", "ID 113 (Secondary Controller)", "Lunmap.gif");
		// Power supply, fan and UPS are looked up under the Fault Bus node rather than under the
		// controller, and their expected texts keep their trailing spaces.
		DefaultMutableTreeNode bus = MonitorFixture.node(f, a, "Fault Bus");
		shows(bus, "Power Supply", "Power Supply  (Good)      ", "Powersup.GIF");
		shows(bus, "Fan", "Fan  (Failed)  ", "Fanf.GIF");
		shows(bus, "UPS", "UPS  (Power OK)      ", "Ups.GIF");
		shows(a, "SAF-TE (", "SAF-TE (CHL 0, ID 15)", "chip-sNb.gif");
		shows(a, "SAF-TE Device 1 (PSU left)", "PSU left (Power supply malfunctioning)", "Powersupf.GIF");
		shows(a, "Device Slot 1", "Drive Slot 0 (Slot sense circuitry functioning normally)", "SlotNb.gif");
	}

	@Test(timeout = 60000)
	public void aNinthLogicalDriveTakesTheFirstColourAgain() throws Exception {
		StringBuilder s = new StringBuilder("controller id=1 class=1 name=Nine fw=1.0.0\nmethod type=4 ip=127.0.0.1\n");
		for (int i = 1; i <= 9; i++)
			s.append("ld id=" + i + " raid=2 capacity=100\n");
		agent = AgentFixture.start(s.toString());
		f = MonitorFixture.open(agent);
		MonitorFixture.connect(f, "Nine");
		// Drive ids 1 to 9 show as LD 0 to LD 8, so LD 8 is the ninth drive; its expected icon
		// matches that of LD 0 on Array B in the first test.
		shows(MonitorFixture.ctlr(f, "Nine"), "LD 8", "LD 8 (Primary, ID 9, RAID 0, Size : 100 MB, Good)", "LdY1-Nb.gif");
	}
}
