package TaldeVan;

public enum ComparisonOperator
{
	EQUAL, NOT_EQUAL, LESS, LESS_EQUAL, GREATER, GREATER_EQUAL, LIKE, IN
}
