/*
 * Caches objects built by create under weak references, so the garbage collector can still reclaim
 * them. get returns a live, unreleased cached object or else builds a new one. A new object is
 * cached only if it is non-null and unreleased, and the map is created on first use.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class WeakCache<K, T extends WDObjet> {

	protected abstract Map<K, WeakReference<T>> createCache();

	protected abstract T create(K key);

	public T get(K key) {
		T o = getCached(key);
		if (o != null) {
			return o;
		} else {
			o = create(key);
			// si est consitué
			if (o != null && ! o.isReleased()) {
				if (cache == null)
					cache = createCache();
				cache.put(key, new WeakReference<T>(o));
			}
			return o;
		}
	}

	/**
	 * Removes an entry whose referent was collected or released, so the caller builds it again.
	 */
	private T getCached(K key) {
		if (cache != null) {
			WeakReference<T> ref = cache.get(key);
			if (ref != null) {
				T o = ref.get(); 
				if (o != null && ! o.isReleased())
					return o;
				else
					cache.remove(key);
			}
		}
		return null;
	}

	public final void clear() {
		if (cache != null) {
			cache.clear();
		}
	}

	private Map<K, WeakReference<T>> cache = null;
}
