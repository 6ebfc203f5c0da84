package TaldeVan;

// Starts the FTP server from the command line; its listener prints the server's log and error lines.
public class FtpServerMain implements ServerListener
{
	public static void main(String[] args) throws Exception
	{
		FtpServer server = new FtpServer(new FtpServerMain(), null);
		if (server.applyArgs(args))
		{
			server.start();
			System.out.println("FTP server listening on port " + server.getLocalPort());
		}
	}

	@Override
	public void onLog(String connectionId, int logLevel, String message, String logType)
	{
		System.out.println("[" + connectionId + "] " + message);
	}

	@Override
	public void onError(String connectionId, int errorCode, String description)
	{
		System.err.println("[" + connectionId + "] error: " + description);
	}
}
