package TaldeVan;

// The checked error of the SharePoint parts: a query, filter, script element or request that can't be done.
public class FilterException extends Exception
{
	public FilterException(String message)
	{
		super(message);
	}

	public FilterException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
