package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.erreur.WDException;

/**
 * Erreur d'accès à un fichier ou à un répertoire (chemin invalide, fichier absent, erreur d'entrée/sortie).
 */
public class FileException extends WDException
{
	public FileException(String message)
	{
		super(message);
	}

	public FileException(String message, String details)
	{
		super(message, details);
	}

	public FileException(int code, String message)
	{
		super(message, code);
	}
}
