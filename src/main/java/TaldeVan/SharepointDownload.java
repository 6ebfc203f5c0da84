package TaldeVan;

/**
 * Downloads a file from a SharePoint site using the SharePoint REST API.
 */
public class SharepointDownload extends DownloadBase {

	private static final String[] sitePathPrefixes = new String[] { "/sites/", "/teams/", "/personal/" };

	@Override
	public void execute() throws FilterException {
		// get cloud connection
		ConnectionSettings cloudConn = (ConnectionSettings) context.getObject("connection");
		String edition = cloudConn.getProperty("sharepointedition");

		localFile = context.getInput("file");
		String url = context.getInput("url");
		String library = context.getInput("library");
		String remoteFile = context.getInput("remotefile");
		String uniqueId = context.getInput("uniqueid");

		// Validate that we have exactly one input
		validateInputs(uniqueId, remoteFile);

		// If UniqueId is provided, use it to build the download URL
		if (!StringUtils.isEmpty(uniqueId)) {
			// A UniqueId takes precedence and returns early, so edition, library and remote path
			// handling are skipped.
			requestUrl = buildFileByIdUrl(url, uniqueId);
			return;
		}

		// Resolve the relative url of the file
		edition = StringUtils.replace(edition, " ", "");
		// Spaces are removed first, so "Sharepoint On Premise" also counts as on-premise.
		boolean onPremise = StringUtils.areEqual(edition, "SharepointOnPremise");

		boolean isAbsolute = isAbsoluteUrl(remoteFile);
		// The site prefix is tested only on relative paths. A path such as
		// "/sites/Sales/Docs/a.docx" then needs no Library.
		boolean hasSitePrefix = !isAbsolute && !StringUtils.isEmpty(findSitePrefixSegment(remoteFile));
		// Library is required, and mapped through entity metadata, only for relative paths without
		// a site prefix.
		if (!isAbsolute && !hasSitePrefix) {
			if (StringUtils.isEmpty(library)) {
				throw SharepointErrors.missingInput(
						"Library is required when RemoteFile is a relative path. Provide a Library name or use a full SharePoint URL as RemoteFile.");
			}
			// Map the library name through the entity metadata
			library = resolveEntityUrl(library);
		}
		requestUrl = resolveFileUrl(url, library, remoteFile, onPremise);
	}

	/**
	 * Validates that exactly one of the uniqueId and remoteFile inputs is given.
	 */
	private static void validateInputs(String uniqueId, String remoteFile) throws FilterException {
		boolean hasUniqueId = !StringUtils.isEmpty(uniqueId);
		boolean hasRemoteFile = !StringUtils.isEmpty(remoteFile);

		// At least one of UniqueId and RemoteFile must be non-empty, and both together are
		// rejected.
		if (!hasUniqueId && !hasRemoteFile) {
			throw SharepointErrors.missingInput("{0} input is required to execute {1} Stored Procedure.",
					"UniqueId or RemoteFile", "DownloadDocument");
		}
		if (hasUniqueId && hasRemoteFile) {
			throw SharepointErrors.invalidInput("The inputs '{0}' and '{1}' are mutually exclusive. Specify only one.",
					"UniqueId", "RemoteFile");
		}
	}

	/**
	 * Validates that the remoteFile corresponds to the site url
	 */
	private static void requireSameSite(String url, String remoteFile) throws FilterException {

		UrlValidator.checkSameSite(url,remoteFile,"RemoteFile");
	}

	/**
	 * Validates that the provided library value is in remoteFile.
	 */
	private static void validateLibraryConsistency(String remoteFile, String library) throws FilterException {

		if (StringUtils.isEmpty(library)) {
			return;
		}
		String decodedRemoteFile = decodeUrl(remoteFile);
		// Library must appear somewhere in the decoded RemoteFile. An empty Library skips this
		// check.
		if (!StringUtils.contains(decodedRemoteFile, library, true)) {
			throw SharepointErrors.invalidInput("The input '{0}' must be consistent with the input '{1}'.", "Library", "RemoteFile");
		}
	}

