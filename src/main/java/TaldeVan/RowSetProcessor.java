package TaldeVan;

/**
 * Makes the row that a handler's storage scheme describes.
 */
public record RowSetProcessor(RowSetHandler handler, boolean insert) {
    public CachedRow createRow() {
        return new CachedRow(handler.scheme().rowMap(), handler.scheme().values());
    }
}
