/*
 * Checks MyApplication's app-open ad flow through one trip to the background and back, counting
 * with StandInAds' static fields. Those fields outlive each test, so @Before zeroes them.
 * foregroundTwice is the single scenario. With one ad to serve, one ad is shown and two requests
 * are made. With none, nothing is shown, but two requests are still made.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.StandInAds;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HostRunner.class)
public class AppOpenAdTest {

    @Before
    public void resetAds() {
        StandInAds.toServe = 0;
        StandInAds.requests = 0;
        StandInAds.shown = 0;
    }

    /**
     * Starts an activity, leaves it for the background and brings the app back to the foreground;
     * then leaves for good, since the process lifecycle outlives a test.
     */
    private void foregroundTwice() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper();
        controller.pause().stop();
        // The process lifecycle reports the stop only after a short delay, so a second is idled
        // before the app comes back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void loadedAdShowsOnTheNextForegroundAndIsReplaced() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        StandInAds.toServe = 1;
        foregroundTwice();
        assertEquals(1, StandInAds.shown);
        // Two requests: the first at start and the second replacing the ad once it was shown.
        assertEquals(2, StandInAds.requests);
    }

    @Test
    public void noFillShowsNothingAndAsksAgain() {
        foregroundTwice();
        assertEquals(0, StandInAds.shown);
        assertEquals(2, StandInAds.requests);
    }
}
