package TaldeVan;

// Where a query's results go.
public interface ResultSink {
}
