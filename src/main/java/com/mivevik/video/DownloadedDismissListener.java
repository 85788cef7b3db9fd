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
  
  DownloadedDismissListener(DownloadedActivity paramDownloadedActivity)
  {
    this.activity = paramDownloadedActivity;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    AppUtils.hideSoftKeyboard(this.activity);
  }
}
