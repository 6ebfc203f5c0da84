package TaldeVan;

// A script element: a parsed element's handler, walked by an ElementVisitor.
public interface ScriptElement {
    void accept(ElementVisitor visitor) throws FilterException;
}
