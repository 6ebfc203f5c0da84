package TaldeVan;

/**
 * A statement's SQL as the caller hands it in.
 */
public class StatementRequest {
    private final String sql;

    public StatementRequest(String sql) {
        this.sql = sql;
    }

    /** Reads the SQL afresh for each run. */
    public ParsedStatement prepare() throws Exception {
        return new ParsedStatement(sql);
    }
}
