package app.cipher;

/**
 * Stand-in for the string-obfuscation library's cipher. The app's strings stay hidden: this decodes
 * nothing and hands back its input unchanged.
 */
public final class StringCipher {

    public String decrypt(String data, String key) {
        return data;
    }
}
