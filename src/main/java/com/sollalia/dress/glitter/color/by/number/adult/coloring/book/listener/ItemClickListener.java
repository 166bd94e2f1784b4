/*
 * One callback, given the view that was clicked in a list.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.listener;

import android.view.View;

public interface ItemClickListener {
  void onItemClick(View view);
}
