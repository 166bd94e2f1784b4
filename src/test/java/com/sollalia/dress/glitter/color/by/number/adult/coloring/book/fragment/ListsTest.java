/*
 * Checks the two list fragments, their adapters and GridSpacingDecoration on a bare
 * AppCompatActivity. Picasso is replaced by a singleton whose single handler accepts every
 * request, records its URI in asked and returns an 8×8 bitmap, so no image comes over the network.
 * await polls a condition while letting real time pass for Picasso's worker threads and advancing
 * the main looper for their callbacks. showList shows an adapter as a two-column staggered grid,
 * and item builds the DrawingItems.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.fragment;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.HostRunner;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.adapters.ImageGridAdapter;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.adapters.MyAppsAdapter;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.model.DrawingItem;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.storage.LocalStore;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.widget.GridSpacingDecoration;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HostRunner.class)
public class ListsTest {

    /** What Picasso was asked to load: the test serves every image itself. */
    private static final List<Uri> asked = Collections.synchronizedList(new ArrayList<>());

    private AppCompatActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // asked is static and shared by every test through the one Picasso singleton, so it is
        // emptied before each test.
        asked.clear();
        try {
            // setSingletonInstance throws once a singleton exists, so only the first test in the
            // process installs it; later tests keep that instance, built on the first test's
            // activity, and its handler still fills the same static list.
            Picasso.setSingletonInstance(new Picasso.Builder(activity).addRequestHandler(new RequestHandler() {
                @Override
                public boolean canHandleRequest(Request data) {
                    return true;
                }

                @Override
                public Result load(Request request, int networkPolicy) {
                    // This runs on Picasso's worker threads while the test thread reads the list,
                    // which is why it is synchronized.
                    asked.add(request.uri);
                    return new Result(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
                }
            }).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier test of this class
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds of both wall time and looper time,
        // before the final check fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    private RecyclerView showList(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the RecyclerView lay out and bind its first rows, so getChildAt works
        // straight after.
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static DrawingItem item(String name, String type, String image) {
        DrawingItem item = new DrawingItem();
        item.setName(name);
        item.setType(type);
        item.setImage(image);
        item.setLink("link of " + name);
        return item;
    }

    private void assertShowsGridAndLogsItsFailedRequest(Fragment fragment) throws InterruptedException {
        // commitNow attaches the fragment at once, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.myrecyclerview);
        assertEquals(1, list.getItemDecorationCount());
        assertTrue(list.getItemDecorationAt(0) instanceof GridSpacingDecoration);
        // Each fragment's list request is expected to fail and be logged with "Bad URL"; this
        // waits for that log line.
        await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Bad URL")));
    }

    @Test
    public void drawingListShowsItsGridAndSendsItsRequest() throws InterruptedException {
        assertShowsGridAndLogsItsFailedRequest(DrawingListFragment.newInstance());
    }

    @Test
    public void moreAppsShowsItsGridAndSendsItsRequest() throws InterruptedException {
        assertShowsGridAndLogsItsFailedRequest(MoreAppsFragment.newInstance());
    }

    @Test
    public void drawingGridShowsSavedOrRemoteImagesAndReportsClicks() throws InterruptedException {
        // The image is saved under the name "saved", and the item of that name must be loaded from
        // this file, while "remote" must go to an address containing its name.
        File saved = new File(new LocalStore(activity).saveImage(activity, "saved",
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        ImageGridAdapter adapter = new ImageGridAdapter(new ArrayList<>(List.of(
                item("saved", "drawing", null), item("remote", "drawing", null))), activity);
        List<View> clicked = new ArrayList<>();
        adapter.setListener(clicked::add);
        RecyclerView list = showList(adapter);

        // Waits until both images have been asked for and the second row's avi view is gone.
        await(() -> asked.size() == 2 && list.getChildAt(1).findViewById(R.id.avi).getVisibility() == View.GONE);
        assertTrue(asked.contains(Uri.fromFile(saved)));
        assertTrue(asked.stream().anyMatch(uri -> uri.toString().contains("remote")));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.avi).getVisibility());
        list.getChildAt(1).performClick();
        assertEquals(Collections.singletonList(list.getChildAt(1)), clicked);

        // bound again, the first row draws into its own image
        ImageView first = list.getChildAt(0).findViewById(R.id.image);
        // Clearing the drawing first means the wait below proves that rebinding position 0 loads
        // into this row's own ImageView.
        first.setImageDrawable(null);
        adapter.onBindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 0);
        await(() -> first.getDrawable() != null);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void appListShowsTitleAndPictureAndReportsClicks() throws InterruptedException {
        MyAppsAdapter adapter = new MyAppsAdapter(new ArrayList<>(List.of(
                item("Paint", null, "paint-icon"), item("Draw", null, "draw-icon"))), activity);
        List<View> clicked = new ArrayList<>();
        adapter.setListener(clicked::add);
        RecyclerView list = showList(adapter);

        View row = list.getChildAt(0);
        assertEquals("Paint", title(row));
        await(() -> asked.stream().anyMatch(uri -> uri.toString().contains("paint-icon")));
        row.performClick();
        assertEquals(Collections.singletonList(row), clicked);

        // bound again, a row fills its own title; an empty entry spans the row with a blank title
        adapter.items.get(0).setName("Pencil");
        // The rebind must pick up the renamed item and leave row 1 as it was.
        adapter.onBindViewHolder(list.getChildViewHolder(row), 0);
        assertEquals("Pencil", title(row));
        assertEquals("Draw", title(list.getChildAt(1)));
        // A null entry must not throw: its row gets an empty title and spans both columns.
        adapter.items.set(0, null);
        adapter.onBindViewHolder(list.getChildViewHolder(row), 0);
        assertEquals("", title(row));
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) row.getLayoutParams()).isFullSpan());
    }

    @Test
    public void gridSpacingAtTheEdgeAndInside() {
        // Three cells in two columns: positions 0 and 1 make the first row, and position 2 starts
        // the second.
        RecyclerView list = showList(new MyAppsAdapter(new ArrayList<>(List.of(
                item("a", null, "a"), item("b", null, "b"), item("c", null, "c"))), activity));
        GridSpacingDecoration withEdge = new GridSpacingDecoration(2, 20, true);
        GridSpacingDecoration inside = new GridSpacingDecoration(2, 10, false);
        Rect rect = new Rect();
        // Each row holds left, top, right and bottom with edges, then the same without. With edges
        // and spacing 20, the outer sides get 20 and the two sides between the columns 10 each;
        // top is 20 only in the first row, and bottom is 20 everywhere. Without edges and spacing
        // 10, the outer sides get 0 and the inner ones 5; top is 10 from the second row on, and
        // bottom is 0.
        int[][] expected = {
            {20, 20, 10, 20, 0, 0, 5, 0},
            {10, 20, 20, 20, 5, 0, 0, 0},
            {20, 0, 10, 20, 0, 10, 5, 0}};
        for (int position = 0; position < 3; position++) {
            View cell = list.getLayoutManager().findViewByPosition(position);
            withEdge.getItemOffsets(rect, cell, list, null);
            int[] offsets = new int[8];
            offsets[0] = rect.left;
            offsets[1] = rect.top;
            offsets[2] = rect.right;
            offsets[3] = rect.bottom;
            // The same rect serves both calls; the expected zeros would fail if this call left a
            // side holding the first call's value.
            inside.getItemOffsets(rect, cell, list, null);
            offsets[4] = rect.left;
            offsets[5] = rect.top;
            offsets[6] = rect.right;
            offsets[7] = rect.bottom;
            assertArrayEquals(expected[position], offsets);
        }
    }
}
