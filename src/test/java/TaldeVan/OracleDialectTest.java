package TaldeVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OracleDialectTest
{
	private final OracleDialect dialect = new OracleDialect();

	private String alter(String sql) throws Exception
	{
		return dialect.formatAlterAction(dialect.parseAlterAction(new TokenStream(sql)));
	}

	private String column(String sql) throws Exception
	{
		return dialect.formatColumnDefinition(dialect.parseColumnDefinition(new TokenStream(sql)));
	}

	@Test
	void alterActionsParseAndFormatBack() throws Exception
	{
		assertTrue(dialect.parseAlterAction(new TokenStream("ADD (price NUMBER(10,2) NOT NULL)")) instanceof AddColumnAction);
		assertEquals(" ADD ( \"PRICE\" NUMBER(10,2) NOT NULL)", alter("ADD (price NUMBER(10,2) NOT NULL)"));
		assertEquals(" ADD ( \"PRICE\" NUMBER(10,2) DEFAULT 0 NOT NULL)", alter("ADD (price NUMBER(10,2) DEFAULT 0 NOT NULL)"));
		assertEquals(" MODIFY (\"NAME\" VARCHAR2(40))", alter("MODIFY (name VARCHAR2(40))"));
		assertEquals(" DROP COLUMN \"PRICE\"", alter("DROP COLUMN price"));
		assertEquals(" RENAME TO \"ITEMS2\"", alter("RENAME TO items2"));
		assertEquals(" RENAME COLUMN \"A\" TO \"b\"", alter("rename column a to \"b\""));
	}

	@Test
	void columnDefinitionsAndPrimaryKey() throws Exception
	{
		assertEquals(" \"ID\" NUMBER GENERATED ALWAYS AS IDENTITY NOT NULL", column("id NUMBER PRIMARY KEY NOT NULL AUTOINCREMENT"));
		assertEquals(" \"ID\" NUMBER GENERATED ALWAYS AS IDENTITY( START WITH 1)", column("id NUMBER GENERATED ALWAYS AS IDENTITY (START WITH 1)"));
		assertEquals(" \"D\" DOUBLE PRECISION", column("d double precision"));
		ItemList<ColumnDefinition> columns = new ItemList<ColumnDefinition>();
		columns.add(dialect.parseColumnDefinition(new TokenStream("id INT PRIMARY KEY")));
		columns.add(dialect.parseColumnDefinition(new TokenStream("name VARCHAR2(20)")));
		assertEquals("PRIMARY KEY(\"ID\")", dialect.formatPrimaryKey(columns));
		columns.remove(0);
		assertEquals("", dialect.formatPrimaryKey(columns));
	}

	@Test
	void tableNamesAndSysdate() throws Exception
	{
		QualifiedName name = dialect.parseTableReference(null, new ReferenceContext(), new TokenStream("sales.\"Items\""));
		assertEquals("\"SALES\".\"Items\"", dialect.formatTableName(name));
		for (String sql : new String[] { "SYSDATE", "sysdate()" })
		{
			Expression e = dialect.parseExpression(new TokenStream(sql));
			assertEquals("SYSDATE", ((FunctionExpression)e).getName().toUpperCase());
			assertEquals("SYSDATE", dialect.formatExpression(e));
		}
		assertEquals("TRUNC(SYSDATE, 'DD')", dialect.formatExpression(dialect.parseExpression(new TokenStream("TRUNC(SYSDATE, 'DD')"))));
		assertEquals("-\"PRICE\"", dialect.formatExpression(dialect.parseExpression(new TokenStream("-price"))));
		// a minus before a negative operand stays apart: "--" starts a comment
		for (String[] c : new String[][] { { "- -1", "- -1" }, { "-(-1)", "- -1" }, { "- -price", "- -\"PRICE\"" }, { "-5", "-5" } })
		{
			String sql = dialect.formatExpression(dialect.parseExpression(new TokenStream(c[0])));
			assertEquals(c[1], sql);
			assertEquals(sql, dialect.formatExpression(dialect.parseExpression(new TokenStream(sql))));
		}
	}

	@Test
	void javaTypes() throws Exception
	{
		ColumnDefinition cd = new ColumnDefinition();
		cd.sqlType = "varchar";
		assertEquals("string", cd.getJavaType());
		cd.sqlType = "BIGINT";
		assertEquals("long", cd.getJavaType());
		cd.charset = "AL32UTF8";
		assertEquals("AL32UTF8", ((ColumnDefinition)cd.clone()).charset);
		cd.sqlType = "GEOMETRY";
		assertEquals("The value [GEOMETRY] is not valid as a data type.", assertThrows(Exception.class, cd::getJavaType).getMessage());
	}

	@Test
	void errorPaths() throws Exception
	{
		ItemList<ColumnDefinition> two = new ItemList<ColumnDefinition>();
		two.add(new ColumnDefinition());
		two.add(new ColumnDefinition());
		assertEquals("Add column action must have one column definition.",
				assertThrows(Exception.class, () -> dialect.formatAlterAction(new AddColumnAction(two, false, false))).getMessage());
		assertEquals("Expected [(] but found [name].", assertThrows(Exception.class, () -> alter("MODIFY name VARCHAR2(40)")).getMessage());
		assertEquals("Unexpected [TRUNCATE] in ALTER TABLE.", assertThrows(Exception.class, () -> alter("TRUNCATE")).getMessage());
	}
}
