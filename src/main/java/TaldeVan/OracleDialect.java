/*
 * Adapts the shared SQL dialect to Oracle syntax: it formats and parses ALTER TABLE column
 * actions, column definitions with identity and NOT NULL modifiers, primary keys, schema-qualified
 * table names, SYSDATE and collations. Every identifier it writes passes through one replaceable
 * IdentifierQuoter, so changing the quoter changes all generated names at once. Parsing peeks at a
 * keyword before it consumes anything, so cases it does not recognise reach the base dialect with
 * the stream unchanged. Parsed column definitions carry extras such as "GENERATED ALWAYS AS
 * IDENTITY" as text, which formatColumnDefinition later writes back out.
 */
package TaldeVan;

public class OracleDialect extends DialectBase
{
    private IdentifierQuoter identifierQuoter;
    /**
     * Type names handed to SqlSyntax when a column type is read, in parseColumnDefinition and in
     * MODIFY. The list includes multi-word names such as LONG RAW and INTERVAL DAY.
     */
    private static final String[] sqlTypeKeywords = { "VARCHAR2", "NVARCHAR2", "NUMBER", "FLOAT", "LONG", "DATE", "BINARY_FLOAT",
            "BINARY_DOUBLE", "TIMESTAMP", "INTERVAL YEAR", "INTERVAL DAY", "RAW", "LONG RAW", "ROWID", "UROWID", "CLOB",
            "NCLOB", "BLOB", "BFILE", "NATIONAL CHARACTER VARYING", "NATIONAL CHAR VARYING", "NATIONAL CHARACTER",
            "NATIONAL CHAR", "CHARACTER VARYING", "CHARACTER", "CHAR VARYING", "NCHAR VARYING", "VARCHAR", "NUMERIC",
            "DECIMAL", "DEC", "INTEGER", "INT", "SMALLINT", "DOUBLE PRECISION", "REAL", "CHAR", "NCHAR" };
    
    public OracleDialect() {
        // The default quoter stays in effect until setIdentifierQuoter replaces it; quoteName and
        // NEGATE formatting both read this field on every call.
        this.identifierQuoter = IdentifierQuoter.DEFAULT;
    }
    
    public void setIdentifierQuoter(final IdentifierQuoter identifierQuoter) {
        this.identifierQuoter = identifierQuoter;
    }
    
    @Override
    public IdentifierQuoter getIdentifierQuoter() {
        return this.identifierQuoter;
    }
    
    @Override
    public String appendTypeSuffix(final QualifiedName name) throws Exception {
        final StringBuilder sb = new StringBuilder();
        if (name.hasType()) {
            sb.append(" ");
            sb.append(this.quoteName(name.getTypeName()));
        }
        return sb.toString();
    }
    
    @Override
    public String formatIdentifier(final Token token) throws Exception {
        // Quoted tokens keep their exact text; unquoted ones are passed through
        // normalizeIdentifier. formatIdentifierName below applies the same rule.
        return token.quoted ? token.text : StringUtils.normalizeIdentifier(token.text);
    }
    
    @Override
    public String formatIdentifierName(final Token token) throws Exception {
        return token.quoted ? token.text : StringUtils.normalizeIdentifier(token.text);
    }
    
