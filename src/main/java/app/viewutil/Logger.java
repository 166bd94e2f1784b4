package app.viewutil;

import app.strings.StringDecryptor;

public class Logger {

    static {
        // Decoded once when the class loads; the result is not kept.
        StringDecryptor.decrypt("");
    }

    public static void info(String msg) {
    }

    public static void warn(String msg) {
    }

    public static void error(String msg) {
    }
}
