/*
 * Accepts every record and files each entry in the table under its key, so an entry whose key
 * repeats replaces the earlier one.
 */
package TaldeVan;

import java.util.Hashtable;

public class EntryCollector implements RecordFilter
{
	@Override
	public boolean accept(Record pRecord) throws FilterException
	{
		return true;
	}

	@Override
	public void collect(Hashtable<String, ListEntry> pEntries, Record pRecord, ListEntry pEntry) throws FilterException
	{
		pEntries.put(pEntry.getKey(), pEntry);
	}
}
