package TaldeVan;

/**
 * Finds the subqueries among a query's value expressions and ties each to the relations around it.
 */
class SubqueryExpressionVisitor implements QueryNodeVisitor {

    private final ItemList<SourceRecord> sources;

    SubqueryExpressionVisitor(ItemList<SourceRecord> sources) {
        this.sources = sources;
    }

    @Override
    public void visitExpression(ValueExpression expression) throws FilterException {
        collect(expression, sources, new ItemList<SourceRecord>());
    }

    /** A subquery's record gets the sources as its outer relations and goes into targets; its own subqueries are walked. */
    static void collect(ValueExpression expression, ItemList<SourceRecord> sources, ItemList<SourceRecord> targets)
            throws FilterException {
        if (expression instanceof SubqueryExpression) {
            SourceRecord record = ((SubqueryExpression) expression).getRecord();
            record.setOuter(sources);
            targets.add(record);
            SubqueryCollector.collectSubqueries(record, sources);
        }
    }
}
