package TaldeVan;

/**
 * A table a query reads or writes, by name.
 */
public class TableNode {

    private final String name;

    public TableNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
