/*
 * A fixed-capacity page queue between a producer that offers pages and a consumer that waits for
 * them.
 */
package TaldeVan;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// Holds at most maxPages pages.
public class BoundedPageBuffer implements PageBuffer {
	private final LinkedBlockingQueue<ResultPage> pages;

	public BoundedPageBuffer(int maxPages, SpConnection connection) {
		// Zero or a negative value becomes 1, because LinkedBlockingQueue rejects capacities below
		// 1.
		pages = new LinkedBlockingQueue<>(Math.max(1, maxPages));
	}

	@Override
	public boolean put(ResultPage page) {
		// Never blocks: when the buffer is full, the page is dropped and false is returned.
		return pages.offer(page);
	}

	@Override
	public boolean hasPage() {
		return !pages.isEmpty();
	}

	@Override
	public ResultPage take(int timeoutMs) throws InterruptedException {
		// A timeout of 0 or less waits without limit. Otherwise null is returned if no page
		// arrives in time.
		return timeoutMs > 0 ? pages.poll(timeoutMs, TimeUnit.MILLISECONDS) : pages.take();
	}

	@Override
	public void close() {
		pages.clear();
	}
}
