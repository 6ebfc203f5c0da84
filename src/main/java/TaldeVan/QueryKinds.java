/*
 * Names the metadata request kinds and tests a writer's request kind against them.
 */
package TaldeVan;

// The kind of metadata request a writer answers.
public class QueryKinds {
    public static final String TABLES = "tables";
    public static final String VIEWS = "views";

    public static boolean isTableRequest(MetadataWriter writer) {
        // Constant first, so a null kind gives false.
        return TABLES.equals(writer.getRequestKind());
    }

    public static boolean isViewRequest(MetadataWriter writer) {
        return VIEWS.equals(writer.getRequestKind());
    }
}
