/*
 * Parses one SQL statement, chosen by its first keyword, into one of five results; the other four
 * stay null, so callers test the getters. Conditions use recursive descent: parseOr calls
 * parseAnd, which calls parseComparison, so AND binds tighter than OR, and a parenthesis starts
 * again at parseOr. Each ? is numbered from 1 in the order parsed, the positions ParameterResolver
 * looks up.
 */
package TaldeVan;

import java.util.ArrayList;

/**
 * A statement read from its SQL (with TokenStream and SqlSyntax; names kept as written): SELECT, INSERT, CREATE TABLE,
 * ALTER TABLE or DROP TABLE.
 */
public class ParsedStatement {
    /**
     * Reads identifiers, general expressions and column definitions.
     */
    private final DialectBase dialect = new DialectBase();
    private final TokenStream ts;
    private int paramCount;
    private SelectQuery query;
    private UpdateStatement update;
    private CreateTableStatement createTable;
    private AlterTableStatement alterTable;
    private DropTableStatement dropTable;

    public ParsedStatement(String sql) throws Exception {
        ts = new TokenStream(sql);
        Token t = ts.next();
        if (t.matches("SELECT")) {
            query = parseSelect();
        } else if (t.matches("INSERT")) {
            // ALTER and DROP read only the table name; no token after it is parsed.
            ts.expect("INTO");
            update = parseInsert();
        } else if (t.matches("CREATE")) {
            ts.expect("TABLE");
            createTable = parseCreate();
        } else if (t.matches("ALTER")) {
            ts.expect("TABLE");
            alterTable = new AlterTableStatement(parseTableName());
        } else if (t.matches("DROP")) {
            ts.expect("TABLE");
            dropTable = new DropTableStatement(parseTableName());
        } else {
            // "UPDATE t SET ..." gives "Unexpected [UPDATE] at the start of a statement."
            throw MessageFactory.createException("Unexpected [{0}] at the start of a statement.", t.text);
        }
    }

    public SelectQuery getQuery() {
        return query;
    }

    public UpdateStatement getUpdate() {
        return update;
    }

    public CreateTableStatement getCreateTable() {
        return createTable;
    }

    public AlterTableStatement getAlterTable() {
        return alterTable;
    }

    public DropTableStatement getDropTable() {
        return dropTable;
    }

    // [catalog.][schema.]name
    private TableName parseTableName() throws Exception {
        ArrayList<String> parts = new ArrayList<String>();
        parts.add(SqlSyntax.parseIdentifier(ts.next(), dialect));
        while (ts.peek().matches(".")) {
            ts.next();
            parts.add(SqlSyntax.parseIdentifier(ts.next(), dialect));
        }
        int n = parts.size();
        // Parts are taken from the end: "a.b.c" gives catalog a, schema b and name c, and
        // "w.x.y.z" gives catalog x, schema y and name z.
        return new TableName(n > 2 ? parts.get(n - 3) : null, n > 1 ? parts.get(n - 2) : null, parts.get(n - 1));
    }

    // columns | * FROM table [[AS] alias] [WHERE condition]
    private SelectQuery parseSelect() throws Exception {
        ItemList<ColumnReference> cols = new ItemList<ColumnReference>();
        do {
            Token t = ts.next();
            cols.add(new ColumnReference(t.matches("*") ? "*" : SqlSyntax.parseIdentifier(t, dialect)));
        } while (ts.peek().matches(",") && ts.next() != null);
        ts.expect("FROM");
        TableName table = parseTableName();
        if (ts.peek().matches("AS")) {
            ts.next();
        }
        // "FROM t x WHERE ..." gives alias x; "FROM t WHERE ..." gives alias t.
        String alias = ts.peek().type == TokenType.Word && !ts.peek().matches("WHERE")
                ? SqlSyntax.parseIdentifier(ts.next(), dialect) : table.getName();
        FilterNode where = null;
        if (ts.peek().matches("WHERE")) {
            ts.next();
            where = parseOr();
        }
        // Only the columns, WHERE filter, table and alias come from the SQL.
        return new SelectQuery(cols, where, table, null, null, false, null, null, false, null, null, false, alias);
    }

