/* Stand-in for AVLoadingIndicatorView (com.wang.avi, not served here): a simple loading animation. */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Three dots that pulse in turn while the view is shown. */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF757575);
    }

    public void hide() {
        // Hides at once; the library's hide can wait until the indicator has been shown for a
        // minimum time.
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int step = (int) (SystemClock.uptimeMillis() / 300 % 3);
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f);
        for (int i = 0; i < 3; i++) {
            paint.setAlpha(i == step ? 255 : 90);
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, radius * (i == step ? 1f : 0.6f), paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
