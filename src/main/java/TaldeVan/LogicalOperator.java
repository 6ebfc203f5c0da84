/*
 * The two ways LogicalFilter joins its left and right conditions.
 */
package TaldeVan;

public enum LogicalOperator
{
	And, Or
}
