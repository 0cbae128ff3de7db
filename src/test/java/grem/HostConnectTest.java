/*
 * Checks how opening a host builds the controller tree and which agent class the connection uses,
 * with Agent3 used for an agent started with true. It also checks what the monitor does when
 * nothing listens on the port, and how controllers are placed under hosts when several agents or
 * interleaved addresses are involved. hosts() builds the controller description an agent is
 * started with.
 */
package grem;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.junit.Test;

import com.quadefen.raidclass.Agent3;
import com.quadefen.raidclass.Agent4;

public class HostConnectTest extends MonitorFixture {
	/**
	 * The tree expected for the default agent: the loopback host, Array A over Ethernet, Array B
	 * over in-band SCSI and no node for the serial unit. Both filter boxes must be enabled and the
	 * status must report success.
	 */
	void assertHostTree() {
		assertNotNull(MonitorFixture.node(f, null, "IP : 127.0.0.1"));
		assertNotNull(MonitorFixture.ctlr(f, "Array A"));
		assertEquals("Ethernet", MonitorFixture.ctlr(f, "Array A").getFirstChild().toString());
		assertEquals("In-Band SCSI", MonitorFixture.ctlr(f, "Array B").getFirstChild().toString());
		assertNull(MonitorFixture.ctlr(f, "Serial unit"));
		assertTrue(f.selectBox1.isEnabled() && f.selectBox2.isEnabled());
		assertEquals(EvtWatch.messages.getString("connection_SUCCESSFUL"), f.statusBar1.getText());
	}

	@Test(timeout = 60000)
	public void connectsHostWithAgent4AndFallsBackToAgent3ForAnOldAgent() throws Exception {
		agent = AgentFixture.start(false, null);
		f = MonitorFixture.open(agent);
		assertHostTree();
		assertTrue(f.eh.agent[0] instanceof Agent4);
		assertTrue(f.eh.isConnect("127.0.0.1"));
		MonitorFixture.close(f);
		agent.stop();

		// The agent started with true makes the monitor fall back to Agent3, and the tree it
		// builds is the same.
		agent = AgentFixture.start(true, null);
		f = MonitorFixture.open(agent);
		assertHostTree();
		assertTrue(f.eh.agent[0] instanceof Agent3);
		assertFalse(f.eh.agent[0] instanceof Agent4);
	}

	@Test(timeout = 60000)
	public void noAgentAsksAfterTheThirdTryAndFails() throws Exception {
		// Binds a free port and closes it again, so nothing listens there; Agent4.connect then
		// returns 4 and lists no devices.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = s.getLocalPort();
		s.close();
		Agent4 failed = new Agent4("127.0.0.1", port, 1);
		assertEquals(4, failed.connect());
		assertTrue(failed.getAllComm().isEmpty());
		AtomicReference<String> asked = new AtomicReference<>();
		// The watcher records the first dialog's title and message and presses Cancel. The message
		// must name the port, and after Cancel the status reports failure and no host node exists.
		Thread w = MonitorFixture.onDialog(d -> {
			JOptionPane p = (JOptionPane) d.getContentPane().getComponent(0);
			asked.set(d.getTitle() + "|" + p.getMessage());
			return MonitorFixture.press(d, UIManager.getString("OptionPane.cancelButtonText"));
		});
		f = MonitorFixture.open(port);
		w.join(5000);
		assertTrue(asked.get(), asked.get().startsWith(EvtWatch.messages.getString("Warning") + "|"));
		assertTrue(asked.get(), asked.get().contains("port=" + port));
		assertEquals(EvtWatch.messages.getString("connection_FAIL_"), f.statusBar1.getText());
		assertNull(MonitorFixture.node(f, null, "IP"));
		assertFalse(f.selectBox1.isEnabled());
	}

	/** Controllers C1, C2 ... reached over Ethernet at 10.0.0.<n>, one n each. */
	static String hosts(int... n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n.length; i++)
			s.append("controller id=" + (i + 1) + " class=1 name=C" + (i + 1) + " fw=1.0.0\nmethod type=4 ip=10.0.0." + n[i] + "\n");
		return s.toString();
	}

	@Test(timeout = 60000)
	public void aControllerJoinsItsOwnHostWhenAddressesInterleave() throws Exception {
		// C3 shares C1's address although C2, on another address, is listed between them;
		// connecting C3 must still give it a Physical View.
		agent = AgentFixture.start(hosts(1, 2, 1));
		f = MonitorFixture.open(agent);
		MonitorFixture.connect(f, "C3");
		assertNotNull(MonitorFixture.node(f, MonitorFixture.ctlr(f, "C3"), "Physical View"));
	}

	@Test(timeout = 60000)
	public void hostsPlacedBeforeTheSlotsRunOutStayUsable() throws Exception {
		agent = AgentFixture.start(false, null);
		f = MonitorFixture.open(agent);
		// Five more hosts beyond the loopback one make the status report failure. The loopback
		// host's Array A must still connect, and the fourth added host's node must still be in the
		// tree.
		agent2 = AgentFixture.start(hosts(1, 2, 3, 4, 5));
		MonitorFixture.openAlso(f, agent2);
		assertEquals(EvtWatch.messages.getString("connection_FAIL_"), f.statusBar1.getText());
		MonitorFixture.connect(f, "Array A");
		assertNotNull(MonitorFixture.node(f, MonitorFixture.ctlr(f, "Array A"), "Physical View"));
		assertNotNull(MonitorFixture.node(f, null, "IP : 10.0.0.4"));
	}
}
