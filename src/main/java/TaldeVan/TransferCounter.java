/*
 * Keeps a running total that threads can add to, read and reset through one AtomicLong.
 */
package TaldeVan;

import java.util.concurrent.atomic.AtomicLong;

public class TransferCounter
{
	private AtomicLong total = new AtomicLong(0);

	public void add(long value)
	{
		total.addAndGet(value);
	}

	public long getTotal()
	{
		return total.get();
	}

	public void reset()
	{
		total.set(0);
	}
}
