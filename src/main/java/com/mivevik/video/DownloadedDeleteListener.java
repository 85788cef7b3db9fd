/*
 * Dialog click handler that deletes the video at the list position captured when the dialog was
 * built, through the activity's deleteVideo.
 */
package com.mivevik.video;

import android.content.DialogInterface;

class DownloadedDeleteListener
  implements DialogInterface.OnClickListener
{
  final DownloadedActivity activity;
  final int position;
  
  DownloadedDeleteListener(DownloadedActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.deleteVideo(this.position);
  }
}
