package TaldeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FtpServerTest {
	@TempDir
	Path root;
	final List<String> log = new CopyOnWriteArrayList<>();

	// The server on a free port, with one user and the folder as root.
	FtpServer start(String... args) throws Exception {
		FtpServer server = new FtpServer(new ServerListener() {
			public void onLog(String id, int level, String message, String type) { log.add(message); }
		}, null);
		assertTrue(server.applyArgs(new String[] {"--port", "0", "-r", root.toString(), "-u", "ann:pw"}));
		server.applyArgs(args);
		server.start();
		return server;
	}

	// A plain control-connection client.
	static class Client {
		final Socket s;
		final BufferedReader in;

		Client(FtpServer server) throws IOException {
			s = new Socket("127.0.0.1", server.getLocalPort());
			s.setSoTimeout(5000);
			in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
		}

		String reply() throws IOException {
			String text = "", line;
			do text += (line = in.readLine()) + "\n"; while (!line.matches("\\d{3} .*"));
			return text.trim();
		}

		String cmd(String c) throws IOException {
			s.getOutputStream().write((c + "\r\n").getBytes(StandardCharsets.UTF_8));
			return reply();
		}

		Client login(String user, String pw) throws IOException {
			reply();
			cmd("USER " + user);
			assertTrue(cmd("PASS " + pw).startsWith("230"));
			return this;
		}

		Socket pasv() throws IOException {
			String r = cmd("EPSV");
			return new Socket("127.0.0.1", Integer.parseInt(r.replaceAll(".*\\|\\|\\|(\\d+)\\|.*", "$1")));
		}

		byte[] get(String c) throws IOException {
			try (Socket d = pasv()) {
				assertTrue(cmd(c).startsWith("150"));
				byte[] data = d.getInputStream().readAllBytes();
				assertTrue(reply().startsWith("226"));
				return data;
			}
		}

		String put(String c, String text) throws IOException {
			Socket d = pasv();
			String r = cmd(c);
			if (r.startsWith("150")) {
				d.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
				d.close();
				r = reply();
			}
			return r;
		}
	}

	@Test
	void helpPrintsTheOptionsSortedAndWrapped() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			assertFalse(new FtpServer(null, null).applyArgs(new String[] {"--help"}));
		} finally {
			System.setOut(out);
		}
		String help = buf.toString();
		String[] order = {"-c,--config <name=value>", "-h,--help", "-i,--idle <seconds>", "-p,--port <port>", "-r,--root <dir>", "-u,--user <name:password>"};
		for (int i = 1; i < order.length; i++)
			assertTrue(help.indexOf(order[i - 1]) < help.indexOf(order[i]), order[i]);
		assertTrue(help.lines().allMatch(l -> l.length() <= 100));
		assertTrue(help.lines().filter(l -> l.startsWith("          ")).count() >= 1);
	}

	@Test
	void listsDownloadsAndUploads() throws Exception {
		Files.writeString(root.resolve("a.txt"), "alpha");
		byte[] bin = new byte[300000];
		new java.util.Random(1).nextBytes(bin);
		Files.write(root.resolve("b.bin"), bin);
		Client c = new Client(start()).login("ann", "pw");
		String list = new String(c.get("LIST"), StandardCharsets.UTF_8);
		assertTrue(list.contains(" a.txt\r\n") && list.contains(" b.bin\r\n"), list);
		assertArrayEquals(bin, c.get("RETR b.bin"));
		assertTrue(c.put("STOR c.txt", "gamma").startsWith("226"));
		assertEquals("gamma", Files.readString(root.resolve("c.txt")));
	}

	@Test
	void wrongPasswordAndUnknownUserGet530() throws Exception {
		FtpServer server = start();
		for (String user : new String[] {"ann", "bob"}) {
			Client c = new Client(server);
			c.reply();
			c.cmd("USER " + user);
			assertTrue(c.cmd("PASS nope").startsWith("530"));
		}
	}

	@Test
	void multiLineWelcomeMessage() throws Exception {
		assertEquals("220-Hello\n220-there\n220 World", new Client(start("--config", "WelcomeMessage=Hello\nthere\r\nWorld")).reply());
	}

	@Test
	void silentClientIsDisconnectedAfterIdleTimeout() throws Exception {
		Client c = new Client(start("--idle", "2"));
		c.reply();
		long t0 = System.currentTimeMillis();
		assertNull(c.in.readLine());
		long took = System.currentTimeMillis() - t0;
		assertTrue(took >= 1900 && took < 4000, took + " ms");
		assertTrue(log.stream().anyMatch(m -> m.contains("has been idle for '2' seconds")), log.toString());
	}

	@Test
	void overwriteAndActiveModeCanBeRefused() throws Exception {
		Files.writeString(root.resolve("a.txt"), "alpha");
		Client c = new Client(start("-c", "AllowOverwrite=False", "-c", "AllowActiveMode=False")).login("ann", "pw");
		assertTrue(c.put("STOR a.txt", "new").startsWith("550"));
		assertEquals("alpha", Files.readString(root.resolve("a.txt")));
		assertTrue(c.cmd("PORT 127,0,0,1,200,1").startsWith("502"));
	}

	@Test
	void unknownSessionAndNegativeTimeoutAreCode202() {
		FtpServer server = new FtpServer(null, null);
		assertEquals(202, assertThrows(FtpException.class, () -> server.disconnectSession("42")).getErrorCode());
		assertEquals(202, assertThrows(FtpException.class, () -> server.setDefaultTimeout(-1)).getErrorCode());
	}

	@Test
	void errorPaths() throws Exception {
		Files.writeString(root.resolve("a.txt"), "alpha");
		Client c = new Client(start());
		c.reply();
		assertTrue(c.cmd("LIST").startsWith("530"));
		assertTrue(c.cmd("FEAT").startsWith("502"));
		c.cmd("USER ann");
		c.cmd("PASS pw");
		assertTrue(c.cmd("RETR a.txt").startsWith("425"));
		assertTrue(c.cmd("PORT 10,1,2,3,0,21").startsWith("504"));
		assertTrue(c.cmd("PORT 127,0,0,1,200").startsWith("501"));
		assertTrue(c.cmd("SIZE ../" + root.getFileName() + "/a.txt").startsWith("550"));
		assertTrue(c.cmd("CWD nowhere").startsWith("550"));
		assertEquals("221 Goodbye.", c.cmd("QUIT"));
		// Without --root the root is the folder the server runs in: an absolute path stays under it.
		FtpServer noRoot = new FtpServer(null, null);
		noRoot.applyArgs(new String[] {"--port", "0", "-u", "ann:pw"});
		noRoot.start();
		c = new Client(noRoot).login("ann", "pw");
		assertTrue(c.cmd("SIZE pom.xml").startsWith("213"));
		assertTrue(c.cmd("SIZE " + root.resolve("a.txt").toAbsolutePath()).startsWith("550"));
	}
}
