package TaldeVan;

/**
 * Constants of the SQL parts.
 */
public final class SqlConstants {
    /** Stored for a value set to NULL, as opposed to one never set. */
    public static final String NULL_MARKER = "\u0000NULL\u0000";
}
