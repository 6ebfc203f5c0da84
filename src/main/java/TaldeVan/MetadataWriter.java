package TaldeVan;

public interface MetadataWriter
{
    void clear();
    
    void addName(final String p0);
    
    void addEntry(final int p0, final String p1);
    
    void addPair(final String p0, final String p1);

    // set is addPair under the catalog's name; end closes one table's pairs
    default void set(final String name, final String value) { addPair(name, value); }

    void end();

    // QueryKinds.TABLES or QueryKinds.VIEWS
    String getRequestKind();
    
    void addProcedureEntry(final int p0, final String p1, final int p2, final String p3, final String p4, final String p5, final String p6, final int p7);
    
    void addTable(final String p0, final String p1, final String p2);
    
    void addColumn(final String p0, final String p1, final int p2, final String p3);
    
    void addIndexColumn(final String p0, final String p1, final int p2, final String p3);
    
    void addProcedureColumn(final String p0, final String p1, final String p2, final String p3);
    
    void addUniqueKey(final String p0, final String p1, final String p2);
    
    void addForeignKey(final String p0, final String p1, final String p2, final String p3);
    
    void addCheckConstraint(final String p0, final String p1, final String p2);
}
