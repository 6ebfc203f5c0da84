package TaldeVan;

/**
 * A table rows are written to; rows with the same key columns are one row.
 */
public class TableTarget extends TableNode {

    private final String[] keyColumns;

    /** keyColumns is null when the table has none. */
    public TableTarget(String name, String[] keyColumns) {
        super(name);
        this.keyColumns = keyColumns;
    }

    public String[] getKeyColumns() {
        return keyColumns;
    }
}
