package TaldeVan;

import java.util.List;

// A cursor over rows that follow a known schema.
public class SchemaCursor extends ListCursor {
	public SchemaCursor(Object session, Schema schema, List<Record> rows) {
		super(session, schema.getFields(), rows);
	}
}
