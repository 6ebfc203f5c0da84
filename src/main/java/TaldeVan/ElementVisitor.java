package TaldeVan;

// The caller's walk over the script elements.
public interface ElementVisitor {
    void setLine(int line);

    void enter(ScriptElement element) throws FilterException;

    void exit(ScriptElement element);

    void onError(ScriptElement element, FilterException error);
}
