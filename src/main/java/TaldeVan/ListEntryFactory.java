package TaldeVan;

// Makes the entry of a column from its field record (keyed by EntityPropertyName).
public class ListEntryFactory {
	public static ListEntry create(Record field) {
		String key = field.get("EntityPropertyName");
		if (StringUtils.toBoolean(field.get("IsDependentLookup"), false))
			return new DependentLookupEntry(key);
		if (StringUtils.startsWith(field.get("TypeAsString"), "Lookup", true))
			return new LookupEntry(key, field.get("DependentLookupInternalNames"));
		return new ListEntry(key);
	}
}
