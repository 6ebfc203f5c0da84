package TaldeVan;

import java.util.List;

// A cursor over rows held in memory.
public class ListCursor implements RowCursor {
	private final ListField[] columns;
	private final List<Record> rows;
	private int index = -1;

	public ListCursor(Object session, ListField[] columns, List<Record> rows) {
		this.columns = columns;
		this.rows = rows;
	}

	// The row count is the list's own.
	public void setTotal(int total) {
	}

	@Override
	public boolean next() {
		return ++index < rows.size();
	}

	@Override
	public Record getRow() {
		return index >= 0 && index < rows.size() ? rows.get(index) : null;
	}

	@Override
	public ListField[] getColumns() {
		return columns;
	}

	@Override
	public void close() {
		index = rows.size();
	}
}
