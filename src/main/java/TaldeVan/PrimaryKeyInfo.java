package TaldeVan;

// A primary key column of a table (DataDelegate metadata).
public class PrimaryKeyInfo {
}
