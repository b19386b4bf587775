package fr.pcsoft.wdjava.file;

/**
 * Informations sur le contenu d'un fichier texte, lues dans sa marque d'ordre des octets (BOM) :
 * le jeu de caractères et la longueur de la marque.
 */
public final class FileInfo
{
	private final String charset;

	private final int bomLength;

	FileInfo(String charset, int bomLength)
	{
		this.charset = charset;
		this.bomLength = bomLength;
	}

	/**
	 * Reconnaît la marque d'ordre des octets au début des données.
	 * @param head premiers octets du fichier
	 * @param length nombre d'octets lus
	 * @return les informations, null si les données ne commencent pas par une marque connue.
	 */
	static FileInfo fromBom(byte[] head, int length)
	{
		if (length >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF)
		{
			return new FileInfo("UTF-8", 3);
		}
		if (length >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE)
		{
			return new FileInfo("UTF-16LE", 2);
		}
		if (length >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF)
		{
			return new FileInfo("UTF-16BE", 2);
		}
		return null;
	}

	/**
	 * @return le nom du jeu de caractères du contenu.
	 */
	public String getCharset()
	{
		return charset;
	}

	/**
	 * @return l'information conservée pour le fichier : le nom de son jeu de caractères.
	 */
	public String getInfo()
	{
		return charset;
	}

	/**
	 * @return la longueur en octets de la marque d'ordre des octets.
	 */
	public int getBomLength()
	{
		return bomLength;
	}
}
