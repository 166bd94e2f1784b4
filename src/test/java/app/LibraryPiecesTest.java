/*
 * Unit checks for shared helpers, run on Robolectric so graphics and views work off device:
 * request options cloning, a map with a cached hash, colour arithmetic, a circle drawable, point
 * equality and view offsets. Each test builds its own objects.
 */
package app;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.collection.SimpleArrayMap;

import app.collect.CachedHashArrayMap;
import app.colorpicker.ColorCircleDrawable;
import app.colorpicker.ColorMath;
import app.colorpicker.ColorPoint;
import app.geometry.Point;
import app.options.BaseRequestOptions;
import app.viewutil.ViewRects;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @SuppressWarnings("unchecked")
    @Test
    public void cloneIsAnEqualIndependentCopy() throws Exception {
        BaseRequestOptions original = new BaseRequestOptions();
        BaseRequestOptions copy = original.clone();
        assertNotSame(original, copy);
        assertEquals(original, copy);
        assertEquals(original.hashCode(), copy.hashCode());

        // The private transformations map is reached by reflection to show the clone holds a
        // separate map.
        Field field = BaseRequestOptions.class.getDeclaredField("transformations");
        field.setAccessible(true);
        assertNotSame(field.get(original), field.get(copy));
        ((Map<Class<?>, Object>) field.get(copy)).put(String.class, "t");
        assertEquals(original, original);
        assertNotEquals(original, copy);
        assertNotEquals(original.hashCode(), copy.hashCode());
    }

    @Test
    public void cachedHashFollowsEachMutation() {
        CachedHashArrayMap<String, String> map = new CachedHashArrayMap<>();
        map.put("a", "1");
        int hash = map.hashCode();
        map.put("b", "2");
        // The old hash is read as the first argument before the assignment stores the new one, so
        // each line compares against the previous step.
        assertNotEquals(hash, hash = map.hashCode());
        SimpleArrayMap<String, String> more = new SimpleArrayMap<>();
        more.put("c", "3");
        map.putAll(more);
        assertNotEquals(hash, hash = map.hashCode());
        map.setValueAt(0, "changed");
        assertNotEquals(hash, hash = map.hashCode());
        map.removeAt(0);
        assertNotEquals(hash, hash = map.hashCode());
        map.clear();
        // An empty map hashes to 0, and with one entry the hash matches java.util.HashMap's, e.g.
        // "a" to "1" gives 97 ^ 49 = 80.
        assertEquals(0, map.hashCode());
        map.put("a", "1");
        assertEquals(new java.util.HashMap<>(map).hashCode(), map.hashCode());
    }

    @Test
    public void colorMathAndColorPoint() {
        // Alpha 0.5 times 255 is 127.5, which must round to 0x80; truncation would give 0x7F.
        assertEquals(0x80112233, ColorMath.withAlpha(0.5f, 0xFF112233));
        assertEquals(128f / 255f, ColorMath.getAlphaFraction(0x80112233), 1e-6);
        assertEquals(0.5f, ColorMath.getBrightness(ColorMath.withBrightness(Color.RED, 0.5f)), 0.01);

        // Hue 120 at full saturation and value is pure green; the point sits at (1, 2).
        ColorPoint point = new ColorPoint(1, 2, new float[] {120f, 1f, 1f});
        assertEquals(Color.GREEN, point.getColor());
        // withValue returns a new array and leaves the point's own value at 1, as the next line
        // checks.
        assertArrayEquals(new float[] {120f, 1f, 0.5f}, point.withValue(0.5f), 0f);
        assertEquals(1f, point.getHsv()[2], 0f);
        // From (1, 2) to (4, 6): 3 squared plus 4 squared is 25.
        assertEquals(25.0, point.distanceSquared(4, 6), 0.0);
        point.update(4, 6, new float[] {0f, 1f, 1f});
        assertEquals(Color.RED, point.getColor());
        assertEquals(0.0, point.distanceSquared(4, 6), 0.0);
    }

    @Test
    public void colorCircleDrawsPatternFillAndStroke() {
        List<Paint> paints = new ArrayList<>();
        // The canvas records a copy of each paint, so the recorded state is the one at draw time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Every circle has radius 28: half the 64-pixel canvas less the 4-pixel stroke
                // width checked below.
                assertEquals(32f - 4f, radius, 0f);
                paints.add(new Paint(paint));
            }
        };
        ColorCircleDrawable drawable = new ColorCircleDrawable(Color.BLUE);
        drawable.draw(canvas);
        // Three circles, in order: the checkered shader, the blue fill, then the stroke.
        assertEquals(3, paints.size());
        assertNotNull(paints.get(0).getShader());
        assertEquals(Color.BLUE, paints.get(1).getColor());
        assertEquals(Paint.Style.FILL, paints.get(1).getStyle());
        assertEquals(Paint.Style.STROKE, paints.get(2).getStyle());
        assertEquals(4f, paints.get(2).getStrokeWidth(), 0f);
    }

    @Test
    public void pointEquality() {
        assertEquals(Point.ofXY(1, 2), Point.ofXY(1, 2));
        assertNotEquals(Point.ofXY(1, 2), Point.ofXY(1, 3));
        assertNotEquals(Point.ofXY(1, 2), Point.ofXY(0, 2));
        // NaN never equals NaN here, unlike Double.equals.
        assertNotEquals(Point.ofXY(Double.NaN, 2), Point.ofXY(Double.NaN, 2));
        assertNotEquals(Point.ofXY(1, 2), "point");
        // equal points hash alike, so sets and maps find them
        assertEquals(Point.ofXY(1, 2).hashCode(), Point.ofXY(1, 2).hashCode());
        // 0.0 and -0.0 count as equal and must hash alike, though their bit patterns differ.
        assertEquals(Point.ofXY(0.0, 2), Point.ofXY(-0.0, 2));
        assertEquals(Point.ofXY(0.0, 2).hashCode(), Point.ofXY(-0.0, 2).hashCode());
    }

    @Test
    public void relativeRectSumsOffsetsUpToTheAncestor() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        FrameLayout middle = new FrameLayout(context);
        View leaf = new View(context);
        root.addView(middle);
        middle.addView(leaf);
        middle.layout(10, 20, 110, 120);
        leaf.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        leaf.layout(5, 6, 35, 46);

        // The leaf at (5, 6) inside middle at (10, 20) lies at (15, 26) in root; root's own
        // position is not added, while the view's own offsets always are, as the leaf-to-leaf case
        // shows.
        assertEquals(new Rect(15, 26, 45, 66), ViewRects.getRelativeRect(root, leaf));
        assertEquals(new Rect(5, 6, 35, 46), ViewRects.getRelativeRect(leaf, leaf));
        // A null view, or an ancestor the view does not lie under, throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ViewRects.getRelativeRect(root, null));
        assertThrows(IllegalArgumentException.class, () -> ViewRects.getRelativeRect(new View(context), leaf));
    }
}
