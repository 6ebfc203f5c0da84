package TaldeVan;

/**
 * SELECT columns FROM table [alias] WHERE ...; the parts the table cache does not read are not kept.
 */
public class SelectQuery extends Query {
    private final ItemList<Object> columns;
    private final FilterNode where;
    private final TableName tableName;
    private final SourceRecord from;
    private final String alias;

    @SuppressWarnings("unchecked")
    public SelectQuery(ItemList columns, FilterNode where, TableName tableName, ItemList<JoinItem> joins,
            ItemList<ConditionItem> having, boolean distinct, SourceRecord from, ItemList<OrderItem> orderBy,
            boolean descending, Object limit, Object offset, boolean forUpdate, String alias) {
        this.columns = columns;
        this.where = where;
        this.tableName = tableName;
        this.from = from;
        this.alias = alias;
    }

    /** The select list: ColumnReferences (* for all columns) as the table cache parses it. */
    public ItemList<Object> getColumns() {
        return columns;
    }

    public FilterNode getWhereClause() {
        return where;
    }

    public TableName getTableName() {
        return tableName;
    }

    /** The table's alias, else its name. */
    public String getAlias() {
        return alias;
    }

    @Override
    public void accept(QueryNodeVisitor visitor) throws FilterException {
        visitor.visitStatement(this);
        if (from != null) {
            acceptRecord(from, visitor);
        }
        acceptFilter(where, visitor);
    }
}
