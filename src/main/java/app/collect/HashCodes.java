package app.collect;

import app.strings.StringDecryptor;

/**
 * Utility methods for working with hash codes.
 *
 */
public final class HashCodes {

  static {
    // Decoded once when the class loads; the result is not kept.
    StringDecryptor.decrypt("").toCharArray();
  }

  public static boolean equalsNullSafe(Object lhs, Object rhs) {
    return lhs == null ? rhs == null : lhs.equals(rhs);
  }

  public static int hashFloat(float value) {
    return hashFloatSeed(value, 17);
  }

  public static int hashFloatSeed(float value, int seed) {
    return hashInt(Float.floatToIntBits(value), seed);
  }

  public static int hashInt(int value, int seed) {
    return seed * 31 + value;
  }

  public static int hashObject(Object object, int hash) {
    return hashInt(object == null ? 0 : object.hashCode(), hash);
  }

  public static int hashBoolean(boolean value, int hash) {
    return hashInt(value ? 1 : 0, hash);
  }


}
