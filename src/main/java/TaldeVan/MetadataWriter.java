/*
 * Defines a sink that receives catalog metadata as names, indexed entries, name/value pairs,
 * tables, columns, index and procedure columns, unique and foreign keys and check constraints. The
 * default set method forwards to addPair, so an implementation only has to supply addPair.
 * getRequestKind lets a producer ask which kind of object list is wanted before it calls the add
 * methods.
 */
package TaldeVan;

public interface MetadataWriter
{
    void clear();
    
    void addName(final String name);
    
    void addEntry(final int index, final String value);
    
    void addPair(final String name, final String value);

    // set is addPair under the catalog's name; end closes one table's pairs
    default void set(final String name, final String value) { addPair(name, value); }

    void end();

    // QueryKinds.TABLES or QueryKinds.VIEWS
    String getRequestKind();
    
    void addProcedureEntry(final int p0, final String p1, final int p2, final String p3, final String p4, final String p5, final String p6, final int p7);
    
    /**
     * Catalog and schema are passed next to the table name, while the column, key and constraint
     * methods below take only a table name.
     */
    void addTable(final String catalog, final String schema, final String table);
    
    void addColumn(final String table, final String column, final int type, final String typeName);
    
    void addIndexColumn(final String index, final String column, final int position, final String order);
    
    void addProcedureColumn(final String procedure, final String column, final String mode, final String type);
    
    void addUniqueKey(final String table, final String name, final String column);
    
    void addForeignKey(final String table, final String column, final String refTable, final String refColumn);
    
    void addCheckConstraint(final String table, final String name, final String clause);
}
