/*
 * Gives the fallbacks each dialect method starts from: empty strings for optional clauses, the
 * token text for identifiers, and exceptions for parts a dialect must write itself. Expression
 * parsing and formatting pass the dialect itself along to SqlSyntax and ExpressionFormatter, so a
 * subclass's overrides also apply inside nested expressions.
 */
package TaldeVan;

// A SQL dialect's defaults: names kept as written, "double quotes"; what a dialect must write itself is an error here.
public class DialectBase
{
	public IdentifierQuoter getIdentifierQuoter()
	{
		return IdentifierQuoter.DEFAULT;
	}

	public String appendTypeSuffix(QualifiedName name) throws Exception
	{
		return "";
	}

	public String formatIdentifier(Token token) throws Exception
	{
		return token.text;
	}

	public String formatIdentifierName(Token token) throws Exception
	{
		return token.text;
	}

	public String formatAlterAction(AlterAction action) throws Exception
	{
		throw MessageFactory.createException("This ALTER TABLE action is not supported.");
	}

	public AlterAction parseAlterAction(TokenStream ts) throws Exception
	{
		throw MessageFactory.createException("Unexpected [{0}] in ALTER TABLE.", ts.peek().text);
	}

	public ColumnDefinition parseColumnDefinition(TokenStream ts) throws Exception
	{
		return SqlSyntax.parseColumnSpec(ts, new String[0], this);
	}

	public String formatColumnDefinition(ColumnDefinition column) throws Exception
	{
		throw MessageFactory.createException("Column definitions are not written by this dialect.");
	}

	public String formatPrimaryKey(ItemList<ColumnDefinition> columns) throws Exception
	{
		return "";
	}

	public String formatTableName(QualifiedName name) throws Exception
	{
		throw MessageFactory.createException("Table names are not written by this dialect.");
	}

	public String formatExpression(Expression expr) throws Exception
	{
		return SqlSyntax.formatExpression(expr, ExpressionFormatter.create(this));
	}

	// A literal ('text', [-]number, NULL), a column name, a function call name(args), -expression (NEGATE) or (expression).
	public Expression parseExpression(TokenStream ts) throws Exception
	{
		Token t = ts.next();
		// A minus right before a number folds into a negative literal, e.g. tokens -, 5 give
		// NUMBER "-5". A minus before anything else wraps the next expression in NEGATE.
		if (t.matches("-") && ts.peek().type == TokenType.Number)
			return new ValueLiteral(ValueType.NUMBER, "-" + ts.next().text);
		if (t.matches("-"))
		{
			ItemList<Expression> args = new ItemList<Expression>();
			args.add(parseExpression(ts));
			return new FunctionExpression("NEGATE", args);
		}
		// The inner expression is returned as is, so no node records the brackets.
		if (t.matches("("))
		{
			Expression e = parseExpression(ts);
			ts.expect(")");
			return e;
		}
		if (t.type == TokenType.Text || t.type == TokenType.Number)
			return new ValueLiteral(t.type == TokenType.Text ? ValueType.STRING : ValueType.NUMBER, t.text);
		if (t.matches("NULL"))
			return new ValueLiteral(ValueType.NULL, null);
		// A name is a column unless ( follows it. With ( it is a function name, and its
		// comma-separated arguments are read next.
		if (!ts.peek().matches("("))
			return new ColumnReference(SqlSyntax.parseIdentifier(t, this));
		ts.next();
		ItemList<Expression> args = new ItemList<Expression>();
		// name() gives an empty argument list. After an argument, anything but a comma ends the
		// loop, and expect then demands the closing bracket.
		while (!ts.peek().matches(")"))
		{
			args.add(parseExpression(ts));
			if (!ts.peek().matches(","))
				break;
			ts.next();
		}
		ts.expect(")");
		return new FunctionExpression(t.text, args);
	}

	public String formatEmptyArgs(SearchQuery query)
	{
		return "";
	}

	public QualifiedName parseTableReference(QualifiedName tableRef, ReferenceContext refContext, TokenStream ts) throws Exception
	{
		return new TableReferenceParser().parse(tableRef, refContext, ts, this);
	}

	public String formatCollation(Collation col) throws Exception
	{
		return "";
	}
}
