package TaldeVan;

/**
 * A relation a query reads: a table, a subquery, or a nested (parenthesised) record.
 */
public class SourceRecord {

    private final TableNode table;
    private final Query query;
    private final SourceRecord nested;
    /** The relations of the enclosing queries, which a subquery may refer to. */
    private ItemList<SourceRecord> outer;

    public SourceRecord(TableNode table) {
        this(table, null, null);
    }

    public SourceRecord(Query query) {
        this(null, query, null);
    }

    public SourceRecord(SourceRecord nested) {
        this(null, null, nested);
    }

    private SourceRecord(TableNode table, Query query, SourceRecord nested) {
        this.table = table;
        this.query = query;
        this.nested = nested;
    }

    public TableNode getTable() { return table; }
    public boolean isQuery() { return query != null; }
    public Query getQuery() { return query; }
    public boolean isNested() { return nested != null; }
    public SourceRecord getNested() { return nested; }
    public ItemList<SourceRecord> getOuter() { return outer; }
    public void setOuter(ItemList<SourceRecord> outer) { this.outer = outer; }
}
