/*
 * Gives every RecyclerView item the same fixed spacing, whatever its position: 20 pixels above,
 * left and right, and 30 pixels below.
 */
package com.mivevik.video;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class DownloadedItemDecoration
  extends RecyclerView.ItemDecoration
{
  final DownloadedActivity activity;
  
  DownloadedItemDecoration(DownloadedActivity activity)
  {
    this.activity = activity;
  }
  
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    outRect.top = 20;
    outRect.bottom = 30;
    outRect.left = 20;
    outRect.right = 20;
  }
}
