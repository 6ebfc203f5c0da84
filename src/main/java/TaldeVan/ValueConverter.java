package TaldeVan;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Calendar;

/**
 * Converts values to the Java value of a JDBC type (5000 to 5003 are the unsigned TINYINT to BIGINT).
 */
public class ValueConverter {

    public Object convert(Object value, int sqlType, int scale, Calendar calendar) {
        if (value == null) {
            return null;
        }
        switch (sqlType) {
            case Types.TINYINT:
                return number(value).byteValue();
            case Types.SMALLINT:
            case 5000:
                return number(value).shortValue();
            case Types.INTEGER:
            case 5001:
                return number(value).intValue();
            case Types.BIGINT:
            case 5002:
                return number(value).longValue();
            case 5003:
                return number(value).toBigInteger();
            case Types.FLOAT:
            case Types.DOUBLE:
                return number(value).doubleValue();
            case Types.DECIMAL:
                BigDecimal d = number(value);
                return d.scale() < scale ? d.setScale(scale) : d;
            default:
                return value;
        }
    }

    static BigDecimal number(Object value) {
        return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString().trim());
    }
}
