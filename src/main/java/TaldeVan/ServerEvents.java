/*
 * Declares a logging sink for a server. It takes plain messages and text, session events,
 * connections, requests, responses, transfers, commands and their results, errors and warnings,
 * and it also declares flush.
 */
package TaldeVan;

public abstract interface ServerEvents
{
	public abstract void logMessage(int logLevel, String message);

	public abstract void logSessionEvent(int eventType, String sessionId, int statusCode, String userName, String remoteHost, String protocol, String message, int eventCode);

	public abstract void logConnection(String id, String ipAddress);

	/**
	 * Lengths arrive here, and in logResponse and logTransfer, as strings rather than numbers.
	 */
	public abstract void logRequest(String id, String request, String length);

	public abstract void logResponse(String id, String status, String length);

	public abstract void logTransfer(String id, String transferType, String fileName, String fileSize);

	public abstract void logText(String message);

	public abstract void flush();

	public abstract void logCommand(String id, String command, int logLevel, String message);

	/**
	 * This method has the same signature as logCommand, so only the method that is called
	 * separates a command from its result.
	 */
	public abstract void logCommandResult(String id, String command, int logLevel, String message);

	public abstract void logError(String id, String source, String errorMessage);

	public abstract void logWarning(String id, String source, String warningMessage, String context);
}
