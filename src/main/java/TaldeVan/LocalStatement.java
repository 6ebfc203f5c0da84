package TaldeVan;

/**
 * A statement run by the table cache itself.
 */
public class LocalStatement implements DelegateStatement {
    private final StatementRequest source;

    public LocalStatement(SqlSession session, StatementRequest source) {
        this.source = source;
    }

    @Override
    public StatementRequest getSource() {
        return source;
    }
}
