/*
 * Immutable description of one command-line option, stored by OptionSet and matched there against
 * dashed words.
 */
package TaldeVan;

// One command-line option: -shortName, --longName, an argument when argumentName is set.
public class OptionSpec
{
	private final String shortName;
	private final String longName;
	private final String argumentName;
	private final String description;

	public OptionSpec(String shortName, String longName, String argumentName, String description)
	{
		this.shortName = shortName;
		this.longName = longName;
		this.argumentName = argumentName;
		this.description = description;
	}

	public String getKey()
	{
		// The short name identifies the option when present; an option with only a long name falls
		// back to that.
		return shortName == null ? longName : shortName;
	}

	public String getShortName()
	{
		return shortName;
	}

	public String getLongName()
	{
		return longName;
	}

	public boolean hasLongName()
	{
		return longName != null;
	}

	/**
	 * An option takes an argument exactly when it has an argument name, so hasArgumentName always
	 * gives the same answer.
	 */
	public boolean hasArgument()
	{
		return argumentName != null;
	}

	public boolean hasArgumentName()
	{
		return argumentName != null;
	}

	public String getArgumentName()
	{
		return argumentName;
	}

	public String getDescription()
	{
		return description;
	}
}
