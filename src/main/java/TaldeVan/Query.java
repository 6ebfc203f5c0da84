/*
 * Base for query statements whose accept walks a visitor over the query's parts; the static
 * helpers share the walk over a source record and over a filter expression tree.
 */
package TaldeVan;

/**
 * A query; accept hands a visitor the query, its relations, its filter nodes and the value expressions they compare.
 */
public abstract class Query implements SqlStatement {

    public abstract void accept(QueryNodeVisitor visitor) throws FilterException;

    /**
     * The record is always visited; its table follows only when non-null.
     */
    protected static void acceptRecord(SourceRecord record, QueryNodeVisitor visitor) throws FilterException {
        visitor.visitRecord(record);
        if (record.getTable() != null) {
            visitor.visitTable(record.getTable());
        }
    }

    protected static void acceptFilter(Expression e, QueryNodeVisitor visitor) throws FilterException {
        // Pre-order: a node is visited before its sides, so a NotExpression reaches visitNode and
        // then its operand is walked.
        if (e instanceof FilterNode) {
            visitor.visitNode((FilterNode) e);
        }
        if (e instanceof BinaryCondition) {
            acceptFilter(((BinaryCondition) e).getLeft(), visitor);
            acceptFilter(((BinaryCondition) e).getRight(), visitor);
        } else if (e instanceof NotExpression) {
            acceptFilter(((NotExpression) e).getOperand(), visitor);
        } else if (e instanceof ComparisonCondition) {
            acceptFilter(((ComparisonCondition) e).getLeft(), visitor);
            acceptFilter(((ComparisonCondition) e).getRight(), visitor);
        } else if (e instanceof ValueExpression) {
            visitor.visitExpression((ValueExpression) e);
        }
    }
}
