package TaldeVan;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Map;
import java.util.logging.Logger;

// Helpers of the SharePoint query parts: table info, JSON requests, logging.
public class SpHelper {
	private static final Logger LOG = Logger.getLogger("TaldeVan.SharePoint");

	// The table's properties as the list catalog reports them; null if the site has no such table.
	public static Record loadTableInfo(SpConnection connection, String tableName, boolean fromCatalog) throws FilterException {
		for (Record table : connection.openMetadata(null, null, tableName))
			if (StringUtils.equalsIgnoreCase(table.get("TableName"), tableName))
				return table;
		return null;
	}

	public static Record getTableInfo(StatementContext stmtContext, String tableName, boolean fromCatalog) throws FilterException {
		return loadTableInfo((SpConnection) stmtContext.getAttribute("connection"), tableName, fromCatalog);
	}

	// The table's list, Lists(guid'<id>'), from the catalog's TableHref (.../Web/Lists(guid'<id>')/Items), which a view's table holds too.
	public static String listPath(SpConnection connection, String tableName) throws FilterException {
		Record table = loadTableInfo(connection, tableName, true);
		String href = table == null ? null : table.get("other:TableHref");
		if (href == null || !href.contains("(guid'"))
			throw new FilterException("The site holds no list for the table " + tableName);
		return href.substring(href.lastIndexOf('/', href.lastIndexOf("(guid'")) + 1, href.lastIndexOf('/'));
	}

	public static OperationContext context(ConnectionSettings connection) {
		OperationContext context = new OperationContext();
		context.setObject("connection", connection);
		return context;
	}

	// GETs the URL as JSON without OData metadata.
	public static JsonObject getJson(SpConnection connection, String url) throws FilterException {
		RestClient client = new RestClient() {
			@Override
			protected void configureRequest(RequestBuilder builder) {
				builder.setMediaType("application/json;odata=nometadata");
			}
		};
		client.send(context(connection), url);
		return JsonParser.parseString(new TextReader().readAll(client.response)).getAsJsonObject();
	}

	// The object's values as text; an array's items joined by commas.
	public static Record toRecord(JsonObject object) {
		Record record = new Record();
		for (Map.Entry<String, JsonElement> e : object.entrySet()) {
			JsonElement v = e.getValue();
			if (v.isJsonPrimitive())
				record.put(e.getKey(), v.getAsString());
			else if (v.isJsonArray())
				record.put(e.getKey(), String.join(",", v.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList()));
		}
		return record;
	}

	public static void logPageRead(SpConnection connection, String token, int rowCount, long pageStart) {
		LOG.fine("Read a page of " + rowCount + " rows in " + (System.currentTimeMillis() - pageStart) + " ms; next: " + token);
	}
}
