package com.mivevik.video;

import android.os.Vibrator;
import android.view.View;

import com.mivevik.fvd.model.VideoInfo;

/**
 * A long press starts selection mode, selects this item and shows the action buttons.
 */
class VideoItemLongClickListener
  implements View.OnLongClickListener
{
  final DownloadedVideoAdapter adapter;
  final VideoInfo info;
  final int position;
  
  VideoItemLongClickListener(DownloadedVideoAdapter paramDownloadedVideoAdapter, VideoInfo paramVideoInfo, int paramInt)
  {
    this.adapter = paramDownloadedVideoAdapter;
    this.info = paramVideoInfo;
    this.position = paramInt;
  }
  
  public boolean onLongClick(View paramView)
  {
    ((Vibrator)this.adapter.activity.getSystemService("vibrator")).vibrate(20L);
    this.adapter.activity.selectionMode = true;
    this.info.setIsShow(true);
    this.adapter.activity.toggleSelection(this.position, true);
    this.adapter.activity.showActionButtons();
    this.adapter.notifyDataSetChanged();
    // Returning true consumes the event, so no click fires after the long press.
    return true;
  }
}
