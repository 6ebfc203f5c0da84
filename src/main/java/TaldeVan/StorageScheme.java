package TaldeVan;

import java.util.HashMap;
import java.util.Vector;

/**
 * How one row is stored: column positions by name and the row's values (the flag and the key list are not used by the
 * table cache).
 */
public record StorageScheme(boolean readOnly, HashMap<String, Integer> rowMap, Vector<?> values, Object keys) {
}
