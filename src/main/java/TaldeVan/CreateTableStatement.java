/*
 * Holds a parsed CREATE TABLE: the target table, its column definitions and whether IF NOT EXISTS
 * was given, all fixed when the object is built.
 */
package TaldeVan;

/**
 * CREATE TABLE [IF NOT EXISTS] table (column definitions).
 */
public class CreateTableStatement {
    private final TableName tableName;
    private final ItemList<ColumnDefinition> columns;
    private final boolean ifNotExists;

    public CreateTableStatement(TableName tableName, ItemList<ColumnDefinition> columns, boolean ifNotExists) {
        this.tableName = tableName;
        this.columns = columns;
        this.ifNotExists = ifNotExists;
    }

    public TableName getTableName() {
        return tableName;
    }

    public ItemList<ColumnDefinition> getColumns() {
        return columns;
    }

    /**
     * True when the statement should quietly succeed if the table already exists.
     */
    public boolean isIfNotExists() {
        return ifNotExists;
    }
}
