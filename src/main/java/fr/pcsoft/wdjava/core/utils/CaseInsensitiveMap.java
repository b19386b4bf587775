/*
 * Keeps insertion order like a LinkedHashMap, but get, put, containsKey and remove first pass the
 * key through StringUtils.normalize with the mode given at construction, so keys that normalize
 * alike share one entry.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.LinkedHashMap;

public class CaseInsensitiveMap<T> extends LinkedHashMap<String, T>
{
  private int mode = 0;
  
  public CaseInsensitiveMap(int p_mode)
  {
    super();
    mode = p_mode;
  }
  
  @Override
  public T get(Object key) {
      return super.get(normalizeKey(key));
  }

  @Override
  public T put(String key, T value) {
      return super.put(normalizeKey(key), value);
  }

  @Override
  public boolean containsKey(Object key) {
      return super.containsKey(normalizeKey(key));
  }

  private final String normalizeKey(Object object)
  {
      // Calls toString on the key, so a null key throws NullPointerException; put stores this
      // normalized form, which is what iteration returns.
      return StringUtils.normalize(object.toString(), mode, 0);
  }
  
  @Override
  public T remove(Object key)
  {
      return super.remove(normalizeKey(key));
  }
}
