/* Stand-in for the QuadFlask colour picker (com.flask.colorpicker, not served here). */
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
