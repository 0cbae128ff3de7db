/*
 * Drives the frame's start and stop date combo boxes. The interval box (selectBox2) decides which
 * group is enabled, each box writes its value into a matching int field of the frame, and the day
 * box is rebuilt to the length of the chosen month and year.
 */
package grem;

import static org.junit.Assert.*;

import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.function.IntSupplier;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateBoxesTest {
	EWFrame f;

	@Before
	public void open() throws Exception {
		f = UiWait.frame();
	}

	@After
	public void close() throws Exception {
		UiWait.disposeAll();
	}

	@Test(timeout = 30000)
	public void fromUntilIntervalEnableTheirBoxesAndTakeTheirValues() throws Exception {
		JComboBox[] start = { f.startYearSelectBox, f.startMonthSelectBox, f.startDaySelectBox,
				f.startHourSelectBox, f.startMinSelectBox, f.startSecSelectBox };
		JComboBox[] stop = { f.stopYearSelectBox, f.stopMonthSelectBox, f.stopDaySelectBox,
				f.stopHourSelectBox, f.stopMinSelectBox, f.stopSecSelectBox };
		int y = new GregorianCalendar().get(GregorianCalendar.YEAR);
		// Both groups start at the current year with time 0:00:00; only month and day differ
		// between them.
		assertArrayEquals(new int[] { y, 1, 1, 0, 0, 0 }, startValues());
		assertArrayEquals(new int[] { y, 5, 17, 0, 0, 0 }, stopValues());
		// Walks modes 3 down to 0. monInterval follows the index, start boxes are enabled only in
		// modes 1 and 3, stop boxes only in 2 and 3, and no box in mode 0.
		for (int mode = 3; mode >= 0; mode--) {
			int m = mode;
			UiWait.edt(() -> f.selectBox2.setSelectedIndex(m));
			assertEquals(mode, f.monInterval);
			for (JComboBox b : start) assertEquals(mode == 1 || mode == 3, b.isEnabled());
			for (JComboBox b : stop) assertEquals(mode >= 2, b.isEnabled());
		}
		// The year list runs downward from next year, so index 0 is y+1 and index 2 is y-1. Month
		// and day index i gives i+1, so day index 30 is 31, and hour, minute and second index
		// equal their value.
		int[] startIdx = { 2, 11, 30, 23, 59, 58 }, stopIdx = { 0, 0, 9, 1, 2, 3 };
		UiWait.edt(() -> {
			for (int i = 0; i < 6; i++) {
				start[i].setSelectedIndex(startIdx[i]);
				stop[i].setSelectedIndex(stopIdx[i]);
			}
		});
		assertArrayEquals(new int[] { y - 1, 12, 31, 23, 59, 58 }, startValues());
		assertArrayEquals(new int[] { y + 1, 1, 10, 1, 2, 3 }, stopValues());
	}

	int[] startValues() {
		return new int[] { f.startMonYear, f.startMonMon, f.startMonDay, f.startMonHour, f.startMonMin, f.startMonSec };
	}

	int[] stopValues() {
		return new int[] { f.stopMonYear, f.stopMonMon, f.stopMonDay, f.stopMonHour, f.stopMonMin, f.stopMonSec };
	}

	@Test(timeout = 30000)
	public void dayListsFollowTheMonthAndLeapYears() throws Exception {
		days(f.startYearSelectBox, f.startMonthSelectBox, f.startDaySelectBox, () -> f.startMonDay);
		days(f.stopYearSelectBox, f.stopMonthSelectBox, f.stopDaySelectBox, () -> f.stopMonDay);
	}

	void days(JComboBox year, JComboBox month, JComboBox day, IntSupplier dayField) throws Exception {
		Set<Integer> febs = new HashSet<>();
		// Every listed year, with February picked, must give 29 or 28 days as
		// GregorianCalendar.isLeapYear decides.
		for (int i = 0; i < year.getItemCount(); i++) {
			int k = i, y = Integer.parseInt((String) year.getItemAt(i));
			UiWait.edt(() -> {
				year.setSelectedIndex(k);
				month.setSelectedIndex(1);
			});
			assertEquals("" + y, new GregorianCalendar().isLeapYear(y) ? 29 : 28, day.getItemCount());
			// Pins the count for one leap and one common year when they are listed, so the check
			// does not rest on isLeapYear alone.
			if (y == 2024 || y == 2023) assertEquals(y == 2024 ? 29 : 28, day.getItemCount());
			febs.add(day.getItemCount());
		}
		// Exactly two distinct February lengths shows the list spans both a leap and a common
		// year.
		assertEquals(2, febs.size());
		// Day 31 in January, then April (index 3, 30 days): the selection falls back to day 1 in
		// both the box and the field rather than clamping to 30.
		UiWait.edt(() -> {
			month.setSelectedIndex(0);
			day.setSelectedIndex(30);
			month.setSelectedIndex(3);
		});
		assertEquals(30, day.getItemCount());
		assertEquals(1, dayField.getAsInt());
		assertEquals("1", day.getSelectedItem());
		// Day 15 fits February, so it is kept there and again after December rebuilds the list to
		// 31 days.
		UiWait.edt(() -> {
			day.setSelectedIndex(14);
			month.setSelectedIndex(1);
		});
		assertEquals(15, dayField.getAsInt());
		assertEquals("15", day.getSelectedItem());
		UiWait.edt(() -> month.setSelectedIndex(11));
		assertEquals(31, day.getItemCount());
		assertEquals("15", day.getSelectedItem());
	}
}
