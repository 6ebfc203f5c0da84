package TaldeVan;

// A function call in a query, e.g. SYSDATE or UPPER(name).
public class FunctionExpression extends FunctionCall
{
	private final String name;
	private final ItemList<Expression> arguments;

	public FunctionExpression(String name, ItemList<Expression> arguments)
	{
		this.name = name;
		this.arguments = arguments;
	}

	public String getName()
	{
		return name;
	}

	public ItemList<Expression> getArguments()
	{
		return arguments;
	}
}
