/*
 * Callback contract for result events: status, messages, flags, attribute pairs, details, ranges,
 * blobs, paging tokens, counts and raw field bytes.
 */
package TaldeVan;

public interface ResultEventSink {
	void onStatus(int statusCode);

	void onMessage(int i, String message);

	void onFlags(int index, int action, boolean[] hierarchy);

	void onPair(String attributeName, String attributeValue);

	void onDetail(int action, String type, String label);

	void onRange(int action, long startIndex, long endIndex, int totalApproximate);

	void onBlob(byte[] rowId, String attributeName, String attributeType, String attributeDescription, boolean[] primaryKey);

	void onText(String pagingToken);

	void onCount(int recordCount);

	void onBytes(int action, long rowIndex, int fieldIndex, byte[] data);
}
