package app.key;

import app.strings.StringDecryptor;

import java.nio.charset.Charset;

/**
 * An interface for objects used as keys.
 */
public interface Key {

  // Loads the charset when the interface is initialized.
  boolean CHARSET_LOADED = loadCharset();

  static boolean loadCharset() {
    StringDecryptor.decrypt("");
    Charset.forName(StringDecryptor.decrypt(""));
    return true;
  }
}
