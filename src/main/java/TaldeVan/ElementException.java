package TaldeVan;

// A script element used where or as it may not be.
public class ElementException extends FilterException {
    public ElementException(String elementName, String message, ParsedElement element) {
        super(message);
    }
}
