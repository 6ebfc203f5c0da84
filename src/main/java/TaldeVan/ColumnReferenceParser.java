/*
 * Consumes one token and reads it as a dialect identifier.
 */
package TaldeVan;

public class ColumnReferenceParser
{
	public static ColumnReference parse(TokenStream ts, DialectBase dialect) throws Exception
	{
		return new ColumnReference(SqlSyntax.parseIdentifier(ts.next(), dialect));
	}
}
