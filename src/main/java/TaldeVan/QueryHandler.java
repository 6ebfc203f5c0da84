package TaldeVan;

// Marks a class that runs queries on a table.
public interface QueryHandler {
}
