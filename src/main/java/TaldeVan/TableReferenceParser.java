package TaldeVan;

// Reads a table name, "table" or "schema.table"; without a schema it keeps the one of the reference given.
public class TableReferenceParser
{
	public QualifiedName parse(QualifiedName tableRef, ReferenceContext refContext, TokenStream ts, DialectBase dialect) throws Exception
	{
		String first = dialect.formatIdentifierName(ts.next());
		if (!ts.peek().matches("."))
			return new QualifiedName(tableRef == null ? null : tableRef.getSchema(), first, null);
		ts.next();
		return new QualifiedName(first, dialect.formatIdentifierName(ts.next()), null);
	}
}
