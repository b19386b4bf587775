package fr.pcsoft.wdjava.database.cursor;

import android.database.Cursor;

/**
 * Lecture des colonnes d'un curseur de fournisseur de contenu par leur nom : une colonne absente ou nulle
 * donne la valeur par défaut du type (null, 0, faux).
 */
public final class CursorHelper {

	private CursorHelper() {
	}

	private static int index(Cursor cursor,String column) {
		if(cursor == null || column == null) {
			return -1;
		}
		final int index = cursor.getColumnIndex(column);
		return index >= 0 && !cursor.isNull(index) ? index : -1;
	}

	public static String getString(Cursor cursor,String column) {
		final int index = index(cursor,column);
		return index >= 0 ? cursor.getString(index) : null;
	}

	public static long getLong(Cursor cursor,String column) {
		final int index = index(cursor,column);
		return index >= 0 ? cursor.getLong(index) : 0L;
	}

	public static int getInt(Cursor cursor,String column) {
		final int index = index(cursor,column);
		return index >= 0 ? cursor.getInt(index) : 0;
	}

	public static boolean getBoolean(Cursor cursor,String column) {
		return getInt(cursor,column) != 0;
	}

	/**
	 * Ferme le curseur s'il existe et n'est pas déjà fermé.
	 */
	public static void close(Cursor cursor) {
		if(cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
