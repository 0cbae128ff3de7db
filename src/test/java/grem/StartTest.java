/*
 * Runs EvtWatch.main as a standalone start on its own thread, answers the language dialog with OK
 * and cancels the agent search, then checks the main window that remains. main must return within
 * 20 s once the search is cancelled. The ipport file in the working directory is put back as
 * found, or deleted if it did not exist.
 */
package grem;

import static org.junit.Assert.*;

import grm.SearchCtlr;
import grm.SelectLanguage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Test;

public class StartTest {
	Path ipport = Paths.get("ipport");
	byte[] saved;

	@After
	public void close() throws Exception {
		UiWait.disposeAll();
		if (saved != null) Files.write(ipport, saved);
		else Files.deleteIfExists(ipport);
	}

	@Test(timeout = 60000)
	public void standaloneStartBuildsTheMainWindowWithItsMenus() throws Exception {
		// Keeps any existing ipport contents so the cleanup can write them back.
		saved = Files.exists(ipport) ? Files.readAllBytes(ipport) : null;
		Thread main = new Thread(() -> EvtWatch.main(new String[0]));
		main.start();
		UiWait.click(UiWait.button(UiWait.window(SelectLanguage.class), "OK"));
		SearchCtlr sc = UiWait.window(SearchCtlr.class);
		assertEquals("Connect to a RAID Agent", sc.getTitle());
		UiWait.click(UiWait.button(sc, "Cancel"));
		main.join(20000);
		assertFalse(main.isAlive());

		EWFrame f = EvtWatch.frame;
		assertTrue(EvtWatch.isStandalone);
		assertEquals(0, EvtWatch.langNo);
		assertEquals('w', EvtWatch.langType);
		assertTrue(f.isShowing());
		assertSame(f, f.ei.ef);
		assertEquals("RAID Event Monitor", f.getTitle());
		assertEquals("Cancelled by the user.", f.statusBar1.getText());
		JMenuBar bar = f.getJMenuBar();
		assertEquals(2, bar.getMenuCount());
		// texts() puts the menu title first, and null entries stand where getItem returns no
		// JMenuItem, as for separators.
		assertEquals(Arrays.asList("Connect", "Open", "Close", "Save Log...", null, "RAID Manager", null, "Exit"),
				texts(bar.getMenu(0)));
		assertEquals(Arrays.asList("About", "Help", null, "About"), texts(bar.getMenu(1)));
		// With no host connected, Close and RAID Manager stay disabled.
		assertFalse(f.menuItemClose.isEnabled());
		assertFalse(f.menuItemCtlr.isEnabled());
	}

	static List<String> texts(JMenu m) {
		List<String> l = new ArrayList<>();
		l.add(m.getText());
		for (int i = 0; i < m.getItemCount(); i++) {
			JMenuItem it = m.getItem(i);
			l.add(it == null ? null : it.getText());
		}
		return l;
	}
}
