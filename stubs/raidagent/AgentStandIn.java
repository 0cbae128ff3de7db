/*
 * Stand-in for the RAID agent: the server on a host that commands its RAID controllers and that
 * the monitor's library (Agent, Device) talks to. These machines have no agent and no controller;
 * this program answers every request of shared/PROTOCOL.md from the controllers a plain text file
 * describes (format: README, section on the agent stand-in). It is the other side of that
 * contract, so it shares no code with the library.
 */
package raidagent;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AgentStandIn {
	/** Password of the --tls keystore (store and key). */
	public static final String TLS_PASSWORD = "changeit";
	static final Pattern PAIR = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|(\\S*))");

	/** One line of the controllers file: its keyword, its key=value pairs, the lines under it. */
	static class Node {
		String kind;
		Map<String, String> a = new HashMap<>();
		List<Node> kids = new ArrayList<>();
		Session lock; // controllers: the session that holds the lock

		long nl(String k) { String v = a.get(k); return v == null || v.isEmpty() ? 0 : Long.decode(v); }
		int n(String k) { return (int) nl(k); }
		String s(String k) { return a.getOrDefault(k, ""); }
		List<Node> all(String kind) {
			List<Node> r = new ArrayList<>();
			for (Node x : kids) if (x.kind.equals(kind)) r.add(x);
			return r;
		}
	}

	static class Session { boolean crc; }

	final int port;
	final boolean old;
	final String keystore;
	final Node root = new Node();
	final Set<Socket> conns = ConcurrentHashMap.newKeySet();
	ServerSocket server;

	public AgentStandIn(int port, File controllersFile, boolean old, String tlsKeystore) throws IOException {
		this.port = port;
		this.old = old;
		this.keystore = tlsKeystore;
		Node ctl = null, chan = null, cont = null, unit = null;
		int no = 0;
		for (String line : Files.readAllLines(controllersFile.toPath())) {
			no++;
			line = line.replaceAll("#.*", "").trim();
			if (line.isEmpty()) continue;
			Node x = parse(line);
			if (x.kind.equals("controller")) root.kids.add(ctl = x);
			else if (ctl == null) throw new IOException("line " + no + ": no controller line before it");
			else if (x.kind.equals("disk") || x.kind.equals("lun")) chan.kids.add(x);
			else if (x.kind.equals("dev")) unit.kids.add(x);
			else if (x.kind.equals("part")) { // offset and size in MB, kept in 512-byte blocks (unit 0)
				x.a.put("off", "" + x.nl("offset") * 2048);
				x.a.put("len", "" + x.nl("size") * 2048);
				cont.kids.add(x);
			} else if (x.kind.matches("method|channel|ld|lv|unit|event")) {
				ctl.kids.add(x);
				if (x.kind.equals("channel")) chan = x;
				if (x.kind.equals("ld") || x.kind.equals("lv")) cont = x;
				if (x.kind.equals("unit")) unit = x;
				if (x.kind.equals("event")) x.a.put("index", "" + nextEvent(ctl));
			} else throw new IOException("line " + no + ": unknown keyword " + x.kind);
		}
		// a container the file gives no partition has one spanning all of it, as on a controller
		for (Node c : root.kids)
			for (Node k : c.kids)
				if (k.kind.matches("ld|lv") && k.all("part").isEmpty()) {
					Node p = new Node();
					p.kind = "part";
					p.a.put("len", "" + k.nl("capacity") * 2048);
					k.kids.add(p);
				}
	}

	static Node parse(String line) {
		Node x = new Node();
		x.kind = line.split("\\s+")[0];
		Matcher m = PAIR.matcher(line);
		while (m.find()) x.a.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
		return x;
	}

	static int nextEvent(Node c) {
		List<Node> ev = c.all("event");
		return ev.size() < 2 ? 1 : ev.get(ev.size() - 2).n("index") + 1; // the new one is already last
	}

	public void start() throws Exception {
		InetAddress lo = InetAddress.getLoopbackAddress();
		if (keystore == null) server = new ServerSocket(port, 50, lo);
		else {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(KeyStore.getInstance(new File(keystore), TLS_PASSWORD.toCharArray()), TLS_PASSWORD.toCharArray());
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			server = ctx.getServerSocketFactory().createServerSocket(port, 50, lo);
		}
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					conns.add(s);
					new Thread(() -> serve(s), "agent-session").start();
				} catch (IOException e) { }
			}
		}, "agent-accept");
		t.start();
	}

	public int getPort() { return server.getLocalPort(); }

	public void stop() {
		try { server.close(); } catch (IOException e) { }
		for (Socket s : conns) try { s.close(); } catch (IOException e) { }
	}

	static ByteBuffer le(ByteBuffer b) { return b.order(ByteOrder.LITTLE_ENDIAN); }

	static int crc(byte[] b, int len) {
		CRC32 c = new CRC32();
		c.update(b, 0, len);
		return (int) c.getValue();
	}

	/** One session: frames in, one reply frame for each, until LOGOFF or the connection drops. */
	void serve(Socket s) {
		Session me = new Session();
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				byte[] h = new byte[20];
				in.readFully(h);
				if (!new String(h, 0, 4, StandardCharsets.ISO_8859_1).equals("QDFN")) break; // not this protocol
				ByteBuffer hb = le(ByteBuffer.wrap(h));
				int req = hb.getInt(4), op = hb.getShort(8) & 0xffff, target = hb.getInt(12), n = hb.getInt(16);
				byte[] f = Arrays.copyOf(h, 24 + n);
				in.readFully(f, 20, n + 4);
				int trailer = le(ByteBuffer.wrap(f)).getInt(20 + n);
				ByteBuffer d = le(ByteBuffer.allocate(65536 + 28 * eventCount()));
				int rc;
				if (trailer != 0 && trailer != crc(f, 20 + n)) rc = 8;
				else {
					if (op == 50) me.crc = trailer != 0;
					ByteBuffer p = le(ByteBuffer.wrap(f, 20, n).slice());
					try {
						rc = handle(me, op, target, p, d);
					} catch (RuntimeException e) { // a payload shorter than its request needs
						rc = 5;
					}
				}
				int len = 4 + (rc == 0 ? d.position() : 0);
				ByteBuffer r = le(ByteBuffer.allocate(24 + len));
				r.put("QDFN".getBytes(StandardCharsets.ISO_8859_1)).putInt(req).putShort((short) op).putShort((short) 0)
						.putInt(target).putInt(len).putInt(rc).put(d.array(), 0, len - 4);
				r.putInt(me.crc ? crc(r.array(), 20 + len) : 0);
				out.write(r.array());
				out.flush();
				if (op == 51 && rc == 0) break;
			}
		} catch (IOException e) { // EOFException: the client went away
		} finally {
			release(me);
			conns.remove(s);
			try { s.close(); } catch (IOException e) { }
		}
	}

	synchronized int eventCount() {
		int n = 0;
		for (Node c : root.kids) n += c.all("event").size();
		return n;
	}

	synchronized void release(Session me) {
		for (Node c : root.kids) if (c.lock == me) c.lock = null;
	}

	Node ctlr(int id) {
		for (Node c : root.kids) if (c.n("id") == id) return c;
		return null;
	}

	static void c(ByteBuffer b, int... v) { for (int x : v) b.put((byte) x); }

	static void text(ByteBuffer b, String s, int len) {
		b.put(Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), len));
	}

	synchronized int handle(Session me, int op, int target, ByteBuffer p, ByteBuffer d) {
		switch (op) {
		case 50: // LOGON
			c(d, old ? 2 : 3, 0, 0, 0);
			return 0;
		case 51: // LOGOFF
			release(me);
			return 0;
		case 52: // GET_DEVICES
			d.putInt(root.kids.size());
			for (Node c : root.kids) {
				List<Node> ms = c.all("method");
				d.putInt(c.n("id"));
				c(d, c.n("class"), ms.size(), 0, 0);
				for (Node m : ms) {
					c(d, m.n("type"), 0, 0, 0);
					for (String b : m.s("ip").split("\\.")) c(d, Integer.parseInt(b));
				}
			}
			return 0;
		}
		Node c = ctlr(target);
		if (c == null) return 14;
		switch (op) {
		case 54: // LOCK
			if (c.lock != null && c.lock != me) return 9;
			c.lock = me;
			return 0;
		case 55: // UNLOCK_CHECK: this controller never has work pending
			return 0;
		case 56: // UNLOCK
			if (c.lock != me) return 13;
			c.lock = null;
			return 0;
		case 58: // FORCE_LOCK
			c.lock = me;
			return 0;
		case 60: { // PASS_THROUGH: get configuration page
			p.getInt();
			p.getInt();
			int len = p.getInt(), at = p.position();
			if (len < 8 || p.get(at + 6) != 0 || p.get(at + 7) != 0) return 5;
			cfg00(c, d);
			return 0;
		}
		case 62: // COMMAND
			p.getInt();
			p.getShort();
			return command(me, c, p.getShort() & 0xffff, p, d);
		case 70: { // GET_ENCLOSURE
			List<Node> us = c.all("unit");
			d.putInt(c.n("faultbus")).putInt(c.n("failed")).putInt(us.size());
			for (Node u : us) {
				c(d, u.n("type"), u.n("chl"), u.n("dev"), u.kids.size());
				for (Node v : u.kids) {
					c(d, v.n("type"), v.n("status"), v.n("index"), v.n("slotchl"), v.n("slotid"), 0, 0, 0);
					d.putInt(v.n("value")).putInt(v.n("bits"));
					text(d, v.s("name"), 16);
				}
			}
			return 0;
		}
		case 72: // GET_IDENTITY
			for (String k : new String[] { "logo", "model", "vendor", "name" }) text(d, c.s(k), 16);
			return 0;
		case 80: { // GET_EVENT_RANGE
			List<Node> ev = c.all("event");
			int next = ev.isEmpty() ? 1 : ev.get(ev.size() - 1).n("index") + 1;
			d.putInt(ev.isEmpty() ? next : ev.get(0).n("index")).putInt(next);
			return 0;
		}
		case 81: { // GET_EVENTS
			int from = p.getInt(), count = p.getInt(), at = d.position();
			d.putInt(0);
			int k = 0;
			for (Node e : c.all("event")) {
				int i = e.n("index");
				if (i < from || i - from >= count) continue;
				String[] t = e.s("date").split("[-/:T ]");
				d.putInt(i).putShort((short) e.n("code"));
				c(d, e.n("src"), e.n("sev"));
				d.putShort((short) Integer.parseInt(t[0]));
				for (int j = 1; j < 6; j++) c(d, Integer.parseInt(t[j]));
				c(d, e.n("type"));
				d.putInt(e.n("hw")).putInt(e.n("ld")).putInt(e.n("cause"));
				k++;
			}
			d.putInt(at, k);
			return 0;
		}
		}
		return 5;
	}

	/** Configuration page 0/0: the 94-byte cfgController00 record. */
	static void cfg00(Node c, ByteBuffer d) {
		List<Node> ch = c.all("channel"), lds = c.all("ld"), lvs = c.all("lv");
		int host = 0, disks = 0, parts = 0;
		for (Node x : ch) { host += x.n("mode") == 1 ? 1 : 0; disks += x.all("disk").size(); }
		for (Node x : lds) parts += x.all("part").size();
		for (Node x : lvs) parts += x.all("part").size();
		String[] fw = c.s("fw").split("\\.");
		c(d, 1, 0); // page version
		d.putShort((short) c.n("hwid")).putShort((short) c.n("hwver"));
		c(d, c.n("class"), 0, 0, 0, 0, 0); // class, reserved, boot record version
		for (int i = 0; i < 4; i++) c(d, i < fw.length ? Integer.parseInt(fw[i]) : 0);
		d.putInt(c.n("serial"));
		c(d, 0, ch.size(), host, ch.size() - host); // memory type, channel counts
		d.putShort((short) c.n("cache"));
		c(d, 0, 0); // ECC, reserved
		d.putInt(0); // clock tick period
		text(d, c.s("cpu"), 16);
		d.putInt(0); // mode
		d.put(new byte[24]); // options, reserved, baud rates, reserved
		c(d, 8, lvs.size(), lvs.size(), 0, 8, lds.size(), lds.size(), 0, 64, parts, parts, 0);
		d.putShort((short) 128).putShort((short) disks).putShort((short) disks);
	}

	Node container(Node c, int id) {
		for (Node k : c.kids) if (k.kind.matches("ld|lv") && k.n("id") == id) return k;
		return null;
	}

	int command(Session me, Node c, int opc, ByteBuffer p, ByteBuffer d) {
		switch (opc) {
		case 0x11: { // get channel
			List<Node> chs = c.all("channel");
			int i = p.get() & 0xff;
			if (i >= chs.size()) return 5;
			Node ch = chs.get(i);
			String[] pid = ch.s("pid").split(","), sid = ch.s("sid").split(",");
			int np = ch.s("pid").isEmpty() ? 0 : pid.length, ns = ch.s("sid").isEmpty() ? 0 : sid.length;
			c(d, ch.n("id"), ch.n("type"), ch.n("mode"), 0);
			d.putInt(ch.n("clock"));
			c(d, np, ns, ch.all("disk").size(), ch.all("lun").size());
			for (int j = 0; j < np; j++) c(d, Integer.parseInt(pid[j]));
			for (int j = 0; j < ns; j++) c(d, Integer.parseInt(sid[j]));
			for (Node k : ch.all("disk")) {
				c(d, k.n("id"), k.n("status"), 0, 0);
				d.putInt(k.n("ld")).putInt(k.n("size")).putInt(k.n("rate"));
				text(d, k.s("vendor"), 16);
			}
			for (Node k : ch.all("lun")) {
				c(d, k.n("id"), k.n("lun"));
				d.putShort((short) k.n("part")).putInt(k.n("ld"));
			}
			return 0;
		}
		case 49: { // logical drives
			List<Node> lds = c.all("ld");
			d.putInt(lds.size());
			for (Node l : lds) {
				int total = 0, online = 0, spare = 0, failed = 0;
				for (Node ch : c.all("channel"))
					for (Node k : ch.all("disk")) {
						if (k.n("ld") != l.n("id")) continue;
						int st = k.n("status");
						if (st == 3) spare++;
						else total++;
						online += st == 1 ? 1 : 0;
						failed += st >= 252 ? 1 : 0;
					}
				d.putInt(l.n("id")).putLong(l.nl("capacity"));
				c(d, 0, l.n("raid") | l.n("assign") << 7, l.n("status"), l.n("state"), total, online, spare, failed);
				d.putLong(l.nl("capacity"));
			}
			return 0;
		}
		case 97: { // logical volumes
			List<Node> lvs = c.all("lv");
			d.putInt(lvs.size());
			for (Node v : lvs) {
				String[] ids = v.s("lds").split(",");
				d.putInt(v.n("id")).putLong(v.nl("capacity") << 20).putInt(v.n("policy") & 0x60 | v.n("assign") << 7);
				c(d, ids.length, 0, 0, 0);
				for (int j = 0; j < 8; j++) d.putInt(j < ids.length ? Long.decode(ids[j]).intValue() : 0);
			}
			return 0;
		}
		case 65: { // get partitions
			Node k = container(c, p.getInt());
			if (k == null) return 5;
			d.putInt(k.all("part").size());
			for (Node x : k.all("part")) {
				d.putLong(x.nl("off")).putLong(x.nl("len"));
				text(d, x.s("name"), 8);
				c(d, x.n("unit"), 0, 0, 0);
			}
			return 0;
		}
		case 66: { // set partitions
			if (c.lock != null && c.lock != me) return 9;
			Node k = container(c, p.getInt());
			if (k == null) return 5;
			int n = p.get() & 0xff;
			p.get();
			int unit = p.get();
			p.get();
			k.kids.removeIf(x -> x.kind.equals("part"));
			for (int i = 0; i < n; i++) {
				Node x = new Node();
				x.kind = "part";
				x.a.put("off", "" + Integer.toUnsignedLong(p.getInt()));
				x.a.put("len", "" + Integer.toUnsignedLong(p.getInt()));
				x.a.put("unit", "" + unit);
				k.kids.add(x);
			}
			return 0;
		}
		case 99: { // change logical volume
			if (c.lock != null && c.lock != me) return 9;
			Node v = container(c, p.getInt());
			if (v == null || !v.kind.equals("lv")) return 5;
			int n = p.get() & 0xff;
			if (n == 0) { // add size (MB)
				p.position(p.position() + 3);
				v.a.put("capacity", "" + (v.nl("capacity") + p.getInt()));
				return 0;
			}
			if (n != 255) return 5;
			p.position(p.position() + 7);
			int sel = p.getInt(), val = p.getInt();
			if (sel == 0x80) v.a.put("assign", "" + (val & 1));
			else if (sel == 0x60) v.a.put("policy", "" + (val & 0x60));
			else return 5;
			return 0;
		}
		}
		return 5;
	}

	/**
	 * A standard-input line: {@code event ctlr=ID sev=S src=S code=C [type= cause= ld= hw=]} adds an
	 * event dated now; {@code disk ctlr=ID chl=C id=N status=S} and
	 * {@code dev ctlr=ID unit=U type=T index=I status=S} change a status. Returns what it did.
	 */
	public synchronized String command(String line) {
		Node x = parse(line.trim());
		Node c = ctlr(x.n("ctlr"));
		if (c == null) return "no controller " + x.s("ctlr");
		switch (x.kind) {
		case "event":
			x.a.remove("ctlr");
			x.a.put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd/HH:mm:ss")));
			c.kids.add(x);
			x.a.put("index", "" + nextEvent(c));
			return "event " + x.s("index") + " added to controller " + c.s("id");
		case "disk":
			for (Node ch : c.all("channel"))
				for (Node k : ch.all("disk"))
					if (ch.n("id") == x.n("chl") && k.n("id") == x.n("id")) {
						k.a.put("status", x.s("status"));
						return "disk " + x.s("chl") + "/" + x.s("id") + " status " + x.s("status");
					}
			return "no disk " + x.s("chl") + "/" + x.s("id");
		case "dev":
			List<Node> us = c.all("unit");
			if (x.n("unit") < us.size())
				for (Node v : us.get(x.n("unit")).kids)
					if (v.n("type") == x.n("type") && v.n("index") == x.n("index")) {
						v.a.put("status", x.s("status"));
						return "device " + x.s("type") + "/" + x.s("index") + " status " + x.s("status");
					}
			return "no device " + x.s("type") + "/" + x.s("index") + " in unit " + x.s("unit");
		}
		return "unknown line: " + line;
	}

	/** {@code [--old] [--tls KEYSTORE] <port> <controllers file>}, then standard-input lines. */
	public static void main(String[] args) throws Exception {
		boolean old = false;
		String tls = null;
		int i = 0;
		for (; i < args.length && args[i].startsWith("--"); i++) {
			if (args[i].equals("--old")) old = true;
			else if (args[i].equals("--tls")) tls = args[++i];
		}
		if (args.length - i != 2) {
			System.err.println("usage: AgentStandIn [--old] [--tls KEYSTORE] <port> <controllers file>");
			System.exit(2);
		}
		AgentStandIn a = new AgentStandIn(Integer.parseInt(args[i]), new File(args[i + 1]), old, tls);
		a.start();
		System.out.println("agent stand-in on 127.0.0.1:" + a.getPort() + (tls != null ? " (TLS)" : "")
				+ (old ? " (old agent, protocol 2)" : ""));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			if (!line.trim().isEmpty()) System.out.println(a.command(line));
	}
}
