/*
 * Declares the callbacks a client raises for replies, results, listing entries, progress, data
 * blocks, messages, status and chunks.
 */
package TaldeVan;

public abstract interface ClientEvents
{
	public abstract void onReply(int statusCode);

	public abstract void onReplyText(int statusCode, String statusMessage);

	/**
	 * Because cancel is an array, a handler can write into it and the caller sees the change once
	 * the call returns.
	 */
	public abstract void onResult(int statusCode, int additionalInfo, boolean[] cancel);

	public abstract void onInfo(String commandName, String sessionDescription);

	public abstract void onEntry(int type, String name, String value);

	public abstract void onProgress(int eventType, long current, long total, int percent);

	/**
	 * The same cancel array mechanism lets a handler respond to each data block.
	 */
	public abstract void onDataBlock(byte[] dataBlock, String record, String source, String field, boolean[] cancel);

	public abstract void onMessage(String message);

	public abstract void onStatus(int statusCode);

	public abstract void onChunk(int eventType, long current, int status, byte[] data);
}
