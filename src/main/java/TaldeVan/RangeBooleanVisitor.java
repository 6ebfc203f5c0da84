package TaldeVan;

public interface RangeBooleanVisitor extends VisitorBase{
    /**
     * <p>This method is to be implemented by all classes that will allow the 
     * access to an array of booleans for a given range defined by the params</p>
     * 
     * @param offset Start offset of the range.
     * @param length Length of the range.
     * @param values Values of boolean array in a given range.
     */
    void setFlagsInRange(int offset, int length, boolean[] values); 
}
