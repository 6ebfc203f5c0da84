package TaldeVan;

// A foreign key column of a table (DataDelegate metadata).
public class ForeignKeyInfo {
}
