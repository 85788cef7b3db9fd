/*
 * When the rename field gains focus, it selects the name part and shows the keyboard; losing focus
 * does nothing.
 */
package com.mivevik.video;

import android.view.View;

class RenameFieldFocusListener
  implements View.OnFocusChangeListener
{
  final DownloadedActivity activity;
  final String fileName;
  
  RenameFieldFocusListener(DownloadedActivity activity, String fileName)
  {
    this.activity = activity;
    this.fileName = fileName;
  }
  
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (!hasFocus) {
      return;
    }
    // Selects and opens the keyboard as a tap does.
    new RenameFieldClickListener(this.activity, this.fileName).onClick(view);
  }
}
