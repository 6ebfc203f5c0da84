package TaldeVan;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// SharePoint filter pushdown, the folder filter, entry collection and view selection, the else element.
class SpQueryRulesTest {
	@TempDir
	static Path dir;

	static SpConnection site(String... files) throws Exception {
		for (int i = 0; i < files.length; i += 2) {
			Path p = dir.resolve(files[i]);
			Files.createDirectories(p.getParent());
			Files.writeString(p, files[i + 1]);
		}
		SpConnection c = new SpConnection();
		c.set("URL", "http://127.0.0.1:" + sharepoint.SharePointStandIn.start(0, dir).getAddress().getPort());
		return c;
	}

	static ComparisonFilter cmp(String col, ComparisonOperator op, String value) {
		return new ComparisonFilter(new ColumnReference(col), op, new ValueLiteral(ValueType.STRING, value));
	}

	static ComparisonFilter eq(String col, String value) {
		return cmp(col, ComparisonOperator.EQUAL, value);
	}

	/**
	 * Joins the filters from the left: and(a, b, c) is ((a And b) And c).
	 */
	static FilterNode and(FilterNode... f) {
		FilterNode r = f[0];
		for (int i = 1; i < f.length; i++)
			r = new LogicalFilter(r, LogicalOperator.And, f[i]);
		return r;
	}

	/**
	 * Returns the WHERE parts the translator could not send to the server, which the client must
	 * evaluate.
	 */
	static List<Expression> client(SpConnection c, String table, FilterNode where) {
		SelectQuery q = new SelectQuery(null, where, new TableName(null, null, table), null, null, false, null, null, false, null, null, false, table);
		return new SharePointFilterTranslator().translate(c, q).getUnsupported(ClauseType.Where);
	}

	/**
	 * Renders a filter tree in the form the expected strings use, with nested logical filters in
	 * parentheses.
	 */
	static String str(Expression e) {
		if (e instanceof LogicalFilter)
			return "(" + str(((LogicalFilter) e).getLeft()) + " " + ((LogicalFilter) e).getOperator() + " " + str(((LogicalFilter) e).getRight()) + ")";
		ComparisonFilter c = (ComparisonFilter) e;
		return c.getLeftName() + " " + c.getOperator() + " " + ((ValueLiteral) c.getRight()).getValue();
	}

	@Test
	void filterPushdown() throws Exception {
		SpConnection c = site("lists/Tasks/list.properties", "Id=t1\n", "lists/Users/list.properties", "Id=u1\n",
				"lists/Tasks/fields/Title.properties", "InternalName=Title\n",
				"lists/Tasks/fields/Status.properties", "Filterable=false\n",
				"lists/Tasks/fields/Prio.properties", "SupportedOperators=EQUAL\n",
				"lists/Tasks/fields/Owner.properties", "DataSourceDataType=Lookup_Id\n",
				"lists/Users/fields/LoginName.properties", "InternalName=LoginName\n",
				"lists/Users/fields/GroupName.properties", "InternalName=GroupName\n");
		ComparisonFilter title = eq("Title", "a"), like = cmp("Title", ComparisonOperator.LIKE, "b%"), status = eq("Status", "x"),
				in = cmp("Status", ComparisonOperator.IN, "x"), prioEq = eq("Prio", "1"), prioLess = cmp("Prio", ComparisonOperator.LESS, "1"),
				owner = eq("Owner", "3"), negated = eq("Title", "c");
		NotExpression not = new NotExpression(new WrappedExpression(negated));
		// Title = is sent to the server. LIKE, the unfilterable Status, the Prio comparison other
		// than EQUAL, the lookup Owner and the negated comparison stay on the client. For IN, only
		// its right operand is listed.
		assertEquals(List.of(like, status, in.getRight(), prioLess, owner, negated),
				client(c, "Tasks", and(title, like, status, in, prioEq, prioLess, owner, not)));
		// versions: only Id = stays; FullClientFilter: by the WHERE or the option
		assertEquals(List.of(title), client(c, "Tasks_Versions", and(eq("Id", "1"), title)));
		// A FullClientFilter comparison in the WHERE sends every other part to the client, and it
		// is not listed itself.
		assertEquals(List.of(title), client(c, "Tasks", and(title, eq("FullClientFilter", "true"))));
		c.set("FullClientFilter", "true");
		assertEquals(List.of(title), client(c, "Tasks", title));
		// Reset, since this connection is used again below.
		c.set("FullClientFilter", "false");
		// Users: one routing field on the server
		ComparisonFilter login = eq("LoginName", "a");
		assertEquals(List.of(login), client(c, "Users", and(eq("GroupName", "g"), login)));
		// no schema (the site can't be reached): the client's
		SpConnection down = new SpConnection();
		// The socket is closed before the query, so nothing listens at that port.
		try (ServerSocket s = new ServerSocket(0)) {
			down.set("URL", "http://127.0.0.1:" + s.getLocalPort());
		}
		assertEquals(List.of(title), client(down, "Tasks", title));
	}

