package com.mivevik.video;

import android.view.View;

/**
 * Opens the item menu for the bound position; it is used on the more icon in display mode 1 and
 * on the more layout in the other mode.
 */
class VideoMoreClickListener
  implements View.OnClickListener
{
  final DownloadedVideoAdapter adapter;
  final int position;
  
  VideoMoreClickListener(DownloadedVideoAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  public void onClick(View view)
  {
    this.adapter.activity.showItemMenu(this.position);
  }
}
