package fr.pcsoft.wdjava.core.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table associant à chaque clé la liste de ses valeurs, dans leur ordre d'ajout (les clés gardent aussi
 * l'ordre de leur premier ajout).
 */
public class MultiMap<K, V>
{
	private final Map<K, List<V>> map = new LinkedHashMap<K, List<V>>();

	/**
	 * Ajoute une valeur à la liste des valeurs de la clé.
	 */
	public void put(K key, V value)
	{
		List<V> values = map.get(key);
		if (values == null)
		{
			values = new ArrayList<V>();
			map.put(key, values);
		}
		values.add(value);
	}

	/**
	 * @see #put(Object, Object)
	 */
	public void add(K key, V value)
	{
		put(key, value);
	}

	/**
	 * @return les valeurs de la clé, null si la clé n'a aucune valeur.
	 */
	public List<V> get(K key)
	{
		return map.get(key);
	}

	/**
	 * @see #get(Object)
	 */
	public List<V> getAll(K key)
	{
		return get(key);
	}

	/**
	 * @return la première valeur ajoutée pour la clé, null si la clé n'a aucune valeur.
	 */
	public V getFirst(K key)
	{
		final List<V> values = map.get(key);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/**
	 * Retire la clé et toutes ses valeurs.
	 * @return les valeurs retirées.
	 */
	public List<V> remove(K key)
	{
		return map.remove(key);
	}

	public Set<K> keySet()
	{
		return map.keySet();
	}

	/**
	 * @return toutes les valeurs, clé par clé dans l'ordre d'ajout des clés
	 */
	public List<V> getAll()
	{
		final List<V> all = new ArrayList<V>();
		for (List<V> values : map.values())
		{
			all.addAll(values);
		}
		return all;
	}

	/**
	 * @see #get(Object)
	 */
	public List<V> getList(K key)
	{
		return get(key);
	}
}
