package com.mivevik.video;

import android.view.View;

/**
 * When the rename field gains focus, selects the base name so typing replaces it and keeps the
 * extension.
 */
class RenameFieldFocusListener
  implements View.OnFocusChangeListener
{
  final DownloadedActivity activity;
  final String fileName;
  
  RenameFieldFocusListener(DownloadedActivity paramDownloadedActivity, String paramString)
  {
    this.activity = paramDownloadedActivity;
    this.fileName = paramString;
  }
  
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    // Losing focus does nothing.
    if (!paramBoolean) {
      return;
    }
    // Selects and opens the keyboard as a tap does.
    new RenameFieldClickListener(this.activity, this.fileName).onClick(paramView);
  }
}
