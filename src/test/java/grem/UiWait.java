/*
 * Test helpers that wait by polling, find showing windows and option panes, and run steps on the
 * event thread. frame() sets the EvtWatch statics before the main window is built, and disposeAll
 * serves as teardown.
 */
package grem;

import grm.GrmResource;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Polls for windows and drives Swing from a test thread; modal dialogs are clicked later on the event thread. */
public class UiWait {
	public static void until(BooleanSupplier cond) throws InterruptedException {
		// Checks the condition before the deadline, so a condition already true at the first call
		// returns at once; otherwise it rechecks every 20 ms and fails with an AssertionError
		// after 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; !cond.getAsBoolean(); Thread.sleep(20))
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
	}

	public static <T extends Window> T window(Class<T> c, Predicate<T> p) throws InterruptedException {
		// The lambda fills this one-slot array; within one poll the last matching window in
		// getWindows order wins.
		Object[] found = new Object[1];
		until(() -> {
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing() && p.test(c.cast(w))) found[0] = w;
			return found[0] != null;
		});
		return c.cast(found[0]);
	}

	public static <T extends Window> T window(Class<T> c) throws InterruptedException {
		return window(c, w -> true);
	}

	public static JOptionPane option() throws InterruptedException {
		return (JOptionPane) window(JDialog.class, d -> d.getContentPane().getComponentCount() > 0
				&& d.getContentPane().getComponent(0) instanceof JOptionPane).getContentPane().getComponent(0);
	}

	public static void close(Component c) throws Exception {
		Window w = SwingUtilities.getWindowAncestor(c);
		edt(w::dispose);
		until(() -> !w.isShowing());
	}

	public static JButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && text.equals(((JButton) k).getText())) return (JButton) k;
			if (k instanceof Container && button((Container) k, text) != null) return button((Container) k, text);
		}
		return null;
	}

	public static void click(AbstractButton b) {
		// invokeLater returns at once, whereas invokeAndWait would not return until a modal dialog
		// opened by the click had closed.
		SwingUtilities.invokeLater(b::doClick);
	}

	public static void edt(Runnable r) throws Exception {
		// Waits for r to finish, so it must be called off the event thread; invokeAndWait throws
		// when called on the event thread itself.
		SwingUtilities.invokeAndWait(r);
	}

	public static EWFrame frame() throws Exception {
		return frame(new URL("file", "localhost", "em_oemname"), new URL("file", "localhost", "oemname"));
	}

	/** The main window as EvtWatch builds it, without the connect dialog of EWInit. */
	public static EWFrame frame(URL oem, URL rwOem) throws Exception {
		EvtWatch.messages = new GrmResource(0, null, null, null);
		EvtWatch.oemname = oem;
		EvtWatch.rw_oemname = rwOem;
		EWFrame[] f = new EWFrame[1];
		edt(() -> f[0] = new EWFrame());
		return f[0];
	}

	public static void disposeAll() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}
}
