/*
 * Indexes table records by lower-cased TableName. Lookups don't lower the name, so callers must
 * pass it in lower case.
 */
package TaldeVan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The tables of a site by lower-case name, each with its properties.
public class EntityMetadata {
    private final Map<String, Record> tables = new HashMap<String, Record>();

    public EntityMetadata(List<Record> tables) {
        // A later table whose lower-cased name matches replaces the earlier one.
        for (Record table : tables) this.tables.put(table.get("TableName").toLowerCase(), table);
    }

    public boolean hasEntity(String name) {
        return tables.containsKey(name);
    }

    public String getAttribute(String name, String attribute) {
        Record table = tables.get(name);
        // Null both for an unknown table and for an attribute the table lacks.
        return table == null ? null : table.get(attribute);
    }
}
