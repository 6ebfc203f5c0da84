package TaldeVan;

// A cursor whose rows come in segments, each with its own schema.
public interface SegmentedCursor extends CursorHandle {
	/**
	 * Moves to the next segment, whose rows may have another schema.
	 */
	boolean advanceSegment() throws Exception;

	boolean isSchemaCursor();
}
