package TaldeVan;

// A key column that identifies or references rows of a table (DataDelegate metadata).
public class KeyColumnInfo {
}
