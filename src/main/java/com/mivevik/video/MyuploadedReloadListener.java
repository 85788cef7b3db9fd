package com.mivevik.video;

import android.content.DialogInterface;

/**
 * Dialog button handler that retries loading by asking the activity for its next page again.
 */
class MyuploadedReloadListener
  implements DialogInterface.OnClickListener
{
  final MyuploadedActivity activity;
  
  MyuploadedReloadListener(MyuploadedActivity paramMyuploadedActivity)
  {
    this.activity = paramMyuploadedActivity;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.loadNextPage();
  }
}