	@Test
	void folderFilter() throws Exception {
		ListField[] fields = {new ListField("Folder").setAttribute("other:internalcolumnname", "FileDirRef"),
				new ListField("Kind").setAttribute("other:InternalColumnName", "FSObjType")};
		FolderFilter.ColumnNames names = FolderFilter.ColumnNames.fromColumns(fields, true);
		// Without columns, the item type column falls back to "Item Type".
		assertEquals("Item Type", FolderFilter.ColumnNames.fromColumns(null, true).getObjTypeColumn());
		// Each case gives a mode and the filter expected after validate, rewrite and applyFilter,
		// run in that order.
		String[][] cases = {
				{"RecursiveAll", "((Folder EQUAL docs/a Or Folder LIKE docs/a/%) And Title EQUAL x)"},
				{"FilesOnly", "((Folder EQUAL docs/a And Title EQUAL x) And Kind EQUAL 0)"},
				{"FilesAndFolders", "(Folder EQUAL docs/a And Title EQUAL x)"}};
		for (String[] t : cases) {
			SearchRequest sr = new SearchRequest(new SearchQuery(), null, null, null);
			sr.getQuery().setFilter(and(eq("Subfolder", "docs/a"), eq("Title", "x")));
			FolderFilter ff = new FolderFilter(t[0], "/docs", names);
			ff.validate(sr);
			ff.rewrite(sr);
			ff.applyFilter(sr);
			assertEquals(t[1], str(sr.getQuery().getFilter()), t[0]);
		}
		SearchRequest sr = new SearchRequest(new SearchQuery(), null, null, null);
		// With no Subfolder condition, the filter is just the item type check and the root folder.
		new FolderFilter("FilesOnly", "/docs", names).applyFilter(sr);
		assertEquals("(Kind EQUAL 0 And Folder EQUAL /docs)", str(sr.getQuery().getFilter()));
	}

	@Test
	void entriesAndViews() throws Exception {
		Hashtable<String, ListEntry> entries = new Hashtable<>();
		EntryCollector ec = new EntryCollector();
		ListEntry e = new ListEntry("Title");
		// A bare record is accepted, and collect stores the entry under its own name.
		assertTrue(ec.accept(new Record()));
		ec.collect(entries, new Record(), e);
		assertSame(e, entries.get("Title"));

		// Metadata marks a table as a version view only when its name ends in _Versions.
		SpConnection c = new SpConnection() {
			@Override
			public List<Record> openMetadata(String catalog, String schema, String table) {
				Record r = new Record();
				r.put("TableName", table);
				r.put("other:isVersionView", "" + table.endsWith("_Versions"));
				return List.of(r);
			}
		};
		for (String table : new String[] {"Tasks_Versions", "Tasks"}) {
			StatementContext sc = new StatementContext(c);
			sc.setAttribute("query", new SearchRequest(null, new SearchRequest.Source(ListSpec.builder(table).build()), null, null));
			new ViewTypeSelector().selectView(sc);
			assertEquals(table.equals("Tasks") ? DefaultViewHandler.class : VersionViewHandler.class, sc.getHandler().getClass());
		}
	}

	/**
	 * Shared by the tests below, which clear it before each run.
	 */
	static List<String> log = new ArrayList<>();
	static ElementVisitor visitor = new ElementVisitor() {
		public void setLine(int n) { log.add("line " + n); }
		public void enter(ScriptElement e) { log.add("enter"); }
		public void exit(ScriptElement e) { log.add("exit"); }
		public void onError(ScriptElement e, FilterException x) { log.add(x.getMessage()); }
	};

	static ParsedElement under(ScriptElement parentHandler, String name) {
		ParsedElement parent = new ParsedElement("p", null, 1);
		parent.handler = parentHandler;
		return new ParsedElement(name, parent, 2);
	}

	@Test
	void elseElement() throws Exception {
		// Each of these element names works under a condition parent and is reported back
		// unchanged.
		for (String name : new String[] {"else", "rsb:else", "api:else", "arc:else"})
			assertEquals(name, new ElseElement(under((ConditionElement) v -> {}, name)).getElementName());
		ParsedElement el = under((ComparisonElement) v -> {}, "rsb:else");
		new ParsedElement("a", el, 3).handler = (ScriptElement) v -> log.add("a");
		new ParsedElement("b", el, 4).handler = (ScriptElement) v -> log.add("b");
		log.clear();
		new ElseElement(el).accept(visitor);
		// The visitor first gets the else element's own line, then enter, then the children in
		// order, then exit.
		assertEquals(List.of("line 2", "enter", "a", "b", "exit"), log);
	}

	@Test
	void errorPaths() throws Exception {
		// else elsewhere, with attributes, or with no parent
		assertEquals("else can not be used here.", assertThrows(ElementException.class, () -> new ElseElement(under(v -> {}, "else"))).getMessage());
		ParsedElement attr = under((MatchElement) v -> {}, "arc:else");
		attr.attributes.put("x", "1");
		assertEquals("arc:else should not have any attributes.", assertThrows(ElementException.class, () -> new ElseElement(attr)).getMessage());
		assertThrows(ElementException.class, () -> new ElseElement(new ParsedElement("else", null, 1)));
		// an error in a child reaches onError and is thrown on
		log.clear();
		// The child throws, onError logs its message, exit still runs, and the same exception
		// reaches the caller.
		ParsedElement el = under((TestElement) v -> {}, "else");
		new ParsedElement("bad", el, 3).handler = (ScriptElement) v -> { throw new FilterException("boom"); };
		assertEquals("boom", assertThrows(FilterException.class, () -> new ElseElement(el).accept(visitor)).getMessage());
		assertEquals(List.of("line 2", "enter", "boom", "exit"), log);
		// Subfolder with another operator than =
		SearchRequest sr = new SearchRequest(new SearchQuery(), null, null, null);
		sr.getQuery().setFilter(and(eq("Title", "x"), cmp("Subfolder", ComparisonOperator.LIKE, "a%")));
		assertEquals("The Subfolder column only supports the = operator.", assertThrows(FilterException.class,
				() -> new FolderFilter("FilesOnly", "/", FolderFilter.ColumnNames.fromColumns(null, false)).validate(sr)).getMessage());
	}
}