    @Override
    public String formatAlterAction(final AlterAction action) throws Exception {
        if (!(action instanceof ColumnAlterAction)) {
            return super.formatAlterAction(action);
        }
        final ColumnAlterAction ca = (ColumnAlterAction)action;
        final AlterActionType at = ca.getActionType();
        final ItemList<ColumnDefinition> columns = ca.getColumns();
        if (at == AlterActionType.ADD_COLUMN) {
            if (columns.size() != 1) {
                throw MessageFactory.createException("Add column action must have one column definition.");
            }
            final StringBuffer sb = new StringBuffer();
            sb.append(" ADD (");
            sb.append(this.formatColumnDefinition(columns.get(0)));
            sb.append(")");
            return sb.toString();
        }
        else if (at == AlterActionType.ALTER_COLUMN) {
            if (columns.size() != 1) {
                throw MessageFactory.createException("Alter column action must have one column definition.");
            }
            final StringBuffer sb = new StringBuffer();
            // MODIFY writes only the quoted name and the formatted type; default, extra and
            // nullability on the definition are not emitted.
            sb.append(" MODIFY (");
            final ColumnDefinition cd = columns.get(0);
            sb.append(this.quoteName(cd.name));
            sb.append(" ").append(SqlSyntax.formatType(cd.sqlType, cd.size, cd.scale));
            sb.append(")");
            return sb.toString();
        }
        else if (at == AlterActionType.DROP_COLUMN) {
            final StringBuffer sb = new StringBuffer();
            sb.append(" DROP COLUMN");
            if (columns.size() != 1) {
                throw MessageFactory.createException("Drop column action must have one column definition.");
            }
            final ColumnDefinition cd = columns.get(0);
            sb.append(" ").append(this.quoteName(cd.name));
            return sb.toString();
        }
        else if (at == AlterActionType.RENAME_TABLE) {
            // The cast requires that any column action reporting RENAME_TABLE is a
            // RenameTableAction instance.
            final RenameTableAction rta = (RenameTableAction)ca;
            final StringBuffer sb = new StringBuffer();
            sb.append(" RENAME TO");
            sb.append(" ").append(this.quoteName(rta.getTarget().getName()));
            return sb.toString();
        }
        else {
            if (at != AlterActionType.RENAME_COLUMN) {
                return super.formatAlterAction(action);
            }
            final RenameColumnAction rca = (RenameColumnAction)ca;
            final StringBuffer sb = new StringBuffer();
            sb.append(" RENAME COLUMN");
            sb.append(" ").append(this.quoteName(rca.getOldColumn().getName()));
            sb.append(" TO ").append(this.quoteName(rca.getNewColumn().getName()));
            return sb.toString();
        }
    }
    
    @Override
    public AlterAction parseAlterAction(final TokenStream ts) throws Exception {
        final Token token = ts.peek();
        if (token.matches("ADD")) {
            final ItemList<ColumnDefinition> columns = new ItemList<ColumnDefinition>();
            ts.next();
            // parseColumnDefinition accepts an optional opening parenthesis itself, so both "ADD c
            // NUMBER" and "ADD (c NUMBER)" are read here.
            columns.add(this.parseColumnDefinition(ts));
            return new AddColumnAction(columns, false, false);
        }
        if (token.matches("MODIFY")) {
            final ItemList<ColumnDefinition> columns = new ItemList<ColumnDefinition>();
            ts.next();
            // MODIFY requires parentheses and reads only a name and a type. For "MODIFY (amount
            // NUMBER(10,2))" the type arguments give size 10 and scale 2; a type without arguments
            // leaves both unset.
            ts.expect("(");
            final Token nameToken = ts.next();
            final ColumnDefinition cd = new ColumnDefinition();
            cd.name = SqlSyntax.parseIdentifier(nameToken, this);
            final TypeSpec typeSpec = SqlSyntax.parseTypeSpec(ts, this.sqlTypeKeywords);
            cd.sqlType = typeSpec.getSqlType();
            if (typeSpec.getArguments().length >= 1) {
                cd.size = typeSpec.getArguments()[0];
            }
            if (typeSpec.getArguments().length >= 2) {
                cd.scale = typeSpec.getArguments()[1];
            }
            columns.add(cd);
            ts.expect(")");
            return new ModifyColumnAction(columns);
        }
        if (token.matches("DROP")) {
            final ItemList<ColumnDefinition> columns = new ItemList<ColumnDefinition>();
            ts.next();
            // The COLUMN keyword is mandatory after DROP; expect fails when it is absent.
            ts.expect("COLUMN");
            final Token nameToken = ts.next();
            final ColumnDefinition cd = new ColumnDefinition();
            cd.name = SqlSyntax.parseIdentifier(nameToken, this);
            columns.add(cd);
            return new DropColumnAction(columns, false);
        }
        if (token.matches("RENAME")) {
            ts.next();
            final Token t = ts.peek();
            if (t.matches("TO")) {
                ts.next();
                final String newName = SqlSyntax.parseIdentifier(ts.next(), this);
                // The new table name is run through QualifiedName.parse before the action is
                // built.
                return new RenameTableAction(QualifiedName.parse(newName).getQualifiedName());
            }
            if (t.matches("COLUMN")) {
                ts.next();
                // The old column is read as a full column reference, while the new name is a
                // single identifier.
                final ColumnReference oldRef = ColumnReferenceParser.parse(ts, this);
                ts.expect("TO");
                final String newName = SqlSyntax.parseIdentifier(ts.next(), this);
                return new RenameColumnAction(oldRef, new ColumnReference(newName));
            }
        }
        return super.parseAlterAction(ts);
    }
    
