package TaldeVan;

/**
 * A relation a query joins to its FROM record.
 */
public class JoinItem {
}
