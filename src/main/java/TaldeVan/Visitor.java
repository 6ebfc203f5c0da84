/*
 * Generic visitor: one visit call turns a node and context into a result.
 */
package TaldeVan;

/**
 * Visitor pattern support.
 */
public interface Visitor<R, P> {
    /**
     * The node and the context share type P, and any exception passes to the caller.
     */
    public R visit(Visitable<P> node, P context)
            throws Exception;
}
