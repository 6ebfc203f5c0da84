/*
 * The contract a data source offers the statement layer: connection state and transactions,
 * JDBC-style metadata lookups by catalog, schema and table, and a statement lifecycle. Every
 * method may throw any Exception, so callers must be ready for failure on every call, including
 * the lookups.
 */
package TaldeVan;

/**
 * A source of data that statements and metadata requests are run against.
 */
public interface DataDelegate {
    boolean isReady() throws Exception;

    void setAutoCommit(boolean b) throws Exception;

    void begin() throws Exception;

    void commit() throws Exception;

    void rollback() throws Exception;

    void setIsolation(int level) throws Exception;

    void close() throws Exception;

    TableInfo[] getTables() throws Exception;

    CatalogInfo[] getCatalogs(String key) throws Exception;

    TableDescriptor[] getTablesFiltered(String catalog, String schema, String mask, String[] types) throws Exception;

    ColumnInfo[] getColumnList(String catalog, String schema, String table, String none) throws Exception;

    PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String table) throws Exception;

    IndexInfo[] getIndexInfo(String catalog, String schema, String table, int type) throws Exception;

    ForeignKeyInfo[] getForeignKeys(String catalog, String schema, String table) throws Exception;

    KeyColumnInfo[] getExportedKeys(String catalog, String schema, String table) throws Exception;

    ReferenceColumnInfo[] getImportedKeys(String catalog, String schema, String table) throws Exception;

    KeyColumnInfo[] getBestRowIdentifier(String catalog, String schema, String table) throws Exception;

    ReferenceColumnInfo[] getVersionColumns(String catalog, String schema, String table) throws Exception;

    /**
     * The handle returned here is what getStatementInfo, executeStatement and closeStatement take.
     * Each execution returns one ResultPage.
     */
    DelegateStatement createStatement(StatementRequest stmt) throws Exception;

    void closeStatement(DelegateStatement statement) throws Exception;

    StatementInfo getStatementInfo(DelegateStatement stmt) throws Exception;

    ResultPage executeStatement(DelegateStatement statement, ParameterList params, int dir) throws Exception;

    void releaseResources() throws Exception;

    void flush() throws Exception;

    void validate() throws Exception;

    DataDelegate getDelegate() throws Exception;
}
