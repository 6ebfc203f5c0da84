package TaldeVan;

import java.util.ArrayList;
import java.util.List;

// What FilterUtils.matchesColumn found on a side of a comparison: the schema field, and the columns named.
public class FieldMatch
{
    ListField field;
    final ArrayList<String> values = new ArrayList<String>();

    public ListField getField()
    {
        return field;
    }

    public List<String> getValues()
    {
        return values;
    }
}
