package TaldeVan;

/**
 * Visits the parts of a query (Query.accept); each visitor takes what it needs.
 */
public interface QueryNodeVisitor {
    default void visitStatement(SqlStatement statement) throws FilterException {}
    default void visitRecord(SourceRecord record) throws FilterException {}
    default void visitTable(TableNode table) throws FilterException {}
    default void visitNode(FilterNode node) throws FilterException {}
    default void visitExpression(ValueExpression expression) throws FilterException {}
}
