package TaldeVan;

// Makes the FilterExceptions of the SharePoint parts.
public class ExceptionFactory
{
	public static FilterException fromMessage(String message)
	{
		return new FilterException(message);
	}

	// The message pattern with {0} the columns and {1} the table.
	public static FilterException missingColumns(String pattern, String columns, String table)
	{
		return new FilterException(pattern.replace("{0}", columns).replace("{1}", table));
	}
}
