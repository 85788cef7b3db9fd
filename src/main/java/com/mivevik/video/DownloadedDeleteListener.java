package com.mivevik.video;

import android.content.DialogInterface;

/**
 * Confirmation handler that deletes the video at the position captured when the dialog was built.
 */
class DownloadedDeleteListener
  implements DialogInterface.OnClickListener
{
  final DownloadedActivity activity;
  final int position;
  
  DownloadedDeleteListener(DownloadedActivity paramDownloadedActivity, int paramInt)
  {
    this.activity = paramDownloadedActivity;
    this.position = paramInt;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.deleteVideo(this.position);
  }
}
