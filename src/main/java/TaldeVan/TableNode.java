package TaldeVan;

/**
 * A table a query reads or writes: its TableName, as query nodes hold it.
 */
public class TableNode extends TableName {

    public TableNode(String name) {
        super(null, null, name);
    }
}
