/*
 * A long press vibrates for 20 ms, turns on selection mode, marks this row as selected on its
 * VideoInfo and in the activity, shows the action buttons and redraws the list.
 */
package com.mivevik.video;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.mivevik.fvd.model.VideoInfo;

class VideoItemLongClickListener
  implements View.OnLongClickListener
{
  final DownloadedVideoAdapter adapter;
  final VideoInfo info;
  final int position;
  
  VideoItemLongClickListener(DownloadedVideoAdapter adapter, VideoInfo info, int position)
  {
    this.adapter = adapter;
    this.info = info;
    this.position = position;
  }
  
  public boolean onLongClick(View view)
  {
    ((Vibrator)this.adapter.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20L);
    this.adapter.activity.selectionMode = true;
    this.info.setIsShow(true);
    this.adapter.activity.toggleSelection(this.position, true);
    this.adapter.activity.showActionButtons();
    this.adapter.notifyDataSetChanged();
    // Returning true consumes the press, so the row's plain click listener does not also run.
    return true;
  }
}
