/*
 * Loads column descriptions into a map from table name to column name to ListEntry. load reads the
 * connection property GetColumnsMetadata, which defaults to OnUse. In OnStart mode it always
 * collects columns, and the query result may span several tables, told apart by APITableName.
 * Otherwise it collects only when MetadataPolicy.shouldPreload approves the one table's info.
 * collectColumns runs the column query through stmtContext with a TableFieldCollector that fills
 * the shared tables map, re-keys that map by catalog table name in OnStart mode, and then links
 * dependent lookup columns to their parent lookups.
 */
package TaldeVan;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Reads metadata on the columns of tables.
 */
public class ColumnMetadataLoader {
	private final SpConnection connection;
	/**
	 * Table name to column name to entry; the inner collector and collectColumns fill it, and it
	 * stays empty when load decides not to collect.
	 */
	private final Hashtable<String, Hashtable<String, ListEntry>> tables = new Hashtable();
	private static final String[] COLUMN_PROPERTIES = {"Title", "EntityPropertyName", "LookupField", "LookupList",
		"Description", "Hidden", "FromBaseType", "Filterable", "FieldTypeKind", "ReadOnlyField", "TypeAsString",
		"DependentLookupInternalNames", "IsDependentLookup", "OutputType", "Sortable"};
	private final boolean onStart;

	private ColumnMetadataLoader(SpConnection connection, boolean onStart) {
		this.connection = connection;
		this.onStart = onStart;
	}

	public static ColumnMetadataLoader load(StatementContext stmtContext, Record tableSource) throws FilterException {
		SpConnection connection = (SpConnection) stmtContext.getAttribute("connection");
		String optValue = StringUtils.orDefault(connection.getProperty("GetColumnsMetadata"), "OnUse");
		// Only a value that StringUtils.isEqual matches to "OnStart" turns on startup loading; an
		// unset property counts as OnUse.
		boolean loadOnStart = StringUtils.isEqual(optValue, "OnStart");
		ColumnMetadataLoader loader = new ColumnMetadataLoader(connection, loadOnStart);

		boolean loadNow = false;
		if (!loadOnStart) {
			// In OnUse mode the table info is fetched only to decide whether to collect now; if
			// the policy declines, getTables returns an empty map.
			Record tableInfo = SpHelper.loadTableInfo(connection, tableSource.get("TableName"), true);
			loadNow = MetadataPolicy.shouldPreload(tableInfo);
		}

		if (loadOnStart || loadNow)
			loader.collectColumns(stmtContext, tableSource);

		return loader;
	}

	public Hashtable<String, Hashtable<String, ListEntry>> getTables() {
		return tables;
	}

	private void collectColumns(StatementContext stmtContext, Record tableSource) throws FilterException {
		Record parameters = new ColumnQueryBuilder(connection, onStart, COLUMN_PROPERTIES).build(stmtContext, tableSource);
		TableFieldCollector fieldCollector = new TableFieldCollector(tables, onStart);
		stmtContext.execute(new ColumnQuery(), parameters, fieldCollector);

		// switchTable stores a table only when the next one begins, so the last table's fields are
		// stored here. In single-table mode the key is the statement's TableName parameter.
		String tableName = onStart ? fieldCollector.currentTable : StringUtils.asString(stmtContext.getParameter("TableName"));
		tables.put(tableName, fieldCollector.fields);
		if (onStart)
			keyByTableName();

		// Runs last so that it sees the final table keys; it links columns only within the same
		// table.
		resolveLookups();
	}

	// The lists' columns come keyed by list id; callers ask for them by the catalog's table names.
	private void keyByTableName() throws FilterException {
		// The copy keeps the id-keyed maps while tables is cleared and refilled; a list id with no
		// catalog row is dropped.
		Hashtable<String, Hashtable<String, ListEntry>> byId = new Hashtable(tables);
		tables.clear();
		for (Record table : connection.openMetadata(null, null, null))
			if (byId.containsKey(StringUtils.orDefault(table.get("other:listid"), "")))
				tables.put(table.get("TableName"), byId.get(table.get("other:listid")));
	}

	private void resolveLookups() {
// Links every dependent lookup column named by a lookup column back to that lookup column.

		Enumeration tableNames = tables.keys();
		while (tableNames.hasMoreElements()) {
			String tableName = (String) tableNames.nextElement();
			Hashtable columns = tables.get(tableName);
			Enumeration columnNames = columns.keys();
			while (columnNames.hasMoreElements()) {
				String columnName = (String) columnNames.nextElement();
				ListEntry entry = (ListEntry) columns.get(columnName);
				if (! (entry instanceof LookupEntry))
					continue;

				List lookups = ((LookupEntry) entry).getDependentLookups();
				// Lookup columns with a null or empty dependent list have nothing to link.
				if (lookups == null || lookups.size() == 0)
					continue;

				Iterator iter = lookups.iterator();
				while (iter.hasNext()) {
					String entityName = (String) iter.next();
					// A listed name that is missing from this table, or is not a
					// DependentLookupEntry, is skipped.
					ListEntry targetEntry = (ListEntry) columns.get(entityName);
					if (targetEntry instanceof DependentLookupEntry)
						((DependentLookupEntry) targetEntry).setParentLookup(columnName);
				}
			}
		}
	}

	/**
	 * Records must arrive grouped by table. If a table's records return after another table's,
	 * switchTable starts a new map, and the later put replaces the earlier fields.
	 */
	class TableFieldCollector implements RecordHandler {
		private final Hashtable<String, Hashtable<String, ListEntry>> tablesByName;
		private final boolean multiTable;
		public Hashtable<String, ListEntry> fields = new Hashtable();
		public String currentTable;
		private final EntryCollector collector = new EntryCollector();

		public TableFieldCollector(Hashtable<String, Hashtable<String, ListEntry>> tablesByName, boolean multiTable) {
			this.tablesByName = tablesByName;
			this.multiTable = multiTable;
		}

		@Override
		public void addColumn(Record record) throws FilterException {
			if (multiTable) {
				switchTable(record);
			}
			ListEntry entry = ListEntryFactory.create(record);
			collector.collect(fields, record, entry);
		}

		private void switchTable(Record record) throws FilterException {
			String tableName = StringUtils.asString(record.get("APITableName"));
			// A record with an empty table name stays with the current table.
			if (StringUtils.isEmpty(tableName) || tableName.equals(currentTable))
				return;

			// Before the first table there is nothing to store.
			if (currentTable != null)
				tablesByName.put(currentTable, fields);

			currentTable = tableName;
			fields = new Hashtable();
		}
	}
}
