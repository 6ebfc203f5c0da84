/*
 * Runs an FTP server on top of ServerBase: it keeps server-wide settings, builds an FtpConnection
 * for each accepted socket from those settings, greets new clients, logs users in and drops idle
 * sessions. Login checks the in-memory users list first and then hands the decision to the
 * listener, which may overturn it and change the root directories. Events go to the optional
 * ServerListener through the emit and relay methods, which do nothing when no listener was given.
 * configure reads or writes named settings, and applyArgs turns command-line options into those
 * same calls.
 */
package TaldeVan;

import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

public class FtpServer extends ServerBase
{
	/**
	 * Line ending placed between greeting lines and copied into each new connection.
	 */
	private String lineEnding = "\r\n";
	private String description = "";
	private String welcomeMessage = "IPWorks FTP Server 2024";
	private String defaultDirectory = "";
	private String remoteRootDir = "/";
	private boolean allowOverwrite = true;
	private boolean allowCompression = true;
	private boolean allowActiveMode = true;
	/**
	 * Buffer sizes handed to each new connection: 1048576 bytes is 1 MiB and 262144 bytes is 256
	 * KiB. configure can change them.
	 */
	private int defaultDIInBufferSize = 1048576;
	private int defaultDIOutBufferSize = 262144;
	private String portRange = "";
	/**
	 * Last parsed form of portRange, -1 until getPortRangeValue first runs.
	 */
	private int portRangeValue = -1;
	/**
	 * FtpUser records searched by findUser; applyArgs adds to it.
	 */
	private Vector users = new Vector();
	private String passiveModeAddress = "";
	private int filetimeAge = 30;
	/**
	 * Seconds of silence before checkTimeouts drops a session; 0 or less turns that check off.
	 */
	private int idleTimeout = 0;
    private boolean requireReusePISSLSession = true;
	/**
	 * Stays null when the constructor's listener is not a ServerListener, which silences every
	 * relay and emit method.
	 */
	private ServerListener listener = null;

	public FtpServer(Object listener, Object config)
	{
		super(listener, config);
		if (listener instanceof ServerListener)
		{
			this.listener = (ServerListener)listener;
		}
		// Port 21 is only the default; applyArgs or a later setLocalPort replaces it.
		super.setLocalPort(21);
		startMode = 2;
	}

	public String getWelcomeMessage()
	{
		return welcomeMessage;
	}

	public String getRemoteRootDir()
	{
		return remoteRootDir;
	}

	public boolean isAllowOverwrite()
	{
		return allowOverwrite;
	}

	public boolean isAllowCompression()
	{
		return allowCompression;
	}

	public boolean isAllowActiveMode()
	{
		return allowActiveMode;
	}

	public String getPortRange()
	{
		return portRange;
	}

	public int getPortRangeValue()
	{
		// The range string is parsed on every call with the previous result passed in, so a
		// changed portRange is picked up the next time this is read.
		portRangeValue = parsePortRange(portRange, portRangeValue);
		return portRangeValue;
	}

	public String getPassiveModeAddress()
	{
		return passiveModeAddress;
	}

	@Override
	public int getIdleTimeout()
	{
		return idleTimeout;
	}

	public void setWelcomeMessage(String welcomeMessage)
	{
		this.welcomeMessage = welcomeMessage;
	}

	public void setAllowOverwrite(boolean AllowOverwrite)
	{
		this.allowOverwrite = AllowOverwrite;
	}

	public void setAllowCompression(boolean AllowCompression)
	{
		this.allowCompression = AllowCompression;
	}

	public void setAllowActiveMode(boolean AllowActiveMode)
	{
		this.allowActiveMode = AllowActiveMode;
	}

	public void setPortRange(String PortRange)
	{
		this.portRange = PortRange;
	}

	public void setPassiveModeAddress(String PassiveModeAddress)
	{
		this.passiveModeAddress = PassiveModeAddress;
	}

	@Override
	public void setIdleTimeout(int idleTimeout)
	{
		this.idleTimeout = idleTimeout;
	}

	public String getDescription()
	{
		return description;
	}

	public int getIncludeFiletimeAge()
	{
		return filetimeAge;
	}

	public void setIncludeFiletimeAge(int filetimeAge)
	{
		this.filetimeAge = filetimeAge;
	}

	@Override
	public void setDefaultTimeout(int pTimeout)
	{
		// Negative values are refused with code 202; zero passes through to the base class.
		if (pTimeout < 0)
		{
			throw new FtpException(202, "DefaultTimeout must be a positive value.");
		}
		super.setDefaultTimeout(pTimeout);
	}

