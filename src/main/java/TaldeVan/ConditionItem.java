package TaldeVan;

/**
 * A condition of a query's condition list (SelectQuery's HAVING).
 */
public class ConditionItem {
}
