package TaldeVan;

// The errors of the SharePoint procedures; messages take {0}, {1}, ... arguments.
public class SharepointErrors {
    public static FilterException missingInput(String message, String... args) {
        return new FilterException(StringUtils.format(message, args));
    }

    public static FilterException invalidInput(String message, String... args) {
        return new FilterException(StringUtils.format(message, args));
    }
}
