package TaldeVan;

/**
 * A node with a left and a right operand; its mode says how the two combine.
 */
public class TwoOperandNode {

    protected final Object left;
    protected final Object right;
    protected int mode;

    public TwoOperandNode(Object left, Object right) {
        this.left = left;
        this.right = right;
    }

    protected void setMode(int mode) {
        this.mode = mode;
    }
}
