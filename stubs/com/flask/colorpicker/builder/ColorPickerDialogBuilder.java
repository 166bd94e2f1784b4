/* Stand-in for the QuadFlask colour picker (com.flask.colorpicker, not served here). */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Builds a dialog in which the user picks a colour: {@code density} swatches of hues around the
 * initial colour, and a lightness slider when it is switched on. OK hands the picked colour on.
 */
public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final Context context;
    private int selectedColor;
    private int density = 8;
    private boolean lightnessSlider;
    private OnColorSelectedListener listener;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;

    private ColorPickerDialogBuilder(Context context, int theme) {
        this.context = context;
        builder = new AlertDialog.Builder(context, theme);
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(context, theme);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        selectedColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder lightnessSliderOnly() {
        lightnessSlider = true;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener onClick) {
        // The listener gets allColors as a one-element array holding only the picked colour,
        // whereas the library passes the colours of all its picker slots.
        builder.setPositiveButton(text, (dialog, which) ->
                onClick.onClick(dialog, selectedColor, new Integer[] {selectedColor}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClick) {
        builder.setNegativeButton(text, onClick);
        return this;
    }

    public AlertDialog build() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GridLayout swatches = new GridLayout(context);
        // The wheel type only sets 6 or 4 swatch columns here and no wheel is drawn; the library
        // draws a flower- or circle-shaped colour wheel.
        swatches.setColumnCount(wheelType == ColorPickerView.WHEEL_TYPE.CIRCLE ? 6 : 4);
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        // Density is the swatch count here, so 8 gives hues every 45 degrees from the initial hue;
        // in the library it sets how finely the wheel is divided.
        for (int i = 0; i < density; i++) {
            float[] swatchHsv = {(hsv[0] + 360f * i / density) % 360f, Math.max(hsv[1], 0.5f), Math.max(hsv[2], 0.5f)};
            final int color = Color.HSVToColor(swatchHsv);
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> select(color));
            swatches.addView(swatch, size, size);
        }
        content.addView(swatches);
        if (lightnessSlider) {
            SeekBar lightness = new SeekBar(context);
            lightness.setMax(100);
            lightness.setProgress(Math.round(hsv[2] * 100));
            lightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    float[] picked = new float[3];
                    Color.colorToHSV(selectedColor, picked);
                    picked[2] = progress / 100f;
                    select(Color.HSVToColor(picked));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            content.addView(lightness);
        }
        builder.setView(content);
        return builder.create();
    }

    private void select(int color) {
        selectedColor = color;
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }
}
