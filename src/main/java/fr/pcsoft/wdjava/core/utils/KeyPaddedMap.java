/*
 * Keeps a HashMap whose keys pass through StringUtils.normalize with the map's width before every
 * put, get, remove and containsKey, so lookups find stored entries only through that same
 * normalization.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.HashMap;

public class KeyPaddedMap<T> extends HashMap<String, T> {
    private int width = 0;

    private final String normalizeKey(Object key) {
        // Calls toString on the key, so a null key throws NullPointerException here.
        return StringUtils.normalize(key.toString(),width,0);
    }

    @Override
    public T put(String key, T value) {
        return super.put(normalizeKey(key), value);
    }

    @Override
    public T remove(Object key) {
        return super.remove(normalizeKey(key));
    }

    public KeyPaddedMap(int width) {
        super();
        this.width = width;
    }

    @Override
    public T get(Object key) {
        return super.get(normalizeKey(key));
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(normalizeKey(key));
    }
}
