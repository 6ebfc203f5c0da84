package TaldeVan;

// left operator right, e.g. name = 'b' (ComparisonFilter is the same thing under the SharePoint parts' name).
public class ComparisonCondition extends FilterNode
{
	private final Expression left;
	private final ComparisonOperator operator;
	private final String qualifier; // ANY / ALL before a subquery, or null
	private final Expression right;
	private final String options; // e.g. LIKE's ESCAPE character, or null

	public ComparisonCondition(Expression left, ComparisonOperator operator, String qualifier, Expression right, String options)
	{
		this.left = left;
		this.operator = operator;
		this.qualifier = qualifier;
		this.right = right;
		this.options = options;
	}

	public Expression getLeft()
	{
		return left;
	}

	public ComparisonOperator getOperator()
	{
		return operator;
	}

	public String getQualifier()
	{
		return qualifier;
	}

	public Expression getRight()
	{
		return right;
	}

	public String getOptions()
	{
		return options;
	}

	public String getLeftName()
	{
		return left instanceof ColumnReference ? ((ColumnReference)left).getName() : null;
	}

	public String getRightName()
	{
		return right instanceof ColumnReference ? ((ColumnReference)right).getName() : null;
	}

	// The name of the ? parameter compared with, or null.
	public String getParameterRef()
	{
		return right instanceof BindExpression ? ((BindExpression)right).getParameterName() : null;
	}
}
