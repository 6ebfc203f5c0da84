/*
 * Holds a collation's name exactly as given, with no checking.
 */
package TaldeVan;

public class Collation
{
	private final String name;

	public Collation(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
