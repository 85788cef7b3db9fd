package com.mivevik.video;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds a fixed margin of 20 pixels on the top, left and right and 30 on the bottom around each
 * item.
 */
class DownloadedItemDecoration
  extends RecyclerView.ItemDecoration
{
  final DownloadedActivity activity;
  
  DownloadedItemDecoration(DownloadedActivity paramDownloadedActivity)
  {
    this.activity = paramDownloadedActivity;
  }
  
  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramState)
  {
    paramRect.top = 20;
    paramRect.bottom = 30;
    paramRect.left = 20;
    paramRect.right = 20;
  }
}
