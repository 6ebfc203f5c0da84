/*
 * Builds one Record per table from addPair calls, closed by end, and keeps them in the public
 * tables list. clear drops both the list and the open row. Every other MetadataWriter call is
 * accepted and ignored, so only pairs are ever collected.
 */
package TaldeVan;

import java.util.ArrayList;
import java.util.List;

// Collects the tables a catalog writes: one record of name/value pairs per end().
public class MetadataCollector implements MetadataWriter {
    public final List<Record> tables = new ArrayList<Record>();
    private final String kind;
    private Record row = new Record();

    public MetadataCollector(String kind) {
        this.kind = kind;
    }

    public String getRequestKind() {
        return kind;
    }

    public void addPair(String name, String value) {
        // A null value is skipped, leaving the name absent from the row.
        if (value != null) row.put(name, value);
    }

    public void end() {
        // The row is stored even if empty. A fresh row follows, so later pairs don't change the
        // stored one.
        tables.add(row);
        row = new Record();
    }

    public void clear() {
        tables.clear();
        row = new Record();
    }

    public void addName(String name) {}
    public void addEntry(int index, String value) {}
    public void addProcedureEntry(int a, String b, int c, String d, String e, String f, String g, int h) {}
    public void addTable(String catalog, String schema, String table) {}
    public void addColumn(String table, String column, int type, String typeName) {}
    public void addIndexColumn(String index, String column, int position, String order) {}
    public void addProcedureColumn(String procedure, String column, String mode, String type) {}
    public void addUniqueKey(String table, String name, String column) {}
    public void addForeignKey(String table, String column, String refTable, String refColumn) {}
    public void addCheckConstraint(String table, String name, String clause) {}
}
