package TaldeVan;

/**
 * The values of a statement's ? parameters, in order.
 */
public class ParameterList extends ItemList<ParameterValue> {
}
