package TaldeVan;

/**
 * What kind of work an error came from; ErrorFactory gives it as the error's SQL state.
 */
public enum ErrorCategory {
    BULK, SQL
}
