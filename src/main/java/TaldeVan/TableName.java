package TaldeVan;

/**
 * catalog.schema.name of a table: a QualifiedName with its catalog.
 */
public class TableName extends QualifiedName {
    private final String catalog;

    public TableName(String catalog, String schema, String name) {
        super(schema, name, null);
        this.catalog = catalog;
    }

    /** The name is its own builder: build() gives it back. */
    public static TableName builder(String catalog, String schema, String name) {
        return new TableName(catalog, schema, name);
    }

    public TableName build() {
        return this;
    }

    public String getCatalog() {
        return catalog;
    }
}
