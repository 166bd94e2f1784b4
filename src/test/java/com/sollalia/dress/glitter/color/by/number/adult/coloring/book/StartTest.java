/*
 * Drives the launch path on the host. The launcher's splash runs out and hands an intent to
 * FirstActivity, which is then checked for its tabs, pager, fragments, banner, menu item,
 * lifecycle and rate dialog. Each test calls splashHandOver and then launch. The rate test reuses
 * one intent over many launches, so launch counts and button choices carry over in the app's
 * preferences from one launch to the next.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.Activity.FirstActivity;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.fragment.DrawingListFragment;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.fragment.MoreAppsFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HostRunner.class)
public class StartTest {

    /** Starts the launcher and lets its splash run out; gives what it started. */
    private static Intent splashHandOver() {
        // The clock is read before setup, so the wait below ends 2900 ms after this point however
        // much time setup used; if setup moved the clock 500 ms, only 2400 ms are idled.
        long start = SystemClock.uptimeMillis();
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        // the splash's animation moves the clock on
        ShadowLooper.idleMainLooper(start + 2900 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        // Nothing may be started by 2900 ms, and the splash must be finishing 200 ms later;
        // together these pin the hand-over between 2900 and 3100 ms after the start.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(splash.get().isFinishing());
        // Unlike the peek above, getNextStartedActivity also takes the intent off the shadow's
        // queue.
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    private static FirstActivity launch(Intent intent) {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
        // Runs what the activity posted to the main looper during setup, before the test inspects
        // it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void splashHandsOverToFirstActivityAfterItsTimeOut() {
        assertEquals(FirstActivity.class.getName(), splashHandOver().getComponent().getClassName());
    }

    @Test
    public void firstActivityShowsTabsPagerFragmentsAndBanner() {
        FirstActivity activity = launch(splashHandOver());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.myviewPager);
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DrawingListFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MoreAppsFragment));
        assertTrue(((RelativeLayout) activity.findViewById(R.id.adMobView)).getChildAt(0) instanceof AdView);
        // Selecting is checked in both directions, so a pager that never moves cannot pass.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void optionsItemStartsAViewIntent() {
        FirstActivity activity = launch(splashHandOver());
        shadowOf(activity).clickMenuItem(R.id.actionCustomize);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstActivityPausesAndResumesBeforeTheListAnswers() {
        // No assertions and no looper idling between the steps: the test passes if the whole
        // lifecycle round trip throws nothing.
        Robolectric.buildActivity(FirstActivity.class, splashHandOver()).setup()
                .pause().stop().restart().start().resume();
    }

    /** Launches FirstActivity again; gives the rate dialog it showed, or null. */
    private static AlertDialog rateDialogOfLaunch(Intent intent) {
        Dialog before = ShadowDialog.getLatestDialog();
        launch(intent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only if it is new since this launch and still showing, so one from an
        // earlier launch is not counted twice.
        return dialog != before && dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void rateDialogShowsFromTheSecondLaunchUntilRatedAndAgainAfterLater() {
        Intent intent = splashHandOver();
        // The first launch must show nothing and the second must show the dialog.
        assertNull(rateDialogOfLaunch(intent));
        AlertDialog dialog = rateDialogOfLaunch(intent);
        assertNotNull(dialog);

        // After the neutral button the count starts over: the next launch shows nothing and the
        // one after shows the dialog again.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(rateDialogOfLaunch(intent));
        dialog = rateDialogOfLaunch(intent);
        assertNotNull(dialog);

        // The positive button must start a VIEW intent for this package's store page, which the
        // test reads from the application's shadow; no later launch may show the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                store.getDataString());
        assertNull(rateDialogOfLaunch(intent));
        assertNull(rateDialogOfLaunch(intent));
    }
}
