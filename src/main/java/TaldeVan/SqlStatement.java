package TaldeVan;

/**
 * A SQL statement as a query visitor sees it.
 */
public interface SqlStatement {
}
