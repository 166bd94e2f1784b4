/*
 * Draws a color swatch as a circle: a pattern-shaded base, the drawable's color over it, and a
 * grey ring on top. The constructor builds three Paints through PaintBuilder, draw sizes the ring
 * from the canvas width on each call, and setColor invalidates the drawable so the next draw uses
 * the new color.
 */
package app.colorpicker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

import app.colorpicker.paint.PaintBuilder;

public class ColorCircleDrawable extends ColorDrawable {
    private float strokeWidth;

    private Paint fillPaint;
    private Paint strokePaint;
    private Paint shadowPaint;

    public ColorCircleDrawable(int color) {
        super(color);

        PaintBuilder.PaintHolder builder = PaintBuilder.newPaint();
        builder.style(Paint.Style.STROKE);
        // strokeWidth is still zero here because draw is the only place that sets it, so the real
        // ring width is applied to strokePaint at draw time.
        builder.strokeWidth(strokeWidth);
        builder.color(0xFF9E9E9E);
        strokePaint = builder.build();

        builder = PaintBuilder.newPaint();
        builder.style(Paint.Style.FILL);
        builder.color(Color.TRANSPARENT);
        fillPaint = builder.build();

        builder = PaintBuilder.newPaint();
        // The pattern shader sits beneath the fill, so it shows through any translucent color.
        builder.shader(PaintBuilder.createPatternShader(26));
        shadowPaint = builder.build();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        // Only the width is read and used for both center coordinates, which assumes a square
        // canvas; a width of 80 gives center (40, 40), stroke 5 and radius 35.
        float halfWidth = canvas.getWidth() / 2.0f;

        strokeWidth = halfWidth / 8;

        // here we subtract the stroke width from the radius to make room to draw swatch border
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint.setColor(getColor());

        // The order matters: pattern first, then color, then ring, so the border is never covered.
        canvas.drawCircle(halfWidth, halfWidth, halfWidth - strokeWidth, shadowPaint);
        canvas.drawCircle(halfWidth, halfWidth, halfWidth - strokeWidth, fillPaint);
        canvas.drawCircle(halfWidth, halfWidth, halfWidth - strokeWidth, strokePaint);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        invalidateSelf();
    }
}
