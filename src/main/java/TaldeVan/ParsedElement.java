package TaldeVan;

import java.util.Hashtable;
import java.util.Vector;

// An element as read from a script: name, attributes, line, parent and children; handler is its ScriptElement.
public class ParsedElement {
    public final String name;
    public final Hashtable<String, String> attributes = new Hashtable<String, String>();
    public final int line;
    public Object handler;
    private final ParsedElement parent;
    private final Vector<ParsedElement> children = new Vector<ParsedElement>();

    public ParsedElement(String name, ParsedElement parent, int line) {
        this.name = name;
        this.parent = parent;
        this.line = line;
        if (parent != null)
            parent.children.add(this);
    }

    public ParsedElement getParent() {
        return parent;
    }

    public Vector<ParsedElement> getChildren() {
        return children;
    }
}