	public void disconnectSession(String connId)
	{
		// Unknown ids throw instead of being ignored, so callers must pass a live connection id.
		FtpConnection conn = findSession(connId);
		if (conn == null)
		{
			throw new FtpException(202, "The FTP connection \"" + connId + "\" does not exist.");
		}
		conn.disconnect();
	}

	@Override
	public void checkTimeouts() throws FtpException
	{
		if (idleTimeout > 0)
		{
			// Iterating a clone of the connections table lets disconnectSession remove entries
			// without disturbing this loop. Idle ids are gathered first and disconnected only
			// after the scan.
			KeyIterator iter = SocketUtils.keys((Hashtable)connections.clone());
			long msNow = System.currentTimeMillis();
			// The 1000L keeps the product in long arithmetic. For example, 30 seconds gives 30000
			// ms: a session last active 30001 ms ago is dropped, while one at exactly 30000 ms
			// stays.
			long msIdleTimeout = idleTimeout * 1000L;
			Vector connIds = new Vector();
			while (iter.hasNext())
			{
				String connId = iter.next().toString();
				FtpConnection conn = findSession(connId);
				if (conn != null)
				{
					if (msNow - conn.getLastActivity() > msIdleTimeout)
					{
						connIds.add(connId);
					}
				}
			}

			for (int i = 0; i < connIds.size(); i++)
			{
				String connId = (String)connIds.get(i);
				logInfo(connId, "The FTP connection '" + connId + "' has been idle for '" + idleTimeout + "' seconds and will be disconnected.");
				disconnectSession(connId);
			}
		}
		// The base timeout checks run every time, even when idle checking is off.
		super.checkTimeouts();
	}

	public boolean authenticateUser(FtpConnection conn, String userName, String password)
	{
		// One-element arrays act as out-parameters: relayUserAuth passes them to the listener,
		// which can change the verdict and the root directories.
		boolean allow[] = new boolean[] {false};
		FtpUser user = null;
		FtpUser rec = findUser(userName);
		if (rec != null)
		{
			// A known user gets the result of copy rather than the stored record and is admitted
			// only on an exact password match. An unknown name starts refused, so only the
			// listener can let it in.
			user = rec.copy();
			allow[0] = rec.getPassword().equals(password);
		}
		else
		{
			user = new FtpUser(userName, password, defaultDirectory, "", 65535);
		}
		// Empty per-user directories fall back to the server defaults before the listener sees
		// them.
		if (Util.isNullOrEmpty(user.getRootDir()))
		{
			user.setRootDir(this.defaultDirectory);
		}
		if (Util.isNullOrEmpty(user.getRemoteRootDir()))
		{
			user.setRemoteRootDir(this.remoteRootDir);
		}
		user.setServer(this);
		conn.setUser(user);
		String[] rootDir = new String[] {user.getRootDir()};
		String[] localRootDir = new String[] {user.getLocalRootDir()};
		relayUserAuth(conn.getConnectionId(), conn.getLocalAddress(), conn.getLocalPort(), userName, password, rootDir, localRootDir, allow);
		// Only non-empty directories returned by the listener replace the current ones. On
		// refusal, the user attached to the connection is removed again.
		if (allow[0])
		{
			if (!Util.isNullOrEmpty(rootDir[0]))
			{
				user.setRootDir(rootDir[0]);
			}
			if (!Util.isNullOrEmpty(localRootDir[0]))
			{
				user.setLocalRootDir(localRootDir[0]);
			}
			logInfo(conn.getConnectionId(), "Set the root directory to \"" + user.getRootDir() + "\".");
			logInfo(conn.getConnectionId(), "User " + user.getUserName() + " logged on from IP address " + conn.getRemoteAddress() + ".");
		}
		else
		{
			conn.setUser(null);
		}
		return allow[0];
	}

	@Override
	protected ConnectionHandler createConnection(Socket s, String sid)
	{
		// Settings are read here at accept time, so later changes to buffer sizes, line ending or
		// the reuse flag reach only connections created after the change.
		FtpConnection conn = new FtpConnection(this, s, securityContext, sid);
		conn.setConnectionOptions(getConnectionOptions());
		conn.lineEnding = lineEnding;
		conn.setRemoteAddress(SocketUtils.getRemoteAddress(s));
		conn.setRemotePort(SocketUtils.getRemotePort(s));
		conn.setLocalPort(getLocalPort());
		conn.setInBufferSize(defaultDIInBufferSize);
		conn.setOutBufferSize(defaultDIOutBufferSize);
		conn.setTimeout(getDefaultConnectionTimeout());
		conn.setSecurityOptions(getSecurityOptions());
		conn.setConnectionId(sid);
		conn.setServerSettings(serverSettings);
		conn.setRequireReusePISSLSession(this.requireReusePISSLSession);
		return conn;
	}

