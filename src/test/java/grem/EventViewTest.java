/*
 * Checks how the category box (selectBox1) and the interval box (selectBox2) with the date boxes
 * filter a connected controller's event table. It also checks how a second controller, and
 * selecting both controllers, change what is listed and how polled events are handled. Rows are
 * matched by their severity column, index 5.
 */
package grem;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class EventViewTest extends MonitorFixture {
	@Before
	public void setUp() throws Exception {
		agent = AgentFixture.start(false, null);
		f = MonitorFixture.open(agent);
		MonitorFixture.connect(f, "Array A");
	}

	void pick(javax.swing.JComboBox b, int i) throws Exception {
		MonitorFixture.edt(() -> b.setSelectedIndex(i));
	}

	/**
	 * Year box index for year y, since the list starts at curYear+1 and descends; with curYear c,
	 * year c-1 is index 2.
	 */
	int year(int y) {
		return f.curYear - y + 1;
	}

	/**
	 * Asserts the table holds exactly these severities in this order; no arguments means an empty
	 * table.
	 */
	void severities(int... sev) {
		assertEquals(sev.length, f.data.length);
		for (int i = 0; i < sev.length; i++)
			assertEquals(sev[i], f.data[i][5]);
	}

	@Test(timeout = 60000)
	public void categoryAndTimeRangeNarrowTheRows() throws Exception {
		severities(1, 3, 3, 2, 2);
		// Category index 3 keeps the severity-3 rows, index 1 the severity-1 row, and index 0
		// shows all again.
		pick(f.selectBox1, 3);
		severities(3, 3);
		pick(f.selectBox1, 1);
		severities(1);
		pick(f.selectBox1, 0);

		// Mode 1 enables only the start boxes, and the start time set here leaves only the last
		// two rows.
		pick(f.selectBox2, 1);
		assertTrue(f.startYearSelectBox.isEnabled() && !f.stopYearSelectBox.isEnabled());
		pick(f.startYearSelectBox, year(2024));
		pick(f.startHourSelectBox, 8);
		pick(f.startMinSelectBox, 5);
		pick(f.startSecSelectBox, 16);
		severities(2, 2);

		// Mode 2 bounds by the stop boxes only; stopping at the first month's first day keeps the
		// first three rows, with the earlier start no longer applied.
		pick(f.selectBox2, 2);
		pick(f.stopYearSelectBox, year(2024));
		pick(f.stopMonthSelectBox, 0);
		pick(f.stopDaySelectBox, 0);
		pick(f.stopHourSelectBox, 8);
		pick(f.stopMinSelectBox, 5);
		pick(f.stopSecSelectBox, 15);
		severities(1, 3, 3);

		// Mode 3 applies both bounds and leaves one row; adding category 3 on top removes it, so
		// the two filters combine.
		pick(f.selectBox2, 3);
		pick(f.startSecSelectBox, 17);
		pick(f.stopDaySelectBox, 1);
		pick(f.stopHourSelectBox, 7);
		pick(f.stopMinSelectBox, 45);
		pick(f.stopSecSelectBox, 0);
		severities(2);
		assertEquals("2024/01/02    ", f.data[0][1]);
		pick(f.selectBox1, 3);
		severities();
	}

	@Test(timeout = 60000)
	public void multiControllerViewListsBothAndPollingFlagsOrRefreshes() throws Exception {
		// Array B becomes the displayed controller. A polled event for controller 1 is not added
		// to the table; it only switches that node's icon and sets the status message.
		MonitorFixture.connect(f, "Array B");
		assertEquals(2, f.displayCtlrNo);
		severities(1, 3);
		agent.command("event ctlr=1 sev=2 src=0 code=35");
		assertTrue(MonitorFixture.waitFor(() -> f.eh.hasNewEvent(1), 15000));
		assertEquals("Ctlrh1a.GIF", MonitorFixture.render(f, MonitorFixture.ctlr(f, "Array A"))[1]);
		assertEquals(EvtWatch.messages.getString("Raid_controller") + 1 + EvtWatch.messages.getString("has_NEW_event_"), f.statusBar1.getText());
		severities(1, 3);

		// Selecting both controllers sets displayCtlrNo to -1 and lists both event sets,
		// controller 1's five first and then controller 2's, as column 3 shows.
		MonitorFixture.select(f, MonitorFixture.ctlr(f, "Array A"), MonitorFixture.ctlr(f, "Array B"));
		assertEquals(-1, f.displayCtlrNo);
		severities(1, 3, 3, 2, 2, 2, 1, 3);
		assertEquals("1", f.data[5][3]);
		assertEquals("2", f.data[7][3]);
		pick(f.selectBox1, 3);
		severities(3, 3, 3);
		agent.command("event ctlr=2 sev=3 src=0 code=34");
		// In the combined view a polled event for controller 2 passes the category filter, is
		// appended and raises no new-event flag.
		assertTrue(MonitorFixture.waitFor(() -> f.data.length == 4, 15000));
		assertFalse(f.eh.hasNewEvent(2));
		assertEquals("2", f.data[3][3]);
	}
}
