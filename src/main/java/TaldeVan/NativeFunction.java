package TaldeVan;

import java.util.List;

/**
 * A standard SQL function evaluated here rather than by the data source.
 */
public abstract class NativeFunction {

    /**
     * owner and name are not stored; only the arguments are kept.
     */
    private final List<SqlExpression> arguments;

    protected NativeFunction(FunctionCall owner, String name, List<SqlExpression> arguments) {
        this.arguments = arguments;
    }

    public SqlExpression getArgument(int index) {
        return arguments.get(index);
    }

    /** The function's value from its arguments' values; null when an argument is null. MOD is the only one so far. */
    public Object evaluate(EvaluationContext ctx, ResultPage row) throws Exception {
        // Both arguments are evaluated before the null check.
        Object a = getArgument(0).evaluate(ctx, row);
        Object b = getArgument(1).evaluate(ctx, row);
        if (a == null || b == null) {
            return null;
        }
        // Needs at least two arguments; later ones are not read. For example, 7 and 3 give 1.
        return ValueConverter.number(a).remainder(ValueConverter.number(b));
    }

    /** The result type of MOD for the arguments' types. */
    public abstract TypeDescriptor resolveResultType(EvaluationContext ctx) throws Exception;
}