	@Override
	protected void onStatusFlags(String sid, int eventType, boolean[] statusFlag)
	{
		relayStatusFlags(sid, eventType, statusFlag);
	}

	@Override
	protected void onConnected(String sid, int state, String status)
	{
		FtpConnection conn = findSession(sid);
		relayOpen(conn.getConnectionId());
		// The greeting goes out only when state is 0 and none was sent yet on this connection.
		if (state == 0 && !conn.hasSentGreeting())
		{
			if (welcomeMessage.contains("\r") || welcomeMessage.contains("\n"))
			{
				// a multi-line greeting uses "220-" continuation lines
				String[] lines = Util.split(welcomeMessage.replace("\r\n", "\n").replace('\r', '\n'), "\n", false, true);
				String msg = "";
				for (int i = 0; i < lines.length - 1; i++)
				{
					msg += "220-" + lines[i] + this.lineEnding;
				}
				msg += "220 " + lines[lines.length - 1];
				conn.sendReply(-1, msg);
			}
			else
			{
				conn.sendReply(220, welcomeMessage);
			}
		}
	}

	@Override
	protected void onDisconnected(String sid, int state, String status)
	{
		FtpConnection conn = findSession(sid);
		// The log wording depends on whether a user was attached to the connection when it closed.
		logInfo(conn.getConnectionId(), (conn.getUser() == null ? "TCP client disconnected. IP address " : "User " + conn.getUser().getUserName() + " logged off. IP address ") + conn.getRemoteAddress() + ".");
		relayClose(conn.getConnectionId());
	}

	@Override
	protected String configure(ConfigEntry entry) throws FtpException
	{
		// Each branch returns the current value as text for a query and otherwise stores the new
		// value, after which the method returns an empty string.
		if (entry.is("DefaultDIInBufferSize"))
		{
			if (entry.isQuery())
			{
				return defaultDIInBufferSize + "";
			}
			this.defaultDIInBufferSize = entry.getInt();
		}
		else if (entry.is("DefaultDIOutBufferSize"))
		{
			if (entry.isQuery())
			{
				return defaultDIOutBufferSize + "";
			}
			this.defaultDIOutBufferSize = entry.getInt();
		}
		else if (entry.is("DefaultRemoteRootDir"))
		{
			if (entry.isQuery())
			{
				return this.getRemoteRootDir();
			}
			this.remoteRootDir = entry.getValue();
		}
		else if (entry.is("RemoteRootDir"))
		{
			// RemoteRootDir is per connection: it applies to the logged-in user of the named
			// connection and is silently ignored when that connection is missing or nobody is
			// logged in.
			FtpConnection conn = findSession(entry.getConnectionId());
			if (conn != null && conn.getUser() != null)
			{
				if (entry.isQuery())
				{
					return conn.getUser().getRemoteRootDir();
				}
				else
				{
					conn.getUser().setRemoteRootDir(entry.getValue());
				}
			}
		}
		else if (entry.is("AllowActiveMode"))
		{
			if (entry.isQuery())
			{
				// Boolean settings in these branches answer "True" or "False".
				return this.isAllowActiveMode() ? "True" : "False";
			}
			this.setAllowActiveMode(entry.getBool());
		}
		else if (entry.is("AllowOverwrite"))
		{
			if (entry.isQuery())
			{
				return this.isAllowOverwrite() ? "True" : "False";
			}
			this.setAllowOverwrite(entry.getBool());
		}
		else if (entry.is("AllowCompression"))
		{
			if (entry.isQuery())
			{
				return this.isAllowCompression() ? "True" : "False";
			}
			this.setAllowCompression(entry.getBool());
		}
		else if (entry.is("WelcomeMessage"))
		{
			if (entry.isQuery())
			{
				return this.getWelcomeMessage();
			}
			this.setWelcomeMessage(entry.getValue());
		}
		else if (entry.is("ConnectionBacklog"))
		{
			if (entry.isQuery())
			{
				return getConnectionBacklog() + "";
			}
			this.setConnectionBacklog(entry.getInt());
		}
		else if (entry.is("DefaultConnectionTimeout"))
		{
			if (entry.isQuery())
			{
				return getDefaultConnectionTimeout() + "";
			}
			setDefaultConnectionTimeout(entry.getInt());
		}
		else if (entry.is("IncludeFiletimeAge"))
		{
			if (entry.isQuery())
			{
				return this.getIncludeFiletimeAge() + "";
			}
			this.setIncludeFiletimeAge(entry.getInt());
		}
		else if (entry.is("DIPortRange") || entry.is("PassiveModePortRange"))
		{
			if (entry.isQuery())
			{
				return this.getPortRange();
			}
			this.setPortRange(entry.getValue());
		}
		else if (entry.is("PassiveModeAddress"))
		{
			if (entry.isQuery())
			{
				return this.getPassiveModeAddress();
			}
			this.setPassiveModeAddress(entry.getValue());
		}
		else if(entry.is("RequireReusePISSLSessionInDI"))
        {
            if(entry.isQuery())
            {
                // This answer comes from plain string concatenation, so it reads "true" or "false"
                // in lower case.
                return this.requireReusePISSLSession + "";
            }
            else
            {
                this.requireReusePISSLSession = entry.getBool();
            }
        }
        else return super.configure(entry);
		return "";
	}

