package TaldeVan;

import java.util.Hashtable;

/**
 * Fits a query to the tables it runs over.
 */
public class StatementRewriter {
    /** Replaces * in the select list by the columns of the query's table (tables by lower-case alias). */
    public static ParsedStatement rewrite(ParsedStatement stmt, Hashtable<String, VirtualTable> tables,
            Object options) {
        SelectQuery q = stmt.getQuery();
        ItemList<Object> cols = new ItemList<Object>();
        for (Object c : q.getColumns()) {
            if (!"*".equals(((ColumnReference) c).getName())) {
                cols.add(c);
                continue;
            }
            for (ColumnInfo info : tables.get(q.getAlias().toLowerCase()).columns()) {
                cols.add(new ColumnReference(info.name()));
            }
        }
        q.getColumns().clear();
        q.getColumns().addAll(cols);
        return stmt;
    }
}
