/*
 * Serves query results page by page from a BoundedPageBuffer while a PageQueryExecutor does the
 * querying. The constructor starts the executor, sizes the buffer from PageBufferMaxPages (default
 * 5), sets the wait timeout from the cache options, and stores the buffer as the statement
 * attribute QueryPageBuffer. advance takes a buffered page when one exists; otherwise it has the
 * executor fetch rows and, after the first pass, move to its next page. Rows, schema, paging token
 * and error come from the executor.
 */
package TaldeVan;

import java.util.Hashtable;
import java.util.List;

public class PagedQueryCursor implements PagedResultSource {
	private ResultPage currentPage;
	private PageQueryExecutor delegate;
	private QueryContext context;
	private PageBuffer pageBuffer;
	private boolean firstPass;
	private long startTime;
	/**
	 * 0 when no timeout is configured, -1 when the configured seconds are zero or less, otherwise
	 * seconds times 1000 (30 gives 30000).
	 */
	private final int timeoutMs;
	private SpConnection connection;
	private long rowsRead;

	public PagedQueryCursor(ResultSink resultSink, SpConnection connection, StatementContext stmtContext, Hashtable whereParams,
			CustomFilter customFilter, QueryContext context, Object parent, int resultLimit)
			throws FilterException {
		this.connection = connection;
		this.delegate = new PageQueryExecutor(resultSink, connection, stmtContext, whereParams,
				customFilter, context, parent, resultLimit);

		int maxPages = connection.getIntOption(ConnectionOption.PageBufferMaxPages, 5);
		this.pageBuffer = new BoundedPageBuffer(maxPages, connection);
		this.firstPass = true;

		delegate.start();
		this.context = context;
		this.startTime = System.currentTimeMillis();

		CacheOptions cacheOpts = this.delegate.cacheOptions;
		if (cacheOpts.hasTimeout()) {
			int timeoutInSeconds = cacheOpts.getTimeout(0);
			if (timeoutInSeconds <= 0)
				this.timeoutMs = -1;
			else
				this.timeoutMs = (timeoutInSeconds * 1000);
		} else {
			this.timeoutMs = 0;
		}

		stmtContext.setAttribute("QueryPageBuffer", pageBuffer);
	}

	@Override
	public ResultPage getPage() throws FilterException {
		return currentPage;
	}

	@Override
	public void close() throws Exception {
		delegate.close();
		pageBuffer.close();
	}

	@Override
	public boolean advance() throws Exception {
		long thisPageStart = System.currentTimeMillis();
		while (true) {
			if (pageBuffer.hasPage()) {
				// A null page ends iteration with false.
				this.currentPage = pageBuffer.take(timeoutMs);

				if (currentPage == null) {
					return false;
				}
				this.rowsRead += this.currentPage.getRowCount();
				logPageRead(this.getPagingToken(), this.currentPage.getRowCount(), thisPageStart);
				return true;
			}
			// The first call skips delegate.advance, so it reads the page the executor holds after
			// start.
			if (!firstPass) {
				// Stop when the delegate has no further pages.
				if (!delegate.advance()) {
					return false;
				}
			}

			firstPass = false;
			// The returned rows are discarded; the loop then checks pageBuffer again.
			delegate.getRows();
		}
	}

	@Override
	public String getPagingToken() throws Exception {
		return delegate.getPagingToken();
	}

	@Override
	public List<Record> getRows() throws Exception {
		return delegate.getRows();
	}

	@Override
	public List<Record> getPageRows() throws Exception {
		return delegate.getPageRows();
	}

	@Override
	public Schema getSchema() throws Exception {
		return delegate.getSchema();
	}

	@Override
	public Exception getError() {
		return delegate.getError();
	}

	private void logPageRead(String token, int rowCount, long thisPageStart) {
		SpHelper.logPageRead(this.connection, token, rowCount, thisPageStart);
	}
}
