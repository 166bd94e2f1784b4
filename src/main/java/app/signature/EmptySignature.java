/*
 * Provides one shared Key with no values. equals is not overridden, so the instance from
 * getInstance equals only itself.
 */
package app.signature;

import app.key.Key;
import app.strings.StringDecryptor;

/** A {@link Key} implementation with no values. */
public final class EmptySignature implements Key {
  private EmptySignature() {}

  private static final EmptySignature INSTANCE = new EmptySignature();

  public static EmptySignature getInstance() {
    return INSTANCE;
  }

  @Override
  public String toString() {

    return StringDecryptor.decrypt("");
  }
}
