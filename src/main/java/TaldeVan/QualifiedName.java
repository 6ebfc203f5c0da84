package TaldeVan;

// schema.name, optionally with a type name; schema and type are null when absent.
public class QualifiedName
{
	private final String schema;
	private final String name;
	private final String typeName;

	public QualifiedName(String schema, String name, String typeName)
	{
		this.schema = schema;
		this.name = name;
		this.typeName = typeName;
	}

	// Parses "name" or "schema.name".
	public static QualifiedName parse(String text)
	{
		int dot = text.lastIndexOf('.');
		return new QualifiedName(dot < 0 ? null : text.substring(0, dot), text.substring(dot + 1), null);
	}

	public String getSchema()
	{
		return schema;
	}

	public String getName()
	{
		return name;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public boolean hasType()
	{
		return typeName != null;
	}

	public String getQualifiedName()
	{
		return schema == null ? name : schema + "." + name;
	}
}
