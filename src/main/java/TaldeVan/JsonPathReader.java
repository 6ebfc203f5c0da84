/*
 * Keeps a parsed tree and a current node. setPath or hasPath moves the node, and childCount and
 * getValue read it, so a path must be set before reading. A path that misses leaves the node null,
 * and reads then give 0 or null.
 */
package TaldeVan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

// Reads JSON (parsed by Gson) by paths like /json/a/[1]/b: names are object members, [n] the n-th (from 1) array item.
public class JsonPathReader {
    private JsonElement root;
    private JsonElement current;

    public void load(String json) {
        root = JsonParser.parseString(json);
        current = root;
    }

    public void setPath(String path) {
        current = root;
        String[] parts = path.split("/");
        // Starts at parts[2] because "/json/a" splits into "", "json", "a", so the root segment is
        // skipped whatever its name.
        for (int i = 2; i < parts.length && current != null; i++) {
            String part = parts[i];
            if (part.startsWith("[") && current.isJsonArray()) {
                JsonArray array = current.getAsJsonArray();
                int n = Integer.parseInt(part.substring(1, part.length() - 1));
                // Out-of-range indexes, e.g. [0] or [4] on three items, give null.
                current = n >= 1 && n <= array.size() ? array.get(n - 1) : null;
            } else {
                // A bracket segment on an object is looked up as a member named like "[1]".
                current = current.isJsonObject() ? current.getAsJsonObject().get(part) : null;
            }
        }
    }

    public boolean hasPath(String path) {
        setPath(path);
        return current != null;
    }

    public int childCount() {
        if (current == null) return 0;
        return current.isJsonArray() ? current.getAsJsonArray().size()
                : current.isJsonObject() ? current.getAsJsonObject().size() : 0;
    }

    public String getValue() {
        if (current == null || current.isJsonNull()) return null;
        // Primitives give their text; objects and arrays give their JSON text.
        return current.isJsonPrimitive() ? current.getAsString() : current.toString();
    }
}
