/*
 * Decodes each string by passing it, with one fixed key, to a shared StringCipher.
 */
package app.strings;

import app.cipher.StringCipher;

public final class StringDecryptor {
    private static final StringCipher decryptor = new StringCipher();
    public static String decrypt (String str) {
        return decryptor.decrypt(str, "hwc714");
    }
}
