/*
 * Checks the About dialog text, the name files the frame reads at start, and the help window's
 * page walk. The About text files are written to the working directory and deleted after each
 * test. The name statics are cleared before each test, so a frame opened by one test does not see
 * names left by another.
 */
package grem;

import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpAboutTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Path[] aboutFiles = { Paths.get("EMOEM.TXT"), Paths.get("EMOOEM.TXT") };
	EWFrame f;

	@Before
	public void reset() {
		EWFrame.oemname = EWFrame.rw_oemname = EWFrame.incname = null;
	}

	@After
	public void close() throws Exception {
		UiWait.disposeAll();
		for (Path p : aboutFiles) Files.deleteIfExists(p);
	}

	/**
	 * Opens About from the menu, reads its text and closes it with OK. It waits until the dialog
	 * is hidden so the next call finds a freshly shown one.
	 */
	String about() throws Exception {
		UiWait.click(f.menuItemAbout);
		EWDialog d = UiWait.window(EWDialog.class);
		assertEquals("About Event Monitor", d.getTitle());
		String text = d.jtextArea1.getText();
		UiWait.click(d.ok_But);
		UiWait.until(() -> !d.isShowing());
		return text;
	}

	@Test(timeout = 30000)
	public void aboutShowsTheProductText() throws Exception {
		f = UiWait.frame();
		String t = about();
		assertTrue(t, t.contains("Product: RAID Event Monitor (TM)\nVersion: " + EWDialog.version + "\n"));
		assertTrue(t, t.contains("Company: Quadefen Technology Inc."));
	}

	@Test(timeout = 30000)
	public void oemFilesNameTheWindowAndFillTheAboutText() throws Exception {
		File oem = tmp.newFile(), rw = tmp.newFile();
		// Fields are split at ':' and ';'. The first file's leading field becomes the window
		// title; the second file's leading field labels the RAID Manager item and its next field
		// becomes incname.
		Files.write(oem.toPath(), "ACME Watch:ACME Inc;ignored".getBytes());
		Files.write(rw.toPath(), "ACME Manager:ACME Labs;".getBytes());
		f = UiWait.frame(oem.toURI().toURL(), rw.toURI().toURL());
		assertEquals("ACME Watch", f.getTitle());
		assertEquals("ACME Manager", f.menuItemCtlr.getText());
		assertEquals("ACME Labs", EWFrame.incname);

		// With only the first About file present, its text is put before the product block; once
		// the second file also exists, the product block is left out.
		Files.write(aboutFiles[0], "ACME Storage\n".getBytes());
		String t = about();
		assertTrue(t, t.startsWith("ACME Storage\n") && t.contains("Product: "));
		Files.write(aboutFiles[1], "ACME Monitor 2.0\n".getBytes());
		t = about();
		assertTrue(t, t.contains("ACME Storage\n") && t.contains("ACME Monitor 2.0\n") && !t.contains("Product: "));
	}

	@Test(timeout = 30000)
	public void helpWalksTenPagesWithNextAndPrevious() throws Exception {
		// Help pages are read through the file protocol from the working directory, so each URL in
		// helpVect must point to an existing local file.
		EvtWatch.protocol = "file";
		EvtWatch.host = "";
		EvtWatch.file = new File("").getAbsolutePath() + "/";
		f = UiWait.frame();
		UiWait.edt(f.menuItemHelp::doClick);
		EWHelp2 h = f.ewHelp2;
		assertTrue(h.isShowing());
		assertEquals("Help Contents", h.getTitle());
		// The Help item stays disabled while the help window is open and is enabled again once the
		// window closes.
		assertFalse(f.menuItemHelp.isEnabled());
		assertEquals(10, h.helpVect.size());
		page(h, 0);
		for (int i = 1; i < 10; i++) {
			UiWait.edt(h.next::doClick);
			page(h, i);
		}
		// Next from the last page wraps to page 0 and Previous from page 0 wraps to page 9;
		// Contents always returns to page 0.
		UiWait.edt(h.next::doClick);
		page(h, 0);
		UiWait.edt(h.previous::doClick);
		page(h, 9);
		UiWait.edt(h.previous::doClick);
		page(h, 8);
		UiWait.edt(h.contents::doClick);
		page(h, 0);
		UiWait.edt(() -> h.dispatchEvent(new WindowEvent(h, WindowEvent.WINDOW_CLOSING)));
		assertFalse(h.isDisplayable());
		assertTrue(f.menuItemHelp.isEnabled());
	}

	void page(EWHelp2 h, int i) throws Exception {
		URL u = (URL) h.helpVect.get(i);
		assertEquals(i, h.idx);
		assertTrue(u.toString(), new File(u.getPath()).isFile());
		// Waits until the pane shows exactly this URL with a non-empty document, since setPage may
		// finish loading after the click returns.
		UiWait.until(() -> u.equals(h.helpPane.getPage()) && h.helpPane.getDocument().getLength() > 0);
	}
}
