package TaldeVan;

// A table, view or query of a data source (DataDelegate metadata).
public class TableInfo {
}
