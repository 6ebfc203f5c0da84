/*
 * Every cursor it makes is a SchemaCursor over the given schema and rows, bound to the session
 * stored at construction. createForRequest gives the same result as create.
 */
package TaldeVan;

import java.util.List;

public class CursorFactory {
	private final Object session;

	public CursorFactory(Object session, Object options) {
		this.session = session;
	}

	public RowCursor create(Schema schema, List rows, ListSpec spec) {
		return new SchemaCursor(session, schema, rows);
	}

	public RowCursor createForRequest(SearchRequest request, Schema schema, List rows, ListSpec spec) {
		return create(schema, rows, spec);
	}
}
