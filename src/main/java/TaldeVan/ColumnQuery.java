package TaldeVan;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

// Reads field records from the site; a list's fields (from $expand=Fields) carry its id as APITableName.
public class ColumnQuery {
	public void run(SpConnection connection, Record parameters, RecordHandler handler) throws FilterException {
		for (JsonElement item : SpHelper.getJson(connection, parameters.get("url")).getAsJsonArray("value")) {
			JsonObject o = item.getAsJsonObject();
			if (!o.has("Fields")) {
				handler.addColumn(SpHelper.toRecord(o));
				continue;
			}
			for (JsonElement field : o.getAsJsonArray("Fields")) {
				Record r = SpHelper.toRecord(field.getAsJsonObject());
				r.put("APITableName", o.get("Id").getAsString());
				handler.addColumn(r);
			}
		}
	}
}
