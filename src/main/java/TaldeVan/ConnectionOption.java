package TaldeVan;

// Connection options read as numbers (SpConnection.getIntOption).
public enum ConnectionOption {
	PageBufferMaxPages, Pagesize, CacheTimeout
}