    // Reads tokens up to the matching closing parenthesis and joins them back into text.
    private String readParenthesizedText(final TokenStream ts) throws Exception {
        // Requires the stream to be positioned on "("; otherwise the level never rises and the
        // loop ends after one token. Parentheses are appended without a space and every other
        // token gets a leading space. For "( START WITH 1 )" the result is "( START WITH 1)".
        int parenLevel = 0;
        String str = "";
        do {
            final Token token = ts.peek();
            if (token.matches("(")) {
                ++parenLevel;
            }
            else if (token.matches(")")) {
                --parenLevel;
            }
            else {
                str += " ";
            }
            str += token.text;
            ts.next();
        } while (parenLevel > 0);
        return str;
    }
    
    @Override
    public ColumnDefinition parseColumnDefinition(final TokenStream ts) throws Exception {
        int parenLevel = 0;
        Token t;
        if (ts.peek().matches("(")) {
            ts.next();
            ++parenLevel;
        }
        final ColumnDefinition cd = SqlSyntax.parseColumnSpec(ts, this.sqlTypeKeywords, this);
        // Consume column modifiers until a token that does not belong to this definition.
        while (true) {
            t = ts.peek();
            if (t.matches("(")) {
                ts.next();
                ++parenLevel;
            }
            else {
                // A ")" is consumed only while one of this definition's own parentheses is open;
                // at depth zero it belongs to the enclosing statement and stops the loop.
                if (t.matches(")") && parenLevel != 0) {
                    ts.next();
                    --parenLevel;
                }
                else if (t.matches("PRIMARY")) {
                    ts.next();
                    ts.expect("KEY");
                    cd.primaryKey = true;
                }
                else if (t.matches("NOT")) {
                    ts.next();
                    ts.expect("NULL");
                    cd.nullable = false;
                }
                else if (t.matches("AUTOINCREMENT")) {
                    // AUTOINCREMENT and GENERATED both overwrite extra, so whichever comes last
                    // wins.
                    ts.next();
                    cd.extra = "AUTOINCREMENT";
                }
                else if (t.matches("GENERATED")) {
                    ts.next();
                    cd.extra = "GENERATED";
                }
                else if (t.matches("ALWAYS")) {
                    ts.next();
                    // ALWAYS builds on extra only when a previous modifier set it; otherwise the
                    // token is consumed and ignored. "GENERATED ALWAYS AS IDENTITY (START WITH 1)"
                    // becomes "GENERATED ALWAYS AS IDENTITY( START WITH 1)".
                    if (!StringUtils.isBlank(cd.extra)) {
                        ts.expect("AS");
                        cd.extra += " ALWAYS AS";
                    }
                }
                else {
                    if (!t.matches("IDENTITY")) {
                        break;
                    }
                    ts.next();
                    if (!StringUtils.isBlank(cd.extra)) {
                        cd.extra += " IDENTITY";
                        if (ts.peek().matches("(")) {
                            cd.extra += this.readParenthesizedText(ts);
                        }
                    }
                }
            }
        }
        return cd;
    }
    
