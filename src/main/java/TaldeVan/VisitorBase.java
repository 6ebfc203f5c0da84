package TaldeVan;

// Base of the visitor interfaces.
public interface VisitorBase {
}
