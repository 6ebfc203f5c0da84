/*
 * Subclasses implement fetchNext to step the inner cursor. hasMore, skipRows and getRow build on
 * it, and close releases the inner cursor.
 */
package TaldeVan;

// Base of the cursors that read their rows through an inner RowCursor.
public abstract class CursorBase implements CursorHandle {
	protected RowCursor cursor;
	protected ListField[] columns;
	protected Object session;

	protected CursorBase(CursorHandle reusableCursor, Object session) {
		this.session = session;
	}

	public abstract boolean fetchNext() throws Exception;

	@Override
	public boolean hasMore() throws Exception {
		// Each call advances the cursor, so asking twice moves past a row.
		return fetchNext();
	}

	@Override
	public Record getRow() {
		return cursor == null ? null : cursor.getRow();
	}

	public ListField[] getColumns() {
		return columns;
	}

	/**
	 * Returns false as soon as rows run out, so skipRows(3) with two rows left stops after two
	 * fetches. A limit of 0 or less fetches nothing and returns true.
	 */
	public boolean skipRows(int limit) throws Exception {
		for (int i = 0; i < limit; i++)
			if (!fetchNext())
				return false;
		return true;
	}

	@Override
	public void close() throws Exception {
		if (cursor != null)
			cursor.close();
		// Clearing the field makes a second close do nothing and makes getRow return null
		// afterwards.
		cursor = null;
	}
}
