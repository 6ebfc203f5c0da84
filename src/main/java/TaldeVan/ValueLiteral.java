package TaldeVan;

// A literal value in a query; NULL has a null value.
public class ValueLiteral extends ValueExpression
{
	private final ValueType type;
	private final String value;

	public ValueLiteral(ValueType type, String value)
	{
		this.type = type;
		this.value = value;
	}

	public ValueType getType()
	{
		return type;
	}

	public String getValue()
	{
		return value;
	}
}
