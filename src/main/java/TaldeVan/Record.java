package TaldeVan;

import java.util.LinkedHashMap;

// A named-field record: field name -> value, in the order the fields were put.
public class Record extends LinkedHashMap<String, String> {
}
