package TaldeVan;

import java.util.Hashtable;

// The query being run and the properties set for it.
public class QueryContext {
	private final SearchRequest request;
	private final Hashtable<String, Object> properties = new Hashtable<>();

	public QueryContext(SearchRequest request) {
		this.request = request;
	}

	public SearchRequest getRequest() {
		return request;
	}

	public Hashtable<String, Object> getProperties() {
		return properties;
	}
}
