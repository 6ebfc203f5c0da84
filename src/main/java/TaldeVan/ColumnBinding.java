package TaldeVan;

/**
 * A column and the value a statement gives it: a parameter, or the literal.
 */
public class ColumnBinding {
    private final String columnName;
    private final BindExpression expression;
    private final SqlValue literal;

    public ColumnBinding(String columnName, BindExpression expression, SqlValue literal) {
        this.columnName = columnName;
        this.expression = expression;
        this.literal = literal;
    }

    public String getColumnName() {
        return columnName;
    }

    public Expression getExpression() {
        return expression;
    }

    public SqlValue getLiteral() {
        return literal;
    }
}
