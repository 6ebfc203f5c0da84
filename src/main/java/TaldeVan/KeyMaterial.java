package TaldeVan;

// Key material a CipherSession works with.
public interface KeyMaterial {
}
