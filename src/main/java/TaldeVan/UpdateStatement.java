package TaldeVan;

/**
 * INSERT INTO table (columns) VALUES (values): the row's column bindings.
 */
public class UpdateStatement {
    private final TableName tableName;
    private final BindingList<ColumnBinding> bindings;

    public UpdateStatement(TableName tableName, BindingList<ColumnBinding> bindings) {
        this.tableName = tableName;
        this.bindings = bindings;
    }

    public TableName getTableName() {
        return tableName;
    }

    public BindingList<ColumnBinding> getBindings() {
        return bindings;
    }
}
