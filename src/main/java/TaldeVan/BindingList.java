package TaldeVan;

/**
 * The column bindings of a statement.
 */
public class BindingList<T> extends ItemList<T> {
}
