package grem;

import java.awt.Window;
import java.util.Enumeration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;

import raidagent.AgentStandIn;

/** Opens the monitor as its applet start does (server-connect mode, no dialogs) and drives its tree; test classes extend it to close the monitor and the agent after each test. */
public class MonitorFixture {
	protected AgentStandIn agent, agent2;
	protected EWFrame f;

	@After
	public void closeMonitor() {
		close(f);
		if (agent != null)
			agent.stop();
		if (agent2 != null)
			agent2.stop();
	}

	public static EWFrame open(AgentStandIn agent) throws Exception {
		return open(agent.getPort());
	}

	public static EWFrame open(int port) throws Exception {
		java.net.URL base = new java.io.File(System.getProperty("java.io.tmpdir"), "nocodebase/").toURI().toURL();
		EvtWatch.oemname = new java.net.URL(base, "em_oemname");
		EvtWatch.rw_oemname = new java.net.URL(base, "oemname");
		EvtWatch.helpUrl = new java.net.URL(base, "em_javahelp/guihelp.hs");
		EvtWatch.messages = new grm.GrmResource(0, null, null, null);
		EvtWatch.isStandalone = false;
		EvtWatch.isPrimaryInServer = true;
		EvtWatch.ip = "127.0.0.1";
		EvtWatch.port = port;
		EWFrame f = new EWFrame();
		EvtWatch.frame = f;
		f.ei = new EWInit(f);
		return f;
	}

	/** Connects one more agent as Connect > Open does, naming this machine so that its loopback host stays. */
	public static void openAlso(EWFrame f, AgentStandIn agent) throws Exception {
		EvtWatch.ip = "localhost";
		EvtWatch.port = agent.getPort();
		edt(() -> f.eh.addConnection());
	}

	/** First tree node (breadth first, below start or the root) whose text starts with text. */
	public static DefaultMutableTreeNode node(EWFrame f, DefaultMutableTreeNode start, String text) {
		if (start == null)
			start = (DefaultMutableTreeNode) f.ctlrTree.getModel().getRoot();
		for (Enumeration e = start.breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n != start && n.toString().startsWith(text))
				return n;
		}
		return null;
	}

	/** The controller node whose text contains name. */
	public static DefaultMutableTreeNode ctlr(EWFrame f, String name) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) f.ctlrTree.getModel().getRoot();
		for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getUserObject() instanceof com.quadefen.raidclass.Device && n.toString().contains(name))
				return n;
		}
		return null;
	}

	/** Runs a user action on the event thread, as a click does. */
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static void select(EWFrame f, DefaultMutableTreeNode... nodes) throws Exception {
		TreePath[] p = new TreePath[nodes.length];
		for (int i = 0; i < p.length; i++)
			p[i] = new TreePath(nodes[i].getPath());
		edt(() -> f.ctlrTree.setSelectionPaths(p));
	}

	/** Connects the named controller as a double click on its method node does. */
	public static void connect(EWFrame f, String name) throws Exception {
		select(f, (DefaultMutableTreeNode) ctlr(f, name).getFirstChild());
		edt(() -> f.Connect_actionPerformed());
	}

	public static void close(EWFrame f) {
		if (f == null)
			return;
		if (f.eh != null)
			f.eh.delAllConnect();
		if (f.ga != null)
			f.ga.dispose();
		f.dispose();
	}

	public static boolean waitFor(BooleanSupplier c, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!c.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(50);
		}
		return true;
	}

	/** A daemon thread that hands the first visible dialog to handle (on the event thread) until it accepts one. */
	public static Thread onDialog(Predicate<JDialog> handle) {
		Thread t = new Thread(() -> {
			try {
				while (true) {
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing()) {
							boolean[] done = new boolean[1];
							SwingUtilities.invokeAndWait(() -> done[0] = handle.test((JDialog) w));
							if (done[0])
								return;
						}
					Thread.sleep(50);
				}
			} catch (Exception e) {
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Renders a tree node on the event thread; returns its text and icon file name. */
	public static String[] render(EWFrame f, DefaultMutableTreeNode n) throws Exception {
		String[] r = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			javax.swing.JLabel l = (javax.swing.JLabel) f.ctlrTree.getCellRenderer()
					.getTreeCellRendererComponent(f.ctlrTree, n, false, true, n.isLeaf(), 0, false);
			r[0] = l.getText();
			String d = ((javax.swing.ImageIcon) l.getIcon()).getDescription();
			r[1] = d.substring(d.lastIndexOf('/') + 1);
		});
		return r;
	}

	/** A second session (a plain Agent4) asks for the read-only lock of a controller; returns its rc. */
	public static int lockAsSecondSession(AgentStandIn agent, int ctlrId) {
		com.quadefen.raidclass.Agent4 s = new com.quadefen.raidclass.Agent4("127.0.0.1", agent.getPort(), 1);
		if (s.connect() != 0)
			return -1;
		try {
			for (Object o : s.getAllComm()) {
				com.quadefen.raidclass.Device d = (com.quadefen.raidclass.Device) o;
				if (d.getMyId() == ctlrId)
					return d.readOnlyLock(d.getMethod()[0]);
			}
			return -1;
		} finally {
			s.disconnect();
		}
	}

	/** The first component of this type under c. */
	public static <T> T find(java.awt.Container c, Class<T> type) {
		for (java.awt.Component k : c.getComponents()) {
			if (type.isInstance(k))
				return type.cast(k);
			T t = k instanceof java.awt.Container ? find((java.awt.Container) k, type) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	/** Clicks the first button under c with this text. */
	public static boolean press(java.awt.Container c, String text) {
		for (java.awt.Component k : c.getComponents()) {
			if (k instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) k).getText())) {
				((javax.swing.AbstractButton) k).doClick();
				return true;
			}
			if (k instanceof java.awt.Container && press((java.awt.Container) k, text))
				return true;
		}
		return false;
	}
}
