package TaldeVan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Internal command processor delegate. Responsible for creating and managing an
 * in-memory table cache.
 */
public class CachedDelegate implements TableCacheManager, DataDelegate {
    /**
     * Object used to synchronize access to the table caches.
     */
    private static Object lock = new Object();

    /**
     * The recorded instance of the associated session.
     */
    private SqlSession session;

    /**
     * The delegate instance which is used to perform server operations where
     * necessary.
     */
    private DataDelegate delegate;

    /**
     * The cache of tables which this delegate has access to.
     */
    private TableCache cache;

    /**
     * Creates a new <CODE>CachedDelegate</CODE> instance.
     * 
     * @param _session
     *            a <CODE>Session</CODE> value
     * @param _del
     *            a <CODE>DataDelegate</CODE> value
     */
    public CachedDelegate(Session _session, DataDelegate _del) {
        // The session must be a SqlSession; any other Session implementation fails here with a
        // ClassCastException.
        this.session = (SqlSession) _session;
        // The delegate may be null. Every forwarding method below then falls back to local
        // behaviour: a no-op, true, an empty array, or null for the primary key, index and
        // statement info lookups.
        this.delegate = _del;

        // Reset the cache instance.
        this.cache = new TableCache();
    }

    /*
     * DataDelegate interface methods.
     */

    /**
     * Return whether the CachedDelegate is ready to be used.
     * 
     * @return <code>true</code> if the delegate can be used,
     * <code>false</code> if not.
     * 
     * @throws Exception
     *             if the isReady fails.
     */
    @Override
    public boolean isReady() throws Exception {
        // Without a delegate only the in-memory cache is used, which needs no preparation, so it
        // is always ready.
        if (delegate != null) {
            return delegate.isReady();
        }

        return true;
    }

    /**
     * Set the autocommit status of the underlying connection.
     * 
     * @param b
     *            a <CODE>boolean</CODE> value.
     * 
     * @exception Exception
     *                thrown if any error occurs.
     */
    @Override
    public void setAutoCommit(boolean b) throws Exception {
        // Transaction calls only reach the delegate. Nothing in this class records cached changes
        // per transaction, so a rollback does not undo rows written to the cache here.
        if (delegate != null) {
            delegate.setAutoCommit(b);
        }
    }

    /**
     * Start a new transaction.
     * 
     * @exception Exception
     *                thrown if any error occurs.
     */
    @Override
    public void begin() throws Exception {
        if (delegate != null) {
            delegate.begin();
        }
    }

    /**
     * Commit the current transaction.
     * 
     * @exception Exception
     *                thrown if any error occurs.
     */
    @Override
    public void commit() throws Exception {
        if (delegate != null) {
            delegate.commit();
        }
    }

    /**
     * Rollback the current transaction.
     * 
     * @exception Exception
     *                thrown if any error occurs.
     */
    @Override
    public void rollback() throws Exception {
        if (delegate != null) {
            delegate.rollback();
        }
    }

    /**
     * Set the transaction isolation of the underlying connection.
     * 
     * @param level
     *            a <CODE>int</CODE> value.
     * 
     * @exception Exception
     *                thrown if any error occurs.
     */
    @Override
    public void setIsolation(int level) throws Exception {
        if (delegate != null) {
            delegate.setIsolation(level);
        }
    }

    /**
     * Close the delegate resources. The wrapped delegate is left open.
     * 
     * @exception Exception
     *                if an error occurs
     */
    @Override
    public void close() throws Exception {
    }

    /*
     * get metadata tables/views/queries method(s).
     */

    /**
     * Get a list of all tables, views and queries currently available for
     * access.
     * 
     * @return a TableInfo[] value
     * 
     * @exception Exception
     *                if an error occurs
     */
    @Override
    public TableInfo[] getTables() throws Exception {
        // Tables come only from the delegate; entries made by createTable or by an UPDATE on an
        // uncached table are not listed.
        if (delegate != null) {
            return delegate.getTables();
        }

        return new TableInfo[0];
    }

    /**
     * Internal method to get a list of all currently available catalogs.
     * 
     * @param _key
     *            a <CODE>String</CODE> value passed on to the delegate.
     * 
     * @return an array of catalogs used by this delegate.
     * 
     * @exception Exception
     *                thrown if any error occurs.
     */
    @Override
    public CatalogInfo[] getCatalogs(String _key) throws Exception {
        if (delegate != null) {
            return delegate.getCatalogs(_key);
        }

        return new CatalogInfo[0];
    }

    @Override
    public TableDescriptor[] getTablesFiltered(String _catalog, String _schema,
            String _mask, String[] _types) throws Exception {

        // Without a delegate the filter arguments are ignored and no tables are reported.
        return (delegate != null) ? delegate.getTablesFiltered(_catalog, _schema,
                _mask, _types) : new TableDescriptor[0];
    }

