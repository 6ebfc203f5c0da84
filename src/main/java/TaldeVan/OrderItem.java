package TaldeVan;

/**
 * An ORDER BY item of a query.
 */
public class OrderItem {
}
