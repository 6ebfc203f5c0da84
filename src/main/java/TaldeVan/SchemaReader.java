package TaldeVan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Reads the columns of schema records: each field not starting with '@' names a column, its value the column's type.
public class SchemaReader {
	public static ListField[] readFields(Object session, String table, List<Record> schemaRows) {
		List<ListField> fields = new ArrayList<>();
		for (Record r : schemaRows)
			for (Map.Entry<String, String> e : r.entrySet())
				if (!e.getKey().startsWith("@"))
					fields.add(new ListField(e.getKey(), e.getValue()));
		return fields.toArray(new ListField[0]);
	}
}
