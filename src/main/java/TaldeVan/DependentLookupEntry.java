package TaldeVan;

// A column showing another field of the item that its parent lookup column points to.
public class DependentLookupEntry extends ListEntry {
	private String parentLookup;

	public DependentLookupEntry(String key) {
		super(key);
	}

	public String getParentLookup() {
		return parentLookup;
	}

	public void setParentLookup(String parentLookup) {
		this.parentLookup = parentLookup;
	}
}
