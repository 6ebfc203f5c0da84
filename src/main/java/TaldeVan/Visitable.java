package TaldeVan;

// A node a Visitor can visit, with a context of type P.
public interface Visitable<P> {
}
