package TaldeVan;

// Word: a keyword or identifier (Token.quoted when written in double quotes); Text: a 'string'; End: past the last token.
public enum TokenType
{
	Word, Text, Number, Open, Close, Symbol, End
}
