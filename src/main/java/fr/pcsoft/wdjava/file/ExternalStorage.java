package fr.pcsoft.wdjava.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Les stockages externes de l'appareil (sysRepStockageExterne, sysEtatStockageExterne…) : l'application y a
 * un répertoire par stockage (index 0 : le stockage principal, puis les stockages secondaires, carte SD…).
 */
public final class ExternalStorage
{
	/** Sous-répertoires standards, dans l'ordre des types de répertoire (0 : la racine du répertoire de l'application). */
	private static final String[] TYPES_REPERTOIRE = {
		null,
		Environment.DIRECTORY_MUSIC,
		Environment.DIRECTORY_PODCASTS,
		Environment.DIRECTORY_RINGTONES,
		Environment.DIRECTORY_ALARMS,
		Environment.DIRECTORY_NOTIFICATIONS,
		Environment.DIRECTORY_PICTURES,
		Environment.DIRECTORY_MOVIES,
		Environment.DIRECTORY_DOWNLOADS,
		Environment.DIRECTORY_DCIM,
		Environment.DIRECTORY_DOCUMENTS
	};

	/** Etats renvoyés par getState. */
	public static final int ETAT_INDISPONIBLE = 0;
	public static final int ETAT_DISPONIBLE = 1;
	public static final int ETAT_LECTURE_SEULE = 2;

	/** Types de mémoire de getMemory. */
	public static final int MEMOIRE_TOTALE = 1;
	public static final int MEMOIRE_LIBRE = 2;
	public static final int MEMOIRE_DISPONIBLE = 3;

	private ExternalStorage()
	{
	}

	private static Context getContext()
	{
		return WDApplicationManager.getInstance().getContext();
	}

	/** Les répertoires (de l'application) des stockages externes, montés ou non. */
	private static List<File> getStorages(String type)
	{
		List<File> res = new ArrayList<File>();
		File[] dirs = getContext().getExternalFilesDirs(type);
		if (dirs != null)
		{
			for (File f : dirs)
			{
				// null conservé pour un stockage indisponible : les index restent ceux de la plateforme
				res.add(f);
			}
		}
		return res;
	}

	private static File getStorage(int index, String type) throws FileException
	{
		List<File> dirs = getStorages(type);
		if (index < 0 || index >= dirs.size() || dirs.get(index) == null)
		{
			throw new FileException(MessageFormatter.format("Invalid external storage index: %1.", String.valueOf(index + 1)));
		}
		return dirs.get(index);
	}

	/** Nombre de stockages externes. */
	public static int getCount()
	{
		return getStorages(null).size();
	}

	/** Répertoire de l'application sur le stockage d'index donné, pour un type de répertoire. */
	public static String getDirectory(int index, int type) throws FileException
	{
		if (type < 0 || type >= TYPES_REPERTOIRE.length)
		{
			throw new FileException(MessageFormatter.format("Invalid directory type: %1.", String.valueOf(type)));
		}
		File dir = getStorage(index, TYPES_REPERTOIRE[type]);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** Répertoire cache de l'application sur le stockage d'index donné. */
	public static String getCacheDirectory(int index) throws FileException
	{
		File[] dirs = getContext().getExternalCacheDirs();
		if (dirs == null || index < 0 || index >= dirs.length || dirs[index] == null)
		{
			throw new FileException(MessageFormatter.format("Invalid external storage index: %1.", String.valueOf(index + 1)));
		}
		dirs[index].mkdirs();
		return dirs[index].getAbsolutePath();
	}

	/** Etat du stockage d'index donné (ETAT_xxx), ETAT_INDISPONIBLE s'il n'existe pas. */
	public static int getState(int index)
	{
		List<File> dirs = getStorages(null);
		if (index < 0 || index >= dirs.size() || dirs.get(index) == null)
			return ETAT_INDISPONIBLE;
		String etat = Environment.getExternalStorageState(dirs.get(index));
		if (Environment.MEDIA_MOUNTED.equals(etat))
			return ETAT_DISPONIBLE;
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(etat))
			return ETAT_LECTURE_SEULE;
		return ETAT_INDISPONIBLE;
	}

	/** Indique si le stockage d'index donné est amovible. */
	public static boolean isRemovable(int index) throws FileException
	{
		return Environment.isExternalStorageRemovable(getStorage(index, null));
	}

	/** Mémoire (en octets) du stockage d'index donné : totale, libre ou disponible pour l'application. */
	public static long getMemory(int index, int type) throws FileException
	{
		File dir = getStorage(index, null);
		dir.mkdirs();
		StatFs stat = new StatFs(dir.getAbsolutePath());
		switch (type)
		{
		case MEMOIRE_TOTALE:
			return stat.getTotalBytes();
		case MEMOIRE_LIBRE:
			return stat.getFreeBytes();
		case MEMOIRE_DISPONIBLE:
			return stat.getAvailableBytes();
		default:
			throw new FileException(MessageFormatter.format("Invalid memory type: %1.", String.valueOf(type)));
		}
	}
}
