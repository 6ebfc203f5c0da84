/*
 * Keeps an operation's string inputs under lower-cased names, so lookups ignore case, beside a
 * case-sensitive map of objects. Output fields gather in one Record until pushRow appends it to
 * rows and starts a fresh one, so each row's setOutput calls must come before its pushRow.
 */
package TaldeVan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// An operation's named inputs (each may hold several values, by index; names ignore case) and its objects.
public class OperationContext {
    private final Map<String, List<String>> inputs = new HashMap<String, List<String>>();
    private final Map<String, Object> objects = new HashMap<String, Object>();
    // The result rows an operation writes (setOutput, then pushRow).
    public final List<Record> rows = new ArrayList<Record>();
    private Record output = new Record();

    public String getInput(String name) {
        return getInputAt(name, 0);
    }

    public String getInputAt(String name, int index) {
        List<String> values = inputs.get(name.toLowerCase());
        // An unknown name, or an index at or past the end, gives null; index 2 of a two-value
        // input is null.
        return values != null && index < values.size() ? values.get(index) : null;
    }

    public int count(String name) {
        List<String> values = inputs.get(name.toLowerCase());
        return values == null ? 0 : values.size();
    }

    public void set(String name, String value) {
        setAt(name, value, 0);
    }

    public void setAt(String name, String value, int index) {
        // Pads with nulls up to the index first, so setAt on an empty input with index 3 stores
        // four values, the first three null.
        List<String> values = inputs.computeIfAbsent(name.toLowerCase(), k -> new ArrayList<String>());
        while (values.size() <= index) values.add(null);
        values.set(index, value);
    }

    public Object getObject(String name) {
        return objects.get(name);
    }

    public void setObject(String name, Object value) {
        objects.put(name, value);
    }

    public void setOutput(String name, String value) {
        output.put(name, value);
    }

    public void pushRow() {
        rows.add(output);
        output = new Record();
    }
}
