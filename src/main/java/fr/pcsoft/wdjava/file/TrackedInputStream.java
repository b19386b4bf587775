package fr.pcsoft.wdjava.file;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Flux d'entrée qui analyse le début de son contenu (marque d'ordre des octets) avant sa lecture ; la marque
 * reconnue est sautée.
 */
public class TrackedInputStream extends BufferedInputStream
{
	private FileInfo fileInfo = null;

	public TrackedInputStream(InputStream in)
	{
		super(in);
	}

	/**
	 * Analyse les premiers octets du flux.
	 */
	public void analyze() throws IOException
	{
		final byte[] head = new byte[3];
		mark(head.length);
		int length = 0;
		int read;
		while (length < head.length && (read = read(head, length, head.length - length)) > 0)
		{
			length += read;
		}
		reset();
		fileInfo = FileInfo.fromBom(head, length);
		if (fileInfo != null)
		{
			skip(fileInfo.getBomLength());
		}
	}

	/**
	 * @return les informations lues par {@link #analyze()}, null si le contenu n'a pas de marque connue.
	 */
	public FileInfo getFileInfo()
	{
		return fileInfo;
	}
}
