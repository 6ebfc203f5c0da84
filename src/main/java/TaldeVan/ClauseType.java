package TaldeVan;

// The clause of a query that a client-side part comes from.
public enum ClauseType
{
    Where
}
