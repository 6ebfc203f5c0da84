package TaldeVan;

/**
 * Methods to fill values in a column.
 */
public interface ColumnValueSink extends ValueSink {

    /**
     * Assign text to a row by index.
     * @param name is the column name.
     * @param i is the row index.
     * @param val is the string to store.
     */
    void setTextAt(String name, int i, String val);

    /**
     * Assign bit fields to a row by index.
     * @param name is the column name.
     * @param i is the row index.
     * @param val is the boolean array to store.
     */
    void setFlagsAt(String name, int i, boolean[] val);

    /**
     * Assign binary data to a column.
     */
    void setBinaryAt(String name, byte[] val, boolean isInline);

    /**
     * Append text to a row by index.
     * @param column is the column name.
     * @param rowIdx is the row index.
     * @param value is the string to store.
     */
    void appendText(String column, int rowIdx, String value);

    /**
     * Prepend text to a row by index.
     * @param column is the column name.
     * @param rowIdx is the row index.
     * @param value is the string to store.
     */
    void prependText(String column, int rowIdx, String value);
    
    void setDefault(String column);

}
