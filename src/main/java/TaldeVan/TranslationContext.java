package TaldeVan;

// One translation of a query, handed from condition to condition.
public class TranslationContext
{
}
