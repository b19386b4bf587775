package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.context.WDContexte;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Lecture du contenu d'un fichier.
 */
public final class FileHelper
{
	private FileHelper()
	{
	}

	/**
	 * Lit tout le contenu du fichier.
	 * @param path chemin du fichier (relatif au répertoire courant)
	 * @param contexte contexte de la fonction WLangage appelante (null : aucun) ; les erreurs sont levées en FileException
	 * @throws FileException si le fichier n'existe pas ou ne peut être lu
	 */
	public static byte[] readBytes(String path, WDContexte contexte) throws FileException
	{
		final File file = PathResolver.resolveFile(path);
		if (!file.isFile())
		{
			throw new FileException("File not found", file.getPath());
		}
		try
		{
			return Files.readAllBytes(file.toPath());
		}
		catch (IOException e)
		{
			throw new FileException("Unable to read the file " + file.getPath(), e.getMessage());
		}
	}
}
