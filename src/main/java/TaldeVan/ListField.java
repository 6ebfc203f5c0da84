package TaldeVan;

import java.util.TreeMap;

// A field (column) of a SharePoint list: its name and other:... attributes (names ignore case).
public class ListField
{
	private final String name;
	private final TreeMap<String, String> attributes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public ListField(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	// The name SharePoint knows the field by: other:internalcolumnname, else its name.
	public String getInternalName()
	{
		String internal = getAttribute("other:internalcolumnname");
		return StringUtils.isBlank(internal) ? name : internal;
	}

	public String getAttribute(String attrName)
	{
		return attributes.get(attrName);
	}

	public String getProperty(String attrName)
	{
		return getAttribute(attrName);
	}

	public ListField setAttribute(String attrName, String value)
	{
		attributes.put(attrName, value);
		return this;
	}
}
