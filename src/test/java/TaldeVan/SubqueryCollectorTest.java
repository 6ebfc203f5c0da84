/*
 * Checks that SubqueryCollector finds the subqueries in a query's conditions. The record of each
 * subquery found goes into a target list, and its outer list is the set of relations of every
 * query around it. collectSubqueries walks nested records and starts from a copy of the caller's
 * list. A failure during the walk comes back as a FilterException with the same message.
 */
package TaldeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class SubqueryCollectorTest {

    /**
     * Builds a select over a single table with empty item lists and the given WHERE.
     */
    private static SelectQuery select(String table, FilterNode where) {
        return new SelectQuery(new ItemList(), where, null, new ItemList<JoinItem>(), new ItemList<ConditionItem>(),
                false, new SourceRecord(new TableNode(table)), new ItemList<OrderItem>(), false, null, null, false, null);
    }

    private static FilterNode eq(Expression left, Expression right) {
        return new ComparisonFilter(left, ComparisonOperator.EQUAL, right);
    }

    @Test
    void comparisonWithSubqueryCollectsItsRecord() throws Exception {
        SubqueryExpression sub = new SubqueryExpression(select("U", null));
        ItemList<SourceRecord> sources = new ItemList<SourceRecord>();
        ItemList<SourceRecord> targets = new ItemList<SourceRecord>();
        select("T", eq(new ColumnReference("A"), sub)).accept(new SubqueryCollector(sources, targets));
        assertEquals(List.of(sub.getRecord()), targets);
        // The outer list given to the collector is attached as is, not copied.
        assertSame(sources, sub.getRecord().getOuter());
    }

    @Test
    void collectSubqueriesWalksQueryAndNestedRecords() throws Exception {
        SubqueryExpression inner = new SubqueryExpression(select("V", null));
        SubqueryExpression sub = new SubqueryExpression(select("U", eq(new ColumnReference("B"), inner)));
        SelectQuery query = select("T", eq(new ColumnReference("A"), sub));
        ItemList<SourceRecord> outer = new ItemList<SourceRecord>();
        outer.add(new SourceRecord(new TableNode("X")));
        // Two SourceRecord wrappers around the query check that nested records are walked into.
        SubqueryCollector.collectSubqueries(new SourceRecord(new SourceRecord(query)), outer);
        // the innermost subquery sees the relations of every query around it; the caller's list stays as it was
        assertEquals("X T U", inner.getRecord().getOuter().stream().map(r -> r.getTable().getName()).collect(Collectors.joining(" ")));
        // The relations T and U were added to a copy, so the caller's list still holds only X.
        assertEquals(1, outer.size());
    }

    @Test
    void errorPaths() throws Exception {
        // an operand that is not a value expression: nothing is collected
        ItemList<SourceRecord> targets = new ItemList<SourceRecord>();
        FilterNode condition = eq(new ColumnReference("A"), new ColumnReference("B"));
        // The comparison's left side is itself a filter, not a value expression, so the subquery
        // beside it is not collected.
        new SubqueryCollector(new ItemList<SourceRecord>(), targets)
                .visitNode(eq(condition, new SubqueryExpression(select("U", null))));
        assertTrue(targets.isEmpty());
        // a walk that fails is reported with its message
        Query broken = new Query() {
            // Any walk fails at once with a runtime exception.
            public void accept(QueryNodeVisitor v) { throw new IllegalStateException("no such table"); }
        };
        FilterException e = assertThrows(FilterException.class,
                () -> SubqueryCollector.collectSubqueries(new SourceRecord(broken), new ItemList<SourceRecord>()));
        assertEquals("no such table", e.getMessage());
    }
}
