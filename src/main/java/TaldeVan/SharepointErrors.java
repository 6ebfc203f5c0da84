package TaldeVan;

// The errors of the SharePoint procedures: ExceptionFactory's, under the names the procedures call.
public class SharepointErrors extends ExceptionFactory {
    public static FilterException missingInput(String message, String... args) {
        return fromMessage(message, args);
    }

    public static FilterException invalidInput(String message, String... args) {
        return fromMessage(message, args);
    }
}
