/*
 * Starts each test with Array A connected and its lock held, then checks that Close on the host
 * node and Exit both release the lock, so a second session's lock request returns 0.
 */
package grem;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.quadefen.raidclass.Agent3;

public class HostCloseTest extends MonitorFixture {
	@Before
	public void setUp() throws Exception {
		agent = AgentFixture.start(false, null);
		f = MonitorFixture.open(agent);
		MonitorFixture.connect(f, "Array A");
		assertEquals(9, MonitorFixture.lockAsSecondSession(agent, 1));
	}

	@Test(timeout = 60000)
	public void closeOnTheHostNodeDropsHostAndLock() throws Exception {
		// Close acts on the selected host node; afterwards no node text starts with "IP", the
		// table is empty and Close and the category box are disabled.
		MonitorFixture.select(f, MonitorFixture.node(f, null, "IP : 127.0.0.1"));
		assertTrue(f.menuItemClose.isEnabled());
		MonitorFixture.edt(f.menuItemClose::doClick);
		assertNull(MonitorFixture.node(f, null, "IP"));
		assertFalse(f.eh.isConnect("127.0.0.1"));
		assertEquals(0, f.data.length);
		assertFalse(f.menuItemClose.isEnabled());
		assertFalse(f.selectBox1.isEnabled());
		assertEquals(0, MonitorFixture.lockAsSecondSession(agent, 1));
	}

	@Test(timeout = 60000)
	public void exitUnlocksAndLogsOff() throws Exception {
		// The session is kept before Exit because Exit sets f.eh to null; its empty device list
		// afterwards shows it logged off.
		Agent3 session = f.eh.agent[0];
		assertFalse(session.getAllComm().isEmpty());
		MonitorFixture.edt(f.menuItemExit::doClick);
		assertNull(f.eh);
		assertFalse(f.isDisplayable());
		assertNull(EvtWatch.frame);
		assertTrue(session.getAllComm().isEmpty());
		assertEquals(0, MonitorFixture.lockAsSecondSession(agent, 1));
	}
}
