package com.mivevik.video;

import android.content.DialogInterface;

/**
 * Dialog button handler that retries the paged list load through the activity's next-page call.
 */
class PagelistReloadListener
  implements DialogInterface.OnClickListener
{
  final PagelistActivity activity;
  
  PagelistReloadListener(PagelistActivity paramPagelistActivity)
  {
    this.activity = paramPagelistActivity;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.loadNextPage();
  }
}
