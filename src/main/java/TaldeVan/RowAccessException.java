package TaldeVan;

/**
 * A row was asked for a column it does not have.
 */
public class RowAccessException extends Exception {
    public RowAccessException(String message) {
        super(message);
    }
}
