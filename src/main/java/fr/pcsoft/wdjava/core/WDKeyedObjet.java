package fr.pcsoft.wdjava.core;

/**
 * Élément d'une collection associative : une clé et la valeur qui lui est associée.
 * <p>
 * Les collections (EntryList, WDKeyValueCollection) l'appellent sous les noms getKey, hasKey, getValue, isDefined ;
 * ces noms renvoient aux méthodes que l'élément implémente.
 * </p>
 *
 * @param <K> type de la clé
 * @param <V> type de la valeur
 */
public interface WDKeyedObjet<K, V> {

	/**
	 * @return la clé
	 */
	K getCle();

	/**
	 * @return <code>true</code> si la clé est définie
	 */
	boolean isCleDefinie();

	/**
	 * @return la valeur associée, telle qu'elle est stockée (<code>null</code> si elle n'est pas définie)
	 */
	V getValeurInterne();

	/**
	 * @return <code>true</code> si une valeur est associée à la clé
	 */
	boolean isValeurDefinie();

	/**
	 * @return <code>true</code> si l'élément est écrit lors de la sérialisation de la collection
	 */
	default boolean isSerializable() {
		return true;
	}

	default K getKey() {
		return getCle();
	}

	default boolean hasKey() {
		return isCleDefinie();
	}

	default V getValue() {
		return getValeurInterne();
	}

	default boolean isDefined() {
		return isValeurDefinie();
	}
}
