/* Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): no network, no ads. */
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    /**
     * Keeps the code with no getter, unlike the SDK's getCode.
     */
    public AdError(int code) {
        this.code = code;
    }
}
