/*
 * Dialog handler that retries the page load by calling the activity's loadNextPage when the button
 * is pressed.
 */
package com.mivevik.video;

import android.content.DialogInterface;

class PagevideolistReloadListener
  implements DialogInterface.OnClickListener
{
  final PagevideolistActivity activity;
  
  PagevideolistReloadListener(PagevideolistActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.loadNextPage();
  }
}
