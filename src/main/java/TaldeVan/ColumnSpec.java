package TaldeVan;

/**
 * A column of a metadata table.
 */
public class ColumnSpec extends ColumnDefinition {
}
