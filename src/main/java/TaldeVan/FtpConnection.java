/*
 * Serves one client's FTP control connection. run reads UTF-8 command lines and passes each to
 * handle until the stream ends, a read fails or QUIT makes handle return false, and then it always
 * disconnects. handle splits off the verb, refuses the file commands while no user is set, and
 * answers through sendReply. An FtpException or IOException becomes an error reply and the session
 * goes on. Client paths go through remote, which resolves them against cwd and drops . and .., and
 * then through local, which maps them under the user's local root. PASV/EPSV or PORT leaves a
 * listener or an address that openData uses once for the next LIST, NLST, RETR or STOR.
 */
package TaldeVan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

// One client's control connection: reads its commands and answers them; files stay inside the user's root.
public class FtpConnection implements ServerBase.ConnectionHandler
{
	/**
	 * These verbs get 530 while user is null; USER, PASS, SYST, NOOP, QUIT and unknown verbs still
	 * run before login.
	 */
	private static final Set<String> FILE_COMMANDS = Set.of("PWD", "CWD", "CDUP", "TYPE", "PASV", "EPSV", "PORT", "LIST", "NLST", "RETR", "STOR", "SIZE");

	/**
	 * sendReply appends this to every reply; it is package-visible, so other code in the package
	 * may change it.
	 */
	String lineEnding = "\r\n";
	private final FtpServer server;
	private final Socket socket;
	private String connectionId;
	private String remoteAddress;
	private int localPort;
	private int inBufferSize;
	private int outBufferSize;
	/**
	 * Seconds; openData and PASV multiply it by 1000, and 0 gives Java's unbounded socket
	 * timeouts.
	 */
	private int timeout;
	private boolean sentGreeting;
	/**
	 * Written by handle and copy on this connection's thread; volatile so a read through
	 * getLastActivity from another thread sees the latest value.
	 */
	private volatile long lastActivity = System.currentTimeMillis();
	private FtpUser user;
	private String userName;
	/**
	 * Always absolute and normalized as the client sees it; PASS moves it to the user's remote
	 * root.
	 */
	private String cwd = "/";
	/**
	 * At most one of passive and active is set: PASV clears active, PORT closes passive, and
	 * openData uses whichever is set and then clears it.
	 */
	private ServerSocket passive;
	private InetSocketAddress active;

	/**
	 * securityContext is not kept.
	 */
	public FtpConnection(FtpServer server, Socket socket, Object securityContext, String connectionId)
	{
		this.server = server;
		this.socket = socket;
		this.connectionId = connectionId;
	}

