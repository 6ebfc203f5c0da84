/*
 * Receives one callback for each form of a schema operation: create, alter, drop, rename, grant,
 * revoke, comment and index. Every callback gets a SchemaEventContext plus the arguments of its
 * form. The suffix tells the forms apart: "WithOwner" variants take a QualifiedName and a string,
 * "Owned" variants take only a QualifiedName, "Named" variants take one string, and "Sized"
 * variants take a log size and a log name.
 */
package TaldeVan;

/**
 * Listener for schema creation, alteration and removal events.
 */
public interface SchemaEventListener {

    public void onCreate(SchemaEventContext context);

    public void onCreateNamed(SchemaEventContext context, String schema);

    public void onCreateWithOwner(SchemaEventContext context, QualifiedName login,
            String password);

    public void onCreateSized(SchemaEventContext context, long logSize,
            String logName);

    public void onAlterSized(SchemaEventContext context, long logSize,
            String logName);

    public void onCreateOwned(SchemaEventContext context, QualifiedName user);

    public void onAlter(SchemaEventContext context);

    public void onAlterWithOwner(SchemaEventContext context, QualifiedName user,
            String realm);

    public void onAlterNamed(SchemaEventContext context, String schema);

    public void onAlterOwned(SchemaEventContext context, QualifiedName user);

    public void onDropWithOwner(SchemaEventContext context, QualifiedName ddbName,
            String logSpace);

    public void onDropNamed(SchemaEventContext context, String logSpace);

    public void onDrop(SchemaEventContext context);

    public void onRenameWithOwner(SchemaEventContext context, QualifiedName userName,
            String realm);

    /**
     * Carries the new name, whereas onRenameDefault below receives only the context.
     */
    public void onRename(SchemaEventContext context, String renameTo);

    public void onRenameDefault(SchemaEventContext context);

    public void onGrantWithOwner(SchemaEventContext context, QualifiedName login,
            String password);

    public void onGrant(SchemaEventContext context, String logSpace);

    public void onRevokeWithOwner(SchemaEventContext context, QualifiedName login,
            String password);

    public void onRevoke(SchemaEventContext context, String logSpace);

    public void onCommentWithOwner(SchemaEventContext context, QualifiedName login,
            String password);

    public void onComment(SchemaEventContext context, String schema);

    public void onIndexWithOwner(SchemaEventContext context, QualifiedName login,
            String schema);

    /**
     * Receives the number of hash files as an int, together with the index name.
     */
    public void onCreateIndexed(SchemaEventContext context, int nHashFiles,
            String indexName);
}
