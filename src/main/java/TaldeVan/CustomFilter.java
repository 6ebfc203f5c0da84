package TaldeVan;

// A filter of a query that the site does not apply.
public interface CustomFilter {
}
