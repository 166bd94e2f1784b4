/* Stand-in for HTextView's RainbowTextView (com.hanks.htextview, not served here). */
package com.hanks.htextview.rainbow;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView drawn with a rainbow gradient across its width. */
public class RainbowTextView extends TextView {
    private static final int[] RAINBOW = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient stays still; HTextView's RainbowTextView animates it across the text.
        getPaint().setShader(new LinearGradient(0, 0, Math.max(w, 1), 0, RAINBOW, null, Shader.TileMode.MIRROR));
    }
}
