package TaldeVan;

/**
 * ValueKind is ValueType under the table cache's name.
 */
public final class ValueKind {
    public static final ValueType NULL = ValueType.NULL;
}
