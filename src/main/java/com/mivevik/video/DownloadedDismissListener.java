package com.mivevik.video;

import android.content.DialogInterface;

import com.mivevik.fvd.util.AppUtils;

/**
 * Dialog handler that closes the dialog and hides the soft keyboard.
 */
class DownloadedDismissListener
  implements DialogInterface.OnClickListener
{
  final DownloadedActivity activity;
  
  DownloadedDismissListener(DownloadedActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    AppUtils.hideSoftKeyboard(this.activity);
  }
}
