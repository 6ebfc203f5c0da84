package TaldeVan;

// An element's names under its prefixes (none, rsb:, api:, arc:).
public class TagNames {
    private final String[] names;

    public TagNames(String... names) {
        this.names = names;
    }

    // The name the element was written with, if it is one of these; else the plain name.
    public String resolve(ParsedElement element) {
        for (String n : names)
            if (n.equals(element.name))
                return n;
        return names[0];
    }
}
