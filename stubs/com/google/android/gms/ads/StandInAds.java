/* Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): no network, no ads. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What the stand-in serves: every load answers "no fill" unless a test has set {@link #toServe};
 * it counts the load requests and the full-screen ads shown.
 */
public final class StandInAds {
    public static int toServe;
    public static int requests;
    public static int shown;

    private StandInAds() {
    }

    /** Takes one load request and answers later on the main thread, with an ad while any is to serve. */
    public static void answer(Runnable filled, Runnable noFill) {
        requests++;
        boolean fill = toServe > 0;
        if (fill) {
            toServe--;
        }
        new Handler(Looper.getMainLooper()).post(fill ? filled : noFill);
    }
}
