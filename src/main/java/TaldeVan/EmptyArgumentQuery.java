package TaldeVan;

// A call query whose empty argument list is written as "()".
public class EmptyArgumentQuery extends SearchQuery
{
}
