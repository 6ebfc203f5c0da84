package TaldeVan;

/**
 * Resolves the tables a query names; the subquery walk (TableVisitor) asks nothing of it yet.
 */
public class TableResolver {
}
