/*
 * Dialog handler that retries by calling the activity's loadNextPage with its current cursor when
 * pressed.
 */
package com.mivevik.video;

import android.content.DialogInterface;

class PagelistReloadListener
  implements DialogInterface.OnClickListener
{
  final PagelistActivity activity;
  
  PagelistReloadListener(PagelistActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.loadNextPage();
  }
}
