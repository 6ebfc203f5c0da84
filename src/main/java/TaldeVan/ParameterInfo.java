/*
 * Immutable record of one stored-procedure parameter: its procedure, position, mode, name and type
 * details, each read back through a getter.
 */
package TaldeVan;

/**
 * A parameter of a stored procedure; the mode is JDBC's (1 IN, 2 INOUT, 4 OUT, 5 return value).
 */
public class ParameterInfo {

    private final String procedureName;
    private final int ordinal;
    private final int parameterMode;
    private final String parameterName;
    private final String typeName;
    private final int dataType;
    /**
     * Held as a long, unlike precision and scale, so a length above Integer.MAX_VALUE (2147483647)
     * can be stored.
     */
    private final long length;
    private final int precision;
    private final int scale;

    /**
     * Stores each argument as given with no range check, so a parameterMode outside the JDBC codes
     * listed above is kept unchanged.
     */
    public ParameterInfo(String procedureName, int ordinal, int parameterMode, String parameterName,
            String typeName, int dataType, long length, int precision, int scale) {
        this.procedureName = procedureName;
        this.ordinal = ordinal;
        this.parameterMode = parameterMode;
        this.parameterName = parameterName;
        this.typeName = typeName;
        this.dataType = dataType;
        this.length = length;
        this.precision = precision;
        this.scale = scale;
    }

    /**
     * Each getter returns its field unchanged; nothing alters the fields after construction.
     */
    public String getProcedureName() { return procedureName; }
    public int getOrdinal() { return ordinal; }
    public int getParameterMode() { return parameterMode; }
    public String getParameterName() { return parameterName; }
    public String getTypeName() { return typeName; }
    public int getDataType() { return dataType; }
    public long getLength() { return length; }
    public int getPrecision() { return precision; }
    public int getScale() { return scale; }
}
