/*
 * Launch screen that builds its view with SplashBuilder: full screen, FirstActivity as target, a
 * 3000 ms timeout, an image and empty text slots. It then styles some of the builder's text views
 * before create() supplies the final content view.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.splash.SplashBuilder;
import app.strings.StringDecryptor;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.Activity.FirstActivity;

public class MainActivity extends AppCompatActivity {

    /**
     * Moves the view up over 1200 ms, from 480 px below its place to its place, with x unchanged.
     */
    private void slideIn(TextView textView) {
        Animation animation = new TranslateAnimation(0.0f, 0.0f, 480.0f, 0.0f);
        animation.setDuration(1200);
        textView.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SplashBuilder splashBuilder = new SplashBuilder(this);
        splashBuilder.withFullScreen();
        splashBuilder.withTargetActivity(FirstActivity.class);
        splashBuilder.withSplashTimeOut(3000);
        splashBuilder.withHeaderText("");
        splashBuilder.withFooterText("");
        splashBuilder.withBeforeLogoText("");
        splashBuilder.withImageResource(R.drawable.splashimage);
        splashBuilder.withAfterLogoText("");
        slideIn(splashBuilder.getFooterTextView());
        splashBuilder.getHeaderTextView().setTypeface(Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt("")));
        splashBuilder.getBeforeLogoTextView().setTextColor(Color.WHITE);
        splashBuilder.getFooterTextView().setTextColor(Color.WHITE);
        // Replaces the activity_main layout set above with the view the builder creates.
        setContentView(splashBuilder.create());
    }
}
