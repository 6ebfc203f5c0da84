package TaldeVan;

// The name the SharePoint parts use for ComparisonCondition; parsers create this class so both names match.
public class ComparisonFilter extends ComparisonCondition
{
	public ComparisonFilter(Expression left, ComparisonOperator operator, Expression right)
	{
		super(left, operator, null, right, null);
	}

	public ComparisonFilter(Expression left, ComparisonOperator operator, String qualifier, Expression right, String options)
	{
		super(left, operator, qualifier, right, options);
	}
}
