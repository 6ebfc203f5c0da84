/*
 * Steps through Record rows described by ListField columns; next and close may throw any
 * Exception.
 */
package TaldeVan;

public interface RowCursor {
	boolean next() throws Exception;

	Record getRow();

	ListField[] getColumns();

	void close() throws Exception;
}
