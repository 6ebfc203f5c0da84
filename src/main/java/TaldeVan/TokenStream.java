/*
 * Splits the whole SQL text into tokens in the constructor and then hands them out in order. peek
 * shows the current token, next consumes it, and expect also checks it. Past the last token, one
 * shared End token is returned.
 */
package TaldeVan;

import java.util.ArrayList;

// Splits SQL text into tokens: words, "quoted identifiers", 'strings', numbers and punctuation.
public class TokenStream
{
	private static final Token END = new Token(TokenType.End, "", false);
	private final ArrayList<Token> tokens = new ArrayList<Token>();
	private int pos;

	public TokenStream(String sql) throws Exception
	{
		int i = 0, n = sql.length();
		while (i < n)
		{
			char c = sql.charAt(i);
			int start = i;
			if (Character.isWhitespace(c))
			{
				i++;
				continue;
			}
			if (c == '\'' || c == '"')
			{
				// a doubled quote stands for one quote character
				StringBuilder sb = new StringBuilder();
				while (true)
				{
					// In 'it''s', a second quote follows the first closing quote, so one quote is
					// appended and the search goes on, giving it's.
					int end = sql.indexOf(c, i + 1);
					if (end < 0)
						throw MessageFactory.createException("Unterminated quote at position {0}.", String.valueOf(start));
					sb.append(sql, i + 1, end);
					i = end + 1;
					if (i >= n || sql.charAt(i) != c)
						break;
					sb.append(c);
				}
				tokens.add(new Token(c == '"' ? TokenType.Word : TokenType.Text, sb.toString(), c == '"'));
				continue;
			}
			TokenType type;
			if (Character.isLetter(c) || c == '_')
			{
				// $ and # may continue a word but cannot start one.
				while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '$' || sql.charAt(i) == '#'))
					i++;
				type = TokenType.Word;
			}
			else if (Character.isDigit(c))
			{
				while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.'))
					i++;
				type = TokenType.Number;
			}
			else
			{
				i++;
				type = c == '(' ? TokenType.Open : c == ')' ? TokenType.Close : TokenType.Symbol;
				// Only these two-character operators are joined, so "--" gives two separate -
				// tokens.
				if (i < n && java.util.List.of("<>", "<=", ">=", "!=", "||").contains(sql.substring(start, i + 1)))
					i++;
			}
			tokens.add(new Token(type, sql.substring(start, i), false));
		}
	}

	public Token peek()
	{
		return pos < tokens.size() ? tokens.get(pos) : END;
	}

	public Token next()
	{
		Token t = peek();
		// pos never moves past the token count, so further next calls keep returning END.
		if (pos < tokens.size())
			pos++;
		return t;
	}

	// Takes the next token, which must be the keyword or punctuation given.
	public Token expect(String text) throws Exception
	{
		Token t = next();
		if (!t.matches(text))
			throw MessageFactory.createException("Expected [{0}] but found [{1}].", text, t.text);
		return t;
	}
}
