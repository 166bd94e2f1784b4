/*
 * Offers two static entry points: newPaint starts a fluent chain of setters over one anti-aliased
 * Paint, and createPatternShader makes a tiling checkerboard that a PaintHolder can take through
 * shader.
 */
package app.colorpicker.paint;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

/** Builds the paints of the colour swatches. */
public class PaintBuilder {

    public static PaintHolder newPaint() {
        return new PaintHolder();
    }

    /** A checkered pattern of squares of the given size, drawn under a swatch so that alpha shows. */
    public static Shader createPatternShader(int size) {
        // The tile is two squares wide and tall, so size 8 gives a 16 by 16 bitmap; a size of zero
        // or less fails in Bitmap.createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(size * 2, size * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, size * 2, size * 2, paint);
        paint.setColor(Color.LTGRAY);
        // Grey covers the top-left and bottom-right quarters of the white tile, so repeating the
        // tile both ways alternates the squares.
        canvas.drawRect(0, 0, size, size, paint);
        canvas.drawRect(size, size, size * 2, size * 2, paint);
        return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    public static class PaintHolder {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public PaintHolder color(int color) {
            paint.setColor(color);
            return this;
        }

        public PaintHolder style(Paint.Style style) {
            paint.setStyle(style);
            return this;
        }

        public PaintHolder strokeWidth(float width) {
            paint.setStrokeWidth(width);
            return this;
        }

        public PaintHolder shader(Shader shader) {
            paint.setShader(shader);
            return this;
        }

        /**
         * Returns the held Paint itself, so setters called on the holder afterwards still change a
         * paint already built.
         */
        public Paint build() {
            return paint;
        }
    }
}
