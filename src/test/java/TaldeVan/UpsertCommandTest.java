/*
 * Runs UpsertCommand against an in-memory H2 table and returns its operation name with the rows
 * that remain. Rows are fed one by one through a RowReader until it is done, and saveChanges is
 * called once at the end. With key columns, a later row with the same key replaces the earlier
 * one; without them, each row is inserted.
 */
package TaldeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import org.junit.jupiter.api.Test;

class UpsertCommandTest {

    private static Record row(String id, String name) {
        Record r = new Record();
        r.put("ID", id);
        r.put("NAME", name);
        return r;
    }

    private static String run(String db, String[] keys, Record... rows) throws Exception {
        // Each test uses its own database name, so the tables do not clash; this connection stays
        // open until the end, which keeps the in-memory database alive for the read below.
        Connection c = DriverManager.getConnection("jdbc:h2:mem:" + db);
        c.createStatement().execute("CREATE TABLE ITEMS (ID INT, NAME VARCHAR(20))");
        UpsertCommand cmd = new UpsertCommand();
        RowReader reader = new RowReader(List.of(rows));
        cmd.open(c, new TableTarget("ITEMS", keys), reader);
        // Each processRow call takes the next row from the reader.
        while (!reader.isDone()) {
            cmd.processRow();
        }
        cmd.saveChanges();
        StringBuilder sb = new StringBuilder(cmd.operationName + ":");
        try (ResultSet rs = DriverManager.getConnection("jdbc:h2:mem:" + db).createStatement()
                .executeQuery("SELECT ID, NAME FROM ITEMS ORDER BY NAME")) {
            while (rs.next()) {
                sb.append(" ").append(rs.getInt(1)).append("=").append(rs.getString(2));
            }
        }
        c.close();
        return sb.toString();
    }

    @Test
    void rowWrittenTwiceWithSameKeyIsOneRow() throws Exception {
        // Rows 1=a and 1=b share ID 1 and end as the single row 1=b, and the empty record adds no
        // row.
        assertEquals("UPSERT: 1=b 2=c", run("up1", new String[] {"ID"}, row("1", "a"), row("2", "c"), new Record(), row("1", "b")));
    }

    @Test
    void withoutKeyColumnsRowsAreInserted() throws Exception {
        // Without key columns the operation name stays null and both rows are kept.
        assertEquals("null: 1=a 1=b", run("up2", null, row("1", "a"), row("1", "b")));
    }
}
