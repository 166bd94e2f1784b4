/*
 * Loads and shows an AdMob app-open ad each time the whole process comes to the foreground. The
 * constructor registers for activity callbacks, which track currentActivity, and for the process
 * lifecycle, whose ON_START calls showAdIfAvailable. An ad counts as available only while it is
 * loaded and less than four hours old; otherwise a new load starts. Dismissing a shown ad clears
 * it and starts another load, so one ad is kept ready for the next foreground.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.strings.StringDecryptor;

import com.blankj.utilcode.util.StringUtils;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String TAG = StringDecryptor.decrypt("");
    /**
     * Static, so it is shared by every instance. It is set true only when the ad content appears
     * and false on dismissal, and a failure to show leaves it unchanged.
     */
    private static boolean isShowingAd = false;
    private final MyApplication myApplication;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    /**
     * Time of the last successful load, in milliseconds; it stays 0 until the first ad arrives.
     */
    private long loadTime = 0;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Example: for an ad loaded 3 hours ago, 10,800,000 < 14,400,000 gives true; at 5 hours,
     * 18,000,000 is not less than 14,400,000, so it gives false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {

        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }


    public void loadAd() {
        // Skips loading while a fresh ad is held; a load already in flight does not count, so
        // calling again before it finishes starts another request.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }
                };

        AdRequest request = buildAdRequest();
        // The ad unit id is read from the admob_openads_id string resource.
        AppOpenAd.load(
                myApplication, StringUtils.getString(R.string.admob_openads_id), request,
                1, loadCallback);
    }

    public boolean isAdAvailable() {
        // Requires both a loaded ad and one younger than 4 hours.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void showAdIfAvailable() {
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + isAdAvailable());

        if (!isShowingAd && isAdAvailable()) {
            Log.d(TAG, StringDecryptor.decrypt(""));

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // set the appopen ad reference to null.
                            appOpenAd = null;
                            isShowingAd = false;
                            // Starts a load for the next foreground right after the ad closes.
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            // Shows the ad over the activity that was last started or resumed.
            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Log.d(TAG, StringDecryptor.decrypt(""));
            loadAd();
        }
    }

    /**
     * The process lifecycle sends ON_START when the app as a whole enters the foreground, not for
     * every activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(TAG, StringDecryptor.decrypt(""));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Keeps currentActivity pointing at the activity that most recently became visible.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }


    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference when any activity is destroyed, even one that was not the current
        // activity.
        currentActivity = null;
    }
}
