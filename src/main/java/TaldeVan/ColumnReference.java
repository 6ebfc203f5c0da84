/*
 * A column named in an expression, kept by its parsed name.
 */
package TaldeVan;

public class ColumnReference extends ValueExpression
{
	private final String name;

	public ColumnReference(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