    /**
     * Get a list of columns of a cached table.
     * 
     * @param catalog
     *            the catalog name of the table that columns are obtained from.
     * @param schema
     *            the schema indicating where the table that columns are
     *            obtained from sits.
     * @param table
     *            the name of the table that columns are obtained from.
     * @param _none
     *            unused.
     * 
     * @return a collection of ColumnInfo instances used to describe the
     *         columns of the cached table.
     * 
     * @exception Exception
     *                thrown if any error occurs.
     */
	@Override
	public ColumnInfo[] getColumnList(String catalog, String schema,
			String table, String _none) throws Exception {

        // Unlike the other metadata lookups, columns come from the cache and never from the
        // delegate. The last argument is not used. The lookup never creates an entry, and it falls
        // back to the bare table name when no entry has the same catalog, schema and name.
        CacheEntry entry = lookupEntry(TableName.builder(
                catalog, schema, table).build(), false);
        if (entry == null) {
            return new ColumnInfo[0];
        }

        return entry.getColumns();
    }

    /**
     * Method to return the primary keys of a given table.
     * 
     * @param catalog
     *            the catalog of the table
     * @param schema
     *            the schema where the table resides
     * @param table
     *            the name of the table.
     * 
     * @return a PrimaryKeyInfo[] value holding a collection of PrimaryKeyInfo
     * instances describing the contents of the keys.
     * 
     * @exception Exception
     *                thrown if an error occurs
     */
    @Override
    public PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema,
            String table) throws Exception {

        // Returns null, not an empty array, when there is no delegate, so callers must check for
        // null.
        return (delegate != null) ?
                delegate.getPrimaryKeys(catalog, schema, table) : null;
    }

    /**
     * Get a list of all indexes on the specified table.
     * 
     * @param _cat
     *            the target catalog.
     * @param _schema
     *            the target schema.
     * @param _table
     *            a <CODE>String</CODE> value
     * @param _type
     *            a <CODE>int</CODE> value
     * 
     * @return an IndexInfo[] value
     * 
     * @exception Exception
     *                if an error occurs
     */
	@Override
	public IndexInfo[] getIndexInfo(String _cat, String _schema,
			String _table, int _type) throws Exception {

        // Returns null, not an empty array, when there is no delegate.
        return (delegate != null) ?
                delegate.getIndexInfo(_cat, _schema, _table, _type) : null;
    }

    /**
     * Method to return metadata informing about the table columns that are
     * designated as foreign keys.
     * 
     * @param catalog
     *            our target catalog
     * @param schema
     *            the target schema
     * @param table
     *            the table of interest
     * 
     * @return a ForeignKeyInfo[] value providing metadata describing the
     *         foreign keys in the table.
     * 
     * @exception Exception
     *                thrown if an error occurs
     */
    @Override
    public ForeignKeyInfo[] getForeignKeys(String catalog, String schema,
            String table) throws Exception {

        return (delegate != null) ?
                delegate.getForeignKeys(catalog, schema, table)
                : new ForeignKeyInfo[0];
    }

    /**
     * Method to return metadata relating to foreign keys that refer to primary
     * keys in the target table
     * 
     * @param catalog
     *            the catalog
     * @param schema
     *            the schema
     * @param table
     *            the table of interest
     * 
     * @return a KeyColumnInfo[] value, containing the metadata
     * describing the keys.
     * 
     * @exception Exception
     *                thrown if an error occurs
     */
    @Override
    public KeyColumnInfo[] getExportedKeys(String catalog, String schema,
            String table) throws Exception {

        return (delegate != null) ?
                delegate.getExportedKeys(catalog, schema, table)
                : new KeyColumnInfo[0];
    }

    /**
     * Method to return metadata describing primary keys in tables that are
     * referred to by foreign keys in the table of interest.
     * 
     * @param catalog
     *            the target catalog
     * @param schema
     *            the target schema
     * @param table
     *            the table of interest
     * 
     * @return a ReferenceColumnInfo[] value containing metadata describing the
     * keys.
     * 
     * @exception Exception
     *                thrown if an error occurs
     */
    @Override
    public ReferenceColumnInfo[] getImportedKeys(String catalog, String schema,
            String table) throws Exception {

        return (delegate != null) ?
                delegate.getImportedKeys(catalog, schema, table)
                : new ReferenceColumnInfo[0];
    }

    /**
     * Get the best set of columns which identify the specified row.
     * 
     * @param catalog
     *            the target catalog
     * @param schema
     *            the target schema
     * @param table
     *            the table of interest
     * 
     * @return a KeyColumnInfo[] containing metadata about the columns.
     * 
     * @exception Exception
     *                if an error occurs
     */
    @Override
    public KeyColumnInfo[] getBestRowIdentifier(String catalog, String schema,
            String table) throws Exception {
        return (delegate != null) ?
                delegate.getBestRowIdentifier(catalog, schema, table) : new KeyColumnInfo[0];
    }

    /**
     * Get a list of columns that are automatically updated when any value is
     * updated.
     * 
     * @param catalog
     *            the catalog the table is stored in.
     * @param schema
     *            the schema the table is stored in.
     * @param table
     *            the table of interest.
     * 
     * @return a ReferenceColumnInfo[] value
     * @exception Exception
     *                if an error occurs
     */
    @Override
    public ReferenceColumnInfo[] getVersionColumns(String catalog, String schema,
            String table) throws Exception {
        return (delegate != null) ?
                delegate.getVersionColumns(catalog, schema, table)
                : new ReferenceColumnInfo[0];
    }

    /**
     * Create a statement.
     * 
     * @param stmt
     *            a <CODE>StatementRequest</CODE> value.
     * 
     * @return a statement instance to execute.
     * 
     * @exception Exception
     *                thrown if an error occurs.
     */
    @Override
    public DelegateStatement createStatement(StatementRequest stmt)
            throws Exception {
        // The delegate is asked first; a LocalStatement is made when there is no delegate or the
        // delegate returns null.
        DelegateStatement retVal = null;

        // Default behavior is to use the delegate.
        if (delegate != null) {
            retVal = delegate.createStatement(stmt);
        }

        // Otherwise a local statement is created.
        if (null == retVal) {
            retVal = new LocalStatement(session, stmt);
        }

        return retVal;
    }

    @Override
    public void closeStatement(DelegateStatement statement) throws Exception {
        // A statement the delegate created is closed by the delegate.
        if (delegate != null && !(statement instanceof LocalStatement)) {
            // A LocalStatement is never handed to the delegate, which did not create it; nothing
            // here releases it.
            delegate.closeStatement(statement);
        }
    }

    /**
     * Get meta information about the data resident in a specified statement.
     * 
     * @param stmt
     *            <CODE>DelegateStatement</CODE> holding the SQL statement to get
     *            information from.
     * 
     * @return a <CODE>StatementInfo</CODE> value describing meta data values for
     * the target specified by <CODE>stmt</CODE>.
     * 
     * @exception Exception
     *                thrown if an error occurs.
     */
    @Override
    public StatementInfo getStatementInfo(DelegateStatement stmt)
            throws Exception {

        // Null when there is no delegate, also for a LocalStatement.
        return (delegate != null) ?
                delegate.getStatementInfo(stmt) : null;
    }

    /**
     * Every statement, including one the delegate created, runs against the cache here; the
     * delegate is not called. The source is prepared again on each call. Reads return their own
     * page; all other statements return a page carrying only an update count, which stays 0 for
     * CREATE, ALTER, DROP and any unhandled statement kind.
     */
    @Override
    public ResultPage executeStatement(DelegateStatement statement, ParameterList params,
            int dir) throws Exception {
        // Get the SQL and prepare the statement for re-execution.
        ParsedStatement ps = statement.getSource().prepare();

        // Default update count.
        int count = 0;

        // Handle reads.
        if (ps.getQuery() != null) {
            // Not under the lock here: executeSelect takes it only while copying the cached rows.
            return executeSelect(ps, params);
        }

        // Handle writes.
        if (ps.getUpdate() != null) {
            // Ensure that only one thread updates the cached rows at a time.
            synchronized (lock) {
                // The lock is static, so updates are serialized across all CachedDelegate
                // instances even though each has its own cache. lookupEntry synchronizes on the
                // same lock again; Java monitors are reentrant, so the nested block does not block
                // this thread.
                count = executeUpdate(ps.getUpdate(), params);
            }
        } else if (ps.getCreateTable() != null) {
            // Table creation, we should create this table if it doesn't
            // already exist.
            createTable(ps.getCreateTable());
        } else if (ps.getAlterTable() != null) {
            // Should be a table alter.
            onTableAltered(ps.getAlterTable());
        } else if (ps.getDropTable() != null) {
            // Table drop.
            onTableDropped(ps.getDropTable());
        }

        // Now, return a result page for re-processing.
        return fetchPage(count);
    }

    @Override
    public void releaseResources() throws Exception {
        // Do nothing for now.
        return;
    }

    @Override
    public void flush() throws Exception {
        // Do nothing for now.
        return;
    }

    @Override
    public void validate() throws Exception {
        // Not needed.
        return;
    }

    @Override
    public DataDelegate getDelegate() throws Exception {
        // May be null when this delegate runs without a backing delegate.
        return delegate;
    }

    /*
     * Cache methods.
     */

    /**
     * Clear the underlying table cache.
     */
    public void clearCache() {
        cache.clear();
    }

    /**
     * Get the rows associated with the cached table, or an empty array if it
     * is not available.
     * 
     * @param table
     *            the table for which data is required.
     * 
     * @return a collection of <CODE>CachedRow</CODE> instances detailing
     * all cached rows.
     * 
     * @exception Exception
     *                if an error occurs.
     */
    public CachedRow[] getCachedRows(TableName table)
            throws Exception {
        // The returned array is new, but its CachedRow objects are the ones held by the entry, so
        // changing them changes the cache.
        CachedRow[] retVal = null;
        CacheEntry entry = lookupEntry(table, false);
        if (entry == null) {
            return new CachedRow[0];
        }

        List list = entry.getRows();
        retVal = (CachedRow[]) list.toArray(new CachedRow[list.size()]);
        return retVal;
    }

    /**
     * Use the RowSetHandler implementation to process any INSERT statements
     * associated with this entry.
     * 
     * @param entry
     *            a <CODE>CacheEntry</CODE> instance which is to be
     *            submitted.
     * @param data
     *            a <CODE>BindingList</CODE> value holding a collection of
     *            <CODE>ColumnBinding</CODE> instance used to define the update.
     * @param storedParams
     *            a <CODE>Vector</CODE> value used to store any bindings
     *            between cached data and SQL parameters.
     * 
     * @exception Exception
     *                if an error occurs.
     */
    public int executeWithParams(CacheEntry entry,
            BindingList<ColumnBinding> data, Vector storedParams, int updateCount)
                    throws Exception {

        // No new columns are passed, so when the entry has no row map yet buildRowMap hands null
        // to addColumns.
        return executeBound(entry, data, null,
                storedParams, updateCount);
    }

    /**
     * Returns 1 on every path. Each call adds a fresh RowSetProcessor to the entry, so the entry
     * collects one processor per call.
     */
    public int executeBound(CacheEntry entry,
            BindingList<ColumnBinding> data, ArrayList<String> _newCols, Vector storedParams,
            int updateCount) throws Exception {

        // Initialize the data mapping.
        int retVal = 1;

        // Base StorageScheme construction on the supplied cache entry.
        HashMap map = entry.getRowMap();

        // If there is no cached map then we need to build one from the supplied
        // data.
        if (map == null) {
            // The map is read from the entry only after the bindings and columns have been
            // registered on it.
            map = buildRowMap(entry, data, _newCols);
        } else if (updateCount == 0) {
            // When a row map exists, bindings are added again only if updateCount is 0; any other
            // count leaves the entry's bindings as they are.
            int dSize = data.size();

            // Work through the update list.
            for (int i = 0; i < dSize; i++) {
                ColumnBinding bv = data.get(i);
                entry.addBinding(bv);
            }
        }

        // Create the processing scheme based on the standard storage.
        StorageScheme scheme = new StorageScheme(false,
                map, storedParams, null);

        // Create a default scheme.
        RowSetHandler handler = new RowSetHandler("", scheme);

        // Construct the process wrapper.
        RowSetProcessor processor = new RowSetProcessor(handler,
                true);

        // Add the processor to the entry.
        entry.addProcessor(processor);
        return retVal;
    }

    @Override
    public CacheEntry getCacheEntry(TableName table)
            throws Exception {
        // Never creates an entry; returns null when the table is not cached.
        return lookupEntry(table, false);
    }

    public CacheEntry findEntry(TableName table, boolean forceCreate)
            throws Exception {
        // With forceCreate true, a missing table gets an empty entry with no column list, added to
        // the cache.
        return lookupEntry(table, forceCreate);
    }

    /**
     * Remove the instance from those contained in the cache.
     * 
     * @param entry
     *            a <CODE>CacheEntry</CODE> value
     * @return a <CODE>boolean</CODE> value, which is true if it
     * existed in the cache when the removal was attempted.
     */
    public boolean removeEntry(CacheEntry entry) {
        // ArrayList.remove(Object) removes only the first element equal to entry, using
        // CacheEntry.equals.
        return cache.remove(entry);
    }

    /**
     * Event handler method which should be called when a table has been dropped.
     * 
     * @param _stmt
     *            a <CODE>DropTableStatement</CODE> value which is the originating DROP
     *            instance.
     */
    public void onTableDropped(DropTableStatement _stmt)
            throws Exception {
        // Dropping a table that is not cached is silently ignored. Matching falls back to the bare
        // table name, so when no entry has the same catalog, schema and name, an entry with the
        // same name in another catalog or schema is removed.
        TableName tname = _stmt.getTableName();

        // Ensure that only one thread accesses this at a time.
        synchronized (lock) {
            // Find out if we have an associated entry...
            if (!cache.containsTable(tname)) {
                return;
            }

            // Remove the target entry from the cache.
            cache.removeTable(tname);
        }
    }

    /**
     * Event handler method which should be called when a table has been altered
     * in any way.
     * 
     * @param _stmt
     *            an <CODE>AlterTableStatement</CODE> value which is the originating
     *            ALTER instance.
     */
    public void onTableAltered(AlterTableStatement _stmt)
            throws Exception {
        // ALTER keeps the entry in the cache and only calls its clear(); the same bare-name
        // fallback as for DROP applies.
        TableName tname = _stmt.getTableName();

        // Check to see if we already have an entry for this.
        synchronized (lock) {
            // Find out if we have an associated entry...
            if (!cache.containsTable(tname)) {
                return;
            }

            CacheEntry entry = cache.findTable(tname);

            if (entry != null) {
                // Empty the entry.
                entry.clear();
            }
        }

        return;
    }

    /**
     * Create a local table. The creation stmt provides the column
     * specification against which to map column names and types.
     * 
     * @param _stmt
     *            a create stmt used to create a table.
     * 
     * @exception Exception
     *                if an error occurs
     */
    public void createTable(CreateTableStatement _stmt)
            throws Exception {
        // The existence check and storeEntry run under one lock, which storeEntry re-enters. The
        // check uses the bare-name fallback, so a table with the same name in another schema
        // counts as existing, as does an empty entry made by an UPDATE on an uncached table.
        TableName tname = _stmt.getTableName();

        // Check and store under one lock, so that two threads cannot both add the table.
        synchronized (lock) {
            if (cache.containsTable(tname)) {
                // With IF NOT EXISTS the existing entry is left as it is; its columns are not
                // replaced.
                if (!_stmt.isIfNotExists()) {
                    throw ErrorFactory
                    .create(ErrorCategory.BULK, "The table [{0}] already "
                            + "exists.",
                            new Object[] { tname.getName() });
                }
                return;
            }

            // Columns get ordinals 0, 1, 2 and so on in declaration order; nullability is passed
            // on as the string "true" or "false".
            List l = new ArrayList();

            // Add columns to the set up.
            int i = 0;

            // Now, scan through all fields and add them to the columns.
            for (ColumnDefinition lColumn : _stmt.getColumns()) {

                // Add the column.
                l.add(TypeSupport
                        .createColumn(null, null, tname.getName(),
                                lColumn.name, TypeSupport.sqlType(lColumn.sqlType), i++, lColumn
                                .sqlType, lColumn.size, false,
                                (lColumn.nullable ? "true" : "false"), "", "", lColumn.scale, false,
                                "false", false));
            }

            // Now create the entry.
            CacheEntry entry = new CacheEntry(tname, l);

            // Put this entry into the store.
            storeEntry(entry);
        }
    }

    /*
     * Internal methods.
     */

    /**
     * Place the table entry into the store.
     * 
     * @param etab a cache entry to add to the cache.
     * 
     * @throws Exception if an error occurs.
     */
    private void storeEntry(CacheEntry etab)
            throws Exception {
        // Ensure that only one thread accesses this at a time.
        synchronized (lock) {
            // No duplicate check here: callers must test containsTable under the same lock first,
            // as createTable does.
            cache.addEntry(etab);
        }
    }

    /**
     * Run the supplied select over the cached data.
     * 
     * @param _stmt
     *            a <CODE>ParsedStatement</CODE> prepared statement as a SELECT.
     * 
     * @return a <CODE>ResultPage</CODE> instance which provides access to all
     * data contained in the query results.
     * 
     * @throws Exception
     *             if an error occurs.
     */
    private ResultPage executeSelect(ParsedStatement _stmt, ParameterList _params)
            throws Exception {
        // Pull out the batch query.
        SelectQuery query = _stmt.getQuery();

        // The alias must be non-null; it is used lowercased as the key of the table map below.
        String tAlias = query.getAlias();

        // Stays empty when the table is not cached, so a SELECT on an unknown table returns no
        // rows rather than failing.
        List lst = new ArrayList();
        ColumnInfo[] cols = null;

        // Ensure that only one thread accesses this at a time.
        synchronized (lock) {
            CacheEntry entry = lookupEntry(query.getTableName(), false);

            if (entry != null) {
                // The row list is copied under the lock so that filtering and processing can run
                // without it while other threads change the entry. The rows themselves are shared,
                // not copied.
                lst = new ArrayList(entry.getRows());
                cols = entry.getColumns();
            }
        }

        // With no cached entry the virtual table has no columns.
        if (cols == null) {
            cols = new ColumnInfo[0];
        }

        // Now, execute the query over the resultset to return a filtered
        // collection of rows.
        List rows = filterRows(lst, query.getWhereClause(),
                _params);

        // We need to build up the correct column set for the FROM.
        // Now, let's adjust the prepared statement to reflect the resultset.
        Hashtable tabMap = new Hashtable();
        // Built from the cached columns, not from the select list; the rewritten statement and the
        // processor both resolve the alias through tabMap.
        VirtualTable tab = new VirtualTable(cols);
        tabMap.put(tAlias.toLowerCase(), tab);

        // Actually do the transposition of the syntax tree.
        ParsedStatement nStmt = StatementRewriter
                .rewrite(_stmt, tabMap, null);

        // Create a suitable processor.
        QueryProcessor proc = new QueryProcessor(session, nStmt
                .getQuery(), rows);

        // Updates store an explicit NULL as NULL_MARKER, so the processor is given the same marker
        // to read those values back as null.
        proc.setNullMarker(SqlConstants.NULL_MARKER);

        // Set up the correct query result mappings.
        proc.setTableMap(tabMap);

        // Create the appropriate page.
        ResultPage page = new ProcessorPage(proc);

        // Return it.
        return page;
    }

    /**
     * Pass the data update off to the cached tree.
     * 
     * @param _stmt
     *            an <CODE>UpdateStatement</CODE> value which acts as a wrapper
     *            around the batch update process. The update should be targeted
     *            solely at the cached table entry.
     * @return an int value indicating the number of rows updated.
     * 
     * @exception Exception
     *                if an error occurs.
     */
    private int executeUpdate(UpdateStatement _stmt, ParameterList _params)
            throws Exception {
        // Initialise a return value to zero.
        int retVal = 0;

        // Initialise the buffer.
        Vector vBuffer = null;

        ArrayList lBinds = new ArrayList(_stmt.getBindings()
                .size());

        // Pull out the source table name.
        TableName srcTable = _stmt.getTableName();

        // We need to make sure that the table has an entry in the cache.
        CacheEntry entry = lookupEntry(srcTable, true);

        // The entry looked up above was created empty, without a column list, if the table was not
        // cached.
        BindingList uList = _stmt.getBindings();

        // Determine the number of fields to update.
        int nUpdates = uList.size();

        // Index of the next positional parameter. Placeholders take parameters in SET order: for
        // SET a = ?, b = 'x', c = ? column a gets parameter 0 and c gets parameter 1.
        int bCount = 0;

        // Work through the update list.
        for (int i = 0; i < nUpdates; i++) {
            // Bindings are registered on the entry before its column count and column indexes are
            // read below.
            ColumnBinding bv = (ColumnBinding) uList.get(i);
            entry.addBinding(bv);
        }

        // Create an array of values which we can use to apply to cached data.
        vBuffer = new Vector(entry.getColumnCount());

        // Reset the buffer.
        vBuffer.setSize(entry.getColumnCount());

        // What to do with the parameters?
        for (int i = 0; i < nUpdates; i++) {
            // setSize filled the buffer with nulls, one slot per column. Columns not named in SET
            // stay null, while an explicit NULL becomes NULL_MARKER: with 4 columns, SET b = NULL
            // gives [null, NULL_MARKER, null, null]. cID must lie in 0..columnCount-1, or
            // Vector.set throws.
            ColumnBinding uField = (ColumnBinding) uList.get(i);

            // Get the column id.
            int cID = entry.getColumnIndex(uField.getColumnName());

            String sValue = null;

            // Have we got a parameter?
            int nParams = (_params == null ? 0 : _params.size());

            // Every binding expression must be a BindExpression; any other type fails here with a
            // ClassCastException.
            if (((BindExpression)uField.getExpression()).isParameter()) {
                // Great, we have a bind value.
                // Ensure that the value will be interpreted nicely.
                if (bCount < nParams) {
                    // Matching is by position only; the parameter name appears just in the error
                    // message.
                    ParameterValue ph = _params
                            .get(bCount++);
                    // Running out of parameters and a null parameter slot raise the same error.
                    if (ph != null) {
                        // Values are stored as text, formatted with the session's format settings
                        // and the JVM default locale; the WHERE matching below formats parameters
                        // the same way, so both sides compare as the same text.
                        sValue = SqlValue.format(ph.getValue(),
                                null, session.getFormatSettings(),
                                Locale.getDefault());
                    } else {
                        throw ErrorFactory
                        .create(ErrorCategory.BULK,
                                "Unable to bind the parameter:"
                                        + " {0}.",
                                        new Object[] { ((BindExpression)uField.getExpression())
                            .getParameterName() });
                    }
                } else {
                    throw ErrorFactory
                    .create(ErrorCategory.BULK,
                            "Unable to bind the parameter:"
                                    + " {0}.",
                                    new Object[] { ((BindExpression)uField.getExpression())
                        .getParameterName() });
                }
            } else {
                // We need to update the value with that specified in the
                // update clause.
                // Convert the source string and use it.
                SqlValue v = uField.getLiteral();

                // A literal NULL is stored as NULL_MARKER, not as the text of the literal.
                if (ValueKind.NULL == v
                        .getKind()) {
                    sValue = null;
                } else {
                    sValue = v.asString((String) null);
                }
            }

            // Set the updated value.
            vBuffer.set(cID, sValue == null ? SqlConstants.NULL_MARKER : sValue);
        }

        // Now, apply the values to the cached entry.
        executeWithParams(entry, _stmt.getBindings(),
                vBuffer, retVal);

        // The reported update count is always 1, whatever the number of rows or bindings.
        return 1;
    }

    /**
     * Find the cache entry of a table, creating an empty one if requested.
     * 
     * @param table
     *            the table to look up.
     * @param create
     *            whether a missing entry should be created.
     * @return the entry, or <CODE>null</CODE> if there is none and none was
     * created.
     * @throws Exception
     *             if an error occurs.
     */
    private CacheEntry lookupEntry(TableName table, boolean create)
            throws Exception {
        // Test and create run under one lock, so two threads cannot both add an entry for the same
        // table. A created entry has no column list, and matching falls back to the bare table
        // name.
        CacheEntry entry;
        // Ensure that only one thread accesses this at a time.
        synchronized (lock) {
            if (cache.containsTable(table)) {
                entry = cache.findTable(table);
            } else {
                if (!create) {
                    return null;
                }
                entry = new CacheEntry(table, null);
                cache.addEntry(entry);
            }
        }
        return entry;
    }

    /**
     * Build a result page carrying the given update count.
     * 
     * @param count
     *            the number of updated rows.
     * @return the result page.
     * @throws Exception
     *             if an error occurs.
     */
    private ResultPage fetchPage(int count) throws Exception {
        // A page with no rows, carrying only the update count.
        return new PageBuilder(session, null).setUpdateCount(count).build();
    }

    /**
     * Method to determine if a row matches a query expression.
     * 
     * @param row
     *            a <CODE>CachedRow</CODE> instance which contains the row
     *            to evaluate.
     * @param crit
     *            a <CODE>Condition</CODE> value holding the selection
     *            criterion that will be used to accept/reject the row.
     * @param params
     *            the parameters associated with the query.
     * @return a <CODE>boolean</CODE> value, which is true if and only
     * if the row should be accepted according to the specified criterion.
     * @throws Exception
     *             if an error occurs.
     */
    private boolean matchesCriteria(CachedRow row,
            Condition crit, ParameterList params) throws Exception {
        // Switch straight off the expression type.
        if (crit instanceof BinaryCondition) {
            // A null criterion, as with no WHERE clause, fails both instanceof tests and accepts
            // every row. AND and OR short-circuit; a binary condition with any other operator
            // falls through and accepts the row.
            BinaryCondition cExpr = (BinaryCondition) crit;
            if (cExpr.getOperator() == LogicalOperator.And) {
                // Check both parts and return the result iff both are true.
                return matchesCriteria(row, cExpr.getLeft(),
                        params) &&
                        matchesCriteria(row, cExpr.getRight(),
                                params);
            } else if (cExpr.getOperator() == LogicalOperator.Or) {
                // Accept the row if either part matches.
                return matchesCriteria(row, cExpr.getLeft(),
                        params) ||
                        matchesCriteria(row, cExpr.getRight(),
                                params);
            }
        } else if (crit instanceof ComparisonCondition) {
            // Only column = value is evaluated; other operators and function calls on either side
            // raise an error rather than being skipped.
            ComparisonCondition eExp = (ComparisonCondition) crit;

            // Function calls on either side, and operators other than =, are not evaluated.
            if (eExp.getLeft() instanceof FunctionCall ||
                    eExp.getRight() instanceof FunctionCall ||
                    eExp.getOperator() != ComparisonOperator.EQUAL) {
                // Not currently handled
                throw ErrorFactory.create(ErrorCategory.BULK,
                        "This query expression is not"
                                + " supported.");
            }

            // What is the value against which the row field is to be tested?
            String eRef = null;

            // Compare the logical field of the row with the right hand side
            // expression.
            try {
                // Convert the parameters.
                ParameterValue tVal = ParameterResolver
                        .find(params, eExp.getParameterRef());

                // A resolved parameter is formatted like an UPDATE parameter, so it compares equal
                // to the stored text.
                if (tVal != null) {
                    eRef = SqlValue.format(tVal.getValue(),
                            null, session.getFormatSettings(),
                            Locale.getDefault());
                } else {
                    // Without a parameter the right side must be a ValueLiteral or null; any other
                    // expression fails the cast and is reported as unsupported by the catch below.
                    eRef = (eExp.getRight() == null ? null : ((ValueLiteral) eExp
                            .getRight()).getValue());
                }
            } catch (Exception e) {
                // Neither a value nor a given parameter.
                throw ErrorFactory.create(ErrorCategory.BULK,
                        "This query expression is not supported.");
            }

            // Establish the column we are testing against.
            String columnName = StringTools.normalizeName(eExp
                    .getLeftName(), true);

            // Get the value asserted for the column from the row.
            String value = null;
            try {
                // An unknown column leaves value null, so the row then matches only a null right
                // side.
                value = row.getValue(columnName);
            } catch (RowAccessException rae) {
                // Ignore this.
            }

            // Depending on the references, we can do a single equality check.
            if (eRef == null) {
                // A null right side matches only rows whose value is null.
                return (value == null);
            }

            // Values compare as text, ignoring case: 'abc' matches 'ABC', but '1.0' does not match
            // '1'.
            return eRef.equalsIgnoreCase(value);
        }

        // Any other condition type accepts the row.
        return true;
    }

    /**
     * Test each row contained in the <CODE>_rows</CODE> parameter against the
     * query specified. Build a new collection of CachedRow
     * instances containing only those rows which match the criterion.
     * 
     * @param _rows
     *            a <CODE>List</CODE> which contains CachedRow
     *            instances.
     * @param _qry
     *            a <CODE>WhereClause</CODE> value which specifies the criterion
     *            on which rows should be accepted.
     * @param _params
     *            the parameters associated with the query.
     * @return a <CODE>List</CODE> which contains a subset of the instances
     * contained in the <CODE>_rows</CODE> parameter.
     * @throws Exception
     *             if an error occurs.
     */
    private List<CachedRow> filterRows(List<CachedRow> _rows,
            WhereClause _qry, ParameterList _params) throws Exception {

        // The list of accepted rows.
        List<CachedRow> lst = new ArrayList<CachedRow>();

        // Now, process each row against the query.
        for (CachedRow row : _rows) {

            // Accepted rows keep their original order.
            if (matchesCriteria(row, _qry,
                    _params)) {
                lst.add(row);
            }
        }

        // Return the filtered list.
        return lst;
    }

    /**
     * Build up a mapping between columns and the correct row
     * instance to update.
     * 
     * @param entry
     *            a <CODE>CacheEntry</CODE> holding information on table
     *            columns associated with the source table.
     * @param rowData
     *            a <CODE>BindingList</CODE> value describing the values
     *            to add to the cache.
     * @param _newCols
     *            an <CODE>ArrayList</CODE> holding the columns which
     *            should be added to the row data.
     * @return a <CODE>HashMap</CODE> instance which maps index values
     */
    private HashMap buildRowMap(CacheEntry entry, BindingList<ColumnBinding> rowData,
            ArrayList<String> _newCols) {

        // Build a list of all updated values.
        Iterator it = rowData.iterator();

        while (it.hasNext()) {
            ColumnBinding bRow = (ColumnBinding) it.next();
            entry.addBinding(bRow);
        }

        // _newCols is null when this is reached through executeWithParams.
        entry.addColumns(_newCols);

        // Return the map of data.
        return entry.getRowMap();
    }

    /**
     * Internal table cache object. Manages the collection of cache entries
     * held in memory for a particular session.
     */
    class TableCache {

        /**
         * List used to hold entries containing cached data.
         */
        private ArrayList<CacheEntry> entries;

        /**
         * Create a new TableCache instance.
         */
        public TableCache() {
            super();
            // Entries are kept in insertion order and scanned linearly. The list itself is not
            // synchronized; in this class lookups by table name run under the outer lock.
            this.entries = new ArrayList<CacheEntry>();
        }

        /**
         * Determine whether this cache contains the table specified.
         * 
         * @param _name
         *            a <CODE>TableName</CODE> value which gives the
         *            name of the target table.
         * @return a <CODE>boolean</CODE> value which is true if the specified
         * table is contained by this cache.
         */
        public boolean containsTable(TableName _name) {
            // Two passes: an exact catalog, schema and name match first, then a bare-name match. A
            // cached (c1, s1, T) is found for (c2, s2, T) by the second pass. A null name is never
            // found.
            boolean retVal = false;

            if (_name == null) {
                return retVal;
            }

            // Work through the loop of entries.
            for (CacheEntry entry : entries) {
                // Every entry must have a non-null table name.
                TableName ename = entry
                        .getTableName();

                // Do we match?
                retVal = sameTable(ename, _name);
                if (retVal) {
                    return retVal;
                }
            }

            // Not found a match, look for a match on the table name alone.
            for (CacheEntry entry : entries) {
                TableName ename = entry
                        .getTableName();

                // Do we match?
                retVal = StringTools.areEqual(ename
                        .getName(), _name.getName());

                // Return on a match.
                if (retVal) {
                    return retVal;
                }
            }

            return retVal;
        }

        /**
         * Find the entry corresponding to the specified table.
         * 
         * @param _name
         *            a <CODE>TableName</CODE> value.
         * @return a <CODE>CacheEntry</CODE> instance or <CODE>null</CODE>
         * if there is no matching cache entry.
         */
        public CacheEntry findTable(TableName _name) {
            // Same two passes as containsTable, so the two always agree. Among entries sharing a
            // bare name an exact match wins; otherwise the earliest added is returned.
            CacheEntry retVal = null;

            if (_name == null) {
                return retVal;
            }

            // Work through the loop of entries.
            for (CacheEntry entry : entries) {
                TableName ename = entry
                        .getTableName();

                // Do we match?
                if (sameTable(ename, _name)) {
                    // Get the entry.
                    retVal = entry;

                    break;
                }
            }

            // Not found a match, look for a match on the table name alone.
            if (retVal == null) {
                for (CacheEntry entry : entries) {
                    TableName ename = entry
                            .getTableName();

                    // Do we match?
                    if (StringTools.areEqual(ename
                            .getName(), _name.getName())) {
                        // Get the entry.
                        retVal = entry;

                        break;
                    }
                }
            }

            return retVal;
        }

        /**
         * Add a cache entry to this cache.
         * 
         * @param _entry
         *            a <CODE>CacheEntry</CODE> value to add to the
         *            cache.
         * 
         */
        public void addEntry(CacheEntry _entry) {
            entries.add(_entry);
        }

        /**
         * Remove an entry from the cache.
         * 
         * @param _entry
         *            a <CODE>CacheEntry</CODE> value to remove from the
         *            cache.
         * 
         * @return a <CODE>boolean</CODE> value, which is true if the
         * entry existed in the cache and was removed.
         */
        public boolean remove(CacheEntry _entry) {
            return entries.remove(_entry);
        }

        /**
         * Remove the currently defined table schema specified.
         * 
         * @param _name
         *            a <CODE>TableName</CODE> value.
         */
        public void removeTable(TableName _name) {
            // Removes at most one entry, chosen by the same two passes as findTable; -1 means none
            // was found.
            if (_name == null) {
                return;
            }

            // Work through the loop of entries.
            int index = -1;
            for (int i = 0; i < entries.size(); i++) {
                CacheEntry entry = entries.get(i);
                TableName ename = entry.getTableName();

                // Do we match?
                if (sameTable(ename, _name)) {
                    // Get the entry.
                    index = i;

                    break;
                }
            }

            // Not found a match, look for a match on the table name alone.
            if (index == -1) {
                for (int i = 0; i < entries.size(); i++) {
                    CacheEntry entry = entries.get(i);
                    TableName ename = entry.getTableName();

                    // Do we match?
                    if (StringTools.areEqual(ename
                            .getName(), _name.getName())) {
                        // Get the entry.
                        index = i;

                        break;
                    }
                }
            }

            if (index == -1) {
                return;
            }

            // Remove the table name from the list.
            entries.remove(index);
        }

        /**
         * Remove all entries from the cache.
         */
        public void clear() {
            // Clear down the entries.
            entries.clear();
        }

        /**
         * Compare the two table names for equality.
         * 
         * @param ename
         *            a <CODE>TableName</CODE> instance to compare for
         *            equivalence.
         * @param _name
         *            a <CODE>TableName</CODE> instance to compare for
         *            equivalence.
         * 
         * @return a <CODE>boolean</CODE> value indicating whether catalog,
         * schema and table names of the two instances are equal.
         */
        private boolean sameTable(TableName ename,
                TableName _name) {
            // Make sure the catalog names are correct.
            if (!StringTools.areEqual(ename.getCatalog(),
                    _name.getCatalog())) {
                return false;
            }

            // Check the schema names.
            if (!StringTools.areEqual(ename.getSchema(),
                    _name.getSchema())) {
                return false;
            }

            // Check the table names.
            if (!StringTools.areEqual(ename.getName(),
                    _name.getName())) {
                return false;
            }

            return true;
        }
    }
}
