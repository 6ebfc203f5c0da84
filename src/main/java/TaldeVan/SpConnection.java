package TaldeVan;

import java.util.Hashtable;

// The SharePoint connection: its settings (ConnectionSettings) as the query parts read them.
public class SpConnection extends ConnectionSettings {
	// The schemas FilterUtils.loadSchema read in the current translation, by table: one request per table, not per comparison.
	final Hashtable<String, SchemaMapping> schemas = new Hashtable<>();

	public int getIntOption(ConnectionOption option, int defaultValue) {
		return StringUtils.toInt(getProperty(option.name()), defaultValue);
	}
}
