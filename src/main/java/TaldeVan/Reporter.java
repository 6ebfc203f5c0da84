package TaldeVan;

/**
 * Receives the messages of a job, e.g. a connection whose metadata failed.
 */
public interface Reporter {
    void report(int level, String id, String message);
}
