package TaldeVan;

public class MetadataPolicy {
	// A SharePoint list's columns are read from the site; a standard (.rsd) table has its own.
	public static boolean shouldPreload(Record tableInfo) {
		// A null record or a missing other:islist means no preload.
		return tableInfo != null && StringUtils.toBoolean(tableInfo.get("other:islist"), false);
	}
}
