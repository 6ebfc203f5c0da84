/*
 * Carries the dialect and identifier quoter used while formatting. The quoter starts as the
 * dialect's own and can be replaced without touching the dialect.
 */
package TaldeVan;

// What SqlSyntax.formatExpression writes with: the dialect (for nested expressions) and the identifier quoting.
public class ExpressionFormatter
{
	private final DialectBase dialect;
	/**
	 * Not final: setIdentifierQuoter swaps it for this formatter only.
	 */
	private IdentifierQuoter identifierQuoter;

	private ExpressionFormatter(DialectBase dialect)
	{
		this.dialect = dialect;
		this.identifierQuoter = dialect.getIdentifierQuoter();
	}

	/**
	 * The constructor is private, so instances come only from here.
	 */
	public static ExpressionFormatter create(DialectBase dialect)
	{
		return new ExpressionFormatter(dialect);
	}

	public void setIdentifierQuoter(IdentifierQuoter identifierQuoter)
	{
		this.identifierQuoter = identifierQuoter;
	}

	public DialectBase getDialect()
	{
		return dialect;
	}

	public IdentifierQuoter getIdentifierQuoter()
	{
		return identifierQuoter;
	}
}
