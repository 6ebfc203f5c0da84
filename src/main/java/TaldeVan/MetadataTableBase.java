package TaldeVan;

/**
 * A table whose rows are read from the metadata of the context's connections.
 */
abstract class MetadataTableBase {

    private final MetadataContext context;
    protected final ColumnSpec[] columns;
    public String tableName;
    /** Limits the rows to this procedure when set. */
    public String procedureName;
    /** Told of each connection whose metadata fails. */
    public Reporter reporter;
    public String reportId;

    protected MetadataTableBase(MetadataContext context, ColumnSpec[] columns) {
        this.context = context;
        this.columns = columns;
    }

    protected MetadataContext getContext() {
        return context;
    }

    public abstract TableResult loadRows() throws Exception;
}
