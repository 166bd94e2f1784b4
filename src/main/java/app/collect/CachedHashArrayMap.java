package app.collect;

import b.e.g_2;

/**
 * An array map that caches its hash code and clears the cache on any
 * mutations.
 */
public final class CachedHashArrayMap<K, V> extends b.e.a_2<K, V> {
  private int cachedHash;

  @Override
  public void clear() {
    cachedHash = 0;
    super.clear();
  }

  @Override
  public int hashCode() {
    if (cachedHash == 0) {
      cachedHash = super.hashCode();
    }
    return cachedHash;
  }

  @Override
  public void j(g_2<? extends K, ? extends V> array) {
    cachedHash = 0;
    super.j(array);
  }

  @Override
  public V k(int index) {
    cachedHash = 0;
    return super.k(index);
  }

  @Override
  public V l(int index, V value) {
    cachedHash = 0;
    return super.l(index, value);
  }

  @Override
  public V put(K key, V value) {
    cachedHash = 0;
    return super.put(key, value);
  }
}
