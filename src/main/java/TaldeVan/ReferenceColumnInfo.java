package TaldeVan;

// A column referenced by a key, or updated with any row change (DataDelegate metadata).
public class ReferenceColumnInfo {
}
