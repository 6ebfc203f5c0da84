package TaldeVan;

// The SharePoint connection: its settings (ConnectionSettings) as the query parts read them.
public class SpConnection extends ConnectionSettings {
	public int getIntOption(ConnectionOption option, int defaultValue) {
		return StringUtils.toInt(getProperty(option.name()), defaultValue);
	}
}
