/*
 * Looks up the row's image view once, when the holder is made, so binding can set it without
 * searching the layout again.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;

/** A drawing's row: the image the adapter draws into. */
public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ImageViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
    }
}
