package TaldeVan;

/**
 * Visits all value expressions and tables looking for subqueries and associates them to relation.
 */
final class SubqueryCollector implements QueryNodeVisitor {

    private final ItemList<SourceRecord> sources;
    private final ItemList<SourceRecord> targets;
    
    /**
     * Constructs a SubqueryCollector object.
     * @param sources the source records.
     * @param targets the target records.
     */
    public SubqueryCollector(ItemList<SourceRecord> sources, ItemList<SourceRecord> targets) {
        this.sources = sources;
        this.targets = targets;
    }

    @Override
    public void visitRecord(SourceRecord record) throws FilterException {}
    @Override
    public void visitTable(TableNode table) throws FilterException {}
    @Override
    public void visitExpression(ValueExpression expression) throws FilterException {}

    /**
     * Process the node 
     */
    @Override
    public void visitNode(final FilterNode node) throws FilterException {
        if (node instanceof ComparisonFilter) {
            ComparisonFilter filter = (ComparisonFilter) node;
            
            //If the left expression is not a value expression, something is wrong
            if (!(filter.getLeft() instanceof ValueExpression)) {
                return;
            }
            
            //If the right expression is not a value expression, same errors
            if (!(filter.getRight() instanceof ValueExpression)) {
                return;
            }
            
            ValueExpression vLeft = (ValueExpression) filter.getLeft();
            ValueExpression vRight = (ValueExpression) filter.getRight();
            
            //Process
            SubqueryExpressionVisitor.collect(vLeft, sources, targets);
            SubqueryExpressionVisitor.collect(vRight, sources, targets);
        }
    }

    @Override
    public void visitStatement(SqlStatement statement) throws FilterException {}

    /** Searches for a subquery on the record. If one is found, it is collected into the given map. */
    public static void collectSubqueries(SourceRecord record,
            ItemList<SourceRecord> collectedSubqueries) throws FilterException {
        //If the record holds a query (i.e. the select statement from a subquery)
        if (record.isQuery()) {
            Query query = record.getQuery();
            
            try {
            	applyVisitors(query, collectedSubqueries);
			} catch (Exception e) {
				throw ErrorWrapper.wrapWithDetail(e, new ErrorDetail(ErrorCategory.SQL, StringUtils.errorMessage(e)));
			}
            
        } else if(record.isNested()) {
            SourceRecord subqueryRecord = record.getNested();
            
            try {
                //Obtain the new Query object
                ItemList renderers = new ItemList();
                renderers.add(new DefaultRenderer());
                Query newQuery = new SelectQuery(renderers, null, null, new ItemList<JoinItem>(), new ItemList<ConditionItem>(), false, subqueryRecord, new ItemList<OrderItem>(), false, null, null, false, null);
                
                applyVisitors(newQuery, collectedSubqueries);
			}  catch (Exception e) {
				throw ErrorWrapper.wrapWithDetail(e, new ErrorDetail(ErrorCategory.SQL, StringUtils.errorMessage(e)));
			}
        }
    }

	private static void applyVisitors(Query query, ItemList<SourceRecord> collectedSubqueries) throws Exception {
		//Create a copy and assign it to the visitors of nested subqueries so that outer references are kept intact.
		ItemList<SourceRecord> newcollectedSubqueries;
		if (collectedSubqueries != null && collectedSubqueries.size() > 0) {
			newcollectedSubqueries = (ItemList<SourceRecord>) collectedSubqueries.clone();
		} else {
			newcollectedSubqueries = new ItemList<SourceRecord>();
		}
		
		//Run the table visitors
		query.accept(new TableVisitor(
		        newcollectedSubqueries, 
		        new TableResolver()));
		
		//Run the expression visitor
		query.accept(new SubqueryExpressionVisitor(
		        newcollectedSubqueries));
	}
}
