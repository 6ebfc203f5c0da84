package TaldeVan;

/**
 * A value bound to a column: a ? parameter (named by its position, from 1) or, with no name, a literal.
 */
public class BindExpression extends ValueExpression {
    private final String parameterName;

    public BindExpression(String parameterName) {
        this.parameterName = parameterName;
    }

    public boolean isParameter() {
        return parameterName != null;
    }

    public String getParameterName() {
        return parameterName;
    }
}
