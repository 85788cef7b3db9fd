package com.mivevik.video;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivevik.fvd.model.VideoInfo;
import com.mivevik.fvd.util.Logger;
import com.hwd.fasave.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Recycler adapter for downloaded videos; its layout and bound fields depend on the activity's
 * displayMode.
 */
class DownloadedVideoAdapter
  extends RecyclerView.Adapter
{
  final DownloadedActivity activity;
  
  DownloadedVideoAdapter(DownloadedActivity paramDownloadedActivity)
  {
    this.activity = paramDownloadedActivity;
  }
  
  public VideoViewHolder inflateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    VideoViewHolder localVideoViewHolder = null;
    // View type -1 means the list is empty, and no holder is created for it.
    if (paramInt == -1) {
      return localVideoViewHolder;
    }
    LayoutInflater localLayoutInflater = LayoutInflater.from(this.activity);
    View localView;
    // Mode 0 uses the first item layout; any other mode uses the second.
    if (this.activity.displayMode == 0)
      localView = localLayoutInflater.inflate(R.layout.downloaded_list_item, paramViewGroup, false);
    else {
      localView = localLayoutInflater.inflate(R.layout.downloaded_list_item2, paramViewGroup, false);
    }
    localVideoViewHolder = new VideoViewHolder(this, localView);
    return localVideoViewHolder;
  }
  
  public int getItemCount()
  {
    return this.activity.videos.size();
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  /**
   * Returns -1 when there are no videos and the default type otherwise.
   */
  public int getItemViewType(int paramInt)
  {
    int itemViewType = -1;
    if (this.activity.videos.size() == 0) {
      return itemViewType;
    }
    itemViewType = super.getItemViewType(paramInt);
    return itemViewType;
  }
  
  public void bindVideoHolder(final VideoViewHolder paramVideoViewHolder, final int paramInt)
  {
    VideoInfo localVideoInfo = (VideoInfo)this.activity.videos.get(paramInt);
    if (localVideoInfo == null) {
      return;
    }
    // Removing the folder and slash leaves the file name, so "/d/a.mp4" in folder "/d" gives
    // "a.mp4".
    String str1 = localVideoInfo.getUrl().replace(localVideoInfo.getFolder() + "/", "");
    Logger.debug(this.activity.logTag, "onBindViewHolder:" + str1);
    if (str1.contains("."))
    {
      // The name is split at the last dot, so "a.b.mp4" shows "a.b" with the kind ".mp4".
      paramVideoViewHolder.nameView.setText(str1.substring(0, str1.lastIndexOf('.')));
      paramVideoViewHolder.kindView.setText(str1.substring(str1.lastIndexOf('.'), str1.length()));
    }
    else
    {
      paramVideoViewHolder.nameView.setText(str1);
    }
    // Date and size are shown only in mode 1, where the holder looked up those views.
    if (this.activity.displayMode == 1)
    {
      String str4 = localVideoInfo.getTime();
      if ((str4 != null) && (!str4.isEmpty()))
      {
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The time string is parsed as epoch milliseconds; non-numeric text throws here.
        Date localDate = new Date(Long.parseLong(str4));
        paramVideoViewHolder.timeView.setText(DownloadedVideoAdapter.this.activity.getResources().getString(R.string.video_list_createtime) + localSimpleDateFormat.format(localDate));
      }
      paramVideoViewHolder.sizeView.setText(this.activity.getResources().getString(R.string.video_list_size, new Object[] { localVideoInfo.getSize() }));
    }
    String str5 = localVideoInfo.getUrl();
    BitmapDrawable localBitmapDrawable = this.activity.getCachedBitmap(str5);
    // On a cache miss a background task builds the thumbnail; on a hit it is applied straight
    // away.
    if (localBitmapDrawable == null)
    {
      ThumbnailLoadTask localThumbnailLoadTask = new ThumbnailLoadTask(DownloadedVideoAdapter.this, paramVideoViewHolder.thumbView, paramVideoViewHolder.playButton);
      String[] arrayOfString = new String[1];
      arrayOfString[0] = localVideoInfo.getUrl();
      localThumbnailLoadTask.execute(arrayOfString);
    }
    else
    {
      paramVideoViewHolder.thumbView.setImageDrawable(localBitmapDrawable);
      paramVideoViewHolder.playButton.setVisibility(View.VISIBLE);
    }
    if (this.activity.selectionMode)
    {
      paramVideoViewHolder.checkBox.setVisibility(View.VISIBLE);
      // In selection mode the checkbox is hidden again for unselected items.
      if (localVideoInfo.getIsShow()) {
        paramVideoViewHolder.checkBox.setChecked(true);
      }
      else
      {
        paramVideoViewHolder.checkBox.setChecked(false);
        paramVideoViewHolder.checkBox.setVisibility(View.GONE);
      }
    }
    else
    {
      paramVideoViewHolder.checkBox.setVisibility(View.GONE);
    }
    // Mode 1 binds the more icon and other modes bind the more layout, matching the views the
    // holder found.
    if (this.activity.displayMode == 1) {
      paramVideoViewHolder.moreButton.setOnClickListener(new VideoMoreIconClickListener(DownloadedVideoAdapter.this, paramInt));
    }
    else {
      paramVideoViewHolder.moreLayout.setOnClickListener(new VideoMoreClickListener(DownloadedVideoAdapter.this, paramInt));
    }
    // Listeners hold the bind-time position and item, so they must be rebound after the list
    // changes.
    paramVideoViewHolder.itemView.setOnClickListener(new VideoItemClickListener(DownloadedVideoAdapter.this, paramInt, paramVideoViewHolder, localVideoInfo));
    paramVideoViewHolder.itemView.setOnLongClickListener(new VideoItemLongClickListener(DownloadedVideoAdapter.this, localVideoInfo, paramInt));
  }
  
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    bindVideoHolder((VideoViewHolder)paramViewHolder, paramInt);
  }
  
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return inflateViewHolder(paramViewGroup, paramInt);
  }
  
  /**
   * Updates the first entry with the old path to the new path and title and refreshes; with no
   * match it does nothing.
   */
  public void updateVideoInfo(String paramString1, String paramString2, String paramString3)
  {
    for (int i = 0, size = this.activity.videos.size(); i < size; i++) {
      if (((VideoInfo)this.activity.videos.get(i)).getUrl().equals(paramString1))
      {
        ((VideoInfo)this.activity.videos.get(i)).setUrl(paramString2);
        ((VideoInfo)this.activity.videos.get(i)).setTitle(paramString3);
        notifyDataSetChanged();
        return;
      }
    }
  }
}
