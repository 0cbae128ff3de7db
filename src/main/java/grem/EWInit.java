package grem;

import javax.swing.SwingUtilities;

public class EWInit {
	EWFrame ef;

	/**
	 * Any exception from connecting is printed here, so construction always completes and leaves
	 * ef set.
	 */
	public EWInit(EWFrame f) {
		try {
			ef = f;
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() throws Exception {
		//连接Host和Controller
		// on the event thread: the connection builds the controller tree
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				(ef.eh).addConnection();
			}
		});
	}
}
