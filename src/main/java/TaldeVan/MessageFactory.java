package TaldeVan;

public class MessageFactory
{
	// The message's {0}, {1}... are filled from args.
	public static Exception createException(String message, Object... args)
	{
		return new Exception(StringUtils.format(message, args));
	}
}
