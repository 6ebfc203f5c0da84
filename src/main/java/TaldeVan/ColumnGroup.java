package TaldeVan;

// Groups of special columns, with their columns: pseudo columns are inputs of a query, not fields of a list.
public enum ColumnGroup
{
    PseudoColumns("FullClientFilter");

    final String[] columns;

    ColumnGroup(String... columns)
    {
        this.columns = columns;
    }
}
