/*
 * Checks the colouring pieces outside the drawing screen: ChinaMapView's greying, filling and save
 * callback, MinCircleSolver, the ColorProgressLoader palette, LocalStore and SvgLoader. drawing()
 * and tap() are public because DrawDetailActivityTest uses them too. The SvgLoader tests run on
 * real threads and sockets, polling the main looper until a delivery arrives.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.SVGParse;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contour.ContourSet;
import app.geometry.Point;

import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.HostRunner;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.geometry.MinCircleSolver;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.picker.ColorProgressLoader;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.storage.LocalStore;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HostRunner.class)
public class ColouringPartsTest {

    public static List<PathElement> drawing() {
        // Red squares span x 0-100 and 200-300 on the top row, blue x 0-100 at y 200-300, so (150,
        // 50) lies in no region; two colours give a two-entry palette.
        return Arrays.asList(
                new PathElement("M0,0 L100,0 L100,100 L0,100 Z", "#FF0000"),
                new PathElement("M200,0 L300,0 L300,100 L200,100 Z", "#FF0000"),
                new PathElement("M0,200 L100,200 L100,300 L0,300 Z", "#0000FF"));
    }

    /** Draws the map onto a canvas that records each region's colour (1 where a fill pattern is drawn). */
    private static List<Integer> draw(ChinaMapView map) {
        List<Integer> regionColors = new ArrayList<>();
        // One entry per drawn region, in drawing order, read from the paint at drawPath time.
        map.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                // A shader marks a filled region, so it is recorded as 1 instead of a colour.
                regionColors.add(paint.getShader() == null ? paint.getColor() : 1);
            }
        });
        return regionColors;
    }

    public static void tap(ChinaMapView map, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent; the tests below show the map fills on it alone.
        map.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void mapGreysAndFillsRegionsOfTheSelectedColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChinaMapView map = new ChinaMapView(activity, null);
        // An array so the anonymous listener can count into it.
        int[] callbacks = {0};
        map.setCallBackListener(new ChinaMapView.CallBackListener() {
            @Override
            public boolean onMapBackPressed() {
                return false;
            }

            @Override
            public void saveMapImage() {
                callbacks[0]++;
            }
        });
        map.load(drawing(), "map", "new");
        map.setTextScale(1f);
        // Before a colour is chosen every region draws white.
        assertEquals(Arrays.asList(Color.WHITE, Color.WHITE, Color.WHITE), draw(map));

        // one palette entry greys both red regions, the other the blue one
        map.applyColor(0, Color.BLACK);
        List<Integer> first = draw(map);
        map.applyColor(1, Color.BLACK);
        List<Integer> second = draw(map);
        List<Integer> reds = Arrays.asList(Color.GRAY, Color.GRAY, Color.WHITE);
        List<Integer> blue = Arrays.asList(Color.WHITE, Color.WHITE, Color.GRAY);
        // Palette order is not fixed, so the two results are compared as a set, and the entry that
        // greyed the reds is chosen next.
        assertEquals(new HashSet<>(Arrays.asList(reds, blue)), new HashSet<>(Arrays.asList(first, second)));
        map.applyColor(first.equals(reds) ? 0 : 1, Color.RED);

        // A tap in the gap and one on the blue square, which is not of the selected colour, fill
        // nothing.
        tap(map, 150, 50);
        tap(map, 50, 250);
        assertTrue(map.filled.isEmpty());
        assertFalse(map.justFilled);

        // Tapping the second red square fills it: it alone draws with a pattern while the first
        // red stays grey.
        tap(map, 250, 50);
        assertEquals(1, map.filled.size());
        assertEquals(1, map.filledCount);
        assertTrue(map.justFilled);
        assertTrue(map.changed);
        assertEquals(Arrays.asList(Color.GRAY, 1, Color.WHITE), draw(map));
        // The save callback is posted, not called at once; it runs when the main looper idles.
        assertEquals(0, callbacks[0]);
        ShadowLooper.idleMainLooper();
        assertEquals(1, callbacks[0]);

        // Filling the first red square raises the count to 2.
        tap(map, 50, 50);
        assertEquals(2, map.filledCount);

        // what a failed download hands on: the map and the palette, new or continued, load empty
        ChinaMapView empty = new ChinaMapView(activity, null);
        empty.load(null, "none", "new");
        assertTrue(draw(empty).isEmpty());
        ColorProgressLoader palette = new ColorProgressLoader(activity);
        palette.setData(null, "none", "new");
        palette.setData(null, "none", "");
        assertEquals(0, palette.getItemCount());
    }

    @Test
    public void solverFindsTheLargestInnerCircleAroundHoles() {
        List<Point> outline = square(0, 100);
        double[] circle = MinCircleSolver.solve(ContourSet.of(Arrays.asList(outline)), 1.0);
        // A 100-unit square's largest inner circle is centred at (50, 50) with radius 50, within
        // the precision of 1.
        assertEquals(50, circle[0], 1);
        assertEquals(50, circle[1], 1);
        assertEquals(50, circle[2], 1);

        // a hole in the middle: the circle moves to a corner, between two sides and the hole
        circle = MinCircleSolver.solve(ContourSet.of(Arrays.asList(outline, square(40, 60))), 1.0);
        // In a corner the circle touches both sides and the hole's corner: r + r√2 = 40√2, so r is
        // about 23.4.
        assertEquals(40 * Math.sqrt(2) / (1 + Math.sqrt(2)), circle[2], 1);
        assertTrue(Math.abs(circle[0] - 50) > 20 && Math.abs(circle[1] - 50) > 20);

        // A single point has no width, so solve returns radius 0.
        assertEquals(0, MinCircleSolver.solve(ContourSet.of(Arrays.asList(
                Arrays.asList(Point.ofXY(3, 4)))), 1.0)[2], 0);
    }

    /**
     * Walks the outline one unit per step: top edge rightward, right edge down, bottom leftward,
     * left edge up. Each corner appears once and the ring is not closed, since the solver pairs
     * the last point with the first; square(0, 100) has 400 points.
     */
    private static List<Point> square(int from, int to) {
        List<Point> points = new ArrayList<>();
        for (int i = from; i < to; i++) {
            points.add(Point.ofXY(i, from));
        }
        for (int i = from; i < to; i++) {
            points.add(Point.ofXY(to, i));
        }
        for (int i = to; i > from; i--) {
            points.add(Point.ofXY(i, to));
        }
        for (int i = to; i > from; i--) {
            points.add(Point.ofXY(from, i));
        }
        return points;
    }

    /** The activity's palette: a horizontal list of the drawing's colours, under the given key. */
    private static RecyclerView showPalette(Activity activity, ColorProgressLoader palette, String key) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(palette);
        activity.setContentView(list);
        palette.setData(drawing(), key, "new");
        return list;
    }

    @Test
    public void paletteShowsEachColourAndItsProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorProgressLoader palette = new ColorProgressLoader(activity);
        RecyclerView list = showPalette(activity, palette, "palette");
        // An exact 1000 by 200 layout makes both entries real children, so getChildAt finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);

        // Three regions but two colours give two entries.
        assertEquals(2, palette.getItemCount());
        assertEquals(new HashSet<>(Arrays.asList(Color.RED, Color.BLUE)), new HashSet<>(palette.colors));
        View[] items = {list.getChildAt(0), list.getChildAt(1)};
        for (int i = 0; i < 2; i++) {
            LayerDrawable background = (LayerDrawable) items[i].findViewById(R.id.color_view).getBackground();
            assertEquals((int) palette.colors.get(i), ((GradientDrawable) background.findDrawableByLayerId(R.id.shape_id))
                    .getColor().getDefaultColor());
        }

        // The listener's four arguments are collected; for entry 0 the last one equals the colour
        // itself.
        List<Object> selected = new ArrayList<>();
        palette.setOnColorSelectedListener((color, view, position, key) ->
                selected.addAll(Arrays.asList(color, view, position, key)));
        items[0].performClick();
        assertEquals(Arrays.asList(palette.colors.get(0), items[0].findViewById(R.id.color_view), 0,
                palette.colors.get(0)), selected);
        // The checkmark follows the selection, moving from entry 0 to entry 1.
        assertEquals(View.VISIBLE, items[0].findViewById(R.id.color_picker_checkmark).getVisibility());
        items[1].performClick();
        assertEquals(View.GONE, items[0].findViewById(R.id.color_picker_checkmark).getVisibility());
        assertEquals(View.VISIBLE, items[1].findViewById(R.id.color_picker_checkmark).getVisibility());

        int red = palette.colors.indexOf(Color.RED);
        RingProgressBar ring = items[red].findViewById(R.id.progress_bar);
        // Red has two regions, so one fill is 50 percent and two are 100, which also shows the
        // done overlay and hides the number.
        palette.updateProgress(1, red);
        assertEquals(50, ring.getProgress());
        assertEquals(View.GONE, items[red].findViewById(R.id.color_picker_over).getVisibility());
        palette.updateProgress(2, red);
        assertEquals(100, ring.getProgress());
        assertEquals(View.VISIBLE, items[red].findViewById(R.id.color_picker_over).getVisibility());
        assertEquals(View.GONE, items[red].findViewById(R.id.ColorNumber).getVisibility());
        // Progress is stored under the palette's key as entry index to fill count, here red's
        // index to "2".
        assertEquals(Collections.singletonMap(String.valueOf(red), "2"),
                ColorProgressLoader.loadProgressMap(activity, "palette"));
    }

    @Test
    public void paletteEntriesKeepTheirOwnViewsWhenLaidOutFromALaterOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorProgressLoader palette = new ColorProgressLoader(activity);
        RecyclerView list = showPalette(activity, palette, "later");
        // as when a scrolled palette is restored: the later entry is made first
        list.scrollToPosition(1);
        ShadowLooper.idleMainLooper();

        View[] items = new View[2];
        // Numbers are blanked so the rebind below must write them again.
        for (int i = 0; i < 2; i++) {
            items[i] = list.findViewHolderForAdapterPosition(i).itemView;
            ((TextView) items[i].findViewById(R.id.ColorNumber)).setText("");
        }
        // After a full rebind each entry shows its own index again, so binding writes into that
        // entry's views and not another's.
        palette.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 2; i++) {
            assertEquals(String.valueOf(i), ((TextView) items[i].findViewById(R.id.ColorNumber)).getText().toString());
        }

        int red = palette.colors.indexOf(Color.RED);
        palette.updateProgress(2, red);
        // refreshProgress redraws from the stored counts: red's ring is full and the other entry's
        // stays at 0.
        palette.refreshProgress();
        assertEquals(100, ((RingProgressBar) items[red].findViewById(R.id.progress_bar)).getProgress());
        assertEquals(View.VISIBLE, items[red].findViewById(R.id.color_picker_over).getVisibility());
        assertEquals(0, ((RingProgressBar) items[1 - red].findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void localStoreSavesThePngUnderExternalFiles() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // saveImage returns the saved file's path under the external files directory.
        String path = new LocalStore(activity).saveImage(activity, "thumb.png",
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals(new File(activity.getExternalFilesDir(null), "thumb.png").getPath(), path);
        byte[] data = Files.readAllBytes(new File(path).toPath());
        // The file begins with the PNG signature.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(data, 4));

        // no shared storage mounted: nothing is saved
        Context unmounted = new ContextWrapper(activity) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        assertNull(new LocalStore(unmounted).saveImage(unmounted, "thumb.png",
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void svgLoaderDeliversWhatParsingGaveOnTheMainThread() throws Exception {
        // A one-path SVG in a temporary file, loaded through its file URI.
        File svg = File.createTempFile("drawing", ".svg");
        Files.write(svg.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\">"
                + "<path d=\"M0,0 L10,0 L10,10 Z\" fill=\"#FF0000\"/></svg>").getBytes("UTF-8"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SvgLoader loader = new SvgLoader();
        loader.load(activity, svg.toURI().toString());
        List<Object> delivered = new ArrayList<>();
        // Delivery comes on the main thread, so the callback checks the looper and awaitDelivery
        // must idle it.
        loader.requestPaths((paths, bounds) -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            delivered.add(paths);
            delivered.add(bounds);
        });
        awaitDelivery(delivered, 2);
    }

    @Test
    public void svgLoaderDeliversWhenItsOwnLoadEndsEvenAfterAFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 picks a free port, on loopback only, with a backlog of 1.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SvgLoader waiting = new SvgLoader();
            waiting.load(activity, "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/");
            List<Object> delivered = new ArrayList<>();
            waiting.requestPaths((paths, bounds) -> delivered.add(paths));
            // accept returns once the first loader's request arrives; it is left unanswered so
            // that load stays in progress.
            Socket request = server.accept();

            // another loader fails, and is asked for its paths only afterwards
            SvgLoader failing = new SvgLoader();
            failing.load(activity, "not an address");
            // The pause lets the failing load end before its paths are asked for.
            Thread.sleep(500);
            List<Object> failed = new ArrayList<>();
            failing.requestPaths((paths, bounds) -> failed.add(paths));
            awaitDelivery(failed, 1);
            // A failed load delivers null paths, and the unfinished loader has delivered nothing.
            assertNull(failed.get(0));
            assertTrue(delivered.isEmpty());

            // Closing the connection ends the first load as a failure, which then delivers null.
            request.close();
            server.close();
            awaitDelivery(delivered, 1);
            assertNull(delivered.get(0));
        }
    }

    private static void awaitDelivery(List<Object> delivered, int size) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (5 s in all), idling the main looper each time so
        // posted deliveries run; it stops at the first delivery, then checks the exact count.
        for (int i = 0; i < 250 && delivered.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(size, delivered.size());
    }
}
