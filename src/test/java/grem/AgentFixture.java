package grem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import raidagent.AgentStandIn;

/** Starts the agent stand-in in-process on a free loopback port with the tests' small controllers file. */
public class AgentFixture {
	public static File controllersFile() throws IOException {
		File f = File.createTempFile("controllers", ".txt");
		f.deleteOnExit();
		Files.copy(AgentFixture.class.getResourceAsStream("/controllers-small.txt"), f.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	/** old: answer LOGON with protocol major 2; keystore: serve TLS only (null = plain). */
	public static AgentStandIn start(boolean old, String keystore) throws Exception {
		AgentStandIn agent = new AgentStandIn(0, controllersFile(), old, keystore);
		agent.start();
		return agent;
	}

	/** Starts it on these controllers-file lines instead. */
	public static AgentStandIn start(String lines) throws Exception {
		File f = controllersFile();
		Files.write(f.toPath(), lines.getBytes());
		AgentStandIn agent = new AgentStandIn(0, f, false, null);
		agent.start();
		return agent;
	}

	/** Makes a keystore with keytool and trusts it in this JVM; returns the keystore path. */
	public static String tlsKeystore() throws Exception {
		File dir = Files.createTempDirectory("tls").toFile();
		String ks = new File(dir, "agent.p12").getPath();
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		run(keytool, "-genkeypair", "-alias", "raidagent", "-keyalg", "RSA", "-keysize", "2048",
				"-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
				"-keystore", ks, "-storepass", AgentStandIn.TLS_PASSWORD);
		System.setProperty("javax.net.ssl.trustStore", ks);
		System.setProperty("javax.net.ssl.trustStorePassword", AgentStandIn.TLS_PASSWORD);
		return ks;
	}

	static void run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		if (p.waitFor() != 0)
			throw new IOException("failed: " + String.join(" ", cmd));
	}
}
