package TaldeVan;

/**
 * A named way of storing rows.
 */
public record RowSetHandler(String name, StorageScheme scheme) {
}