	/**
	 * Builds the download URL for a file using its unique ID.
	 */
	private String buildFileByIdUrl(String url, String uniqueId) throws FilterException {
		
		String siteUrl = getSiteUrl(url);
		// If the input is a URL, extract the UniqueId from sourcedoc parameter
		String id = isAbsoluteUrl(uniqueId) ? extractUniqueId(uniqueId) : stripBraces(uniqueId);

		String searchUrl = searchUrlByUniqueId(siteUrl, id);
		// The id goes inside guid'...', so single quotes are doubled here as well.
		String escapedId = StringUtils.replace(id, "'", "''");

		// The file is fetched from the web that search reports holding it, which may differ from
		// the input site URL.
		return StringUtils.format("{0}/_api/web/GetFileById(guid'{1}')/$value", new String[] { getSiteUrl(searchUrl), escapedId });
	}

	/**
	 * Extracts the UniqueId from a SharePoint sharing link's sourcedoc parameter.
	 * The sourcedoc contains the UniqueId URL-encoded with braces.
	 */
	public static String extractUniqueId(String url) throws FilterException {

		String marker = "sourcedoc=";
		// The marker is found case-insensitively. Its value runs to the next '&' or to the end of
		// the URL.
		int markerIndex = url.toLowerCase().indexOf(marker);
		if (markerIndex < 0) {
			throw SharepointErrors.invalidInput(
					"Unable to extract UniqueId from the provided URL. "
							+ "Provide a valid UniqueId or use RemoteFile.");
		}

		int start = markerIndex + marker.length();
		int end = url.indexOf('&', start);
		if (end < 0) {
			end = url.length();
		}
		String encoded = url.substring(start, end);
		String uniqueId = decodeUrl(encoded);
		return stripBraces(uniqueId);
	}

	/**
	 * Strips curly braces around a GUID string.
	 */
	private static String stripBraces(String id) throws FilterException {

		// The id is decoded before braces are checked, so "%7Babc%7D" becomes "abc". Braces are
		// removed only when both are present.
		String trimmed = StringUtils.urlDecode(id);
		if (StringUtils.startsWith(trimmed, "{", false) && StringUtils.endsWith(trimmed, "}", false)) {
			trimmed = trimmed.substring(1, trimmed.length() - 1);
		}
		return trimmed;
	}

	/**
	 * Searches for the SPWebUrl of a file given its UniqueId
	 */
	private String searchUrlByUniqueId(String siteUrl, String uniqueId)
			throws FilterException {
		// Build the search RESTapi requested
		String escapedId = StringUtils.replace(uniqueId, "'", "''");
		String searchUrl = StringUtils.format(
		 		"{0}/_api/search/query?querytext='UniqueId:{1}'&selectproperties='SPWebUrl'&rowlimit=1",
				new String[] { siteUrl, escapedId });

		return new SearchQueryClient().queryFileUrl(context, searchUrl, uniqueId);
	}

	/**
	 * Rest client for the search query using web.
	 */
	static class SearchQueryClient extends RestClient{

		private SearchQueryClient() {}

		@Override
		protected void configureRequest(RequestBuilder builder){
			// the search query result is read as JSON without OData metadata
			builder.setMediaType("application/json;odata=nometadata");
		}
		
		/**
		 * Performs the search query and returns the SPWebUrl of the matching file.
		 */
		public String queryFileUrl(OperationContext context, String querytext, String uniqueId) throws FilterException {

			// execute the search query
			send(context, querytext);

			// read JSON response
			String json = new TextReader().readAll(response);

			JsonPathReader finder = new JsonPathReader();
			finder.load(json);
			String prefix = "/json/PrimaryQueryResult/RelevantResults/Table/Rows/[1]/Cells";
			if (finder.hasPath(prefix)) {

				int cellCount = finder.childCount();
				// Indices in JSON paths start at 1. Only the first row is read, matching
				// rowlimit=1.
				for (int i = 1; i <= cellCount; i++) {
					finder.setPath(prefix + "/[" + i + "]/Key");
					// The first SPWebUrl cell with a non-empty value wins. An empty value keeps
					// the scan going.
					if (StringUtils.areEqual(StringUtils.trim(finder.getValue()), "SPWebUrl")) {
						finder.setPath(prefix + "/[" + i + "]/Value");
						String rawValue = finder.getValue();
						if (!StringUtils.isEmpty(rawValue)) {
							return StringUtils.trim(rawValue);
						}
					}
				}
			}
			// This is reached when there is no row, no SPWebUrl cell, or only empty values.
			throw SharepointErrors.invalidInput(
							"No file was found with UniqueId '{0}'. The file may not exist, may not be indexed yet, or you may lack permission to access it.",
							uniqueId);
		}
	}

