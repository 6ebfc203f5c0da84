package TaldeVan;

import java.util.ArrayList;

// Helpers of the SharePoint query translation.
public class FilterUtils
{
    // The literal compared with the column in `column = 'value'` anywhere in the condition tree; null if none.
    public static String extractValue(Expression expr, String column)
    {
        if (expr instanceof LogicalFilter)
        {
            final String left = extractValue(((LogicalFilter)expr).getLeft(), column);
            return left != null ? left : extractValue(((LogicalFilter)expr).getRight(), column);
        }
        if (expr instanceof ComparisonFilter && ((ComparisonFilter)expr).getRight() instanceof ValueLiteral && StringUtils.equalsIgnoreCase(((ComparisonFilter)expr).getLeftName(), column))
        {
            return ((ValueLiteral)((ComparisonFilter)expr).getRight()).getValue();
        }
        return null;
    }

    // The table's schema: the fields of the list as the site of the options (the connection) reports them. A field is
    // named by its EntityPropertyName; each property P becomes its attribute other:P, InternalName other:internalcolumnname.
    public static SchemaMapping loadSchema(SpConnection options, String tableName) throws FilterException
    {
        final SchemaMapping read = options.schemas.get(tableName);
        if (read != null)
            return read;
        final ArrayList<ListField> fields = new ArrayList<ListField>();
        final Record table = new Record();
        table.put("TableName", tableName);
        final StatementContext sc = new StatementContext(options);
        final String[] properties = { "EntityPropertyName", "InternalName", "Filterable", "SupportedOperators", "DataSourceDataType" };
        sc.execute(new ColumnQuery(), new ColumnQueryBuilder(options, false, properties).build(sc, table), record -> {
            final ListField f = new ListField(record.get("EntityPropertyName"));
            record.forEach((k, v) -> f.setAttribute("other:" + k, v));
            fields.add(f.setAttribute("other:internalcolumnname", record.get("InternalName")));
        });
        final SchemaMapping sm = new SchemaMapping(fields.toArray(new ListField[0]));
        options.schemas.put(tableName, sm);
        return sm;
    }

    // Puts in `field` the schema field that the comparison's column (its left side, else its right) names, by name or
    // by the attrName attribute, and in `value` the schema columns named on its other side; false if no field matched.
    public static boolean matchesColumn(ComparisonFilter cf, FieldMatch field, FieldMatch value, SchemaMapping sm, ComparisonOperator op, String attrName)
    {
        final boolean leftIsColumn = cf.getLeft() instanceof ColumnReference;
        field.field = sm.find(leftIsColumn ? cf.getLeftName() : cf.getRightName(), attrName);
        final ListField other = sm.find(leftIsColumn ? cf.getRightName() : null, attrName);
        if (other != null)
            value.values.add(other.getName());
        return field.field != null;
    }

    // Whether the operator (by name, e.g. EQUAL) is in the comma-separated list.
    public static boolean supportsOperator(String supportedOps, ComparisonOperator op)
    {
        for (String s : supportedOps.split(","))
            if (s.trim().equalsIgnoreCase(op.name()))
                return true;
        return false;
    }
}
