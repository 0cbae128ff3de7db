/*
 * Checks the search dialog's input rules. An empty or blank address and a non-numeric port each
 * bring up a message and leave the dialog open with a cancel response. Valid values close it with
 * OK, a trimmed address and a parsed port.
 */
package grm;

import static org.junit.Assert.*;

import grem.UiWait;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

public class DialogsTest {
	@After
	public void close() throws Exception {
		UiWait.disposeAll();
	}

	@Test(timeout = 30000)
	public void searchCtlrRefusesEmptyAddressAndBadPortThenTakesGoodValues() throws Exception {
		GrmResource res = new GrmResource(0, null, null, null);
		SearchCtlr[] made = new SearchCtlr[1];
		// The dialog is built on its own thread and found by polling; made[0] is checked only
		// after join.
		Thread t = new Thread(() -> made[0] = new SearchCtlr(null, "Search", true, res));
		t.start();
		SearchCtlr d = UiWait.window(SearchCtlr.class);
		refused(d, "  ", "58632", "Please enter the agent's IP address.");
		refused(d, "10.0.0.5", "58x", "The port must be a number.");
		UiWait.edt(() -> {
			d.ipField.setText(" 10.0.0.5 ");
			d.portField.setText("1234");
		});
		UiWait.click(d.butOk);
		t.join(10000);
		assertSame(d, made[0]);
		assertFalse(d.isShowing());
		assertEquals(SearchCtlr.OK_OPTION, d.getResponse());
		assertEquals("10.0.0.5", d.getIp());
		assertEquals(1234, d.getPort());
	}

	void refused(SearchCtlr d, String ip, String port, String message) throws Exception {
		UiWait.edt(() -> {
			d.ipField.setText(ip);
			d.portField.setText(port);
		});
		UiWait.click(d.butOk);
		JOptionPane p = UiWait.option();
		assertEquals(message, p.getMessage());
		UiWait.close(p);
		assertTrue(d.isShowing());
		assertEquals(SearchCtlr.CANCEL_OPTION, d.getResponse());
	}
}
