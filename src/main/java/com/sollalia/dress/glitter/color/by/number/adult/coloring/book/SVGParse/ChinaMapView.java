/*
 * Renders a color-by-number picture built from PathElement shapes, lets the user fill shapes by
 * tapping, and keeps fill progress in LocalStore. load() turns each element into a MapRegion (or a
 * background region when it has no fill) and records, per region, clamped bounds, a noise-tinted
 * color tile and a label center. It then builds a palette whose index becomes each region's group.
 * applyColor() picks a palette index and greys its unfilled regions; a tap goes through the
 * gesture detector to fillAt(), which marks the region filled, saves its name, number and color,
 * and bumps that index's progress. The per-region lists are index-aligned with regions, and load()
 * must run before any draw or tap.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.SVGParse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import app.bitmaps.BitmapRecycler;
import app.strings.StringDecryptor;
import app.contour.ContourSet;
import app.geometry.Point;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.geometry.MinCircleSolver;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.picker.ColorProgressLoader;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.storage.LocalStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * View that draws the regions scaled by zoom, numbered labels on unfilled regions and patterned
 * textures on filled ones, and reports fills to a CallBackListener.
 */
public class ChinaMapView extends View {

    static {
        // Runs once when the class loads, before any instance exists.
        StringDecryptor.decrypt("");
    }

    /**
     * Single paint shared by every MapRegion.draw call; each call resets shadow, stroke width,
     * style, color and shader, so nothing carries over from the previous region.
     */
    private Paint brush;

    /**
     * One drawable shape; it is an inner class so draw() can read and write the outer view's
     * changed and notifyPending flags.
     */
    public class MapRegion{

        /**
         * White until setMapColor or onDraw assigns a color.
         */
        private int color = Color.WHITE;

        private Path path;
        private String name;
        /**
         * After load this is the region's palette index; background regions get 1000000 instead.
         */
        private int group;

        /**
         * Index of the source element in the list passed to load, and the value saved to identify
         * filled regions across sessions.
         */
        private int number;
        /**
         * Without textures the path is filled with the flat color; with textures the shader
         * supplies the pixels.
         */
        void draw( Canvas c, Paint brush, BitmapShader shader, boolean textures) {

            brush.clearShadowLayer();
            brush.setStrokeWidth(0);
            if (!textures) {
                brush.setStyle(Paint.Style.FILL);
                brush.setColor(color);
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + color);
                // Cleared because the shared brush may still hold the shader of a textured region
                // drawn earlier.
                brush.setShader(null);
                c.drawPath(path, brush);
            }else{
                brush.setStyle(Paint.Style.FILL );
                brush.setColor(color);
                brush.setShader(shader);
                c.drawPath(path, brush);
                // fillAt sets changed after a new fill; the first textured draw afterwards
                // consumes it and raises notifyPending, so the Runnable posted at the end of
                // onDraw calls the listener once per fill.
                if(changed){
                    hideLabels = true;
                    changed = false;
                    hideLabels = false;
                    notifyPending = true;

                }

            }

        }

        int getGroup() {
            return group;
        }


        public int getNumber(){
            return number;
        }

        public String getName(){
            return name;
        }
        /**
         * Clips the path to its integer bounding box and tests the point. Coordinates must be in
         * path units, which is why fillAt divides tap positions by zoom. A new Region is built on
         * every call.
         */
        boolean contains(int x, int y) {
            RectF r = new RectF();
            path.computeBounds(r, true);
            Region re = new Region();
            re.setPath(path, new Region((int)r.left, (int)r.top, (int)r.right, (int)r.bottom));
            return re.contains(x, y);
        }

        void setColor(int color) {
            this.color = color;
        }

        void setPath(Path path) {
            this.path = path;
        }

        void setGroup(int group) {
            this.group = group;
        }

        /**
         * Regions in the same palette group share a hash, but equals is not overridden, so
         * List.contains and indexOf still match by identity.
         */
        @Override
        public int hashCode() {
            return group;
        }

