package examples;

import grem.EvtWatch;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

/**
 * Does an applet host's part for the monitor's applet start: the code base is the folder of the
 * help pages (the working directory) as a file: URL, so it names no host and no
 * port and the monitor connects to the agent on this machine, port 58632. The optional argument
 * is the applet parameter PrimaryInServer ("no": ask for the agent through the search dialog).
 * Run from the repository root: java -cp target/classes examples.AppletHost [no]
 */
public class AppletHost {
	public static void main(String[] args) throws Exception {
		final URL codeBase = new File("").getAbsoluteFile().toURI().toURL();
		final String primaryInServer = (args.length > 0) ? args[0] : null;
		final EvtWatch applet = new EvtWatch();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codeBase; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter(String name) {
				return name.equalsIgnoreCase("PrimaryInServer") ? primaryInServer : null;
			}
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		final Frame frame = new Frame("EvtWatch applet - " + codeBase);
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		frame.setSize(400, 300);
		frame.setVisible(true);
		applet.init();
		applet.start();
	}
}
