package TaldeVan;

// The name the SharePoint parts use for BinaryCondition; parsers create this class so both names match.
public class LogicalFilter extends BinaryCondition
{
	public LogicalFilter(FilterNode left, LogicalOperator operator, FilterNode right)
	{
		super(left, operator, right);
	}
}
