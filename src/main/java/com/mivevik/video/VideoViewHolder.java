/*
 * Holds the views of one downloaded-video row, looked up once when the holder is made. Views
 * common to both layouts are always looked up. Time and size are found only in display mode 1, and
 * the more layout only in the other modes, so the unmatched fields stay null and bindVideoHolder
 * uses each one only in its mode.
 */
package com.mivevik.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hwd.fasave.R;

class VideoViewHolder
  extends RecyclerView.ViewHolder
{
  final DownloadedVideoAdapter adapter;
  CheckBox checkBox;
  final ImageView playButton;
  final TextView kindView;
  final TextView nameView;
  TextView timeView;
  TextView sizeView;
  ImageView moreButton;
  LinearLayout moreLayout;
  final ImageView thumbView;
  boolean pending = false;
  
  public VideoViewHolder(DownloadedVideoAdapter adapter, View itemView)
  {
    super(itemView);
    this.adapter = adapter;
    this.playButton = (ImageView)itemView.findViewById(R.id.iv_video_play);
    this.thumbView = (ImageView)itemView.findViewById(R.id.iv_video_thumb);
    this.moreButton = (ImageView)itemView.findViewById(R.id.iv_video_more);
    this.checkBox = (CheckBox)itemView.findViewById(R.id.iv_video_select);
    this.nameView = (TextView)itemView.findViewById(R.id.tv_video_name);
    this.kindView = (TextView)itemView.findViewById(R.id.tv_video_kind);
    // This must agree with inflateViewHolder: mode 1 inflates downloaded_list_item2, and mode 0
    // inflates downloaded_list_item with its more layout.
    if (this.adapter.activity.displayMode == 1)
    {
      this.timeView = (TextView)itemView.findViewById(R.id.tv_video_time);
      this.sizeView = (TextView)itemView.findViewById(R.id.tv_video_size);
    }
    else
    {
      this.moreLayout = (LinearLayout)itemView.findViewById(R.id.iv_video_more_layout);
    }
  }
}
