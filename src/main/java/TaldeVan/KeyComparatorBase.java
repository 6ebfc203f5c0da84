package TaldeVan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

// Base of comparators over a list of keys.
public abstract class KeyComparatorBase implements Comparator<Object>
{
	protected List<String> keys = new ArrayList<>();

	public KeyComparatorBase(String[] keys)
	{
		this.keys.addAll(Arrays.asList(keys));
	}

	protected abstract String formatKey(Object o);
}
