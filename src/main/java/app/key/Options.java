/*
 * Wraps a map of option values so that two instances are equal, and hash alike, exactly when their
 * maps are equal.
 */
package app.key;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import app.collect.CachedHashArrayMap;
import app.strings.StringDecryptor;

/** A collection of option values that is used as a key. */
public final class Options implements Key {

  /**
   * The caching map lets repeated hashCode calls on unchanged options reuse the stored hash.
   */
  private final ArrayMap<Object, Object> values = new CachedHashArrayMap<>();

  public void putAll(Options other) {
    // The cast selects the SimpleArrayMap overload, which CachedHashArrayMap overrides to reset
    // its cached hash; entries from other replace existing ones with the same key.
    values.putAll((SimpleArrayMap<Object, Object>) other.values);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {

    return StringDecryptor.decrypt("") + values
        + "}";
  }
}
