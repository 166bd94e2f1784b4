/* Stand-in for the RateThisApp library (not served here), under the name the app gives it. */
package app.rating;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to rate the app once it has been installed for the configured days and launched
 * the configured times. Rate opens the app's store page, later asks again once both thresholds are
 * met anew, no never asks again. Kept in SharedPreferences.
 */
public class AppRater {
    private static final String PREFERENCES = "app_rater";
    private static final String INSTALL_DATE = "install_date";
    private static final String LAUNCH_TIMES = "launch_times";
    private static final String OPT_OUT = "opt_out";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static Config config = new Config(7, 10);

    public static void init(Config config) {
        AppRater.config = config;
    }

    /** Counts a launch, keeping the date of the first. */
    public static void onCreate(Context context) {
        SharedPreferences preferences = preferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        if (!preferences.contains(INSTALL_DATE)) {
            editor.putLong(INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(LAUNCH_TIMES, preferences.getInt(LAUNCH_TIMES, 0) + 1).apply();
    }

    /** Shows the rate dialog when both thresholds are met; tells whether it did. */
    public static boolean showRateDialogIfNeeded(final Context context) {
        SharedPreferences preferences = preferences(context);
        long installedFor = System.currentTimeMillis() - preferences.getLong(INSTALL_DATE, System.currentTimeMillis());
        if (preferences.getBoolean(OPT_OUT, false) || preferences.getInt(LAUNCH_TIMES, 0) < config.launchTimes
                || installedFor < config.installDays * DAY) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_ok, (dialog, which) -> {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                    preferences.edit().putBoolean(OPT_OUT, true).apply();
                })
                .setNeutralButton(R.string.rate_later, (dialog, which) -> preferences.edit()
                        .putLong(INSTALL_DATE, System.currentTimeMillis()).putInt(LAUNCH_TIMES, 0).apply())
                .setNegativeButton(R.string.rate_never, (dialog, which) ->
                        preferences.edit().putBoolean(OPT_OUT, true).apply())
                .show();
        return true;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static class Config {
        private final int installDays;
        private final int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }
}
