package TaldeVan;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Hashtable;

// Listens on the local port, runs each accepted connection on its own thread and checks the timeouts about once a second.
public abstract class ServerBase
{
	protected interface ConnectionHandler extends Runnable
	{
	}

	protected Hashtable connections = new Hashtable();
	protected int startMode;
	// security values handed on to the connections; no file sets TLS up
	protected Object securityContext;
	protected Object serverSettings;
	private int connectionOptions;
	private int securityOptions;
	private int localPort;
	private int connectionBacklog = 50;
	private int defaultTimeout = 60;
	private int logLevel = 1;
	private int lastId;

	public ServerBase(Object listener, Object config)
	{
		// FtpServer keeps the listener; no caller passes a config
	}

	protected abstract ConnectionHandler createConnection(Socket s, String sid);

	protected abstract void onConnected(String sid, int state, String status);

	protected abstract void onDisconnected(String sid, int state, String status);

	protected abstract void onError(String connectionId, int logLevel, String message);

	protected abstract void onStatusFlags(String sid, int eventType, boolean[] statusFlag);

	public abstract int getIdleTimeout();

	public abstract void setIdleTimeout(int idleTimeout);

	public void checkTimeouts()
	{
		// the connections' timeouts are FtpServer's
	}

	public void start() throws IOException
	{
		ServerSocket listener = new ServerSocket(localPort, connectionBacklog);
		localPort = listener.getLocalPort();
		listener.setSoTimeout(1000);
		new Thread(() -> listen(listener)).start();
	}

	private void listen(ServerSocket listener)
	{
		for (long lastCheck = 0;;)
		{
			try
			{
				Socket s = listener.accept();
				String sid = String.valueOf(++lastId);
				ConnectionHandler conn = createConnection(s, sid);
				connections.put(sid, conn);
				new Thread(() -> serve(sid, conn)).start();
			}
			catch (SocketTimeoutException e)
			{
				// no one connected this second
			}
			catch (IOException e)
			{
				onError("", 1, e.getMessage());
			}
			if (System.currentTimeMillis() - lastCheck >= 1000)
			{
				lastCheck = System.currentTimeMillis();
				try
				{
					checkTimeouts();
				}
				catch (RuntimeException e)
				{
					onError("", 1, e.getMessage());
				}
			}
		}
	}

	private void serve(String sid, ConnectionHandler conn)
	{
		try
		{
			onConnected(sid, 0, "OK");
			conn.run();
		}
		catch (RuntimeException e)
		{
			onError(sid, 1, e.toString());
		}
		finally
		{
			onDisconnected(sid, 0, "Disconnected");
			connections.remove(sid);
		}
	}

	public ConnectionHandler getConnection(Object connectionId)
	{
		return (ConnectionHandler)connections.get(connectionId);
	}

	// "Name=value" sets a setting, "Name" answers it (see ConfigEntry).
	public String config(String setting)
	{
		return configure(new ConfigEntry(setting));
	}

	protected String configure(ConfigEntry entry)
	{
		if (entry.is("LogLevel"))
		{
			if (entry.isQuery())
			{
				return logLevel + "";
			}
			logLevel = entry.getInt();
		}
		else if (entry.is("ConnectionOptions"))
		{
			if (entry.isQuery())
			{
				return connectionOptions + "";
			}
			connectionOptions = entry.getInt();
		}
		else if (entry.is("SecurityOptions"))
		{
			if (entry.isQuery())
			{
				return securityOptions + "";
			}
			securityOptions = entry.getInt();
		}
		return "";
	}

	// The next passive port of a range "low-high" after the last one given, 0 (any free port) without a range.
	protected int parsePortRange(String range, int last)
	{
		if (Util.isNullOrEmpty(range))
		{
			return 0;
		}
		String[] ends = range.split("-");
		int low = Integer.parseInt(ends[0].trim());
		int high = Integer.parseInt(ends[ends.length - 1].trim());
		return last < low || last >= high ? low : last + 1;
	}

	public int getLocalPort()
	{
		return localPort;
	}

	public void setLocalPort(int localPort)
	{
		this.localPort = localPort;
	}

	public int getConnectionBacklog()
	{
		return connectionBacklog;
	}

	public void setConnectionBacklog(int connectionBacklog)
	{
		this.connectionBacklog = connectionBacklog;
	}

	// DefaultTimeout and DefaultConnectionTimeout are one value in seconds: the data connections' timeout.
	public void setDefaultTimeout(int timeout)
	{
		defaultTimeout = timeout;
	}

	public int getDefaultConnectionTimeout()
	{
		return defaultTimeout;
	}

	public void setDefaultConnectionTimeout(int timeout)
	{
		setDefaultTimeout(timeout);
	}

	public int getLogLevel()
	{
		return logLevel;
	}

	public int getConnectionOptions()
	{
		return connectionOptions;
	}

	public int getSecurityOptions()
	{
		return securityOptions;
	}
}
