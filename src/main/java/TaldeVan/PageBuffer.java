package TaldeVan;

// Pages read ahead from the site, waiting to be taken by the cursor.
public interface PageBuffer {
	boolean put(ResultPage page);

	boolean hasPage();

	// Waits at most timeoutMs for a page (no bound if timeoutMs <= 0); null if none came.
	ResultPage take(int timeoutMs) throws InterruptedException;

	void close();
}