    private FilterNode parseOr() throws Exception {
        FilterNode left = parseAnd();
        while (ts.peek().matches("OR")) {
            ts.next();
            // Builds left to right: "a=1 OR b=2 OR c=3" becomes Or(Or(a, b), c).
            left = new LogicalFilter(left, LogicalOperator.Or, parseAnd());
        }
        return left;
    }

    private FilterNode parseAnd() throws Exception {
        FilterNode left = parseComparison();
        while (ts.peek().matches("AND")) {
            ts.next();
            // "a=1 OR b=2 AND c=3" becomes Or(a, And(b, c)), because each OR operand is a whole
            // AND chain.
            left = new LogicalFilter(left, LogicalOperator.And, parseComparison());
        }
        return left;
    }

    // (condition) | value = value: the table cache compares for equality only
    private FilterNode parseComparison() throws Exception {
        if (ts.peek().matches("(")) {
            ts.next();
            FilterNode f = parseOr();
            ts.expect(")");
            return f;
        }
        Expression left = parseValue();
        ts.expect("=");
        return new ComparisonFilter(left, ComparisonOperator.EQUAL, parseValue());
    }

    // ? | literal | column | function(...)
    private Expression parseValue() throws Exception {
        if (!ts.peek().matches("?")) {
            return dialect.parseExpression(ts);
        }
        ts.next();
        // "a = ? AND b = ?" gives BindExpression "1" and "2"; literals leave the count unchanged.
        return new BindExpression(String.valueOf(++paramCount));
    }

    // table (columns) VALUES (values)
    private UpdateStatement parseInsert() throws Exception {
        TableName table = parseTableName();
        ArrayList<String> cols = new ArrayList<String>();
        ts.expect("(");
        do {
            cols.add(SqlSyntax.parseIdentifier(ts.next(), dialect));
        } while (ts.next().matches(","));
        ts.expect("VALUES");
        ts.expect("(");
        BindingList<ColumnBinding> bindings = new BindingList<ColumnBinding>();
        for (String c : cols) {
            Expression v = parseValue();
            if (v instanceof BindExpression) {
                bindings.add(new ColumnBinding(c, (BindExpression) v, null));
            } else if (v instanceof ValueLiteral) {
                ValueLiteral lit = (ValueLiteral) v;
                // A literal gets an unnumbered BindExpression and keeps its value in a SqlValue,
                // so it uses no parameter position.
                bindings.add(new ColumnBinding(c, new BindExpression(null), new SqlValue(lit.getType(), lit.getValue())));
            } else {
                throw MessageFactory.createException("The value of [{0}] must be a literal or a parameter.", c);
            }
            // With two columns, "," is expected after the first value and ")" after the second, so
            // the counts of values and columns must match or expect fails.
            ts.expect(bindings.size() < cols.size() ? "," : ")");
        }
        return new UpdateStatement(table, bindings);
    }

    // [IF NOT EXISTS] table (name type[(size[,scale])] [DEFAULT value] [NOT NULL] ..., ...)
    private CreateTableStatement parseCreate() throws Exception {
        boolean ifNotExists = ts.peek().matches("IF");
        if (ifNotExists) {
            ts.next();
            ts.expect("NOT");
            ts.expect("EXISTS");
        }
        TableName table = parseTableName();
        ItemList<ColumnDefinition> cols = new ItemList<ColumnDefinition>();
        ts.expect("(");
        do {
            ColumnDefinition cd = dialect.parseColumnDefinition(ts);
            // Skips the column's remaining tokens up to "," or ")" or the end; only NOT directly
            // followed by NULL acts, and NULL is consumed on the next pass.
            while (!ts.peek().matches(",") && !ts.peek().matches(")") && ts.peek().type != TokenType.End) {
                if (ts.next().matches("NOT") && ts.peek().matches("NULL")) {
                    cd.nullable = false;
                }
            }
            cols.add(cd);
        } while (ts.next().matches(","));
        return new CreateTableStatement(table, cols, ifNotExists);
    }
}
