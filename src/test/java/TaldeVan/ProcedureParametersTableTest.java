package TaldeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ProcedureParametersTableTest {

    /**
     * Only the signatures matter: H2 takes the parameter and return types of the two aliases from
     * these methods, so the bodies are never run.
     */
    public static String greet(String name, int times) { return name; }
    public static BigDecimal price(BigDecimal amount, double rate) { return amount; }

    private static ConnectionInfo database(String name) throws Exception {
        // Each test opens its own named in-memory database, so aliases created for one test never
        // show up in another.
        Connection c = DriverManager.getConnection("jdbc:h2:mem:" + name);
        c.createStatement().execute("CREATE ALIAS GREET FOR 'TaldeVan.ProcedureParametersTableTest.greet'");
        c.createStatement().execute("CREATE ALIAS PRICE FOR 'TaldeVan.ProcedureParametersTableTest.price'");
        return new ConnectionInfo("PUBLIC", c.getMetaData());
    }

    @Test
    void loadRowsGivesOneRowPerParameter() throws Exception {
        MetadataContext ctx = new MetadataContext();
        ctx.connections.add(database("pp1"));
        ProcedureParametersTable table = new ProcedureParametersTable(ctx, new ColumnSpec[0]);
        List<Record> rows = table.loadRows().getRows();
        // per procedure: its return value (ordinal 0, no mode), then two IN parameters
        assertEquals(6, rows.size());
        assertNull(rows.get(0).get("PARAMETER_MODE"));
        Record name = rows.get(1);
        // An unbounded varchar reports 1000000000 characters and 3000000000 octets, that is three
        // bytes per character.
        assertEquals("GREET IN 1000000000 3000000000 varchar(1000000000)", name.get("SPECIFIC_NAME") + " "
                + name.get("PARAMETER_MODE") + " " + name.get("CHARACTER_MAXIMUM_LENGTH") + " "
                + name.get("CHARACTER_OCTET_LENGTH") + " " + name.get("DTD_IDENTIFIER"));
        assertEquals("numeric(100000,0)", rows.get(4).get("DTD_IDENTIFIER"));
        // Narrowed to PRICE, only its return row and its two parameters remain: 3 rows.
        table.procedureName = "PRICE";
        assertEquals(3, table.loadRows().getRows().size());
    }

    @Test
    void failingConnectionIsReportedAndSkipped() throws Exception {
        Connection closed = DriverManager.getConnection("jdbc:h2:mem:pp2");
        MetadataContext ctx = new MetadataContext();
        ctx.connections.add(new ConnectionInfo("PUBLIC", closed.getMetaData()));
        ctx.connections.add(database("pp3"));
        // The metadata object was taken before the close, so loading through it fails while the
        // second connection still yields its 6 rows.
        closed.close();
        ProcedureParametersTable table = new ProcedureParametersTable(ctx, new ColumnSpec[0]);
        List<String> reports = new ArrayList<String>();
        table.reporter = (level, id, message) -> reports.add(message);
        assertEquals(6, table.loadRows().getRows().size());
        // The failing connection gives exactly one report and no rows, and does not stop the next
        // connection.
        assertEquals(1, reports.size());
    }
}