    @Override
    public String formatColumnDefinition(final ColumnDefinition column) throws Exception {
        final StringBuilder sb = new StringBuilder();
        sb.append(" ").append(this.quoteName(column.name));
        sb.append(" ").append(SqlSyntax.formatType(column.sqlType, column.size, column.scale));
        if (!StringUtils.isBlank(column.defaultValue)) {
            sb.append(" DEFAULT ").append(column.defaultValue);
        }
        if (!StringUtils.isBlank(column.extra)) {
            sb.append(StringUtils.equalsIgnoreCase(column.extra, "AUTOINCREMENT") ? " GENERATED ALWAYS AS IDENTITY" : " " + column.extra);
        }
        if (!column.nullable) {
            sb.append(" NOT NULL");
        }
        return sb.toString();
    }
    
    @Override
    public String formatPrimaryKey(final ItemList<ColumnDefinition> columns) throws Exception {
        final StringBuilder sb = new StringBuilder();
        for (final ColumnDefinition column : columns) {
            if (column.primaryKey) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(this.quoteName(column.name));
            }
        }
        if (sb.length() > 0) {
            sb.insert(0, "PRIMARY KEY(");
            sb.append(")");
            return sb.toString();
        }
        return super.formatPrimaryKey(columns);
    }
    
    @Override
    public String formatTableName(final QualifiedName name) throws Exception {
        final StringBuffer sb = new StringBuffer();
        if (name.getSchema() != null) {
            sb.append(this.quoteName(name.getSchema()));
        }
        if (!StringUtils.isBlank(name.getName())) {
            if (sb.length() > 0) {
                sb.append(".");
            }
            sb.append(this.quoteName(name.getName()));
        }
        return sb.toString();
    }
    
    @Override
    public String formatExpression(final Expression expr) throws Exception {
        if (expr instanceof FunctionExpression) {
            final FunctionExpression fe = (FunctionExpression)expr;
            if (StringUtils.equalsIgnoreCase(fe.getName(), "NEGATE")) {
                final ExpressionFormatter ef = ExpressionFormatter.create(this);
                ef.setIdentifierQuoter(this.identifierQuoter);
                return SqlSyntax.formatExpression(fe, ef);
            }
            if (StringUtils.equalsIgnoreCase(fe.getName(), "SYSDATE")) {
                return "SYSDATE";
            }
        }
        return super.formatExpression(expr);
    }
    
    @Override
    public Expression parseExpression(final TokenStream ts) throws Exception {
        final Token token = ts.peek();
        // Only an unquoted SYSDATE is handled here; a quoted one is read by the base dialect. The
        // returned function has no arguments and keeps the token's own spelling.
        if (!token.quoted && StringUtils.equalsIgnoreCase(token.text, "SYSDATE")) {
            ts.next();
            final Token nextToken = ts.peek();
            // SYSDATE may be written with an empty argument list.
            if (nextToken.type == TokenType.Open) {
                ts.expect(Token.OPEN_PAREN.text);
                ts.expect(Token.CLOSE_PAREN.text);
            }
            return new FunctionExpression(token.text, new ItemList<Expression>());
        }
        return super.parseExpression(ts);
    }
    
    @Override
    public String formatEmptyArgs(final SearchQuery query) {
        // Empty parentheses are produced only for an EmptyArgumentQuery whose argument list is
        // empty.
        if (query instanceof EmptyArgumentQuery && query.getArguments().size() == 0) {
            return "()";
        }
        return super.formatEmptyArgs(query);
    }
    
    @Override
    public QualifiedName parseTableReference(final QualifiedName tableRef, final ReferenceContext refContext, final TokenStream ts) throws Exception {
        // A new TableReferenceParser is created on each call, so no parser state carries over
        // between references.
        return new TableReferenceParser().parse(tableRef, refContext, ts, this);
    }
    
    private String quoteName(final String name) {
        return this.identifierQuoter.quote(name);
    }
    
    @Override
    public String formatCollation(final Collation col) throws Exception {
        // A blank collation name yields an empty string; otherwise the quoted name with a leading
        // space.
        return StringUtils.isBlank(col.getName()) ? "" : (" " + this.quoteName(col.getName()));
    }
}
