package TaldeVan;

/**
 * The category and message an error is reported with.
 */
public class ErrorDetail {

    public final String message;

    public ErrorDetail(ErrorCategory category, String message) {
        this.message = message;
    }
}
