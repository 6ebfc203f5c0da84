package TaldeVan;

import java.util.List;
import java.util.Map;

/**
 * A row of a cached table.
 */
public class CachedRow {
    private final Map<String, Integer> rowMap;
    private final List<?> values;

    public CachedRow(Map<String, Integer> rowMap, List<?> values) {
        this.rowMap = rowMap;
        this.values = values;
    }

    /** The value of the column (by normalized name); null when NULL or never set. */
    public String getValue(String column) throws RowAccessException {
        Integer i = rowMap.get(column);
        if (i == null) {
            throw new RowAccessException("Unknown column [" + column + "].");
        }
        Object v = i < values.size() ? values.get(i) : null;
        return v == null || SqlConstants.NULL_MARKER.equals(v) ? null : v.toString();
    }
}
