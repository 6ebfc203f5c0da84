package TaldeVan;

import java.util.List;

// A source read page by page; advance() moves to its first page (a RowBatchSource has one before).
public interface PagedResultSource extends ExtendedCursorSource {
	ResultPage getPage() throws FilterException;

	void close() throws Exception;

	String getPagingToken() throws Exception;

	List<Record> getPageRows() throws Exception;

	Exception getError();
}
