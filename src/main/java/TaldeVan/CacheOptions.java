package TaldeVan;

// The cache settings of a query: the timeout (seconds) bounds the wait for a page.
public class CacheOptions {
	private final int timeout;

	public CacheOptions(SpConnection connection) {
		timeout = connection.getIntOption(ConnectionOption.CacheTimeout, Integer.MIN_VALUE);
	}

	public boolean hasTimeout() {
		return timeout != Integer.MIN_VALUE;
	}

	public int getTimeout(int defaultValue) {
		return hasTimeout() ? timeout : defaultValue;
	}
}
