package fr.pcsoft.wdjava.file;

/**
 * A fixed sequence of bytes (such as the byte order mark of a text encoding) that the start of a file's data is
 * compared with.
 */
public class ByteSequence
{
	private final byte[] content;

	protected ByteSequence(byte[] content)
	{
		this.content = content;
	}
}
