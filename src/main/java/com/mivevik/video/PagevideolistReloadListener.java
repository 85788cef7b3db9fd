package com.mivevik.video;

import android.content.DialogInterface;

/**
 * Dialog button handler that retries the paged video list load through the activity's next-page
 * call.
 */
class PagevideolistReloadListener
  implements DialogInterface.OnClickListener
{
  final PagevideolistActivity activity;
  
  PagevideolistReloadListener(PagevideolistActivity paramPagevideolistActivity)
  {
    this.activity = paramPagevideolistActivity;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.loadNextPage();
  }
}
