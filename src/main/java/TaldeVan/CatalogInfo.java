package TaldeVan;

// A catalog of a data source (DataDelegate metadata).
public class CatalogInfo {
}
