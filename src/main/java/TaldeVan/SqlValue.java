package TaldeVan;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A literal value bound to a column (a ValueLiteral as the table cache reads it).
 */
public class SqlValue extends ValueLiteral {
    public SqlValue(ValueType type, String value) {
        super(type, value);
    }

    public ValueType getKind() {
        return getType();
    }

    public String asString(String defaultValue) {
        return getValue() == null ? defaultValue : getValue();
    }

    /** The text of a parameter value: dates through the session's format settings; null stays null. */
    public static String format(Object value, String typeName, DateFormat settings, Locale locale) {
        return value instanceof Date ? settings.format(value) : value == null ? null : value.toString();
    }
}
