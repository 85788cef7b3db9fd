/*
 * Dialog handler that asks the activity to load its next page again when the button is pressed.
 */
package com.mivevik.video;

import android.content.DialogInterface;

class MyuploadedReloadListener
  implements DialogInterface.OnClickListener
{
  final MyuploadedActivity activity;
  
  MyuploadedReloadListener(MyuploadedActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.loadNextPage();
  }
}
