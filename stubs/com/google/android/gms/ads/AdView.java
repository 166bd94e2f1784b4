/* Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): no network, no ads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain view of the banner's size where the banner would be; its loads are answered with no fill. */
public class AdView extends View {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Requests nothing, so no banner appears; the SDK loads one into this view.
     */
    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(adSize == null ? 0 : Math.round(adSize.getWidth() * density),
                adSize == null ? 0 : Math.round(adSize.getHeight() * density));
    }
}
