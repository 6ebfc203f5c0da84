package TaldeVan;

// Rewrites a request's filter tree node by node; subclasses rewrite the nodes they know.
public abstract class FilterBase
{
	public void rewrite(SearchRequest searchRequest) throws Exception
	{
		SearchQuery query = searchRequest.getQuery();
		if (query.getFilter() != null)
			query.setFilter(rewrite(query.getFilter()));
	}

	protected FilterNode rewrite(FilterNode node) throws Exception
	{
		if (node instanceof LogicalFilter)
		{
			LogicalFilter lf = (LogicalFilter)node;
			return new LogicalFilter(rewrite(lf.getLeft()), lf.getOperator(), rewrite(lf.getRight()));
		}
		return node;
	}
}
