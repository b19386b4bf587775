package fr.pcsoft.wdjava.ftp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Un élément (fichier ou répertoire) d'un répertoire distant, tel que décrit par une ligne de la commande LIST.
 */
public class FtpEntry
{
	private String name;
	private String fullPath = "";
	private boolean directory = false;
	private boolean readOnly = false;
	private long size = 0L;
	private Date date = null;

	public FtpEntry(String name)
	{
		this.name = name != null ? name : "";
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getFullPath()
	{
		return fullPath;
	}

	public void setFullPath(String fullPath)
	{
		this.fullPath = fullPath;
	}

	public boolean isDirectory()
	{
		return directory;
	}

	public void setDirectory(boolean directory)
	{
		this.directory = directory;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	public long getSize()
	{
		return size;
	}

	/** La taille lue dans la ligne (0 si elle n'est pas un nombre). */
	public void setSize(String size)
	{
		try {
			this.size = Long.parseLong(size.trim());
		}
		catch (NumberFormatException e) {
			this.size = 0L;
		}
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	private String format(String pattern)
	{
		return date != null ? new SimpleDateFormat(pattern, Locale.US).format(date) : "";
	}

	/** @return la date de l'élément (AAAAMMJJ). */
	public String getDate()
	{
		return format("yyyyMMdd");
	}

	/** @return la date de l'élément (AAAAMMJJ), sa description par les fonctions de date FTP. */
	public String getDetails()
	{
		return getDate();
	}

	/** @return l'heure de l'élément (HHMMSS). */
	public String getTime()
	{
		return format("HHmmss");
	}

	/** @return la date et l'heure de l'élément (AAAAMMJJHHMMSS). */
	public String getDateTime()
	{
		return format("yyyyMMddHHmmss");
	}
}
