package TaldeVan;

import java.util.ArrayList;
import java.util.List;

/**
 * The connections a metadata table reads.
 */
public class MetadataContext {
    public final List<ConnectionInfo> connections = new ArrayList<ConnectionInfo>();
}
