package TaldeVan;

import java.nio.charset.StandardCharsets;

// Static helpers shared by the parts.
public class Util
{
	public static byte[] copyBytes(byte[] value)
	{
		return value == null ? null : value.clone();
	}

	// Text and bytes map one to one (ISO-8859-1), so binary data survives the round trip.
	public static byte[] decodeText(String text)
	{
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	public static String encodeText(byte[] data)
	{
		return new String(data, StandardCharsets.ISO_8859_1);
	}

	public static boolean isNullOrEmpty(String s)
	{
		return StringUtils.isEmpty(s);
	}

	// The parts of s between the delimiters, each trimmed if asked, empty ones kept if asked.
	public static String[] split(String s, String delimiter, boolean trim, boolean keepEmpty)
	{
		java.util.List<String> parts = new java.util.ArrayList<>();
		for (String part : s.split(java.util.regex.Pattern.quote(delimiter), -1))
		{
			part = trim ? part.trim() : part;
			if (keepEmpty || !part.isEmpty())
			{
				parts.add(part);
			}
		}
		return parts.toArray(new String[0]);
	}
}
