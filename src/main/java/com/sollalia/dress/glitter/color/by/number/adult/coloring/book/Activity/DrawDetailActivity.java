/*
 * Shows one picture for colour-by-number painting, loaded by URL and parsed into paths. The parsed
 * paths go to the palette adapter and to a background task that loads them into the map view; when
 * that task reports back, the loading overlay is hidden and a three-page guide is shown. Tapping a
 * palette colour applies it to the map, and tapping the same colour again opens a lightness picker
 * that can recolour that palette slot and its regions. A gesture layout handles zoom, and the zoom
 * level drives the map's text scale and the zoom-out button. A banner sized by screen class is set
 * up in onCreate, and an interstitial is offered when leaving through onBackPressed.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.strings.StringDecryptor;
import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.SVGParse.ChinaMapView;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.SVGParse.PathElement;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.SVGParse.SvgLoader;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.picker.ColorProgressLoader;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.storage.LocalStore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.hanks.htextview.rainbow.RainbowTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Acts as click handler for the three toolbar buttons and as the map view's callback listener,
 * which supplies onMapBackPressed and saveMapImage.
 */
public class DrawDetailActivity extends AppCompatActivity implements View.OnClickListener, ChinaMapView.CallBackListener {

    /**
     * Placeholder image shown while the picture is parsed and rendered; onRenderFinished hides it.
     */
    public ImageView loadingView;
    /**
     * Base prefix joined with fileName and a suffix to build the main, fill and thumbnail URLs.
     */
    final private String imageUrlPrefix = StringDecryptor.decrypt("");
    private final String tag = DrawDetailActivity.this.getClass().getSimpleName();
    Context activityContext;
    private ChinaMapView mapView;
    private String fileName;
    private String colorSet;
    private LocalStore imageStorage;
    /**
     * Paths parsed by SvgLoader; onMapRendered sets this before MapExportTask reads it on a
     * background thread.
     */
    private List<PathElement> mapPaths;
    /**
     * Colour held for the palette slot in use; -1 until the first palette tap.
     */
    private int currentColor = -1;
    /**
     * Holds just the last tapped palette colour, because a tap on a different colour replaces it
     * with a new one-element list; a repeat tap of the held colour opens the picker dialog.
     */
    private List<Integer> selectedColors;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView zoomOutButton;
    /**
     * Maps palette position to the colour recorded for that slot; an entry is written on the first
     * tap of a position and later only by the dialog buttons.
     */
    private Map<Integer, Integer> colorSelections;
    /**
     * Palette position applied most recently; -1 before any tap.
     */
    private int lastColorId = -1;
    /**
     * Stops a second picker dialog from opening while one is showing; cleared by the positive
     * button, negative button, cancel, or a tap on a different colour.
     */
    private Boolean dialogOpen;
    private ColorProgressLoader colorAdapter;
    private GestureFrameLayout itemGestureLayout;
    /**
     * Result string from mapView.load; starts empty and is set in MapExportTask.onPostExecute
     * before onRenderFinished checks it.
     */
    private String renderResult = "";

    private InterstitialAd interstitialAd;
    private View adMobContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drops one entry from the saved bundle before the superclass restores state from it.
        if (savedInstanceState != null) {
            savedInstanceState.remove(StringDecryptor.decrypt(""));
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_draw_detail);
        activityContext = this;

        Intent selectionIntent = getIntent();
        // Both extras come from the launching intent; colorSet is dereferenced just below, so a
        // missing extra throws NullPointerException.
        fileName = selectionIntent.getStringExtra(StringDecryptor.decrypt(""));
        colorSet = selectionIntent.getStringExtra(StringDecryptor.decrypt(""));

