package TaldeVan;

// What describes a column; ColumnDefinition is the one read from SQL.
public interface ColumnMetadata
{
}
