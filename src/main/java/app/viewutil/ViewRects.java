package app.viewutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.strings.StringDecryptor;

/**
 * Helps determine the bounds of a given view relative to its parent
 */
public class ViewRects {

    private static final String skipViewClass = StringDecryptor.decrypt("");

    /**
     * Bounds of a target view in relation to an ancestor
     * <p>
     *     The offsets are summed from the hit rects along the parent chain,
     *     the size is the measured size of the source view.
     * </p>
     * @param relativeTo The view that you want the rect to be relative to, must be an ancestor
     * @param source The view that you want to know the bounds of
     * @return the bounds of the source view relative to the ancestor
     * @throws IllegalArgumentException if either view is null or relativeTo is not an ancestor of source
     */
    public static Rect getRelativeRect(View relativeTo, View source) {

        if (source == null || relativeTo == null) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(""));
        }

        View defaultParent = null;

        Context viewContext = source.getContext();
        if (viewContext instanceof Activity) {

            final Activity activity = (Activity) viewContext;
            defaultParent = activity.getWindow().getDecorView();
        }

        View parent = source;
        final Rect relativeRect = new Rect();
        final Rect hitRect = new Rect();

        if (source == relativeTo) {

            source.getHitRect(relativeRect);
            return relativeRect;
        }

        /*
            Loop through the viewchain reconstructing the rect
            until you reach the ancestor that the caller specified
         */
        while (parent != defaultParent && parent != relativeTo) {

            parent.getHitRect(hitRect);
            if (!parent.getClass().getName().equals(skipViewClass)) {
                relativeRect.left += hitRect.left;
                relativeRect.top += hitRect.top;
            }

            parent = (View) parent.getParent();

            if (parent == null) {
                throw new IllegalArgumentException(StringDecryptor.decrypt(""));
            }

            if (parent.getParent() instanceof ViewPager) {
                parent = (View) parent.getParent();
            }
        }

        relativeRect.right = relativeRect.left + source.getMeasuredWidth();
        relativeRect.bottom = relativeRect.top + source.getMeasuredHeight();

        return relativeRect;
    }
}
