package TaldeVan;

// The special columns, by group.
public class SpecialColumns
{
    public static final SpecialColumns registry = new SpecialColumns();

    public String[] getColumns(ColumnGroup group)
    {
        return group.columns;
    }
}