        void setNumber(int number) {
            this.number = number;
        }

        void setName(String name) {this.name = name;}
    }

    private LocalStore store;
    /**
     * Null until load() finishes; fillAt and onDraw check for null before using it.
     */
    private List<MapRegion> regions;
    /**
     * Regions tapped in this session, in tap order; onDraw draws these and previously saved
     * regions with textures.
     */
    public List<MapRegion> filled;
    public List<MapRegion> background;
    /**
     * Color tiles, one per region, at the same index as the region; recolorRegion replaces entries
     * in place.
     */
    private List<Bitmap> tiles;
    /**
     * Region bounds with negative values clamped to 0, index-aligned with regions; onDraw uses
     * them as crop offsets into the pattern.
     */
    private List<Float> lefts;
    private List<Float> rights;
    private List<Float> tops;
    private List<Float> bottoms;
    /**
     * Label center and radius from MinCircleSolver, appended once per region by addCenter in load
     * order.
     */
    private List<Float> centerXs;
    private List<Float> centerYs;
    private List<Float> radii;
    /**
     * 850 by 850 bitmap of scattered stars; onDraw crops each region's bounds from it.
     */
    private Bitmap pattern;
    /**
     * Per palette index, the number of regions with that color.
     */
    private Map<Integer, Integer> counts;
    /**
     * Per palette index, the filled count; set to 0 in load, then overwritten by saved values in
     * one mode.
     */
    private Map<Integer, Integer> progress;


    private GestureDetectorCompat gestures;
    private RectF bounds;
    /**
     * View pixels per path unit, recomputed in onMeasure as width divided by bounds width.
     */
    private float zoom = 1.0f;

    private int minWidth;
    private int minHeight;

    private int textColor = Color.DKGRAY;
    /**
     * Color ints in colorMap iteration order; a region's label and its group are both its index
     * here.
     */
    private List< Integer> palette;

    private String key;
    private String mode;
    /**
     * The saved lists start as a copy of what load read from the store, grow on each fill and are
     * written back whole; the loaded lists stay a snapshot of load time and mark regions filled in
     * earlier sessions.
     */
    private ArrayList<String> savedNames;
    private ArrayList<Integer> savedNumbers;
    private ArrayList<String> savedColors;
    private ArrayList<String> loadedColors;
    private ArrayList<String> loadedNames;
    private ArrayList<Integer> loadedNumbers;
    private MapRegion selected;
    /**
     * False until the first applyColor, so taps before a color is chosen fill nothing.
     */
    private Boolean ready;
    public int filledCount;
    /**
     * Labels are drawn only when their size times this scale exceeds 9; it is 0 until setTextScale
     * runs, so no labels appear before that.
     */
    public float textScale;
    public boolean justFilled;
    public boolean changed;
    public boolean hideLabels;
    public boolean notifyPending;

    private int bottomPadding;

    public ChinaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }



     /**
      * ORs every pixel with a random RGB value whose channels are 0 to 254, since nextInt(0xFF)
      * excludes 255. Bits are only ever set, so each channel stays at least its original value:
      * red 0x80 OR 0x41 gives 0xC1. Color.rgb carries full alpha, so every result pixel is opaque.
      * The result is a new bitmap; the source pixels are only read.
      */
     public static Bitmap tint(Bitmap sourceBitmap) {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        int[] pixels = new int[w * h];
        sourceBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Random rnd = new Random();
        int r;
        int g;
        int b;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int index = y * w + x;
                r = rnd.nextInt(0xFF);
                g = rnd.nextInt(0xFF);
                b = rnd.nextInt(0xFF);
                pixels[index] = pixels[index] | Color.rgb(r, g, b);
            }
        Bitmap result = Bitmap.createBitmap(w, h, sourceBitmap.getConfig());
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Draws the pattern 20 times with its top-left corner at a random point inside the rectangle,
     * on a fixed 850 square that matches the bounds set in load. Stars starting near the right or
     * bottom edge spill past it and are clipped at the canvas edge.
     */
    public static  Bitmap tile(Float left, Float right, Float top, Float bottom, Bitmap patternBitmap){
        int width = 850;
        int height = 850;
        Bitmap mBitmap  = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888 );
        Canvas mCanvas = new Canvas(mBitmap);
        // Fixed seed so the pattern is the same on every load
        Random r = new Random(35);
        for(int i = 0 ; i< 20; i++){
            mCanvas.drawBitmap(patternBitmap, r.nextFloat()*(right - left) + left, r.nextFloat()*(bottom - top) + top, null);
        }

        return mBitmap;
    }
    /**
     * Result has bmp1's size and config; any part of bmp2 outside that area is cut off.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0 ,0,null);
        return bmOverlay;
    }

     /**
      * Width and height are shrunk so the rectangle stays inside the bitmap: with width 850, x 800
      * and a requested width of 100, the width becomes 50. The source is recycled only on request
      * and only when createBitmap returned a different object, since it can hand back the source
      * itself; both calls in this class pass false.
      */
     public static Bitmap crop(Bitmap bitmap, int x, int y, int width, int height, boolean recycle) {

        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + bitmap.getWidth());
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + bitmap.getHeight());
        if(x + width > bitmap.getWidth()) width = bitmap.getWidth() - x;
        if(y + height > bitmap.getHeight()) height = bitmap.getHeight() - y;

        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + bitmap);
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + x);
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + y);
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + width);
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + height);

        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, width, height);
        if (recycle && (bitmap != null) && (!bitmap.equals(cropped)) && (!bitmap.isRecycled())) {
            BitmapRecycler.recycle(bitmap);
        }
        return cropped;
    }
    /**
     * Center alignment is set by the caller, and adding half the text height centers the label
     * vertically on the stored point. With size 8 and textScale 1.0 the product is 8 and nothing
     * is drawn; with textScale 1.5 it is 12 and the label appears.
     */
    private void drawNumber(Canvas c, Paint paint, int i, int number, int size){
        Rect r = new Rect();
        String str = Integer.toString(number);
        float x = centerXs.get(i);
        float y = centerYs.get(i);

        paint.getTextBounds(str, 0, str.length(), r);
        int h = r.height();

        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + size);
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+ size*textScale);
        if(size * textScale > 9 ) {
            c.drawText(str, x, y + h / 2, paint);
        }

    }

    /**
     * Appends one center and one radius per call, so load must call it exactly once per region to
     * keep these lists aligned with regions.
     */
    private  void  addCenter(Path path) {

        PathMeasure pm = new PathMeasure(path, false);
        List<List<Point>> contours = new ArrayList<>();
        // Sample every contour of the path in 0.1 steps
        do {
            List<Point> contour = new ArrayList<>();
            float distance = 0;
            float[] coordinates = new float[2];
            // A step of 0.1 gives about ten points per unit of length, so a contour 50 units long
            // yields about 500 points.
            while (distance < pm.getLength()) {
                pm.getPosTan(distance, coordinates, null);

                contour.add(Point.ofXY(coordinates[0], coordinates[1]));
                distance += 0.1f;
            }
            contours.add(contour);
        } while (pm.nextContour());

        // Result holds center x, center y and radius
        final double[] points = MinCircleSolver.solve(ContourSet.of(contours), 1.0);

        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + points[2]);

        double x = points[0];
        double y = points[1];
        double r = points[2];
        centerXs.add((float)x);
        centerYs.add((float)y);
        radii.add((float)r);

    }



    /**
     * Finds the first region, in list order, under the tap whose group is the selected palette
     * index, and only once a color has been chosen. With zoom 2, a tap at (300, 400) is tested at
     * (150, 200). The result is true whenever such a region is hit, even if it was already filled;
     * only a new fill changes state.
     */
    private boolean fillAt(int clickX, int clickY) {
        changed = false;
        justFilled = false;
        if (regions == null) {
            return false;
        }
        Boolean consumed = false;
        MapRegion clicked = null;
        for (MapRegion r : regions) {
            if (r.contains((int) (clickX / zoom), (int) (clickY / zoom)) && ready ==true && r.getGroup()== selectedColor ) {
                clicked =r;
                break;
            }
        }
        // A new fill appends to all three saved lists at once so their indices stay paired, then
        // each list is written whole to the store under the key plus its own suffix.
        if (clicked != null && !filled.contains(clicked) ) {
            selected = clicked;
            filled.add(clicked);
            String key_names = key+ StringDecryptor.decrypt("");
            savedNames.add(selected.getName());
            store.putStringList(key_names, savedNames);
            String key_numbers = key + StringDecryptor.decrypt("");
            savedNumbers.add(selected.getNumber());
            store.putIntList(key_numbers, savedNumbers);
            String key_colors = key + StringDecryptor.decrypt("");
            // Stores the color string set by the last applyColor or recolorRegion, not the
            // region's name.
            savedColors.add(currentColor);
            store.putStringList(key_colors, savedColors);
            // Reads the count load() seeded for this palette index.
            filledCount = progress.get(selectedColor);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + filledCount);
            filledCount+=1;
            progress.put(selectedColor,filledCount);
            changed = true;
            justFilled = true;
            postInvalidate();

        }
        if (clicked != null) {
            consumed = true;
        }
        return consumed;
    }

    /**
     * Every collection is created here, so load and fillAt can append before any other setup.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Set up the anti-aliased paint used for the regions
        brush = new Paint();
        brush.setAntiAlias(true);
         minWidth = getContext().getResources().getDimensionPixelSize(R.dimen.map_min_width);
         minHeight = getContext().getResources().getDimensionPixelSize(R.dimen.map_min_height);
        int textSize = getResources().getDimensionPixelSize(R.dimen.map_province_text_size);
        int textMargin = getResources().getDimensionPixelSize(R.dimen.map_province_margin);
        int numberMargin = getResources().getDimensionPixelSize(R.dimen.map_number_margin);

        filled = new ArrayList<>();
        tiles = new ArrayList<>();
        background = new ArrayList<>();
        centerXs = new ArrayList<>();
        centerYs = new ArrayList<>();
        radii = new ArrayList<>();
        lefts = new ArrayList<>();
        tops = new ArrayList<>();
        rights = new ArrayList<>();
        bottoms = new ArrayList<>();
        counts = new HashMap<>();
        progress = new HashMap<>();
        store = new LocalStore(getContext());
        savedNames = new ArrayList<>();
        savedNumbers = new ArrayList<>();
        loadedNames = new ArrayList<>();
        loadedNumbers = new ArrayList<>();
        savedColors = new ArrayList<>();
        loadedColors = new ArrayList<>();
        gestures = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent event) {
                float currentX = event.getX();
                float currentY = event.getY();
                fillAt((int)currentX, (int)currentY);
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+ currentX);
               return true;
            }
        });

        ready = false;

        bottomPadding = getResources().getDimensionPixelSize(R.dimen.map_bottom_padding);

        justFilled = false;
        changed = false;
        hideLabels = false;
        notifyPending = false;
    }

    private String currentColor;
    /**
     * Marks taps as allowed and repaints colors for regions that are neither filled now nor filled
     * in an earlier session. Those in the chosen group turn grey; all others get -1, which as an
     * ARGB int is opaque white. selectedColor changes only if at least one such region is in the
     * group.
     */
    private void setMapColor(int color) {
        ready = true;
        for ( MapRegion r: regions) {
            int mapColor = -1;
            Boolean done = false;
            if(mode.equals(StringDecryptor.decrypt(""))) {
                for(int i  =0 ; i<loadedNames.size(); i++){
                    // Comparing the String forms is the same as comparing the two ints.
                    if (String.valueOf(r.getNumber()).equals(String.valueOf(loadedNumbers.get(i)))){
                        done =true;
                    }
                }
            }

            if(!filled.contains(r) && !done) {
                if (r.getGroup() == color) {
                    selectedColor = color;
                    mapColor = Color.GRAY;
                }
                r.setColor(mapColor);
            }
        }

    }
    private CallBackListener listener;
    /**
     * Restores the saved lists in one mode, builds regions and their per-region data, derives the
     * star pattern from the union of all bounds, then builds the palette and sets each region's
     * group to its palette index. Elements whose fill equals a StringDecryptor constant are
     * skipped entirely. Every other non-null fill must parse as a color, because Color.parseColor
     * throws IllegalArgumentException otherwise.
     */
    public String load(List<PathElement> elements, String key_in, String mode_in) {
        String message = StringDecryptor.decrypt("");
        List<MapRegion> temp_regions = new ArrayList<>();
        List<Integer> backgroundNumbers = new ArrayList<>();
        key = key_in;
        mode = mode_in;
        if (mode.equals(StringDecryptor.decrypt(""))) {
            LocalStore myStore = new LocalStore(getContext());
            String savedNameKey = key + StringDecryptor.decrypt("");
            ArrayList<String> names = myStore.getStringList(savedNameKey);
            String savedNumberKey = key + StringDecryptor.decrypt("");
            ArrayList<Integer> numbers = myStore.getIntList(savedNumberKey);
            String savedColorKey = key + StringDecryptor.decrypt("");
            ArrayList<String> colors = myStore.getStringList(savedColorKey);
            // The three stored lists are read as parallel, indexed by the names list.
            for (int i = 0; i < names.size(); i++) {
                loadedNames.add(names.get(i));
                loadedNumbers.add(numbers.get(i));
                loadedColors.add(colors.get(i));
                savedNames.add(names.get(i));
                savedNumbers.add(numbers.get(i));
                savedColors.add(colors.get(i));
            }
        }
            int n =  0;
            Boolean temp;
            Map<String, List<String>> colorMap = new HashMap<>();
            if(elements!= null) {
                for(int i = 0 ; i<elements.size(); i++){
                    PathElement pathElement = elements.get(i);
                    String group = pathElement.getFill();
                    if(group==null){
                        MapRegion backgroundRegion = new MapRegion();

                        backgroundRegion.setPath(pathElement.getPath());
                        backgroundRegion.setName(StringDecryptor.decrypt(""));
                        backgroundRegion.setGroup(1000000);
                        backgroundRegion.setNumber(1000000);
                        background.add(backgroundRegion);
                        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+ background);
                     }
                    else if (!group.equals(StringDecryptor.decrypt(""))) {

                    // The number is the element's index in the full input, counting background and
                    // skipped elements: if element 0 is background and element 1 is red, the red
                    // region gets number 1.
                    n =  i;

                    temp = false;

                    MapRegion region = new MapRegion();

                    region.setPath(pathElement.getPath());
                    if (mode.equals(StringDecryptor.decrypt(""))) {
                        if (loadedColors.contains(group)) {
                            temp = true;
                            // indexOf takes the first match, so every element with this fill gets
                            // the same saved name.
                            int colorPosition = loadedColors.indexOf(group);
                            String loadedName = loadedNames.get(colorPosition);
                            region.setName(loadedName);
                            // Grouped under the original color, listing the loaded one
                            List<String> names = colorMap.get(group);
                            if(names==null || names.isEmpty()){
                                names = new ArrayList<>();
                                colorMap.put(group, names );
                            }
                            names.add(loadedName);
                            // From here the saved name, not the fill, picks the tile color below.
                            group = loadedName;
                        }
                    }
                    if(!temp)
                    {
                        region.setName(group);
                        List<String> names = colorMap.get(group);
                        if(names==null || names.isEmpty()){
                            names = new ArrayList<>();
                            colorMap.put(group, names );
                        }
                        names.add(group);
                    }
                    Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + colorMap);
                    region.setNumber(n);
                    temp_regions.add(region);

                    RectF bounds = new RectF();
                    pathElement.getPath().computeBounds(bounds, true);
                    // Clamped so the crop offsets in onDraw are never negative; the tile width and
                    // height below still use the unclamped bounds.
                    if(bounds.left>0){
                        lefts.add(bounds.left);
                    }else{
                        lefts.add(0f);
                    }
                    if(bounds.top>0){
                        tops.add(bounds.top);
                    }else{
                        tops.add(0f);
                    }
                    if(bounds.right>0){
                        rights.add(bounds.right);
                    }else{
                        rights.add(0f);
                    }
                    if(bounds.bottom>0){
                        bottoms.add(bounds.bottom);
                    }else{
                        bottoms.add(0f);
                    }


                    // Rounded size of the region's bounds: left 10.2 and right 40.7 give 30.5,
                    // which rounds to 31. A size that rounds to 0 makes createBitmap throw
                    // IllegalArgumentException.
                    int newWidth = Math.round(bounds.right-bounds.left);
                    int newHeight = Math.round(bounds.bottom- bounds.top);

                    int e = Color.parseColor(group);
                    Rect destinationSize = new Rect(0, 0, newWidth ,  newHeight);

                    Bitmap dst = Bitmap.createBitmap(destinationSize.width(), destinationSize.height(), Bitmap.Config.ARGB_8888);
                    Canvas mCanvas = new Canvas(dst);
                    Paint paint = new Paint();
                    paint.setColor(e);
                    mCanvas.drawRect( destinationSize, paint);
                    Bitmap background = tint(dst);
                    tiles.add(background);
                    addCenter(pathElement.getPath());
                    }
                }
            }

            // With no regions every limit is 0, so all 20 stars land at the origin.
            Float minL = lefts.isEmpty() ? 0f : Collections.min(lefts);
            Float maxR = rights.isEmpty() ? 0f : Collections.max(rights);
            Float minT = tops.isEmpty() ? 0f : Collections.min(tops);
            Float maxB = bottoms.isEmpty() ? 0f : Collections.max(bottoms);

        Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.star);

        pattern  = tile(minL, maxR, minT, maxB, source);


            List<Integer> paletteList = new  ArrayList<>();

            int count = 0;
        // HashMap iteration order is unspecified, so palette order, and with it each label number,
        // follows that ordering rather than element order. counts and progress are keyed by the
        // same running index.
        for (Map.Entry<String, List<String>> color : colorMap.entrySet()) {

           {
                int p = Color.parseColor(color.getValue().get(0));
                count++;
                paletteList.add( p);
                palette = paletteList;
                   counts.put(count -1, color.getValue().size());
                    progress.put(count -1, 0);


               }
        }
        if (mode.equals(StringDecryptor.decrypt(""))) {
            String key = this.key + StringDecryptor.decrypt("");

            // Keys are palette indices and values are filled counts, both stored as strings; a
            // non-numeric entry throws NumberFormatException.
            Map<String, String> savedProgress = ColorProgressLoader.loadProgressMap(getContext(), key);
            for (String p : savedProgress.keySet()) {
                int v = Integer.valueOf( savedProgress.get(p));
                int k =Integer.valueOf( p);
                progress.put(k,v);
            }
        }
        // A region whose name color is not in the palette keeps its default group 0.
        for(MapRegion r : temp_regions){
            int c = Color.parseColor(r.getName());
            if(palette.contains(c)){
                int position = palette.indexOf(c);
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +position);
                r.setGroup(position);

               }

        }
           regions = temp_regions;

        // Fixed 850 square coordinate space, matching tile(); onMeasure derives zoom and aspect
        // ratio from it.
        bounds = new RectF(0, 0, 850 , 850);


        return message;
     }
     public void setTextScale(float scale ){

        textScale = scale;
     }
    private int selectedColor;

    /**
     * number is a palette index. For each region in that group, the palette entry is swapped to
     * newColor, the region is renamed to newColor's string form, and its tile is rebuilt. If the
     * region was already filled, its saved lists are updated at that index. changed is set once
     * any region exists, so the next textured draw raises notifyPending.
     */
    public void recolorRegion(int previousColor, int newColor ,int number) {

        for ( MapRegion r: regions) {
            changed = true;
            int group = r.getGroup();
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +group);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + group);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + number);
            if(group == number){

              // indexOf returns the first occurrence; once the entry is replaced, a later region
              // finds it again only if the palette held previousColor twice or newColor equals it.
              int colorPosition = palette.indexOf(previousColor);
                int groupPosition = regions.indexOf(r);
                if(colorPosition!= -1){
                    palette.set(colorPosition, newColor);

                }
                if(groupPosition!= -1){

                    selectedColor = number;
                    // The mask drops alpha before formatting: 0xFF3366CC becomes 0x3366CC.
                    String mix = String.format(StringDecryptor.decrypt(""), newColor&0x00ffffff);
                    r.setName(mix);
                    regions.set(groupPosition, r);
                    int newWidth = Math.round(rights.get(groupPosition)-lefts.get(groupPosition));
                    int newHeight = Math.round(bottoms.get(groupPosition)- tops.get(groupPosition));



                    Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + newColor );
                    Rect destinationSize = new Rect( 0, 0, newWidth , newHeight );
                    Bitmap dst = Bitmap.createBitmap(destinationSize.width(), destinationSize.height(), Bitmap.Config.ARGB_8888);
                    Canvas mCanvas = new Canvas(dst);
                    Paint paint = new Paint();
                    paint.setColor(newColor);
                    mCanvas.drawRect( destinationSize, paint);
                    Bitmap background = tint(dst);
                    tiles.set(groupPosition, background);
                    // The int is boxed, so contains and indexOf match by value and find the first
                    // saved entry for this region.
                    if(savedNumbers.contains(r.getNumber())){

                         int groupPlace = savedNumbers.indexOf(r.getNumber()) ;
                        String key_names = key + StringDecryptor.decrypt("");
                        savedNames.set(groupPlace, mix);
                        store.putStringList(key_names, savedNames);
                        String key_numbers = key + StringDecryptor.decrypt("");
                        savedNumbers.set(groupPlace, r.getNumber() );
                        store.putIntList(key_numbers, savedNumbers);
                        // Also leaves currentColor set to the previous color, so a later fillAt
                        // saves that string until applyColor resets it.
                        currentColor = String.format(StringDecryptor.decrypt(""), previousColor&0x00ffffff);
                        String key_colors = key + StringDecryptor.decrypt("");
                        savedColors.set(groupPlace,currentColor);
                        store.putStringList(key_colors, savedColors);
                    }

                    }



            }
        }

        postInvalidate();
    }

    /**
     * colorNumber is a palette index compared against region groups; color is formatted without
     * alpha into the string fillAt will save.
     */
    public void applyColor(int colorNumber, int color)  {
        currentColor = String.format(StringDecryptor.decrypt(""), color&0x00ffffff);
        setMapColor(colorNumber);
        postInvalidate();
    }

    /**
     * Everything is drawn in path coordinates scaled by zoom. Background regions are drawn only
     * when their name matches a StringDecryptor constant. Unfilled regions get a flat fill and a
     * label. Regions filled now or in a saved session are drawn through a shader built from their
     * tile overlaid with a crop of the star pattern.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.scale(zoom, zoom);
        List<MapRegion> list = background;
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + list);
        if(list!=null) {

            for (int t = 0; t < background.size(); t++) {
                MapRegion r = background.get(t);
                String meaning = r.getName();
                if(meaning.equals(StringDecryptor.decrypt(""))){
                    r.setColor(Color.parseColor(meaning));
                    r.draw(canvas, brush, null, false);
                }


            }

        }
        if (regions != null) {
            Paint paint = new Paint();
            Typeface face = Typeface.createFromAsset(getContext().getAssets(),
                    StringDecryptor.decrypt(""));
            for (int i = 0; i < regions.size(); i++) {

                MapRegion r = regions.get(i);

                Boolean done = false;
                if(mode.equals(StringDecryptor.decrypt(""))) {
                    for(int j  = 0 ; j<loadedNames.size(); j++){
                        if (String.valueOf(r.getNumber()).equals(String.valueOf(loadedNumbers.get(j)))){
                            done =true;
                        }
                    }
                }
                String meaning = r.getName();
                if (!filled.contains(r) && ! done) {

                    r.draw(canvas, brush, null, false);
                    // Label size is 1.5 times the enclosing radius, capped at 22: radius 10 gives
                    // 15, and radius 20 gives 30, which is cut to 22.
                    int size = (int) (radii.get(i)* 1.5);
                    if(size > 22){
                        paint.setTextSize(22);
                        size = 22;
                    }else{
                        paint.setTextSize(size);
                    }
                    paint.setColor(textColor);
                    paint.setTypeface(face);
                    paint.setTextAlign(Paint.Align.CENTER);

                    int c = Color.parseColor(r.getName());
                    // The label is the palette index of the region's current color.
                    int number = palette.indexOf(c);
                    if(!hideLabels){
                        drawNumber(canvas, paint, i, number, size);
                    }
                } else {
                    r.setColor(Color.parseColor(meaning));

                    int left = Math.round(lefts.get(i));
                    int top = Math.round(tops.get(i));
                    int right = Math.round(rights.get(i)- lefts.get(i));
                    int bottom = Math.round(bottoms.get(i)- tops.get(i));
                    // The crop starts at the region's clamped bounds and has its size, so it lines
                    // up with the tile, which has the same size.
                    Bitmap clip = crop(pattern, left, top, right, bottom, false);
                    Bitmap  background = tiles.get(i);
                    Bitmap buffer = overlay(background, clip);
                    BitmapShader shader = new BitmapShader(buffer, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                    r.draw(canvas, brush, shader, true);


                }
            }

            canvas.restore();
        }
        // Posted to the looper of the drawing thread, so the listener runs after this draw pass
        // returns. A listener must be set through setCallBackListener before a new fill is drawn,
        // because it is called without a null check.
        Handler handler = new Handler();

        handler.post(new Runnable() {
            @Override
            public void run() {
                if(notifyPending) {
                    listener.onCallBack();
                }
                notifyPending = false;
            }
        });

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+ widthSize);
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + heightSize);
        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //At least the minimum width
            width = Math.max(minWidth, widthSize);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = minWidth;
        } else {
            width = minWidth;
        }

        if (bounds != null) {
            double boundsW = bounds.width();
            double boundsH = bounds.height();
            zoom = (float) (width / boundsW);
            height = (int) (width * boundsH / boundsW);
        } else {
            height = minHeight * width / minWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else {
            //At least the minimum height
            height = Math.max(minHeight, height);
        }

        if (bounds != null) {
            zoom = (float) ((double) width / bounds.width());
        }

        //MUST CALL THIS
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec( (height+bottomPadding), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") +event);
        // Every event goes to the detector; since onDown returns true, ACTION_DOWN is reported as
        // handled and later events of the gesture keep arriving.
        return gestures.onTouchEvent(event);
    }



    /**
     * Host hooks; within this class only onCallBack is invoked, once per drawn fill.
     */
    public interface CallBackListener {
        /**
         * By default a fill leads straight to saveMapImage, so implementers only need the other
         * two methods unless they want different behavior.
         */
        default void onCallBack() {
            saveMapImage();
        }

        boolean onMapBackPressed();

        void saveMapImage();
    }

    /**
     * Must be set before the first fill is drawn.
     */
    public void setCallBackListener( CallBackListener listener){
        this.listener = listener;
    }
}
