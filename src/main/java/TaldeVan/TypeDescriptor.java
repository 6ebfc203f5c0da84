package TaldeVan;

import java.sql.JDBCType;
import java.sql.Types;

/**
 * A JDBC type with its sizes.
 */
public class TypeDescriptor {

    public final int sqlType;
    public final int scale;

    public TypeDescriptor(int sqlType, int precision, int scale, int displaySize) {
        this.sqlType = sqlType;
        this.scale = scale;
    }

    /** The type as a column declares it, e.g. varchar(20) or decimal(10,2); without sizes when withSize is false. */
    public static String buildDtdIdentifier(int dataType, long length, int precision, int scale, boolean withSize) {
        String name = JDBCType.valueOf(dataType).getName().toLowerCase();
        if (!withSize) {
            return name;
        }
        switch (dataType) {
            case Types.CHAR:
            case Types.VARCHAR:
                return name + "(" + length + ")";
            case Types.DECIMAL:
            case Types.NUMERIC:
                return name + "(" + precision + "," + scale + ")";
            default:
                return name;
        }
    }
}
