/*
 * Binds DrawingItem entries into staggered-grid rows that show a title and a thumbnail loaded by
 * Picasso. The thumbnail is shown with a loading placeholder while it downloads. A normal entry
 * takes one column, with its name as the title and its URL built from imageBaseUrl, the item's
 * image value and a suffix. A null entry becomes a full-width row with an empty title. Click
 * handling is attached when a row is inflated, using whatever listener setListener stored before
 * that.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.strings.StringDecryptor;

import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.holder.MyAppsViewHolder;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.listener.ItemClickListener;
import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.model.DrawingItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class MyAppsAdapter extends RecyclerView.Adapter {

    private final String imageBaseUrl = StringDecryptor.decrypt("");
    public List<DrawingItem> items;
    private ItemClickListener listener;

    public MyAppsAdapter(List<DrawingItem> items, Context context) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position as the view type, so a holder is reused only for its own position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the position argument directly; a null list throws here even though getItemCount
        // reports zero for it.
        DrawingItem item = items.get(position);
        StaggeredGridLayoutManager.LayoutParams layoutParams;

        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // For a null entry, the row's title is cleared and Picasso is given a null path, which
        // makes no request and shows the loading placeholder.
        if (item == null) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
                ((MyAppsViewHolder) holder).title.setText(null);
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + item);
                String photoUrl = null;
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + photoUrl);
                RequestCreator ob = Picasso.get().load(photoUrl);
                ob.placeholder(R.drawable.loading);
                ob.into(((MyAppsViewHolder) holder).thumbnail);
                // The row spans every column of the grid.
                layoutParams.setFullSpan(true);
            } else {
                // Without staggered-grid layout params, the method returns before anything is
                // bound or applied.
                return;
            }

        } else {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;

                ((MyAppsViewHolder) holder).title.setText(items.get(position).getName());

                // The thumbnail URL is imageBaseUrl, then the item's image value, then a suffix;
                // the title above comes from getName instead.
                String photoUrl = imageBaseUrl + items.get(position).getImage() + StringDecryptor.decrypt("");

                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + items.get(position).getName());
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + photoUrl);
                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + items.get(position).getLink());
                RequestCreator ob = Picasso.get().load(photoUrl);
                ob.placeholder(R.drawable.loading);
                ob.into(((MyAppsViewHolder) holder).thumbnail);
                // A normal entry occupies a single column.
                layoutParams.setFullSpan(false);
            } else {
                return;
            }
        }
        // Reapplies the params so the span change made above takes effect on the row.
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myapps_row, parent, false);
        // The listener is captured only if it is set before the row is inflated.
        if (listener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v);
                }
            });
        }
        return new MyAppsViewHolder(v);
    }

    public DrawingItem getItem(int id) {
        return items.get(id);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
