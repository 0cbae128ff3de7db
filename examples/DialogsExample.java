package examples;

import grm.CtlrNamePasswd;
import grm.GrmApplet;
import grm.GrmFrame_AboutBox;
import grm.GrmResource;

/**
 * Opens the library's about box, then its controller name and password dialog (both modal), and
 * prints what the second one returns. Run: java -cp target/classes examples.DialogsExample
 */
public class DialogsExample {
	public static void main(String[] args) {
		GrmApplet.messages = new GrmResource(0, null, null, null);	// language 0: English
		new GrmFrame_AboutBox(null, "About", true);
		CtlrNamePasswd d = new CtlrNamePasswd(null, "Controller Name and Password", true);
		System.out.println("response " + d.getResponse() + " (0 OK, 1 Cancel), name " + d.getCtlrName()
				+ ", password " + d.getCtlrPasswd());
		System.exit(0);
	}
}
