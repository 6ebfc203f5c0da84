/*
 * Holds command-line option specs in the order added and finds one by its dashed short or long
 * form.
 */
package TaldeVan;

import java.util.Vector;

public class OptionSet
{
	private final Vector options = new Vector();

	public OptionSet add(String shortName, String longName, String argumentName, String description)
	{
		options.add(new OptionSpec(shortName, longName, argumentName, description));
		return this;
	}

	// The option named by a command-line word such as -p or --port.
	public OptionSpec find(String word)
	{
		for (Object o : options)
		{
			OptionSpec opt = (OptionSpec)o;
			// The first spec added that matches wins; a word matching none throws FtpException.
			if (word.equals("-" + opt.getShortName()) || word.equals("--" + opt.getLongName()))
			{
				return opt;
			}
		}
		throw new FtpException("Unknown option " + word + "; -h prints the options.");
	}

	public Vector getOptionList()
	{
		return options;
	}
}
