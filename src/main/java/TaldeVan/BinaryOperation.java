package TaldeVan;

/**
 * Operation with a left and a right operand.
 */
public class BinaryOperation extends TwoOperandNode {

    /**
     * Constructor.
     * @param leftOperand left operand
     * @param rightOperand right operand
     */
    public BinaryOperation(Object leftOperand, Object rightOperand) {
        super(leftOperand, rightOperand);
        setMode(1);
    }
}
