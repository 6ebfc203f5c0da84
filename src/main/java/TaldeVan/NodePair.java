package TaldeVan;

public class NodePair {

    public final TableNode source;
    public final TableTarget target;

    /**
     * <p>Creates a new NodePair Object.
     *   
     * @param source the source node.
     * @param target the target node.
     */
    public NodePair(TableNode source, TableTarget target) {
        this.source = source;
        this.target = target;
    }
}
