package TaldeVan;

// What a SchemaEventListener is told about the statement it hears of; the caller supplies it.
public interface SchemaEventContext
{
}
