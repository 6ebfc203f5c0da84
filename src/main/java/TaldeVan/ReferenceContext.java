package TaldeVan;

// Where a table reference is read (supplied by the caller); the Oracle reading needs nothing from it.
public class ReferenceContext
{
}
