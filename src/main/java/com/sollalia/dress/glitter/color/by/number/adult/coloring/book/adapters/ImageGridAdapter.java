/*
 * Fills a staggered grid with drawing images that Picasso loads, picking one of three sources for
 * each item. onCreateViewHolder inflates a row, adds that row's loading indicator to a shared
 * list, and attaches the click listener if one is set. onBindViewHolder then chooses a source.
 * Items of the remote type load from remoteUrlPrefix. Other items load a file with the item's name
 * from the app's external files directory when that file exists, and otherwise load from
 * thumbnailUrlPrefix. A successful remote load, or a local load as soon as it is requested, hides
 * the indicators of all rows created so far.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.options.BaseRequestOptions;
import app.strings.StringDecryptor;

import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.holder.ImageViewHolder;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.listener.ItemClickListener;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.model.DrawingItem;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.storage.LocalStore;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.wang.avi.AVLoadingIndicatorView;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter {

    /**
     * URL prefix used when an item is not of the remote type and has no local file; the item name
     * and a suffix are appended to it.
     */
    private final String thumbnailUrlPrefix = StringDecryptor.decrypt("");
    /**
     * URL prefix used for items of the remote type; the URL is built from this prefix, the item
     * name and a suffix.
     */
    private final String remoteUrlPrefix = StringDecryptor.decrypt("");
    public List<DrawingItem> items;
    private ItemClickListener listener;
    /**
     * Holds the indicator of every row ever inflated, and hideLoadingIndicators walks all of them;
     * entries are only added, never removed.
     */
    private List<AVLoadingIndicatorView> loadingIndicators;
    private Context context;

    static {
        new BaseRequestOptions();
    }

    public ImageGridAdapter(List<DrawingItem> items, Context context) {
        this.items = items;
        this.context = context;
        new LocalStore(context);
        loadingIndicators = new ArrayList<>();

        // Calls size() on the list, so a null list throws here, even though getItemCount would
        // treat null as zero items.
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + this.items.size());
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only recycled for the same
        // position, and onCreateViewHolder runs for each distinct position shown, each time adding
        // another indicator to loadingIndicators.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Binding acts only under a StaggeredGridLayoutManager; with any other layout params the
        // holder is left unbound.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Reads the item at getAdapterPosition() rather than the position argument, so it
            // follows the holder's current adapter position.
            if (items.get(holder.getAdapterPosition()).getType().equals(StringDecryptor.decrypt(""))) {
                String photoUrl = remoteUrlPrefix + items.get(holder.getAdapterPosition()).getName() + StringDecryptor.decrypt("");
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + photoUrl);
                RequestCreator remoteRequest = Picasso.get().load(photoUrl);
                remoteRequest.fit();
                remoteRequest.centerCrop();
                // Rounds the corners with radius 10 and margin 10.
                remoteRequest.transform(new RoundedCornersTransformation(10, 10));
                // An error leaves the indicators visible, because only onSuccess hides them.
                remoteRequest.into(((ImageViewHolder) holder).image, new Callback() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onSuccess() {
                        hideLoadingIndicators();
                    }
                });
            } else {
                // If getExternalFilesDir returns null, String.valueOf gives "null", so the path
                // becomes "null/<name>…", fileExists finds nothing and the thumbnail branch runs.
                String path = String.valueOf(context.getExternalFilesDir(null)) + "/" + items.get(holder.getAdapterPosition()).getName() + StringDecryptor.decrypt("");
                if (fileExists(path)) {
                    Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + holder.getAdapterPosition());
                    File f = new File(path);
                    RequestCreator fileRequest = Picasso.get().load(f);
                    fileRequest.fit();
                    fileRequest.centerCrop();
                    // Bypasses Picasso's memory cache for both reading and writing, so a file
                    // rewritten at the same path is decoded fresh on each bind; RGB_565 uses 2
                    // bytes per pixel instead of 4 and drops alpha.
                    fileRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                    fileRequest.config(Bitmap.Config.RGB_565);
                    fileRequest.noFade();
                    fileRequest.into(((ImageViewHolder) holder).image);
                    // Runs right after the request is queued, not when the image arrives, so the
                    // indicators are hidden before the local image is shown.
                    hideLoadingIndicators();
                } else {

                    String photoUrl = thumbnailUrlPrefix + items.get(holder.getAdapterPosition()).getName() + StringDecryptor.decrypt("");
                    Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + photoUrl);
                    RequestCreator thumbnailRequest = Picasso.get().load(photoUrl);
                    thumbnailRequest.fit();
                    thumbnailRequest.centerCrop();
                    thumbnailRequest.transform(new RoundedCornersTransformation(10, 10));
                    thumbnailRequest.into(((ImageViewHolder) holder).image, new Callback() {
                        @Override
                        public void onError(Exception e) {
                        }

                        @Override
                        public void onSuccess() {
                            hideLoadingIndicators();
                        }
                    });
                }
            }
            // Each row occupies a single column rather than spanning the grid.
            layoutParams.setFullSpan(false);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.staggered_row, parent, false);
        AVLoadingIndicatorView indicator = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        loadingIndicators.add(indicator);
        // The listener is checked at inflate time, so rows created before setListener is called
        // never get a click handler.
        if (listener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v);
                    Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + v);
                }
            });
        }
        return new ImageViewHolder(v);
    }

    /**
     * Any exception is swallowed and reported as false; for example, a null path makes new File
     * throw a NullPointerException, and the method returns false.
     */
    public boolean fileExists(String path) {
        boolean b = false;

        try {
            File f = new File(path);
            if (f.exists()) b = true;
        } catch (Exception e) {
        }
        return b;

    }

    public DrawingItem getItem(int id) {
        // There is no bounds check, so an id outside 0..size()-1 throws an
        // IndexOutOfBoundsException.
        return items.get(id);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    void hideLoadingIndicators() {
        for (AVLoadingIndicatorView indicator : loadingIndicators
        ) {
            indicator.hide();
        }
    }
}
