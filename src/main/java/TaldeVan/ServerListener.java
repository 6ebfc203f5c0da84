/*
 * Declares the callbacks a listener can implement, each with an empty default body, so a listener
 * that overrides none of them ignores every event. Every method returns void, so its array
 * parameters are the only way back: a listener writes into their elements, and the code that
 * passed the array sees the change after the call.
 */
package TaldeVan;

// The events FtpServer relays; a listener overrides the ones it wants.
public interface ServerListener
{
	default void onConnected(String connectionId) {}

	default void onDisconnected(String connectionId) {}

	default void onError(String connectionId, int errorCode, String description) {}

	default void onLog(String connectionId, int logLevel, String message, String logType) {}

	default void onStatus(String connectionId, int status, String errorDescription) {}

	/**
	 * A listener signals through cancel by writing into the array it was handed; the default
	 * writes nothing, so the caller's own value stands.
	 */
	default void onStatusFlags(String connectionId, int statusCode, boolean[] cancel) {}

	/**
	 * To accept or refuse a login and to set the user's roots, a listener stores into accept,
	 * rootDir and localRootDir; the default leaves them as the caller filled them.
	 */
	default void onUserAuth(String connectionId, String localAddress, int localPort, String user, String password, String[] rootDir, String[] localRootDir, boolean[] accept) {}

	default void onListing(String connectionId, String directory, String user, String[] entry) {}

	default void onFileListing(String connectionId, String folder, String properties, boolean recordsFound, String[] names, String[] name, int[] values, String[] types) {}

	default void onDataTransfer(String connectionId, String directory, String user, boolean found, int[] length, String[] data) {}

	default void onFileTransfer(String connectionId, String targetPath, boolean newFolder, int[] targetAttributes, String[] targetType) {}

	default void onFileStatus(String connectionId, String targetUser, boolean parentsCreated, int[] attributes, String[] type) {}

	default void onFileInfo(String connectionId, String path, boolean createParentFolders, int[] linkCount, String[] linkPath) {}

	default void onFileAppend(String connectionId, String source, long bytes, boolean append, String[] options, int[] selectionLength, String[] selection) {}

	default void onFileMerge(String connectionId, String targetPath, boolean newFolder, String[] targetAttributes, int[] type, String[] size) {}

	default void onFileSync(String connectionId, String targetPath, boolean newFolder, String[] targetAttributes, int[] type, String[] size) {}

	default void onRename(String connectionId, String source, String target, boolean itemMoved, int[] length, String[] data) {}

	default void onFileDetails(String connectionId, String folder, long size, boolean overwrite, boolean ignoreRecordCount, boolean recursive, String[] header, int[] records, String[] record) {}

	default void onCount(String connectionId, String user, int size) {}

	default void onData(String connectionId, String user, int count, long offset, byte[] headerBytes) {}

	default void onMessage(String connectionId, String user, int papers, int pages, String originalPaper) {}
}
