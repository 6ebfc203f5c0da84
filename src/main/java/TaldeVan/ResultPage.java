package TaldeVan;

import java.util.List;

/**
 * What a statement gives back: named columns and rows of values, read row by row with next(), or an update count.
 */
public class ResultPage {
    private final String[] columns;
    private final List<Object[]> rows;
    int updateCount = -1;
    private int current = -1;

    public ResultPage(String[] columns, List<Object[]> rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public int getRowCount() {
        return rows.size();
    }

    public String[] getColumnNames() {
        return columns;
    }

    /** -1 for a query. */
    public int getUpdateCount() {
        return updateCount;
    }

    /** Moves to the next row; false past the last. */
    public boolean next() {
        return ++current < rows.size();
    }

    /** The current row's value of the column (any case). */
    public Object getValue(String column) throws RowAccessException {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equalsIgnoreCase(column)) {
                return rows.get(current)[i];
            }
        }
        throw new RowAccessException("Unknown column [" + column + "].");
    }
}