	private FtpConnection findSession(String connId)
	{
		return (FtpConnection)this.getConnection(connId);
	}

	public FtpUser findUser(String userName)
	{
		// Linear search with an exact, case-sensitive name match; the first match wins, and null
		// means no such user.
		for (int i = 0; i < users.size(); i++)
		{
			FtpUser rec = (FtpUser)users.get(i);
			if (rec.getUserName().equals(userName))
			{
				return rec;
			}
		}
		return null;
	}

	private void logInfo(String connId, String msg)
	{
		// Nothing is emitted below log level 1; messages go to the listener with direction "Info".
		if (getLogLevel() >= 1)
		{
			this.emitLog(connId, 1, msg, "Info");
		}
	}

	@Override
	protected void onError(String pConnectionId, int pLogLevel, String pMessage)
	{
		if (listener != null)
		{
			listener.onError(pConnectionId, pLogLevel, pMessage);
		}
	}

	public void emitLog(String connectionId, int logLevel, String message, String direction)
	{
		if (listener != null)
		{
			listener.onLog(connectionId, logLevel, message, direction);
		}
	}

	public void emitStatus(String connectionId, int status, String errorDescription)
	{
		if (listener != null)
		{
			listener.onStatus(connectionId, status, errorDescription);
		}
	}

	/**
	 * Each relay method forwards its arguments unchanged. Array arguments let the listener hand
	 * values back to the caller, as authenticateUser relies on.
	 */
	public void relayListing(String connectionId, String directory, String user, String[] record)
	{
		if (listener != null)
		{
			listener.onListing(connectionId, directory, user, record);
		}
	}

	public void relayFileListing(String connectionId, String folder, String properties, boolean recordsFound, String[] names, String[] name, int[] values, String[] types)
	{
		if (listener != null)
		{
			listener.onFileListing(connectionId, folder, properties, recordsFound, names, name, values, types);
		}
	}

	public void relayDataTransfer(String connectionId, String directory, String user, boolean found, int[] length, String[] data)
	{
		if (listener != null)
		{
			listener.onDataTransfer(connectionId, directory, user, found, length, data);
		}
	}

	public void relayFileTransfer(String connectionId, String targetPath, boolean newFolder, int[] targetAttributes, String[] targetType)
	{
		if (listener != null)
		{
			listener.onFileTransfer(connectionId, targetPath, newFolder, targetAttributes, targetType);
		}
	}

	public void relayFileStatus(String connectionId, String targetUser, boolean parentsCreated, int[] attributes, String[] type)
	{
		if (listener != null)
		{
			listener.onFileStatus(connectionId, targetUser, parentsCreated, attributes, type);
		}
	}

	public void relayFileInfo(String connectionId, String path, boolean createParentFolders, int[] linkCount, String[] linkPath)
	{
		if (listener != null)
		{
			listener.onFileInfo(connectionId, path, createParentFolders, linkCount, linkPath);
		}
	}

	public void relayFileAppend(String connectionId, String source, long bytes, boolean append, String[] options, int[] selectionLength, String[] selection)
	{
		if (listener != null)
		{
			listener.onFileAppend(connectionId, source, bytes, append, options, selectionLength, selection);
		}
	}

	public void relayFileMerge(String connectionId, String targetPath, boolean newFolder, String[] targetAttributes, int[] type, String[] size)
	{
		if (listener != null)
		{
			listener.onFileMerge(connectionId, targetPath, newFolder, targetAttributes, type, size);
		}
	}

