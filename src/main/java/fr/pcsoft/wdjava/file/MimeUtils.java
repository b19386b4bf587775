package fr.pcsoft.wdjava.file;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Types MIME des fichiers.
 */
public final class MimeUtils {

	private static final String TYPE_PAR_DEFAUT = "application/octet-stream";

	private MimeUtils() {
	}

	/**
	 * @param fileName nom (ou chemin) d'un fichier
	 * @return le type MIME que désigne l'extension du fichier, le type binaire générique si elle n'en désigne aucun
	 */
	public static String getMimeType(String fileName) {
		final String nom = fileName == null ? "" : fileName.substring(fileName.lastIndexOf('/') + 1);
		final int point = nom.lastIndexOf('.');
		final String type = point >= 0 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(nom.substring(point + 1).toLowerCase(Locale.ROOT)) : null;
		return type != null ? type : TYPE_PAR_DEFAUT;
	}
}
