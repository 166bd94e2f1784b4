/* Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): no network, no ads. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // A filled load only sets the flag; the SDK would also call onAdLoaded.
        StandInAds.answer(() -> loaded = true, () -> {
            if (listener != null) {
                listener.onAdFailedToLoad(LoadAdError.NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad, which the stand-in closes at once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandInAds.shown++;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
