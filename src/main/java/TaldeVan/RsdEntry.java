package TaldeVan;

// A standard table defined by an .rsd file: the properties written for it.
public class RsdEntry extends Record {
    public RsdEntry(String name) {
        put("TableName", name);
        put("TableType", "TABLE");
    }

    public String getName() {
        return get("TableName");
    }

    public Record getProperties() {
        return this;
    }
}
