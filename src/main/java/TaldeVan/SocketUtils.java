/*
 * Static helpers: a key iterator over a Hashtable, and a socket peer's IP address text and port.
 */
package TaldeVan;

import java.net.Socket;
import java.util.Hashtable;

public class SocketUtils
{
	public static KeyIterator keys(Hashtable table)
	{
		return new KeyIterator(table);
	}

	public static String getRemoteAddress(Socket s)
	{
		return s.getInetAddress().getHostAddress();
	}

	public static int getRemotePort(Socket s)
	{
		return s.getPort();
	}
}
