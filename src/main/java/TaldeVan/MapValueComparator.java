/*
 * Orders string keys by the Integer values a map holds for them, and loads every map key into the
 * base class's key list.
 */
package TaldeVan;

import java.util.HashMap;

public class MapValueComparator extends KeyComparatorBase
{
	HashMap valueMap = null;

	public MapValueComparator(HashMap hm)
	{
		// Starts the base with no keys, then adds each map key in the HashMap's unspecified order.
		super(new String[] {});
		for (java.util.Iterator iter = hm.keySet().iterator(); iter.hasNext(); )
		{
			String entry = (String)iter.next();
			keys.add(entry);
		}
		valueMap = hm;
	}

	public int compareValues(String o1, String o2)
	{
		// If a key is missing or maps to null, unboxing throws NullPointerException, and a
		// non-Integer value throws ClassCastException.
		int v1 = (Integer)valueMap.get(o1);
		int v2 = (Integer)valueMap.get(o2);
		// For example, values 3 and 7 give -1, values 7 and 3 give 1, and equal values give 0.
		if (v1 > v2)
		{
			return 1;
		}
		else if (v1 < v2)
		{
			return -1;
		}
		return 0;
	}

	protected String formatKey(String s)
	{
		return null;
	}

	@Override
	protected String formatKey(Object o)
	{
		return formatKey((String)o);
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareValues((String)o1, (String)o2);
	}
}
