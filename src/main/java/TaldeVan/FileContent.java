/*
 * Holds a named byte payload and a streamed flag, and defaults to an empty name, an empty array
 * and false.
 */
package TaldeVan;

public class FileContent extends ContentBase
{
	private String name = "";
	private byte[] content = new byte[0];
	private boolean streamed = false;

	public FileContent()
	{
	}

	public FileContent(String name, byte[] content, boolean streamed)
	{
		this.name = name;
		// Stores the given array as it is, whereas setContent passes its value through
		// Util.copyBytes first.
		this.content = content;
		this.streamed = streamed;
	}

	public String getName()
	{
		return name;
	}

	public byte[] getContent()
	{
		return content;
	}

	public boolean isStreamed()
	{
		return streamed;
	}

	public void setContent(byte[] value)
	{
		content = Util.copyBytes(value);
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Delegates entirely to ContentBase and sets no fields here.
		return super.clone();
	}
}
