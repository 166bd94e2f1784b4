/*
 * Finds the row's title and thumbnail once, when the holder is made, so binding reuses them; each
 * is null if the row's layout lacks that id.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollalia.dress.glitter.color.by.number.adult.coloring.book.R;

/** An app's row: the title and thumbnail the adapter fills. */
public class MyAppsViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView thumbnail;

    public MyAppsViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        thumbnail = itemView.findViewById(R.id.thumbnail);
    }
}
