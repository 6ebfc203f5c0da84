package TaldeVan;

// A table's schema: its fields, found by column.
public class SchemaMapping extends Schema
{
    public SchemaMapping(ListField[] fields)
    {
        super(fields);
    }

    // The field with this name, or whose attrName attribute is this name (ignoring case); null if none.
    public ListField find(String column, String attrName)
    {
        // A null column matches nothing. The first field in order wins, checking its name before
        // its attribute.
        for (ListField f : getFields())
            if (column != null && (column.equalsIgnoreCase(f.getName()) || column.equalsIgnoreCase(f.getAttribute(attrName))))
                return f;
        return null;
    }
}
