package TaldeVan;

/**
 * An expression that gives a value (a column, a literal, a function, a subquery), as against a condition.
 */
public abstract class ValueExpression extends Expression {
}
