/*
 * Holds three layout resource ids as plain int constants.
 */
package app.colorpicker;

public final class LayoutIds {

    public static final int pickerLayoutId = 2131427362;
    public static final int swatchLayoutId = 2131427363;
    public static final int previewLayoutId = 2131427364;
}
