/*
 * Main screen after the splash: it hosts two pages in a ViewPager kept in step with a TabLayout,
 * and shows ads. onCreate sets the layout and starts the Mobile Ads SDK. It loads an app-open ad
 * that is shown as soon as it arrives and asks for permissions if one is missing. It then runs
 * AppRater, adds a banner AdView whose size depends on isTablet, and only then builds the tabs.
 * The options menu has one item that starts an activity from an intent.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.rating.AppRater;
import app.strings.StringDecryptor;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.fragment.DrawingListFragment;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.fragment.MoreAppsFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.material.tabs.TabLayout;

public class FirstActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; used to build the AdView and for the tablet check.
     */
    Context context;

    /**
     * The view with id adMobView; it is cast to RelativeLayout before the banner is added, so the
     * layout must declare it as one or the cast throws.
     */
    private View adContainer;

    private AppOpenAd.AppOpenAdLoadCallback openAdCallback;

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 gives the drawing list and 1 the more-apps page, the same order in which
            // setupTabs adds the tabs; anything else returns null, which the count of 2 keeps the
            // pager from asking for.
            switch (position) {
                case 0:
                    return DrawingListFragment.newInstance();
                case 1:
                    return MoreAppsFragment.newInstance();
            }
            return null;
        }

        @Override
        public int getCount() {

            return 2;

        }

    }

    /**
     * Links tabs and pager both ways: swiping updates the selected tab through
     * TabLayoutOnPageChangeListener, and selecting a tab moves the pager in onTabSelected.
     */
    private void setupTabs() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        TabLayout.Tab tabGradient = tabLayout.newTab();
        tabGradient.setText(StringDecryptor.decrypt(""));
        tabLayout.addTab(tabGradient);

        tabGradient = tabLayout.newTab();
        tabGradient.setText(StringDecryptor.decrypt(""));
        tabLayout.addTab(tabGradient);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewPager viewPager = findViewById(R.id.myviewPager);
        // With only two pages, this keeps both fragments alive when switching.
        viewPager.setOffscreenPageLimit(2);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        final TabLayout.TabLayoutOnPageChangeListener listener = new
                TabLayout.TabLayoutOnPageChangeListener(tabLayout);

        viewPager.addOnPageChangeListener(listener);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position equals pager index because both count from 0 in the same order.
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

    }

    /**
     * Filled once by the static initializer and passed as a whole to requestPermissions in
     * onCreate.
     */
    private static String[] permissions;

    static {
        StringDecryptor.decrypt("");
        permissions = new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt("")};
    }

    /**
     * Starts the SDK with an empty completion listener and loads the app-open ad right away,
     * without waiting for that listener.
     */
    private void initAds() {

        MobileAds.initialize(this, initializationStatus -> {
        });

        loadOpenAd();

    }

    private void loadOpenAd() {

        // The ad is shown on this activity as soon as it loads. The full-screen callbacks only
        // call super, and a failed load does nothing, so in that case no app-open ad appears.
        openAdCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                appOpenAd.show(FirstActivity.this, new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        };

        // The fourth argument is the orientation value this AppOpenAd.load overload takes; the ad
        // unit id comes from string resources.
        AppOpenAd.load(this,
                getString(R.string.admob_openads_id),
                new AdRequest.Builder().build(), 1, openAdCallback);

    }

    /**
     * Masks out the size bits of screenLayout and treats large and xlarge as tablet; e.g. xlarge
     * gives 4, which is at least LARGE (3), so true, while normal gives 2, so false.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_first);
        context = this;
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+ savedInstanceState);

        initAds();

        // Only one permission is checked; if it is not granted, every entry in permissions is
        // requested with request code 1. Any exception is printed and startup goes on.
        try {
            int permissionStatus = ContextCompat.checkSelfPermission(this,
                    StringDecryptor.decrypt(""));
            if (permissionStatus !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        permissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The rating helper is configured, told about this launch, then asked whether to show its
        // dialog, in that order.
        AppRater.init(new AppRater.Config(0, 2));
        AppRater.onCreate(this);
        AppRater.showRateDialogIfNeeded(this);

        adContainer = findViewById(R.id.adMobView);

        AdView mAdView = new AdView(context);
        ViewPager myviewPager = (ViewPager) findViewById(R.id.myviewPager);

        // On tablets the pager gets a 330 px bottom margin and the banner uses the leaderboard
        // size (728x90 dp); the pager's layout params must be CoordinatorLayout.LayoutParams or
        // the cast fails.
        if(isTablet(context) == true){

            CoordinatorLayout.LayoutParams myviewPagerlayoutp=(CoordinatorLayout.LayoutParams )myviewPager.getLayoutParams();
            myviewPagerlayoutp.setMargins(0, 0, 0, 330);
            myviewPager.setLayoutParams(myviewPagerlayoutp);

            RelativeLayout.LayoutParams paramsTB = new RelativeLayout.LayoutParams((int) android.view.ViewGroup.LayoutParams.WRAP_CONTENT,

                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsTB.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mAdView.setAdSize(AdSize.LEADERBOARD);
            mAdView.setAdUnitId(context.getResources().getString(R.string.admob_banner_id));
            RelativeLayout layoutTB =  (RelativeLayout) adContainer;
            layoutTB.addView(mAdView, paramsTB);

            AdRequest adRequestTB = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequestTB);
        }
        else {
            // Phones keep the pager margins from the layout and use the standard 320x50 dp banner,
            // centered horizontally in the container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) android.view.ViewGroup.LayoutParams.WRAP_CONTENT,

                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(context.getResources().getString(R.string.admob_banner_id));
            RelativeLayout layout =  (RelativeLayout) adContainer;
            layout.addView(mAdView, params);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

        }
        AdRequest.Builder builder = new AdRequest.Builder();

        builder.addTestDevice(StringDecryptor.decrypt(""));

        AdRequest adRequest = builder.build();

        mAdView.loadAd(adRequest);

        setupTabs();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_customize, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Starts an activity for an intent whose action and URI come from StringDecryptor; if
            // no app handles it, startActivity throws ActivityNotFoundException, which is not
            // caught here.
            case R.id.actionCustomize:
                Uri uri = Uri.parse(
                        StringDecryptor.decrypt("") );
                Intent intent = new Intent(StringDecryptor.decrypt(""), uri);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
