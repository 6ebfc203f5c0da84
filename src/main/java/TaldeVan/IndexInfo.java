package TaldeVan;

// An index of a table (DataDelegate metadata).
public class IndexInfo {
}
