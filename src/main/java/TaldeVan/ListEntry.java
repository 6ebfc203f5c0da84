package TaldeVan;

// An entry read from a list record (e.g. a column's metadata), kept under its key.
public class ListEntry
{
	private final String key;

	public ListEntry(String key)
	{
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}
}
