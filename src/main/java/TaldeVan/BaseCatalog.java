package TaldeVan;

// A catalog of tables: loadTables writes them; XmlProcessor hands each parsed entry to addEntity.
public abstract class BaseCatalog {
    protected OperationContext context;
    protected ConnectionSettings settings;
    protected OperationContext mapping;

    public void setContext(OperationContext context) {
        this.context = context;
    }

    protected void init(MetadataWriter writer) {
        settings = (ConnectionSettings) context.getObject("connection");
        mapping = new OperationContext();
    }

    public abstract void loadTables(MetadataWriter writer) throws FilterException;

    public abstract void addEntity(Record record) throws FilterException;
}
