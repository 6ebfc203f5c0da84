package TaldeVan;

/**
 * Adds a query's relations to the records its subqueries may refer to, walking into derived tables first.
 */
class TableVisitor implements QueryNodeVisitor {

    private final ItemList<SourceRecord> records;

    TableVisitor(ItemList<SourceRecord> records, TableResolver resolver) {
        this.records = records;
    }

    @Override
    public void visitRecord(SourceRecord record) throws FilterException {
        if (record.isQuery() || record.isNested()) {
            SubqueryCollector.collectSubqueries(record, records);
        }
        records.add(record);
    }
}
