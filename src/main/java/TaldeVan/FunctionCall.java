package TaldeVan;

/**
 * A function call in a query; FunctionExpression is the one the parsers create.
 */
public abstract class FunctionCall extends ValueExpression {
}
