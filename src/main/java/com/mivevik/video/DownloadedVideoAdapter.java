/*
 * Binds the activity's videos list to a RecyclerView, reading the same list for the item count and
 * for each bind, and choosing one of two row layouts by the activity's displayMode. Each bind
 * fills the name and extension from the file path, adds date and size in display mode 1, takes the
 * thumbnail from the activity's cache or starts a ThumbnailLoadTask to make it, and attaches
 * click, long-click and menu listeners for that position. Selection state lives in each
 * VideoInfo's show flag, which the listeners change before calling notifyDataSetChanged.
 * updateVideoInfo rewrites one entry after a rename.
 */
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

class DownloadedVideoAdapter
  extends RecyclerView.Adapter
{
  final DownloadedActivity activity;
  
  DownloadedVideoAdapter(DownloadedActivity activity)
  {
    this.activity = activity;
  }
  
  public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType)
  {
    // Type -1 is what getItemViewType reports for an empty list; no view is made for it.
    if (viewType == -1) {
      return null;
    }
    LayoutInflater inflater = LayoutInflater.from(this.activity);
    View view;
    // Mode 0 inflates downloaded_list_item and every other mode downloaded_list_item2, which
    // VideoViewHolder expects when it looks up its views.
    if (this.activity.displayMode == 0)
      view = inflater.inflate(R.layout.downloaded_list_item, parent, false);
    else {
      view = inflater.inflate(R.layout.downloaded_list_item2, parent, false);
    }
    return new VideoViewHolder(this, view);
  }
  
  public int getItemCount()
  {
    return this.activity.videos.size();
  }
  
  public long getItemId(int position)
  {
    // The position itself is the id, so ids follow positions, not videos.
    return position;
  }
  
  public int getItemViewType(int position)
  {
    // An empty list reports type -1; otherwise the superclass's default type is used.
    if (this.activity.videos.size() == 0) {
      return -1;
    }
    return super.getItemViewType(position);
  }
  
  public void bindVideoHolder(final VideoViewHolder holder, final int position)
  {
    VideoInfo video = this.activity.videos.get(position);
    if (video == null) {
      return;
    }
    // The name is the path with its folder and slash removed; for example, folder /a and url
    // /a/clip.mp4 give clip.mp4.
    String fileName = video.getUrl().replace(video.getFolder() + "/", "");
    Logger.debug(this.activity.logTag, "onBindViewHolder:" + fileName);
    // clip.mp4 splits at its last dot into name clip and kind .mp4; a name without a dot leaves
    // kindView as it was.
    if (fileName.contains("."))
    {
      holder.nameView.setText(fileName.substring(0, fileName.lastIndexOf('.')));
      holder.kindView.setText(fileName.substring(fileName.lastIndexOf('.'), fileName.length()));
    }
    else
    {
      holder.nameView.setText(fileName);
    }
    if (this.activity.displayMode == 1)
    {
      String time = video.getTime();
      // The time text is read as milliseconds since the epoch and shown as year-month-day in the
      // default locale; a null or empty time leaves timeView as it was.
      if ((time != null) && (!time.isEmpty()))
      {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date(Long.parseLong(time));
        holder.timeView.setText(this.activity.getResources().getString(R.string.video_list_createtime) + dateFormat.format(date));
      }
      holder.sizeView.setText(this.activity.getResources().getString(R.string.video_list_size, video.getSize()));
    }
    String url = video.getUrl();
    BitmapDrawable thumbnail = this.activity.getCachedBitmap(url);
    // On a cache miss the task builds and caches the thumbnail, and it shows the thumbnail and the
    // play icon only if one could be made.
    if (thumbnail == null)
    {
      new ThumbnailLoadTask(this, holder.thumbView, holder.playButton).execute(url);
    }
    else
    {
      holder.thumbView.setImageDrawable(thumbnail);
      holder.playButton.setVisibility(View.VISIBLE);
    }
    // In selection mode the box stays visible only when getIsShow is true; unchecked rows hide it
    // again, and outside selection mode every box is hidden.
    if (this.activity.selectionMode)
    {
      holder.checkBox.setVisibility(View.VISIBLE);
      if (video.getIsShow()) {
        holder.checkBox.setChecked(true);
      }
      else
      {
        holder.checkBox.setChecked(false);
        holder.checkBox.setVisibility(View.GONE);
      }
    }
    else
    {
      holder.checkBox.setVisibility(View.GONE);
    }
    // The menu listener goes on the more icon in mode 1 and on the more layout otherwise, matching
    // the views VideoViewHolder finds in each mode.
    if (this.activity.displayMode == 1) {
      holder.moreButton.setOnClickListener(new VideoMoreClickListener(this, position));
    }
    else {
      holder.moreLayout.setOnClickListener(new VideoMoreClickListener(this, position));
    }
    // New listeners are made on each bind, so they carry this bind's position and video.
    holder.itemView.setOnClickListener(new VideoItemClickListener(this, position, holder, video));
    holder.itemView.setOnLongClickListener(new VideoItemLongClickListener(this, video, position));
  }
  
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindVideoHolder((VideoViewHolder)holder, position);
  }
  
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return inflateViewHolder(parent, viewType);
  }
  
  public void updateVideoInfo(String oldPath, String newPath, String title)
  {
    // Updates the path and title of the first entry whose url equals oldPath, redraws the list and
    // stops; with no match nothing changes.
    for (int i = 0, size = this.activity.videos.size(); i < size; i++) {
      if (this.activity.videos.get(i).getUrl().equals(oldPath))
      {
        this.activity.videos.get(i).setUrl(newPath);
        this.activity.videos.get(i).setTitle(title);
        notifyDataSetChanged();
        return;
      }
    }
  }
}
