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

    public static Builder builder(String catalog, String schema, String name) {
        return new Builder(new TableName(catalog, schema, name));
    }

    public String getCatalog() {
        return catalog;
    }

    public static class Builder {
        private final TableName name;

        Builder(TableName name) {
            this.name = name;
        }

        public TableName build() {
            return name;
        }
    }
}
