/*
 * The kinds of comparison a ComparisonCondition can hold.
 */
package TaldeVan;

public enum ComparisonOperator
{
	EQUAL, LESS, LIKE, IN
}
