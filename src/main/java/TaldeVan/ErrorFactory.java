package TaldeVan;

import java.sql.SQLException;

/**
 * Makes the errors that statements report.
 */
public class ErrorFactory {
    /** The message's {0}, {1}... are filled from args. */
    public static SQLException create(ErrorCategory category, String message, Object... args) {
        return new SQLException(StringUtils.format(message, args), category.name());
    }
}
