package TaldeVan;

// Two conditions joined by AND or OR (LogicalFilter is the same thing under the SharePoint parts' name).
public class BinaryCondition extends FilterNode
{
	private final FilterNode left;
	private final LogicalOperator operator;
	private final FilterNode right;

	public BinaryCondition(FilterNode left, LogicalOperator operator, FilterNode right)
	{
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public FilterNode getLeft()
	{
		return left;
	}

	public LogicalOperator getOperator()
	{
		return operator;
	}

	public FilterNode getRight()
	{
		return right;
	}
}
