package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Chemins des fichiers : résolution d'un chemin relatif dans le répertoire courant de l'application,
 * extraction des parties d'un chemin, création de répertoires, taille d'une arborescence, écriture d'un
 * fichier texte et encodage d'une chaîne pour une URL.
 */
public final class PathResolver
{
	/**
	 * Parties d'un chemin pour {@link #extractPart(String, int)} : combinaison de ces valeurs.
	 */
	public static final int PART_DRIVE = 1;
	public static final int PART_DIRECTORY = 2;
	public static final int PART_NAME = 4;
	public static final int PART_EXTENSION = 8;

	private PathResolver()
	{
	}

	/**
	 * Résout le chemin : un chemin relatif l'est dans le répertoire courant de l'application ; les
	 * éléments "." et ".." sont résolus.
	 */
	public static File resolve(String path)
	{
		File file = new File(path);
		if (!file.isAbsolute())
		{
			final WDApplicationManager app = WDApplicationManager.getInstance();
			final File current = app != null ? app.getCurrentDirectory() : null;
			if (current != null)
			{
				file = new File(current, path);
			}
		}
		return new File(normalize(file.getPath()));
	}

	/**
	 * @see #resolve(String)
	 */
	public static File getFile(String path)
	{
		return resolve(path);
	}

	/**
	 * @see #resolve(String)
	 */
	public static File toFile(String path)
	{
		return resolve(path);
	}

	/**
	 * Résout le chemin d'un fichier à lire ou à écrire.
	 * @throws FileException si le chemin est vide
	 */
	public static File resolveFile(String path) throws FileException
	{
		return resolveFile(path, false);
	}

	/**
	 * Résout le chemin d'un fichier à lire ou à écrire.
	 * @param createDirectories true pour créer les répertoires du chemin qui n'existent pas
	 * @throws FileException si le chemin est vide ou si un répertoire n'a pu être créé
	 */
	public static File resolveFile(String path, boolean createDirectories) throws FileException
	{
		if (path == null || path.length() == 0)
		{
			throw new FileException("Invalid file path", String.valueOf(path));
		}
		final File file = resolve(path);
		if (createDirectories)
		{
			final File parent = file.getParentFile();
			if (parent != null)
			{
				createDirectories(parent.getPath());
			}
		}
		return file;
	}

	/**
	 * Crée le répertoire et ses parents qui n'existent pas.
	 * @throws FileException si un répertoire n'a pu être créé
	 */
	public static void createDirectories(String path) throws FileException
	{
		final File dir = resolve(path);
		if (!dir.isDirectory() && !dir.mkdirs())
		{
			throw new FileException("Unable to create the directory", dir.getPath());
		}
	}

	/**
	 * Normalise le chemin : séparateurs doublés, éléments "." et ".." retirés.
	 */
	public static String normalize(String path)
	{
		final boolean absolute = path.startsWith(File.separator);
		final List<String> parts = new ArrayList<String>();
		for (String part : path.split("[/\\\\]+"))
		{
			if (part.length() == 0 || part.equals("."))
			{
				continue;
			}
			if (part.equals("..") && !parts.isEmpty() && !parts.get(parts.size() - 1).equals(".."))
			{
				parts.remove(parts.size() - 1);
			}
			else if (!(part.equals("..") && absolute))
			{
				parts.add(part);
			}
		}
		final StringBuilder sb = new StringBuilder(absolute ? File.separator : "");
		for (int i = 0; i < parts.size(); i++)
		{
			if (i > 0)
			{
				sb.append(File.separatorChar);
			}
			sb.append(parts.get(i));
		}
		return sb.length() == 0 ? "." : sb.toString();
	}

	/**
	 * @return le chemin terminé par un séparateur.
	 */
	public static String toDirectoryPrefix(String path)
	{
		return path.endsWith("/") || path.endsWith("\\") ? path : path + File.separator;
	}

