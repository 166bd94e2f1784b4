/*
 * Keeps an ArrayMap's hash code after the first computation and resets it to zero in each
 * overridden mutator before the superclass applies the change, so the next hashCode call
 * recomputes it from the current entries.
 */
package app.collect;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * An array map that caches its hash code and clears the cache on any
 * mutations.
 */
public final class CachedHashArrayMap<K, V> extends ArrayMap<K, V> {
  private int cachedHash;

  @Override
  public void clear() {
    cachedHash = 0;
    super.clear();
  }

  @Override
  public int hashCode() {
    // Zero doubles as "not cached", so a map whose real hash is zero, such as an empty map,
    // recomputes its hash on every call.
    if (cachedHash == 0) {
      cachedHash = super.hashCode();
    }
    return cachedHash;
  }

  @Override
  public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
    cachedHash = 0;
    super.putAll(array);
  }

  @Override
  public V removeAt(int index) {
    cachedHash = 0;
    return super.removeAt(index);
  }

  @Override
  public V setValueAt(int index, V value) {
    cachedHash = 0;
    return super.setValueAt(index, value);
  }

  @Override
  public V put(K key, V value) {
    cachedHash = 0;
    return super.put(key, value);
  }
}
