package TaldeVan;

// Base of every query expression (columns, literals, functions, filter nodes).
public abstract class Expression
{
}
