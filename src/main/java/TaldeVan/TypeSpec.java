package TaldeVan;

// A SQL type as written: its name and the arguments in its parentheses, e.g. NUMBER(10,2).
public class TypeSpec
{
	private final String sqlType;
	private final String[] arguments;

	public TypeSpec(String sqlType, String[] arguments)
	{
		this.sqlType = sqlType;
		this.arguments = arguments;
	}

	public String getSqlType()
	{
		return sqlType;
	}

	public String[] getArguments()
	{
		return arguments;
	}
}
