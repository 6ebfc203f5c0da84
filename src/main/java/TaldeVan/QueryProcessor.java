package TaldeVan;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Runs a query's select list over cached rows (already filtered by its WHERE).
 */
public class QueryProcessor {
    private final SelectQuery query;
    private final List<CachedRow> rows;

    public QueryProcessor(SqlSession session, SelectQuery query, List<CachedRow> rows) {
        this.query = query;
        this.rows = rows;
    }

    /** Nothing to do: CachedRow already gives a value stored as the marker as null. */
    public void setNullMarker(String marker) {
    }

    /** Nothing to do: StatementRewriter has already resolved the columns against these tables. */
    public void setTableMap(Hashtable<String, VirtualTable> tables) {
    }

    public String[] getColumnNames() {
        String[] names = new String[query.getColumns().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((ColumnReference) query.getColumns().get(i)).getName();
        }
        return names;
    }

    public List<Object[]> getRows() throws RowAccessException {
        String[] names = getColumnNames();
        List<Object[]> out = new ArrayList<Object[]>();
        for (CachedRow row : rows) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                values[i] = row.getValue(StringTools.normalizeName(names[i], true));
            }
            out.add(values);
        }
        return out;
    }
}
