package TaldeVan;

// A table found by a filtered table request (DataDelegate metadata).
public class TableDescriptor {
}
