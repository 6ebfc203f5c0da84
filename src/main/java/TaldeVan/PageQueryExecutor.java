package TaldeVan;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

// Reads the items of the query's list from the site, a page (Pagesize items) at a time; each page read goes to the
// statement's "QueryPageBuffer".
public class PageQueryExecutor {
	public final CacheOptions cacheOptions;
	private final SpConnection connection;
	private final StatementContext stmtContext;
	private final QueryContext context;
	private String url;
	private String nextUrl;
	private List<Record> rows;
	private Exception error;

	public PageQueryExecutor(ResultSink resultSink, SpConnection connection, StatementContext stmtContext, Hashtable whereParams,
			CustomFilter customFilter, QueryContext context, Object parent, int resultLimit) {
		this.connection = connection;
		this.stmtContext = stmtContext;
		this.context = context;
		this.cacheOptions = new CacheOptions(connection);
	}

	public void start() throws FilterException {
		String table = context.getRequest().getTarget().getSpec().getName();
		url = new UrlBuilder(SpHelper.context(connection)).appendPath(new String[] {"_api", "web", SpHelper.listPath(connection, table), "items"})
				.addQuery("$top", String.valueOf(connection.getIntOption(ConnectionOption.Pagesize, 100))).build(true);
	}

	// Moves to the next page; false when there is none.
	public boolean advance() {
		if (nextUrl == null)
			return false;
		url = nextUrl;
		rows = null;
		return true;
	}

	// The current page's rows, read from the site (and buffered) the first time.
	public List<Record> getRows() throws FilterException {
		if (rows != null)
			return rows;
		try {
			JsonObject page = SpHelper.getJson(connection, url);
			List<Record> read = new ArrayList<>();
			for (JsonElement item : page.getAsJsonArray("value"))
				read.add(SpHelper.toRecord(item.getAsJsonObject()));
			nextUrl = page.has("odata.nextLink") ? page.get("odata.nextLink").getAsString() : null;
			rows = read;
		} catch (FilterException e) {
			error = e;
			throw e;
		}
		((PageBuffer) stmtContext.getAttribute("QueryPageBuffer")).put(toPage(rows));
		return rows;
	}

	private static ResultPage toPage(List<Record> rows) {
		String[] columns = rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
		List<Object[]> values = new ArrayList<>();
		for (Record r : rows) {
			Object[] v = new Object[columns.length];
			for (int i = 0; i < columns.length; i++)
				v[i] = r.get(columns[i]);
			values.add(v);
		}
		return new ResultPage(columns, values);
	}

	public List<Record> getPageRows() {
		return rows;
	}

	public String getPagingToken() {
		return nextUrl;
	}

	// The items' columns are not known before they are read.
	public Schema getSchema() {
		return new Schema(null);
	}

	public Exception getError() {
		return error;
	}

	public void close() {
		rows = null;
		nextUrl = null;
	}
}
