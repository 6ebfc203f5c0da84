package TaldeVan;

/**
 * The category and message an error is reported with.
 */
public class ErrorDetail {

    public final ErrorCategory category;
    public final String message;

    public ErrorDetail(ErrorCategory category, String message) {
        this.category = category;
        this.message = message;
    }
}
