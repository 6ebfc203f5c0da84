package TaldeVan;

/**
 * A subquery used as a value, e.g. the right side of a = (SELECT ...).
 */
public class SubqueryExpression extends ValueExpression {

    private final SourceRecord record;

    public SubqueryExpression(Query query) {
        this.record = new SourceRecord(query);
    }

    public SourceRecord getRecord() {
        return record;
    }
}
