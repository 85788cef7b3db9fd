/*
 * Handles a tap on a list row: outside selection mode it plays the video at the bound position; in
 * selection mode it flips the row's selection on both the VideoInfo and the activity, then redraws
 * the list.
 */
package com.mivevik.video;

import android.view.View;

import com.mivevik.fvd.model.VideoInfo;

class VideoItemClickListener
  implements View.OnClickListener
{
  final DownloadedVideoAdapter adapter;
  final VideoInfo info;
  final int position;
  final VideoViewHolder holder;
  
  VideoItemClickListener(DownloadedVideoAdapter adapter, int position, VideoViewHolder holder, VideoInfo info)
  {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
    this.info = info;
  }
  
  public void onClick(View view)
  {
    if (!this.adapter.activity.selectionMode)
    {
      this.adapter.activity.playVideo(this.position);
      return;
    }
    // The box's current checked state decides the flip; bindVideoHolder set it from getIsShow.
    if (this.holder.checkBox.isChecked())
    {
      this.info.setIsShow(false);
      this.adapter.activity.toggleSelection(this.position, false);
    }
    else
    {
      this.info.setIsShow(true);
      this.adapter.activity.toggleSelection(this.position, true);
    }
    this.adapter.notifyDataSetChanged();
  }
}
