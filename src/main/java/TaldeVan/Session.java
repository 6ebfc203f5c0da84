package TaldeVan;

/**
 * A connection's session.
 */
public interface Session {
}
