/* Stand-in for NewbieGuide (com.app.hubert.guide, not served here): guide pages shown over an activity. */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

/**
 * Shows the guide's pages one after another over the activity, each on a dimmed layer that outlines
 * its highlighted views; a click on one of a page's ids (or anywhere, where the page allows it) goes
 * to the next page, and the guide is removed after the last. A label is shown once unless always shown.
 */
public class Controller {
    private static final String PREFERENCES = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences preferences;
    private FrameLayout layer;
    private int current;

    Controller(Builder builder) {
        this.builder = builder;
        preferences = builder.activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    void show() {
        if (!builder.alwaysShow && preferences.getBoolean(builder.label, false) || builder.pages.isEmpty()) {
            return;
        }
        preferences.edit().putBoolean(builder.label, true).apply();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
        showPage(0);
    }

    public void showPage(int index) {
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        if (layer != null) {
            GuidePage previous = builder.pages.get(current);
            if (previous.exitAnimation != null) {
                layer.startAnimation(previous.exitAnimation);
            }
            content.removeView(layer);
            layer = null;
        }
        if (index >= builder.pages.size()) {
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onRemoved(this);
            }
            return;
        }
        current = index;
        final GuidePage page = builder.pages.get(index);
        layer = new HighLightLayer(builder.activity, page);
        View pageView = LayoutInflater.from(builder.activity).inflate(page.layoutRes, layer, false);
        layer.addView(pageView);
        for (int id : page.clickToDismissIds) {
            View next = pageView.findViewById(id);
            if (next != null) {
                next.setOnClickListener(v -> showPage(current + 1));
            }
        }
        if (page.everywhereCancelable) {
            layer.setOnClickListener(v -> showPage(current + 1));
        } else {
            layer.setClickable(true);
        }
        if (page.onLayoutInflatedListener != null) {
            page.onLayoutInflatedListener.onLayoutInflated(pageView, this);
        }
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.enterAnimation != null) {
            layer.startAnimation(page.enterAnimation);
        }
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(index);
        }
    }

    private static final class HighLightLayer extends FrameLayout {
        private final GuidePage page;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect rect = new Rect();

        HighLightLayer(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB0000000);
            for (View view : page.highLights) {
                if (view != null && view.getGlobalVisibleRect(rect)) {
                    // Each highlighted view only gets a white outline on the dim layer, whereas
                    // NewbieGuide clears the highlighted area so the view shows through.
                    canvas.drawRect(rect, paint);
                }
            }
        }
    }
}
