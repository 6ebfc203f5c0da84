package TaldeVan;

// Base of the sinks that values are written to.
public interface ValueSink {
}
