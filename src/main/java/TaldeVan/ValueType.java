package TaldeVan;

public enum ValueType
{
	STRING, NUMBER, NULL
}
