package TaldeVan;

import java.text.MessageFormat;

public class MessageFactory
{
	// The message's {0}, {1}... are filled from args.
	public static Exception createException(String message, Object... args)
	{
		return new Exception(args.length == 0 ? message : MessageFormat.format(message, args));
	}
}
