package com.mivevik.video;

import android.view.View;
import android.widget.EditText;

import com.mivevik.fvd.util.AppUtils;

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
    EditText localEditText = (EditText)paramView;
    localEditText.setSelection(0, this.fileName.lastIndexOf('.'));
    AppUtils.showSoftKeyboard(this.activity);
  }
}
