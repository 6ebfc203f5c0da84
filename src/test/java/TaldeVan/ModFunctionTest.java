package TaldeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import org.junit.jupiter.api.Test;

class ModFunctionTest {

    private static final EvaluationContext CTX = new EvaluationContext(new OracleDialect());

    private static ModFunction mod(SqlExpression a, SqlExpression b) {
        return new ModFunction(new FunctionExpression("MOD", null), List.of(a, b));
    }

    private static SqlExpression lit(Object value, int sqlType) {
        return new SqlExpression(value, sqlType);
    }

    @Test
    void modGivesRemainderTypedByItsOperands() throws Exception {
        ResultPage row = new ResultPage(new String[] {"X"}, List.<Object[]>of(new Object[] {10}));
        row.next();
        ModFunction intMod = mod(SqlExpression.column("X", Types.INTEGER), lit(3, Types.INTEGER));
        assertEquals(1, intMod.evaluate(CTX, row));
        assertEquals(Types.INTEGER, intMod.resolveResultType(CTX).sqlType);
        assertEquals(1.5, mod(lit(10.5, Types.DOUBLE), lit(3, Types.INTEGER)).evaluate(CTX, row));
        assertEquals(new BigDecimal("1.5"), mod(lit(new BigDecimal("10.5"), Types.DECIMAL), lit(3, Types.INTEGER)).evaluate(CTX, row));
        assertNull(mod(lit(10, Types.INTEGER), lit(null, Types.NULL)).evaluate(CTX, row));
    }

    @Test
    void modWithTextOperandIsInvalid() {
        SQLException e = assertThrows(SQLException.class,
                () -> mod(lit(10, Types.INTEGER), lit("3", Types.VARCHAR)).resolveResultType(CTX));
        assertEquals("Invalid MOD expression.", e.getMessage());
    }
}