	public void run()
	{
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			// The loop body is empty because handle does the work; the loop ends on end of stream
			// or when handle returns false.
			for (String line; (line = in.readLine()) != null && handle(line);)
			{
			}
		}
		catch (IOException e)
		{
			// the client went away or was disconnected
		}
		finally
		{
			// In finally, so the control socket and any passive listener close however the loop
			// ends.
			disconnect();
		}
	}

	// Answers one command line; false after QUIT.
	private boolean handle(String line)
	{
		lastActivity = System.currentTimeMillis();
		// Only the first space splits: "STOR my file.txt" gives cmd "STOR" and arg "my file.txt",
		// so spaces in file names survive.
		int space = line.indexOf(' ');
		String cmd = (space < 0 ? line : line.substring(0, space)).toUpperCase();
		String arg = space < 0 ? "" : line.substring(space + 1);
		try
		{
			if (user == null && FILE_COMMANDS.contains(cmd))
			{
				throw new FtpException(530, "Please log in with USER and PASS.");
			}
			switch (cmd)
			{
				case "USER":
					// Clearing user means a new USER needs a fresh successful PASS before file
					// commands work again.
					user = null;
					userName = arg;
					sendReply(331, "Password required for " + arg + ".");
					break;
				case "PASS":
					// The next line reads user, so user must be non-null by the time
					// authenticateUser returns true.
					if (server.authenticateUser(this, userName, arg))
					{
						cwd = normalize("/" + user.getRemoteRootDir());
						sendReply(230, "User " + userName + " logged in.");
					}
					else
					{
						sendReply(530, "Login incorrect.");
					}
					break;
				case "SYST":
					sendReply(215, "UNIX Type: L8");
					break;
				case "NOOP":
					sendReply(200, "NOOP command successful.");
					break;
				case "TYPE":
					sendReply(200, "Type set to " + arg + ".");
					break;
				case "PWD":
					sendReply(257, "\"" + cwd + "\" is the current directory.");
					break;
				case "CWD":
				case "CDUP":
					// CDUP resolves ".." against cwd. With remote root "/pub" and cwd "/pub", CDUP
					// gives "/", and local then throws 550 Permission denied.
					String dir = remote(cmd.equals("CDUP") ? ".." : arg);
					if (!Files.isDirectory(local(dir)))
					{
						throw new FtpException(550, arg + ": No such directory.");
					}
					// cwd changes only after the directory check, so a failed CWD leaves it
					// unchanged.
					cwd = dir;
					sendReply(250, "Directory changed to " + cwd + ".");
					break;
				case "PASV":
				case "EPSV":
					closePassive();
					active = null;
					// Any earlier listener is closed first. Backlog 1, bound to the control
					// connection's local address, on the port from getPortRangeValue.
					passive = new ServerSocket(server.getPortRangeValue(), 1, socket.getLocalAddress());
					passive.setSoTimeout(timeout * 1000);
					int port = passive.getLocalPort();
					String host = Util.isNullOrEmpty(server.getPassiveModeAddress()) ? socket.getLocalAddress().getHostAddress() : server.getPassiveModeAddress();
					// The 227 form splits the port into high and low bytes: port 50000 gives
					// 195,80 (195*256+80). EPSV sends only the port.
					sendReply(cmd.equals("EPSV") ? 229 : 227, cmd.equals("EPSV") ? "Entering Extended Passive Mode (|||" + port + "|)"
							: "Entering Passive Mode (" + host.replace('.', ',') + "," + (port >> 8) + "," + (port & 255) + ").");
					break;
				case "PORT":
					if (!server.isAllowActiveMode())
					{
						throw new FtpException(502, "Active mode is not allowed.");
					}
					// The expected form is h1,h2,h3,h4,p1,p2 with port p1*256+p2, so 4,1 gives
					// 1025. The passive listener is closed even when parsing then fails.
					String[] n = arg.split(",");
					closePassive();
					InetSocketAddress address;
					try
					{
						address = new InetSocketAddress(n[0] + "." + n[1] + "." + n[2] + "." + n[3], Integer.parseInt(n[4]) * 256 + Integer.parseInt(n[5]));
					}
					catch (RuntimeException e)
					{
						// Too few fields, non-numbers or a port out of range all end here as 501.
						throw new FtpException(501, "Syntax error in PORT command.");
					}
					// data connections go back to the client's own host only
					if (!socket.getInetAddress().equals(address.getAddress()))
					{
						throw new FtpException(504, "PORT to another host is not allowed.");
					}
					active = address;
					sendReply(200, "PORT command successful.");
					break;
				case "LIST":
				case "NLST":
					// An argument starting with "-" (ls options such as "-la") lists the current
					// directory instead.
					list(cmd, remote(arg.startsWith("-") ? "" : arg));
					break;
				case "RETR":
					// Resources open in order, so a missing file gets 550 before openData sends
					// 150. They close in reverse order, so the data socket closes before 226 is
					// sent.
					try (InputStream src = Files.newInputStream(file(arg)); Socket data = openData())
					{
						copy(src, data.getOutputStream());
					}
					sendReply(226, "Transfer complete.");
					break;
				case "STOR":
					Path target = local(remote(arg));
					if (!server.isAllowOverwrite() && Files.exists(target))
					{
						throw new FtpException(550, arg + ": Overwriting files is not allowed.");
					}
					// openData runs first, so the file is created or truncated only once the data
					// connection is up.
					try (Socket data = openData(); OutputStream dst = Files.newOutputStream(target))
					{
						copy(data.getInputStream(), dst);
					}
					sendReply(226, "Transfer complete.");
					break;
				case "SIZE":
					// SIZE reports the byte count whatever TYPE was set.
					sendReply(213, Files.size(file(arg)) + "");
					break;
				case "QUIT":
					sendReply(221, "Goodbye.");
					return false;
				default:
					sendReply(502, cmd + ": Command not implemented.");
			}
		}
		catch (FtpException e)
		{
			sendReply(e.getErrorCode(), e.getMessage());
		}
		catch (IOException e)
		{
			// I/O failures, including data-connection timeouts, answer 451 and keep the session
			// open.
			sendReply(451, "Requested action aborted: " + e.getMessage());
		}
		return true;
	}

	/**
	 * Builds the whole listing in memory before opening the data connection; a path that is a file
	 * lists just that file.
	 */
	private void list(String cmd, String dir) throws IOException
	{
		Path path = local(dir);
		if (!Files.exists(path))
		{
			throw new FtpException(550, dir + ": No such file or directory.");
		}
		List<Path> entries;
		// The stream from Files.list holds the directory open, hence try-with-resources; entries
		// are sorted by path.
		try (Stream<Path> s = Files.isDirectory(path) ? Files.list(path) : Stream.of(path))
		{
			entries = s.sorted().collect(Collectors.toList());
		}
		StringBuilder text = new StringBuilder();
		for (Path entry : entries)
		{
			// NLST sends bare names. For LIST, whatever line[0] holds after relayListing returns
			// is the line that is sent.
			String[] line = {entry.getFileName().toString()};
			if (cmd.equals("LIST"))
			{
				line[0] = listLine(entry);
				server.relayListing(connectionId, dir, user.getUserName(), line);
			}
			text.append(line[0]).append("\r\n");
		}
		try (Socket data = openData())
		{
			data.getOutputStream().write(text.toString().getBytes(StandardCharsets.UTF_8));
		}
		sendReply(226, "Transfer complete.");
	}

	// An "ls -l" line; entries younger than IncludeFiletimeAge days show the time, older ones the year.
	private String listLine(Path path) throws IOException
	{
		BasicFileAttributes a = Files.readAttributes(path, BasicFileAttributes.class);
		long modified = a.lastModifiedTime().toMillis();
		// Days to milliseconds; the long literal keeps the product long: 180 days is
		// 15,552,000,000 ms, past the int range.
		boolean recent = System.currentTimeMillis() - modified < server.getIncludeFiletimeAge() * 86400000L;
		// Locale.US keeps month names in English; the default time zone applies.
		String date = new SimpleDateFormat(recent ? "MMM dd HH:mm" : "MMM dd  yyyy", Locale.US).format(new Date(modified));
		// Link count and owner/group are fixed; the size is right-aligned in 12 columns.
		return String.format("%s 1 ftp ftp %12d %s %s", a.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--", a.size(), date, path.getFileName());
	}

	// The client's path made absolute (against the current directory), without . and ..
	private String remote(String path)
	{
		// With cwd "/pub", "a/../b" becomes "/pub/a/../b" and then "/pub/b".
		return normalize(path.startsWith("/") ? path : cwd + "/" + path);
	}

	/**
	 * A ".." on an empty deque removes nothing, so the result never rises above "/"; empty and "."
	 * segments are dropped, and "" gives "/".
	 */
	private static String normalize(String path)
	{
		Deque<String> parts = new ArrayDeque<>();
		for (String part : path.split("/"))
		{
			if (part.equals(".."))
			{
				parts.pollLast();
			}
			else if (!part.isEmpty() && !part.equals("."))
			{
				parts.add(part);
			}
		}
		return "/" + String.join("/", parts);
	}

	// The local file of a client path: RemoteRootDir, the path the client sees, stands for the user's root folder.
	private Path local(String remotePath)
	{
		String top = normalize("/" + user.getRemoteRootDir());
		// With top "/pub", "/pub/a.txt" gives rest "/a.txt" and "/pub" gives ""; "/public" is
		// refused because it does not start with "/pub/".
		String rest = top.equals("/") ? remotePath : remotePath.equals(top) || remotePath.startsWith(top + "/") ? remotePath.substring(top.length()) : null;
		if (rest == null)
		{
			throw new FtpException(550, remotePath + ": Permission denied.");
		}
		// "." + rest stays under the root, even the empty root that is the folder the server runs in
		return Paths.get(Util.isNullOrEmpty(user.getLocalRootDir()) ? user.getRootDir() : user.getLocalRootDir(), "." + rest);
	}

	/**
	 * Gives 550 for directories as well as for missing paths.
	 */
	private Path file(String arg)
	{
		Path path = local(remote(arg));
		if (!Files.isRegularFile(path))
		{
			throw new FtpException(550, arg + ": No such file.");
		}
		return path;
	}

	/**
	 * Sends 150 before connecting, so that reply precedes any wait in accept or connect.
	 */
	private Socket openData() throws IOException
	{
		if (passive == null && active == null)
		{
			throw new FtpException(425, "Use PASV or PORT first.");
		}
		sendReply(150, "Opening data connection.");
		Socket data;
		if (passive != null)
		{
			// Waits at most timeout seconds; a SocketTimeoutException reaches handle as an
			// IOException (451). The listener is closed after one accept, so each transfer needs a
			// new PASV.
			data = passive.accept();
			closePassive();
		}
		else
		{
			data = new Socket();
			data.connect(active, timeout * 1000);
			active = null;
		}
		data.setSoTimeout(timeout * 1000);
		// The sizes must already be positive through setInBufferSize and setOutBufferSize, because
		// Socket rejects sizes of zero or less.
		data.setReceiveBufferSize(inBufferSize);
		data.setSendBufferSize(outBufferSize);
		return data;
	}

	private void copy(InputStream src, OutputStream dst) throws IOException
	{
		byte[] buffer = new byte[65536];
		// Copies in 64 KiB chunks until read stops returning bytes; lastActivity is refreshed
		// after each chunk, so a long transfer counts as activity.
		for (int n; (n = src.read(buffer)) > 0; lastActivity = System.currentTimeMillis())
		{
			dst.write(buffer, 0, n);
		}
	}

	private void closePassive() throws IOException
	{
		if (passive != null)
		{
			passive.close();
			passive = null;
		}
	}

	// Code -1 sends the text as it stands (a multi-line reply).
	public void sendReply(int code, String text)
	{
		sentGreeting = true;
		try
		{
			// sendReply(226, "Transfer complete.") writes "226 Transfer complete.\r\n".
			socket.getOutputStream().write(((code == -1 ? "" : code + " ") + text + lineEnding).getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			// A failed write closes the socket, so the next read in run fails and ends the loop.
			disconnect();
		}
	}

	/**
	 * Can run more than once: closePassive clears its field, and closing a closed socket has no
	 * effect.
	 */
	public void disconnect()
	{
		try
		{
			closePassive();
			socket.close();
		}
		catch (IOException e)
		{
			// closed already
		}
	}

	public boolean hasSentGreeting()
	{
		return sentGreeting;
	}

	public long getLastActivity()
	{
		return lastActivity;
	}

	public FtpUser getUser()
	{
		return user;
	}

	public void setUser(FtpUser user)
	{
		this.user = user;
	}

	public String getConnectionId()
	{
		return connectionId;
	}

	public void setConnectionId(String connectionId)
	{
		this.connectionId = connectionId;
	}

	public String getRemoteAddress()
	{
		return remoteAddress;
	}

	public void setRemoteAddress(String remoteAddress)
	{
		this.remoteAddress = remoteAddress;
	}

	/**
	 * Read from the socket itself, unlike getRemoteAddress and getLocalPort, which return only
	 * what their setters stored.
	 */
	public String getLocalAddress()
	{
		return socket.getLocalAddress().getHostAddress();
	}

	public int getLocalPort()
	{
		return localPort;
	}

	public void setLocalPort(int localPort)
	{
		this.localPort = localPort;
	}

	public void setInBufferSize(int inBufferSize)
	{
		this.inBufferSize = inBufferSize;
	}

	public void setOutBufferSize(int outBufferSize)
	{
		this.outBufferSize = outBufferSize;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	// Values the server hands on that go unused here (the remote port; TLS is not part of this connection).
	public void setRemotePort(int remotePort)
	{
	}

	public void setConnectionOptions(int connectionOptions)
	{
	}

	public void setSecurityOptions(int securityOptions)
	{
	}

	public void setServerSettings(Object serverSettings)
	{
	}

	public void setRequireReusePISSLSession(boolean requireReusePISSLSession)
	{
	}
}
