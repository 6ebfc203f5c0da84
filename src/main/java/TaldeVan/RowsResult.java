package TaldeVan;

import java.util.List;

/**
 * A table's loaded rows, with the table's name and columns.
 */
public class RowsResult implements TableResult {

    public final String tableName;
    public final List<Record> rows;
    public final ColumnSpec[] columns;

    public RowsResult(String tableName, List<Record> rows, ColumnSpec[] columns) {
        this.tableName = tableName;
        this.rows = rows;
        this.columns = columns;
    }

    public List<Record> getRows() {
        return rows;
    }
}
