package TaldeVan;

// An expression in parentheses.
public class WrappedExpression extends Expression
{
    private final Expression inner;

    public WrappedExpression(Expression inner)
    {
        this.inner = inner;
    }

    public Expression getInner()
    {
        return inner;
    }
}
