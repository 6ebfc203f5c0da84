/*
 * Wraps a Hashtable's key Enumeration in hasNext and next calls. Keys come in no set order.
 */
package TaldeVan;

import java.util.Enumeration;
import java.util.Hashtable;

// Walks the keys of a table.
public class KeyIterator
{
	private final Enumeration keys;

	public KeyIterator(Hashtable table)
	{
		keys = table.keys();
	}

	public boolean hasNext()
	{
		return keys.hasMoreElements();
	}

	public Object next()
	{
		return keys.nextElement();
	}
}
