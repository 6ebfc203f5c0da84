package TaldeVan;

// Static string helpers shared by the parts.
public class StringUtils
{
	public static boolean isBlank(String s)
	{
		return s == null || s.trim().isEmpty();
	}

	// Names compare ignoring case (equalsIgnoreCase under the callers' name).
	public static boolean areEqual(String a, String b)
	{
		return equalsIgnoreCase(a, b);
	}

	public static boolean equalsIgnoreCase(String a, String b)
	{
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	// Unquoted SQL identifiers are upper-cased (the Oracle rule).
	public static String normalizeIdentifier(String s)
	{
		return s == null ? null : s.toUpperCase();
	}

	public static String stackTraceOf(Exception e)
	{
		java.io.StringWriter w = new java.io.StringWriter();
		e.printStackTrace(new java.io.PrintWriter(w));
		return w.toString();
	}

	// The exception's message, or its class name when it has none.
	public static String errorMessage(Exception e)
	{
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}

	public static boolean isEmpty(String s)
	{
		return s == null || s.isEmpty();
	}

	// --- SharePoint catalog and download ---
	public static boolean isEqual(String a, String b)
	{
		return java.util.Objects.equals(a, b);
	}

	public static boolean startsWith(String s, String prefix, boolean ignoreCase)
	{
		return s != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	public static boolean endsWith(String s, String suffix, boolean ignoreCase)
	{
		return s != null && s.length() >= suffix.length() && s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
	}

	public static boolean contains(String s, String part, boolean ignoreCase)
	{
		return s != null && (ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part));
	}

	public static boolean matches(String regex, String s, boolean ignoreCase)
	{
		return s != null && java.util.regex.Pattern.compile(regex, ignoreCase ? java.util.regex.Pattern.CASE_INSENSITIVE : 0).matcher(s).matches();
	}

	// Replaces {0}, {1}, ... with the arguments.
	public static String format(String pattern, Object... args)
	{
		for (int i = 0; i < args.length; i++) pattern = pattern.replace("{" + i + "}", String.valueOf(args[i]));
		return pattern;
	}

	public static String replace(String s, String from, String to)
	{
		return s == null ? null : s.replace(from, to);
	}

	public static String trim(String s)
	{
		return s == null ? null : s.trim();
	}

	public static String lower(String s)
	{
		return s == null ? null : s.toLowerCase();
	}

	// Name-set key: names compare ignoring case.
	public static String normalize(String s)
	{
		return lower(s);
	}

	public static String[] split(String s, String delimiter)
	{
		return s.split(java.util.regex.Pattern.quote(delimiter));
	}

	public static String join(String delimiter, String[] parts)
	{
		return String.join(delimiter, parts);
	}

	public static String valueOf(boolean b)
	{
		return String.valueOf(b);
	}

	public static boolean toBoolean(String s, boolean defaultValue)
	{
		return isEmpty(s) ? defaultValue : s.trim().equalsIgnoreCase("true");
	}

	// Non-word characters become '_' (safe) or are dropped (simple).
	public static String toSafeName(String s)
	{
		return s == null ? null : s.replaceAll("\\W", "_");
	}

	public static String toSimpleName(String s)
	{
		return s == null ? null : s.replaceAll("\\W", "");
	}

	// The name, or name_1, name_2, ... when the set (normalized names) holds it; register adds the result to the set.
	public static String uniqueName(java.util.Set<String> used, String name, boolean register)
	{
		String unique = name;
		for (int i = 1; used.contains(normalize(unique)); i++) unique = name + "_" + i;
		if (register) used.add(normalize(unique));
		return unique;
	}

	// scheme://host[:port] of the URL; noSlash false adds a trailing slash.
	public static String getServerUrl(String url, boolean noSlash)
	{
		int end = url.indexOf('/', url.indexOf("://") + 3);
		String server = end < 0 ? url : url.substring(0, end);
		return noSlash ? server : server + "/";
	}

	public static String urlEncode(String s)
	{
		return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8);
	}

	public static String urlDecode(String s)
	{
		return java.net.URLDecoder.decode(s, java.nio.charset.StandardCharsets.UTF_8);
	}

	// --- SharePoint column metadata, paging, Roles insert ---
	public static int toInt(String s, int defaultValue)
	{
		return isBlank(s) ? defaultValue : Integer.parseInt(s.trim());
	}

	public static String asString(Object o)
	{
		return o == null ? null : o.toString();
	}

	public static String orDefault(String s, String defaultValue)
	{
		return isEmpty(s) ? defaultValue : s;
	}

	// This program runs on its own JVM, not inside a hosting platform whose HTTP client and options it would use.
	public static boolean isPlatformRuntime()
	{
		return false;
	}

	public static void applyOptions(OperationContext context, Object options)
	{
	}

	// --- SharePoint query rules, folder filter ---
	public static boolean isNullOrEmpty(String s)
	{
		return isEmpty(s);
	}

	public static boolean parseBoolean(String s, boolean defaultValue)
	{
		return toBoolean(s, defaultValue);
	}

	public static boolean parseFlag(String s, boolean defaultValue)
	{
		return toBoolean(s, defaultValue);
	}

	public static boolean endsWithIgnoreCase(String s, String suffix, boolean ignoreCase)
	{
		return endsWith(s, suffix, ignoreCase);
	}

	public static boolean containsIgnoreCase(String[] values, String s, boolean ignoreCase)
	{
		for (String v : values)
			if (ignoreCase ? v.equalsIgnoreCase(s) : v.equals(s))
				return true;
		return false;
	}

	public static String toLowerCase(String s)
	{
		return lower(s);
	}
}
