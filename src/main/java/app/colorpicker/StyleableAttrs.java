/*
 * Groups attribute resource ids into arrays, with named positions for entries in attrIds.
 */
package app.colorpicker;

public final class StyleableAttrs {

    public static final int[] colorAttrs = { 2130903341 };

    /**
     * These are positions in attrIds, whose 13 entries span 0 to 12; positions 2, 5, 7, 8, 9 and
     * 11 have no constant.
     */
    public static final int indexStart = 0;
    public static final int indexSecond = 1;
    public static final int indexThird = 3;
    public static final int indexFourth = 4;
    public static final int indexSixth = 6;
    public static final int indexTenth = 10;
    public static final int indexTwelfth = 12;

    public static final int[] attrIds = {
            2130903083,
            2130903084,
            2130903108,
            2130903221,
            2130903346,
            2130903437,
            2130903438,
            2130903489,
            2130903490,
            2130903491,
            2130903492,
            2130903493,
            2130903672
    };
}
