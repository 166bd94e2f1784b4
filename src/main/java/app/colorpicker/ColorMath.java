/*
 * Small static helpers that set or read the alpha byte and the HSV brightness of packed ARGB ints
 * and format them as uppercase hex.
 */
package app.colorpicker;

import android.graphics.Color;

import app.strings.StringDecryptor;

/**
 * Utility class for manipulating colors, brightness, and alpha values
 */
@SuppressWarnings("WeakerAccess")
public class ColorMath {
    public static int withAlpha(float alpha, int color) {
        int alphaByte = alphaToByte(alpha);
        // Keeps the RGB bits and replaces the top byte; alpha 0.5 rounds 127.5 to 128, giving 0x80
        // as the alpha byte.
        return (alphaByte << 24) | (color & 0x00FFFFFF);
    }

    public static int alphaToByte(float alpha) {
        return Math.round(alpha * 0xFF);
    }

    public static int withBrightness(int color, float brightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Replaces only the HSV value component, so hue and saturation are kept.
        hsv[2] = brightness;
        return Color.HSVToColor(hsv);
    }

    public static float getAlphaFraction(int color) {
        return Color.alpha(color) / 255.0f;
    }

    public static String toHexString(int color, boolean hasAlpha) {

        // With hasAlpha false the mask drops the alpha byte before formatting.
        int and = hasAlpha ? 0xFFFFFFFF : 0x00FFFFFF;

        String MAGIC_FORMAT = StringDecryptor.decrypt(hasAlpha ? "" : "");

        return String.format(MAGIC_FORMAT, color & and).toUpperCase();
    }

    public static float getBrightness(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }
}