	/**
	 * Resolves the complete relative url of the file.
	 */
	public static String resolveFileUrl(final String url, String library, String remoteFile, boolean onPremise)
			throws FilterException {

		// Extract the site URL: https://host/sites/SiteName
		String siteUrl = getSiteUrl(url);

		if (isAbsoluteUrl(remoteFile)) {
			// Full URL provided, use it directly

			requireSameSite(siteUrl, remoteFile);
			validateLibraryConsistency(remoteFile, library);
			return resolveServerRelativeUrl(remoteFile, library, onPremise);
		}

		String remotePath = decodeUrl(remoteFile);
		String prefix = findSitePrefixSegment(remotePath);
		if (!StringUtils.isEmpty(prefix)) {
			return joinSiteUrl(siteUrl, remotePath, prefix);
		}
		return buildUrlFromLibrary(siteUrl, library, remotePath);
	}

	/**
	 * Processes a full SharePoint URL by converting to server-relative path.
	 */
	private static String resolveServerRelativeUrl(String remoteFile, String library, boolean onPremise) throws FilterException {

		String serverUrl = StringUtils.getServerUrl(remoteFile, true);

		String decodedRemoteFile = decodeUrl(remoteFile.substring(serverUrl.length()));

		// Include site path segment if present
		String prefix = findSitePrefixSegment(decodedRemoteFile);
		if (!StringUtils.isEmpty(prefix)) {
			serverUrl = serverUrl + prefix;
			return buildServerRelativeUrl(serverUrl, decodedRemoteFile);
		}

		// Without a Library, the whole decoded path is used relative to the server root.
		// On-premise, a Library is required instead.
		if (StringUtils.isEmpty(library)) {
			if (onPremise) {
				throw SharepointErrors.missingInput("{0} input is required to execute {1} Stored Procedure.", "Library",
						"DownloadDocument");
			}
			return buildServerRelativeUrl(serverUrl, decodedRemoteFile);
		}

		// Find the library segment in the remoteFile and truncate to get site info
		String libraryLower = "/" + library.toLowerCase() + "/";
		int libIndex = decodedRemoteFile.toLowerCase().indexOf(libraryLower);
		// When the library segment is absent or starts the path, the site path is empty. For
		// "/Team/Shared Documents/a.docx" with library "Shared Documents", the site path is
		// "/Team".
		String sitePath = libIndex > 0 ? decodedRemoteFile.substring(0, libIndex) : "";

		return buildServerRelativeUrl(serverUrl + sitePath, decodedRemoteFile);
	}

	/**
	 * Builds a URL from library when remotefile is ./path,/path or path.
	 */
	private static String buildUrlFromLibrary(String siteUrl, String library, String remoteFile) {

		// Extract server-relative site path (empty if root site)
		String sitePath = "";
		int slashIdx = siteUrl.indexOf("/", 8); // after https://host
		if (slashIdx > -1) {
			sitePath = "/" + siteUrl.substring(slashIdx + 1);
		}

		// Handle OneDrive OD4B: for remoteFile, first segment is username
		if (siteUrl.toLowerCase().endsWith("-my.sharepoint.com")) {

			// The site path above is computed before this change, so it still reflects the input
			// site URL.
			siteUrl = siteUrl + "/" + library + "/"
					+ extractFirstSegment(remoteFile);
		}

		// Ensure remoteFile starts with /
		String path = StringUtils.replace(remoteFile, "\\", "/");
		if (!StringUtils.startsWith(path, "/", false)) {
			path = "/" + path;
		}

		// Build full server-relative path: sitePath + /library + path
		String fullPath = sitePath + "/" + library + path;

		return buildServerRelativeUrl(siteUrl, fullPath);
	}

