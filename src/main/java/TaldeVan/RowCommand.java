package TaldeVan;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Writes the rows of a reader into a target table through JDBC.
 */
abstract class RowCommand {

    protected Connection connection;
    protected RowReader reader;
    protected TableTarget target;
    protected Record row;
    /** Rows the last write changed. */
    protected int lastResult;
    protected boolean active;
    protected String operationName;

    /** Starts the command; its writes are kept until saveChanges. */
    public void open(Connection connection, TableTarget target, RowReader reader) throws Exception {
        this.connection = connection;
        this.target = target;
        this.reader = reader;
        connection.setAutoCommit(false);
        active = true;
    }

    protected abstract boolean supportsBatch();

    public abstract void processRow() throws Exception;

    protected void readRow() {
        row = reader.next();
    }

    protected boolean hasChanges() {
        return row != null && !row.isEmpty();
    }

    /** Writes the row; a target with key columns has the row with the same key updated, or inserted when there is none. */
    protected int writeRow() throws Exception {
        List<String> columns = new ArrayList<String>(row.keySet());
        String[] keys = target.getKeyColumns();
        if (keys != null) {
            List<String> params = new ArrayList<String>(columns);
            params.addAll(Arrays.asList(keys));
            int n = execute("UPDATE " + target.getName() + " SET " + String.join(" = ?, ", columns)
                    + " = ? WHERE " + String.join(" = ? AND ", keys) + " = ?", params);
            if (n > 0) {
                return n;
            }
        }
        return execute("INSERT INTO " + target.getName() + " (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", columns);
    }

    private int execute(String sql, List<String> params) throws Exception {
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++) {
                ps.setString(i + 1, row.get(params.get(i)));
            }
            return ps.executeUpdate();
        }
    }

    public void saveChanges() throws Exception {
        if (active) {
            connection.commit();
        }
    }

    protected void setOperation(int operation, String name) {
        this.operationName = name;
    }
}
