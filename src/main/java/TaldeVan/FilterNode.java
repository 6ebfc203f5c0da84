package TaldeVan;

// A condition node of a query filter: BinaryCondition/LogicalFilter, ComparisonCondition/ComparisonFilter, NotExpression.
public abstract class FilterNode extends WhereClause
{
}
