package TaldeVan;

/**
 * A statement that a data delegate has made ready to run.
 */
public interface DelegateStatement {
    StatementRequest getSource();
}
