/*
 * Parses one setting string into a name, an optional value and an optional connection id, then
 * answers questions about them.
 */
package TaldeVan;

// One config call: "Name=value" sets a setting, "Name" asks for it; "Name[connectionId]" names one connection.
public class ConfigEntry
{
	private String name;
	private final String value;
	private String connectionId = "";

	public ConfigEntry(String setting)
	{
		// Only the first = splits the text, so A=b=c has the value b=c.
		int eq = setting.indexOf('=');
		name = eq < 0 ? setting : setting.substring(0, eq);
		value = eq < 0 ? null : setting.substring(eq + 1);
		int bracket = name.indexOf('[');
		// The suffix is taken only when the name ends with ]; Name[x keeps its whole text as the
		// name and an empty connection id.
		if (bracket >= 0 && name.endsWith("]"))
		{
			connectionId = name.substring(bracket + 1, name.length() - 1);
			name = name.substring(0, bracket);
		}
	}

	public boolean is(String setting)
	{
		// Spaces around the name and letter case are both ignored.
		return name.trim().equalsIgnoreCase(setting);
	}

	public boolean isQuery()
	{
		return value == null;
	}

	public String getConnectionId()
	{
		return connectionId;
	}

	public String getValue()
	{
		return value;
	}

	/**
	 * Meant for entries with a value; text that is not an integer throws NumberFormatException.
	 */
	public int getInt()
	{
		return Integer.parseInt(value.trim());
	}

	public boolean getBool()
	{
		// Any text other than true, in any case, gives false.
		return Boolean.parseBoolean(value.trim());
	}
}