	public void relayFileSync(String connectionId, String targetPath, boolean newFolder, String[] targetAttributes, int[] type, String[] size)
	{
		if (listener != null)
		{
			listener.onFileSync(connectionId, targetPath, newFolder, targetAttributes, type, size);
		}
	}

	public void relayRename(String connectionId, String source, String target, boolean itemMoved, int[] length, String[] data)
	{
		if (listener != null)
		{
			listener.onRename(connectionId, source, target, itemMoved, length, data);
		}
	}

	public void relayFileDetails(String connectionId, String folder, long size, boolean overwrite, boolean ignoreRecordCount, boolean recursive, String[] header, int[] records, String[] record)
	{
		if (listener != null)
		{
			listener.onFileDetails(connectionId, folder, size, overwrite, ignoreRecordCount, recursive, header, records, record);
		}
	}

	/**
	 * The listener may rewrite rootDir[0], localRootDir[0] and accept[0]; authenticateUser reads
	 * them back after this returns.
	 */
	public void relayUserAuth(String connectionId, String localAddress, int localPort, String user, String password, String[] rootDir, String[] localRootDir, boolean[] accept)
	{
		if (listener != null)
		{
			listener.onUserAuth(connectionId, localAddress, localPort, user, password, rootDir, localRootDir, accept);
		}
	}

	public void relayOpen(String connectionId)
	{
		if (listener != null)
		{
			listener.onConnected(connectionId);
		}
	}

	public void relayClose(String connectionId)
	{
		if (listener != null)
		{
			listener.onDisconnected(connectionId);
		}
	}

	/**
	 * The cancel array is passed through so the listener's answer reaches the caller of
	 * onStatusFlags.
	 */
	public void relayStatusFlags(String connectionId, int statusCode, boolean[] cancel)
	{
		if (listener != null)
		{
			listener.onStatusFlags(connectionId, statusCode, cancel);
		}
	}

	public void relayCount(String connectionId, String user, int size)
	{
		if (listener != null)
		{
			listener.onCount(connectionId, user, size);
		}
	}

	public void relayData(String connectionId, String user, int count, long offset, byte[] headerBytes)
	{
		if (listener != null)
		{
			listener.onData(connectionId, user, count, offset, headerBytes);
		}
	}

	public void relayMessage(String connectionId, String user, int papers, int pages, String originalPaper)
	{
		if (listener != null)
		{
			listener.onMessage(connectionId, user, papers, pages, originalPaper);
		}
	}

	// Takes the command-line options; false after --help, which prints them and starts nothing.
	public boolean applyArgs(String[] args)
	{
		OptionSet options = new OptionSet()
			.add("h", "help", null, "prints these options and starts nothing")
			.add("p", "port", "port", "the port to listen on (default 21)")
			.add("r", "root", "dir", "the local folder that users get as their root")
			.add("u", "user", "name:password", "adds a user; repeatable")
			.add("i", "idle", "seconds", "disconnects a client silent this long (0, the default: never)")
			.add("c", "config", "name=value", "sets a server setting, e.g. WelcomeMessage, AllowOverwrite=False, AllowActiveMode=False, "
				+ "PassiveModePortRange=50000-50100, PassiveModeAddress, DefaultRemoteRootDir, IncludeFiletimeAge, LogLevel; repeatable");
		for (int i = 0; i < args.length; i++)
		{
			OptionSpec opt = options.find(args[i]);
			// An option that takes an argument consumes the next element, which is why i is
			// advanced here.
			String value = opt.hasArgument() ? args[++i] : null;
			switch (opt.getLongName())
			{
				case "help":
					new HelpPrinter().printHelp("java -cp target/classes TaldeVan.FtpServerMain [options]", options);
					return false;
				case "port":
					// Non-numeric text makes Integer.parseInt throw NumberFormatException.
					setLocalPort(Integer.parseInt(value));
					break;
				case "root":
					// Read at login by authenticateUser, which gives it to users whose root
					// directory is empty, including those added by the user option.
					defaultDirectory = value;
					break;
				case "user":
					int colon = value.indexOf(':');
					if (colon < 0)
					{
						throw new FtpException("The user option takes name:password; -h prints the options.");
					}
					// Only the first colon splits, so a password may contain colons: guest:a:b
					// gives user guest with password a:b. Both directories start empty, so the
					// server defaults apply at login.
					users.add(new FtpUser(value.substring(0, colon), value.substring(colon + 1), "", "", 65535));
					break;
				case "idle":
					setIdleTimeout(Integer.parseInt(value));
					break;
				default:
					// The only option left to reach here is config, whose name=value text goes to
					// config.
					config(value);
			}
		}
		return true;
	}
}
