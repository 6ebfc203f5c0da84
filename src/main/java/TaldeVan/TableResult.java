package TaldeVan;

import java.util.List;

/**
 * The rows a table loads.
 */
public interface TableResult {
    List<Record> getRows();
}
