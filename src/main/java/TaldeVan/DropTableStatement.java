package TaldeVan;

/**
 * DROP TABLE table; the table cache reads only the table.
 */
public class DropTableStatement {
    private final TableName tableName;

    public DropTableStatement(TableName tableName) {
        this.tableName = tableName;
    }

    public TableName getTableName() {
        return tableName;
    }
}
