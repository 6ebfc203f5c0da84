package TaldeVan;

// Builds the request for the fields of the table's list, or of every list (onStart).
public class ColumnQueryBuilder {
	private final boolean allLists;
	private final String[] properties;

	public ColumnQueryBuilder(SpConnection connection, boolean allLists, String[] properties) {
		this.allLists = allLists;
		this.properties = properties;
	}

	public Record build(StatementContext stmtContext, Record tableSource) {
		String table = tableSource.get("TableName");
		UrlBuilder url = new UrlBuilder(stmtContext);
		if (allLists)
			url.appendPath(new String[] {"_api", "web", "lists"}).addQuery("$select", "Title,Fields/" + String.join(",Fields/", properties))
					.addQuery("$expand", "Fields");
		else
			url.appendPath(new String[] {"_api", "web", "lists", SpHelper.byTitle(table), "fields"}).addQuery("$select", String.join(",", properties));
		Record parameters = new Record();
		parameters.put("TableName", table);
		parameters.put("url", url.build(true));
		return parameters;
	}
}
