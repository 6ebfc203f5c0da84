/*
 * Table result wrapping loaded records; getRows hands back the very list given to the constructor.
 */
package TaldeVan;

import java.util.List;

/**
 * A table's loaded rows.
 */
public class RowsResult implements TableResult {

    private final List<Record> rows;

    public RowsResult(String tableName, List<Record> rows, ColumnSpec[] columns) {
        this.rows = rows;
    }

    public List<Record> getRows() {
        return rows;
    }
}
