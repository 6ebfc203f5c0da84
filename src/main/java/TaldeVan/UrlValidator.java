package TaldeVan;

public class UrlValidator {
    // An absolute URL given in the input must lie within the site.
    public static void checkSameSite(String siteUrl, String url, String inputName) throws FilterException {
        if (!StringUtils.startsWith(url, siteUrl + "/", true)) {
            throw SharepointErrors.invalidInput("The input '{0}' must be a URL within the site '{1}'.", inputName, siteUrl);
        }
    }
}
