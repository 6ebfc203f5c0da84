package TaldeVan;

/**
 * Makes the records tables are built of.
 */
public final class RecordFactory {
    public static Record newRecord() {
        return new Record();
    }
}
