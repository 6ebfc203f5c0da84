package TaldeVan;

// StringTools is StringUtils under a second name (HelpPrinter, CachedDelegate call it so); its own members go here.
public class StringTools extends StringUtils
{
	public static String getSystemProperty(String name, String defaultValue)
	{
		return System.getProperty(name, defaultValue);
	}

	// The key a name is looked up by: lower-cased when ignoreCase.
	public static String normalizeName(String name, boolean ignoreCase)
	{
		return ignoreCase ? lower(name) : name;
	}
}
