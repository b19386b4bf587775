package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copie de fichiers.
 */
public final class FileCopier
{
	private FileCopier()
	{
	}

	/**
	 * Copie un fichier.
	 * @param source chemin du fichier à copier
	 * @param destination chemin de la copie
	 * @param options options de copie de l'appelant (aucune n'est reconnue ici)
	 * @param overwrite true pour remplacer la destination si elle existe
	 * @param createDirectories true pour créer les répertoires de la destination qui n'existent pas
	 * @throws FileException si la source n'existe pas, si la destination existe et ne doit pas être remplacée,
	 *             ou en cas d'erreur d'entrée/sortie
	 */
	public static void copyFile(String source, String destination, int options, boolean overwrite, boolean createDirectories) throws FileException
	{
		final File from = PathResolver.resolveFile(source);
		final File to = PathResolver.resolveFile(destination, createDirectories);
		if (!from.isFile())
		{
			throw new FileException("File not found", from.getPath());
		}
		if (to.exists() && !overwrite)
		{
			throw new FileException("The file already exists", to.getPath());
		}
		try
		{
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			throw new FileException("Unable to copy the file " + from.getPath(), e.getMessage());
		}
	}
}
