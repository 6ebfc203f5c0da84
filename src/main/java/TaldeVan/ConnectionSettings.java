package TaldeVan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The connection's settings (names ignore case); "URL" is the SharePoint site.
public class ConnectionSettings {
    private final Map<String, String> properties = new HashMap<String, String>();

    public ConnectionSettings set(String name, String value) {
        properties.put(name.toLowerCase(), value);
        return this;
    }

    public String getProperty(String name) {
        return properties.get(name.toLowerCase());
    }

    public String get(String name) {
        return getProperty(name);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return StringUtils.toBoolean(getProperty(name), defaultValue);
    }

    public String getCatalogName() {
        return getProperty("Catalog");
    }

    public String getSchemaName() {
        return getProperty("Schema");
    }

    // The site's tables as the list catalog reports them, one record of properties per table.
    public List<Record> openMetadata(String catalog, String schema, String table) throws FilterException {
        MetadataCollector writer = new MetadataCollector(QueryKinds.TABLES);
        SharePointListCatalog lists = new SharePointListCatalog();
        lists.setContext(SpHelper.context(this));
        lists.loadTables(writer);
        return writer.tables;
    }
}
