package TaldeVan;

import java.util.List;

// A source read page by page (RowBatchSource is the same thing).
public interface PagedResultSource extends ExtendedCursorSource {
	ResultPage getPage() throws FilterException;

	void close() throws Exception;

	String getPagingToken() throws Exception;

	List<Record> getPageRows() throws Exception;

	Exception getError();
}
