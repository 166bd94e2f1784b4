/* Stand-in for the EasySplashScreen library (not served here), under the name the app gives it. */
package app.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a splash screen: a header, texts before and after a logo image, and a footer; after the
 * time-out it starts the target activity and finishes its own.
 */
public class SplashBuilder {
    private final Activity activity;
    private final TextView headerText;
    private final TextView beforeLogoText;
    private final ImageView logo;
    private final TextView afterLogoText;
    private final TextView footerText;
    private Class<?> targetActivity;
    private int timeOut = 2000;

    public SplashBuilder(Activity activity) {
        this.activity = activity;
        headerText = text();
        beforeLogoText = text();
        logo = new ImageView(activity);
        afterLogoText = text();
        footerText = text();
    }

    private TextView text() {
        TextView view = new TextView(activity);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public SplashBuilder withFullScreen() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return this;
    }

    public SplashBuilder withTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
        return this;
    }

    public SplashBuilder withSplashTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public SplashBuilder withHeaderText(String text) {
        headerText.setText(text);
        return this;
    }

    public SplashBuilder withFooterText(String text) {
        footerText.setText(text);
        return this;
    }

    public SplashBuilder withBeforeLogoText(String text) {
        beforeLogoText.setText(text);
        return this;
    }

    public SplashBuilder withAfterLogoText(String text) {
        afterLogoText.setText(text);
        return this;
    }

    public SplashBuilder withImageResource(int resource) {
        logo.setImageResource(resource);
        return this;
    }

    public TextView getHeaderTextView() {
        return headerText;
    }

    public TextView getFooterTextView() {
        return footerText;
    }

    public TextView getBeforeLogoTextView() {
        return beforeLogoText;
    }

    /** The splash view; the time-out starts now. */
    public View create() {
        LinearLayout splash = new LinearLayout(activity);
        splash.setOrientation(LinearLayout.VERTICAL);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(0xFF263238);
        LinearLayout.LayoutParams middle = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        splash.addView(headerText);
        splash.addView(beforeLogoText, new LinearLayout.LayoutParams(middle));
        splash.addView(logo);
        splash.addView(afterLogoText, new LinearLayout.LayoutParams(middle));
        splash.addView(footerText);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            activity.startActivity(new Intent(activity, targetActivity));
            activity.finish();
        }, timeOut);
        return splash;
    }
}
