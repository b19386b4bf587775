/*
 * Manages zip archives by name for the Zip script functions, on top of java.util.zip. A static map
 * keyed by the lower-cased name holds each declared Archive: its file, compression level and last
 * entry handled. A name missing from the map falls back to a zip file at that path. Reads fetch
 * the entry list from disk again on every call through entrees. Every change builds a list of
 * Element objects (kept entries plus new files) and passes it to reecrit, which writes a temporary
 * archive and then replaces the original. Query methods report failure as -1 or "", and the others
 * throw ZipOperationException.
 */
package fr.pcsoft.wdjava.zip;

import fr.pcsoft.wdjava.file.PathResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Archives zip des fonctions Zip* (sur java.util.zip). Une archive est désignée par le nom que lui donnent
 * zipCrée ou zipOuvre ; un nom qui n'est pas déclaré désigne le fichier zip de ce chemin. Les fichiers de
 * l'archive sont repérés par leur chemin dans l'archive ou par leur indice (à partir de 0, -1 : aucun).
 * Chaque modification réécrit l'archive. Les fonctions renvoient 0 ou un code d'erreur
 * ({@link #getErrorMessage(int)}).
 */
public final class ZipManager
{
	/**
	 * Codes carried by ZipOperationException and turned into text by getErrorMessage; OK is the
	 * value every successful operation returns.
	 */
	public static final int OK = 0;
	public static final int ERR_UNKNOWN_ARCHIVE = 1;
	public static final int ERR_FILE_NOT_FOUND = 2;
	public static final int ERR_ENTRY_NOT_FOUND = 3;
	public static final int ERR_IO = 4;
	public static final int ERR_INVALID_ARCHIVE = 5;
	public static final int ERR_PASSWORD_NOT_SUPPORTED = 6;
	public static final int ERR_INVALID_PARAMETER = 7;

	/** Séparateur des listes de fichiers renvoyées. */
	private static final String SEPARATEUR = "\r\n";
	/** Taille d'une archive sans aucun fichier (fin du répertoire central seule). */
	private static final int TAILLE_ARCHIVE_VIDE = 22;

	/**
	 * Declared archives keyed by cle(nom), so names that differ only in case share one entry;
	 * every public method that reaches it is static synchronized, so all access happens under the
	 * class lock.
	 */
	private static final Map<String, Archive> archives = new HashMap<String, Archive>();

	private ZipManager()
	{
	}

	public static String getErrorMessage(int code)
	{
		switch(code)
		{
		case OK:
			return "";
		case ERR_UNKNOWN_ARCHIVE:
			return "Unknown archive.";
		case ERR_FILE_NOT_FOUND:
			return "File not found.";
		case ERR_ENTRY_NOT_FOUND:
			return "The file is not in the archive.";
		case ERR_IO:
			return "Read or write error.";
		case ERR_INVALID_ARCHIVE:
			return "The file is not a valid zip archive.";
		case ERR_PASSWORD_NOT_SUPPORTED:
			return "Password-protected entries are not supported.";
		case ERR_INVALID_PARAMETER:
			return "Invalid parameter.";
		default:
			// A code outside the table still gives a message with its number, for example 42 gives
			// "Zip error 42.".
			return "Zip error " + code + ".";
		}
	}

	// -------------------------------------------------------------------------------------------------
	// Archives

	public static synchronized int create(String nom, String chemin, int option) throws ZipOperationException
	{
		// With no path given, the archive name itself is resolved as the file path.
		File fichier = PathResolver.getFile(chemin == null || chemin.length() == 0 ? nom : chemin);
		try
		{
			File parent = fichier.getParentFile();
			if(parent != null)
				parent.mkdirs();
			// Opening and closing the stream with no entries writes an archive with nothing in it,
			// the size that TAILLE_ARCHIVE_VIDE describes.
			new ZipOutputStream(new FileOutputStream(fichier)).close();
		}
		catch(IOException e)
		{
			throw new ZipOperationException(ERR_IO, fichier.getPath());
		}
		// Registered only after the file was written, so a failed write leaves any archive already
		// under this name in place.
		archives.put(cle(nom), new Archive(fichier));
		return OK;
	}

	/**
	 * Ouvre une archive existante sous le nom donné.
	 */
	public static synchronized int open(String nom, String chemin, int modeChemin, boolean creer) throws ZipOperationException
	{
		File fichier = PathResolver.getFile(chemin == null || chemin.length() == 0 ? nom : chemin);
		// A missing file is an error unless creer is set, in which case create makes an empty
		// archive at the resolved path and registers it.
		if(!fichier.isFile())
		{
			if(!creer)
				throw new ZipOperationException(ERR_FILE_NOT_FOUND, fichier.getPath());
			return create(nom, fichier.getPath(), 0);
		}
		Archive archive = new Archive(fichier);
		// Reads the entries only to check the file: an unreadable archive throws
		// ERR_INVALID_ARCHIVE here, and the name is then not registered.
		entrees(archive);
		archives.put(cle(nom), archive);
		return OK;
	}

	public static synchronized int close(String nom) throws ZipOperationException
	{
		// Only the name is forgotten; the archive file stays on disk.
		if(archives.remove(cle(nom)) == null)
			throw new ZipOperationException(ERR_UNKNOWN_ARCHIVE, nom);
		return OK;
	}

	public static synchronized boolean exists(String nom)
	{
		return archives.containsKey(cle(nom));
	}

	public static synchronized int setCompressionLevel(String nom, int niveau)
	{
		try
		{
			// Accepts the Deflater range, 0 (stored) to 9 (best); the level is used only for files
			// added later.
			if(niveau < 0 || niveau > 9)
				return ERR_INVALID_PARAMETER;
			archive(nom).niveau = niveau;
			return OK;
		}
		catch(ZipOperationException e)
		{
			// Errors are returned as codes here rather than thrown.
			return e.getErrorCode();
		}
	}

	/**
	 * @return le chemin dans l'archive du dernier fichier ajouté ou extrait
	 */
	public static synchronized String currentFile(String nom)
	{
		Archive archive = archives.get(cle(nom));
		// An undeclared name gives an empty string instead of an error.
		return archive != null ? archive.fichierEnCours : "";
	}

	// -------------------------------------------------------------------------------------------------
	// Contenu

	public static synchronized int fileCount(String nom)
	{
		try
		{
			return entrees(archive(nom)).size();
		}
		catch(ZipOperationException e)
		{
			// -1 marks an error, since a readable archive has zero or more entries.
			return -1;
		}
	}

	public static synchronized String listFiles(String nom)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			for(ZipEntry entree : entrees(archive(nom)))
			{
				// The separator goes only between names, so a single entry gives no trailing CRLF
				// and an empty archive gives "".
				if(sb.length() > 0)
					sb.append(SEPARATEUR);
				sb.append(entree.getName());
			}
			return sb.toString();
		}
		catch(ZipOperationException e)
		{
			return "";
		}
	}

	/**
	 * @param compresse taille dans l'archive (compressée) si vrai, taille des fichiers sinon
	 * @return la taille totale des fichiers de l'archive, -1 en cas d'erreur
	 */
	public static synchronized long size(String nom, boolean compresse)
	{
		try
		{
			long total = 0;
			for(ZipEntry entree : entrees(archive(nom)))
				total += Math.max(0, compresse ? entree.getCompressedSize() : entree.getSize());
			return total;
		}
		catch(ZipOperationException e)
		{
			return -1;
		}
	}

	/**
	 * @return la taille du fichier désigné (par son indice, ou son chemin si l'indice vaut -1), -1 en cas
	 * d'erreur
	 */
	public static synchronized long fileSize(String nom, int indice, String fichier, boolean ignoreCasse)
	{
		try
		{
			List<ZipEntry> entrees = entrees(archive(nom));
			// indice resolves the index or the path and throws ERR_ENTRY_NOT_FOUND when nothing
			// matches, which this method turns into -1.
			return entrees.get(indice(entrees, indice, fichier, ignoreCasse)).getSize();
		}
		catch(ZipOperationException e)
		{
			return -1;
		}
	}

	/**
	 * Cherche un fichier de l'archive : mode 1, par son chemin complet dans l'archive ; sinon par son seul
	 * nom.
	 *
	 * @return son indice, -1 s'il n'est pas trouvé
	 */
	public static synchronized int findFile(String nom, String fichier, boolean ignoreCasse, int mode)
	{
		try
		{
			List<ZipEntry> entrees = entrees(archive(nom));
			// Backslashes become slashes first; outside mode 1 both sides are cut to their last
			// segment, so "docs\a.txt" matches the entry "x/y/a.txt", and the first match wins.
			String cherche = normalise(fichier);
			if(mode != 1)
				cherche = nomSeul(cherche);
			for(int i = 0; i < entrees.size(); i++)
			{
				String chemin = mode == 1 ? entrees.get(i).getName() : nomSeul(entrees.get(i).getName());
				if(ignoreCasse ? chemin.equalsIgnoreCase(cherche) : chemin.equals(cherche))
					return i;
			}
			return -1;
		}
		catch(ZipOperationException e)
		{
			return -1;
		}
	}

	/**
	 * @param info 0 : chemin complet dans l'archive ; sinon les parties du chemin (PathResolver.PART_*)
	 */
	public static synchronized String extractPath(String nom, int indice, int info) throws ZipOperationException
	{
		List<ZipEntry> entrees = entrees(archive(nom));
		String chemin = entrees.get(indice(entrees, indice, "", false)).getName();
		// For a nonzero info, PathResolver.extractPart receives the in-archive path with its
		// forward slashes.
		return info == 0 ? chemin : PathResolver.extractPart(chemin, info);
	}

	/**
	 * @return chemin, taille, taille compressée et date (AAAAMMJJHHMMSS) du fichier, séparés par des
	 * tabulations ; "" en cas d'erreur
	 */
	public static synchronized String getFileInfo(String nom, int indice, String fichier)
	{
		try
		{
			List<ZipEntry> entrees = entrees(archive(nom));
			ZipEntry entree = entrees.get(indice(entrees, indice, fichier, false));
			// Example: entry "a/b.txt" of 120 bytes stored in 80 gives "a/b.txt\t120\t80\t"
			// followed by its time as yyyyMMddHHmmss in the default time zone; Locale.ROOT keeps
			// the format independent of the default locale.
			return entree.getName() + "\t" + entree.getSize() + "\t" + entree.getCompressedSize() + "\t"
				+ new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(entree.getTime()));
		}
		catch(ZipOperationException e)
		{
			return "";
		}
	}

	// -------------------------------------------------------------------------------------------------
	// Ajout

	/**
	 * Ajoute un fichier sous son nom (un fichier de même chemin dans l'archive est remplacé).
	 */
	public static synchronized int addFile(String nom, String chemin, String motDePasse, boolean compresse) throws ZipOperationException
	{
		Archive archive = archive(nom);
		// A non-empty password is rejected before any file is read, because entries are written
		// without encryption.
		if(motDePasse != null && motDePasse.length() > 0)
			throw new ZipOperationException(ERR_PASSWORD_NOT_SUPPORTED, chemin);
		File fichier = PathResolver.getFile(chemin);
		if(!fichier.isFile())
			throw new ZipOperationException(ERR_FILE_NOT_FOUND, fichier.getPath());
		List<Element> elements = elements(archive);
		// The entry keeps only the file's own name, with no directory. With compresse false it is
		// written at Deflater.NO_COMPRESSION (level 0); otherwise it uses the archive's level.
		ajoute(elements, new Element(fichier.getName(), fichier, compresse ? archive.niveau : Deflater.NO_COMPRESSION));
		// One rewrite after the list is built; a write failure inside reecrit leaves the original
		// archive as it was.
		reecrit(archive, elements);
		return OK;
	}

	/**
	 * Ajoute les fichiers d'une liste (un chemin par ligne ou séparés par des tabulations).
	 */
	public static synchronized int addFileList(String nom, String liste) throws ZipOperationException
	{
		Archive archive = archive(nom);
		List<Element> elements = elements(archive);
		// Each file is checked inside the loop before the single rewrite, so one missing file ends
		// the call with nothing written. A later path with the same name replaces an earlier one
		// through ajoute.
		for(String chemin : liste(liste))
		{
			File fichier = PathResolver.getFile(chemin);
			if(!fichier.isFile())
				throw new ZipOperationException(ERR_FILE_NOT_FOUND, fichier.getPath());
			ajoute(elements, new Element(fichier.getName(), fichier, archive.niveau));
		}
		reecrit(archive, elements);
		return OK;
	}

	/**
	 * Ajoute les fichiers d'un répertoire (et de ses sous-répertoires). Leur chemin dans l'archive part du
	 * répertoire limite s'il est donné et les contient, sinon du répertoire parent (le nom du répertoire
	 * ajouté en fait partie).
	 */
	public static synchronized int addDirectory(String nom, String chemin, boolean sousRepertoires, String limite) throws ZipOperationException
	{
		Archive archive = archive(nom);
		File repertoire = PathResolver.getFile(chemin);
		if(!repertoire.isDirectory())
			throw new ZipOperationException(ERR_FILE_NOT_FOUND, repertoire.getPath());
		// The default base is the directory's parent, so adding /data/photos stores its files
		// under "photos/".
		File base = repertoire.getAbsoluteFile().getParentFile();
		if(limite != null && limite.length() > 0)
		{
			File dossierLimite = PathResolver.getFile(limite);
			// Adding the separator to both paths keeps a sibling such as /data2 from counting as
			// inside /data. A limit that does not contain the directory is ignored, and the parent
			// stays the base.
			if((repertoire.getAbsolutePath() + File.separator).startsWith(dossierLimite.getAbsolutePath() + File.separator))
				base = dossierLimite;
		}
		List<Element> elements = elements(archive);
		parcours(archive, elements, repertoire, base, sousRepertoires);
		reecrit(archive, elements);
		return OK;
	}

	private static void parcours(Archive archive, List<Element> elements, File repertoire, File base, boolean sousRepertoires)
	{
		// listFiles gives null when the directory cannot be listed, and that subtree is then
		// skipped.
		File[] fichiers = repertoire.listFiles();
		if(fichiers == null)
			return;
		// Sorting makes the order of the added entries, and so their indexes, independent of the
		// listing order.
		java.util.Arrays.sort(fichiers);
		for(File f : fichiers)
		{
			if(f.isDirectory())
			{
				if(sousRepertoires)
					parcours(archive, elements, f, base, true);
			}
			else
			{
				// Example: base /data and file /data/photos/a.jpg give "/photos/a.jpg" with
				// forward slashes, and the leading slash is then stripped. base is null only when
				// the directory has no parent, and then the bare file name is used.
				String relatif = base == null ? f.getName()
					: f.getAbsolutePath().substring(base.getAbsolutePath().length()).replace(File.separatorChar, '/');
				// Directories get no entry of their own; only files are added.
				ajoute(elements, new Element(relatif.startsWith("/") ? relatif.substring(1) : relatif, f, archive.niveau));
			}
		}
	}

	// -------------------------------------------------------------------------------------------------
	// Extraction

	public static synchronized int extractFile(String nom, int indice, String fichier, boolean arborescence, String destination) throws ZipOperationException
	{
		Archive archive = archive(nom);
		List<ZipEntry> entrees = entrees(archive);
		// The index is resolved against the same entry list passed to extrait, so it names the
		// entry at that position in the file as it is now.
		extrait(archive, Collections.singletonList(entrees.get(indice(entrees, indice, fichier, false))), arborescence, destination);
		return OK;
	}

	public static synchronized int extractFileList(String nom, String liste, String destination, boolean arborescence) throws ZipOperationException
	{
		Archive archive = archive(nom);
		List<ZipEntry> entrees = entrees(archive);
		List<ZipEntry> choisies = new ArrayList<ZipEntry>();
		// Names are looked up by exact path (index -1), so an unknown name throws before anything
		// is extracted.
		for(String fichier : liste(liste))
			choisies.add(entrees.get(indice(entrees, -1, fichier, false)));
		extrait(archive, choisies, arborescence, destination);
		return OK;
	}

	public static synchronized int extractAll(String nom, boolean arborescence, String destination) throws ZipOperationException
	{
		Archive archive = archive(nom);
		extrait(archive, entrees(archive), arborescence, destination);
		return OK;
	}

	private static void extrait(Archive archive, List<ZipEntry> entrees, boolean arborescence, String destination) throws ZipOperationException
	{
		File repertoire = PathResolver.getFile(destination);
		try(ZipFile zip = new ZipFile(archive.fichier))
		{
			for(ZipEntry entree : entrees)
			{
				// Set before each entry, so the ERR_IO thrown below names the entry being handled.
				archive.fichierEnCours = entree.getName();
				if(entree.isDirectory())
				{
					// Directory entries become folders only when the tree is kept; otherwise they
					// are skipped.
					if(arborescence)
						dansRepertoire(repertoire, entree.getName()).mkdirs();
					continue;
				}
				// Without the tree, each file lands directly in the destination under its last
				// segment, so two entries with the same name overwrite each other in list order.
				File cible = dansRepertoire(repertoire, arborescence ? entree.getName() : nomSeul(entree.getName()));
				// Also creates the destination itself when it is missing.
				cible.getParentFile().mkdirs();
				try(InputStream in = zip.getInputStream(entree); OutputStream out = new FileOutputStream(cible))
				{
					copie(in, out);
				}
				// A time of 0 or less is not applied, and the file keeps the time of its write.
				if(entree.getTime() > 0)
					cible.setLastModified(entree.getTime());
			}
		}
		catch(IOException e)
		{
			throw new ZipOperationException(ERR_IO, archive.fichierEnCours);
		}
	}

	// -------------------------------------------------------------------------------------------------
	// Suppression, renommage

	public static synchronized int deleteAll(String nom) throws ZipOperationException
	{
		Archive archive = archive(nom);
		// Rewriting with an empty list leaves an archive with no entries, but the file and its
		// registration remain.
		reecrit(archive, new ArrayList<Element>());
		return OK;
	}

	public static synchronized int deleteFile(String nom, int indice, String fichier) throws ZipOperationException
	{
		Archive archive = archive(nom);
		List<Element> elements = elements(archive);
		// Both lists are built from the archive in its stored order, so the index found among the
		// entries removes the matching Element.
		elements.remove(indice(entrees(archive), indice, fichier, false));
		reecrit(archive, elements);
		return OK;
	}

	public static synchronized int deleteFileList(String nom, String liste) throws ZipOperationException
	{
		Archive archive = archive(nom);
		List<ZipEntry> entrees = entrees(archive);
		List<Element> elements = elements(archive);
		List<Element> supprimes = new ArrayList<Element>();
		for(String fichier : liste(liste))
			supprimes.add(elements.get(indice(entrees, -1, fichier, false)));
		// Element has no equals, so removeAll matches by identity, and a name listed twice removes
		// its element once.
		elements.removeAll(supprimes);
		reecrit(archive, elements);
		return OK;
	}

	public static synchronized int changePath(String nom, int indice, String fichier, String nouveauChemin) throws ZipOperationException
	{
		Archive archive = archive(nom);
		List<Element> elements = elements(archive);
		Element element = elements.get(indice(entrees(archive), indice, fichier, false));
		String chemin = normalise(nouveauChemin);
		// le nouveau chemin est un répertoire : le fichier y garde son nom
		if(chemin.length() == 0 || chemin.endsWith("/"))
			chemin += nomSeul(element.chemin);
		// Entry names are stored without a leading slash, matching what indice looks for.
		element.chemin = chemin.startsWith("/") ? chemin.substring(1) : chemin;
		reecrit(archive, elements);
		return OK;
	}

	// -------------------------------------------------------------------------------------------------
	// Outils

	private static String cle(String nom)
	{
		// Lower-casing with Locale.ROOT gives the same key whatever the default locale; null maps
		// to the empty key.
		return nom == null ? "" : nom.toLowerCase(Locale.ROOT);
	}

	private static Archive archive(String nom) throws ZipOperationException
	{
		Archive archive = archives.get(cle(nom));
		if(archive == null)
		{
			// An undeclared name is tried as a file path and wrapped in a fresh Archive that is
			// not stored, so its level and current file last only for this call.
			File fichier = nom != null && nom.length() > 0 ? PathResolver.getFile(nom) : null;
			if(fichier == null || !fichier.isFile())
				throw new ZipOperationException(ERR_UNKNOWN_ARCHIVE, nom);
			archive = new Archive(fichier);
		}
		return archive;
	}

	private static List<ZipEntry> entrees(Archive archive) throws ZipOperationException
	{
		if(!archive.fichier.isFile())
			throw new ZipOperationException(ERR_FILE_NOT_FOUND, archive.fichier.getPath());
		// An archive no larger than an empty one is not opened, and its entry list is empty.
		if(archive.fichier.length() <= TAILLE_ARCHIVE_VIDE)
			return new ArrayList<ZipEntry>();
		try(ZipFile zip = new ZipFile(archive.fichier))
		{
			// Entries are copied into a list before the ZipFile closes. Only their metadata is
			// kept, and reecrit reads the data again through them.
			return new ArrayList<ZipEntry>(Collections.list(zip.entries()));
		}
		catch(IOException e)
		{
			// Any read failure, including a file that is not a zip, is reported as an invalid
			// archive.
			throw new ZipOperationException(ERR_INVALID_ARCHIVE, archive.fichier.getPath());
		}
	}

	private static List<Element> elements(Archive archive) throws ZipOperationException
	{
		List<Element> elements = new ArrayList<Element>();
		for(ZipEntry entree : entrees(archive))
			elements.add(new Element(entree));
		return elements;
	}

	/** Ajoute l'élément à la fin, ou à la place d'un élément de même chemin. */
	private static void ajoute(List<Element> elements, Element element)
	{
		for(int i = 0; i < elements.size(); i++)
		{
			// Case-sensitive comparison; a replacement keeps the old element's position in the
			// list.
			if(elements.get(i).chemin.equals(element.chemin))
			{
				elements.set(i, element);
				return;
			}
		}
		elements.add(element);
	}

	private static int indice(List<ZipEntry> entrees, int indice, String fichier, boolean ignoreCasse) throws ZipOperationException
	{
		// A non-negative index wins over the name, which is used only when the index is negative.
		if(indice >= 0)
		{
			if(indice < entrees.size())
				return indice;
			throw new ZipOperationException(ERR_ENTRY_NOT_FOUND, String.valueOf(indice));
		}
		// Example: "\a\b.txt" becomes "/a/b.txt", then "a/b.txt", which is how entry names are
		// stored.
		String cherche = normalise(fichier);
		if(cherche.startsWith("/"))
			cherche = cherche.substring(1);
		for(int i = 0; i < entrees.size(); i++)
		{
			String chemin = entrees.get(i).getName();
			if(ignoreCasse ? chemin.equalsIgnoreCase(cherche) : chemin.equals(cherche))
				return i;
		}
		throw new ZipOperationException(ERR_ENTRY_NOT_FOUND, fichier);
	}

	/**
	 * Réécrit l'archive avec les éléments donnés (fichiers déjà dans l'archive ou fichiers à ajouter).
	 */
	private static void reecrit(Archive archive, List<Element> elements) throws ZipOperationException
	{
		// The temporary file sits next to the archive, so the final rename stays within one
		// directory.
		File temporaire = new File(archive.fichier.getPath() + ".tmp");
		ZipFile source = null;
		try
		{
			// An empty archive is not opened; elements() then returned no kept entries, so every
			// Element comes from a file on disk.
			if(archive.fichier.length() > TAILLE_ARCHIVE_VIDE)
				source = new ZipFile(archive.fichier);
			try(ZipOutputStream out = new ZipOutputStream(new FileOutputStream(temporaire)))
			{
				for(Element element : elements)
				{
					archive.fichierEnCours = element.chemin;
					ZipEntry entree = new ZipEntry(element.chemin);
					// Set before each putNextEntry, so every entry is deflated at its own
					// Element's level.
					out.setLevel(element.niveau);
					if(element.entree != null)
					{
						// A kept entry takes its time and data from the old entry but its name
						// from the Element, so a renamed entry keeps its bytes.
						entree.setTime(element.entree.getTime());
						out.putNextEntry(entree);
						// Directory entries are written with no data.
						if(!element.entree.isDirectory())
						{
							try(InputStream in = source.getInputStream(element.entree))
							{
								copie(in, out);
							}
						}
					}
					else
					{
						entree.setTime(element.fichier.lastModified());
						out.putNextEntry(entree);
						try(InputStream in = new java.io.FileInputStream(element.fichier))
						{
							copie(in, out);
						}
					}
					out.closeEntry();
				}
			}
		}
		catch(IOException e)
		{
			// On a write failure the partial temporary file is removed, and the original archive
			// has not yet been touched.
			temporaire.delete();
			throw new ZipOperationException(ERR_IO, archive.fichierEnCours);
		}
		finally
		{
			if(source != null)
			{
				try
				{
					source.close();
				}
				catch(IOException e)
				{
					// fermeture en lecture seule
				}
			}
		}
		// The original is deleted before the rename, since File.renameTo may not replace an
		// existing file on every platform.
		if(!archive.fichier.delete() || !temporaire.renameTo(archive.fichier))
			throw new ZipOperationException(ERR_IO, archive.fichier.getPath());
	}

	/** Fichier de ce chemin dans le répertoire, qui doit rester à l'intérieur du répertoire. */
	private static File dansRepertoire(File repertoire, String chemin) throws IOException, ZipOperationException
	{
		// Canonical paths resolve ".." and links, so an entry name such as "../x" that leads
		// outside the destination is refused with ERR_INVALID_ARCHIVE. The separator check keeps a
		// sibling such as /out2 from passing for /out.
		File cible = new File(repertoire, chemin);
		String base = repertoire.getCanonicalPath();
		String c = cible.getCanonicalPath();
		if(!c.equals(base) && !c.startsWith(base.endsWith(File.separator) ? base : base + File.separator))
			throw new ZipOperationException(ERR_INVALID_ARCHIVE, chemin);
		return cible;
	}

	private static void copie(InputStream in, OutputStream out) throws IOException
	{
		byte[] tampon = new byte[8192];
		int n;
		while((n = in.read(tampon)) > 0)
			out.write(tampon, 0, n);
	}

	private static List<String> liste(String liste)
	{
		List<String> chemins = new ArrayList<String>();
		if(liste != null)
		{
			// Runs of CR, LF and tab split the list, so "a.txt\r\n\r\nb.txt" gives two paths;
			// blank items are dropped and surrounding spaces trimmed.
			for(String chemin : liste.split("[\r\n\t]+"))
				if(chemin.trim().length() > 0)
					chemins.add(chemin.trim());
		}
		return chemins;
	}

	private static String normalise(String chemin)
	{
		return chemin == null ? "" : chemin.replace('\\', '/');
	}

	private static String nomSeul(String chemin)
	{
		// A trailing slash is ignored, so "a/b/" gives "b" and "a/b.txt" gives "b.txt"; a path
		// with no slash is returned whole.
		String c = chemin.endsWith("/") ? chemin.substring(0, chemin.length() - 1) : chemin;
		return c.substring(c.lastIndexOf('/') + 1);
	}

	/**
	 * Archive déclarée : son fichier, son niveau de compression et le dernier fichier traité.
	 */
	private static final class Archive
	{
		final File fichier;
		/**
		 * Starts at Deflater.DEFAULT_COMPRESSION (-1) until setCompressionLevel sets a value from
		 * 0 to 9.
		 */
		int niveau = Deflater.DEFAULT_COMPRESSION;
		/**
		 * Updated by extrait and reecrit before each entry; read by currentFile and used to name
		 * the entry in I/O errors.
		 */
		String fichierEnCours = "";

		Archive(File fichier)
		{
			this.fichier = fichier;
		}
	}

	/**
	 * Fichier de l'archive réécrite : une entrée de l'archive existante ou un fichier à ajouter.
	 */
	private static final class Element
	{
		/**
		 * Not final, so changePath can rename an element before the rewrite.
		 */
		String chemin;
		/**
		 * Exactly one of entree and fichier is non-null: entree when the data is copied from the
		 * existing archive, fichier when it is read from disk.
		 */
		final ZipEntry entree;
		final File fichier;
		final int niveau;

		Element(ZipEntry entree)
		{
			this.chemin = entree.getName();
			this.entree = entree;
			this.fichier = null;
			// Kept entries are recompressed at the default level on every rewrite, whatever level
			// the archive has been set to.
			this.niveau = Deflater.DEFAULT_COMPRESSION;
		}

		Element(String chemin, File fichier, int niveau)
		{
			this.chemin = chemin;
			this.entree = null;
			this.fichier = fichier;
			this.niveau = niveau;
		}
	}
}
