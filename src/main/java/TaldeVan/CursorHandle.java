package TaldeVan;

// A cursor as its caller holds it.
public interface CursorHandle {
	boolean hasMore() throws Exception;

	Record getRow();

	void close() throws Exception;
}
