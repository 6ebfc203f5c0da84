package TaldeVan;

/**
 * A column of a table as metadata requests describe it.
 */
public record ColumnInfo(String table, String name, int dataType, int ordinal, String typeName, String size,
        boolean nullable, String defaultValue) {
}
