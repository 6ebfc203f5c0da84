package TaldeVan;

import java.util.LinkedHashMap;
import java.util.Map;

// A standard table defined by an .rsd file: its name and the properties written for it.
public class RsdEntry {
    private final String name;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    public RsdEntry(String name) {
        this.name = name;
        properties.put("TableName", name);
        properties.put("TableType", "TABLE");
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
