/*
 * Drives the whole drawing screen under HostRunner: each test starts a fresh DrawDetailActivity
 * for the drawing and works its views, gesture controller and palette directly. The map is filled
 * through load, applyColor and ColouringPartsTest.tap, and saved files are read back from the
 * activity's external files directory. AsyncTask work never runs, so results come only from what
 * the main looper is idled to deliver.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StandInAds;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.HostRunner;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.SVGParse.ChinaMapView;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.SVGParse.ColouringPartsTest;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.SVGParse.PathElement;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.picker.ColorProgressLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(HostRunner.class)
public class DrawDetailActivityTest {

    /** The drawing's address, file name and mode: all read under the same hidden extra key. */
    private static final String DRAWING = "drawing";

    /**
     * Fresh for each test, set in open; map is the activity's own map view.
     */
    private DrawDetailActivity activity;
    private ChinaMapView map;

    @Before
    public void open() {
        // the map is loaded by each test itself, not by the export task that follows the SVG download
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawDetailActivity.class).putExtra("", DRAWING);
        // setup carries the activity through create, start and resume, so its views and listeners
        // exist before any test.
        activity = Robolectric.buildActivity(DrawDetailActivity.class, intent).setup().get();
        map = activity.findViewById(R.id.view_map);
    }

    /**
     * Where a fill's thumbnail is expected: the drawing's name under the external files directory.
     */
    private File savedImage() {
        return new File(activity.getExternalFilesDir(null), DRAWING);
    }

    @Test
    public void opensWithPaletteMapAndBanner() {
        RecyclerView palette = activity.findViewById(R.id.recycler_view_instagram_color_picker);
        assertTrue(palette.getAdapter() instanceof ColorProgressLoader);
        assertNotNull(map);
        // The banner is the first child of its container.
        assertTrue(((RelativeLayout) activity.findViewById(R.id.adMobView)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void backStoresItsFlagAsksForAnInterstitialAndLeaves() {
        // Idling first runs what startup posted, so the ad request counted next is the back
        // button's alone.
        ShadowLooper.idleMainLooper();
        int requests = StandInAds.requests;
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.getSharedPreferences("", Context.MODE_PRIVATE).contains(""));
        assertEquals(requests + 1, StandInAds.requests);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zoomShowsAndHidesTheZoomOutButtonWhichResetsTheZoom() {
        GestureController controller = ((GestureFrameLayout) activity.findViewById(R.id.frame_item_layout)).getController();
        View zoomOut = activity.findViewById(R.id.zoomOutIcon);
        float initialZoom = controller.getState().getZoom();
        // Lowering the minimum zoom lets a zoom of 0.5 stand instead of being clamped up.
        controller.getSettings().setMinZoom(0.1f);
        controller.getState().zoomTo(0.5f, 0, 0);
        controller.updateState();
        // Below the initial zoom the zoom-out button stays hidden; above it, it appears.
        assertEquals(View.GONE, zoomOut.getVisibility());
        controller.getState().zoomTo(2f, 0, 0);
        controller.updateState();
        assertEquals(View.VISIBLE, zoomOut.getVisibility());
        // Clicking it brings back the zoom the screen opened with.
        zoomOut.performClick();
        assertEquals(initialZoom, controller.getState().getZoom(), 0.001f);
    }

    @Test
    public void fillSavesTheThumbnailAndShareSendsIt() throws Exception {
        // FileProvider keeps the roots of the first app it served; each test has external files of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        View share = activity.findViewById(R.id.share);
        // Before anything is filled, share starts no activity.
        share.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // One 850-unit red square; entry 0 is selected as red, and a tap at (10, 10) inside fills
        // it.
        map.load(Collections.singletonList(new PathElement("M0,0 L850,0 L850,850 L0,850 Z", "#FF0000")), DRAWING, DRAWING);
        map.applyColor(0, Color.RED);
        ColouringPartsTest.tap(map, 10, 10);
        // A frame is drawn, then the looper is idled so the save posted by the fill runs and
        // writes the PNG.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
        byte[] png = Files.readAllBytes(savedImage().toPath());
        // Byte 1 of a PNG file is 'P', from its signature.
        assertEquals('P', png[1]);

        share.performClick();
        // With the thumbnail saved, share opens a chooser around an ACTION_SEND intent whose
        // stream is a content URI from the app's FileProvider authority.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".fileProvider", uri.getAuthority());
    }

    @Test
    public void tappingTheSelectedColourAgainRecoloursItThroughThePicker() {
        // The map and the palette get the same three-region drawing under the same name.
        map.load(ColouringPartsTest.drawing(), DRAWING, DRAWING);
        RecyclerView list = activity.findViewById(R.id.recycler_view_instagram_color_picker);
        ColorProgressLoader palette = (ColorProgressLoader) list.getAdapter();
        palette.setData(ColouringPartsTest.drawing(), DRAWING, DRAWING);
        ShadowLooper.idleMainLooper();
        View entry = list.getChildAt(0);
        entry.performClick();
        // The first tap only selects the entry; the picker opens when the selected entry is tapped
        // again.
        assertNull(ShadowDialog.getLatestDialog());
        entry.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The dialog's custom frame holds the picker, whose first child is the row of swatches
        // read below.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // the picker starts at the tapped entry's colour, even for the first tap on the first entry
        View first = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals((int) palette.colors.get(0), ((ColorDrawable) first.getBackground()).getColor());
        // The fourth swatch of that row supplies the new colour.
        View swatch = ((ViewGroup) content.getChildAt(0)).getChildAt(3);
        int picked = ((ColorDrawable) swatch.getBackground()).getColor();
        swatch.performClick();
        // changed is cleared so the last check proves that confirming recoloured the map.
        map.changed = false;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After OK, the palette's stored colour and the shape layer of the entry's background both
        // take the picked colour.
        assertEquals(picked, (int) palette.colors.get(0));
        LayerDrawable background = (LayerDrawable) entry.findViewById(R.id.color_view).getBackground();
        assertEquals(picked, ((GradientDrawable) background.findDrawableByLayerId(R.id.shape_id)).getColor().getDefaultColor());
        assertTrue(map.changed);
    }

    @Test
    public void renderFinishedHidesLoadingAndShowsTheGuide() {
        // Called directly, onRenderFinished hides both loading views and adds the first guide
        // step.
        activity.onRenderFinished();
        assertEquals(View.GONE, activity.findViewById(R.id.Loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.RainbowLoading).getVisibility());
        View next = activity.findViewById(R.id.step1);
        assertNotNull(next);
        // Clicking a guide step removes it and adds the next one.
        next.performClick();
        assertNull(activity.findViewById(R.id.step1));
        assertNotNull(activity.findViewById(R.id.step2));
    }
}
