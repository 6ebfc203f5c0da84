package TaldeVan;

import java.sql.Types;
import java.util.List;

/**
 * Native standard function MOD.
 */
public final class ModFunction extends NativeFunction {
    
    /** cached result type. */
    private TypeDescriptor cachedResult;
    
    /**
     * Constructor used to create a ModFunction instance.
     * @param owner the owning expression.
     * @param _expressions collection of expressions.
     */
    public ModFunction(FunctionCall owner,
            List<SqlExpression> _expressions) {
        
        super(owner, "MOD", _expressions);
    }

    /** {@inheritDoc} */
    @Override
    public Object evaluate(EvaluationContext ctx, ResultPage _row)
            throws Exception {

        // A null from the base evaluation is returned without conversion.
        Object obj = super.evaluate(ctx, _row);
        if (obj == null) {
            return null;
        }

        TypeDescriptor rtype = resolveResultType(ctx);
        return ctx.getConverter().convert(obj, rtype.sqlType, rtype.scale, null);
    }
    
    /** {@inheritDoc} */
    @Override
    public TypeDescriptor resolveResultType(EvaluationContext ctx) throws Exception {
        // Resolved on the first call and reused for every later call, even one with another
        // context.
        if (this.cachedResult == null) {
            int s1 = this.getArgument(0).resolveType(ctx).sqlType;
            int s2 = this.getArgument(1).resolveType(ctx).sqlType;
            
            int s = -99;
            // DOUBLE, then DECIMAL, then FLOAT from either operand decides; otherwise the second
            // operand's integer type does. MOD(DOUBLE, INTEGER) is DOUBLE and MOD(BIGINT,
            // SMALLINT) is SMALLINT.
            if (s1 == Types.DOUBLE || s2 == Types.DOUBLE) {
                // arithmetic is double ==> result is double.
                s = Types.DOUBLE;
            } else if (s1 == Types.DECIMAL || s2 == Types.DECIMAL) {
                // arithmetic is decimal ==> result is decimal.
                s = Types.DECIMAL;
            } else if (s1 == Types.FLOAT || s2 == Types.FLOAT) {
                // arithmetic is float ==> result is float.
                s = Types.FLOAT;
            // otherwise the type of the second operand decides the result.
            } else if (s2 == 5003) {
                s = 5003;
            } else if (s2 == Types.BIGINT) {
                s = Types.BIGINT;
            } else if (s2 == 5002) {
                s = 5002;
            } else if (s2 == Types.INTEGER) {
                s = Types.INTEGER;
            } else if (s2 == 5001) {
                s = 5001;
            } else if (s2 == Types.SMALLINT) {
                s = Types.SMALLINT;
            } else if (s2 == 5000) {
                s = 5000;
            } else if (s2 == Types.TINYINT) {
                s = Types.TINYINT;
            }
            
            // Any other combination has no result type and is rejected, for example MOD(INTEGER,
            // NUMERIC), MOD(INTEGER, REAL) or a VARCHAR second operand.
            if (s == -99) {
                throw ErrorFactory.create(
                        ErrorCategory.SQL, "Invalid MOD expression.");
            }

            // Determine the sizes of the number type.
            int[] sizes = TypeSupport.getTypeSizes(ctx.getDialect(), s, null, null, 
                    null, false);

            // Create the JDBC type abstraction entry.
            this.cachedResult = new TypeDescriptor(s, sizes[0], sizes[1], sizes[2]);    
        }
        
        return this.cachedResult;
        
    }
}
