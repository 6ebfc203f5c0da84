package TaldeVan;

// Base of the SharePoint query translators: decides, condition by condition, what the server filters; what it
// can't is marked for the client (markUnsupported). The options are the connection's.
public abstract class SharePointDialectBase
{
    protected SpConnection options;
    private TranslatedQuery translated;

    public TranslatedQuery translate(SpConnection options, SelectQuery query)
    {
        this.options = options;
        options.schemas.clear();
        return translateQuery(query);
    }

    protected TranslatedQuery translateQuery(final SelectQuery query)
    {
        translated = new TranslatedQuery();
        if (query.getWhereClause() != null)
            translateCondition(query.getWhereClause(), new TranslationContext());
        return translated;
    }

    // Whether the server filters on the condition; a condition reaching here is the server's.
    protected boolean translateCondition(final Expression expr, final TranslationContext context)
    {
        return true;
    }

    protected void markUnsupported(final Expression expr, final ClauseType clause)
    {
        translated.getUnsupported(clause).add(expr);
    }

    // What a comparison on a special column restricts the server's answer to; null if nothing.
    protected Object getSpecialColumnValue(final ComparisonFilter comparison, final QualifiedName tableName, final String columnName) throws FilterException
    {
        return null;
    }

    protected abstract boolean translateNegatedCondition(Expression expr, TranslationContext context);

    protected abstract boolean translateJoinCondition(JoinCondition cond, TranslationContext context);

    protected abstract boolean isPassThroughCondition(Expression expr);

    protected abstract boolean isOrderedCondition(Expression expr);
}
