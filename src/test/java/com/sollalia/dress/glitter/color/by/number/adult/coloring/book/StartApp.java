/*
 * Runs the app on the host and prints what it shows, without checking anything. It sets up the
 * launcher activity and advances the main looper past the splash delay. It then builds
 * FirstActivity from the intent the splash started and prints each activity's visible view tree.
 * The two print overloads recurse from the window's decor view through every ViewGroup child,
 * adding two spaces of indent per level.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.Activity.FirstActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: runs the app in its host, from MyApplication and the launcher through
 * the splash to FirstActivity, printing what each screen shows. Left out of the test run.
 */
@RunWith(HostRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(splash);
        // Three seconds of looper time lets the splash's delayed hand-over run; without it the
        // splash has started nothing yet, so there is no intent to take on the next line.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity first = Robolectric.buildActivity(FirstActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        print(first);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException generated) {
            // an id made at run time has no name
        }
        // Only TextViews, buttons included, print their text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
