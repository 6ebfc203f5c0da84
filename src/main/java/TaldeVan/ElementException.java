package TaldeVan;

// A script element used where or as it may not be.
public class ElementException extends FilterException {
    public final String elementName;
    public final ParsedElement element;

    public ElementException(String elementName, String message, ParsedElement element) {
        super(message);
        this.elementName = elementName;
        this.element = element;
    }
}
