package TaldeVan;

import java.util.Hashtable;

// Decides which records' entries are kept, and keeps them.
public interface RecordFilter
{
	boolean accept(Record pRecord) throws FilterException;

	void collect(Hashtable<String, ListEntry> pEntries, Record pRecord, ListEntry pEntry) throws FilterException;
}
