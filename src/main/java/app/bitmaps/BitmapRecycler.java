/*
 * One static call hands a bitmap to Bitmap.recycle; a null argument throws NullPointerException.
 */
package app.bitmaps;

import android.graphics.Bitmap;

/** Frees the pixels of bitmaps that are no longer drawn. */
public final class BitmapRecycler {

    public static void recycle(Bitmap bitmap) {
        bitmap.recycle();
    }
}
