package fr.pcsoft.wdjava.core.utils;

import java.lang.reflect.Array;

public class ArrayUtils {
	
	/**
	 * Méthode permettant d'adapter la taille du tableau en ne touchant pas le tableau original.
	 * @param <T> le type du tableau.
	 * @param source le tableau à adapter.
	 * @param dstLength la nouvelle taille souhaitée.
	 * @param allowSmaller true pour conserver le tableau original lorsque la taille souhaitée
	 * est plus petite que la taille actuelle.
	 * @return le tableau original si besoin ou une copie de ce dernier avec une taille adaptée à dstLength.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] resize(T[] source, int dstLength, boolean allowSmaller) {
		T[] result = source;
		final int length = source.length;
		if (length == dstLength || (dstLength < length && allowSmaller)) {
			result = source;
		} else {
			final Class<?> type = source.getClass().getComponentType();
			result = (T[]) Array.newInstance(type, dstLength);
			System.arraycopy(source, 0, result, 0,Math.min(length,dstLength));
		}		
		return result;
	}
	
	/**
	 * Cette méthode permet de vérifier si le tableau de bytes est null ou vide
	 * @param data le tableau à vérifier.
	 * @return true si c'est le cas.
	 */
	public static boolean isEmptyBytes(byte[] data) {
		return data == null || data.length == 0;
	}
	
	/**
	 * Cette méthode permet de vérifier si le tableau d'objets est null ou vide
	 * @param array le tableau à vérifier.
	 * @return true si c'est le cas.
	 */
	public static boolean isEmptyArray(Object[] array) {
		return array == null || array.length == 0;
	}
	
	/**
	 * Cette méthode permet de concaténer toutes les valeurs du tableau avec le séparateur souhaité.
	 * @param values le tableau à concaténer.
	 * @param separator le séparateur souhaité.
	 * @return la chaine de caractères résultante.
	 */
	public static String join(Object[] values, String separator) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0, length = values.length; i < length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(values[i]);
		}
		return sb.toString();
	}
}
