package TaldeVan;

import java.util.logging.Logger;

public class RequestSupport {
	// The request runs in the operation's context (its connection and site).
	public static void configure(OperationContext context, CommandRequest request) {
		request.context = context;
	}

	// The failed request is dropped and the error goes on to the caller.
	public static void handleError(OperationContext context, CommandRequest request, FilterException e) throws FilterException {
		request.reset();
		throw e;
	}

	public static void logError(OperationContext context, FilterException e) {
		Logger.getLogger("TaldeVan.SharePoint").warning(e.getMessage());
	}
}
