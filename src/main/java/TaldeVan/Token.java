package TaldeVan;

public class Token
{
	public static final Token OPEN_PAREN = new Token(TokenType.Open, "(", false);
	public static final Token CLOSE_PAREN = new Token(TokenType.Close, ")", false);

	public final TokenType type;
	public final String text; // without quotes
	public final boolean quoted; // a "quoted" identifier

	public Token(TokenType type, String text, boolean quoted)
	{
		this.type = type;
		this.text = text;
		this.quoted = quoted;
	}

	// True for the keyword or punctuation s (any case); quoted names and strings match nothing.
	public boolean matches(String s)
	{
		return !quoted && type != TokenType.Text && type != TokenType.End && text.equalsIgnoreCase(s);
	}
}
