/*
 * Checks the RAID Manager item and Save Log... on a monitor opened on one agent. The manager
 * window (f.ga) shows text naming the host and, once a controller is selected, that controller.
 * Saving goes through a file chooser whose filter decides between text and XML output.
 */
package grem;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import grm.GrmApplet;

public class MenuTest extends MonitorFixture {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		agent = AgentFixture.start(false, null);
		f = MonitorFixture.open(agent);
	}

	String manager() {
		assertTrue(f.ga.isShowing());
		return ((JTextArea) f.ga.getContentPane().getComponent(0)).getText();
	}

	@Test(timeout = 60000)
	public void raidManagerOpensForAHostAndForAController() throws Exception {
		// With the host node selected the manager covers all controllers; selecting a controller
		// and clicking again disposes the first window and opens one that names it.
		MonitorFixture.select(f, MonitorFixture.node(f, null, "IP : 127.0.0.1"));
		assertTrue(f.menuItemCtlr.isEnabled());
		MonitorFixture.edt(f.menuItemCtlr::doClick);
		GrmApplet first = f.ga;
		assertTrue(manager().contains("Host: 127.0.0.1"));
		assertTrue(manager().contains("all controllers"));

		MonitorFixture.select(f, MonitorFixture.ctlr(f, "Array A"));
		MonitorFixture.edt(f.menuItemCtlr::doClick);
		assertFalse(first.isDisplayable());
		assertTrue(manager().contains("Host: 127.0.0.1"));
		assertTrue(manager().contains("Controller: " + MonitorFixture.ctlr(f, "Array A")));
	}

	void save(File dir, String name, String type) throws Exception {
		// The watcher picks the filter whose description matches the message key, sets a name
		// without extension and approves it; the extension comes from the chosen filter.
		Thread w = MonitorFixture.onDialog(d -> {
			JFileChooser fc = MonitorFixture.find(d.getContentPane(), JFileChooser.class);
			for (FileFilter ff : fc.getChoosableFileFilters())
				if (ff.getDescription().equals(EvtWatch.messages.getString(type)))
					fc.setFileFilter(ff);
			fc.setSelectedFile(new File(dir, name));
			fc.approveSelection();
			return true;
		});
		MonitorFixture.edt(f.menuItemSave::doClick);
		w.join(5000);
	}

	@Test(timeout = 60000)
	public void savesTheShownLogAsTextAndXml() throws Exception {
		// Before any controller is connected there is nothing to save, and only the status bar
		// changes.
		MonitorFixture.edt(f.menuItemSave::doClick);
		assertEquals(EvtWatch.messages.getString("No_event_to_save"), f.statusBar1.getText());
		MonitorFixture.connect(f, "Array A");
		// The folder name contains a dot, so the file name must still get its own extension.
		File dir = tmp.newFolder("saved.logs");

		save(dir, "events", "Text_file");
		List<String> txt = Files.readAllLines(new File(dir, "events.txt").toPath());
		assertEquals(7, txt.size());
		assertTrue(txt.get(0).startsWith("CATEGORY      DATE"));
		assertEquals("Stop          2023/12/31    02:15:51      1    " + f.data[1][4], txt.get(3));
		assertTrue(txt.get(2).startsWith("Information   2023/12/30    08:00:05      1    "));

		save(dir, "events", "XML_file");
		String xml = new String(Files.readAllBytes(new File(dir, "events.xml").toPath()));
		assertTrue(xml.startsWith("<xml>"));
		// Splitting at "<Event>" gives one piece more than there are elements, so five events give
		// six pieces.
		assertEquals(5, xml.split("<Event>").length - 1);
		assertTrue(xml.contains("<Event>\n<Category>Stop</Category>\n<Date>2023/12/31</Date>\n<Time>02:15:51</Time>\n<ID>1</ID>\n"));
		assertTrue(xml.trim().endsWith("</xml>"));
	}
}
