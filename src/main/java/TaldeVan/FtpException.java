/*
 * An unchecked FTP error with an optional numeric code, zero when only a message is given.
 */
package TaldeVan;

public class FtpException extends RuntimeException
{
	private int errorCode;

	public FtpException(String message)
	{
		super(message);
	}

	public FtpException(int errorCode, String message)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
