package TaldeVan;

import java.sql.JDBCType;
import java.sql.Types;

/**
 * Helpers for SQL types and the columns that carry them.
 */
public class TypeSupport {
    /** Describes a column; the flags and texts with no place in ColumnInfo are not kept. */
    public static ColumnInfo createColumn(String catalog, String schema, String table, String name, int dataType,
            int ordinal, String typeName, String size, boolean readOnly, String nullable, String remarks,
            String label, String defaultValue, boolean key, String autoIncrement, boolean hidden) {
        return new ColumnInfo(table, name, dataType, ordinal, typeName, size, Boolean.parseBoolean(nullable),
                defaultValue);
    }

    /** The java.sql.Types code of a type name, OTHER when it is not a JDBC type. */
    public static int sqlType(String typeName) {
        try {
            return JDBCType.valueOf("INT".equalsIgnoreCase(typeName) ? "INTEGER" : typeName.toUpperCase())
                    .getVendorTypeNumber();
        } catch (IllegalArgumentException e) {
            return Types.OTHER;
        }
    }

    /** The default {precision, scale, display size} of a numeric type (5000 to 5003: unsigned TINYINT to BIGINT). */
    public static int[] getTypeSizes(DialectBase dialect, int sqlType, String typeName, Integer precision,
            Integer scale, boolean unsigned) {
        switch (sqlType) {
            case Types.TINYINT: return new int[] {3, 0, 4};
            case 5000: return new int[] {3, 0, 3};
            case Types.SMALLINT: return new int[] {5, 0, 6};
            case 5001: return new int[] {5, 0, 5};
            case Types.INTEGER: return new int[] {10, 0, 11};
            case 5002: return new int[] {10, 0, 10};
            case Types.BIGINT: return new int[] {19, 0, 20};
            case 5003: return new int[] {20, 0, 20};
            case Types.DECIMAL: return new int[] {38, 0, 40};
            default: return new int[] {17, 0, 24}; // FLOAT, DOUBLE
        }
    }
}
