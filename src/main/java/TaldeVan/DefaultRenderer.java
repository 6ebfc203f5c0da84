package TaldeVan;

/**
 * The select list item that gives every column (SELECT *).
 */
public class DefaultRenderer extends ColumnReference {
    public DefaultRenderer() {
        super("*");
    }
}
