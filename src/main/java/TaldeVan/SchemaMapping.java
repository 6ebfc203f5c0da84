package TaldeVan;

// A table's schema: its fields.
public class SchemaMapping
{
    private final ListField[] fields;

    public SchemaMapping(ListField[] fields)
    {
        this.fields = fields;
    }

    public ListField[] getFields()
    {
        return fields;
    }

    // The field with this name, or whose attrName attribute is this name (ignoring case); null if none.
    public ListField find(String column, String attrName)
    {
        for (ListField f : fields)
            if (column != null && (column.equalsIgnoreCase(f.getName()) || column.equalsIgnoreCase(f.getAttribute(attrName))))
                return f;
        return null;
    }
}
