package TaldeVan;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A table held in memory: its columns and rows.
 */
public class CacheEntry {
    private final TableName tableName;
    private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
    private final List<CachedRow> rows = new ArrayList<CachedRow>();
    /** Column positions by normalized name, shared by the rows. */
    private final HashMap<String, Integer> rowMap = new HashMap<String, Integer>();

    public CacheEntry(TableName tableName, List<ColumnInfo> cols) {
        this.tableName = tableName;
        if (cols != null) {
            for (ColumnInfo c : cols) {
                addColumn(c);
            }
        }
    }

    public TableName getTableName() {
        return tableName;
    }

    public ColumnInfo[] getColumns() {
        return columns.toArray(new ColumnInfo[0]);
    }

    public int getColumnCount() {
        return columns.size();
    }

    public int getColumnIndex(String name) {
        Integer i = rowMap.get(StringTools.normalizeName(name, true));
        return i == null ? -1 : i;
    }

    /** Null while the table has no columns. */
    public HashMap<String, Integer> getRowMap() {
        return rowMap.isEmpty() ? null : rowMap;
    }

    public List<CachedRow> getRows() {
        return rows;
    }

    /** Empties the rows; the columns stay. */
    public void clear() {
        rows.clear();
    }

    /** A bound column the table does not have yet is added as VARCHAR. */
    public void addBinding(ColumnBinding binding) {
        addNamed(binding.getColumnName());
    }

    public void addColumns(ArrayList<String> names) {
        if (names != null) {
            names.forEach(this::addNamed);
        }
    }

    private void addNamed(String name) {
        if (getColumnIndex(name) < 0) {
            addColumn(new ColumnInfo(tableName.getName(), name, Types.VARCHAR, columns.size(), "VARCHAR", null, true,
                    null));
        }
    }

    private void addColumn(ColumnInfo c) {
        rowMap.put(StringTools.normalizeName(c.name(), true), columns.size());
        columns.add(c);
    }

    /** Stores the row the processor makes. */
    public void addProcessor(RowSetProcessor processor) {
        rows.add(processor.createRow());
    }
}
