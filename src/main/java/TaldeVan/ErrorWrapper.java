package TaldeVan;

// Turns any exception into the FilterException the SharePoint parts throw.
public class ErrorWrapper {
    public static FilterException wrap(Exception e) {
        return e instanceof FilterException ? (FilterException) e : new FilterException(String.valueOf(e.getMessage()), e);
    }

    // The error told with the detail's message, the exception as its cause.
    public static FilterException wrapWithDetail(Exception e, ErrorDetail detail) {
        return new FilterException(detail.message, e);
    }
}
