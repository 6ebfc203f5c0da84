package TaldeVan;

/**
 * The columns a cached table offers to a query.
 */
public record VirtualTable(ColumnInfo[] columns) {
}
