package TaldeVan;

// Runs queries on a list's ordinary views.
public class DefaultViewHandler implements QueryHandler {
}