        // Unless colorSet equals one fixed value, earlier progress for this picture is erased
        // first: two stored entries, the key in a preferences file, and an exported file in
        // external storage.
        if (!colorSet.equals(StringDecryptor.decrypt(""))) {
            // This LocalStore is a local that shadows the imageStorage field; the field itself is
            // assigned further down.
            LocalStore imageStorage = new LocalStore(activityContext);
            String saveFileName = fileName + StringDecryptor.decrypt("");
            String thumbFileName = fileName + StringDecryptor.decrypt("");
            imageStorage.remove(saveFileName);
            imageStorage.remove(thumbFileName);
            String spfileName = fileName + StringDecryptor.decrypt("");
            // The preferences file and the key removed from it share the same name, spfileName.
            SharedPreferences.Editor editor = getSharedPreferences(spfileName, Context.MODE_PRIVATE).edit();
            editor.remove(spfileName);
            editor.commit();
            // Absolute path under getExternalFilesDir(null), the same form shareImage later looks
            // for.
            String fullfileName = String.valueOf(activityContext.getExternalFilesDir(null)) + "/" + fileName + StringDecryptor.decrypt("");
            // Calls the deleteFile override below, which takes a full path rather than a file name
            // in the app's private directory.
            deleteFile(fullfileName);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + deleteFile(fullfileName));
        }

        // Only mainImageUrl is handed to SvgLoader; fillImageUrl feeds the log line below.
        final String mainImageUrl = imageUrlPrefix + fileName + StringDecryptor.decrypt("");
        final String fillImageUrl = imageUrlPrefix + fileName + StringDecryptor.decrypt("");

        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + mainImageUrl);
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + fillImageUrl);

        // backkey
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        // zoom-out(-) key
        zoomOutButton = (ImageView) findViewById(R.id.zoomOutIcon);
        zoomOutButton.setOnClickListener(this);
        // share key
        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(this);


        //set up a loading screen
        loadingView = (ImageView) findViewById(R.id.Loading);
        // The thumbnail is loaded with Picasso into loadingView; the placeholder shows until it
        // arrives, and fit with centerInside scales it into the view's bounds without cropping.
        String loadingThumbUrl = imageUrlPrefix + fileName + StringDecryptor.decrypt("");
        RequestCreator loadingCreator = Picasso.get()
                .load(loadingThumbUrl);
        loadingCreator.placeholder(R.drawable.loading);
        loadingCreator.fit();
        loadingCreator.centerInside();
        loadingCreator.into(loadingView);


        mapView = (ChinaMapView) findViewById(R.id.view_map);
        // Registers this activity so the map can call onMapBackPressed and saveMapImage.
        mapView.setCallBackListener(this);

        // The adapter is created before setupColorPicker because that method attaches it to the
        // RecyclerView and sets its selection listener.
        colorAdapter = new ColorProgressLoader(this);
        setupColorPicker();

        // for first image
        SvgLoader firstImageLoader = new SvgLoader();
        // Parsing starts here; requestPaths passes the parsed paths and bounds to onMapRendered,
        // which starts the render chain.
        firstImageLoader.load(this.activityContext, mainImageUrl);
        firstImageLoader.requestPaths((paths, bounds) -> onMapRendered(paths, bounds));

        // Forces software rendering for the map view's drawing.
        mapView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //set up a inner storage.
        imageStorage = new LocalStore(activityContext);

        // set up a gesture engine for dealing zoom and scroll actions.
        itemGestureLayout = (GestureFrameLayout) findViewById(R.id.frame_item_layout);


        // Settings belong to the gesture controller that wraps the map; max zoom is 15x, and
        // double-tap is turned off so taps reach onSingleTapUp.
        Settings settings = itemGestureLayout.getController().getSettings();

        settings.setMaxZoom(15f);
        settings.setDoubleTapEnabled(false);

        // State changes and resets both go to updateZoomVisibility, so zoomOut's resetState also
        // rescales text and updates the zoom-out button.
        itemGestureLayout.getController().addOnStateChangeListener(new GestureController.OnStateChangeListener() {
            @Override
            public void onStateChanged(State state) {
                updateZoomVisibility(state);
            }

            @Override
            public void onStateReset(State oldState, State newState) {
                updateZoomVisibility(newState);
            }
        });

        itemGestureLayout.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public void onUpOrCancel(MotionEvent event) {
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {


                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                // After a tap, if the map flags a fresh fill, the palette progress for the last
                // used position is updated with the map's filled count; returning true consumes
                // the tap.
                if (mapView.justFilled) {
                    colorAdapter.updateProgress(mapView.filledCount, lastColorId);
                }

                return true;
            }

            @Override
            public void onDown(MotionEvent e) {
            }
        });



        // Click event for bitmap.
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        //for color picking

        dialogOpen = false;
        // Initialised after the palette listener is registered; that listener only runs on later
        // user taps, when the map already exists.
        colorSelections = new HashMap<>();

        //ad
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // The interstitial is created and first requested right away so it can be ready by the
        // time the user presses back.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + interstitialAd);

        // Closing an ad requests the next one; a failed load is only logged, so the next attempt
        // comes from onBackPressed when no ad is loaded.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            }
        });


        // add ad view to setting layout.
        adMobContainer = findViewById(R.id.adMobView);
        // One banner view; its size and the layouts' heights are chosen by the screen-class branch
        // below.
        final AdView adView = new AdView(activityContext);


        RelativeLayout itemLayout = (RelativeLayout) findViewById(R.id.item_layout);
        GestureFrameLayout detailLayout = (GestureFrameLayout) findViewById(R.id.frame_item_layout);

        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + isTablet(DrawDetailActivity.this.activityContext));

        // Large and extra-large screens get a leaderboard banner and fixed picture heights; all
        // others get a standard banner with the layout heights unchanged.
        if (isTablet(DrawDetailActivity.this.activityContext)) {

            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));


            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The casts require item_layout to sit in a LinearLayout and frame_item_layout in a
            // RelativeLayout, or a ClassCastException is thrown.
            LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            RelativeLayout.LayoutParams detailParams = (RelativeLayout.LayoutParams) detailLayout.getLayoutParams();
            // Pt values go through AdaptScreenUtils with getResources adapting to a 1920-unit
            // height, so 1622 is about 84 percent of that height (1622 / 1920 ≈ 0.845).
            itemParams.height = AdaptScreenUtils.pt2Px(1622.0F);
            detailParams.height = AdaptScreenUtils.pt2Px(1622.0F);
            itemLayout.setLayoutParams(itemParams);
            detailLayout.setLayoutParams(detailParams);


            // The banner is centred horizontally in adMobContainer, which is cast to
            // RelativeLayout to match these params.
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setAdSize(AdSize.LEADERBOARD);
            adView.setAdUnitId(activityContext.getResources().getString(R.string.admob_banner_id));
            ((RelativeLayout) adMobContainer).addView(adView, adParams);
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest2 = builder.build();
            adView.loadAd(adRequest2);


        } else {
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(activityContext.getResources().getString(R.string.admob_banner_id));
            ((RelativeLayout) adMobContainer).addView(adView, adParams);

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest2 = builder.build();
            adView.loadAd(adRequest2);
        }

        // set up a test ad service
        AdRequest.Builder builder2 = new AdRequest.Builder();
        // A further request, built with a registered test device, is sent to the same banner after
        // the branch's own request.
        builder2.addTestDevice(StringDecryptor.decrypt(""));
        AdRequest adRequest2 = builder2.build();

        adView.loadAd(adRequest2);
    }

    /**
     * Passes the gesture zoom to the map's text scale and shows zoom-out only above 0.58; for
     * example, zoom 1.0 shows the button and 0.5 hides it.
     */
    private void updateZoomVisibility(State state) {
        float zoom = state.getZoom();
        mapView.setTextScale(zoom);
        if (zoom > 0.58) {
            zoomOutButton.setVisibility(View.VISIBLE);
        } else {
            zoomOutButton.setVisibility(View.GONE);
        }
    }

    /**
     * Masks screenLayout down to its size bits and compares against LARGE, so large and xlarge
     * count as tablets while small and normal do not.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The raw List goes to the adapter with fileName and colorSet; mapPaths must be stored before
     * execute, because doInBackground reads the field.
     */
    private void onMapRendered(List paths, RectF bounds) {
        colorAdapter.setData(paths, fileName, colorSet);
        mapPaths = paths;
        new MapExportTask().execute();
    }

    /**
     * Each follow-up interstitial request carries the test device id from resources.
     */
    private void loadInterstitialAd() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(getString(R.string.admob_testdevice_id));
        AdRequest adRequest = adRequestBuilder.build();
        interstitialAd.loadAd(adRequest);
    }

    private void setupColorPicker() {
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view_instagram_color_picker);
        // Horizontal, non-reversed list of palette swatches backed by colorAdapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(this.colorAdapter);
        this.colorAdapter.setOnColorSelectedListener(new ColorProgressLoader.OnColorSelectedListener() {


            @Override
            public void onColorSelected(final int color, final View itemView, final int position, final int selectedColor) {
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + color);
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + position);
                // A position not yet recorded stores the tapped colour, unless it equals
                // lastColorId, in which case currentColor is stored instead.
                if (!colorSelections.containsKey(position)) {
                    if (lastColorId != position)
                        colorSelections.put(position, color);
                    else
                        colorSelections.put(position, currentColor);
                }
                // The key is present by this point, so unboxing the lookup is safe from null.
                currentColor = colorSelections.get(position);

                // The map receives selectedColor from the adapter, while the bookkeeping above
                // uses color.
                mapView.applyColor(position, selectedColor);
                lastColorId = position;

                // A null list or a different colour counts as a fresh pick; only a repeat of the
                // held colour reaches the dialog branch.
                if (selectedColors == null || selectedColors.contains(color) == false) {
                    dialogOpen = false;
                    selectedColors = new ArrayList<>();
                    selectedColors.add(color);
                } else {
                    // The flag check means a third tap while the dialog is up does nothing.
                    if (dialogOpen == false) {
                        dialogOpen = true;

                        ColorPickerDialogBuilder colorPickerDialog;
                        // The picker starts at currentColor, shows a circular wheel at density 12,
                        // and offers only a lightness slider.
                        colorPickerDialog = ColorPickerDialogBuilder.with(activityContext, R.style.ColorPickerDialogTheme);
                        colorPickerDialog.setTitle(StringDecryptor.decrypt(""));
                        colorPickerDialog.initialColor(currentColor);
                        colorPickerDialog.wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE);
                        colorPickerDialog.density(12);
                        colorPickerDialog.lightnessSliderOnly();
                        // Live selection is ignored; nothing changes until a dialog button is
                        // pressed.
                        colorPickerDialog.setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        });

                        // Positive: reads the slot's previous colour, stores the picked one,
                        // repaints the swatch, recolours that slot's regions from previous to new,
                        // and updates the adapter's colour list.
                        colorPickerDialog.setPositiveButton(StringDecryptor.decrypt(""), new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors) {
                                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + color);
                                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + String.valueOf(colorSelections.get(position)));
                                // Reading the old value before the put below is what lets
                                // recolorRegion know which colour to replace.
                                int previousColor = colorSelections.get(position);
                                colorSelections.put(position, lastSelectedColor);
                                currentColor = colorSelections.get(position);
                                ((GradientDrawable) ((LayerDrawable) itemView.getBackground()).findDrawableByLayerId(R.id.shape_id)).setColor(lastSelectedColor);
                                // The cast chain above requires the swatch background to be a
                                // LayerDrawable whose shape_id layer is a GradientDrawable.
                                mapView.recolorRegion(previousColor, lastSelectedColor, position);
                                colorAdapter.colors.set(position, lastSelectedColor);
                                dialogOpen = false;
                            }
                        });
                        // Negative: resets the slot, swatch and adapter entry to the selectedColor
                        // from the tap.
                        colorPickerDialog.setNegativeButton(StringDecryptor.decrypt(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                colorSelections.put(position, selectedColor);
                                currentColor = colorSelections.get(position);
                                ((GradientDrawable) ((LayerDrawable) itemView.getBackground()).findDrawableByLayerId(R.id.shape_id)).setColor(selectedColor);
                                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + selectedColor);
                                // Old and new colours are the same here, so the regions are
                                // recoloured to selectedColor.
                                mapView.recolorRegion(selectedColor, selectedColor, position);
                                colorAdapter.colors.set(position, selectedColor);
                                dialogOpen = false;

                            }
                        });

                        AlertDialog dialog = colorPickerDialog.build();
                        // Back or an outside touch only clears the flag; colours stay as they
                        // were.
                        dialog.setOnCancelListener(cancelled -> dialogOpen = false);
                        dialog.show();
                    }

                }
            }
        });
    }

    /**
     * Shrinks a capture to 40 percent with filtering; a 1000x800 bitmap becomes 400x320.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap) {
        Matrix scale = new Matrix();
        scale.postScale(0.4F, 0.4F);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scale, true);
    }

    /**
     * Map callback that routes back navigation through onBackPressed and reports it handled.
     */
    @Override
    public boolean onMapBackPressed() {
        onBackPressed();
        return true;
    }

    /**
     * Runs on the UI thread from MapExportTask.onPostExecute.
     */
    public void onRenderFinished() {
        // Only a result equal to one fixed value finishes setup; any other result leaves the
        // loading overlay visible and the guide unshown.
        if (renderResult.equals(StringDecryptor.decrypt(""))) {
            mapView.requestLayout();
            mapView.postInvalidate();
            colorAdapter.refreshProgress();

            //set up a loading screen
            TextView loadingText = (RainbowTextView) findViewById(R.id.RainbowLoading);
            // Hides both the thumbnail placeholder and the rainbow loading text, which is cast to
            // RainbowTextView and then used as a TextView.
            loadingView.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);

            showGuide();
        }
    }

    /**
     * Shares the exported picture through the system share sheet using a content URI.
     */
    public void shareImage() {

        String fullfileName = String.valueOf(activityContext.getExternalFilesDir(null)) + "/" + fileName + StringDecryptor.decrypt("");

        // If the file has not been exported yet, the share button does nothing.
        if (fileExists(fullfileName)) {

            Uri uri = getShareUri(fullfileName);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + uri);

            Share2.Builder builder = new Share2.Builder(this);

            builder.setContentType(StringDecryptor.decrypt(""));
            builder.setShareFileUri(uri);
            builder.setTitle(StringDecryptor.decrypt(""));
            builder.build().shareBySystem();
        }
    }

    /**
     * Takes an absolute path, unlike Context.deleteFile, which takes a name inside the app's
     * private files directory.
     */
    @Override
    public boolean deleteFile(String name) {
        File file = new File(name);
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + file);
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + file.exists());
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + file.isFile());
        // Returns false for a missing path or a directory; otherwise it returns the result of
        // File.delete.
        if (file.isFile() && file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; the view must be laid out,
     * since a zero width or height makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    public boolean fileExists(String name) {
        boolean status;
        // Any exception while checking counts as absent, including new File(null) throwing
        // NullPointerException.
        try {
            File file = new File(name);
            status = file.exists();
        } catch (Exception e) {
            return false;
        }

        if (!status) {
            return false;
        }
        return true;
    }

    /**
     * Map callback that captures the map, scales it to 40 percent, and stores it through
     * imageStorage under fileName plus a suffix.
     */
    @Override
    public void saveMapImage() {
        ChinaMapView mapView = (ChinaMapView) findViewById(R.id.view_map);


        // Relies on imageStorage having been assigned in onCreate before the map calls back.
        mapView.setDrawingCacheEnabled(true);

        Bitmap mapImage = scaleBitmap(captureView(mapView));
        final String imageFileName = fileName + StringDecryptor.decrypt("");


        // save drawing image.
        imageStorage.saveImage(activityContext, imageFileName, mapImage);
    }

    /**
     * Builds a shareable URI for the file through FileUtil, passing a fixed authority string.
     */
    public Uri getShareUri(String name) {
        return FileUtil.getFileUri(this, StringDecryptor.decrypt(""), new File(name));
    }

    /**
     * Every resource lookup adapts density to a 1920-unit screen height, which the pt2Px sizes in
     * onCreate depend on.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        AdaptScreenUtils.adaptHeight(resources, 1920);
        return resources;
    }

    /**
     * Builds a three-page guide: the first two pages highlight color_view and the third has no
     * highlight.
     */
    public void showGuide() {
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        final View color_view = findViewById(R.id.color_view);
        // Both animations are shared by all pages; 600 ms fades, with fillAfter keeping the final
        // alpha.
        Animation fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
        fadeInAnimation.setDuration(600L);
        fadeInAnimation.setFillAfter(true);
        Animation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeOutAnimation.setDuration(600L);
        fadeOutAnimation.setFillAfter(true);
        Builder builder = NewbieGuide.with(this);
        builder.setLabel(StringDecryptor.decrypt(""));
        builder.setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller guidePage) {
                Log.e(DrawDetailActivity.this.tag, StringDecryptor.decrypt(""));
            }

            @Override
            public void onRemoved(Controller guidePage) {
                Log.e(DrawDetailActivity.this.tag, StringDecryptor.decrypt(""));
            }
        });
        builder.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageChanged(int position) {
            }
        });
        // With a label set and alwaysShow false, NewbieGuide shows the guide only once per label.
        builder.alwaysShow(false);

        GuidePage page = GuidePage.newInstance();
        page.addHighLight(color_view);
        page.setLayoutRes(R.layout.view_guide, R.id.step1);
        page.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, Controller page) {
                ((TextView) view.findViewById(R.id.textView1)).setText(StringDecryptor.decrypt(""));
            }
        });
        // Touches outside do not dismiss the page; it is dismissed through the step id passed to
        // setLayoutRes.
        page.setEverywhereCancelable(false);
        page.setEnterAnimation(fadeInAnimation);
        page.setExitAnimation(fadeOutAnimation);
        builder.addGuidePage(page);

        page = GuidePage.newInstance();
        page.addHighLight(color_view);
        page.setLayoutRes(R.layout.view_guide_2, R.id.step2);
        page.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, Controller page) {
                ((TextView) view.findViewById(R.id.textView2)).setText(StringDecryptor.decrypt(""));
            }
        });
        page.setEverywhereCancelable(false);
        page.setEnterAnimation(fadeInAnimation);
        page.setExitAnimation(fadeOutAnimation);
        builder.addGuidePage(page);

        page = GuidePage.newInstance();
        page.setLayoutRes(R.layout.view_guide_3, R.id.step3);
        page.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, Controller page) {
                ((TextView) view.findViewById(R.id.textView3)).setText(StringDecryptor.decrypt(""));
            }
        });
        page.setEverywhereCancelable(false);
        page.setEnterAnimation(fadeInAnimation);
        page.setExitAnimation(fadeOutAnimation);
        builder.addGuidePage(page);
        // Shows the assembled pages in the order they were added.
        builder.show();


    }

    /**
     * Resets zoom and pan; the reset goes to onStateReset, which updates the text scale and
     * zoom-out button.
     */
    public void zoomOut() {
        itemGestureLayout.getController().resetState();
    }

    /**
     * Stores a fixed flag in preferences with a synchronous commit, offers the interstitial if one
     * is loaded (otherwise requests one), then finishes through the superclass.
     */
    @Override
    public void onBackPressed() {
        // when back button is pressed, store a flag in the preferences
        SharedPreferences sharedPreferences = getSharedPreferences(StringDecryptor.decrypt(""), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        editor.commit();

        Log.d(StringDecryptor.decrypt(""), String.valueOf(interstitialAd.isLoaded()));

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitialAd();
        }

        super.onBackPressed();
    }


    /**
     * Runs the map's load off the UI thread and returns its string result on the UI thread; as an
     * inner class it holds a reference to the activity.
     */
    private class MapExportTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... param) {
            // Reads mapView, mapPaths, fileName and colorSet from the activity, all of which are
            // set before onMapRendered executes this task.
            return DrawDetailActivity.this.mapView.load(DrawDetailActivity.this.mapPaths, DrawDetailActivity.this.fileName, DrawDetailActivity.this.colorSet);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The result is stored before onRenderFinished so that method can compare it.
            DrawDetailActivity.this.renderResult = result;
            DrawDetailActivity.this.onRenderFinished();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches each toolbar button by view id to its action: back, zoom-out or share.
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        }

        if (id == R.id.zoomOutIcon) {
            zoomOut();
        }

        if (id == R.id.share) {
            shareImage();
        }
    }
}
