/*
 * Checks that against an agent started with only a TLS keystore, the host connection is an Agent4
 * of connect type 2 and the status bar shows the SSL success message.
 */
package grem;

import static org.junit.Assert.*;

import org.junit.Test;

import com.quadefen.raidclass.Agent4;

public class HostConnectSslTest extends MonitorFixture {
	@Test(timeout = 60000)
	public void tlsOnlyAgentGivesAnSslConnection() throws Exception {
		agent = AgentFixture.start(false, AgentFixture.tlsKeystore());
		f = MonitorFixture.open(agent);
		assertNotNull(MonitorFixture.ctlr(f, "Array A"));
		assertEquals(2, ((Agent4) f.eh.agent[0]).getconnecttype());
		assertEquals(EvtWatch.messages.getString("connection_SUCCESSFUL_SSL"), f.statusBar1.getText());
	}
}
