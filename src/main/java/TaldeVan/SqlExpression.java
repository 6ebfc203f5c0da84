package TaldeVan;

/**
 * A function argument: a literal, or a column whose value is read from the row.
 */
public class SqlExpression {

    private final Object value;
    private final String column;
    private final TypeDescriptor type;

    /** A literal of the given JDBC type. */
    public SqlExpression(Object value, int sqlType) {
        this(value, null, sqlType);
    }

    private SqlExpression(Object value, String column, int sqlType) {
        this.value = value;
        this.column = column;
        this.type = new TypeDescriptor(sqlType, 0, 0, 0);
    }

    /** The named column of the row, of the given JDBC type. */
    public static SqlExpression column(String name, int sqlType) {
        return new SqlExpression(null, name, sqlType);
    }

    public Object evaluate(EvaluationContext ctx, ResultPage row) throws Exception {
        return column == null ? value : row.getValue(column);
    }

    public TypeDescriptor resolveType(EvaluationContext ctx) {
        return type;
    }
}
