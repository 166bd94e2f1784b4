package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;

/** A drawing's row; the adapter draws into the image of the row it made last. */
public class ImageViewHolder extends RecyclerView.ViewHolder {
    public static ImageView image;

    public ImageViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
    }
}
