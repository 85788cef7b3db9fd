package com.mivevik.video;

import android.view.View;

/**
 * Opens the item menu for the bound position; it is used on the more icon in display mode 1.
 */
class VideoMoreIconClickListener
  implements View.OnClickListener
{
  final DownloadedVideoAdapter adapter;
  final int position;
  
  VideoMoreIconClickListener(DownloadedVideoAdapter paramDownloadedVideoAdapter, int paramInt)
  {
    this.adapter = paramDownloadedVideoAdapter;
    this.position = paramInt;
  }
  
  public void onClick(View paramView)
  {
    this.adapter.activity.showItemMenu(this.position);
  }
}
