/*
 * Feeds a RecyclerView palette built from the fill colors of a list of SVG path elements, where
 * each swatch carries a ring progress bar showing how many of that color's regions have been
 * filled. setData groups the elements by fill into three parallel position-indexed lists: the
 * color shown, the region count and the key color. onBindViewHolder paints each swatch and records
 * its item view by position; updateProgress and refreshProgress later look those views up to set
 * the ring and the completion mark. Per-position progress lives in progressMap and is saved to
 * SharedPreferences as JSON under a key derived from mapKey, so setData must run first.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.picker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.strings.StringDecryptor;

import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.SVGParse.ChinaMapView;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.SVGParse.PathElement;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.storage.LocalStore;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColorProgressLoader extends RecyclerView.Adapter<ColorProgressLoader.ColorViewHolder> {

    private Context context;
    /**
     * One ARGB int per swatch, built by setData; its size is the item count, and counts and
     * keyColors are read at the same positions.
     */
    public List<Integer> colors = null;
    /**
     * Colors parsed from each distinct raw fill, passed as the key argument of onColorSelected.
     */
    private List<Integer> keyColors = null;
    /**
     * Number of path elements per swatch, used as the denominator of the ring percentage.
     */
    private List<Integer> counts = null;
    private LayoutInflater inflater;
    private OnColorSelectedListener listener;
    /**
     * Holds at most one item view, the one whose checkmark is showing; it is cleared and refilled
     * on each tap.
     */
    private List<View> checkedViews;
    // boundViews and createdViews: each entry's view by its position, put when it is bound
    private Map<Integer, View> boundViews;

    private Map<Integer, View> createdViews;
    private String mode;
    /**
     * Maps a swatch position, written as a decimal string, to its count of filled regions, also as
     * a string.
     */
    private Map<String,String> progressMap;
    /**
     * Prefix for the store keys used for progress and for the stored color lists.
     */
    private String mapKey;

    public ColorProgressLoader(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        checkedViews = new ArrayList<View>();
        boundViews = new HashMap<>();
        createdViews = new HashMap<>();
        progressMap = new HashMap<>();


    }
    /**
     * Flattens the name/value pairs of every object in the stored JSON array into one map, with
     * later objects overwriting equal names. If parsing fails at any point, the catch returns
     * whatever was read so far, so a missing or malformed entry gives a partial or empty map.
     */
    public static Map<String, String> loadProgressMap(Context context, String key){

        Map<String, String> progressMap = new HashMap<>();
        SharedPreferences p = context.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE);
        String propertiesMap = p.getString(key, "");

        // Try loading it into a json array
        try {

            JSONArray jsonArray = new JSONArray(propertiesMap);
            for(int i = 0; i < jsonArray.length(); ++i) {

                JSONObject jsonProperties = jsonArray.getJSONObject(i);

                JSONArray propertyNames = jsonProperties.names();
                if(propertyNames != null) {
                    for(int j = 0; j < propertyNames.length(); ++j) {

                        String name = propertyNames.getString(j);
                        String value = jsonProperties.getString(name);

                        progressMap.put(name, value);
                    }
                }
            }

        } catch(JSONException e) {
        }

        return  progressMap;

    }

    /**
     * Writes the whole map as one JSON object wrapped in a one-element array, the shape
     * loadProgressMap reads back: for example {0=3, 2=5} is stored as [{"0":"3","2":"5"}]. An
     * entry whose put throws is left out.
     */
    public static void saveProgressMap(Context context, String key, Map<String, String> progressMap){

        JSONArray jsonProperties = new JSONArray();
        // Save each property into a JSON object
        JSONObject jsonProperty = new JSONObject();
        Set<Map.Entry<String, String>> entrySet = progressMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                jsonProperty.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
            }
        }

        jsonProperties.put(jsonProperty);

        // Using a commit, we force this to not be done asynchronously
        SharedPreferences.Editor editor = context.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE).edit();
        editor.putString(key, jsonProperties.toString());
        editor.commit();

    }


    /**
     * Records that progress regions of the swatch at index are filled, saves the whole map, and
     * updates that swatch's ring. It needs setData to have set mapKey and counts first, and it
     * reads the view from boundViews, so the swatch must already have been bound.
     */
    public void updateProgress(int progress,int index){
        View view = boundViews.get(index);
        RingProgressBar ringProgressBar = view.findViewById(R.id.progress_bar);

        String mapProgressKey = mapKey + StringDecryptor.decrypt("");

        progressMap.put(String.valueOf(index), String.valueOf(progress));
        saveProgressMap(context,mapProgressKey,progressMap);
        // The 1.0 factor forces floating-point division before truncation; for example, 7 of 9
        // regions gives 7.0/9*100 = 77.7, shown as 77, while 9 of 9 gives 100.
        int circleProgress = (int) (progress*1.0 / counts.get(index)*100);
        ringProgressBar.setProgress(circleProgress);
        // A full ring swaps the number label for the completion mark.
        if(circleProgress >= 100) {
            View boundv = this.boundViews.get(index);
            ImageView checkmark = boundv.findViewById(R.id.color_picker_over);
            TextView colorNumber = boundv.findViewById(R.id.ColorNumber);
            checkmark.setVisibility(View.VISIBLE);
            colorNumber.setVisibility(View.GONE);
        }
        ringProgressBar.setOnProgressListener(new RingProgressBar.OnProgressListener() {
            @Override
            public void progressToComplete() {
                return ;
            }
        });

    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.layout_instagram_picker, parent, false);
        return new ColorViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // The cast assumes the background is a LayerDrawable whose shape_id layer is a
        // GradientDrawable. mutate gives this view its own drawable state, so recoloring one
        // swatch does not recolor others that share the resource.
        GradientDrawable gradientDrawable = (GradientDrawable) ((LayerDrawable) holder.colorView.getBackground().mutate()).findDrawableByLayerId(R.id.shape_id);
        gradientDrawable.setColor(colors.get(position));
        // The label is the zero-based position, matching the progressMap keys.
        String changeNumber = String.valueOf(position);
        holder.numberText.setText(changeNumber);
        // Both maps are keyed by adapter position and are overwritten each time a position is
        // bound again.
        createdViews.put(position, holder.itemView);
        boundViews.put(position, holder.itemView);
    }



    @Override
    public int getItemCount() {
        return (colors == null) ? 0 : colors.size();
    }

    /**
     * Giving each position its own view type keeps RecyclerView from reusing a holder made for one
     * position at another, so each position keeps a stable view in boundViews.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Elements whose fill is null or matches the decrypted string are skipped. The mode decides
     * whether a stored remap replaces fills and whether saved progress is reloaded.
     */
    public void setData(List<PathElement> pathItemList, final String key, String mode) {

        final List<Integer> colorsList = new ArrayList<>();
        final List<Integer> keys_color = new ArrayList<>();
        this.mapKey = key;
        final List<Integer> countList = new ArrayList<>();
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+ChinaMapView.MapRegion.class);
        this.mode = mode;
        // Here two stored string lists are read as parallel lists: the fill at some index of
        // numberList is shown as the color at the same index of colorsList2.
        if(mode.equals(StringDecryptor.decrypt("")) && pathItemList != null){
            LocalStore localStore = new LocalStore(context);
            ArrayList<String> colorsList2 = localStore.getStringList(mapKey + StringDecryptor.decrypt(""));
            ArrayList<String> numberList = localStore.getStringList(mapKey + StringDecryptor.decrypt(""));
            final String mapProgressKey = this.mapKey + StringDecryptor.decrypt("");
            this.progressMap = loadProgressMap(context, mapProgressKey);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+this.progressMap);
            Map<String, List<String>> map2 = new HashMap<>();
            for(int i = 0; i < pathItemList.size(); i++) {
                PathElement item = pathItemList.get(i);
                if (item.getFill() != null && !item.getFill().equals(StringDecryptor.decrypt(""))) {

                    String fillColor = item.getFill();
                    // A remapped fill is grouped under its own fill but recorded with the
                    // replacement color. For example, if "#FF0000" sits at index 2 of numberList
                    // and colorsList2 has "#00FF00" there, the swatch is green and its count is
                    // the number of red elements.
                    if(numberList.contains(fillColor)){

                        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+fillColor);

                        String touchColor = colorsList2.get(numberList.indexOf(fillColor));
                        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+touchColor);
                        List<String> list = map2.get(fillColor);
                        // A new list is created for the first element of each fill.
                        if (list == null || list.isEmpty()) {
                            list = new ArrayList<>();
                            map2.put(fillColor, list);
                        }

                        list.add(touchColor);
                    }else{
                        List<String> list = map2.get(fillColor);
                        if (list == null || list.isEmpty()) {
                            list = new ArrayList<>();
                            map2.put(fillColor, list);
                        }

                        list.add(fillColor);
                    }

                }
            }
            // Swatch order follows HashMap iteration, not element order. The first recorded color
            // of each group is parsed and the group size becomes its count. Color.parseColor
            // throws IllegalArgumentException for a string it cannot parse.
            for (Map.Entry<String, List<String>> tmpEntry : map2.entrySet()) {
                int colorInt = Color.parseColor(tmpEntry.getValue().get(0));
                colorsList.add(colorInt);
                colors = colorsList;
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                countList.add(tmpEntry.getValue().size());
                counts = countList;
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + counts);
                notifyDataSetChanged();
            }
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + colors);
        } else if (pathItemList != null) {
            Map<String, List<String>> map = new HashMap<>();
            for (PathElement item : pathItemList) {
                if (item.getFill() != null && !item.getFill().equals(StringDecryptor.decrypt(""))) {
                    List<String> list = map.get(item.getFill());
                    if (list == null || list.isEmpty()) {
                        list = new ArrayList<>();
                        map.put(item.getFill(), list);
                    }
                    list.add(item.getFill());
                }
            }
            for (Map.Entry<String, List<String>> tmpEntry : map.entrySet()) {
                int colorInt = Color.parseColor(tmpEntry.getKey());
                colorsList.add(colorInt);
                colors = colorsList;
                countList.add(tmpEntry.getValue().size());
                counts = countList;
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + counts);
                notifyDataSetChanged();
            }
        }


        if (pathItemList == null) {
            return;
        }
        // keyColors always comes from the raw fills. This map and the ones above hold the same
        // fill keys, inserted in the same order, so their iteration orders match and keyColors
        // lines up with colors by position.
        Map<String, List<String>> map = new HashMap<>();
        for (PathElement item : pathItemList) {
            if (item.getFill() != null && !item.getFill().equals(StringDecryptor.decrypt(""))) {
                List<String> list = map.get(item.getFill());
                if (list == null || list.isEmpty()) {
                    list = new ArrayList<>();
                    map.put(item.getFill(), list);
                }
                list.add(item.getFill());
            }
        }
        for (Map.Entry<String, List<String>> tmpEntry : map.entrySet()) {
            int colorInt = Color.parseColor(tmpEntry.getKey());
            keys_color.add(colorInt);
            keyColors = keys_color;

        }
    }

    /**
     * Makes the swatch, ring and number visible on every recorded item view again, then reapplies
     * saved progress with the same percentage rule as updateProgress.
     */
    public void refreshProgress(){
        for(int i : createdViews.keySet()){
            View view = createdViews.get(i);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+createdViews);
            View colorView = view.findViewById(R.id.color_view);
            colorView.setVisibility(View.VISIBLE);
            RingProgressBar ringProgressBar = view.findViewById(R.id.progress_bar);
            ringProgressBar.setVisibility(View.VISIBLE);
            ImageView checkmark = view.findViewById(R.id.color_picker_over);
            TextView colorNumber = view.findViewById(R.id.ColorNumber);
            colorNumber.setVisibility(View.VISIBLE);


            // Looks for the saved entry whose key parses to i. Integer.valueOf throws
            // NumberFormatException if a key or value is not a decimal string.
            for(String key:progressMap.keySet()){

                    int progress = Integer.valueOf(progressMap.get(key));
                    if(Integer.valueOf(key) == i){
                        int circleProgress = (int) (progress*1.0 / counts.get(i)*100);
                        ringProgressBar.setProgress(circleProgress);
                        if(circleProgress >= 100) {
                            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+ circleProgress);
                            checkmark.setVisibility(View.VISIBLE);
                            colorNumber.setVisibility(View.GONE);
                        }
                    }

            }
            // postInvalidate queues a redraw and may be called off the UI thread.
            colorView.postInvalidate();
            colorNumber.postInvalidate();
            ringProgressBar.postInvalidate();


        }

    }

    public interface OnColorSelectedListener {
        /**
         * Receives the shown color, the swatch's color_view, the adapter position and the raw fill
         * color as key.
         */
        void onColorSelected(int backgroundColor, View view,int position, int key);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Construction hides every direct child of the instagram_picker frame; refreshProgress later
     * makes color_view, progress_bar and ColorNumber visible again.
     */
    class ColorViewHolder extends RecyclerView.ViewHolder {

        View colorView;
        TextView numberText;
        private ColorViewHolder(View itemView) {
            super(itemView);
            FrameLayout pickerLayout = itemView.findViewById(R.id.instagram_picker);
            for(int i = 0; i < pickerLayout.getChildCount(); i++){

                View view = pickerLayout.getChildAt(i);
                view.setVisibility(View.GONE);
                view.postInvalidate();


            }
            colorView = itemView.findViewById(R.id.color_view);
            numberText = (TextView) itemView.findViewById(R.id.ColorNumber);
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));


            // A tap shows this view's checkmark, makes it the only entry in checkedViews and
            // reports the swatch at the holder's current adapter position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The earlier checkmark is cleared only when a listener is registered.
                    if (listener != null) {
                        for (View view : checkedViews) {
                            ImageView checkmark = view.findViewById(R.id.color_picker_checkmark);
                            checkmark.setVisibility(View.GONE);

                        }
                    }

                    ImageView checkmark = v.findViewById(R.id.color_picker_checkmark);
                    checkmark.setVisibility(View.VISIBLE);
                    checkedViews.clear();
                    checkedViews.add(v);
                    Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+String.valueOf(keyColors));
                    Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+String.valueOf(keyColors.get(getAdapterPosition())));
                    View backgroundView = v.findViewById(R.id.color_view);
                    listener.onColorSelected(ColorProgressLoader.this.colors.get(getAdapterPosition()), backgroundView,getAdapterPosition(), keyColors.get(getAdapterPosition()));
                }
            });


        }


    }
}
