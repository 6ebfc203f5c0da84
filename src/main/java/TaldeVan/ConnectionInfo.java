package TaldeVan;

import java.sql.DatabaseMetaData;

/**
 * A connection of a metadata context: its schema name and its database's metadata.
 */
public class ConnectionInfo {

    public final String schemaName;
    public final ConnectionMetadata metadata;

    public ConnectionInfo(String schemaName, DatabaseMetaData metadata) {
        this.schemaName = schemaName;
        this.metadata = new ConnectionMetadata(metadata);
    }
}
