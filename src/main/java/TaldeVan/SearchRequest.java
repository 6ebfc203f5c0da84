package TaldeVan;

// A request on SharePoint lists: its query (filter) and the lists it reads or writes; a source may be null.
public class SearchRequest
{
	private final SearchQuery query;
	private final Source target;
	private final Source primarySource;
	private final Source secondarySource;

	public SearchRequest(SearchQuery query, Source target, Source primarySource, Source secondarySource)
	{
		this.query = query;
		this.target = target;
		this.primarySource = primarySource;
		this.secondarySource = secondarySource;
	}

	public SearchQuery getQuery()
	{
		return query;
	}

	public Source getTarget()
	{
		return target;
	}

	public Source getPrimarySource()
	{
		return primarySource;
	}

	public Source getSecondarySource()
	{
		return secondarySource;
	}

	// A list that the request names.
	public static class Source
	{
		private final ListSpec spec;

		public Source(ListSpec spec)
		{
			this.spec = spec;
		}

		public ListSpec getSpec()
		{
			return spec;
		}
	}
}
