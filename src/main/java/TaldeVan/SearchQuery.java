package TaldeVan;

// A query: its filter (the WHERE tree) and, for a call, its arguments.
public class SearchQuery
{
	private FilterNode filter;
	private final ItemList<Expression> arguments = new ItemList<Expression>();

	public FilterNode getFilter()
	{
		return filter;
	}

	public void setFilter(FilterNode filter)
	{
		this.filter = filter;
	}

	public ItemList<Expression> getArguments()
	{
		return arguments;
	}
}
