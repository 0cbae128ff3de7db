/*
 * Checks that connecting a controller from the host tree adds its Physical View, holds its lock
 * against a second session and fills the event table with its stored events. It also checks that
 * events raised later reach the table by polling. A second test checks that the connect goes to
 * the host the selected controller was listed under when two hosts each list a controller with id
 * 1.
 */
package grem;

import static org.junit.Assert.*;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class ControllerConnectTest extends MonitorFixture {
	@Test(timeout = 60000)
	public void connectLocksShowsOldEventsAndPollsNewOnes() throws Exception {
		agent = AgentFixture.start(false, null);
		f = MonitorFixture.open(agent);
		assertEquals(0, f.data.length);
		MonitorFixture.connect(f, "Array A");
		assertTrue(f.eh.isCtlrConnect(1));
		assertEquals(1, f.displayCtlrNo);
		assertNotNull(MonitorFixture.node(f, MonitorFixture.ctlr(f, "Array A"), "Physical View"));
		// A separate Agent4 session asks for the same controller's read-only lock; it gets rc 9
		// while the monitor's connection stands.
		assertEquals(9, MonitorFixture.lockAsSecondSession(agent, 1));

		// Columns used below: 1 date and 2 time, both padded with trailing spaces, 3 controller
		// id, 4 description, 5 severity.
		assertEquals(5, f.data.length);
		assertEquals("2023/12/30    ", f.data[0][1]);
		assertEquals("08:00:05    ", f.data[0][2]);
		assertEquals("1", f.data[0][3]);
		assertEquals(3, f.data[1][5]);
		assertEquals(5, f.tableView.getRowCount());

		agent.command("event ctlr=1 sev=3 src=0 code=34");
		// Polling appends the new event within 15 s. No new-event flag is raised because the event
		// belongs to the controller on display.
		assertTrue(MonitorFixture.waitFor(() -> f.data.length == 6, 15000));
		assertEquals(3, f.data[5][5]);
		assertTrue(f.data[5][4].toString(), f.data[5][4].toString().contains("Fan Failure"));
		assertFalse(f.eh.hasNewEvent(1));
	}

	@Test(timeout = 60000)
	public void connectLocksTheControllerOfItsOwnHost() throws Exception {
		// The first agent's controller is moved onto the loopback address, so both agents list a
		// controller with id 1. Connecting the one under the second agent's host must give only
		// that host a Physical View.
		agent = AgentFixture.start(HostConnectTest.hosts(1).replace("10.0.0.1", "127.0.0.1"));
		f = MonitorFixture.open(agent);
		agent2 = AgentFixture.start(HostConnectTest.hosts(1));
		MonitorFixture.openAlso(f, agent2);
		DefaultMutableTreeNode c = (DefaultMutableTreeNode) MonitorFixture.node(f, null, "IP : 10.0.0.1").getFirstChild();
		MonitorFixture.select(f, (DefaultMutableTreeNode) c.getFirstChild());
		MonitorFixture.edt(() -> f.Connect_actionPerformed());
		assertNotNull(MonitorFixture.node(f, MonitorFixture.node(f, null, "IP : 10.0.0.1"), "Physical View"));
		assertNull(MonitorFixture.node(f, MonitorFixture.node(f, null, "IP : 127.0.0.1"), "Physical View"));
	}
}
