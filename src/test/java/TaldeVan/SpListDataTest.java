package TaldeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Column metadata, paged reading and the Roles insert against the SharePoint stand-in.
class SpListDataTest {
	@TempDir
	static Path dir;
	static String site;

	static void write(String path, String text) throws Exception {
		Path p = dir.resolve("site").resolve(path);
		Files.createDirectories(p.getParent());
		Files.writeString(p, text);
	}

	@BeforeAll
	static void start() throws Exception {
		write("lists/Tasks/list.properties", "Id=t1\nBaseTemplate=100\nBaseType=0\n");
		write("lists/Tasks/fields/Title.properties", "Title=Title\nTypeAsString=Text\n");
		// Project names Project_x003a_Code as its dependent lookup; that field marks itself with
		// IsDependentLookup.
		write("lists/Tasks/fields/Project.properties", "TypeAsString=Lookup\nDependentLookupInternalNames=Project_x003a_Code\n");
		write("lists/Tasks/fields/Project_x003a_Code.properties", "TypeAsString=Lookup\nIsDependentLookup=true\n");
		write("lists/Project Plan/list.properties", "Id=p1\nBaseTemplate=100\nBaseType=0\n");
		write("lists/Project Plan/fields/Title.properties", "TypeAsString=Text\n");
		write("lists/Project Plan/views/All Items.properties", "DefaultView=true\nViewFields=Title\n");
		// 25 items, so a page size of 10 gives pages of 10, 10 and 5.
		for (int i = 1; i <= 25; i++)
			write("lists/Project Plan/items/" + i + ".properties", "Title=d" + i);
		site = "http://127.0.0.1:" + sharepoint.SharePointStandIn.start(0, dir.resolve("site")).getAddress().getPort() + "/sites/x";
	}

	/**
	 * Options are name and value pairs set on a new connection.
	 */
	static SpConnection connection(String... options) {
		SpConnection c = new SpConnection();
		c.set("URL", site);
		for (int i = 0; i < options.length; i += 2)
			c.set(options[i], options[i + 1]);
		return c;
	}

	static Record table(String name) {
		Record r = new Record();
		r.put("TableName", name);
		return r;
	}

	@Test
	void columnMetadata() throws Exception {
		StatementContext st = new StatementContext(connection("GetColumnsMetadata", "OnStart"));
		var tables = ColumnMetadataLoader.load(st, table("Tasks")).getTables();
		// With GetColumnsMetadata set to OnStart, every list is loaded; the space in "Project
		// Plan" becomes an underscore.
		assertEquals(List.of("Project_Plan", "Tasks"), tables.keySet().stream().sorted().toList());
		// The dependent field's parent is the lookup that names it, Project.
		assertEquals("Project", ((DependentLookupEntry) tables.get("Tasks").get("Project_x003a_Code")).getParentLookup());

		// Without that option, only the requested table is loaded, here with its single Title
		// field.
		tables = ColumnMetadataLoader.load(new StatementContext(connection()), table("Project_Plan")).getTables();
		assertEquals(List.of("Project_Plan"), new ArrayList<>(tables.keySet()));
		assertEquals(1, tables.get("Project_Plan").size());
		// not a list of the site: nothing to preload
		assertTrue(ColumnMetadataLoader.load(new StatementContext(connection()), table("Other")).getTables().isEmpty());
	}

	static PagedQueryCursor cursor(SpConnection conn, StatementContext st, String table) throws Exception {
		QueryContext ctx = new QueryContext(new SearchRequest(null, new SearchRequest.Source(ListSpec.builder(table).build()), null, null));
		return new PagedQueryCursor(null, conn, st, null, null, ctx, null, 0);
	}

	// the row count of each page the cursor reads
	static List<Integer> pages(PagedQueryCursor c) throws Exception {
		List<Integer> pages = new ArrayList<>();
		while (c.advance())
			pages.add(c.getPage().getRowCount());
		return pages;
	}

	@Test
	void pagedReading() throws Exception {
		// PageBufferMaxPages 1 limits the buffer to one waiting page.
		SpConnection conn = connection("Pagesize", "10", "PageBufferMaxPages", "1", "CacheTimeout", "2");
		StatementContext st = new StatementContext(conn);
		PagedQueryCursor c = cursor(conn, st, "Project_Plan");
		assertEquals(List.of(10, 10, 5), pages(c));
		// The last page holds items 21 to 25, so index 4 is d25.
		assertEquals("d25", c.getPageRows().get(4).get("Title"));
		// at most PageBufferMaxPages wait
		PageBuffer buffer = (PageBuffer) st.getAttribute("QueryPageBuffer");
		// The first put fills the single slot and the second is refused.
		assertTrue(buffer.put(c.getPage()));
		assertFalse(buffer.put(c.getPage()));
		// a table the site does not hold is an error, not an empty table
		assertThrows(FilterException.class, () -> cursor(conn, st, "Other"));
	}

	@Test
	void viewTable() throws Exception {
		// a view's table reaches its list's columns and items
		SpConnection conn = connection("ExposedTableTypes", "Tables,Views", "Pagesize", "10");
		StatementContext st = new StatementContext(conn);
		// The view's table has the list's one field, and its rows page like the list's.
		assertEquals(1, ColumnMetadataLoader.load(st, table("Project_Plan_All_Items")).getTables().get("Project_Plan_All_Items").size());
		assertEquals(List.of(10, 10, 5), pages(cursor(conn, st, "Project_Plan_All_Items")));
	}

	static OperationContext roles(String... inputs) {
		OperationContext c = new OperationContext();
		c.setObject("connection", connection());
		// Inputs come in triples of name, value and item index.
		for (int i = 0; i < inputs.length; i += 3)
			c.setAt(inputs[i], inputs[i + 1], Integer.parseInt(inputs[i + 2]));
		return c;
	}

	@Test
	void rolesInsert() throws Exception {
		// Item 0 sets Name, Description and Permissions; item 1 sets only Name.
		OperationContext c = roles("itemcount", "2", "0", "Name", "Readers", "0", "Description", "read only", "0",
				"Permissions", "ViewListItems", "0", "Name", "Writers", "1");
		new InsertStatement().execute(c);
		assertEquals("[{Success=true, AffectedRows=1}, {Success=true, AffectedRows=1}]", c.rows.toString());
		assertTrue(Files.readString(dir.resolve("site/roles/Readers.properties")).contains("Permissions=ViewListItems"));
		assertTrue(Files.exists(dir.resolve("site/roles/Writers.properties")));
	}

	@Test
	void rolesInsertErrors() throws Exception {
		// Item 1 has no Name, so it fails after item 0 has already been written.
		OperationContext c = roles("itemcount", "2", "0", "Name", "Editors", "0", "Description", "no name", "1");
		FilterException e = assertThrows(FilterException.class, () -> new InsertStatement().execute(c));
		assertEquals("The following columns: 'Name' must be specified to execute 'INSERT' statements on the 'Roles' table.", e.getMessage());
		// The rows still record the first item's success next to the failed one.
		assertEquals("[{Success=true, AffectedRows=1}, {Success=false, AffectedRows=0}]", c.rows.toString());

		// a single row without an item count writes @affectedrows
		OperationContext single = roles("Description", "x", "0");
		assertThrows(FilterException.class, () -> new InsertStatement().execute(single));
		// An item count of zero rows written is still reported as @affectedrows 0.
		assertEquals("[{@affectedrows=0}]", single.rows.toString());
	}
}
