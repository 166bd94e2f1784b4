/*
 * Exposes the hueRing view id as a constant.
 */
package app.colorpicker;

public final class ViewIds {

    public static final int hueRingId = R.id.hueRing;
}
