/*
 * Starts an agent on the fixed port 58632 and runs examples.AppletHost.main on its own thread. It
 * then clicks OK in SelectLanguage and checks that EvtWatch started as an applet connected to the
 * local agent.
 */
package grem;

import static org.junit.Assert.*;

import grm.SelectLanguage;

import org.junit.After;
import org.junit.Test;

import raidagent.AgentStandIn;

public class AppletStartTest {
	AgentStandIn agent;

	@After
	public void tearDown() throws Exception {
		MonitorFixture.close(EvtWatch.frame);
		UiWait.disposeAll();
		if (agent != null)
			agent.stop();
	}

	@Test(timeout = 60000)
	public void appletStartConnectsToTheCodeBasesAgent() throws Exception {
		// 58632 is also SearchCtlr's default port.
		agent = new AgentStandIn(58632, AgentFixture.controllersFile(), false, null);
		agent.start();
		Thread host = new Thread(() -> {
			try {
				examples.AppletHost.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		host.start();
		// OK picks the first listed language, English.
		UiWait.click(UiWait.button(UiWait.window(SelectLanguage.class), "OK"));
		host.join(20000);
		assertFalse(host.isAlive());

		EWFrame f = EvtWatch.frame;
		assertFalse(EvtWatch.isStandalone);
		assertEquals("127.0.0.1", EvtWatch.ip);
		assertEquals(58632, EvtWatch.port);
		assertNull(f.eh.sc);
		assertNotNull(MonitorFixture.node(f, null, "IP : 127.0.0.1"));
		assertNotNull(MonitorFixture.ctlr(f, "Array A"));
		assertEquals(EvtWatch.messages.getString("connection_SUCCESSFUL"), f.statusBar1.getText());
	}
}
