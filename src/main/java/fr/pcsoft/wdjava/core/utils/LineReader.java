package fr.pcsoft.wdjava.core.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Lecteur de lignes logiques d'un contenu texte dont les lignes longues sont pliées (format iCalendar,
 * vCard) : une ligne qui commence par un espace ou une tabulation continue la ligne précédente, sans ce
 * premier caractère.
 */
public class LineReader extends BufferedReader
{
	private String pending = null;

	/** Numéro de la dernière ligne physique lue (1 pour la première). */
	private int lineNumber = 0;

	public LineReader(Reader reader)
	{
		super(reader);
	}

	/**
	 * @return la ligne logique suivante (lignes de continuation dépliées), null à la fin du contenu.
	 */
	@Override
	public String readLine() throws IOException
	{
		String line = pending != null ? pending : nextLine();
		pending = null;
		if (line == null)
		{
			return null;
		}
		final StringBuilder sb = new StringBuilder(line);
		String next;
		while ((next = nextLine()) != null && next.length() > 0 && (next.charAt(0) == ' ' || next.charAt(0) == '\t'))
		{
			sb.append(next, 1, next.length());
		}
		pending = next;
		return sb.toString();
	}

	private String nextLine() throws IOException
	{
		final String line = super.readLine();
		if (line != null)
		{
			lineNumber++;
		}
		return line;
	}

	/**
	 * @return le numéro de la dernière ligne lue (une ligne repliée compte pour chacune de ses lignes physiques)
	 */
	public int getLineNumber()
	{
		return pending != null ? lineNumber - 1 : lineNumber;
	}
}
