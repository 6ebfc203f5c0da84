package TaldeVan;

public class IdentifierQuoter
{
	// "name", with a double quote inside written twice
	public static final IdentifierQuoter DEFAULT = new IdentifierQuoter();

	public String quote(String name)
	{
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
