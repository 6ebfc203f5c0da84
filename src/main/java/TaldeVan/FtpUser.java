package TaldeVan;

// A user of the FTP server: rootDir is the local folder it works in (localRootDir, when set, takes its place),
// remoteRootDir the path the client sees for it.
public class FtpUser
{
	private String userName;
	private String password;
	private String rootDir;
	private String remoteRootDir;
	private String localRootDir;
	private int permissions;

	public FtpUser(String userName, String password, String rootDir, String remoteRootDir, int permissions)
	{
		this.userName = userName;
		this.password = password;
		this.rootDir = rootDir;
		this.remoteRootDir = remoteRootDir;
		this.permissions = permissions;
	}

	public FtpUser copy()
	{
		FtpUser user = new FtpUser(userName, password, rootDir, remoteRootDir, permissions);
		user.localRootDir = localRootDir;
		return user;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getPassword()
	{
		return password;
	}

	public String getRootDir()
	{
		return rootDir;
	}

	public void setRootDir(String rootDir)
	{
		this.rootDir = rootDir;
	}

	public String getRemoteRootDir()
	{
		return remoteRootDir;
	}

	public void setRemoteRootDir(String remoteRootDir)
	{
		this.remoteRootDir = remoteRootDir;
	}

	public String getLocalRootDir()
	{
		return localRootDir;
	}

	public void setLocalRootDir(String localRootDir)
	{
		this.localRootDir = localRootDir;
	}

	// FtpServer hands itself on; nothing here needs it
	public void setServer(FtpServer server)
	{
	}
}
