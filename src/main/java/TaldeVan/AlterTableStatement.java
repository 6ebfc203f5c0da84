package TaldeVan;

/**
 * ALTER TABLE table ...; the table cache reads only the table.
 */
public class AlterTableStatement {
    private final TableName tableName;

    public AlterTableStatement(TableName tableName) {
        this.tableName = tableName;
    }

    public TableName getTableName() {
        return tableName;
    }
}
