/*
 * Static helpers that read column and type declarations from a TokenStream and write expressions
 * back as SQL text. parseColumnSpec reads a name with parseIdentifier, a type with parseTypeSpec,
 * and then an optional DEFAULT that the dialect parses and reformats. formatExpression writes
 * column references, literals and function calls, with arguments written through the formatter's
 * dialect.
 */
package TaldeVan;

import java.util.ArrayList;
import java.util.StringJoiner;

// Reading and writing the SQL pieces that dialects and statements share.
public class SqlSyntax
{
	// NUMBER, VARCHAR2(40), NUMBER(10,2)
	public static String formatType(String sqlType, String size, String scale)
	{
		// A blank size drops the parentheses even when a scale is given, so ("NUMBER", "", "2")
		// gives NUMBER.
		if (StringUtils.isBlank(size))
			return sqlType;
		return sqlType + "(" + size + (StringUtils.isBlank(scale) ? "" : "," + scale) + ")";
	}

	public static String parseIdentifier(Token token, DialectBase dialect) throws Exception
	{
		if (token.type != TokenType.Word)
			throw MessageFactory.createException("Expected a name but found [{0}].", token.text);
		return dialect.formatIdentifier(token);
	}

	// A type name (words joined while they lead to one of the multi-word keywords, e.g. DOUBLE PRECISION), then its (arguments).
	public static TypeSpec parseTypeSpec(TokenStream ts, String[] keywords) throws Exception
	{
		Token t = ts.next();
		if (t.type != TokenType.Word)
			throw MessageFactory.createException("Expected a data type but found [{0}].", t.text);
		String type = t.text.toUpperCase();
		// With the keyword DOUBLE PRECISION, "DOUBLE PRECISION" equals a keyword, so PRECISION is
		// joined. A later word joins only while the words so far equal a keyword or start one.
		while (ts.peek().type == TokenType.Word && startsKeyword(type + " " + ts.peek().text.toUpperCase(), keywords))
			type += " " + ts.next().text.toUpperCase();
		ArrayList<String> args = new ArrayList<String>();
		if (ts.peek().matches("("))
		{
			ts.next();
			Token sep;
			do
			{
				String arg = ts.next().text;
				// The tokens of one argument are joined with spaces, so (10 CHAR) gives the single
				// argument "10 CHAR". The End check stops this loop at the end of input.
				while (!ts.peek().matches(",") && !ts.peek().matches(")") && ts.peek().type != TokenType.End)
					arg += " " + ts.next().text;
				args.add(arg);
				sep = ts.next();
			} while (sep.matches(","));
			// If the input ends before the ')', sep is the End token and this throws.
			if (!sep.matches(")"))
				throw MessageFactory.createException("Expected [)] but found [{0}].", sep.text);
		}
		return new TypeSpec(type, args.toArray(new String[0]));
	}

	private static boolean startsKeyword(String words, String[] keywords)
	{
		for (String k : keywords)
			if (k.equals(words) || k.startsWith(words + " "))
				return true;
		return false;
	}

	// name type[(size[,scale])] [DEFAULT expression]
	public static ColumnDefinition parseColumnSpec(TokenStream ts, String[] keywords, DialectBase dialect) throws Exception
	{
		ColumnDefinition cd = new ColumnDefinition();
		cd.name = parseIdentifier(ts.next(), dialect);
		TypeSpec spec = parseTypeSpec(ts, keywords);
		cd.sqlType = spec.getSqlType();
		if (spec.getArguments().length >= 1)
			cd.size = spec.getArguments()[0];
		if (spec.getArguments().length >= 2)
			cd.scale = spec.getArguments()[1];
		if (ts.peek().matches("DEFAULT"))
		{
			ts.next();
			// The default is stored as the dialect writes it, not as the source spelled it.
			cd.defaultValue = dialect.formatExpression(dialect.parseExpression(ts));
		}
		return cd;
	}

	public static String formatExpression(Expression expr, ExpressionFormatter formatter) throws Exception
	{
		if (expr instanceof ColumnReference)
			return formatter.getIdentifierQuoter().quote(((ColumnReference)expr).getName());
		if (expr instanceof ValueLiteral)
		{
			ValueLiteral v = (ValueLiteral)expr;
			if (v.getType() == ValueType.STRING)
				return "'" + v.getValue().replace("'", "''") + "'";
			return v.getType() == ValueType.NULL ? "NULL" : v.getValue();
		}
		if (expr instanceof FunctionExpression)
		{
			FunctionExpression fe = (FunctionExpression)expr;
			if (fe.getName().equalsIgnoreCase("NEGATE"))
			{
				String operand = formatter.getDialect().formatExpression(fe.getArguments().get(0));
				// Negating -5 gives "- -5", and negating 5 gives "-5".
				return (operand.startsWith("-") ? "- " : "-") + operand; // "--" would start a comment
			}
			StringJoiner sj = new StringJoiner(", ", fe.getName() + "(", ")");
			for (Expression arg : fe.getArguments())
				sj.add(formatter.getDialect().formatExpression(arg));
			return sj.toString();
		}
		throw MessageFactory.createException("This expression cannot be written as SQL.");
	}
}
