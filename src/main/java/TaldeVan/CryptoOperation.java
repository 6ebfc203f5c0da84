/*
 * Gives each crypto operation its shared parts: an algorithm name that can be changed, a lock
 * object supplied by the caller, logging to an optional sink filtered by level, text helpers and a
 * queue trim. Subclasses test the algorithm name to choose AES or GCM behaviour; writeHeader and
 * finish do nothing here.
 */
package TaldeVan;

import java.util.Arrays;

// Base of the crypto operations: the algorithm, a lock object, an optional log sink.
abstract class CryptoOperation {
	protected final Algorithm algorithm = new Algorithm();
	protected final Object syncRoot;
	private final CryptoOutput logSink;

	static class Algorithm {
		private String name = "";

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	CryptoOperation(CryptoOutput logSink, Object syncRoot) {
		this.logSink = logSink;
		this.syncRoot = syncRoot;
	}

	public CryptoOutput getLogSink() {
		return logSink;
	}

	// Level 2 is info, 3 debug.
	private void log(int level, String message) {
		// A line is written only when a sink exists and its level is at least the message's, so a
		// sink at level 2 receives info lines but not debug lines.
		if (logSink != null && logSink.getLevel() >= level)
			logSink.write(level, message);
	}

	protected void logInfo(String message) {
		log(2, message);
	}

	protected void logDebug(String message) {
		log(3, message);
	}

	protected static String format(String pattern, String arg) {
		return StringUtils.format(pattern, arg);
	}

	protected static boolean containsText(String text, String part) {
		return StringUtils.contains(text, part, true);
	}

	protected static boolean isSameText(String a, String b) {
		return StringUtils.equalsIgnoreCase(a, b);
	}

	protected boolean isAes() {
		// Matched anywhere in the name, so a name such as AES/GCM/NoPadding makes both isAes and
		// isAuthenticatedMode true.
		return containsText(algorithm.getName(), "AES");
	}

	protected boolean isAuthenticatedMode() {
		return containsText(algorithm.getName(), "GCM");
	}

	// Drops the first count bytes of the queue.
	protected static void discard(ByteQueue queue, int count) {
		// Keeps the bytes from count to the end and replaces the queue's contents with them. A
		// count of 0 keeps everything, a count equal to the length empties the queue, and a larger
		// count throws.
		byte[] rest = Arrays.copyOfRange(queue.getBytes(), count, queue.length());
		queue.setBytes(rest, rest.length);
	}

	public void writeHeader(String header) {
	}

	public void finish() {
	}
}
