package TaldeVan;

public class ElementChecks {
    // An element that must sit inside another one.
    public static void checkParent(ParsedElement parent) throws ElementException {
        if (parent == null)
            throw new ElementException(null, "The element must be inside another element.", null);
    }
}
