package TaldeVan;

// Makes the FilterExceptions of the SharePoint parts; messages take {0}, {1}, ... arguments.
public class ExceptionFactory
{
	public static FilterException fromMessage(String message, String... args)
	{
		return new FilterException(StringUtils.format(message, args));
	}

	public static FilterException missingColumns(String pattern, String columns, String table)
	{
		return fromMessage(pattern, columns, table);
	}
}
