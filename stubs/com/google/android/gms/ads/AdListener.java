/* Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): no network, no ads. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
