package TaldeVan;

import java.util.List;

// What a cursor reads its rows from: batches of records and the schema they follow.
public interface CursorSource {
	boolean advance() throws Exception;

	List<Record> getRows() throws Exception;

	Schema getSchema() throws Exception;
}
