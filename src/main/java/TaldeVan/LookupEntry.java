package TaldeVan;

import java.util.Arrays;
import java.util.List;

// A lookup column, with the dependent lookup columns that show more fields of the looked-up item.
public class LookupEntry extends ListEntry {
	private final List<String> dependentLookups;

	public LookupEntry(String key, String dependentLookups) {
		super(key);
		this.dependentLookups = StringUtils.isEmpty(dependentLookups) ? null : Arrays.asList(dependentLookups.split(","));
	}

	public List<String> getDependentLookups() {
		return dependentLookups;
	}
}