	/**
	 * Joins site url with path that starts with /sites/, /teams/ or /personal/.
	 */
	private static String joinSiteUrl(String url, String remoteFile, String prefix) {
	
		String serverUrl = StringUtils.getServerUrl(url, true);
		return buildServerRelativeUrl(serverUrl + prefix, remoteFile);
	}

	/** Returns the site path prefix segment found in the remote file path. */
	private static String findSitePrefixSegment(String remoteFile) {

		for (String prefix : sitePathPrefixes) {
			if (StringUtils.startsWith(remoteFile, prefix, true)) {
				int end = remoteFile.indexOf('/', prefix.length());
				// This returns the prefix plus the site name, e.g. "/sites/Sales/Docs/a.docx"
				// gives "/sites/Sales". A path with no further slash is returned whole.
				return end < 0 ? remoteFile : remoteFile.substring(0, end);
			}
		}
		// An empty result means the path matched no site prefix.
		return "";
	}

	/**
	 * Extracts the first path segment (skipping leading slash).
	 */
	private static String extractFirstSegment(String path) {
		// The search starts at index 1 to skip a leading slash. "/jdoe/Docs/a.txt" gives "jdoe",
		// and a path with no later slash gives "".
		int end = path.indexOf('/', 1); // skip leading /
		if (end < 0) {
			return "";
		}
		return path.substring(path.charAt(0) == '/' ? 1 : 0, end);
	}

	/**
	 * Maps the library name to its entity type name when the connection's entity
	 * metadata knows it. Otherwise, returns the input unchanged.
	 */
	private String resolveEntityUrl(String library) throws FilterException {

		ConnectionSettings cloudConn = (ConnectionSettings) context.getObject("connection");
		EntityMetadata metadata;
		try {
			metadata = new EntityMetadata(
					cloudConn.openMetadata(null, null, null));
		} catch (Exception e) {
			// Any failure while opening the metadata is rethrown as a FilterException.
			throw ErrorWrapper.wrap(e);
		}
		// The lookup uses the lowercased name. An unknown library or an empty entity type name
		// returns the input unchanged.
		if (!metadata.hasEntity(library.toLowerCase())) {
			return library;
		}
		String etn = metadata.getAttribute(library.toLowerCase(), "other:entitytypename");
		return StringUtils.isEmpty(etn) ? library : EntityNames.toExternalName(etn);
	}

	private static String buildServerRelativeUrl(String siteUrl, String remoteFile) {

		// The path sits inside a quoted OData string, so single quotes are doubled ("O'Neil.docx"
		// becomes "O''Neil.docx"). It is then URL-encoded so it survives as the @p1 query value.
		String encodedPath = StringUtils.urlEncode(StringUtils.replace(remoteFile, "'", "''"));
		return StringUtils.format(
				"{0}/_api/web/GetFileByServerRelativePath(decodedurl=@p1)/$value?@p1='{1}'",
				new String[] { siteUrl, encodedPath });
	}

	private static boolean isAbsoluteUrl(String url) {
		return StringUtils.startsWith(url, "http://", true) || StringUtils.startsWith(url, "https://", true);
	}

	/**
	 * Decodes a URL-encoded SharePoint URL path.
	 */
	private static String decodeUrl(String str) {
		try {
			// A literal plus is escaped first so decoding keeps it as a plus instead of turning it
			// into a space, e.g. "a+b.docx" stays "a+b.docx". If decoding fails, the input is
			// returned unchanged.
			String plus = StringUtils.replace(str, "+", "%2B");
			return StringUtils.urlDecode(plus);
		} catch (Exception e) {
			// not url encoded, return the string as is.
			return str;
		}
	}
}
