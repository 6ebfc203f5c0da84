package TaldeVan;

// What SchemaSegmentCursor reads: its first batch is there before any advance(), which moves to the next batch.
public interface RowBatchSource extends CursorSource {
}