	/**
	 * @return le chemin complet du répertoire, sans séparateur final.
	 */
	public static String getDirectoryPath(String path)
	{
		return resolve(path).getPath();
	}

	/**
	 * Extrait des parties du chemin : répertoire ({@link #PART_DIRECTORY}, terminé par un séparateur), nom
	 * ({@link #PART_NAME}) et extension ({@link #PART_EXTENSION}, avec son point). Les chemins n'ont pas de
	 * lecteur ({@link #PART_DRIVE}).
	 */
	public static String extractPart(String path, int parts)
	{
		final int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		final String directory = path.substring(0, sep + 1);
		final String fileName = path.substring(sep + 1);
		final int dot = fileName.lastIndexOf('.');
		final String name = dot >= 0 ? fileName.substring(0, dot) : fileName;
		final String extension = dot >= 0 ? fileName.substring(dot) : "";
		final StringBuilder sb = new StringBuilder();
		if ((parts & PART_DIRECTORY) != 0)
		{
			sb.append(directory);
		}
		if ((parts & PART_NAME) != 0)
		{
			sb.append(name);
		}
		if ((parts & PART_EXTENSION) != 0)
		{
			sb.append(extension);
		}
		return sb.toString();
	}

	/**
	 * Taille en octets d'un fichier ou du contenu d'un répertoire.
	 * @param recursive true pour compter les sous-répertoires
	 * @param includeHidden true pour compter les fichiers cachés (dont le nom commence par un point)
	 * @throws FileException si le chemin n'existe pas
	 */
	public static long measureSize(String path, boolean recursive, boolean includeHidden) throws FileException
	{
		final File file = resolve(path);
		if (!file.exists())
		{
			throw new FileException("File not found", file.getPath());
		}
		return measure(file, recursive, includeHidden, true);
	}

	private static long measure(File file, boolean recursive, boolean includeHidden, boolean root)
	{
		if (!file.isDirectory())
		{
			return file.length();
		}
		if (!root && !recursive)
		{
			return 0L;
		}
		long size = 0L;
		final File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				if (includeHidden || !child.getName().startsWith("."))
				{
					size += measure(child, recursive, includeHidden, false);
				}
			}
		}
		return size;
	}

	/**
	 * Écrit le texte dans le fichier (remplacé s'il existe).
	 * @param encoding jeu de caractères (null : UTF-8)
	 * @param createDirectories true pour créer les répertoires du chemin qui n'existent pas
	 * @throws FileException si le fichier n'a pu être écrit
	 */
	public static void writeFile(String content, String path, String encoding, boolean createDirectories) throws FileException
	{
		final File file = resolveFile(path, createDirectories);
		try
		{
			final OutputStream out = new FileOutputStream(file);
			try
			{
				out.write(content.getBytes(encoding != null ? Charset.forName(encoding) : Charset.forName("UTF-8")));
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			throw new FileException("Unable to write the file " + file.getPath(), e.getMessage());
		}
	}

	/**
	 * @return les informations de contenu du fichier (marque d'ordre des octets), null s'il n'en a pas ou ne peut être lu.
	 */
	public static FileInfo getFileInfo(File file)
	{
		try
		{
			final InputStream in = new FileInputStream(file);
			try
			{
				final byte[] head = new byte[3];
				int length = 0;
				int read;
				while (length < head.length && (read = in.read(head, length, head.length - length)) > 0)
				{
					length += read;
				}
				return FileInfo.fromBom(head, length);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * Encode la chaîne pour une URL.
	 * @param charset jeu de caractères (null : UTF-8)
	 * @param path true pour garder les séparateurs '/' (encodage d'un chemin), false pour un paramètre
	 */
	public static String encoderURL(String value, String charset, boolean path)
	{
		try
		{
			final String encoded = URLEncoder.encode(value, charset != null ? charset : "UTF-8");
			return path ? encoded.replace("+", "%20").replace("%2F", "/") : encoded;
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}
