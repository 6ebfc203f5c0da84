/*
 * Turns a table-source record into request parameters: the table name and a REST URL that selects
 * the given field properties.
 */
package TaldeVan;

// Builds the request for the fields of the table's list, or of every list (onStart).
public class ColumnQueryBuilder {
	private final SpConnection connection;
	private final boolean allLists;
	private final String[] properties;

	public ColumnQueryBuilder(SpConnection connection, boolean allLists, String[] properties) {
		this.connection = connection;
		this.allLists = allLists;
		this.properties = properties;
	}

	public Record build(StatementContext stmtContext, Record tableSource) throws FilterException {
		String table = tableSource.get("TableName");
		UrlBuilder url = new UrlBuilder(stmtContext);
		// With allLists, one request reads every list's Id with its Fields expanded, so properties
		// Title and Id give $select=Id,Fields/Title,Fields/Id. Otherwise only this table's list
		// fields are requested.
		if (allLists)
			url.appendPath(new String[] {"_api", "web", "lists"}).addQuery("$select", "Id,Fields/" + String.join(",Fields/", properties))
					.addQuery("$expand", "Fields");
		else
			url.appendPath(new String[] {"_api", "web", SpHelper.listPath(connection, table), "fields"}).addQuery("$select", String.join(",", properties));
		Record parameters = new Record();
		parameters.put("TableName", table);
		parameters.put("url", url.build(true));
		return parameters;
	}
}
