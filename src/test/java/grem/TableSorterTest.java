/*
 * Fills the main window's event table with three rows on the event thread, then clicks header
 * cells and calls the sorter directly. After each step it checks the column-3 ids in view order
 * and, for clicks, the start of the status bar text.
 */
package grem;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Test;

public class TableSorterTest {
	EWFrame f;

	@After
	public void close() throws Exception {
		UiWait.disposeAll();
	}

	@Test(timeout = 30000)
	public void headerClicksSortAscendingAndShiftClicksDescending() throws Exception {
		f = UiWait.frame();
		Object[][] rows = {
				{ icon("evtWarnNew1Nb.gif"), "2024/03/01    ", "09:00:00    ", "1", "Fan failed", 2 },
				{ icon("evtInfoNewNb.gif"), "2023/12/31    ", "23:00:00    ", "3", "Disk added", 1 },
				{ icon("evtStopNewNb.gif"), "2024/03/01    ", "08:00:00    ", "2", "Power lost", 3 } };
		UiWait.edt(() -> {
			f.data = rows;
			f.displayTable();
		});
		assertEquals(Arrays.asList("3", "2", "1"), ids());

		click(3, 0);
		assertEquals(Arrays.asList("1", "2", "3"), ids());
		assertTrue(f.statusBar1.getText().startsWith("Sorted ascending."));
		// A Shift-click on the message column sorts descending: Power lost (2), Fan failed (1),
		// Disk added (3) gives 2, 1, 3.
		click(4, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(Arrays.asList("2", "1", "3"), ids());
		assertTrue(f.statusBar1.getText().startsWith("Sorted descending."));
		click(0, 0);
		assertEquals(Arrays.asList("3", "2", "1"), ids());
		// Descending on the number column: the values 3, 2, 1 belong to ids 2, 1, 3.
		UiWait.edt(() -> f.sorter.sortByColumn(5, false));
		assertEquals(Arrays.asList("2", "1", "3"), ids());
	}

	ImageIcon icon(String name) throws Exception {
		return new ImageIcon(Class.forName("grm.GrmApplet").getResource(name));
	}

	void click(int col, int mods) throws Exception {
		UiWait.edt(() -> {
			JTableHeader h = f.tableView.getTableHeader();
			Rectangle r = h.getHeaderRect(col);
			// Clicks the middle of the header cell, 2 pixels below its top, inside invokeAndWait
			// so the sort is done before ids() reads the rows.
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), mods,
					r.x + r.width / 2, r.y + 2, 1, false));
		});
	}

	List<String> ids() {
		List<String> l = new ArrayList<>();
		for (int r = 0; r < f.tableView.getRowCount(); r++) l.add((String) f.tableView.getValueAt(r, 3));
		return l;
	}
}
