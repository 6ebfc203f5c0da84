package TaldeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CachedDelegateTest {
    private final CachedDelegate cache = new CachedDelegate(new SqlSession(), null);

    private ResultPage run(String sql, Object... params) throws Exception {
        ParameterList list = new ParameterList();
        for (Object p : params) {
            list.add(new ParameterValue(p));
        }
        return cache.executeStatement(cache.createStatement(new StatementRequest(sql)), list, 0);
    }

    private List<String> columns() throws Exception {
        return Arrays.stream(cache.getColumnList(null, null, "items", null)).map(ColumnInfo::name).toList();
    }

    private List<Object> ids(String where, Object... params) throws Exception {
        ResultPage page = run("SELECT id FROM items WHERE " + where, params);
        List<Object> ids = new ArrayList<>();
        while (page.next()) {
            ids.add(page.getValue("id"));
        }
        return ids;
    }

    private void fill() throws Exception {
        run("CREATE TABLE items (id INT, name VARCHAR(20))");
        assertEquals(1, run("INSERT INTO items (id, name) VALUES (1, 'a')").getUpdateCount());
        assertEquals(1, run("INSERT INTO items (id, name) VALUES (?, ?)", 2, "b").getUpdateCount());
        assertEquals(1, run("INSERT INTO items (name, id) VALUES (NULL, 3)").getUpdateCount());
    }

    @Test
    void createTable() throws Exception {
        run("CREATE TABLE items (id INT, name VARCHAR(20) NOT NULL)");
        assertEquals(new ColumnInfo("items", "name", Types.VARCHAR, 1, "VARCHAR", "20", false, null),
                cache.getColumnList(null, null, "items", null)[1]);
        run("CREATE TABLE IF NOT EXISTS items (other INT)");
        assertEquals(List.of("id", "name"), columns());
        run("DROP TABLE items");
        assertEquals(List.of(), columns());
        run("CREATE TABLE items (x NUMBER(5) DEFAULT (1), y INT)");
        assertEquals(List.of("x", "y"), columns());
    }

    @Test
    void insertRows() throws Exception {
        fill();
        assertEquals(3, cache.getCachedRows(new TableName(null, null, "ITEMS")).length);
    }

    @Test
    void selectWhere() throws Exception {
        fill();
        ResultPage page = run("SELECT * FROM items WHERE name = 'B'");
        assertArrayEquals(new String[] { "id", "name" }, page.getColumnNames());
        assertTrue(page.next());
        assertEquals("2", page.getValue("id"));
        assertEquals("b", page.getValue("name"));
        assertFalse(page.next());
        assertEquals(List.of("1", "2"), ids("name = 'a' OR id = ?", 2));
        assertEquals(List.of("2"), ids("(name = 'b' OR name = 'a') AND id = 2"));
        assertEquals(List.of("3"), ids("name = NULL"));
        run("INSERT INTO items (id, name) VALUES (-1, 'n')");
        assertEquals(List.of("-1"), ids("id = -1"));
    }

    @Test
    void alterAndDrop() throws Exception {
        fill();
        run("ALTER TABLE items ADD price INT");
        assertEquals(0, run("SELECT * FROM items").getRowCount());
        assertEquals(List.of("id", "name"), columns());
        run("DROP TABLE items");
        assertEquals(List.of(), columns());
    }

    @Test
    void wrappedDelegate() throws Exception {
        List<String> calls = new ArrayList<>();
        TableInfo[] tables = { new TableInfo() };
        DataDelegate inner = (DataDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { DataDelegate.class }, (p, m, args) -> {
                    calls.add(m.getName());
                    return m.getReturnType() == boolean.class ? true : m.getName().equals("getTables") ? tables : null;
                });
        CachedDelegate d = new CachedDelegate(new SqlSession(), inner);
        assertSame(tables, d.getTables());
        d.begin();
        d.commit();
        d.rollback();
        d.getPrimaryKeys(null, null, "t");
        assertTrue(d.isReady());
        assertInstanceOf(LocalStatement.class, d.createStatement(new StatementRequest("DROP TABLE t")));
        assertEquals(List.of("getTables", "begin", "commit", "rollback", "getPrimaryKeys", "isReady", "createStatement"),
                calls);
    }

    @Test
    void insertsAndSelectsFromSeveralThreads() throws Exception {
        fill();
        List<Exception> failures = new java.util.concurrent.CopyOnWriteArrayList<>();
        List<Thread> writers = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            writers.add(new Thread(() -> {
                try {
                    for (int i = 0; i < 2000; i++) {
                        run("INSERT INTO items (id, name) VALUES (4, 'c')");
                    }
                } catch (Exception e) {
                    failures.add(e);
                }
            }));
        }
        writers.forEach(Thread::start);
        while (writers.stream().anyMatch(Thread::isAlive)) {
            ids("name = 'c'");
        }
        assertEquals(List.of(), failures);
        assertEquals(8003, cache.getCachedRows(new TableName(null, null, "items")).length);
    }

    @Test
    void errors() throws Exception {
        fill();
        assertEquals("The table [items] already exists.",
                assertThrows(SQLException.class, () -> run("CREATE TABLE items (x INT)")).getMessage());
        assertEquals("Unable to bind the parameter: 2.",
                assertThrows(SQLException.class, () -> run("INSERT INTO items (id, name) VALUES (?, ?)", 4))
                        .getMessage());
        assertEquals("This query expression is not supported.",
                assertThrows(SQLException.class, () -> ids("UPPER(name) = 'B'")).getMessage());
        assertEquals("This query expression is not supported.",
                assertThrows(SQLException.class, () -> ids("name = id")).getMessage());
    }
}
