package TaldeVan;

/**
 * What an expression is evaluated with: the value converter and the SQL dialect.
 */
public class EvaluationContext {

    private final ValueConverter converter = new ValueConverter();
    private final DialectBase dialect;

    public EvaluationContext(DialectBase dialect) {
        this.dialect = dialect;
    }

    public ValueConverter getConverter() {
        return converter;
    }

    public DialectBase getDialect() {
        return dialect;
    }
}
