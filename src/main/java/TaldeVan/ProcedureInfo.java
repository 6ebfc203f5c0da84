package TaldeVan;

/**
 * A stored procedure of a database.
 */
public class ProcedureInfo {

    private final String name;

    /**
     * Only the name is kept.
     */
    public ProcedureInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
