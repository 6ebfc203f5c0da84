package TaldeVan;

/**
 * The WHERE tree as the table cache names it; FilterNode extends it and is the same thing.
 */
public abstract class WhereClause extends Condition {
}
