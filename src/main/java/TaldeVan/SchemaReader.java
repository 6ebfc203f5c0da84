package TaldeVan;

import java.util.ArrayList;
import java.util.List;

// Reads the columns of schema records: each field not starting with '@' names a column.
public class SchemaReader {
	public static ListField[] readFields(Object session, String table, List<Record> schemaRows) {
		List<ListField> fields = new ArrayList<>();
		for (Record r : schemaRows)
			for (String name : r.keySet())
				if (!name.startsWith("@"))
					fields.add(new ListField(name));
		return fields.toArray(new ListField[0]);
	}
}
